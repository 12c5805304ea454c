/*
 * Keeps a sheet's cells in one ordered list and finds them by linear scans over each cell's
 * rectangle (column, row, spans), firing list events as cells come and go. getParameters collects
 * parameters from sheet formulas, table data, cell values and float elements, and caches table
 * data per data set name in parameterTableDataMap. In the shown code only getParameters fills that
 * map, and execute later reads it for merge-type bind columns. execute works on a clone: it runs
 * the paginate script, sorts the cells, binds formula parameters, expands the cells and can grow
 * row heights. generateReportPageList then applies the print flags and copies the repeat row and
 * column bands into each page break before building pages. readXML and writeXML save and load the
 * repeat bands and the prepared-function flag.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.cell.locale.CellInter;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.util.Condition;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ExpandExecuter;
import com.fr.report.core.PageReportIterator;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtil;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.PreparedFunction;
import com.fr.report.script.PreparedFunctionFactory;
import com.fr.report.script.core.bsh.Interpreter;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格报表.
 * <p/>
 * 对位于给定的坐标的<code>CellElement</code> 对象进行管理.
 */
public class WorkSheet extends AbstractReport {
    /**
     * 报表单元格列表
     */
    private List cellElementList = new ArrayList();

    /**
     * 是否包含语句函数
     */
    private boolean containPreparedFunction = false;

    /**
     * 重复打印行列
     */
    private int startRepeatRow = -1;
    /**
     * All four band bounds start at -1, meaning not set. generateReportPageList treats a band as
     * present when either of its two bounds is 0 or more, and fills in the missing bound itself.
     */
    private int endRepeatRow = -1;
    private int startRepeatColumn = -1;
    private int endRepeatColumn = -1;

    /**
     * 报表单元.
     */
    public WorkSheet() {
        super();
    }

    /**
     * 添加单元格.
     *
     * @param c         要添加的单元格
     * @param isOveride 是否覆盖与之相交的原有单元格
     */
    public void addCellElement(CellElement c, boolean isOveride) {
        // With overwrite on, every existing cell whose rectangle overlaps the new one is dropped.
        // The dropped cells leave the list directly, with no fireCellElementRemoved call; only the
        // added event below is fired.
        if (isOveride) {
            CellElement tmpCellElement;
            // The loop walks from the end so that a removal at i does not shift the indices still
            // to be visited.
            for (int i = cellElementList.size() - 1; i >= 0; i--) {
                tmpCellElement = (CellElement) cellElementList.get(i);
                //如果有交叉，则抛弃原有的格子
                if (ReportUtils.intersects(c.getColumn(), c.getRow(),
                        c.getColumnSpan(), c.getRowSpan(),
                        tmpCellElement.getColumn(), tmpCellElement.getRow(),
                        tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                    this.cellElementList.remove(i);
                }
            }
        }

        // The size before the add is the slot the new cell lands in. With 3 cells, the new one
        // sits at index 3 and listeners get the interval 3..3.
        int index = cellElementList.size();

        this.cellElementList.add(c);

        this.fireCellElementIntervalAdded(this, index, index);
    }

    /**
     * 根据名字拿到单元格.
     *
     * @param name 单元格名字
     * @return 相应的单元格
     */
    public CellElement getCellElement(String name) {
        // Linear scan in list order, so when two cells share a name the earlier one wins. Returns
        // null when no cell matches.
        CellElement tmpCellElement;
        int cellElementSize = cellElementList.size();
        for (int i = 0; i < cellElementSize; i++) {
            tmpCellElement = (CellElement) cellElementList.get(i);
            if (ComparatorUtils.equals(tmpCellElement.getName(), name)) {
                return tmpCellElement;
            }
        }

        return null;
    }

    /**
     * 拿到位置为column， row的CellElement对象的值.
     * 比如当column=1,row=3时，函数的调用形式为<BR>
     * <PRE>
     * CellElement[1,3]
     * </PRE>
     *
     * @param column 指定的列
     * @param row    指定的行
     * @return 位置为指定列行的CellElement对象的值.
     */
    public Object getCellValue(int column, int row) {
        // Returns the value of the first cell in list order whose rectangle covers the point, so
        // any point inside a merged cell answers with that cell. A cell at (1,3) spanning 2
        // columns and 2 rows answers for (2,4). A null result can mean either no covering cell or
        // a cell that holds null.
        for (int i = 0; i < cellElementList.size(); i++) {
            CellElement tmpCellElement = (CellElement) cellElementList.get(i);
            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                    column, row)) {
                return tmpCellElement.getValue();
            }
        }
        return null;
    }

    /**
     * 设置位置为column， row的CellElement对象的值.
     * <p/>
     * 即将 column， row的单元格的值设置为newValue
     *
     * @param column   指定的列
     * @param row      指定的行
     * @param newValue 要设置的新值
     */
    public void setCellValue(int column, int row, Object newValue) {
        // The count is taken before any insert, because it doubles as the index reported to
        // listeners when a new cell has to be made.
        int cellELementCount = getCellElementCount();

        for (int i = 0; i < cellELementCount; i++) {
            CellElement tmpCellElement = getCellElement(i);

            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                    column, row)) {
                // A covering cell keeps its span and position; only its value changes, and no list
                // event is fired.
                tmpCellElement.setValue(newValue);
                return;
            }
        }

        // Reached only when no cell covers the point. The extra event below reports the old size,
        // the slot just past the previous last cell.
        addCellElement(new CellElement(column, row, newValue));
        this.fireCellElementIntervalAdded(this, cellELementCount, cellELementCount);
    }

    /**
     * 获取位于column， row的CellElement对象.
     *
     * @param column 指定的列
     * @param row    指定的行
     * @return 位于column， row的CellElement对象
     */
    public CellElement getCellElement(int column, int row) {
        // Same covering test as getCellValue, returning the cell itself. Null means no cell covers
        // the point.
        CellElement tmpCellElement;
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            tmpCellElement = getCellElement(i);

            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                    column, row)) {

                return tmpCellElement;
            }

        }
        return null;
    }

    /**
     * 返回单元格数目.
     *
     * @return 单元格个数
     */
    public int getCellElementCount() {
        return this.cellElementList.size();
    }

    /**
     * 获得cell.
     *
     * @param index 索引
     * @return CellElement即cell
     */
    public CellElement getCellElement(int index) {
        // No bounds check here, so an index outside 0..count-1 makes the list throw
        // IndexOutOfBoundsException.
        return (CellElement) this.cellElementList.get(index);
    }

    /**
     * 移除指定的单元格d对象.
     *
     * @param cellElement CellElement对象
     * @return 是否移除成功.
     */
    public boolean removeCellElement(CellElement cellElement) {
        boolean rv = false;

        // indexOf compares with equals. The removed event is fired before the list changes, so
        // listeners can still read the cell at that index. If the cell is absent, nothing is fired
        // and false is returned.
        int index = cellElementList.indexOf(cellElement);

        if (index >= 0) {
            this.fireCellElementRemoved(this, index, index);
            rv = this.cellElementList.remove(cellElement);
        }

        return rv;
    }

    /**
     * 移除指定索引对应的单元格对象.
     *
     * @param index 索引
     * @return CellElement移除后的对象
     */
    public CellElement removeCellElement(int index) {
        // The event is fired only for a valid index. An out-of-range index still goes to the
        // list's remove, which throws without any event.
        if (index >= 0 && index < this.cellElementList.size()) {
            this.fireCellElementRemoved(this, index, index);
        }
        return (CellElement) this.cellElementList.remove(index);
    }

    /**
     * 删除column， row对应的CellElement对象.
     * 比如删除cellElement[2,3], 那么函数的调用形式为：<BR>
     * <PRE>
     * removeCellElement（2， 3）
     * </PRE>
     *
     * @param column 指定的列
     * @param row    指定的行
     * @return 删除column， row对应的CellElement对象
     */
    public CellElement removeCellElement(int column, int row) {
        // Only the first covering cell in list order is removed. The event is fired before the
        // removal so the index still points at that cell.
        CellElement tmpCellElement;

        for (int i = 0; i < cellElementList.size(); i++) {
            tmpCellElement = (CellElement) cellElementList.get(i);

            if (ReportUtils.contains(tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan(),
                    column, row)) {
                this.fireCellElementRemoved(this, i, i);
                this.cellElementList.remove(i);
                return tmpCellElement;
            }
        }
        return null;
    }

    /**
     * 清除所有的cell.
     */
    public void removeAllCellElements() {
        // An empty list fires nothing. Otherwise one event covers the whole range 0..last before
        // the list is cleared.
        int index1 = this.cellElementList.size() - 1;

        if (index1 >= 0) {
            this.fireCellElementRemoved(this, 0, index1);
        }

        this.cellElementList.clear();
    }

    /**
     * 重置报表.
     */
    public void reset() {
        // Clears the cells and resets the column widths and row heights. Float elements, the
        // repeat bands and the prepared-function flag are left as they are.
        removeAllCellElements();
        columnWidthList_DEC.reset();
        rowHeightList_DEC.reset();
    }

    /*
    * 添加选择栏
    */
    private void addSelectedColumnList(List selectedColumnList, String columnName) {
        // flag is a found marker: the name is appended only when no equal entry exists, so
        // first-seen order is kept. Names A, B, A give [A, B].
        int flag = 0;   //一个栏可以不下多个列
        for (int i = 0; i < selectedColumnList.size(); i++) {
            if (ComparatorUtils.compare(selectedColumnList.get(i), columnName) == 0) {
                flag = 1;
                break;
            }
        }
        if (flag == 0) {
            selectedColumnList.add(columnName);
        }
    }

    /**
     * 获取选择框,并且添加选择栏
     *
     * @param TableName 表名
     * @return List 返回列表
     */
    private List getAndAddSelectedColumn(String TableName) {
        // Scans only cell elements, not float elements. Returns the distinct column names of
        // DSColumn values bound to the given data set, in cell order, for
        // DataUtils.getClonedTableData to load.
        List selectedColumnList = new ArrayList();
        CellElement celltmp;
        Object celltmpObject;
        for (int i = 0; i < getCellElementCount(); i++) {
            celltmp = getCellElement(i);
            celltmpObject = celltmp.getValue();
            if (celltmpObject instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) celltmpObject;
                if (ComparatorUtils.compare(dsColumn.getDSName(), TableName) == 0) {
                    addSelectedColumnList(selectedColumnList, dsColumn.getColumnName());
                }
            }
        }
        return selectedColumnList;
    }

    /**
     * 取得报表参数. 计算范围包括表单公式参数, 数据集参数以及各个单元格的绝对值参数
     *
     * @return 报表参数.
     * @exception Exception 异常.
     */
    public Parameter[] getParameters() throws Exception {
        // The cache is cleared first, so every call rebuilds it from the current cells and float
        // elements, and execute sees only what this last call loaded.
        parameterTableDataMap.clear();

        // The list is filled in this order: sheet formula parameters, the sheet's own table data
        // parameters, values found in cells, values found in float elements, and last the
        // parameters of every cached table data.
        List allParameterList = new ArrayList();

        String nextName;
        TableData tableData;
        Object value;

        ParameterHelper.addReportFormulaParameterToList(allParameterList, this);

        Iterator keyIterator = getTableDataNameIterator();

        while (keyIterator.hasNext()) {
            nextName = (String) keyIterator.next();

            tableData = getTableData(nextName);

            ParameterHelper.addTableDataParameterToList(allParameterList, tableData);
        }

        CellElement cellElement = null;

        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            cellElement = getCellElement(i);

            value = cellElement.getValue();

            // For a DSColumn, only join conditions of the Default type are examined, and a
            // condition value that is a Parameter is added as is. The data set behind the column
            // is then loaded into the cache once per name.
            if (value instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) value;

                LineJoinCondition lineJoinCondition;
                Condition condition;
                Object conValue;

                int lineJoinConditionCount = dsColumn.getLineJoinConditionCount();
                for (int j = 0; j < lineJoinConditionCount; j++) {
                    lineJoinCondition = dsColumn.getLineJoinCondition(j);
                    if (lineJoinCondition.getType() == LineJoinCondition.Default) {
                        condition = lineJoinCondition.getCondition();
                        conValue = condition.getValue();
                        if (conValue instanceof Parameter) {
                            allParameterList.add(conValue);
                        }
                    }
                }

                String datasourceName = dsColumn.getDSName();

                Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
                // Only the first DSColumn that names a data set loads it, and later ones reuse the
                // cached entry. If loading throws, or yields null, the name stays absent and the
                // next DSColumn with that name tries again.
                if (tmpTableDataObj == null) {
                    try {
                        // The sheet's own table data of that name comes first, and its clone is
                        // cached rather than the sheet's instance.
                        tableData = getTableData(datasourceName);

                        if (tableData != null) {
                            tableData = (TableData) tableData.clone();
                        } else {
                            // When the sheet has no table data of that name, the shared datasource
                            // manager is asked for a cloned table limited to the columns this
                            // sheet's cells use from that data set.
                            FRContext frContext = FRContext.getFRContext();

                            SharedDatasourceManager SharedDatasourceManager = frContext.getSharedDatasourceManager();

                            List selectedColumnList = getAndAddSelectedColumn(dsColumn.getDSName());

                            tableData = DataUtils.getClonedTableData(
                                    SharedDatasourceManager, dsColumn.getDSName(), selectedColumnList);
                        }

                        parameterTableDataMap.put(datasourceName, tableData);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                // DSColumn values skip the generic value scan below; their parameters come from
                // the join conditions and the cached table data instead.
                continue;
            }

            // Any other cell value goes to ParameterHelper, which adds the parameters it finds in
            // that value.
            ParameterHelper.addValueParameterToList(allParameterList, cellElement.getValue());
        }

        FloatElement floatElement = null;

        int floatElementCount = getFloatElementCount();
        for (int i = 0; i < floatElementCount; i++) {
            floatElement = getFloatElement(i);

            value = floatElement.getValue();

            // Float elements get the same treatment as cells, and they share one cache, so a data
            // set already loaded for a cell is not loaded again.
            if (value instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) value;

                LineJoinCondition lineJoinCondition;
                Condition condition;
                Object conValue;

                int lineJoinConditionCount = dsColumn.getLineJoinConditionCount();
                for (int j = 0; j < lineJoinConditionCount; j++) {
                    lineJoinCondition = dsColumn.getLineJoinCondition(j);
                    if (lineJoinCondition.getType() == LineJoinCondition.Default) {
                        condition = lineJoinCondition.getCondition();
                        conValue = condition.getValue();
                        if (conValue instanceof Parameter) {
                            allParameterList.add(conValue);
                        }
                    }
                }

                String datasourceName = dsColumn.getDSName();

                Object tmpTableDataObj = parameterTableDataMap.get(datasourceName);
                if (tmpTableDataObj == null) {
                    try {
                        tableData = getTableData(datasourceName);

                        if (tableData != null) {
                            tableData = (TableData) tableData.clone();
                        } else {
                            FRContext frContext = FRContext.getFRContext();

                            SharedDatasourceManager SharedDatasourceManager = frContext.getSharedDatasourceManager();
                            // Column names still come from cell elements only, even though this
                            // DSColumn belongs to a float element.
                            List selectedColumnList = getAndAddSelectedColumn(dsColumn.getDSName());
                            tableData = DataUtils.getClonedTableData(
                                    SharedDatasourceManager, dsColumn.getDSName(), selectedColumnList);
                        }

                        parameterTableDataMap.put(datasourceName, tableData);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                continue;
            }

            ParameterHelper.addValueParameterToList(allParameterList, floatElement.getValue());
        }

        // Runs after both passes so that every cached data set adds its parameters. Entries that
        // are not TableData, and tables that report null parameters, are skipped.
        keyIterator = this.parameterTableDataMap.keySet().iterator();

        while (keyIterator.hasNext()) {
            nextName = (String) keyIterator.next();

            Object tableDataObj = parameterTableDataMap.get(nextName);
            if (tableDataObj instanceof TableData) {
                Parameter[] parameters = ((TableData) tableDataObj).getParameters();
                if (parameters == null) {
                    continue;
                }
                ParameterHelper.addParametersToParameterList(allParameterList, parameters);
            }

        }

        // Returns null instead of an empty array when nothing was found, so callers must check for
        // null.
        if (allParameterList.size() > 0) {
            Parameter[] allParamters = new Parameter[allParameterList.size()];
            allParameterList.toArray(allParamters);

            return allParamters;
        } else {
            return null;
        }
    }

    /**
     * 获取打印时要重复当前报表的起始行.
     *
     * @return 行.
     */
    public int getStartRepeatRow() {
        return this.startRepeatRow;
    }

    /**
     * 设置打印时要重复当前报表的起始行.
     *
     * @param startRepeatRow 行.
     */
    public void setStartRepeatRow(int startRepeatRow) {
        // None of the band setters check their values. Negative or inverted bounds are clamped
        // only when generateReportPageList reads them.
        this.startRepeatRow = startRepeatRow;
    }

    /**
     * 获取打印时要重复当前报表的结束行.
     *
     * @return 行.
     */
    public int getEndRepeatRow() {
        return this.endRepeatRow;
    }

    /**
     * 设置打印时要重复当前报表的结束行.
     *
     * @param endRepeatRow 行.
     */
    public void setEndRepeatRow(int endRepeatRow) {
        this.endRepeatRow = endRepeatRow;
    }

    /**
     * 获取打印时要重复当前报表的起始列.
     *
     * @return 列.
     */
    public int getStartRepeatColumn() {
        return this.startRepeatColumn;
    }

    /**
     * 设置打印时要重复当前报表的起始列.
     *
     * @param startRepeatColumn 列.
     */
    public void setStartRepeatColumn(int startRepeatColumn) {
        this.startRepeatColumn = startRepeatColumn;
    }

    /**
     * 获取打印时要重复当前报表的结束列.
     *
     * @return 列.
     */
    public int getEndRepeatColumn() {
        return this.endRepeatColumn;
    }

    /**
     * 设置打印时要重复当前报表的结束列.
     *
     * @param endRepeatColumn 列.
     */
    public void setEndRepeatColumn(int endRepeatColumn) {
        this.endRepeatColumn = endRepeatColumn;
    }

    /**
     * 判断是否包含语句函数
     *
     * @return 若包含语句函数则返回true, 否则返回false
     */
    public boolean isContainPreparedFunction() {
        // recalculate builds prepared functions only when this flag is true; readXML and writeXML
        // persist it.
        return containPreparedFunction;
    }

    /**
     * 设置是否包含语句函数
     *
     * @param containPreparedFunction 若包含语句函数则为true, 否则为false.
     */
    public void setContainPreparedFunction(boolean containPreparedFunction) {
        this.containPreparedFunction = containPreparedFunction;
    }

    /**
     * 神秘的方法.
     * <p/>
     * Sheet的列宽不适应单元格.
     *
     * @param column 对应的列
     */
    public void adjustColumnPreferredWidth(int column) {
        // 调整每列的宽度适用于文字内容.
        CellElement tmpCellElement;
        // Only cells whose left column equals the given column are measured, so a cell spanning
        // into it from the left is ignored. A spanning cell that starts here puts its full text
        // width on this one column.
        int cCount = cellElementList.size();
        for (int i = 0; i < cCount; i++) {
            tmpCellElement = (CellElement) cellElementList.get(i);

            if (tmpCellElement.getColumn() == column) {
                // Read style, value.
                Style style = tmpCellElement.getStyle();
                // A cell without its own style is measured with the context's default style font.
                if (style == null) {
                    FRContext frContext = FRContext.getFRContext();
                    style = frContext.getDefaultValues().getStyle();
                }

                Object value = tmpCellElement.getValue();

                // Only String values are measured; formulas, numbers and other objects leave the
                // width as it is. Widths only grow: with a current width of 80, a string measuring
                // 120 sets 120, while one measuring 50 keeps 80.
                if (value instanceof String) {
                    FontMetrics fm = GraphHelper.getFontMetrics(style.getFRFont());
                    columnWidthList_DEC.set(column,
                            Math.max(columnWidthList_DEC.get(column), fm.stringWidth((String) value)));
                }
            }
        }
    }

    /**
     * 重新计算报表.
     */
    public void recalculate() {

        // A child interpreter is created for each run, and the prepared functions and $ parameters
        // below are set on it.
        Interpreter interpreter = ScriptUtil.getInitInterpreter().createChildInterpreter();

        // With the flag on, every formula's text is scanned first, so preparedListMap holds one
        // entry per prepared-function key before any formula runs.
        if (isContainPreparedFunction()) {
            Map preparedListMap = new HashMap();

            CellElement cellElement;

            int cellElementCount = cellElementList.size();
            for (int i = 0; i < cellElementCount; i++) {
                cellElement = (CellElement) cellElementList.get(i);

                Object cellValue = cellElement.getValue();

                if (cellValue instanceof Formula) {
                    Formula formula = (Formula) cellValue;
                    // The first character of the formula content is dropped before scanning.
                    String subContent = formula.getContent().substring(1);

                    try {
                        ScriptUtil.createPreparedFunctionList(subContent, preparedListMap);
                    } catch (Throwable exception) {
                        // A formula that cannot be scanned is reported by cell address:
                        // convertIntToABC of the 1-based column, then the 1-based row, so column
                        // 2, row 4 prints convertIntToABC(3) followed by 5. Scanning then goes on
                        // with the next cell.
                        System.out.println(CellInter.getLocText("Import-Unconverted_Formula") + ": " + BaseCoreUtils.convertIntToABC(cellElement.getColumn() + 1) + (cellElement.getRow() + 1));
                        exception.printStackTrace();
                    }
                }
            }
            Map preparedFunctionMap = new HashMap();

            FRContext frContext = FRContext.getFRContext();
            PreparedFunctionFactory preparedFunctionFactory = frContext.getPreparedFunctionFactory();

            // Without a factory, the empty map is still installed. A key for which the factory
            // returns null is left out, so formulas using it run without a prepared function.
            if (preparedFunctionFactory != null) {
                Iterator keyIterator = preparedListMap.keySet().iterator();

                Object nextObj;
                List cacheList;
                PreparedFunction preparedFunction;

                while (keyIterator.hasNext()) {
                    nextObj = keyIterator.next();
                    cacheList = (List) preparedListMap.get(nextObj);

                    preparedFunction = preparedFunctionFactory.createPreparedFunction((String) nextObj, cacheList, this, null);

                    if (preparedFunction != null) {
                        preparedFunctionMap.put(nextObj, preparedFunction);
                    }
                }
            }

            interpreter.setPreparedFunctionMap(preparedFunctionMap);
        }

        /**
         * 特别注意：可能存在解析引用Sheet公式参数问题.
         */
        Parameter[] thisFormulaParameters = getFormulaParameters();

        // Each sheet formula parameter becomes the interpreter variable "$" plus its name, so a
        // parameter named area is read as $area. A failure on one parameter is logged and the rest
        // are still set.
        if (thisFormulaParameters != null) {
            for (int i = 0; i < thisFormulaParameters.length; i++) {
                try {
                    interpreter.set("$" + thisFormulaParameters[i].getName(), thisFormulaParameters[i].getValue());
                } catch (Exception exception) {
                    ExpManager.printStackTrace(exception);
                }
            }
        }

        CellElement cellElement;
        Object cellValue;

        // Formulas are run in list order and each result is stored on its Formula, so a formula
        // that reads another cell sees whatever result that cell holds at that moment.
        int cellElementCount = cellElementList.size();
        for (int i = 0; i < cellElementCount; i++) {
            cellElement = (CellElement) cellElementList.get(i);

            cellValue = cellElement.getValue();

            if (cellValue instanceof Formula) {
                Formula formula = (Formula) cellValue;

                try {
                    formula.setResult(ScriptUtil.executeFormula(interpreter,
                            formula,
                            null,
                            this,
                            cellElement.getColumn(),
                            cellElement.getRow()));
                } catch (Throwable throwable) {
                    // The first formula that throws ends the whole recalculation, and every later
                    // formula keeps its previous result.
                    throwable.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * 计算报表.
     *
     * @return 计算结果
     */
    public Report execute() {
        // All work happens on a clone, whose cell list holds clones of each cell, so the template
        // sheet's cells are not expanded or moved. If cloning fails, null is returned.
        WorkSheet newWorkSheet = null;

        try {
            newWorkSheet = (WorkSheet) this.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            return newWorkSheet;
        }

        // The calculator is bound to the copy but uses this template's workbook.
        Calculator calculator = new Calculator(newWorkSheet, this.getWorkBook());

        // The paginate script runs before subreports are removed and before expansion. A script
        // error is logged and execution goes on.
        String executeScript = newWorkSheet.getPaginateScript();
        if (executeScript != null && executeScript.length() > 0) {
            try {
                calculator.eval(executeScript);
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
            }
        }

        // The returned sheet replaces the copy for every later step, although the calculator stays
        // bound to the sheet it was built with.
        newWorkSheet = ReportHelper.removeSubReportToGenerate(newWorkSheet);
        CellElement cellElement;

        // The cells are sorted with CellElementComparator before parameters are bound and before
        // expansion, so the loops below and the expander see them in that order.
        newWorkSheet.sortCellElements();

        Parameter[] thisFormulaParameters = newWorkSheet.getFormulaParameters();

        // Binds "$" plus each parameter name on the calculator, the same way recalculate does on
        // its interpreter.
        if (thisFormulaParameters != null) {
            for (int i = 0; i < thisFormulaParameters.length; i++) {
                try {
                    calculator.set("$" + thisFormulaParameters[i].getName(), thisFormulaParameters[i].getValue());
                } catch (Exception exception) {
                    ExpManager.printStackTrace(exception);
                }
            }
        }

        // 执行因为数据连接引入的单元格数值参数.
        if (this.parameterTableDataMap != null) {
            // Reads the cache that getParameters filled on this template. For merge-type bind
            // columns whose data set is cached, the cell value is replaced by the result computed
            // from that table. Uncached names leave the value as it is. Any exception stops both
            // this loop and the float loop and is only logged.
            try {
                int celllElementCount = newWorkSheet.getCellElementCount();
                for (int i = 0; i < celllElementCount; i++) {
                    cellElement = newWorkSheet.getCellElement(i);

                    Object cValue = cellElement.getValue();
                    if (cValue instanceof BindColumnPainter) {
                        BindColumnPainter bindColumnPainter = (BindColumnPainter) cValue;
                        if (bindColumnPainter.getType() == BindColumnPainter.MERGE_TYPE) {
                            TableData tableData = (TableData) this.parameterTableDataMap.get(bindColumnPainter.getDSName());
                            if (tableData != null) {
                                cellElement.setValue(bindColumnPainter.getResult(calculator, tableData, newWorkSheet));
                            }
                        }
                    }
                }

                // Float elements with merge-type bind columns are resolved the same way as cells.
                FloatElement floatElement = null;

                int floatElementCount = newWorkSheet.getFloatElementCount();
                for (int i = 0; i < floatElementCount; i++) {
                    floatElement = newWorkSheet.getFloatElement(i);

                    Object floatValue = floatElement.getValue();
                    if (floatValue instanceof BindColumnPainter) {
                        BindColumnPainter bindColumnPainter = (BindColumnPainter) floatValue;
                        if (bindColumnPainter.getType() == BindColumnPainter.MERGE_TYPE) {
                            TableData tableData = (TableData) this.parameterTableDataMap.get(bindColumnPainter.getDSName());
                            if (tableData != null) {
                                floatElement.setValue(bindColumnPainter.getResult(calculator, tableData, newWorkSheet));
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
            }
        }

        // The expander is built while the copy still holds its cells. The copy's cells are then
        // cleared, and expandAll receives both the template and the emptied copy before
        // constructNewExpandSheet finishes the expanded sheet.
        ExpandExecuter expandExecuter = new ExpandExecuter(newWorkSheet, this.parameterTableDataMap);
        newWorkSheet.removeAllCellElements();
        expandExecuter.expandAll(this, newWorkSheet);
        expandExecuter.constructNewExpandSheet(newWorkSheet);

        // Each expanded cell is passed through applyCellElementForPaint with the same calculator,
        // with flags true and false.
        int cellElementCount = newWorkSheet.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            cellElement = newWorkSheet.getCellElement(i);

            ReportHelper.applyCellElementForPaint(calculator, cellElement, true, false);
        }

        ReportSettings reportSettings = newWorkSheet.getReportSettings();
        // With shrink-to-fit on, row heights are raised to fit content and never lowered. A
        // one-row cell sets its row to the larger of its current height and its preferred height.
        if (reportSettings.isShrinkRowHeightToFitContent()) {
            DynamicValueList rowHeightList = ReportHelper.getRowHeightList(newWorkSheet);
            DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(newWorkSheet);

            cellElementCount = newWorkSheet.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                cellElement = newWorkSheet.getCellElement(i);

                // The preferred height is measured for the combined width of all the columns the
                // cell spans. getRangeValue(from, to) is used here as a sum from `from` up to but
                // not including `to`.
                double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement,
                        columnWidthList.getRangeValue(cellElement.getColumn(),
                                cellElement.getColumn() + cellElement.getColumnSpan()));

                if (cellElement.getRowSpan() == 1) {
                    rowHeightList.set(cellElement.getRow(),
                            Math.max(preferredHeight, rowHeightList.get(cellElement.getRow())));
                } else {
                    // A multi-row cell grows only its last row, by whatever the rows above it fall
                    // short. For rows 2..4 with a preferred height of 90 and rows 2 and 3 at 20
                    // each, the range sum is 40, so row 4 becomes max(50, its current height).
                    int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
                    rowHeightList.set(lastRowIndex,
                            Math.max(preferredHeight - rowHeightList.getRangeValue(cellElement.getRow(), lastRowIndex),
                                    rowHeightList.get(lastRowIndex)));
                }
            }
        }

        return newWorkSheet;
    }

    /**
     * 生成具体报表单元的页面迭代器.
     *
     * @return 迭代器
     */
    public Iterator generateReportPageIterator() {
        // Each call runs execute again, so the pages always reflect the current template and
        // parameters.
        WorkSheet newWorkSheet = (WorkSheet) execute();

        return new PageReportIterator(generateReportPageList(newWorkSheet).iterator(), newWorkSheet);
    }

    /**
     * 根据WorkSheet生成单元的页面列表.
     *
     * @param newWorkSheet 单元
     * @return 页面的列表
     */
    private List generateReportPageList(WorkSheet newWorkSheet) {
        // Applies the print flags to the expanded cells before any band copying, so the repeated
        // copies carry the blanked values too. A hidden cell loses both its value and its style. A
        // visible cell can lose its value, or the background of its style object.
        int cellElementCount = newWorkSheet.getCellElementCount();

        CellElement cellElement;
        CellGUIAttr cellGUIAttr;
        for (int i = 0; i < cellElementCount; i++) {
            cellElement = newWorkSheet.getCellElement(i);
            cellGUIAttr = cellElement.getCellGUIAttr();

            if (cellGUIAttr.isVisible()) {
                if (!cellGUIAttr.isPrintContent()) {
                    cellElement.setValue("");
                }
                if (!cellGUIAttr.isPrintBackground()) {
                    cellElement.getStyle().setBackground(null);
                }
            } else {
                cellElement.setValue("");
                cellElement.setStyle(null);
            }
        }

        int newStartRepeatRow = newWorkSheet.getStartRepeatRow();
        int newEndRepeatRow = newWorkSheet.getEndRepeatRow();

        CellElement tempCellElement = null;

        // A row band is present when either bound is set. The start is clamped to 0 and the end is
        // raised to the start: start -1 and end 2 give rows 0..2, while start 3 and end -1 give
        // row 3 alone.
        if (newStartRepeatRow >= 0 || newEndRepeatRow >= 0) {
            newStartRepeatRow = Math.max(0, newStartRepeatRow);
            if (newEndRepeatRow < newStartRepeatRow) {
                newEndRepeatRow = newStartRepeatRow;
            }

            // Cells whose top-left row lies in the band are cloned and shifted so the band's first
            // row becomes row 0. These templates are reused at every page break. A cell that
            // starts above the band but reaches into it is not copied.
            List newRepeatCellElementList = new ArrayList();

            cellElementCount = newWorkSheet.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                tempCellElement = newWorkSheet.getCellElement(i);
                if (tempCellElement != null) {
                    if (ReportUtils.contains(0, newStartRepeatRow,
                            Integer.MAX_VALUE, newEndRepeatRow - newStartRepeatRow + 1,
                            tempCellElement.getColumn(), tempCellElement.getRow())) {
                        try {
                            CellElement newCellElement = (CellElement) tempCellElement.clone();
                            newCellElement.setRow(newCellElement.getRow() - newStartRepeatRow);

                            newRepeatCellElementList.add(newCellElement);
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                        }
                    }
                }
            }

            // Orientation 1 on portrait-shaped paper takes the shorter side as the height.
            ReportSettings newReportSettings = newWorkSheet.getReportSettings();
            PaperSize paperSize = newReportSettings.getPaperSize();
            double paperHeight = paperSize.getHeight();

            if (newReportSettings.getOrientation() == 1) {
                if (paperSize.getWidth() < paperSize.getHeight()) {
                    paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
                }
            }

            // Subtracts the top and bottom margins and the header and footer heights, then
            // multiplies by 72 × 4 / 3 = 96 to compare with the row heights. Height 11 with
            // margins of 1 and 1 and a header and footer of 0.5 each gives 8 × 96 = 768.
            double paperPaintHeight = (paperHeight - newReportSettings.getMargin().getTop() - newReportSettings.getMargin().getBottom() - newReportSettings.getHeaderHeight() - newReportSettings.getFooterHeight()) * 72.0 * 4.0 / 3.0;

            // The live list is edited as breaks are inserted. The clone keeps the original
            // heights, indexed by source row, because every insertion shifts indices in the live
            // list.
            DynamicValueList newRowHeightList = ReportHelper.getRowHeightList(newWorkSheet);
            DynamicValueList oldRowHeightList = null;

            try {
                oldRowHeightList = (DynamicValueList) ReportHelper.getRowHeightList(newWorkSheet).clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
            }

            // If the row heights cannot be cloned, no repeat rows are inserted and pagination goes
            // on with the sheet as it is.
            if (oldRowHeightList != null) {
                // This reads the clamped newEndRepeatRow, so the band's end row sets where
                // counting starts. The height already used
                // is taken modulo the page height to give the part of the current page that is
                // filled.
                double tmpSumHeight = newRowHeightList.getRangeValue(0, newEndRepeatRow);

                if (tmpSumHeight > 0) {
                    tmpSumHeight %= paperPaintHeight;
                }

                // pageCount counts the breaks made so far. Each break adds band size + 1 rows, so
                // tmpI maps source row i to its current position in the live list.
                int pageCount = 0;

                int newLastRow = newWorkSheet.getLastRow();

                // Walks the source rows from the band's end to the last row, adding heights. When
                // the sum passes the page height, a break goes in before row i.
                for (int i = newEndRepeatRow; i < newLastRow + 1; i++) {
                    tmpSumHeight += oldRowHeightList.get(i);

                    if (tmpSumHeight > paperPaintHeight) {
                        // With a band of rows 0..1 (size 2) and a second break at source row 40,
                        // tmpI = 40 + 1 × 3 = 43.
                        int tmpI = i + pageCount * (newEndRepeatRow - newStartRepeatRow + 1 + 1);

                        // The band rows are read from the top of the live list, which no insertion
                        // here shifts, and their heights are copied into the newly inserted rows.
                        for (int rp = 0; rp < newEndRepeatRow - newStartRepeatRow + 1; rp++) {
                            newRowHeightList.insert(tmpI);
                        }

                        for (int rp = 0; rp < newEndRepeatRow - newStartRepeatRow + 1; rp++) {
                            newRowHeightList.set(tmpI + rp, newRowHeightList.get(newStartRepeatRow + rp));
                        }

                        //本身页面只容下一整行，现换页都多余的行填上
                        newRowHeightList.insert(tmpI);
                        // The filler row is inserted above the copied band and takes whatever page
                        // height is left before row i: with a page of 768 and 700 already used, it
                        // is 68. Row i then follows the band copies on the new page.
                        newRowHeightList.set(tmpI, paperPaintHeight - (tmpSumHeight - oldRowHeightList.get(i)));

                        // The count is taken before the band copies are added, so the new copies
                        // are not shifted again by this same break. Cells at or below the break
                        // move down by band size + 1, and cells that start above it but cross it
                        // grow their span by the same amount.
                        int cellElemenCount = newWorkSheet.getCellElementCount();
                        for (int cel = 0; cel < cellElemenCount; cel++) {
                            cellElement = newWorkSheet.getCellElement(cel);
                            if (cellElement.getRow() >= tmpI) {
                                cellElement.setRow(cellElement.getRow() + 1 + (newEndRepeatRow - newStartRepeatRow + 1));

                                //注意这边直接这么写有问题的，在函数已经处理，需要还是无法修改rowSpan值
                            } else if ((cellElement.getRow() + cellElement.getRowSpan()) > tmpI) {
                                cellElement.setRowSpan(cellElement.getRowSpan() + 1 + (newEndRepeatRow - newStartRepeatRow + 1));
                            }
                        }

                        // The templates are cloned again for each break so that every page gets
                        // its own cells. They are placed just below the filler row and added
                        // without overwriting.
                        for (int cell = 0; cell < newRepeatCellElementList.size(); cell++) {
                            CellElement tmpCellElement;

                            try {
                                tmpCellElement = (CellElement) ((CellElement) newRepeatCellElementList.get(cell)).clone();
                            } catch (CloneNotSupportedException CloneNotSupportedException) {
                                continue;
                            }

                            tmpCellElement.setRow(tmpCellElement.getRow() + tmpI + 1);

                            newWorkSheet.addCellElement(tmpCellElement, false);
                        }

                        // The running sum restarts at the band's own height, read from the source
                        // rows start..end. Then i is stepped back so that row i is counted again
                        // on the new page: a band of 60 and a row of 50 give 110.
                        tmpSumHeight = oldRowHeightList.getRangeValue(newStartRepeatRow, newEndRepeatRow + 1);

                        pageCount++;

                        i--;
                    }
                }
            }
        }

        /**
         * 添加列的重复打印.
         */
        int newStartRepeatColumn = newWorkSheet.getStartRepeatColumn();
        int newEndRepeatColumn = newWorkSheet.getEndRepeatColumn();

        // The column band mirrors the row band: the start is clamped to 0, the end is raised to
        // the start, and cells whose left column lies in the band are cloned and shifted so the
        // band starts at column 0.
        if (newStartRepeatColumn >= 0 || newEndRepeatColumn >= 0) {
            newStartRepeatColumn = Math.max(0, newStartRepeatColumn);
            if (newEndRepeatColumn < newStartRepeatColumn) {
                newEndRepeatColumn = newStartRepeatColumn;
            }

            List newRepeatCellElementList = new ArrayList();

            cellElementCount = newWorkSheet.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                tempCellElement = newWorkSheet.getCellElement(i);
                if (tempCellElement != null) {
                    if (ReportUtils.contains(newStartRepeatColumn, 0,
                            newEndRepeatColumn - newStartRepeatColumn + 1, Integer.MAX_VALUE,
                            tempCellElement.getColumn(), tempCellElement.getRow())) {
                        try {
                            CellElement newCellElement = (CellElement) tempCellElement.clone();
                            newCellElement.setColumn(newCellElement.getColumn() - newStartRepeatColumn);

                            newRepeatCellElementList.add(newCellElement);
                        } catch (CloneNotSupportedException cloneNotSupportedException) {
                        }
                    }
                }
            }

            ReportSettings newReportSettings = newWorkSheet.getReportSettings();
            PaperSize paperSize = newReportSettings.getPaperSize();
            double paperWidth = paperSize.getWidth();

            // Orientation 1 on portrait-shaped paper takes the longer side as the width, the
            // counterpart of the shorter-side height in the row pass.
            if (newReportSettings.getOrientation() == 1) {
                if (paperSize.getWidth() < paperSize.getHeight()) {
                    paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
                }
            }

            // Only the left and right margins are subtracted, with no header or footer, and the
            // result is scaled by 96. A width of 8.5 with margins of 0.75 each gives 7 × 96 = 672.
            double paperPaintWidth = (paperWidth - newReportSettings.getMargin().getLeft() - newReportSettings.getMargin().getRight()) * 72.0 * 4.0 / 3.0;

            DynamicValueList newColumnWidthList = ReportHelper.getColumnWidthList(newWorkSheet);
            DynamicValueList oldColumnWidthList = null;

            try {
                oldColumnWidthList = (DynamicValueList) ReportHelper.getColumnWidthList(newWorkSheet).clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
            }

            if (oldColumnWidthList != null) {
                // Reads the clamped newEndRepeatColumn, the same way the row pass reads newEndRepeatRow.
                double tmpSumWidth = newColumnWidthList.getRangeValue(0, newEndRepeatColumn);

                if (tmpSumWidth > 0) {
                    tmpSumWidth %= paperPaintWidth;
                }

                int pageCount = 0;

                int newLastColumn = newWorkSheet.getLastColumn();

                // Walks the source columns the same way the row pass walks rows: each break
                // inserts a filler column and the band copies, shifts or widens cells, places the
                // band templates, restarts the sum at the band width and revisits column i.
                for (int i = newEndRepeatColumn; i < newLastColumn + 1; i++) {
                    tmpSumWidth += oldColumnWidthList.get(i);

                    if (tmpSumWidth > paperPaintWidth) {
                        // With a band of columns 0..2 (size 3) and the first break at column 12,
                        // pageCount is 0, so tmpI is 12. A second break at column 25 gives 25 + 4
                        // = 29.
                        int tmpI = i + pageCount * (newEndRepeatColumn - newStartRepeatColumn + 1 + 1);

                        for (int rp = 0; rp < newEndRepeatColumn - newStartRepeatColumn + 1; rp++) {
                            newColumnWidthList.insert(tmpI);
                        }

                        for (int rp = 0; rp < newEndRepeatColumn - newStartRepeatColumn + 1; rp++) {
                            newColumnWidthList.set(tmpI + rp, newColumnWidthList.get(newStartRepeatColumn + rp));
                        }

                        //本身页面只容下一整列，现换页都多余的列填上
                        newColumnWidthList.insert(tmpI);
                        // The filler column takes the width left on the current page before column
                        // i, so column i starts on the next page after the band copies.
                        newColumnWidthList.set(tmpI, paperPaintWidth - (tmpSumWidth - oldColumnWidthList.get(i)));

                        int cellElemenCount = newWorkSheet.getCellElementCount();
                        for (int cel = 0; cel < cellElemenCount; cel++) {
                            cellElement = newWorkSheet.getCellElement(cel);
                            if (cellElement.getColumn() >= tmpI) {
                                cellElement.setColumn(cellElement.getColumn() + 1 + (newEndRepeatColumn - newStartRepeatColumn + 1));

                                //注意这边直接这么写有问题的，在函数已经处理，需要还是无法修改ColumnSpan值
                            } else if ((cellElement.getColumn() + cellElement.getColumnSpan()) > tmpI) {
                                cellElement.setColumnSpan(cellElement.getColumnSpan() + 1 + (newEndRepeatColumn - newStartRepeatColumn + 1));
                            }
                        }

                        for (int cell = 0; cell < newRepeatCellElementList.size(); cell++) {
                            CellElement tmpCellElement;

                            try {
                                tmpCellElement = (CellElement) ((CellElement) newRepeatCellElementList.get(cell)).clone();
                            } catch (CloneNotSupportedException CloneNotSupportedException) {
                                continue;
                            }

                            tmpCellElement.setColumn(tmpCellElement.getColumn() + tmpI + 1);

                            newWorkSheet.addCellElement(tmpCellElement, false);
                        }

                        tmpSumWidth = oldColumnWidthList.getRangeValue(newStartRepeatColumn, newEndRepeatColumn + 1);

                        pageCount++;

                        i--;
                    }
                }
            }
        }

        // Both passes have reshaped the sheet in place. Building the page list is then left to
        // ReportHelper.innerGeneratePages, and its result is returned.
        return ReportHelper.innerGeneratePages(newWorkSheet);
    }

    /**
     * 获得报表页数
     *
     * @return 报表页数
     */
    public int getReportPageCount() {
        // Counting pages runs the full execute and pagination with nothing cached, so it costs as
        // much as generating the pages.
        WorkSheet newWorkSheet = (WorkSheet) execute();

        return generateReportPageList(newWorkSheet).size();
    }

    /**
     * 获得特定行的所有CellElement对象.
     * 比如查找Y=3的行， 那么函数调用形式为：
     * <PRE>
     * getRowCellElements（3）
     * </PRE>
     *
     * @param rowIndex 所查找行
     * @return 特定行的所有CellElement对象
     */
    public CellElement[] getRowCellElements(int rowIndex) {
        // Includes every cell whose row range covers the index, spans included: a cell at row 2
        // spanning 3 rows is returned for rows 2, 3 and 4. Results keep list order, and the result
        // is an empty array when no cell matches.
        CellElement tmpCellElement;
        List cellElementList = new ArrayList();

        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            tmpCellElement = getCellElement(i);

            if (tmpCellElement.getRow() <= rowIndex &&
                    tmpCellElement.getRow() + tmpCellElement.getRowSpan() > rowIndex) {
                cellElementList.add(tmpCellElement);
            }
        }

        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);

        return cellElements;
    }

    /**
     * 获得特定列的所有CellElement.
     * 比如所要获得X=3的列所有的CellElement， 那么函数的调用形式为<BR>
     * <PRE>
     * getColumnCellElements（3）
     * </PRE>
     *
     * @param columnIndex 所查找列
     * @return 特定列的所有CellElement对象
     */
    public CellElement[] getColumnCellElements(int columnIndex) {
        // A cell at column 1 spanning 3 columns is returned for columns 1, 2 and 3. Results keep
        // list order.
        CellElement tmpCellElement;
        List cellElementList = new ArrayList();
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            tmpCellElement = getCellElement(i);

            if (tmpCellElement.getColumn() <= columnIndex &&
                    tmpCellElement.getColumn() + tmpCellElement.getColumnSpan() > columnIndex) {
                cellElementList.add(tmpCellElement);
            }
        }

        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);

        return cellElements;
    }

    /**
     * 获得(column,row)为左上角，长度为columnSpan，高度为rowSpan的矩形区域内所有的CellElement对象.
     * 比如(column,row)为(2,4)，columnSpan为3，rowSpan为4的矩形区域内所有的CellElement对象，
     * 那么函数调用形式如下：<BR><PRE> getCellElements（2,4,3,4） </PRE>
     *
     * @param column     查找区域左上角个格子的横坐标
     * @param row        查找区域左上角个格子的纵坐标
     * @param columnSpan 横向索引
     * @param rowSpan    纵向索引
     * @return 所查找区域内所有的CellElement数组
     */
    public CellElement[] getCellElements(int column, int row,
                                         int columnSpan, int rowSpan) {
        // Partial overlap counts. A query of (2, 4, 3, 4) covers columns 2..4 and rows 4..7, so a
        // cell at (4, 7) spanning two by two is included even though most of it lies outside.
        CellElement tmpCellElement;
        List cellElementList = new ArrayList();
        int cellElementCount = getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            tmpCellElement = getCellElement(i);
            if (ReportUtils.intersects(column, row, columnSpan, rowSpan,
                    tmpCellElement.getColumn(), tmpCellElement.getRow(),
                    tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                cellElementList.add(tmpCellElement);
            }
        }

        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);

        return cellElements;
    }

    /**
     * 拿到报表的最后一列.
     *
     * @return 报表的最后一列.
     */
    public int getLastColumn() {
        // The cells' last index is turned into an exclusive bound by adding 1 and compared with
        // the x of each float element's computed end point, then 1 is taken off again. Cells
        // ending at column 5 give 6; a float ending at x 9 wins, giving 8. With no floats the
        // cells alone decide, since the float bound starts at -1.
        int cellLastColumn = super.getLastColumn() + 1;

        FloatElement floatElement;
        Point2D lastRowColPointArray[];
        int floatElementCount = getFloatElementCount();
        int floatLastColumn = -1;

        for (int i = floatElementCount - 1; i >= 0; i--) {
            floatElement = getFloatElement(i);

            lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
            floatLastColumn = Math.max(floatLastColumn, ((Point) lastRowColPointArray[0]).x);
        }

        return Math.max(cellLastColumn, floatLastColumn) - 1;
    }

    /**
     * 对报表的单元格进行排序，默认比较的带排序对象是<code>CellElement</code>.
     * <p/>
     * 默认的排序方式为CellElementComparator
     */
    public void sortCellElements() {
        sortCellElements(new CellElementComparator());
    }

    /**
     * 对报表的单元格进行排序，默认比较的带排序对象是<code>CellElement</code>.
     * <p/>
     *
     * @param comparator 排序方式
     */
    public void sortCellElements(Comparator comparator) {
        // Sorts the list in place without firing any list events. Collections.sort is stable, so
        // cells the comparator ranks equal keep their order.
        Collections.sort(cellElementList, comparator);
    }

    /**
     * 拿到报表的最后一行.
     *
     * @return 报表的最后一行.
     */
    public int getLastRow() {
        // Same as getLastColumn, using the y of each float element's end point and the cells' last
        // row.
        int cellLastRow = super.getLastRow() + 1;

        FloatElement floatElement;
        Point2D lastRowColPointArray[];
        int floatElementCount = getFloatElementCount();
        int floatLastRow = -1;

        for (int i = floatElementCount - 1; i >= 0; i--) {
            floatElement = getFloatElement(i);

            lastRowColPointArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, floatElement);
            floatLastRow = Math.max(floatLastRow, ((Point) lastRowColPointArray[0]).y);
        }

        return Math.max(cellLastRow, floatLastRow) - 1;
    }

    /**
     * 将来自XML文件中的信息读取到当前对象.
     *
     * @param element XML文件中信息对应的Element
     */
    public void readXML(Element element) {
        // The superclass reads its part first. Unknown tags are ignored, and a band value that
        // does not parse as an integer is skipped, so the field keeps its previous value.
        super.readXML(element);

        Element tmpElem;
        Node tmpNode;
        String tmpTagName;
        String tmpVal;

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            tmpNode = nodeList.item(i);
            if (tmpNode instanceof Element) {
                tmpElem = (Element) tmpNode;
                tmpTagName = tmpElem.getTagName();

                if (tmpTagName.equals("SpreadSheetAttributes")) {
                    tmpVal = BaseUtils.getAttrValue(tmpElem, "startRepeatRow");
                    if (tmpVal != null) {
                        try {
                            setStartRepeatRow(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                        }
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "endRepeatRow");
                    if (tmpVal != null) {
                        try {
                            setEndRepeatRow(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                        }
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "startRepeatColumn");
                    if (tmpVal != null) {
                        try {
                            setStartRepeatColumn(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                        }
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "endRepeatColumn");
                    if (tmpVal != null) {
                        try {
                            setEndRepeatColumn(Integer.parseInt(tmpVal));
                        } catch (NumberFormatException numberFormatException) {
                        }
                    }

                    tmpVal = BaseUtils.getAttrValue(tmpElem, "containPreparedFunction");
                    if (tmpVal != null) {
                        // Boolean.valueOf gives true only for the text "true", ignoring case; any
                        // other text sets the flag to false.
                        setContainPreparedFunction(Boolean.valueOf(tmpVal));
                    }
                } else if (tmpTagName.equals("CellElementList")) {
                    ReportXMLUtils.readReportCellElementList(tmpElem, this);
                }
            }
        }
    }

    /**
     * WorkSheet信息写入XML文件.
     *
     * @param writer 用来写报表信息的PrintWriter对象
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);

        // All five attributes are always written, including -1 for unset bounds, which readXML
        // parses back to the same values. Cells are then written in list order.
        writer.println("<SpreadSheetAttributes startRepeatRow=\"" + getStartRepeatRow() + "\"" + " endRepeatRow=\"" + getEndRepeatRow() + "\"" + " startRepeatColumn=\"" + getStartRepeatColumn() + "\"" + " endRepeatColumn=\"" + getEndRepeatColumn() + "\"" + " containPreparedFunction=\"" + isContainPreparedFunction() + "\"" + " />");

        int cellElementCount = getCellElementCount();

        writer.println("<CellElementList>");

        for (int i = 0; i < cellElementCount; i++) {
            ReportXMLUtils.writeCellElement(writer, getCellElement(i));
        }

        writer.println("</CellElementList>");
    }

    /**
     * 复制当前对象.
     *
     * @return WorkSheet对象的复制
     */
    public Object clone() throws CloneNotSupportedException {
        // Makes a new list of the same class by reflection and fills it with a clone of each cell,
        // so later edits to the copy's cells do not reach this sheet. If the list cannot be
        // created, the error is logged and the object from super.clone is returned without
        // replacing its cell list.
        WorkSheet newWorkSheet = (WorkSheet) super.clone();

        List newCellElementList = null;
        try {
            newCellElementList = (List) FRCoreContext.classForName(cellElementList.getClass().getName()).newInstance();
        } catch (ClassNotFoundException classNotFoundException) {
            ExpManager.printStackTrace(classNotFoundException);
        } catch (InstantiationException instantiationException) {
            ExpManager.printStackTrace(instantiationException);
        } catch (IllegalAccessException illegalAccessException) {
            ExpManager.printStackTrace(illegalAccessException);
        }
        if (newCellElementList != null) {
            for (int i = 0; i < cellElementList.size(); i++) {
                newCellElementList.add(((CellElement) cellElementList.get(i)).clone());
            }
            newWorkSheet.cellElementList = newCellElementList;
            return newWorkSheet;
        } else {
            return newWorkSheet;
        }
    }
}
