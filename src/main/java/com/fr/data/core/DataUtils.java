package com.fr.data.core;

import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.alter.ConditionAlter;
import com.fr.data.impl.alter.SelectedColumnAlter;
import com.fr.data.impl.alter.SortAlter;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DateFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据相关的工具方法: 生成简单的查询语句, 读取数据库的表和字段, 读取结果集中的值等.
 */
public class DataUtils {

	/**
	 * 生成查询整张表的语句
	 * @param tableName 表名
	 * @return 查询语句
	 */
	public static String createSelectSQLFromTableName(String tableName) {
		return "SELECT * FROM " + tableName;
	}

	/**
	 * 生成查询表中指定字段的语句, 字段按列表的顺序排列
	 * @param tableName 表名
	 * @param columnNameList 字段名列表
	 * @return 查询语句
	 */
	public static String createSelectSQLByColumn(String tableName, ArrayList columnNameList) {
		// Names are written as given and joined by commas: [A, B] with table T gives "SELECT A, B
		// FROM T".
		StringBuffer sqlBuf = new StringBuffer("SELECT ");
		for (int i = 0; i < columnNameList.size(); i++) {
			if (i > 0) {
				sqlBuf.append(", ");
			}
			sqlBuf.append(columnNameList.get(i));
		}
		sqlBuf.append(" FROM ").append(tableName);
		return sqlBuf.toString();
	}

	/**
	 * 生成查询语句: 选出selectColumnName和whereColumnName两个字段, 条件为whereColumnName等于列表中的任一个值.
	 * The statement is handed on as text, so each value is written as a literal: a number (or
	 * numeric text for a numeric column type) through BigDecimal, anything else as a quoted
	 * string with its quotes doubled, and null as IS NULL.
	 * @param tableName 表名
	 * @param selectColumnName 选出的字段
	 * @param whereColumnName 条件字段
	 * @param whereColumnType 条件字段的数据库类型名
	 * @param whereValueList 条件值列表
	 * @return 查询语句
	 */
	public static String createSelectedColumnSQLByWhereCondition(String tableName, String selectColumnName,
			String whereColumnName, String whereColumnType, ArrayList whereValueList) {
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("SELECT ").append(selectColumnName).append(", ").append(whereColumnName)
			.append(" FROM ").append(tableName);
		// An empty value list adds no WHERE, so every row is selected. Values [5, null, "O'Hara"]
		// on column C give "... WHERE C = 5 OR C IS NULL OR C = 'O''Hara'".
		for (int i = 0; i < whereValueList.size(); i++) {
			sqlBuf.append(i == 0 ? " WHERE " : " OR ").append(whereColumnName);
			Object value = whereValueList.get(i);
			// In SQL, = never matches NULL, so a null value is written as IS NULL.
			if (value == null) {
				sqlBuf.append(" IS NULL");
			} else {
				sqlBuf.append(" = ").append(toSQLLiteral(value, whereColumnType));
			}
		}
		return sqlBuf.toString();
	}

	private static String toSQLLiteral(Object value, String columnTypeName) {
		// A numeric column type also turns numeric text into an unquoted number: " 12.50 " gives
		// 12.50, and "1e3" gives 1E+3. BigDecimal keeps the scale, so no digits are rounded.
		if (value instanceof Number || isNumericTypeName(columnTypeName)) {
			try {
				// The text is trimmed only for this numeric attempt; the quoted form below keeps
				// the spaces.
				return new BigDecimal(value.toString().trim()).toString();
			} catch (NumberFormatException exp) {
				// not a number: written as a string below.
			}
		}
		StringBuffer literalBuf = new StringBuffer("'");
		String text = value.toString();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// A doubled quote stands for one quote inside an SQL string literal: it's becomes
			// 'it''s'.
			if (ch == '\'') {
				literalBuf.append('\'');
			}
			literalBuf.append(ch);
		}
		return literalBuf.append('\'').toString();
	}

	private static boolean isNumericTypeName(String columnTypeName) {
		if (columnTypeName == null) {
			return false;
		}
		// Matched by substring, ignoring case: INTEGER, bigint, NUMERIC, DECIMAL(10,2) and
		// SMALLMONEY all count. A null type name counts as not numeric.
		String typeName = columnTypeName.toUpperCase();
		return typeName.indexOf("INT") >= 0 || typeName.indexOf("NUM") >= 0 || typeName.indexOf("DEC") >= 0
			|| typeName.indexOf("FLOAT") >= 0 || typeName.indexOf("DOUBLE") >= 0 || typeName.indexOf("REAL") >= 0
			|| typeName.indexOf("MONEY") >= 0;
	}

	/**
	 * 取得共享数据集的复制, 找不到时返回null.
	 * The copy keeps every column of the shared table data, not only the selected ones: the line
	 * join conditions and float elements that use the copy may name columns no cell shows.
	 * @param sharedDatasourceManager 共享数据源管理器
	 * @param tableDataName 数据集名
	 * @param selectedColumnList 单元格用到的列名
	 * @return 复制的数据集
	 */
	public static TableData getClonedTableData(SharedDatasourceManager sharedDatasourceManager,
			String tableDataName, List selectedColumnList) throws CloneNotSupportedException {
		// Returns null both when there is no manager and when the name is unknown, so callers
		// can't tell the two cases apart.
		if (sharedDatasourceManager == null) {
			return null;
		}
		TableData tableData = sharedDatasourceManager.getTableData(tableDataName);
		if (tableData == null) {
			return null;
		}
		// A clone, so changes made for one report, such as parameter values, don't reach the
		// shared table data; AbstractTableData clones its parameters too.
		return (TableData)tableData.clone();
	}

	/**
	 * 返回函数的显示名
	 * @param dataFunction 函数
	 * @return 显示名, 如Sum, Count
	 */
	public static String getFunctionDisplayName(DataFunction dataFunction) {
		// The known functions are tested first. Both null and NoneFunction show as None.
		if (dataFunction instanceof SumFunction) {
			return "Sum";
		} else if (dataFunction instanceof CountFunction) {
			return "Count";
		} else if (dataFunction instanceof AverageFunction) {
			return "Average";
		} else if (dataFunction instanceof MaxFunction) {
			return "Max";
		} else if (dataFunction instanceof MinFunction) {
			return "Min";
		} else if (dataFunction instanceof DateFunction) {
			return "Date";
		} else if (dataFunction instanceof NoneFunction || dataFunction == null) {
			return "None";
		}
		// Any other function shows its simple class name: a.b.MedianFunction gives MedianFunction.
		// A class without a package keeps its whole name, since lastIndexOf returns -1.
		String className = dataFunction.getClass().getName();
		return className.substring(className.lastIndexOf('.') + 1);
	}

	/**
	 * 读取结果集当前行中的一个值.
	 * Text is converted from originalCharsetName to newCharsetName when both are given. Large
	 * objects are read out at once, because the connection is released after the rows are read.
	 * @param resultSet 结果集
	 * @param columnType 字段的java.sql.Types类型
	 * @param columnIndex 字段序号, 从1开始
	 * @param originalCharsetName 数据库中文字的字符集
	 * @param newCharsetName 转换成的字符集
	 * @return 值
	 * @throws SQLException 读取出错
	 */
	public static Object getResultSetObject(ResultSet resultSet, int columnType, int columnIndex,
			String originalCharsetName, String newCharsetName) throws SQLException {
		Object value;
		switch (columnType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
			String text = resultSet.getString(columnIndex);
			// Both charset names must be non-empty. The text is encoded to bytes in
			// originalCharsetName, and those bytes are decoded again as newCharsetName.
			if (text != null && originalCharsetName != null && originalCharsetName.length() > 0
					&& newCharsetName != null && newCharsetName.length() > 0) {
				try {
					text = new String(text.getBytes(originalCharsetName), newCharsetName);
				} catch (UnsupportedEncodingException exp) {
					// an unknown charset leaves the text as read.
				}
			}
			// Returned at once: getString already gives null for SQL NULL, so wasNull isn't needed
			// here, nor for the date types.
			return text;
		case Types.DATE:
			return resultSet.getDate(columnIndex);
		case Types.TIME:
			return resultSet.getTime(columnIndex);
		case Types.TIMESTAMP:
			return resultSet.getTimestamp(columnIndex);
		case Types.BLOB:
			Blob blob = resultSet.getBlob(columnIndex);
			// Blob positions start at 1, so this reads the whole blob into a byte array while the
			// connection is still open.
			return blob == null ? null : blob.getBytes(1, (int)blob.length());
		default:
			value = resultSet.getObject(columnIndex);
		}
		// wasNull refers to the last column read, the getObject above. Only the default branch
		// reaches this line, and it is the only one that sets value.
		return resultSet.wasNull() ? null : value;
	}

	/**
	 * 返回最底层的数据集: 去掉排序, 选列和条件过滤的包装.
	 * @param tableData 数据集
	 * @return 最底层的数据集
	 */
	public static TableData getRootTableData(TableData tableData) {
		// The wrappers may be nested in any order: a SortAlter over a ConditionAlter over a table
		// data gives that table data. Null and any other type are returned unchanged.
		while (true) {
			if (tableData instanceof SortAlter) {
				tableData = ((SortAlter)tableData).getBaseTableData();
			} else if (tableData instanceof SelectedColumnAlter) {
				tableData = ((SelectedColumnAlter)tableData).getBaseTableData();
			} else if (tableData instanceof ConditionAlter) {
				tableData = ((ConditionAlter)tableData).getBaseTableData();
			} else {
				return tableData;
			}
		}
	}

	/**
	 * 读取数据库中的所有表和视图
	 * @param connection 数据库连接
	 * @return 表数组
	 * @throws SQLException 读取出错
	 */
	public static SQLTable[] readSQLTableArray(Connection connection) throws SQLException {
		List sqlTableList = new ArrayList();
		DatabaseMetaData metaData = connection.getMetaData();
		// A null catalog and schema don't narrow the search, so tables and views of every schema
		// the driver shows are listed.
		ResultSet resultSet = metaData.getTables(null, null, "%", new String[] {"TABLE", "VIEW"});
		try {
			while (resultSet.next()) {
				sqlTableList.add(new SQLTable(resultSet.getString("TABLE_NAME"), resultSet.getString("TABLE_TYPE")));
			}
		} finally {
			// Only the result set is closed here; the connection belongs to the caller.
			resultSet.close();
		}
		SQLTable[] sqlTables = new SQLTable[sqlTableList.size()];
		sqlTableList.toArray(sqlTables);
		return sqlTables;
	}

	/**
	 * 读取表的所有字段.
	 * The columns are looked up by table name only; the display name and alias belong to the
	 * table as shown, not to the database.
	 * @param database 数据库
	 * @param tableName 表名
	 * @param tableDisplayName 表的显示名
	 * @param tableAlias 表的别名
	 * @return 字段数组
	 * @throws Exception 连接或读取出错
	 */
	public static SQLColumn[] readSQLColumns(Database database, String tableName,
			String tableDisplayName, String tableAlias) throws Exception {
		List sqlColumnList = new ArrayList();
		// This method opens its own connection and returns it through closeConnection even when
		// reading fails.
		Connection connection = database.createConnection();
		try {
			// A null catalog and schema don't narrow the lookup, so columns are matched by table
			// name across every schema.
			ResultSet resultSet = connection.getMetaData().getColumns(null, null, tableName, "%");
			try {
				while (resultSet.next()) {
					sqlColumnList.add(new SQLColumn(resultSet.getString("COLUMN_NAME")));
				}
			} finally {
				resultSet.close();
			}
		} finally {
			database.closeConnection(connection);
		}
		SQLColumn[] sqlColumns = new SQLColumn[sqlColumnList.size()];
		sqlColumnList.toArray(sqlColumns);
		return sqlColumns;
	}
}
