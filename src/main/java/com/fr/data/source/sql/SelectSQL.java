package com.fr.data.source.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询向导生成的查询: 从选中的表中选出各表的字段.
 */
public class SelectSQL implements Serializable {
	/**
	 * Tables in the order added. Both the column list and the FROM list follow this order.
	 */
	private List sqlTableList = new ArrayList();

	public void addSQLTable(SQLTable sqlTable) {
		sqlTableList.add(sqlTable);
	}

	public void clearSQLTables() {
		sqlTableList.clear();
	}

	public int getSQLTableCount() {
		return sqlTableList.size();
	}

	public SQLTable getSQLTable(int index) {
		return (SQLTable)sqlTableList.get(index);
	}

	/**
	 * 生成查询语句. With one table the columns are written bare; with several each column is
	 * prefixed by its table's alias, or by the table name when there is no alias. A table without
	 * columns contributes all of its columns (*).
	 * For example tables A (x, y) and B with alias b (z) give "SELECT A.x, A.y, b.z FROM A, B b".
	 * @return 查询语句
	 */
	public String createSQLString() {
		StringBuffer columnBuf = new StringBuffer();
		StringBuffer tableBuf = new StringBuffer();
		// Columns are prefixed only with two or more tables; one table's columns are written bare.
		boolean isQualified = sqlTableList.size() > 1;
		for (int i = 0; i < sqlTableList.size(); i++) {
			SQLTable sqlTable = (SQLTable)sqlTableList.get(i);
			boolean hasAlias = sqlTable.getAlias() != null && sqlTable.getAlias().length() > 0;
			// The prefix ends with "." when qualified, and is "" otherwise.
			String prefix = isQualified ? (hasAlias ? sqlTable.getAlias() : sqlTable.getName()) + "." : "";

			if (sqlTable.getColumnNameCount() == 0) {
				appendItem(columnBuf, prefix + "*");
			}
			for (int j = 0; j < sqlTable.getColumnNameCount(); j++) {
				appendItem(columnBuf, prefix + sqlTable.getColumnName(j));
			}
			appendItem(tableBuf, hasAlias ? sqlTable.getName() + " " + sqlTable.getAlias() : sqlTable.getName());
		}
		// With no tables both buffers are empty and the result is "SELECT  FROM ".
		return "SELECT " + columnBuf + " FROM " + tableBuf;
	}

	private static void appendItem(StringBuffer buf, String item) {
		// The ", " goes only before the second and later items.
		if (buf.length() > 0) {
			buf.append(", ");
		}
		buf.append(item);
	}
}
