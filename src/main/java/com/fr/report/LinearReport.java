/*
 * Turns a linear report template into a finished report. execute works on a clone. It runs the
 * paginate script and fills in each cell's expansion attributes, including default parents. It
 * then collapses parent chains that pass through plain cells, sorts the cells and binds the
 * formula parameters. LinearExecuter expands and rebuilds the cells, and then each cell is
 * evaluated and row heights may grow. The order matters: default parents must exist before chains
 * are collapsed, and the sheet is emptied between expandAll and constructNewComplexSheet. readXML
 * and writeXML persist the LinearReportAttr alongside the superclass data.
 */
package com.fr.report;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.LinearExecuter;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Linear Report, basis of CellElement List.
 */
public class LinearReport extends WorkSheet {

    /**
     * Starts non-null. readXML recreates it if it was set to null, and writeXML skips it when
     * null.
     */
    private LinearReportAttr linearReportAttr = new LinearReportAttr();

    public LinearReport() {
        // Automatic recalculation is turned off and recalculate below does nothing, so evaluation
        // happens only inside execute.
        setAutoRecalculate(false);
    }

    public LinearReportAttr getLinearReportAttr() {
        return this.linearReportAttr;
    }

    public void setLinearReportAttr(LinearReportAttr linearReportAttr) {
        this.linearReportAttr = linearReportAttr;
    }

    public void recalculate() {
    }

    /**
     * the main program of executing LinearReport to produce Report.
     *
     * @return the produced Report
     */
    public Report execute() {
        // clone the thisReport
        LinearReport newLinearReport = null;

        try {
            // All later steps are applied to this copy, which is what execute returns.
            newLinearReport = (LinearReport) this.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            // newLinearReport is still null here, so a failed clone makes execute return null.
            return newLinearReport;
        }

        // initialize the calculator
        Calculator calculator = new Calculator(newLinearReport);

        // process reportExecScript
        String executeScript = newLinearReport.getPaginateScript();

        // The script is evaluated only when it is non-empty. A failure is printed and execution
        // goes on without it.
        if (executeScript != null && executeScript.length() > 0) {
            try {
                calculator.eval(executeScript);
            } // catch the Exception, but do not handle it
            catch (Exception exp) {
                ExpManager.printStackTrace(exp);
            }
        }

        // 设置默认扩展方向、复制公式，并为使用默认父格的格子查找父格
        this.setDefaultToValue(newLinearReport);

        // 左/上父格为普通格子时，将父格指向最外部的父格
        this.modifyParentOfCommonCellWithCommonCellAsParent(newLinearReport);

        //将CellElement升序排列
        newLinearReport.sortCellElements();

        // set formula parameters
        Parameter[] thisFormulaParameters = newLinearReport.getFormulaParameters();

        // Each parameter is stored under its name prefixed with "$", so a parameter named year is
        // reachable as $year. A failure on one parameter does not stop the rest.
        if (thisFormulaParameters != null) {
            for (int i = 0; i < thisFormulaParameters.length; i++) {
                try {
                    calculator.set("$" + thisFormulaParameters[i].getName(),
                            thisFormulaParameters[i].getValue());
                } catch (Exception exception) {
                    ExpManager.printStackTrace(exception);
                }
            }
        }

        // organize data into a ComplexSheet
        LinearExecuter linearExecuter = new LinearExecuter(newLinearReport, parameterTableDataMap);
        linearExecuter.expandAll(newLinearReport);

        // The cells are cleared after expandAll, so the cells rebuilt by constructNewComplexSheet
        // come from the executer and not from the sheet's earlier contents.
        newLinearReport.removeAllCellElements();

        linearExecuter.constructNewComplexSheet(newLinearReport);

        // calculate formula
        int cellElementCount = newLinearReport.getCellElementCount();
        // Works on the rebuilt cells, so the count is read after reconstruction.
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = newLinearReport.getCellElement(i);
            ReportHelper.applyCellElementForPaint(calculator, cellElement, true, false);
        }

        // optimize RowHeightList
        ReportSettings reportSettings = newLinearReport.getReportSettings();

        // Rows are only ever made taller here, never shorter. Each cell's preferred height is
        // measured against the combined width of the columns it spans.
        if (reportSettings.isShrinkRowHeightToFitContent()) {
            DynamicValueList rowHeightList = ReportHelper.getRowHeightList(newLinearReport);
            DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(newLinearReport);
            cellElementCount = newLinearReport.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                CellElement cellElement = newLinearReport.getCellElement(i);
                // The width range is passed as start column and start plus span, for example 2 and
                // 5 for a cell at column 2 spanning 3 columns.
                double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement,
                        columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()));

                // For a single-row cell the row takes the larger of its current height and the
                // preferred one, for example 20 and 30 gives 30.
                if (cellElement.getRowSpan() == 1) {
                    rowHeightList.set(cellElement.getRow(),
                            Math.max(preferredHeight, rowHeightList.get(cellElement.getRow())));
                } else {
                    // For a multi-row cell only the last spanned row grows, by the shortfall after
                    // the rows before it. For example, a cell at row 4 spanning 3 rows has its
                    // last row at 6. With a preferred height of 60 and 40 measured for rows 4 to
                    // 6, row 6 becomes at least 20.
                    int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
                    rowHeightList.set(lastRowIndex,
                            Math.max(preferredHeight - rowHeightList.getRangeValue(cellElement.getRow(), lastRowIndex),
                                    rowHeightList.get(lastRowIndex)));
                }
            }
        }
        return newLinearReport;
    }

    /**
     * 设置LinearDSColumn的默认扩展方向，复制公式，
     * 并为使用默认父格的格子设置新的parent
     */
    private void setDefaultToValue(LinearReport linearReport) {
        // Runs over every cell of the copy. Afterwards each non-null cell has a CellExpandAttr,
        // which modifyParentOfCommonCellWithCommonCellAsParent relies on.
        int cellElementCount = linearReport.getCellElementCount();

        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = linearReport.getCellElement(i);

            // Empty positions are skipped.
            if (cellElement == null) {
                continue;
            }

            Object value = cellElement.getValue();
            if (value instanceof LinearDSColumn) {
                int type = ((LinearDSColumn) value).getType();
                if (type == LinearDSColumn.DEFAULT || type == LinearDSColumn.FUNCTION) {
                    if (cellElement.getCellExpandAttr() == null) {
                        cellElement.setCellExpandAttr(new CellExpandAttr());
                    }
                    // DEFAULT and FUNCTION fields get direction value 2, unlike the GROUP and
                    // SELECT parents that setParent looks for with values 1 and 0.
                    cellElement.getCellExpandAttr().setDirection(2);
                }
            } else if (value instanceof Formula) {
                Formula oldFormula = (Formula) value;
                try {
                    // Each formula is replaced by its clone, so changes made through this cell do
                    // not reach the formula object it held before.
                    Formula newFormula = (Formula) oldFormula.clone();
                    cellElement.setValue(newFormula);
                } catch (CloneNotSupportedException e) {
                    ExpManager.printStackTrace(e);
                }
            }
            //判断父格有没有用过系统默认的默认父格，有,则找找默认父格
            if (cellElement.getCellExpandAttr() == null) {
                // Guarantees an attribute so isParentDefault can be checked without a null test.
                cellElement.setCellExpandAttr(new CellExpandAttr());
            }
            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
            if (cellExpandAttr.isParentDefault()) {
                this.setParent(linearReport, cellElement);
            }
        }

    }

    /**
     * 设置新的parentColumnRow
     */
    private void setParent(LinearReport linearReport, CellElement cellElement) {
        // The attribute is cloned before new parents are written, so the change lands on an object
        // owned by this cell alone. If cloning fails, a fresh default attribute replaces the old
        // one.
        int cellElementRow = cellElement.getRow();
        int cellElementColumn = cellElement.getColumn();
        int cellElementRowSpan = cellElement.getRowSpan();
        int cellElementColumnSpan = cellElement.getColumnSpan();
        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        CellExpandAttr useCellExpandAttr = new CellExpandAttr();
        try {
            useCellExpandAttr = (CellExpandAttr) cellExpandAttr.clone();
        } catch (CloneNotSupportedException e) {
            ExpManager.printStackTrace(e);
        }
        cellElement.setCellExpandAttr(useCellExpandAttr);

        /*
        * 找默认父节点
        * CellExpandAttr中parent存储的column和row都是从0开始的 */
        CellElement tmpCellElement;
        CellExpandAttr tmpCellExpandAttr;
        Object value;
        ColumnRow parentColumnRow;
        boolean isFoundUp = false;
        // Upward search. Each spanned column is taken left to right and scanned from the row just
        // above the cell toward row 0. Non-qualifying cells do not stop the scan. The first GROUP
        // or SELECT field with direction 1 becomes the up parent and ends the whole search. For
        // example, a cell at column 3, row 5 spanning two columns checks column 3 rows 4 to 0,
        // then column 4. If nothing qualifies, the parent kept from the clone stays.
        label:
        for (int cs = 0; cs < cellElementColumnSpan; cs++) {
            for (int r = cellElementRow - 1; r >= 0; r--) {
                tmpCellElement = linearReport.getCellElement(cellElementColumn + cs, r);
                if (tmpCellElement == null) {
                    continue;
                }
                tmpCellExpandAttr = tmpCellElement.getCellExpandAttr();
                value = tmpCellElement.getValue();
                //父格必须为字段
                if (value instanceof LinearDSColumn && tmpCellExpandAttr != null && tmpCellExpandAttr.getDirection() == 1 &&
                        (((LinearDSColumn) value).getType() == LinearDSColumn.GROUP || ((LinearDSColumn) value).getType() == LinearDSColumn.SELECT)) {
                    parentColumnRow = new ColumnRow(tmpCellElement.getColumn(), tmpCellElement.getRow());
                    useCellExpandAttr.setUpParentColumnRow(parentColumnRow);
                    isFoundUp = true;
                    break label;
                }
            }
        }

        // Leftward search mirrors the upward one. It runs per spanned row, scans columns leftward
        // and requires direction 0.
        boolean isFoundLeft = false;
        //向左寻找默认的左父格
        for (int rs = 0; rs < cellElementRowSpan; rs++) {
            for (int c = cellElementColumn - 1; c >= 0; c--) {
                tmpCellElement = linearReport.getCellElement(c, cellElementRow + rs);
                if (tmpCellElement == null) {
                    continue;
                }
                tmpCellExpandAttr = tmpCellElement.getCellExpandAttr();
                value = tmpCellElement.getValue();
                //父格必须为字段
                if (value instanceof LinearDSColumn && tmpCellExpandAttr != null && tmpCellExpandAttr.getDirection() == 0 &&
                        (((LinearDSColumn) value).getType() == LinearDSColumn.GROUP || ((LinearDSColumn) value).getType() == LinearDSColumn.SELECT)) {
                    parentColumnRow = new ColumnRow(tmpCellElement.getColumn(), tmpCellElement.getRow());
                    useCellExpandAttr.setLeftParentColumnRow(parentColumnRow);
                    isFoundLeft = true;
                    break;
                }
            }
            if (isFoundLeft) {
                break;
            }
        }
    }

    /**
     * 改变指向普通格子而且父格又是普通格子的情况
     */
    private void modifyParentOfCommonCellWithCommonCellAsParent(LinearReport linearReport) {
        // Replaces every cell's left and up parents with the nearest ancestor that is a
        // LinearDSColumn or ExpandNumber. Cells without an attribute are left unchanged.
        int cellElementCount = linearReport.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = linearReport.getCellElement(i);

            CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();

            CellExpandAttr useCellExpandAttr = new CellExpandAttr();
            try {
                if (cellExpandAttr != null) {
                    useCellExpandAttr = (CellExpandAttr) cellExpandAttr.clone();
                }
            } catch (CloneNotSupportedException e) {
                ExpManager.printStackTrace(e);
            }


            if (cellExpandAttr != null) {
                int times = 0;
                // The chain is resolved through the cell's current attribute and written to the
                // copy. A null result, from a missing parent cell or a chain that is too long,
                // clears that parent.
                useCellExpandAttr.setLeftParentColumnRow(this.getLeftParentOfParentAsLeftParent(linearReport, cellElement, times));
                times = 0;
                useCellExpandAttr.setUpParentColumnRow(this.getUpParentOfParentAsUpParent(linearReport, cellElement, times));

                cellElement.setCellExpandAttr(useCellExpandAttr);
            }


        }
    }

    /**
     * times counts the depth: the first call sees 1 and the tenth returns null. At most nine
     * parent hops are followed, which also ends cyclic chains. For example, with A pointing to
     * plain B and B pointing to field C, the call for A recurses on B and returns C's position.
     */
    private ColumnRow getLeftParentOfParentAsLeftParent(LinearReport linearReport, CellElement cellElement, int times) {
        times++;
        ColumnRow parentColumnRow = null;
        if (times >= 10) {
            return parentColumnRow;
        }

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr != null) {
            ColumnRow leftColumnRow = cellExpandAttr.getLeftParentColumnRow();
            if (leftColumnRow != null) {
                CellElement leftParentCellElement = linearReport.getCellElement(leftColumnRow.getColumn(), leftColumnRow.getRow());

                if (leftParentCellElement != null) {
                    // A field or ExpandNumber cell ends the chain. Any other value means the
                    // parent is a plain cell, so its own left parent is followed instead.
                    if (leftParentCellElement.getValue() instanceof LinearDSColumn || leftParentCellElement.getValue() instanceof ExpandNumber) {
                        parentColumnRow = leftColumnRow;
                    } else {
                        parentColumnRow = getLeftParentOfParentAsLeftParent(linearReport, leftParentCellElement, times);
                    }

                }

            }
        }
        return parentColumnRow;
    }

    /**
     * Same walk as getLeftParentOfParentAsLeftParent, but it follows up parents with the same
     * nine-hop limit.
     */
    private ColumnRow getUpParentOfParentAsUpParent(LinearReport linearReport, CellElement cellElement, int times) {
        times++;
        ColumnRow parentColumnRow = null;
        if (times >= 10) {
            return parentColumnRow;
        }

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr != null) {
            ColumnRow upColumnRow = cellExpandAttr.getUpParentColumnRow();
            if (upColumnRow != null) {
                CellElement upParentCellElement = linearReport.getCellElement(upColumnRow.getColumn(), upColumnRow.getRow());
                if (upParentCellElement != null) {
                    if (upParentCellElement.getValue() instanceof LinearDSColumn || upParentCellElement.getValue() instanceof ExpandNumber) {
                        parentColumnRow = upColumnRow;
                    } else {
                        parentColumnRow = getUpParentOfParentAsUpParent(linearReport, upParentCellElement, times);
                    }
                }

            }
        }
        return parentColumnRow;
    }


    public void readXML(Element element) {
        super.readXML(element);

        NodeList nodes = element.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (!(n instanceof Element)) {
                continue;
            }

            Element tmp = (Element) n;
            String tmpNodeName = tmp.getNodeName();

            // Either element name loads into the same attribute object, so both spellings read the
            // same way.
            if ("LinearReportAttr".equals(tmpNodeName)
                    || "ComplexSheetAttr".equals(tmpNodeName))
            {
                // Recreated if it was set to null, so the read always has a target.
                if (this.linearReportAttr == null) {
                    this.linearReportAttr = new LinearReportAttr();
                }

                this.linearReportAttr.readXML(tmp);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // Written after the superclass output. It is omitted when null, so readXML then keeps
        // whatever attribute the report already has.
        if (this.linearReportAttr != null) {
            this.linearReportAttr.writeXML(writer);
        }
    }


}
