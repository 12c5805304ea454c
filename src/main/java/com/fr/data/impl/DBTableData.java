/*
 * Runs a SQL query or stored procedure against a Database and presents its result as a table whose
 * rows are read from the database only when asked for. setQuery scans the text for
 * [?name|default?] placeholders and turns them into the table's parameters. getNewQuery then turns
 * each placeholder into a JDBC ? or folds it into a quoted literal, collecting bind values in
 * order. The first hasRow or column call opens the connection through initConnectionAndResult, and
 * hasRow caches rows in rowValueList until the wanted index exists or the cursor ends, when the
 * JDBC objects are released. readXML and writeXML persist the type, database and query.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLObject;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.AbstractTableData;
import com.fr.data.DataConstants;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.RowValueCacheList;
import com.fr.report.core.ParameterHelper;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据库表定义。
 *
 */
public class DBTableData extends AbstractTableData implements XMLObject {

    // 查询语句中标记参数值位置的字符
    private static final char VALUE_MARK = '\0';

    private Database database; // 数据库定义
    private int type; // 连接类型
    private String query; // 查询语句

    // 数据库连接
    private transient Connection connection;
    /**
     * Holds a PreparedStatement, or a CallableStatement when the type is PROCEDURE. release closes
     * it and sets it to null.
     */
    private transient Statement statement;

    // 查询结果
    private transient ResultSet resultSet;

    // 字段信息
    private transient String[] columnNameArray = null;
    /**
     * java.sql.Types code of each column, indexed from 0 and filled by checkInColumn. hasRow
     * passes these codes to DataUtils.getResultSetObject to read every cell.
     */
    private transient int[] columnTypeArray = null;
    private transient String[] columnTypeNameArray = null;

    // 是否已读取完所有记录
    private transient boolean isCheckRowOver = false;

    // 已经查询出来的结果集编号对应Object[]
    private transient List rowValueList = new ArrayList();

    /**
     * Uses the JDBC-ODBC bridge driver class name, empty URL, user, password and query, and type
     * 0. The empty query gives the table no parameters.
     */
    public DBTableData() {
        this("sun.jdbc.odbc.JdbcOdbcDriver", "", "", "", 0, "");
    }

    public DBTableData(String driver, String url, String user, String password,
                       String query) {
        // Type 0, as in the no-argument constructor.
        this(driver, url, user, password, 0, query);
    }

    public DBTableData(String driver, String url, String user, String password,
                       int type, String query) {
        // Wraps the four connection strings in a new JDBCDatabase.
        this(new JDBCDatabase(driver, url, user, password), type, query);
    }

    public DBTableData(Database database, int type, String query) {
        this.setDatabase(database);
        this.setType(type);
        // setQuery also replaces the inherited parameter array with the placeholders found in the
        // query.
        this.setQuery(query);
    }

    /**
     * 数据库连接属性。
     *
     * @return 数据库连接属性
     */
    public Database getDatabase() {
        return this.database;
    }

    /**
     * 设置数据库连接属性。
     *
     * @param database 该对象包含所有连接信息
     */
    public void setDatabase(Database database) {
        this.database = database;
    }

    /**
     * 返回查询类型。
     *
     * @return 查询类型
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置查询类型。
     *
     * @param type 查询类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 返回查询语句。
     *
     * @return 查询语句
     */
    public String getQuery() {
        return this.query;
    }

    /**
     * 设置查询语句。 [?argu|default?],这种形式的将被参数,缺省值替换.
     *
     * @param query 查询语句
     */
    public void setQuery(String query) {
        // The query must not be null, because the scan below calls indexOf on it.
        this.query = query;
        /**
         * [?argu|default?]
         * 支持以上格式的参数。
         * argu是参数名称，default是缺省值，也可以根据前面的参数值来计算，如下：
         * [?argu|if(${a???}>0,0,${a???})?]
         */
        List dynamicParameterList = new ArrayList();
        String queryText = this.getQuery();
        int startIndex = 0;
        do {
            // Each pass looks for the next "[?" from startIndex and leaves the loop when there is
            // none or it has no closing "?]". For "a=[?x|1?] and b=[?y?]" this yields parameter x
            // with default "1" and parameter y with no default.
            startIndex = queryText.indexOf("[?", startIndex);
            if (startIndex < 0) {
                break;
            }
            // The search for the close starts two characters after "[?", so in "[?]...?]" the ? of
            // the opener is never read as part of the closer.
            int endIndex = queryText.indexOf("?]", startIndex + 2);
            if (endIndex <= startIndex) {
                break;
            }
            // Text between the markers; an empty placeholder "[??]" falls to the else branch and
            // creates no parameter.
            String newParamNameValue = queryText.substring(startIndex + 2,
                    endIndex);
            if (newParamNameValue != null && newParamNameValue.length() > 0) {
                String newParamName = newParamNameValue;
                String newParamValue = null;
                // The first piece is the name and the second, if present, the default; any further
                // pieces are ignored.
                String[] splittedNameValues = Utils.splitString(
                        newParamNameValue, "|");
                if (splittedNameValues.length > 0) {
                    newParamName = splittedNameValues[0];
                }
                if (splittedNameValues.length > 1) {
                    newParamValue = splittedNameValues[1];
                }
                
                // Only the first placeholder with a given name creates a parameter, so its default
                // wins and later defaults for that name are dropped.
                boolean isContainParamName = false;
                for (int i = 0; i < dynamicParameterList.size(); i++) {
                    if (ComparatorUtils.equals(newParamName, ((Parameter) dynamicParameterList.get(i)).getName())) {
                        isContainParamName = true;
                        break;
                    }
                }

                if (!isContainParamName) {
                    dynamicParameterList.add(new DefaultParameter(newParamName,
                            newParamValue));
                }

                // Resume after "?]". Since endIndex is greater than startIndex, startIndex becomes
                // at least 2, so the while test stays true and the loop ends only through its
                // breaks.
                startIndex = endIndex + 2;
            }
            else
                startIndex = endIndex + 2;
        } while (startIndex > 0);

        // 获取属性值
        Parameter[] parameters = this.getParameters();
        // A placeholder without a default takes the value of a same-named parameter set before
        // this call, so assigning a new query keeps values already chosen. If several old
        // parameters share the name, the last one wins because the inner loop does not break.
        if (parameters != null) {
            for (int j = 0; j < dynamicParameterList.size(); j++) {
                Parameter dParameter = (Parameter) dynamicParameterList.get(j);
                if (dParameter.getValue() == null) {
                    for (int i = 0; i < parameters.length; i++) {
                        Parameter parameter = parameters[i];
                        if (ComparatorUtils.equals(dParameter.getName(), parameter.getName())) {
                            dParameter.setValue(parameter.getValue());
                        }
                    }
                }
            }
        }

        // With no placeholders the parameters become null, and getNewQuery then returns the query
        // unchanged.
        if (dynamicParameterList.size() > 0) {
            Parameter[] newParameters = new Parameter[dynamicParameterList
                    .size()];
            dynamicParameterList.toArray(newParameters);
            this.setParameters(newParameters);
        } else {
            this.setParameters(null);
        }
    }

    /**
     * 返回填充参数后查询语句。
     * 字符串常量之外的参数替换为?, 其参数值依次加入queryValues;
     * 含有参数的字符串常量整体替换为一个?, 其值为填入参数值后的常量文本。
     *
     * @param queryValues 依次加入与?对应的值
     * @return 查询SQL语句
     */
    public String getNewQuery(List queryValues) {
        // Works in two passes. The first copies the query and puts VALUE_MARK where each known
        // placeholder stood, keeping the matching values in markValueList in the same order.
        // bindQueryValues then turns the marks into ? or literal text.
        Parameter[] parameters = this.getParameters();
        if (parameters != null && parameters.length > 0) {
            StringBuffer newQueryBuf = new StringBuffer();
            List markValueList = new ArrayList();
            int startIndex = 0;
            int endIndex;
            do {
                int lastIndex = startIndex;
                // Text between placeholders is copied unchanged.
                startIndex = this.query.indexOf("[?", startIndex);
                if (startIndex < 0) {
                    newQueryBuf.append(this.query.substring(lastIndex));
                    break;
                }
                newQueryBuf.append(this.query.substring(lastIndex, startIndex));
                endIndex = this.query.indexOf("?]", startIndex + 2);
                if (endIndex > startIndex) {
                    String newParamNameValue = query.substring(startIndex + 2,
                            endIndex);
                    if (newParamNameValue != null
                            && newParamNameValue.length() > 0) {
                        String paramName = newParamNameValue;
                        String[] splittedNameValues = Utils.splitString(
                                newParamNameValue, "|");
                        if (splittedNameValues.length > 0) {
                            paramName = splittedNameValues[0];
                        }
                        // A placeholder whose name matches no parameter leaves nothing behind. For
                        // example, "a=[?z?]" with no parameter z becomes "a=".
                        for (int i = 0; i < parameters.length; i++) {
                            if (ComparatorUtils.equals(paramName, parameters[i].getName())) {
                                // Each occurrence adds its own mark, so a name used twice is bound
                                // twice.
                                newQueryBuf.append(VALUE_MARK);
                                markValueList.add(parameters[i].getValue());
                                break;
                            }
                        }
                        startIndex = endIndex + 2;
                        continue;
                    }
                    // 非法的情形
                    startIndex = endIndex + 2;
                } else {
                    // An opener with no closing "?]" is kept as plain text together with the rest
                    // of the query.
                    newQueryBuf.append(query.substring(startIndex));
                    break;
                }
            } while (startIndex > 0);
            // For example, "id=[?x?] and n like '%[?y?]%'" with x=5 and y="ab" is marked as "id=\0
            // and n like '%\0%'". It becomes "id=? and n like ?", and queryValues receives 5 and
            // "%ab%".
            return bindQueryValues(newQueryBuf.toString(), markValueList, queryValues);
        } else {
            // Without parameters, any placeholders stay in the text and queryValues is left
            // untouched.
            return query;
        }
    }

    /**
     * 将标记的参数值替换为?, 并依次把对应的值加入queryValues。
     * 含有标记的字符串常量整体替换为一个?, 其值为常量文本(''读作', 标记处为参数值)。
     */
    private static String bindQueryValues(String markedQuery, List markValueList, List queryValues) {
        // A single scan with two states: literalStart is negative outside quotes and holds the
        // opening quote's index inside them. Marks are used up in order through markIndex, so they
        // must match markValueList one for one.
        StringBuffer queryBuf = new StringBuffer();
        StringBuffer literalBuf = new StringBuffer();
        int literalStart = -1; // 当前字符串常量的起始位置, 不在常量中时为-1
        boolean hasMark = false;
        int markIndex = 0;
        for (int i = 0; i < markedQuery.length(); i++) {
            char c = markedQuery.charAt(i);
            if (literalStart < 0) {
                // Outside a literal, each mark becomes its own ? and its value is bound as it
                // stands, without conversion to text.
                if (c == VALUE_MARK) {
                    queryBuf.append('?');
                    queryValues.add(markValueList.get(markIndex++));
                } else if (c == '\'') {
                    // An opening quote is not copied yet, because the whole literal may still be
                    // replaced by a single ?.
                    literalStart = i;
                    literalBuf.setLength(0);
                    hasMark = false;
                } else {
                    queryBuf.append(c);
                }
            } else if (c == VALUE_MARK) {
                // Inside a literal the value becomes text through String.valueOf, so a null value
                // is written as the four letters "null".
                literalBuf.append(String.valueOf(markValueList.get(markIndex++)));
                hasMark = true;
            } else if (c != '\'') {
                literalBuf.append(c);
            } else if (i + 1 < markedQuery.length() && markedQuery.charAt(i + 1) == '\'') {
                literalBuf.append(c);
                i++;
            } else {
                // At the closing quote, the original literal text including both quotes is taken,
                // so a literal without marks is written back exactly as it was, '' included.
                appendLiteral(queryBuf, queryValues, markedQuery.substring(literalStart, i + 1), literalBuf, hasMark);
                literalStart = -1;
            }
        }
        // 未结束的字符串常量
        if (literalStart >= 0) {
            // A literal still open at the end of the text is flushed the same way.
            appendLiteral(queryBuf, queryValues, markedQuery.substring(literalStart), literalBuf, hasMark);
        }
        return queryBuf.toString();
    }

    /**
     * 含有参数的字符串常量写为?, 其文本加入queryValues; 否则原样写出literal。
     */
    private static void appendLiteral(StringBuffer queryBuf, List queryValues, String literal, StringBuffer literalBuf, boolean hasMark) {
        // literalBuf holds neither surrounding quote and has '' reduced to ', so the bound string
        // is the literal's plain value.
        if (hasMark) {
            queryBuf.append('?');
            queryValues.add(literalBuf.toString());
        } else {
            // A literal without marks goes back into the SQL text unchanged.
            queryBuf.append(literal);
        }
    }

    /**
     * 返回字段个数。
     *
     * @return 字段个数
     */
    public int getColumnCount() {
        // checkInColumn always leaves the arrays non-null, so this is 0 when the connection or
        // metadata read failed.
        this.checkInColumn();
        return this.columnNameArray.length;
    }

    /**
     * 返回字段名。
     *
     * @param columnIndex 字段编号
     * @return 字段名
     */
    public String getColumnName(int columnIndex) {
        this.checkInColumn();
        // columnIndex counts from 0, while the JDBC metadata calls count from 1. An index out of
        // range throws ArrayIndexOutOfBoundsException.
        return this.columnNameArray[columnIndex];
    }

    /**
     * 返回字段类型名。
     *
     * @param columnIndex 字段编号
     * @return 字段的类型名
     */
    public String getColumnTypeName(int columnIndex) {
        this.checkInColumn();
        return this.columnTypeNameArray[columnIndex];
    }

    /**
     * 判断是否具有指定编号的行。
     *
     * @param rowIndex 行编号
     * @return 如果存在该行，则返回真值
     */
    public boolean hasRow(int rowIndex) {
        // rowIndex counts from 0, and rows already cached are answered without touching the
        // database.
        if (this.rowValueList.size() > rowIndex) {
            return true;
        }
        // Once the cursor has ended or a read has failed, the table never queries again, even
        // after reset.
        if (this.isCheckRowOver) {
            return false;
        }

        this.initConnectionAndResult();

        // initConnectionAndResult leaves connection null when it could not connect or execute.
        if (this.connection == null) {
            return false;
        }

        // 读取数据
        int columnCount = this.getColumnCount();
        try {
            // SQL Server驱动下检查是否含有text类型字段
            boolean isCheckResultSet = false;
            Database database = this.getDatabase();
            // Applies only to a JDBCDatabase whose driver has exactly this class name. A column
            // counts as text when its type is LONGVARCHAR and its type name is "text".
            if ((database instanceof JDBCDatabase)
                    && "com.microsoft.jdbc.sqlserver.SQLServerDriver"
                    .equals(((JDBCDatabase) database).getDriver())) {
                boolean hasTextColumn = false;
                java.sql.ResultSetMetaData mdata = this.resultSet.getMetaData();
                for (int i = 1; i <= columnCount; i++) {
                    if (mdata.getColumnType(i) == Types.LONGVARCHAR
                            && ComparatorUtils.equals(mdata.getColumnTypeName(i), "text")) {
                        hasTextColumn = true;
                        break;
                    }
                }

                // 含有text字段时逐个读取，读取出错的值置为空
                if (hasTextColumn) {
                    // Once set, the general loop below is skipped even when this loop runs to the
                    // end of the cursor.
                    isCheckResultSet = true;
                    while (this.resultSet.next()) {
                        Object[] rObjectArray = new Object[columnCount];
                        for (int i = 0; i < columnCount; i++) {
                            try {
                                // Each cell is read in its own try, so a failing cell becomes null
                                // and the row is still kept.
                                rObjectArray[i] = DataUtils.getResultSetObject(this.resultSet, this.columnTypeArray[i],
                                        i + 1, this.getDatabase().getOriginalCharsetName(), this.getDatabase().getNewCharsetName());
                            } catch (SQLException sqle) {
                                rObjectArray[i] = null;
                            }
                        }

                        // 纪录行数据
                        this.rowValueList.add(rObjectArray);

                        // 判断是否已经取到
                        if (this.rowValueList.size() > rowIndex) {
                            // Returns with the connection still open, so a later call continues
                            // from the current cursor position.
                            return true;
                        }
                    }
                }
            }

            if (!isCheckResultSet) {
                // In this loop any failing cell ends the whole read through the outer catch.
                while (this.resultSet.next()) {
                    // 读取行数据
                    Object[] rObjectArray = new Object[columnCount];
                    for (int i = 0; i < columnCount; i++) {
                        rObjectArray[i] = DataUtils.getResultSetObject(this.resultSet, this.columnTypeArray[i],
                                i + 1, this.getDatabase().getOriginalCharsetName(), this.getDatabase().getNewCharsetName());
                    }

                    // 纪录行数据
                    this.rowValueList.add(rObjectArray);

                    // 判断是否已经取到
                    if (this.rowValueList.size() > rowIndex) {
                        return true;
                    }
                }
            }

            // The cursor is exhausted: the table is marked complete and the JDBC objects are
            // freed.
            this.isCheckRowOver = true;
            this.release();
        } catch (Exception exp) {
            // On failure the rows read so far stay cached, and the table is marked complete so no
            // retry happens.
            try {
                this.release();
            } catch (Exception exp1) {
            }
            this.isCheckRowOver = true;
            exp.printStackTrace();
        }
        return this.rowValueList.size() > rowIndex;
    }

    /**
     * 返回行的个数。
     *
     * @return 行的个数
     */
    public int getRowCount() {
        // 读取全部记录
        this.hasRow(Integer.MAX_VALUE);
        // hasRow with Integer.MAX_VALUE can only stop at the end of the cursor or on an error, so
        // every row is cached.
        return this.rowValueList.size();
    }

    /**
     * 返回指定行，列对应的值。
     *
     * @param rowIndex    行编号
     * @param columnIndex 列编号
     * @return 对应的值
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // For example, with 3 rows cached, a request for row 5 calls hasRow(5), which reads rows 3
        // to 5. A column index beyond the row's length gives null.
        Object[] rowObjectArray = rowIndex < this.rowValueList.size()
            ? (Object[]) this.rowValueList.get(rowIndex) : null;
        if (rowObjectArray == null
            && rowIndex >= this.rowValueList.size()
            && this.hasRow(rowIndex)) {
            rowObjectArray = (Object[]) this.rowValueList.get(rowIndex);
        }
        if (rowObjectArray == null) {
            return null;
        } else {
            return (columnIndex < rowObjectArray.length) ? rowObjectArray[columnIndex] : null;
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Errors from release are only printed, and the three fields are then set to null anyway
        // so the next access opens a new connection. Cached rows, column arrays and the end flag
        // are kept.
        try {
            this.release();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        this.connection = null;

        this.resultSet = null;
        this.statement = null;
    }

    /**
     * Does nothing while a connection is open; on any failure it leaves connection null for
     * callers to test.
     */
    private void initConnectionAndResult() {
        if (this.connection != null) {
            return;
        }

        try {
            Database database = this.getDatabase();
            this.connection = database.createConnection();

            if (this.connection == null) {
                throw new SQLException("Cannot connect to database!");
            }

            // 创建Cache的List
            this.rowValueList = new RowValueCacheList(800);

            List queryValues = new ArrayList();
            String newQuery = this.getNewQuery(queryValues);
            // PROCEDURE queries are run through prepareCall, and all other types through
            // prepareStatement.
            if (this.getType() == DataConstants.PROCEDURE) {
                this.statement = this.connection.prepareCall(newQuery);
                CallableStatement callableStatement = (CallableStatement) statement;
                // ?比参数值多时, 第一个?为游标类型的输出参数
                int markCount = 0;
                // Counts every ? character in the final SQL text.
                for (int i = 0; i < newQuery.length(); i++) {
                    if (newQuery.charAt(i) == '?') {
                        markCount++;
                    }
                }
                boolean hasOutCursor = markCount > queryValues.size();
                for (int i = 0; i < queryValues.size(); i++) {
                    // For example, "{call p(?, ?)}" with one bind value has two marks, so the
                    // value goes to index 2 and index 1 is left for the cursor.
                    callableStatement.setObject(hasOutCursor ? i + 2 : i + 1, queryValues.get(i));
                }
                if (hasOutCursor) {
                    callableStatement.registerOutParameter(1, -10); // 注册游标类型的输出参数
                    callableStatement.execute(); // 执行调用过程
                    // The cursor is read from the output parameter and not from executeQuery,
                    // which needs the driver's statement to be an OracleCallableStatement.
                    this.resultSet = ((OracleCallableStatement) callableStatement).getCursor(1);
                } else {
                    this.resultSet = callableStatement.executeQuery();
                }
            } else {
                PreparedStatement preparedStatement = this.connection.prepareStatement(newQuery);
                this.statement = preparedStatement;
                for (int i = 0; i < queryValues.size(); i++) {
                    preparedStatement.setObject(i + 1, queryValues.get(i));
                }
                this.resultSet = preparedStatement.executeQuery();
            }

            // Moves the new cursor past as many rows as rowValueList already holds, so that
            // reading goes on after the cached rows.
            int rowValueSize = this.rowValueList.size();
            for (int rowValueIndex = 0; rowValueIndex != rowValueSize; rowValueIndex++) {
                this.resultSet.next();
            }
        } catch (Exception sqlE) {
            try {
                // release sets connection to null, which callers use to tell that no result set is
                // available.
                this.release();
            } catch (Exception exp) {
            }
            sqlE.printStackTrace();
        }

    }

    // 检查是否读取字段信息
    private void checkInColumn() {
        // Column information is read once and is kept across reset.
        if (this.columnNameArray != null) {
            return;
        }
        this.initConnectionAndResult();

        // 连接或查询失败时没有字段
        if (this.connection == null) {
            // A failed connection gives zero columns and not null arrays.
            this.columnNameArray = new String[0];
            this.columnTypeArray = new int[0];
            this.columnTypeNameArray = new String[0];
            return;
        }

        // 读取字段信息
        try {
            // getColumnLabel is used, so a column alias in the query is used as the column name.
            java.sql.ResultSetMetaData mdata = this.resultSet.getMetaData();
            int columnCount = mdata.getColumnCount();
            this.columnNameArray = new String[columnCount];
            this.columnTypeArray = new int[columnCount];
            this.columnTypeNameArray = new String[columnCount];
            for (int i = 0; i < columnCount; i++) {
                this.columnNameArray[i] = mdata.getColumnLabel(i + 1);
                this.columnTypeArray[i] = mdata.getColumnType(i + 1);
                this.columnTypeNameArray[i] = mdata.getColumnTypeName(i + 1);
            }
        } catch (Exception sqlE) {
            try {
                this.release();
            } catch (Exception exp) {
            }
            sqlE.printStackTrace();
        }

        // Metadata failed before any arrays were made, so empty arrays are used. A failure partway
        // through leaves arrays of full length with some entries unset.
        if (this.columnNameArray == null) {
            this.columnNameArray = new String[0];
            this.columnTypeArray = new int[0];
            this.columnTypeNameArray = new String[0];
        }
    }

    /**
     * 读取XML模版文件，填充实体类。
     *
     * @param element 填充XML元素
     */
    public void readXML(Element element) {
        // Child elements are handled in document order, and a later element overrides an earlier
        // one of the same kind.
        super.readXML(element);

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getTagName();
                String tmpVal;
                if ("Attributes".equals(tmpName)) {
                    // 读取属性
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                        this.setType(Integer.parseInt(tmpVal));
                    }
                } else if ("Database".equals(tmpName)) {
                    // 读取数据库连接信息
                    if (BaseUtils.getAttrValue(tmpElem, "class") != null) {
                        this.setDatabase(DataXMLUtils.readXMLDatabase(tmpElem));
                    } else {
                        // 没有class属性时按JDBC连接读取
                        JDBCDatabase jdbcDatabase = new JDBCDatabase();
                        this.setDatabase(jdbcDatabase);
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                            jdbcDatabase.setDriver(tmpVal);
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                            jdbcDatabase.setURL(tmpVal);
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                            jdbcDatabase.setUser(tmpVal);
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                            // The stored password is passed through
                            // ReportXMLUtils.unPasswordString before it is set.
                            jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                        }
                    }
                } else if ("Query".equals(tmpName)) {
                    // 读取查询语句
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        // setQuery rebuilds the parameters, and a placeholder with no default
                        // takes the value of a same-named parameter already set by super.readXML.
                        this.setQuery(tmpVal);
                    }
                } else if ("JDBCDatabase".equals(tmpName)) {
                    // 读取数据库连接信息
                    Database database = new JDBCDatabase();
                    // The JDBCDatabase element reads its own connection settings.
                    database.readXML(tmpElem);
                    this.setDatabase(database);
                }
            }
        }

        // 将参数值作为缺省值写入查询语句中的参数占位符
        Parameter[] parameters = this.getParameters();
        // Turns only the bare form "[?name?]" into "[?name|value?]". For example, a with value 3
        // turns "[?a?]" into "[?a|3?]", and a null value gives "[?a|null?]". The text is assigned
        // to the field directly, without setQuery, so the parameter array is not rebuilt.
        if (parameters != null && parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = (Parameter) parameters[i];
                query = Utils.replaceAllString(query, "[?" + parameter.getName() + "?]", "[?" + parameter.getName() + "|" + parameter.getValue() + "?]");
            }
        }
    }

    /**
     * 输出实体类对应XML文件。
     *
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // The Database element always gets a class attribute, so readXML reads it back through
        // DataXMLUtils.
        writer.println("<Attributes type=\"" + this.getType() + "\" />");
        if (this.database != null) {
            writer.println("<Database class=\"" + this.database.getClass().getName() + "\">");
            this.database.writeXML(writer);
            writer.println("</Database>");
        }
        // The query is written in CDATA with its placeholders as they stand.
        writer.println("<Query><![CDATA[" + this.getQuery() + "]]></Query>");
    }

    /**
     * 释放数据连接。
     *
     * @throws Exception 操作错误抛出异常
     */
    public void release() throws Exception {
        // Nothing happens when no connection is open. If any close throws, the exception
        // propagates before the three fields are set to null.
        if (this.connection != null) {
            if (this.resultSet != null) {
            	this.resultSet.close();
            }
            if(this.statement != null){
            	this.statement.close();
            }
            // The Database object closes the connection it created.
            this.getDatabase().closeConnection(this.connection);
            this.connection = null;
            this.statement = null;
            this.resultSet = null;
        }
    }


    /**
     * 复制。
     *
     * @return 复制生成新的对象
     */
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same Database object and starts with no connection and no cached
        // rows.
        DBTableData newDBTableData = new DBTableData();
        newDBTableData.setDatabase(this.getDatabase());
        newDBTableData.setType(this.getType());
        newDBTableData.setQuery(this.getQuery());

        // Overrides the parameters that setQuery just built with a copy of this table's current
        // parameters, values included.
        newDBTableData.setParameters(ParameterHelper.cloneParameters(this.getParameters()));
        return newDBTableData;
    }

    /**
     * 析构函数。
     *
     * @throws Throwable 析构错误
     */
    public void finalize() throws Throwable {
        super.finalize();
        // Releases any open connection and empties the row cache when the object is collected.
        this.release();
        this.rowValueList.clear();
    }
}
