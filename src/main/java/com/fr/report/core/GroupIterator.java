/*
 * Paginates a grouped report. The constructor measures every band of the report template, splits
 * the columns into horizontal slices that fit the paper width, lays out the report header and
 * starts a background thread. That thread's run method reads grouped rows and appends group
 * header, detail and group footer bands to pages. Each vertical page is a GroupListPageAndHeight
 * holding one ReportPage per column slice: the producer appends these to
 * groupListPageAndHeightList, and hasNext/next remove them from the head. One Calculator holds the
 * data, summary and counter variables that every band is evaluated against, so the order of layout
 * and the moment of evaluation decide what each formula sees. Callers must call hasNext before
 * each next, because only hasNext waits for a finished page.
 */
package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.GroupTableData;
import com.fr.data.core.GroupTableDataImpl;
import com.fr.data.core.GroupTableRow;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.paint.SeparatorPainter;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.util.Utils;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as producer (run, on its own thread) and consumer (hasNext and next) at once. The two sides
 * share the page queue and the flags stopThread, waitingThread, enableGet and isCheckedRowOver,
 * and they coordinate by polling with short sleeps rather than by wait and notify.
 */
public class GroupIterator implements Iterator, Runnable {

    /**
     * Report template being paginated. Its bands, settings, row heights and header and footer
     * definitions are read throughout, and the constructor overwrites some of its float element
     * values.
     */
    private GroupReport groupReport;

    /**
     * Maps data-source names to TableData. It is read only in the constructor to resolve
     * merge-type BindColumnPainter float elements; when it is null that step is skipped.
     */
    private Map parameterTableDataMap;

    /**
     * Detail band template in CellElementComparator order. Each entry is either a CellElement
     * clone or a GroupFormulColumnIndex for a cell whose formula is a bare column reference. Row
     * numbers are relative to the detail band, and run reuses these same objects for every detail
     * row.
     */
    private List orgDetailElementList = new ArrayList();

    /**
     * Data column indexes that define grouping. They key the group header and footer height tables
     * and drive the order of the constructor's row walk.
     */
    private int[] groupColumnIndices;

    /**
     * Data column indexes whose values feed the $$ and $$$ calculator variables and the page
     * footer data functions.
     */
    private int[] summaryColumnIndices;

    /**
     * Maps a group column index, boxed as Integer, to the template row heights of that group's
     * header band.
     */
    private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable();

    /**
     * Template row heights of the detail band. They are cloned before each use because shrinkToFit
     * changes the list it is given.
     */
    private DoubleList defaultDetailRowHeightList = new DoubleList();

    /**
     * Maps a group column index, boxed as Integer, to the template row heights of that group's
     * footer band.
     */
    private Hashtable defaultGroupFooterRowHeightHash = new Hashtable();

    /**
     * Template row heights of the page footer band, collected during the constructor's row walk.
     */
    private DoubleList defaultFooterRowHeightList = new DoubleList();

    /**
     * Template row heights of the report footer band, read by
     * addGrandFooterElementRowHeightListToCurrent by band-relative index.
     */
    private DoubleList defaultReportFooterRowHeightList = new DoubleList();

    /**
     * Float elements to place on the first generated page. generateReportPageAndRowHeightList sets
     * this to null after placing them, so they appear once.
     */
    private List floatElementExecuteHelperList;

    /**
     * Guards the report header so it is laid out once per iterator.
     */
    private boolean isReportHeaderAdded = false;

    /**
     * Template column widths. Slice widths and paint rectangle x positions are range sums over
     * this list.
     */
    private DynamicValueList columnWidthList;

    /**
     * Horizontal slice boundaries: slice k covers columns from entry k up to, but not including,
     * entry k+1. A report cut into n slices therefore has n+1 entries, the first being 0 and the
     * last being the column count.
     */
    private IntList columnSepIndexList = new IntList();

    /**
     * Queue of vertical pages, oldest first. run appends to it, and next removes the head once all
     * of its slices have been handed out. The constructor swaps in a plain ArrayList when any
     * formula uses $$totalPage_number.
     */
    private List groupListPageAndHeightList = new CacheObjectList();

    /**
     * Vertical page that bands are currently appended to. It stays null until the first band
     * creates a page, and it is replaced at every page break.
     */
    private GroupListPageAndHeight currentGroupListPageAndHeight;

    /**
     * Height available for content on one page: paper height minus the top and bottom margins and
     * the header and footer heights, in the same scaled units as row heights.
     */
    private double paperPaintHeight;

    /**
     * Set once run has finished every page. It lets hasNext return false, and lets it count the
     * remaining slices of the last queued entry.
     */
    private boolean isCheckedRowOver = false;

    /**
     * Grouped view of the report's table data. Each row it yields carries a type that tells run
     * which band to lay out.
     */
    private GroupTableData groupTableData;

    // 数据扩展的计算代理
    private Calculator calculator;

    /**
     * Row read ahead by the constructor so that the report header and first page header see the
     * first data values. run consumes it on its first iteration and then clears it.
     */
    private GroupTableRow firstGroupTableRow;

    /**
     * Unique calculator names for the data columns. Position k names column k, which every $, $$
     * and $$$ variable lookup relies on.
     */
    private List columnNameList = new ArrayList();

    /**
     * Count of ReportPage objects created so far. Every column slice counts as a page of its own.
     */
    private int numberOfPage = 0;

    /**
     * Shared count object that next attaches to the header and footer paintables of each page it
     * hands out, so pages given out early still see the final count once run writes it.
     */
    private ObjectInteger objectIntegerNumberOfpage = new ObjectInteger(1);

    /**
     * Bound once to $$totalPage_number in the calculator. run writes the page count into it after
     * the data rows end.
     */
    private ObjectInteger totalPageNumber = new ObjectInteger(1);

    /**
     * Index of the slice most recently returned from the head queue entry; it is -1 before the
     * first call to next.
     */
    private int nextColumnIndex = -1;

    /**
     * Page counter that reaches 1 with the first slice of the first page and advances once per
     * slice. $$page_number is this value plus the first page number minus one.
     */
    private int reportPageIndex = 0;

    /**
     * Running detail row count for $$detail_number. It is never reset, and blank filler rows
     * advance it as well.
     */
    private int detailSerialNumber = 0;

    //汇总计算函数
    private DataFunction[] lastPageFooterDataFunction;

    /**
     * Page footer aggregates that include the current detail row. They are used for the footer of
     * the final page.
     */
    private DataFunction[] pageFooterDataFunction;

    /**
     * Summary values of the most recent detail row, one per summary column. After a page break
     * they seed the next page's aggregates.
     */
    private Object[] pageFooterLastData;

    /**
     * Paint elements on the current page that a following cell may stretch downward when it merges
     * equal cells vertically. It is reset to null at each page break and at the end of data, so
     * merges never cross pages.
     */
    private List lastRowCellElementList;

    /**
     * Detail rows since the last group header, published as $$groupDetail_number.
     */
    private int groupDetail_number = 0;

    /**
     * Detail rows on the current page, published as $$pageDetail_number. It resets to 0 when a
     * page is created and is set to 1 when a detail row opens a new page.
     */
    private int pageDetail_number = 0;

    /**
     * Unevaluated cells of the band being added. If that band moves to a new page,
     * addCellElementListToReportPage evaluates them again, so page-dependent formulas show the new
     * page's values.
     */
    private ArrayList formerCellElementList = new ArrayList();

    //是否已读到最后一行，供$$isLastPage使用
    private int isLastPage = 0;

    /**
     * When set, the page is padded so its footer sits at the bottom of the printable area. The
     * constructor also forces pageFooterAfterReportFooter when this is on.
     */
    private boolean pageFooterAtBottom = false;

    /**
     * Chooses whether the final page footer is added after the report footer or before it.
     */
    private boolean pageFooterAfterReportFooter = false;

    /**
     * Polled by run at the top of each iteration. When it is set, the producer calls release on
     * the base table data and returns.
     */
    private boolean stopThread = false;

    /**
     * Producer pause flag. run sets it every 2000 detail rows and sleeps in 300 ms steps while it
     * stays set; hasNext clears it once the consumer has run out of finished pages.
     */
    private boolean waitingThread = false;

    //以下参数是针对是否获取对应页的表达式如果为假的话则暂停对应页的生成等待表达式的计算和替换完成等待
    private boolean enableGet = true;

    /**
     * Builds all state, lays out the report header and the first page header, then starts the
     * producer thread. By the time the constructor returns, pagination is already running
     * alongside the caller.
     */
    public GroupIterator(GroupReport groupReport, Map parameterTableDataMap) {
        this.groupReport = groupReport;
        this.parameterTableDataMap = parameterTableDataMap;

        // One calculator per iterator. Every variable set below and in run lives here, and all
        // bands are evaluated against it.
        this.calculator = new Calculator(this.groupReport);

        // The pagination script runs before anything is evaluated, so variables it defines exist
        // for every band. A script that throws is logged, and construction continues.
        String paginateScript = this.groupReport.getPaginateScript();
        if (paginateScript != null && paginateScript.length() > 0) {
            try {
                calculator.eval(paginateScript);
            } catch (Exception exception) {
                ExpManager.printStackTrace(exception);
            }
        }
        // Scans cell formulas for the substring $$totalPage_number. The first match makes hasNext
        // wait for the whole run, replaces the page queue with a plain ArrayList so every page
        // stays available, and stops the scan.
        int cellElementCount = groupReport.getCellElementCount();
        // 是否预计算总页数
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = groupReport.getCellElement(i);
            Object value = cellElement.getValue();
            boolean isTotalPageNumber = false;
            if (value instanceof Formula) {
                String formulaContent = ((Formula) value).getContent();
                if (formulaContent.indexOf("$$totalPage_number") != -1) {
                    isTotalPageNumber = true;
                }
                if (isTotalPageNumber == true) {
                    enableGet = false;
                    groupListPageAndHeightList = new ArrayList();
                    break;
                }

            }
        }


        // Merge-type BindColumnPainter float elements are replaced by their computed result when
        // their data source name is found in the map. Other painters, and names that are not in
        // the map, are left as they are.
        if (this.parameterTableDataMap != null) {
            try {
                int floatElementCount = this.groupReport.getFloatElementCount();
                for (int i = 0; i < floatElementCount; i++) {
                    FloatElement tmpFloatElement = this.groupReport.getFloatElement(i);
                    Object object = tmpFloatElement.getValue();
                    if (object instanceof BindColumnPainter) {
                        BindColumnPainter bindColumnPainter = (BindColumnPainter) object;
                        if (bindColumnPainter.getType() == BindColumnPainter.MERGE_TYPE) {
                            TableData tmpTableData = (TableData) this.parameterTableDataMap.get(bindColumnPainter.getDSName());
                            if (tmpTableData != null) {
                                tmpFloatElement.setValue(bindColumnPainter.getResult(calculator, tmpTableData, this.groupReport));
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
            }
        }

        // Float elements are prepared here and placed later, on the first page only.
        floatElementExecuteHelperList = ReportHelper.calculateLastColRowAndFlowElementExecuteHelper(this.groupReport);

        // Footer-at-bottom implies footer-after-report-footer, so on the last page the report
        // footer is laid out before the padding row that pushes the page footer down.
        pageFooterAtBottom = groupReport.getGroupReportAttr().isPageFooterAtBottom();
        pageFooterAfterReportFooter = groupReport.getGroupReportAttr().isPageFooterAfterReportFooter();
        if (pageFooterAtBottom) {
            pageFooterAfterReportFooter = true;
        }

        this.groupColumnIndices = this.groupReport.getGroupColumnIndexs();
        this.summaryColumnIndices = this.groupReport.getSummaryColumnIndexs();
        TableData tableData = this.groupReport.getTableData();
        // The grouping wraps the raw table data. Its sub and grand data functions produce the
        // per-group and overall summaries that run publishes as $$ and $$$ variables.
        this.groupTableData = new GroupTableDataImpl(tableData, this.groupColumnIndices, this.summaryColumnIndices, this.groupReport.getSubDataFunctions(), this.groupReport.getGrandDataFunctions());

        //grandDataFunction page
        DataFunction[] grandFunctions = this.groupReport.getGrandDataFunctions();
        // Each grand function is cloned twice, so page-level sums run apart from the grand totals
        // and from each other. A clone failure is logged and leaves that slot null.
        if (grandFunctions != null) {
            pageFooterDataFunction = new DataFunction[grandFunctions.length];
            lastPageFooterDataFunction = new DataFunction[grandFunctions.length];
            pageFooterLastData = new Object[grandFunctions.length];
            for (int i = 0; i < grandFunctions.length; i++) {
                try {
                    pageFooterDataFunction[i] = (DataFunction) grandFunctions[i].clone();
                    lastPageFooterDataFunction[i] = (DataFunction) grandFunctions[i].clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    ExpManager.printStackTrace(cloneNotSupportedException);
                }
            }
        }
        // Formula parameters become calculator variables named with a leading $.
        Parameter[] formulaParameters = this.groupReport.getFormulaParameters();
        if (formulaParameters != null) {
            for (int i = 0; i < formulaParameters.length; i++) {
                try {
                    this.calculator.set("$" + formulaParameters[i].getName(), formulaParameters[i].getValue());
                } catch (Exception exception) {
                    ExpManager.printStackTrace(exception);
                }
            }
        }
        // Names are made unique in column order, so columnNameList stays parallel to the data
        // columns even when two source columns share a name.
        int columnCount = this.groupTableData.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            // 保证列名称的唯一性
            String newColumnName = BindUtils.getOnlyColumnName(columnNameList, this.groupTableData.getColumnName(i));
            columnNameList.add(newColumnName);
        }


        // Counters and summary variables start at zero, so formulas in the report and page headers
        // can be evaluated before any detail row is read. $$page_number starts at the configured
        // first page number.
        try {
            this.calculator.set("$$groupDetail_number", new Integer(0));
            this.calculator.set("$$pageDetail_number", new Integer(0));
            this.calculator.set("$$detail_number", new Integer(0));
            this.calculator.set("$$page_number", new Integer(this.groupReport.getReportSettings().getFirstPageNumber()));
            this.calculator.set("$$totalPage_number", totalPageNumber);
            if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
                for (int i = 0; i < this.summaryColumnIndices.length; i++) {
                    this.calculator.set("$$" + columnNameList.get(this.summaryColumnIndices[i]), new Integer(0));
                    this.calculator.set("$$$" + columnNameList.get(this.summaryColumnIndices[i]), new Integer(0));
                }
            }
        } catch (Exception e) {
            ExpManager.printStackTrace(e);
        }

        // Reads one row ahead so the report header and first page header below see that row's
        // $column values. run then starts from this same row instead of reading a new one.
        if (this.groupTableData.hasNextRow()) {
            firstGroupTableRow = this.groupTableData.nextRow();
            int coumnCount = firstGroupTableRow.getColumnCount();
            for (int i = 0; i < coumnCount; i++) {
                try {
                    this.calculator.set("$" + columnNameList.get(i), firstGroupTableRow.get(i));
                } catch (Exception exception) {
                    ExpManager.printStackTrace(exception);
                }
            }
        }

        ReportSettings reportSettings = this.groupReport.getReportSettings();
        PaperSize paperSize = reportSettings.getPaperSize();
        double paperWidth = paperSize.getWidth();
        double paperHeight = paperSize.getHeight();
        // Orientation value 1 combined with paper taller than it is wide swaps width and height,
        // so the longer side becomes horizontal.
        if (reportSettings.getOrientation() == 1 && paperSize.getWidth() < paperSize.getHeight()) {
            paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
            paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
        }
        // Printable width and height are the paper size minus the margins (height also minus the
        // header and footer heights), multiplied by 72 * 4 / 3, which is 96, the factor applied to
        // every page dimension in this class.
        double paperPaintWidth = (paperWidth - reportSettings.getMargin().getLeft() - reportSettings.getMargin().getRight()) * 72 * 4 / 3;
        this.paperPaintHeight = (paperHeight - reportSettings.getMargin().getTop() - reportSettings.getMargin().getBottom() - reportSettings.getHeaderHeight() - reportSettings.getFooterHeight()) * 72 * 4 / 3;

        //获取列宽
        this.columnWidthList = ReportHelper.getColumnWidthList(this.groupReport);

        // rowIndex walks template rows in band order: report header, page header, group headers
        // outer to inner, detail, group footers inner to outer, page footer, report footer.
        // Example: one report header row, one page header row, one group header row and two detail
        // rows give detail heights at indexes 3 and 4.
        int rowIndex = -1;

        //取得并计算报表头
        int reportHeaderRowCount = groupReport.getReportHeaderRowCount();
        double[] defaultTitleRowHeightArray = new double[reportHeaderRowCount];
        for (int i = 0; i < reportHeaderRowCount; i++) {
            rowIndex++;
            defaultTitleRowHeightArray[i] = ReportHelper.getRowHeightList(this.groupReport).get(rowIndex);
        }

        //直接跳过页页眉高度
        int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
        // Page header heights are not stored here. calculateHeaderElementListAndHeightList reads
        // them again for every page.
        rowIndex += pageHeaderRowCount;

        //计算时注意应该是先计算组页眉，接着是明细，最后是组页脚
        //取得并计算组页眉
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // Heights are stored per group column, so run can look up the band for whichever group
            // a row opens.
            for (int i = 0; i < groupColumnIndices.length; i++) {
                int size = groupReport.getGroupHeaderRowCount(groupColumnIndices[i]);
                DoubleList groupHeaderRowHeightDoubleList = new DoubleList();
                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupHeaderRowHeightDoubleList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
                }
                this.defaultGroupHeaderRowHeightHash.put(new Integer(groupColumnIndices[i]), (DoubleList) groupHeaderRowHeightDoubleList);
            }
        }

        //取得并计算明细
        int detailRowCount = groupReport.getDetailRowCount();
        for (int i = 0; i < detailRowCount; i++) {
            CellElementRow tmpTableRow = GroupReportHelper.getDetailCERow(this.groupReport, i);
            for (int ii = 0; ii < tmpTableRow.count(); ii++) {
                CellElement cellElement = tmpTableRow.getCellElement(ii);
                // Each detail cell's row is rebased to its offset inside the detail band, so
                // heights and paint positions index the band's own height list.
                cellElement.setRow(i);

                Object addedCellElement = cellElement;

                Object value = cellElement.getValue();
                if (value != null) {
                    if (value instanceof Formula) {
                        String formulaContent = ((Formula) value).getContent();
                        // A formula whose content, after its first character and trimming, is
                        // exactly $ plus a column name becomes a GroupFormulColumnIndex. Example:
                        // with columns name and price, content that trims to $price points at
                        // column 1, and run copies that column's row value in directly instead of
                        // evaluating the formula.
                        if (formulaContent.length() > 1) {
                            for (int col = 0; col < columnNameList.size(); col++) {
                                String columnName = (String) columnNameList.get(col);
                                if (ComparatorUtils.equals("$" + columnName, formulaContent.substring(1).trim())) {
                                    addedCellElement = new GroupFormulColumnIndex(cellElement, col);
                                    break;
                                }
                            }
                        }
                    }
                }

                try {
                    // A clone is stored, so run can set values per row without touching the
                    // template cell in the report.
                    if (addedCellElement instanceof CellElement) {
                        this.orgDetailElementList.add(((CellElement) addedCellElement).clone());
                    } else if (addedCellElement instanceof GroupFormulColumnIndex) {
                        this.orgDetailElementList.add(((GroupFormulColumnIndex) addedCellElement).clone());
                    }
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    ExpManager.printStackTrace(cloneNotSupportedException);
                }
            }
            rowIndex++;
            this.defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
        }
        // Sorted once, here. run evaluates detail cells in this order and does not sort them
        // again, while the other bands are sorted after each evaluation.
        Collections.sort(this.orgDetailElementList, new CellElementComparator());

        //组页脚
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // Group footers are walked from the last group column back to the first, matching the
            // template's inner-to-outer footer order.
            for (int i = groupColumnIndices.length - 1; i >= 0; i--) {
                int size = groupReport.getGroupFooterRowCount(groupColumnIndices[i]);
                DoubleList groupFooterRowHeightList = new DoubleList();
                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
                }
                this.defaultGroupFooterRowHeightHash.put(new Integer(groupColumnIndices[i]), (DoubleList) groupFooterRowHeightList);
            }
        }

        int footerRowCount = groupReport.getPageFooterRowCount();
        for (int i = 0; i < footerRowCount; i++) {
            rowIndex++;
            this.defaultFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
        }

        int grandFooterRowCount = groupReport.getReportFooterRowCount();
        for (int i = 0; i < grandFooterRowCount; i++) {
            rowIndex++;
            this.defaultReportFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
        }

        // Greedy slicing: a column that would push the running width past the printable width
        // starts a new slice. Example: widths 100, 100, 100 with printable width 250 give
        // boundaries 0, 2, 3, that is columns 0 and 1 on one page and column 2 on the next.
        columnSepIndexList.add(0);
        int reportColumnCount = groupReport.getLastColumn() + 1;
        double tmpSumColumnWidth = 0;
        for (int i = 0; i < reportColumnCount; i++) {
            double tmpColumnWidth = ReportHelper.getColumnWidthList(this.groupReport).get(i);
            if (tmpSumColumnWidth + tmpColumnWidth > paperPaintWidth) {
                columnSepIndexList.add(i);
                tmpSumColumnWidth = 0;
            }
            tmpSumColumnWidth += tmpColumnWidth;
        }
        columnSepIndexList.add(reportColumnCount);

        // The report header is laid out once, at the very start, before any data row is processed.
        if (!this.isReportHeaderAdded) {    //add report header at the very beginning
            this.isReportHeaderAdded = true;
            List reportHeaderCellElementList = new ArrayList();
            DoubleList reportHeaderRowHeightList = new DoubleList();

            // The report header is the first band, so template row i supplies the height of header
            // row i.
            reportHeaderRowCount = groupReport.getReportHeaderRowCount();
            for (int i = 0; i < reportHeaderRowCount; i++) {
                CellElementRow cellElementRow = GroupReportHelper.getReportHeaderCERow(this.groupReport, i);
                for (int ii = 0; ii < cellElementRow.count(); ii++) {
                    CellElement newCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, cellElementRow.getCellElement(ii));
                    newCellElement.setRow(i);
                    reportHeaderCellElementList.add(newCellElement);
                }
                reportHeaderRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(i));
            }
            Collections.sort(reportHeaderCellElementList, new CellElementComparator());
            // With shrink-to-fit on, rows grow to fit their evaluated content; the same step is
            // repeated for every band below.
            if (groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
                shrinkToFit(reportHeaderRowHeightList, reportHeaderCellElementList);
            }
            // Passing isGenHeader false means the first page is created without page header rows.
            // An empty report header adds nothing and creates no page.
            addCellElementListToReportPage(reportHeaderCellElementList, reportHeaderRowHeightList, false, false);

            // The page header is appended as ordinary content, and only when there is at least one
            // data row. Otherwise the first page is left to be created later by a band with
            // isGenHeader set.
            if (this.firstGroupTableRow != null) {
                CellElementListAndHeightList pageHeaderElementListAntHeightList = calculateHeaderElementListAndHeightList();
                List headerElementList = pageHeaderElementListAntHeightList.getCellElementList();
                DoubleList headerRowHeightList = pageHeaderElementListAntHeightList.getRowHeightList();
                addCellElementListToReportPage(headerElementList, headerRowHeightList, false, false);
            }
        }

        // The producer runs at priority 3, below Thread.NORM_PRIORITY (5), so the caller can start
        // consuming pages while rows are still being read.
        Thread pageGenerateThread = new Thread(this);
        pageGenerateThread.setPriority(3);
        pageGenerateThread.start();
    }

    /**
     * 返回页面header
     *
     * @return 返回页面header
     */
    private synchronized CellElementListAndHeightList calculateHeaderElementListAndHeightList() {
        // Evaluates the page header band against the calculator's current state, so it must run
        // after $$page_number is set for the new page. Rows are rebased to 0, and heights come
        // from the template rows that follow the report header.
        List headerElementList = new ArrayList();
        DoubleList headerRowHeightList = new DoubleList();

        int rowIndex = this.groupReport.getReportHeaderRowCount();

        int headerRowCount = this.groupReport.getPageHeaderRowCount();
        for (int i = 0; i < headerRowCount; i++) {
            CellElementRow tmpTableRow = GroupReportHelper.getPageHeaderCERow(this.groupReport, i);
            for (int ii = 0; ii < tmpTableRow.count(); ii++) {
                CellElement cellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpTableRow.getCellElement(ii));
                cellElement.setRow(i);
                headerElementList.add(cellElement);
            }
            headerRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
            rowIndex++;
        }
        Collections.sort(headerElementList, new CellElementComparator());

        if (groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
            shrinkToFit(headerRowHeightList, headerElementList);
        }

        return new CellElementListAndHeightList(headerElementList, headerRowHeightList);
    }

    /**
     * 返回页面footer
     *
     * @return 返回页面footer
     */
    private synchronized CellElementListAndHeightList calculateFooterElementListAndHeightList() {
        // Builds the page footer band for a new page by skipping every band above it in the
        // template. addFooterElementRowHeightListToCurrent evaluates these same cell objects again
        // when the page is closed, so the printed values reflect the page's final sums.
        List footerElementList = new ArrayList();
        DoubleList footerRowHeightList = new DoubleList();

        //直接跳过footer之前的
        int rowIndex = this.groupReport.getReportHeaderRowCount() + this.groupReport.getPageHeaderRowCount();
        // Null group indexes mean there are no group bands, so only report header, page header and
        // detail rows are skipped.
        if (groupColumnIndices != null) {
            for (int i = 0; i < groupColumnIndices.length; i++) {
                rowIndex += this.groupReport.getGroupHeaderRowCount(this.groupColumnIndices[i]);
            }
        }
        rowIndex += this.groupReport.getDetailRowCount();
        if (groupColumnIndices != null) {
            for (int i = 0; i < groupColumnIndices.length; i++) {
                rowIndex += this.groupReport.getGroupFooterRowCount(this.groupColumnIndices[i]);
            }
        }

        int footerRowCount = this.groupReport.getPageFooterRowCount();
        for (int i = 0; i < footerRowCount; i++) {
            CellElementRow tmpTableRow = GroupReportHelper.getPageFooterCERow(this.groupReport, i);
            for (int ii = 0; ii < tmpTableRow.count(); ii++) {
                CellElement cellElement;
                try {
                    // A clone keeps the later evaluation from changing the template; if cloning
                    // fails, the template cell itself is used.
                    cellElement = (CellElement) tmpTableRow.getCellElement(ii).clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    ExpManager.printStackTrace(cloneNotSupportedException);
                    cellElement = tmpTableRow.getCellElement(ii);
                }
                ReportHelper.applyCellElementForPaint(this.calculator, cellElement, true, true);
                cellElement.setRow(i);
                footerElementList.add(cellElement);
            }
            footerRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
            rowIndex++;
        }
        Collections.sort(footerElementList, new CellElementComparator());

        if (this.groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
            shrinkToFit(footerRowHeightList, footerElementList);
        }

        return new CellElementListAndHeightList(footerElementList, footerRowHeightList);
    }

    public boolean isStopThread() {
        return stopThread;
    }

    public void setStopThread(boolean stopThread) {
        this.stopThread = stopThread;
    }

    /**
     * Producer loop. Each iteration takes one grouped row, publishes its values to the calculator
     * and lays out the band the row's type asks for. After the rows end, run closes the last page,
     * installs the last-page header and footer, and marks the run finished so hasNext can return
     * false.
     */
    public void run() {

        // A stop requested before the thread reaches this line is discarded.
        stopThread = false;
        for (; ;) {
            // Stopping skips every end-of-report step below, so the last page is not closed and
            // isCheckedRowOver stays false.
            if (stopThread) {
                if (this.groupTableData instanceof GroupTableDataImpl) {
                    GroupTableDataImpl groupTableDataImpl = (GroupTableDataImpl) this.groupTableData;
                    TableData baseTableData = groupTableDataImpl.getBaseTableData();
                    try {
                        baseTableData.release();
                    } catch (Exception exception) {
                        ExpManager.printStackTrace(exception);
                    }
                }
                return;
            }

            // Paused by the 2000-row rule below. An interrupt during the sleep falls through, and
            // this iteration goes on to read a row.
            if (waitingThread) {
                try {
                    Thread.sleep(300);
                    continue;
                } catch (InterruptedException e) {
                    ExpManager.printStackTrace(e);
                }
            }

            // Ends when neither the pre-read row nor a further row is available.
            if (this.firstGroupTableRow == null && !this.groupTableData.hasNextRow()) {
                break;
            }

            GroupTableRow groupTableRow;
            // The row pre-read by the constructor is used exactly once, before any new row is
            // read.
            if (this.firstGroupTableRow != null) {
                groupTableRow = this.firstGroupTableRow;
                this.firstGroupTableRow = null;
            } else {
                groupTableRow = this.groupTableData.nextRow();
            }

            // Every data column of the current row is published as $name, so all bands evaluated
            // from here on see this row.
            for (int k = 0; k < this.groupTableData.getColumnCount(); k++) {
                try {
                    this.calculator.set("$" + columnNameList.get(k), groupTableRow.get(k));
                } catch (Exception exception) {
                    ExpManager.printStackTrace(exception);
                }
            }

            // $$name holds the row's running summary and $$$name its grand summary, as computed by
            // the grouped data.
            if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
                for (int k = 0; k < this.summaryColumnIndices.length; k++) {
                    try {
                        this.calculator.set("$$" + columnNameList.get(this.summaryColumnIndices[k]), groupTableRow.getSummary(summaryColumnIndices[k]));
                        this.calculator.set("$$$" + columnNameList.get(this.summaryColumnIndices[k]), groupTableRow.getGrandSummary(summaryColumnIndices[k]));
                    } catch (Exception exception) {
                        ExpManager.printStackTrace(exception);
                    }
                }
            }

            if (groupTableData instanceof GroupTableDataImpl) {
                GroupTableDataImpl groupTableDataImpl = (GroupTableDataImpl) groupTableData;
                // Once the grouped data has read its last line, $$isLastPage becomes 1 and stays 1
                // for the rest of the run.
                if (groupTableDataImpl.isReadedLastLine() == true) {
                    isLastPage = 1;
                }
                try {
                    this.calculator.set("$$isLastPage", new Integer(isLastPage));
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                }
            }

            // Rows of type 1 lay out a group header, type 2 a detail row, type 3 a group footer,
            // and type 4 ends the data. Any other type is skipped.
            int type = groupTableRow.getType();

            if (type == 1) {

                GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
                // With a fixed number of detail rows per page, reaching that count forces a new
                // page before this band. Closing the old page also evaluates its footer.
                if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() > 0 && currentGroupListPageAndHeight != null && currentGroupListPageAndHeight.getDetailRowNumber() >= groupReportAttr.getPageBreakAfterDetailRepeatTimes()) {
                    currentGroupListPageAndHeight = generateReportPageAndRowHeightList(true);
                    groupListPageAndHeightList.add(currentGroupListPageAndHeight);
                }

                // A group header restarts the per-group detail count.
                this.groupDetail_number = 0;
                try {
                    this.calculator.set("$$groupDetail_number", new Integer(this.groupDetail_number));
                } catch (Exception e) {
                    ExpManager.printStackTrace(e);
                }
                int groupColumnIndex = groupTableRow.getGroupColumnIndex();

                // Index -1 names no group, so no band is laid out.
                if (groupColumnIndex != -1) {
                    List GroupHeaderElementList = new ArrayList();
                    DoubleList groupHeaderRowHeightList = new DoubleList();
                    DoubleList defaultGroupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex));

                    int rowCount = groupReport.getGroupHeaderRowCount(groupColumnIndex);
                    // formerCellElementList keeps unevaluated clones, in case this band is moved
                    // to a new page and has to be evaluated again.
                    this.formerCellElementList.clear();
                    for (int i = 0; i < rowCount; i++) {
                        CellElementRow tmpTableRow = GroupReportHelper.getGroupHeaderCERow(this.groupReport, groupColumnIndex, i);
                        for (int ii = 0; ii < tmpTableRow.count(); ii++) {

                            CellElement tmpCellElement = tmpTableRow.getCellElement(ii);
                            try {
                                CellElement cloneTmpCellElement = (CellElement) tmpCellElement.clone();
                                cloneTmpCellElement.setRow(i);
                                this.formerCellElementList.add(cloneTmpCellElement);
                            } catch (CloneNotSupportedException e) {
                                ExpManager.printStackTrace(e);
                            }

                            // This copy is evaluated now, with the current row and counters.
                            CellElement cellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);
                            cellElement.setRow(i);
                            GroupHeaderElementList.add(cellElement);
                        }
                        groupHeaderRowHeightList.add(defaultGroupHeaderRowHeightList.get(i));
                    }
                    Collections.sort(GroupHeaderElementList, new CellElementComparator());

                    if (this.groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
                        shrinkToFit(groupHeaderRowHeightList, GroupHeaderElementList);
                    }
                    // isGenHeader true lets this band create a page with a page header when none
                    // exists yet.
                    addCellElementListToReportPage(GroupHeaderElementList, groupHeaderRowHeightList, true, false);
                }

            } else if (type == 2) {
                GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
                if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() > 0 && currentGroupListPageAndHeight != null && currentGroupListPageAndHeight.getDetailRowNumber() >= groupReportAttr.getPageBreakAfterDetailRepeatTimes()) {
                    currentGroupListPageAndHeight = generateReportPageAndRowHeightList(true);
                    groupListPageAndHeightList.add(currentGroupListPageAndHeight);
                }

                // All three detail counters advance before the row is evaluated, so formulas in
                // the detail band see their new values.
                detailSerialNumber++;
                try {
                    this.calculator.set("$$detail_number", new Integer(detailSerialNumber));
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                }

                groupDetail_number++;
                try {
                    this.calculator.set("$$groupDetail_number", new Integer(groupDetail_number));
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                }

                pageDetail_number++;
                try {
                    this.calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                }

                // pageFooterDataFunction takes the current row while lastPageFooterDataFunction
                // takes the previous one, so the latter lags one row behind. If this row overflows
                // the page, the closing footer uses the lagging sums. Example: values 5, 7 and 9,
                // with 9 overflowing, give a closed-page footer over 5 and 7, and the new page
                // starts from 9.
                if (groupReport.getPageFooterRowCount() > 0 && this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
                    for (int k = 0; k < this.summaryColumnIndices.length; k++) {
                        this.pageFooterDataFunction[k].addData(groupTableRow.get(this.summaryColumnIndices[k]));
                        if (this.pageFooterLastData[k] != null) {
                            this.lastPageFooterDataFunction[k].addData(this.pageFooterLastData[k]);
                        }
                        this.pageFooterLastData[k] = groupTableRow.get(this.summaryColumnIndices[k]);
                    }
                }

                List detailElementList = new ArrayList();
                DoubleList detailRowHeightList;
                try {
                    // Heights are cloned so that shrinkToFit, and the layout below, never change
                    // the template heights.
                    detailRowHeightList = (DoubleList) defaultDetailRowHeightList.clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    cloneNotSupportedException.printStackTrace();
                    detailRowHeightList = defaultDetailRowHeightList;
                }
                // For detail rows formerCellElementList holds the template cells themselves, with
                // this row's values in place, rather than clones.
                this.formerCellElementList.clear();
                for (int i = 0; i < this.orgDetailElementList.size(); i++) {
                    Object cellElementObj = this.orgDetailElementList.get(i);
                    CellElement cellElement = null;
                    if (cellElementObj instanceof GroupFormulColumnIndex) {
                        GroupFormulColumnIndex groupFormulColumnIndex = (GroupFormulColumnIndex) cellElementObj;
                        cellElement = groupFormulColumnIndex.getCellElement();
                        // Direct column references take the row value as the cell value, changing
                        // the shared template object for this row.
                        cellElement.setValue(groupTableRow.get(groupFormulColumnIndex.getColumnIndex()));
                    } else if (cellElementObj instanceof CellElement) {
                        cellElement = (CellElement) cellElementObj;
                    }
                    this.formerCellElementList.add(cellElement);
                    detailElementList.add(ReportHelper.cloneCellElementForPaint(this.calculator, cellElement));
                }

                if (this.groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
                    shrinkToFit(detailRowHeightList, detailElementList);
                }
                // isDetail true makes a page break set $$pageDetail_number to 1 for this row.
                addCellElementListToReportPage(detailElementList, detailRowHeightList, true, true);
                // The count goes to whichever page now holds the row, which may be a page just
                // created by the call above.
                this.currentGroupListPageAndHeight.setDetailRowNumber(this.currentGroupListPageAndHeight.getDetailRowNumber() + 1);
                // Every 2000th detail row pauses the producer until hasNext has drained the
                // finished pages, and calls release on the base table data.
                if (detailSerialNumber % 2000 == 0) {
                    waitingThread = true;
                    if (this.groupTableData instanceof GroupTableDataImpl) {
                        GroupTableDataImpl groupTableDataImpl = (GroupTableDataImpl) this.groupTableData;
                        TableData baseTableData = groupTableDataImpl.getBaseTableData();
                        try {
                            baseTableData.release();
                        } catch (Exception exception) {
                            ExpManager.printStackTrace(exception);

                        }
                    }
                }

            } else if (type == 3) {
                GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
                // Applies the same forced break as the other band types before the group footer.
                if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() > 0 && currentGroupListPageAndHeight.getDetailRowNumber() >= groupReportAttr.getPageBreakAfterDetailRepeatTimes()) {
                    currentGroupListPageAndHeight = generateReportPageAndRowHeightList(true);
                    groupListPageAndHeightList.add(currentGroupListPageAndHeight);
                }

                int groupColumnIndex = groupTableRow.getGroupColumnIndex();
                if (groupColumnIndex != -1) {
                    List groupFooterElementList = new ArrayList();
                    DoubleList groupFooterRowHeightList = new DoubleList();
                    DoubleList defaultGroupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));

                    this.formerCellElementList.clear();
                    int rowCount = groupReport.getGroupFooterRowCount(groupColumnIndex);
                    for (int i = 0; i < rowCount; i++) {
                        CellElementRow tmpTableRow = GroupReportHelper.getGroupFooterCERow(this.groupReport, groupColumnIndex, i);
                        for (int ii = 0; ii < tmpTableRow.count(); ii++) {
                            CellElement tmpCellElement = tmpTableRow.getCellElement(ii);
                            try {
                                CellElement cloneTmpCellElement = (CellElement) tmpCellElement.clone();
                                cloneTmpCellElement.setRow(i);
                                this.formerCellElementList.add(cloneTmpCellElement);
                            } catch (CloneNotSupportedException e) {
                                ExpManager.printStackTrace(e);
                            }

                            CellElement cellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);
                            cellElement.setRow(i);
                            groupFooterElementList.add(cellElement);
                        }
                        groupFooterRowHeightList.add(defaultGroupFooterRowHeightList.get(i));
                    }
                    Collections.sort(groupFooterElementList, new CellElementComparator());

                    if (this.groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
                        shrinkToFit(groupFooterRowHeightList, groupFooterElementList);
                    }
                    addCellElementListToReportPage(groupFooterElementList, groupFooterRowHeightList, true, false);
                }

            } else if (type == 4) {

                // End marker: vertical merging stops here and the loop exits.
                lastRowCellElementList = null;
                break;
            }
        }

        // The count written here is the number of pages created so far; the footer bands laid out
        // below come after it.
        totalPageNumber.setValue(this.numberOfPage);

        // Optionally pads the last page with blank detail rows up to the fixed per-page count.
        makeupBlankRowDetailArea(currentGroupListPageAndHeight);
        // Without footer-after-report-footer, the final page footer is added before the report
        // footer; otherwise it is added after it, below.
        if (!this.pageFooterAfterReportFooter) {
            addFooterElementRowHeightListToCurrent(true);
        }

        addGrandFooterElementRowHeightListToCurrent();

        if (this.pageFooterAfterReportFooter) {
            addFooterElementRowHeightListToCurrent(true);
        }
        if (this.currentGroupListPageAndHeight != null) {

            // The last page is never closed by generateReportPageAndRowHeightList, so its row
            // heights are copied to its slices here.
            applyCurrentPageReportPageRowHeightList(currentGroupListPageAndHeight, paperPaintHeight);
        }

        // The last page is the final slice of the current entry. If header or footer definitions
        // with index 2 exist, they replace that page's paintables, sized to the last slice's
        // width.
        List lastReportPageList = this.currentGroupListPageAndHeight.getReportPageList();
        ReportPage lastReportPage = (ReportPage) lastReportPageList.get(lastReportPageList.size() - 1);
        int startX = columnSepIndexList.get(columnSepIndexList.size() - 2);
        int endX = columnSepIndexList.get(columnSepIndexList.size() - 1);
        if (groupReport.getHeader(2) != null) {
            try {
                ReportHF tmpReportHFHeader = (ReportHF) groupReport.getHeader(2).clone();
                ReportHFPaintable headerPaintable = new ReportHFPaintable(tmpReportHFHeader, columnWidthList.getRangeValue(startX, endX), groupReport.getReportSettings().getHeaderHeight() * 72 * 4 / 3, reportPageIndex + groupReport.getReportSettings().getFirstPageNumber() - 1, new ObjectInteger(numberOfPage));
                lastReportPage.setHeaderPaintable(headerPaintable);
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                ExpManager.printStackTrace(cloneNotSupportedException);
            }
        }
        if (groupReport.getFooter(2) != null) {
            try {
                ReportHF tmpReportHFFooter = (ReportHF) groupReport.getFooter(2).clone();
                ReportHFPaintable footerPaintable = new ReportHFPaintable(tmpReportHFFooter, columnWidthList.getRangeValue(startX, endX), groupReport.getReportSettings().getFooterHeight() * 72 * 4 / 3, reportPageIndex + groupReport.getReportSettings().getFirstPageNumber() - 1, new ObjectInteger(numberOfPage));
                lastReportPage.setFooterPaintable(footerPaintable);
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                ExpManager.printStackTrace(cloneNotSupportedException);
            }
        }

        // Pages already handed out share this object, so they now show the final count.
        objectIntegerNumberOfpage.setValue(this.numberOfPage);

        // Pages still queued get a fresh count object holding the final number.
        for (int rowIdx = 0; rowIdx < this.groupListPageAndHeightList.size(); rowIdx++) {
            GroupListPageAndHeight tmpGroupListPageAndHeight = (GroupListPageAndHeight) groupListPageAndHeightList.get(rowIdx);

            List tmpReportPageList = tmpGroupListPageAndHeight.getReportPageList();
            for (int colIdx = 0; colIdx < tmpReportPageList.size(); colIdx++) {
                ReportPage tmpReportPage = (ReportPage) tmpReportPageList.get(colIdx);
                if (tmpReportPage.getHeaderPaintable() != null) {
                    tmpReportPage.getHeaderPaintable().setNumberOfPage(new ObjectInteger(numberOfPage));
                }
                if (tmpReportPage.getFooterPaintable() != null) {
                    tmpReportPage.getFooterPaintable().setNumberOfPage(new ObjectInteger(numberOfPage));
                }
            }
        }

        // Both flags are set only after every page is complete. hasNext uses the first to stop
        // waiting and to count the last entry's slices, and the second to leave its initial wait.
        isCheckedRowOver = true;
        enableGet = true;
    }

    /**
     * Evaluates the page footer and appends it to the current page. isLastPage true uses sums that
     * include the latest detail row (final page); false uses the lagging sums when a page is
     * closed by a break.
     */
    private synchronized void addFooterElementRowHeightListToCurrent(boolean isLastPage) {
        // Holds each $$$ variable's grand-total value while the footer is evaluated with page
        // sums, so the value can be restored afterwards.
        Hashtable grandSummaryValue = new Hashtable();
        GroupListPageAndHeight groupListPageAndHeight = this.currentGroupListPageAndHeight;
        // When no page exists yet, one is created with a header just to carry the footer.
        if (this.currentGroupListPageAndHeight == null) {
            this.currentGroupListPageAndHeight = generateReportPageAndRowHeightList(true);
            groupListPageAndHeight = this.currentGroupListPageAndHeight;
        }
        // A page whose footer band has no rows gets neither padding nor footer.
        if (groupListPageAndHeight.getFooterRowHeightList().size() > 0) {
            DoubleList curRowHeightList = groupListPageAndHeight.getRowHeightList();
            double curPaperPaintHeight = paperPaintHeight;
            // Footer-at-bottom adds one filler row for the gap. Example: printable height 1000,
            // 700 used and a 100-high footer give a 200 filler row, so the footer starts at 900.
            if (pageFooterAtBottom) {
                curRowHeightList.add(curPaperPaintHeight - curRowHeightList.toSum() - groupListPageAndHeight.getFooterRowHeightList().toSum());
            }
            //计算页脚期间暂时以本页的汇总数据替换$$$汇总变量，之后再恢复
            if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
                for (int k = 0; k < this.summaryColumnIndices.length; k++) {
                    try {
                        String tmpString = "$$$" + columnNameList.get(summaryColumnIndices[k]);
                        grandSummaryValue.put(tmpString, calculator.eval(tmpString));
                        if (isLastPage == false) {
                            // Results are turned into Double through their string form. A
                            // non-numeric result throws NumberFormatException, which the handler
                            // logs, and the resets for that column are skipped.
                            calculator.set(tmpString, new Double(Double.parseDouble("" + this.lastPageFooterDataFunction[k].getResult())));
                        } else {
                            calculator.set(tmpString, new Double(Double.parseDouble("" + this.pageFooterDataFunction[k].getResult())));
                        }
                        // Both aggregates restart, and the current page aggregate is seeded with
                        // the latest row, which belongs to the page that follows.
                        this.pageFooterDataFunction[k].reset();
                        this.lastPageFooterDataFunction[k].reset();
                        this.pageFooterDataFunction[k].addData(this.pageFooterLastData[k]);
                    } catch (Exception exception) {
                        ExpManager.printStackTrace(exception);
                    }
                }
            }
            List footerCellElementList = groupListPageAndHeight.getFooterCellElementList();
            for (int i = 0; i < footerCellElementList.size(); i++) {
                CellElement cellElement = (CellElement) footerCellElementList.get(i);
                // The footer cells prepared when the page was created are evaluated again now,
                // with the page sums in place.
                ReportHelper.applyCellElementForPaint(this.calculator, cellElement);
            }
            appendSmallSumHeightCellElementListToCurrentPage(groupListPageAndHeight, footerCellElementList, groupListPageAndHeight.getFooterRowHeightList());
            if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
                for (int k = 0; k < this.summaryColumnIndices.length; k++) {
                    try {
                        String tmpString = "$$$" + columnNameList.get(summaryColumnIndices[k]);
                        // Grand totals return to the $$$ variables, so bands after this footer see
                        // the overall values again.
                        calculator.set(tmpString, grandSummaryValue.remove(tmpString));
                    } catch (Exception exception) {
                        ExpManager.printStackTrace(exception);
                    }
                }
            }
        }
    }

    private synchronized void addGrandFooterElementRowHeightListToCurrent() {
        // Lays out the report footer once, after the last data row, as an ordinary band, so it can
        // start a new page. formerCellElementList receives raw clones in case it does.
        int grandFooterRowCount = this.groupReport.getReportFooterRowCount();
        if (grandFooterRowCount > 0) {
            List grandFooterElementList = new ArrayList();
            DoubleList grandFooterRowHeightList = new DoubleList();

            this.formerCellElementList.clear();
            for (int i = 0; i < grandFooterRowCount; i++) {
                CellElementRow tmpTableRow = GroupReportHelper.getReportFooterCERow(this.groupReport, i);
                for (int ii = 0; ii < tmpTableRow.count(); ii++) {
                    CellElement tmpCellElement = tmpTableRow.getCellElement(ii);
                    try {
                        CellElement cloneTmpCellElement = (CellElement) tmpCellElement.clone();
                        cloneTmpCellElement.setRow(i);
                        this.formerCellElementList.add(cloneTmpCellElement);
                    } catch (CloneNotSupportedException e) {
                        ExpManager.printStackTrace(e);
                    }

                    CellElement cellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);
                    cellElement.setRow(i);
                    grandFooterElementList.add(cellElement);
                }
                // Heights are read by band-relative row index from the list gathered by the
                // constructor.
                grandFooterRowHeightList.add(this.defaultReportFooterRowHeightList.get(i));
            }
            Collections.sort(grandFooterElementList, new CellElementComparator());

            if (this.groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
                shrinkToFit(grandFooterRowHeightList, grandFooterElementList);
            }
            addCellElementListToReportPage(grandFooterElementList, grandFooterRowHeightList, true, false);
        }
    }

    /**
     * Blocks by polling until a page can be handed out or the run has finished. next does not
     * wait, so this must be called before each next.
     */
    public boolean hasNext() {
        for (; ;) {
            // When $$totalPage_number is in use, this waits in 200 ms steps until run finishes. An
            // interrupt skips one sleep and falls through to the checks below.
            if (!enableGet) {
                try {
                    Thread.sleep(200);
                    continue;
                } catch (InterruptedException e) {
                    ExpManager.printStackTrace(e);
                }
            }
            // With more than one entry, the head entry is complete. A single entry is still being
            // filled until the rows are over; then it answers true while slices remain beyond
            // nextColumnIndex.
            if (this.groupListPageAndHeightList.size() > 1) {
                return true;
            } else if (this.groupListPageAndHeightList.size() == 1 && this.isCheckedRowOver) {
                GroupListPageAndHeight tmpGroupListPageAndHeight = (GroupListPageAndHeight) this.groupListPageAndHeightList.get(0);
                if (tmpGroupListPageAndHeight.getReportPageList().size() - 1 > nextColumnIndex) {
                    return true;
                }
            }

            // Reached only when no finished page is waiting, so a producer paused after 2000
            // detail rows resumes from here.
            waitingThread = false;
            // The run has finished and every slice has been handed out.
            if (this.isCheckedRowOver) {
                return false;
            }
            // Rows are still being read, so this polls again after 100 ms.
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                ExpManager.printStackTrace(e);
            }
        }
    }

    public Object next() {
        ReportPage returnReportPage = null;
        // Hands out the head entry's slices left to right, then moves to the next entry and drops
        // the head. Example: with two queued entries of two slices each, calls return entry 0
        // slice 0, entry 0 slice 1, entry 1 slice 0, then entry 1 slice 1.
        if (this.groupListPageAndHeightList.size() > 0) {
            GroupListPageAndHeight tmpGroupListPageAndHeight = (GroupListPageAndHeight) this.groupListPageAndHeightList.get(0);
            if (tmpGroupListPageAndHeight.getReportPageList().size() - 1 > nextColumnIndex) {
                nextColumnIndex++;
                returnReportPage = (ReportPage) tmpGroupListPageAndHeight.getReportPageList().get(nextColumnIndex);
            } else if (tmpGroupListPageAndHeight.getReportPageList().size() - 1 == nextColumnIndex) {
                nextColumnIndex = 0;
                if (groupListPageAndHeightList.size() > 1) {
                    tmpGroupListPageAndHeight = (GroupListPageAndHeight) this.groupListPageAndHeightList.get(1);
                    returnReportPage = (ReportPage) tmpGroupListPageAndHeight.getReportPageList().get(nextColumnIndex);
                    this.groupListPageAndHeightList.remove(0);
                }
            }
        }

        if (returnReportPage == null) {
            // Without a slice to return, an empty page is handed out instead of null.
            returnReportPage = new ReportPage();
        }

        // The shared count object is attached here, so run's final update reaches pages already
        // handed out.
        objectIntegerNumberOfpage.setValue(this.numberOfPage);
        if (returnReportPage.getHeaderPaintable() != null) {
            returnReportPage.getHeaderPaintable().setNumberOfPage(objectIntegerNumberOfpage);
        }
        if (returnReportPage.getFooterPaintable() != null) {
            returnReportPage.getFooterPaintable().setNumberOfPage(objectIntegerNumberOfpage);
        }

        return returnReportPage;
    }

    /**
     * Does nothing; next removes spent entries itself.
     */
    public void remove() {
    }

    private synchronized double getPageSepIndexReportPaintColumnWidth(int pageSepIndex) {
        // Sums the template widths of the columns in slice pageSepIndex. Example: boundaries 0, 2,
        // 3 and widths 100, 100, 100 give 200 for slice 0 and 100 for slice 1. The result bounds
        // the clip rectangles on that slice's page.
        int startY = this.columnSepIndexList.get(pageSepIndex);
        int endY = this.columnSepIndexList.get(pageSepIndex + 1);
        double sumWidth = 0.0;
        for (int i = 0; i < endY - startY; i++) {
            sumWidth += this.columnWidthList.get(startY + i);
        }
        return sumWidth;
    }

    private void shrinkToFit(DoubleList rowHeightList, List ElementList) {
        // Grows rows so each cell's content fits. Heights only increase. Separator painters,
        // strings and images have a preferred height; other values, and a preferred height of 0,
        // leave rows unchanged. Row indexes come from cell rows, which callers have already
        // rebased to the band.
        int size = ElementList.size();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = (CellElement) ElementList.get(i);
            Object value = cellElement.getValue();
            if (value != null) {
                double paintWidth = this.columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan());
                double preferredHeight = 0;
                if (value instanceof SeparatorPainter) {
                    preferredHeight = ((SeparatorPainter) value).analyzePreferredHeight(paintWidth);
                } else if (value instanceof String) {
                    preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement, paintWidth);
                } else if (value instanceof Image) {
                    // Image height is read only after loading; getHeight(null) would otherwise not
                    // yet report the image's height.
                    Utils.waitForImage((Image) value);  //等待图片加载完成，以便取得高度
                    preferredHeight = ((Image) value).getHeight(null);
                }
                if (preferredHeight != 0) {
                    if (cellElement.getRowSpan() == 1) {
                        // A one-row cell raises its row to its preferred height: 30 against a
                        // 20-high row gives 30, while 15 keeps 20.
                        rowHeightList.set(cellElement.getRow(), Math.max(preferredHeight, rowHeightList.get(cellElement.getRow())));
                    } else {
                        int rowSpan = cellElement.getRowSpan();
                        int startRowIndex = cellElement.getRow();
                        int lastRowIndex = startRowIndex + rowSpan - 1;
                        // The shortfall of a spanning cell is spread evenly. Example: rows 20 and
                        // 20 with a preferred height of 50 give a shortfall of 10, so each row
                        // becomes 25.
                        double delta = preferredHeight - rowHeightList.toRangeSum(cellElement.getRow(), lastRowIndex + 1);
                        if (delta > 0) {
                            double avgDelta = delta / rowSpan;
                            for (int ri = startRowIndex; ri <= lastRowIndex; ri++) {
                                rowHeightList.set(ri, rowHeightList.get(ri) + avgDelta);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the current page, if any, and creates the next vertical page with one ReportPage per
     * column slice. The old footer is evaluated before $$page_number advances and the new header
     * after it, so each page's formulas see their own page number.
     */
    private synchronized GroupListPageAndHeight generateReportPageAndRowHeightList(boolean generateHeader) {
        // Vertical merging never reaches back across a page boundary.
        this.lastRowCellElementList = null;
        if (currentGroupListPageAndHeight != null) {
            // false selects the lagging page footer sums, which leave out the detail row that
            // caused the break.
            this.addFooterElementRowHeightListToCurrent(false);
            this.applyCurrentPageReportPageRowHeightList(currentGroupListPageAndHeight, paperPaintHeight);
        }

        this.pageDetail_number = 0;
        try {
            this.calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
        } catch (Exception e) {
            ExpManager.printStackTrace(e);
        }

        // Example: with first page number 1, reportPageIndex moving from 0 to 1 makes
        // $$page_number 1.
        this.reportPageIndex++;
        try {
            this.calculator.set("$$page_number", new Integer(this.reportPageIndex + groupReport.getReportSettings().getFirstPageNumber() - 1));
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }
        List headerElementList = new ArrayList();
        DoubleList headerRowHeightList = new DoubleList();
        if (generateHeader) {
            // The header is evaluated once, before the slice loop, so every slice of this page
            // shows values computed with the first slice's page number.
            CellElementListAndHeightList headerElementListAntHeightList = calculateHeaderElementListAndHeightList();
            headerElementList = headerElementListAntHeightList.getCellElementList();
            headerRowHeightList = headerElementListAntHeightList.getRowHeightList();
        }
        List reportPageList = new ArrayList();
        DoubleList rowHeightDoubleList = new DoubleList();

        for (int pageSepIndex = 0; pageSepIndex < this.columnSepIndexList.size() - 1; pageSepIndex++) {
            ReportPage reportPage = new ReportPage();
            reportPageList.add(reportPage);
            // Every slice after the first is a numbered page of its own. With 3 slices and first
            // page number 1, the first vertical page uses numbers 1, 2 and 3, and numberOfPage
            // rises by 3.
            this.numberOfPage++;
            if (pageSepIndex > 0) {
                this.reportPageIndex++;
                try {
                    this.calculator.set("$$page_number", new Integer(this.reportPageIndex + this.groupReport.getReportSettings().getFirstPageNumber() - 1));
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                }
            }

            int startX = this.columnSepIndexList.get(pageSepIndex);
            int endX = this.columnSepIndexList.get(pageSepIndex + 1);
            // Each slice's page gets only the widths of its own columns.
            double[] columnWidthArray = new double[endX - startX];
            for (int i = 0; i < columnWidthArray.length; i++) {
                columnWidthArray[i] = this.columnWidthList.get(startX + i);
            }
            reportPage.setColumnWidthArray(columnWidthArray);

            ReportSettings reportSettings = groupReport.getReportSettings();
            PaperSize paperSize = reportSettings.getPaperSize();
            double paperWidth = paperSize.getWidth();
            double paperHeight = paperSize.getHeight();
            if (reportSettings.getOrientation() == 1
                    && paperSize.getWidth() < paperSize.getHeight()) {
                paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
                paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
            }

            reportPage.setOrientation(reportSettings.getOrientation());
            reportPage.setWidth(paperWidth * 72 * 4 / 3);
            reportPage.setHeight(paperHeight * 72 * 4 / 3);
            Margin margin = reportSettings.getMargin();
            reportPage.setMarginTop(margin.getTop() * 72 * 4 / 3);
            reportPage.setMarginLeft(margin.getLeft() * 72 * 4 / 3);
            reportPage.setMarginBottom(margin.getBottom() * 72 * 4 / 3);
            reportPage.setMarginRight(margin.getRight() * 72 * 4 / 3);
            reportPage.setHorizontalCenterOnPage(reportSettings.isHorizontalCenterOnPage());
            reportPage.setVerticalCenterOnPage(reportSettings.isVerticalCenterOnPage());

            reportPage.setHeaderHeight(reportSettings.getHeaderHeight() * 72 * 4 / 3);
            reportPage.setFooterHeight(reportSettings.getFooterHeight() * 72 * 4 / 3);

            if (reportSettings.isPrintBackground()) {
                reportPage.setBackground(reportSettings.getBackground());
            }

            // Header rows are painted at the top of every slice. rowHeightDoubleList is still
            // empty, so y offsets start at 0, and cells that clip to nothing are skipped.
            if (generateHeader) {
                //set paint element to report page
                Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, 0, this.getPageSepIndexReportPaintColumnWidth(pageSepIndex), rowHeightDoubleList.toSum() + headerRowHeightList.toSum());
                for (int k = 0; k < headerElementList.size(); k++) {
                    CellElement tmpCellElement = (CellElement) headerElementList.get(k);
                    Rectangle2D paintRect2D = new Rectangle2D.Double(this.columnWidthList.getRangeValue(this.columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()), rowHeightDoubleList.toSum() + headerRowHeightList.toRangeSum(0, tmpCellElement.getRow()), this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()), headerRowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
                    Rectangle2D clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                    // The clip is moved into the paint rectangle's own coordinates, the form that
                    // generateCellPaintElement receives everywhere in this class.
                    clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY() - paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());

                    if (clipRect2D.getWidth() <= 0 || clipRect2D.getHeight() <= 0) { //limit if the paint rectangle extrude page
                        continue;
                    }
                    reportPage.addPaintElement(ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D));
                }
            }

            ReportHF tmpReportHFHeader = null;
            ReportHF tmpReportHFFooter = null;
            // Definitions are chosen by page number: index 1 for page 1, then 3 for odd or 4 for
            // even pages when nothing is set yet, and index 0 when nothing else applied. run later
            // replaces the last page's pair with index 2 when one is defined.
            if (this.reportPageIndex == 1) {
                if (this.groupReport.getHeader(1) != null) {
                    try {
                        tmpReportHFHeader = (ReportHF) this.groupReport.getHeader(1).clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        ExpManager.printStackTrace(cloneNotSupportedException);
                    }
                }
                if (this.groupReport.getFooter(1) != null) {
                    try {
                        tmpReportHFFooter = (ReportHF) this.groupReport.getFooter(1).clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        ExpManager.printStackTrace(cloneNotSupportedException);
                    }
                }
            }

            if (this.reportPageIndex % 2 != 0) {
                if (tmpReportHFHeader == null && this.groupReport.getHeader(3) != null) {
                    try {
                        tmpReportHFHeader = (ReportHF) this.groupReport.getHeader(3).clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        ExpManager.printStackTrace(cloneNotSupportedException);
                    }
                }
                if (tmpReportHFFooter == null && this.groupReport.getFooter(3) != null) {
                    try {
                        tmpReportHFFooter = (ReportHF) this.groupReport.getFooter(3).clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        ExpManager.printStackTrace(cloneNotSupportedException);
                    }
                }
            } else if (this.reportPageIndex % 2 == 0) {
                if (tmpReportHFHeader == null && this.groupReport.getHeader(4) != null) {
                    try {
                        tmpReportHFHeader = (ReportHF) this.groupReport.getHeader(4).clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        ExpManager.printStackTrace(cloneNotSupportedException);
                    }
                }
                if (tmpReportHFFooter == null && this.groupReport.getFooter(4) != null) {
                    try {
                        tmpReportHFFooter = (ReportHF) this.groupReport.getFooter(4).clone();
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        ExpManager.printStackTrace(cloneNotSupportedException);
                    }
                }
            }
            if (tmpReportHFHeader == null) {
                try {
                    tmpReportHFHeader = (ReportHF) this.groupReport.getHeader(0).clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    ExpManager.printStackTrace(cloneNotSupportedException);
                }
            }
            if (tmpReportHFFooter == null) {
                try {
                    tmpReportHFFooter = (ReportHF) this.groupReport.getFooter(0).clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    ExpManager.printStackTrace(cloneNotSupportedException);
                }
            }

            // Each paintable gets the page's number and a snapshot of the page count so far. The
            // end of run and next later replace that count.
            ReportHFPaintable headerPaintable = new ReportHFPaintable(tmpReportHFHeader, this.columnWidthList.getRangeValue(startX, endX), this.groupReport.getReportSettings().getHeaderHeight() * 72 * 4 / 3, this.reportPageIndex + this.groupReport.getReportSettings().getFirstPageNumber() - 1, new ObjectInteger(numberOfPage));
            reportPage.setHeaderPaintable(headerPaintable);
            ReportHFPaintable footerPaintable = new ReportHFPaintable(tmpReportHFFooter, this.columnWidthList.getRangeValue(startX, endX), this.groupReport.getReportSettings().getFooterHeight() * 72 * 4 / 3, this.reportPageIndex + this.groupReport.getReportSettings().getFirstPageNumber() - 1, new ObjectInteger(numberOfPage));
            reportPage.setFooterPaintable(footerPaintable);
        }

        if (generateHeader) {
            // Header rows become the first rows of the page's height list, so later bands start
            // below them.
            rowHeightDoubleList.add(headerRowHeightList);
        }

        // The footer is built after $$page_number is updated, so it belongs to the new page.
        CellElementListAndHeightList footerElementListAntHeightList = calculateFooterElementListAndHeightList();
        List footerElementList = footerElementListAntHeightList.getCellElementList();
        DoubleList footerRowHeightList = footerElementListAntHeightList.getRowHeightList();

        // Float elements go on the first slice of the first page, positioned by the whole report's
        // template widths and heights. The list is then cleared, so later pages skip this step.
        if (this.floatElementExecuteHelperList != null) {
            for (int i = 0; i < this.floatElementExecuteHelperList.size(); i++) {
                FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper) this.floatElementExecuteHelperList.get(i);
                FloatElement floatElement = floatElementExecuteHelper.getFloatElement();
                ReportPage reportPage = (ReportPage) reportPageList.get(0);
                DynamicValueList rowHeightList = ReportHelper.getRowHeightList(this.groupReport);
                Rectangle2D paintRectangle = new Rectangle2D.Double(this.columnWidthList.getRangeValue(0, floatElement.getColumn()) + floatElement.getLeftDistance(), rowHeightList.getRangeValue(0, floatElement.getRow()) + floatElement.getTopDistance(), floatElement.getSize().getWidth(), floatElement.getSize().getHeight());
                reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, paintRectangle, null));
            }
            this.floatElementExecuteHelperList = null;
        }

        return new GroupListPageAndHeight(reportPageList, rowHeightDoubleList, headerRowHeightList, footerElementList, footerRowHeightList);
    }

    /**
     * 填加数据cellElementList，rowHeightList到当前页，
     *
     * @param cellElementList 数据cellElementList
     * @param rowHeightList   数据rowHeightList
     */
    public void addCellElementListToReportPage(List cellElementList, DoubleList rowHeightList, boolean isGenHeader, boolean isDetail) {
        // Places a band on the current page, splitting it or moving it to a new page when it does
        // not fit. An empty list returns here unless isGenHeader is set. isDetail marks detail
        // rows, so $$pageDetail_number restarts at 1 on a new page.
        if ((cellElementList == null || cellElementList.size() == 0) && !isGenHeader) {
            return;
        }
        // The first band creates the first page and queues it.
        if (currentGroupListPageAndHeight == null) {
            currentGroupListPageAndHeight = this.generateReportPageAndRowHeightList(isGenHeader);
            groupListPageAndHeightList.add(currentGroupListPageAndHeight);
        }

        // The band fits when it is strictly shorter than the space left above the footer. Example:
        // printable height 1000, 600 used and a 100-high footer leave 300, so a 299-high band fits
        // and a 300-high band does not.
        if (rowHeightList.toSum() < paperPaintHeight - currentGroupListPageAndHeight.getRowHeightList().toSum() - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()) { //if cellElementList in this report page
            this.appendSmallSumHeightCellElementListToCurrentPage(currentGroupListPageAndHeight, cellElementList, rowHeightList);
        } else {    //if cellElementList not in this report page but in following report page
            double currentRowHeightSum = currentGroupListPageAndHeight.getRowHeightList().toSum();
            // A band that does not fit is split across pages while less than 60% of the page is
            // used. Example: with height 1000, 500 used splits the band, while 700 used moves it
            // whole to a new page.
            if ((currentRowHeightSum < paperPaintHeight * 0.6) || (currentRowHeightSum < currentGroupListPageAndHeight.getHeaderRowHeightList().toSum())) { //现在页所占的高度小于原来的0.6或小于标题的高度
                appendLargeCellElementListToCurrentPage(cellElementList, rowHeightList, isDetail);
            } else {
                // Only a page that already holds rows is replaced by a new one.
                if (currentGroupListPageAndHeight.getRowHeightList().size() > 0) {
                    currentGroupListPageAndHeight = this.generateReportPageAndRowHeightList(isGenHeader);
                    // The moved detail row is the first detail row on its new page.
                    if (isDetail) {
                        this.pageDetail_number = 1;
                    }
                    try {
                        this.calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
                    } catch (Exception e) {
                        ExpManager.printStackTrace(e);
                    }

                    // The band's unevaluated cells are evaluated again, so $$page_number,
                    // $$pageDetail_number and similar formulas show the new page's values.
                    List cloneCellElementList = new ArrayList();
                    int size = this.formerCellElementList.size();
                    for (int i = 0; i < size; i++) {
                        CellElement oldCellElement = (CellElement) this.formerCellElementList.get(i);
                        cloneCellElementList.add(ReportHelper.cloneCellElementForPaint(this.calculator, oldCellElement));
                    }
                    groupListPageAndHeightList.add(currentGroupListPageAndHeight);
                    // The re-evaluated band either fits on the new page or is split from there.
                    if (rowHeightList.toSum() < paperPaintHeight - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()) {
                        appendSmallSumHeightCellElementListToCurrentPage(currentGroupListPageAndHeight, cloneCellElementList, rowHeightList);
                    } else {
                        appendLargeCellElementListToCurrentPage(cloneCellElementList, rowHeightList, isDetail);
                    }
                }
            }
        }
    }

    private synchronized void appendSmallSumHeightCellElementListToCurrentPage(GroupListPageAndHeight listPageAndHeight, List cellElementList, DoubleList rowHeightList) {
        // Paints a band that fits onto every column slice of the given page, then appends its row
        // heights. Cells are positioned below the page's current content, clipped to the slice,
        // and may merge with an equal cell directly above.
        List reportPageList = listPageAndHeight.getReportPageList();
        DoubleList pageRowHeightList = listPageAndHeight.getRowHeightList();

        double maxHeight = 0;
        for (int pageSepIndex = 0; pageSepIndex < reportPageList.size(); pageSepIndex++) {
            // maxheight is the band height, so each slice's grid spans the page content so far
            // plus this band.
            double maxheight = Math.max(maxHeight, rowHeightList.toSum());
            Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, 0, this.getPageSepIndexReportPaintColumnWidth(pageSepIndex), pageRowHeightList.toSum() + maxheight);
            for (int k = 0; k < cellElementList.size(); k++) {
                CellElement tmpCellElement = (CellElement) cellElementList.get(k);
                // x is measured from the slice's first column; y is the page's used height plus
                // the band rows above the cell; width and height cover the cell's spans.
                Rectangle2D paintRect2D = new Rectangle2D.Double(this.columnWidthList.getRangeValue(this.columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()), pageRowHeightList.toSum() + rowHeightList.toRangeSum(0, tmpCellElement.getRow()), this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()), rowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
                Rectangle2D clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY() - paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());

                if (clipRect2D.getWidth() <= 0 || clipRect2D.getHeight() <= 0) { //limit if the paint rectangle extrude page
                    continue;
                }
                //merge at vertical direction
                boolean isMergedCell = false;
                // A mergeable cell whose value equals that of a cell in the same column and span
                // ending exactly at this cell's top stretches that cell instead of painting a new
                // one. Example: a cell at y 100, 20 high, meets a cell at y 120 and becomes 40
                // high.
                if (lastRowCellElementList != null && lastRowCellElementList.size() > 0 && tmpCellElement.getCellGroupAttr().isMergeSameCellsVertically()) {
                    for (int lc = lastRowCellElementList.size() - 1; lc >= 0; lc--) {
                        CellPaintElementAndCellElementForMerge lastCellPaintElementAndCellElementForMerge = (CellPaintElementAndCellElementForMerge) lastRowCellElementList.get(lc);
                        CellElement lastTmpCellElement = lastCellPaintElementAndCellElementForMerge.getCellElement();
                        CellPaintElement lastTmpCellPaintElement = lastCellPaintElementAndCellElementForMerge.getCellPaintElement();
                        if (lastTmpCellElement.getColumn() == tmpCellElement.getColumn() && lastTmpCellElement.getColumnSpan() == tmpCellElement.getColumnSpan() && lastTmpCellPaintElement.getPaintRectangle().getY() + lastTmpCellPaintElement.getPaintRectangle().getHeight() == paintRect2D.getY()) {
                            if (ComparatorUtils.equals(lastTmpCellElement.getValue(), tmpCellElement.getValue())) {
                                isMergedCell = true;
                                Rectangle2D lastPaintRectangle = lastTmpCellPaintElement.getPaintRectangle();
                                lastPaintRectangle.setRect(lastPaintRectangle.getX(), lastPaintRectangle.getY(), lastPaintRectangle.getWidth(), lastPaintRectangle.getHeight() + paintRect2D.getHeight());
                                Rectangle2D lastClipRectangle = lastTmpCellPaintElement.getClipRectangle();
                                lastClipRectangle.setRect(lastClipRectangle.getX(), lastClipRectangle.getY(), lastClipRectangle.getWidth(), lastClipRectangle.getHeight() + clipRect2D.getHeight());
                                break;
                            } else {
                                // An adjacent cell with a different value ends that run of merges,
                                // so its entry is dropped.
                                lastRowCellElementList.remove(lc);
                                break;
                            }
                        }
                    }
                }
                if (!isMergedCell) {
                    if (lastRowCellElementList == null) {
                        lastRowCellElementList = new ArrayList();
                    }
                    // Only one entry per column, span and value is kept as a merge candidate.
                    boolean isContainedCellPaintElement = false;
                    for (int cp = 0; cp < lastRowCellElementList.size(); cp++) {
                        CellPaintElementAndCellElementForMerge lastCellPaintElementAndCellElementForMerge = (CellPaintElementAndCellElementForMerge) lastRowCellElementList.get(cp);
                        CellElement lastTmpCellElement = lastCellPaintElementAndCellElementForMerge.getCellElement();
                        if (lastTmpCellElement.getColumn() == tmpCellElement.getColumn() && lastTmpCellElement.getColumnSpan() == tmpCellElement.getColumnSpan() && ComparatorUtils.equals(lastTmpCellElement.getValue(), tmpCellElement.getValue())) {
                            isContainedCellPaintElement = true;
                            break;
                        }
                    }

                    CellPaintElement tmpCellPaintElement = ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D);
                    ((ReportPage) reportPageList.get(pageSepIndex)).addPaintElement(tmpCellPaintElement);
                    if (!isContainedCellPaintElement) {
                        lastRowCellElementList.add(new CellPaintElementAndCellElementForMerge(tmpCellElement, tmpCellPaintElement));
                    }
                }
            }
        }
        // Heights are appended after painting, because the positions above rely on the height the
        // page had before this band.
        pageRowHeightList.add(rowHeightList);
    }

    private synchronized void appendLargeCellElementListToCurrentPage(List cellElementList, DoubleList rowHeightList, boolean isDetail) {
        // Places a band taller than the remaining space row by row. Rows that fit are added to the
        // current page; a row that does not fit is cut across as many pages as it needs, each
        // remainder filled by a filler row. tmpRowIndex marks the first band row of the stretch
        // being painted, and tmpLastRowHeight the y where that stretch starts.
        double tmpLastRowHeight = currentGroupListPageAndHeight.getRowHeightList().toSum();
        int tmpRowIndex = 0;
        for (int i = 0; i < rowHeightList.size(); i++) {
            if (rowHeightList.get(i) > paperPaintHeight - currentGroupListPageAndHeight.getRowHeightList().toSum() - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()) {
                //if rowHeight large than pageRowHeight, it will cross over page in paint process
                if (currentGroupListPageAndHeight.getRowHeightList().size() > 0) {
                    for (int pageSepIndex = 0; pageSepIndex < currentGroupListPageAndHeight.getReportPageList().size(); pageSepIndex++) {
                        Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, 0, this.getPageSepIndexReportPaintColumnWidth(pageSepIndex), currentGroupListPageAndHeight.getRowHeightList().toSum());
                        for (int k = 0; k < cellElementList.size(); k++) {
                            CellElement tmpCellElement = (CellElement) cellElementList.get(k);
                            if (ReportUtils.intersects(this.columnSepIndexList.get(pageSepIndex), tmpRowIndex, this.columnSepIndexList.get(pageSepIndex + 1) - this.columnSepIndexList.get(pageSepIndex), currentGroupListPageAndHeight.getRowHeightList().size(), tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                                Rectangle2D paintRect2D = new Rectangle2D.Double(this.columnWidthList.getRangeValue(this.columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()), tmpLastRowHeight + rowHeightList.toRangeSum(tmpRowIndex, tmpCellElement.getRow()), this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()), rowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
                                Rectangle2D clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                                clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY() - paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());

                                ((ReportPage) currentGroupListPageAndHeight.getReportPageList().get(pageSepIndex)).addPaintElement(ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D));
                            }
                        }
                    }
                }
                tmpRowIndex = i;

                //over page cell
                double lastReportPageRowHeightSum = currentGroupListPageAndHeight.getRowHeightList().toSum();
                double oldCurrentRowHeight = rowHeightList.get(i);
                double currentRowHeight = oldCurrentRowHeight;
                int tmpCellPageCount = 0;
                double headerHeight = 0;
                // Example: printable height 1000, 900 used, a 50-high footer and a 400-high row
                // leave 50 of space. The row gets a 50-high filler on the old page, and the
                // remaining 350 goes to a new page with a 100-high header, where 850 is free, so
                // the loop ends.
                while (currentRowHeight > paperPaintHeight - currentGroupListPageAndHeight.getRowHeightList().toSum() - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()) {
                    //why need don't add headerHeight to paperPaintHeight when paint cell over page, because 'rowHeightList.toRangeSum(tmpCellElement.getRow(), i)' contain header height, actual paper height is 'paperPaintHeight + headerHeight', but if you add header height to 'rowHeightList.toRangeSum(tmpCellElement.getRow(), i)', you must subtract header height from paper paint height. this can get same result.
                    for (int pageSepIndex = 0; pageSepIndex < currentGroupListPageAndHeight.getReportPageList().size(); pageSepIndex++) {
                        // headerHeight stays 0 on the page where the row starts and takes the new
                        // page's header height once the row has been carried over, so clips start
                        // below that header.
                        if (currentRowHeight != oldCurrentRowHeight) {
                            headerHeight = currentGroupListPageAndHeight.getHeaderRowHeightList().toSum();
                        }
                        Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, headerHeight, this.getPageSepIndexReportPaintColumnWidth(pageSepIndex), paperPaintHeight - headerHeight - currentGroupListPageAndHeight.getFooterRowHeightList().toSum());
                        for (int k = 0; k < cellElementList.size(); k++) {
                            CellElement tmpCellElement = (CellElement) cellElementList.get(k);
                            if (ReportUtils.intersects(this.columnSepIndexList.get(pageSepIndex), tmpRowIndex, this.columnSepIndexList.get(pageSepIndex + 1) - this.columnSepIndexList.get(pageSepIndex), 1, tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {

                                Object value = tmpCellElement.getValue();
                                // Each page boundary crossing the cell is passed to the separator
                                // painter, which may then ask for more height, and the row is
                                // grown to match.
                                if (value instanceof SeparatorPainter) {
                                    ((SeparatorPainter) value).addSeparatorValue((tmpCellPageCount + 1) * (paperPaintHeight - headerHeight - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()) - lastReportPageRowHeightSum + headerHeight);
                                    //检查是否满足SeparatorPainter的OverPageCell所需的缺省值
                                    double preferredHeight = ((SeparatorPainter) value).analyzePreferredHeight(this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()));
                                    if (preferredHeight != 0) {
                                        if (tmpCellElement.getRowSpan() == 1) {
                                            rowHeightList.set(tmpCellElement.getRow(), Math.max(preferredHeight, rowHeightList.get(tmpCellElement.getRow())));
                                        } else {
                                            int lastRowIndex = tmpCellElement.getRow() + tmpCellElement.getRowSpan() - 1;
                                            rowHeightList.set(lastRowIndex, Math.max(preferredHeight - rowHeightList.toRangeSum(tmpCellElement.getRow(), lastRowIndex), rowHeightList.get(i)));
                                        }
                                    }
                                }

                                Rectangle2D paintRect2D = new Rectangle2D.Double(this.columnWidthList.getRangeValue(this.columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()), lastReportPageRowHeightSum + rowHeightList.toRangeSum(tmpCellElement.getRow(), i) - tmpCellPageCount * (paperPaintHeight - headerHeight - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()), this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()), rowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
                                Rectangle2D clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                                clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY() - paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());

                                ((ReportPage) currentGroupListPageAndHeight.getReportPageList().get(pageSepIndex)).addPaintElement(ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D));
                            }
                        }
                    }
                    // Height added by a separator painter during painting extends what is left of
                    // the row.
                    currentRowHeight += rowHeightList.get(i) - oldCurrentRowHeight;
                    oldCurrentRowHeight = rowHeightList.get(i);

                    // The rest of the current page is filled by one filler row, and that space is
                    // taken off what remains of the row.
                    currentRowHeight -= paperPaintHeight - currentGroupListPageAndHeight.getRowHeightList().toSum() - currentGroupListPageAndHeight.getFooterRowHeightList().toSum();
                    currentGroupListPageAndHeight.getRowHeightList().add(paperPaintHeight - currentGroupListPageAndHeight.getRowHeightList().toSum() - currentGroupListPageAndHeight.getFooterRowHeightList().toSum());
                    // The new page gets its header, and the old page is closed with the lagging
                    // footer sums.
                    currentGroupListPageAndHeight = generateReportPageAndRowHeightList(true);
                    if (isDetail) {
                        this.pageDetail_number = 1;
                    }

                    try {
                        this.calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
                    } catch (Exception e) {
                        ExpManager.printStackTrace(e);
                    }
                    groupListPageAndHeightList.add(currentGroupListPageAndHeight);
                    tmpCellPageCount++;
                }
                if (headerHeight == 0) {
                    headerHeight = currentGroupListPageAndHeight.getHeaderRowHeightList().toSum();
                }
                // The part of the row left over starts the new page's content, and the remaining
                // band rows are measured from there.
                if (currentRowHeight > 0) {
                    tmpLastRowHeight = currentRowHeight;
                    currentGroupListPageAndHeight.getRowHeightList().add(currentRowHeight);
                    for (int pageSepIndex = 0; pageSepIndex < currentGroupListPageAndHeight.getReportPageList().size(); pageSepIndex++) {
                        Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, headerHeight, this.getPageSepIndexReportPaintColumnWidth(pageSepIndex), currentGroupListPageAndHeight.getRowHeightList().toSum());
                        for (int k = 0; k < cellElementList.size(); k++) {
                            CellElement tmpCellElement = (CellElement) cellElementList.get(k);
                            if (ReportUtils.intersects(this.columnSepIndexList.get(pageSepIndex), tmpRowIndex, this.columnSepIndexList.get(pageSepIndex + 1) - this.columnSepIndexList.get(pageSepIndex), 1, tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                                Rectangle2D paintRect2D = new Rectangle2D.Double(this.columnWidthList.getRangeValue(this.columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()), rowHeightList.toRangeSum(tmpCellElement.getRow(), tmpRowIndex) - tmpCellPageCount * (paperPaintHeight - headerHeight - currentGroupListPageAndHeight.getFooterRowHeightList().toSum()) + lastReportPageRowHeightSum, this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()), rowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
                                Rectangle2D clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                                clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY() - paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());

                                ((ReportPage) currentGroupListPageAndHeight.getReportPageList().get(pageSepIndex)).addPaintElement(ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D));
                            }
                        }
                    }

                } else {
                    // The row ended exactly at a page boundary, so the following rows start at
                    // offset 0.
                    tmpLastRowHeight = 0;
                }
                tmpRowIndex++;
            } else {
                // Rows that fit only record their heights here; their cells are painted in one
                // pass when the page is left or at the end.
                currentGroupListPageAndHeight.getRowHeightList().add(rowHeightList.get(i));
            }
        }
        // Paints the cells of the last stretch of rows that landed on the current page.
        if (currentGroupListPageAndHeight.getRowHeightList().size() > 0) {
            for (int pageSepIndex = 0; pageSepIndex < currentGroupListPageAndHeight.getReportPageList().size(); pageSepIndex++) {
                Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, 0, this.getPageSepIndexReportPaintColumnWidth(pageSepIndex), currentGroupListPageAndHeight.getRowHeightList().toSum());
                for (int k = 0; k < cellElementList.size(); k++) {
                    CellElement tmpCellElement = (CellElement) cellElementList.get(k);
                    if (ReportUtils.intersects(this.columnSepIndexList.get(pageSepIndex), tmpRowIndex, this.columnSepIndexList.get(pageSepIndex + 1) - this.columnSepIndexList.get(pageSepIndex), currentGroupListPageAndHeight.getRowHeightList().size(), tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan())) {
                        Rectangle2D paintRect2D = new Rectangle2D.Double(this.columnWidthList.getRangeValue(this.columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()), tmpLastRowHeight + rowHeightList.toRangeSum(tmpRowIndex, tmpCellElement.getRow()), this.columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()), rowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
                        Rectangle2D clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                        clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY() - paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());
                        ((ReportPage) currentGroupListPageAndHeight.getReportPageList().get(pageSepIndex)).addPaintElement(ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D));
                    }
                }
            }
        }
    }

    public void makeupBlankRowDetailArea(GroupListPageAndHeight groupListPageAndHeight) {
        // With a fixed number of detail rows per page and blank make-up enabled, the last page is
        // padded with empty detail rows. Example: 10 rows per page with 7 on the last page adds 3
        // blank rows, each advancing $$detail_number.
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() > 0 && groupReportAttr.isMakeUpBlankDetailAreaOnLastPage() && groupListPageAndHeight.getDetailRowNumber() < groupReportAttr.getPageBreakAfterDetailRepeatTimes()) {
            for (int i = groupListPageAndHeight.getDetailRowNumber(); i < groupReportAttr.getPageBreakAfterDetailRepeatTimes(); i++) {
                this.detailSerialNumber++;
                try {
                    this.calculator.set("$$detail_number", new Integer(this.detailSerialNumber));
                } catch (Exception e) {
                    ExpManager.printStackTrace(e);
                }
                List detailElementList = new ArrayList();
                DoubleList detailRowHeightList;
                try {
                    detailRowHeightList = (DoubleList) this.defaultDetailRowHeightList.clone();
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    detailRowHeightList = defaultDetailRowHeightList;
                }
                for (int j = 0; j < this.orgDetailElementList.size(); j++) {
                    Object cellElementObj = this.orgDetailElementList.get(j);
                    CellElement cellElement = null;
                    if (cellElementObj instanceof GroupFormulColumnIndex) {
                        GroupFormulColumnIndex groupFormulColumnIndex = (GroupFormulColumnIndex) cellElementObj;
                        cellElement = groupFormulColumnIndex.getCellElement();
                    } else if (cellElementObj instanceof CellElement) {
                        cellElement = (CellElement) cellElementObj;
                    }
                    if (cellElement != null) {
                        // Formulas that mention $$detail_number keep their content, so the padding
                        // rows stay numbered; every other value becomes an empty string.
                        if (cellElement.getValue() instanceof Formula) {
                            String formulaContent = ((Formula) cellElement.getValue()).getContent();
                            if (formulaContent.indexOf("$$detail_number") == -1) {
                                cellElement.setValue("");
                            }
                        } else {
                            cellElement.setValue("");
                        }
                        // Blank cells would all be equal, so vertical merging is turned off for
                        // them.
                        cellElement.getCellGroupAttr().setMergeSameCellsVertically(false);
                        detailElementList.add(ReportHelper.cloneCellElementForPaint(this.calculator, cellElement));
                    }
                }

                if (this.groupReport.getReportSettings().isShrinkRowHeightToFitContent()) {
                    shrinkToFit(detailRowHeightList, detailElementList);
                }
                double remainHeight = this.paperPaintHeight - this.currentGroupListPageAndHeight.getRowHeightList().toSum() - this.currentGroupListPageAndHeight.getFooterRowHeightList().toSum();
                // A blank row that does not fit in the space left above the footer is skipped.
                if (detailRowHeightList.toSum() <= remainHeight) {
                    addCellElementListToReportPage(detailElementList, detailRowHeightList, true, true);
                }
            }
        }
    }

    public void applyCurrentPageReportPageRowHeightList(GroupListPageAndHeight groupListPageAndHeight, double curPaperPaintHeight) {
        // Every slice shares the page's row heights, since slices differ only in their columns.
        // Runs when a page is closed and once for the last page.
        List reportPageList = groupListPageAndHeight.getReportPageList();
        int reportPageCount = reportPageList.size();
        for (int pageSepIndex = 0; pageSepIndex < reportPageCount; pageSepIndex++) {
            ReportPage reportPage = (ReportPage) reportPageList.get(pageSepIndex);
            reportPage.setRowHeightArray(groupListPageAndHeight.getRowHeightList().toDoubleArray());
        }
    }

    /**
     * CellPaintElement 和 CellElement，是针对跨行合并而设
     */
    class CellPaintElementAndCellElementForMerge implements Cloneable, Serializable {

        /**
         * Cell whose paint element may be stretched downward. Its column, span and value are
         * compared with the cells of later rows.
         */
        private CellElement cellElement;

        /**
         * Paint element already added to a page; merging enlarges its paint and clip rectangles in
         * place.
         */
        private CellPaintElement cellPaintElement;

        public CellPaintElementAndCellElementForMerge(CellElement cellElement, CellPaintElement cellPaintElement) {
            this.setCellElement(cellElement);
            this.setCellPaintElement(cellPaintElement);
        }

        public CellPaintElement getCellPaintElement() {
            return cellPaintElement;
        }

        public void setCellPaintElement(CellPaintElement cellPaintElement) {
            this.cellPaintElement = cellPaintElement;
        }

        public CellElement getCellElement() {
            return cellElement;
        }

        public void setCellElement(CellElement cellElement) {
            this.cellElement = cellElement;
        }
    }

    class CellElementListAndHeightList {
        /**
         * Pair returned by the page header and footer builders: the band's evaluated, sorted cells
         * and its row heights.
         */
        private List cellElementList;

        private DoubleList rowHeightList;

        public CellElementListAndHeightList(List cellElementList, DoubleList rowHeightList) {
            this.cellElementList = cellElementList;
            this.rowHeightList = rowHeightList;
        }

        public List getCellElementList() {
            return cellElementList;
        }

        public void setCellElementList(List cellElementList) {
            this.cellElementList = cellElementList;
        }

        public DoubleList getRowHeightList() {
            return rowHeightList;
        }

        public void setRowHeightList(DoubleList rowHeightList) {
            this.rowHeightList = rowHeightList;
        }
    }


}
