/*
 * Converts executed reports into an Excel workbook using Apache POI's HSSF API and writes it to
 * the output stream held by the parent exporter. exportWorkBook and exportReport create one sheet
 * per report and pass each one to innerExportReport. That method sets print setup, margins, header
 * and footer, and column widths. It then writes the plain cell elements, the composite-block cells
 * and the floating shapes, text boxes, pictures and charts, and sets row heights last. Cell
 * styles, fonts and the data format are cached in instance fields, so equal report styles share
 * one workbook style. Neither export method closes the stream.
 */
package com.fr.report.io;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.PatternBackground;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportExportAttr;
import com.fr.report.ReportHF;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ChartReflectHelper;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.FloatElementExecuteHelper;
import com.fr.report.core.PNGImageIO;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.paint.TextSeparatorPainter;
import com.fr.report.painter.ImagePainter;
import com.fr.report.painter.TextBoxPainter;
import com.fr.report.painter.shape.LineShapePainter;
import com.fr.report.painter.shape.OvalShapePainter;
import com.fr.report.painter.shape.ShapePainter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.EscherGraphics;
import org.apache.poi.hssf.usermodel.EscherGraphics2d;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * Excel输出器。它将模版元素输出成Excel格式。
 */
public class ExcelExporter extends AbstractExporter {

	/**
	 * Workbook style used for every cell whose report style is null; it is built on first use from
	 * DefaultValues.DEFAULT_STYLE and then reused.
	 */
	private HSSFCellStyle defaultHSSFCellStyle = null;

	/**
	 * Maps each java.awt.Font already converted to its HSSFFont, so equal fonts do not create
	 * duplicate workbook fonts.
	 */
	private Hashtable hssfFontHash = new Hashtable();
	/**
	 * Maps each report Style already converted to its HSSFCellStyle; lookups compare keys with
	 * Style.equals.
	 */
	private Hashtable hssfCellStyleHash = new Hashtable();

	/**
	 * Data format table of the workbook, created lazily by getHSSFDataFormat.
	 */
	private HSSFDataFormat format = null;

	/**
	 * Factors that turn report column widths and row heights into sheet units. For example, a
	 * column of width 72 becomes 72 * 32 = 2304, and a row of height 20 becomes 20 * 15 = 300.
	 */
	private static final double AJUST_WIDTH = 32.0;
	private static final double AJUST_HEIGHT = 15.0;

	/**
	 * 构建Excel输出器。
	 *
	 * @param excelFilePath Excel文件名路径
	 * @throws IOException 有错误则抛出异常
	 */
	public ExcelExporter(String excelFilePath) throws IOException {
		// Opens a FileOutputStream on the path through the File constructor. A missing directory
		// or an unwritable file surfaces here as an IOException.
		this(new File(excelFilePath));
	}

	/**
	 * 构建Excel输出器。
	 *
	 * @param excelFile Excel文件
	 * @throws IOException 有错误则抛出异常
	 */
	public ExcelExporter(File excelFile) throws IOException {
		// The stream is created here, but the export methods never close it, so whoever calls this
		// constructor must close getOutputStream() afterwards.
		this(new FileOutputStream(excelFile));
	}

	/**
	 * 构建Excel输出器。
	 *
	 * @param outputStream 输出流
	 */
	public ExcelExporter(OutputStream outputStream) {
		super(outputStream);
	}

	/**
	 * 导出workBook。注意该方法仅负责输出，不负责关闭流。
	 *
	 * @param workBook 数据来源
	 * @throws Exception 错误
	 */
	public void exportWorkBook(WorkBook workBook) throws Exception {
		// All sheets go into this one workbook, which is serialised only once after the loop.
		HSSFWorkbook hssfWorkbook = new HSSFWorkbook();
		for (int i = 0; i < workBook.getReportCount(); i++) {
			// Each report is executed before export, so the sheet receives computed values rather
			// than template cells.
			Report report = workBook.getReport(i).execute();
			// A report with no cells gets a single empty cell at (0,0), so every sheet has at
			// least one row and cell.
			if (report.getCellElementCount() <= 0) {
			    //如果报表为空，加一个空的单元格
			    report.addCellElement(new CellElement(0, 0, ""));
			}
			HSSFSheet hssfSheet = hssfWorkbook.createSheet();
			// The name goes to the sheet just created, whose index is the sheet count minus one.
			// The index of the report in the workbook supplies the name.
			hssfWorkbook.setSheetName(hssfWorkbook.getNumberOfSheets() - 1, workBook.getSheetName(i), HSSFWorkbook.ENCODING_UTF_16);
			innerExportReport(report, hssfWorkbook, hssfSheet);
		}
		// Writing happens only after every sheet is filled. An exception part way through
		// therefore writes nothing to the stream.
		hssfWorkbook.write(this.getOutputStream());
	}

	/**
	 * 导出report。注意该方法仅负责输出，不负责关闭流。
	 *
	 * @param report 数据来源
	 * @throws Exception 错误
	 */
	public void exportReport(Report report) throws Exception {
		// A WorkBook is exported with one sheet per contained report instead of as a single sheet.
		if (report instanceof WorkBook) {
			exportWorkBook((WorkBook) report);
			return;
		}
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet hssfSheet = wb.createSheet();
		// A lone report always gets one sheet, with the fixed name "Sheet".
		wb.setSheetName(wb.getNumberOfSheets() - 1, "Sheet", HSSFWorkbook.ENCODING_UTF_16);
		innerExportReportExecute(report, wb, hssfSheet);
		wb.write(this.getOutputStream());
	}

	private void innerExportReportExecute(Report report, HSSFWorkbook wb, HSSFSheet hssfSheet) throws Exception {
		// Executes the report, then exports the result; exportWorkBook executes reports itself and
		// calls innerExportReport directly.
		innerExportReport(report.execute(), wb, hssfSheet);
	}

	private void innerExportReport(Report newReport, HSSFWorkbook wb, HSSFSheet hssfSheet) throws Exception {
		ReportSettings reportSettings = newReport.getReportSettings();
		// Width used for any column beyond the last one that receives an explicit width in the
		// loop below.
		hssfSheet.setDefaultColumnWidth((short) 9);

		// Collects the execute helpers of the floating elements. They supply each element's end
		// column, end row and end offsets used for the picture anchors further down.
		List floatElementExecuteHelperList = ReportHelper.calculateLastColRowAndFlowElementExecuteHelper(newReport);

		hssfSheet.setHorizontallyCenter(reportSettings.isHorizontalCenterOnPage());
		hssfSheet.setVerticallyCenter(reportSettings.isVerticalCenterOnPage());

		//freezepane
		if (newReport.getReportExportAttr() != null) {
			ReportExportAttr ra = newReport.getReportExportAttr();
			// A freeze pane is created only if the frozen column lies in 1..254 or the frozen row
			// lies in 1..65524. Math.max clamps the other coordinate to 0. For example, frozen
			// column 0 and frozen row 3 give createFreezePane(0, 3).
			if ((ra.getExcelFrozenColumn() > 0 && ra.getExcelFrozenColumn() < 255)
					|| (ra.getExcelFrozenRow() > 0 && ra.getExcelFrozenRow() < (65535 - 10))) {
				hssfSheet.createFreezePane(Math.max(0, ra.getExcelFrozenColumn()), Math.max(0, ra.getExcelFrozenRow()));
			}
		}

		//setup
		HSSFPrintSetup hssfPrintSetup = hssfSheet.getPrintSetup();
		hssfPrintSetup.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
		// Orientation 1 selects landscape and any other value selects portrait. Likewise, page
		// order 1 selects left-to-right below.
		if (reportSettings.getOrientation() == 1) {
			hssfPrintSetup.setLandscape(true);
		} else {
			hssfPrintSetup.setLandscape(false);
		}

		if (reportSettings.getPageOrder() == 1) {
			hssfPrintSetup.setLeftToRight(true);
		} else {
			hssfPrintSetup.setLeftToRight(false);
		}

		//margin
		Margin margin = reportSettings.getMargin();
		// The top and bottom sheet margins include the header and footer heights, so the header
		// and footer fit inside the printed margin. For example, a top margin of 0.75 with a
		// header height of 0.3 gives 1.05.
		hssfSheet.setMargin(HSSFSheet.TopMargin, margin.getTop() + reportSettings.getHeaderHeight());
		hssfSheet.setMargin(HSSFSheet.LeftMargin, margin.getLeft());
		hssfSheet.setMargin(HSSFSheet.BottomMargin, margin.getBottom() + reportSettings.getFooterHeight());
		hssfSheet.setMargin(HSSFSheet.RightMargin, margin.getRight());

		//header footer
		hssfPrintSetup.setHeaderMargin(reportSettings.getHeaderHeight());
		hssfPrintSetup.setFooterMargin(reportSettings.getFooterHeight());
		applyReportHFHeader(newReport.getHeader(0), hssfSheet.getHeader());
		applyReportHFFooter(newReport.getFooter(0), hssfSheet.getFooter());

		int cellElementCount = newReport.getCellElementCount();

		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(newReport);
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(newReport);
		int columnLastIndex = columnWidthList.getLastIndex();
		for (int i = 0; i <= columnLastIndex; i++) {
			// Sets every column from 0 up to the last index inclusive, scaling each report width
			// by AJUST_WIDTH and narrowing it to short.
			hssfSheet.setColumnWidth((short) i, (short) ((double) columnWidthList.get(i) * AJUST_WIDTH));
		}
		int rowLastIndex = rowHeightList.getLastIndex();

		HSSFRow hssfRow = null;
		HSSFPatriarch patriarch = hssfSheet.createDrawingPatriarch(); // one patriarch for all shapes on the sheet

		//单元格
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = newReport.getCellElement(i);
			int column = cellElement.getColumn();
			int row = cellElement.getRow();
			int columnSpan = cellElement.getColumnSpan();
			int rowSpan = cellElement.getRowSpan();

			// 循环创建cell
			for (int colIdx = column; colIdx < column + columnSpan; colIdx++) {
				for (int rowIdx = row; rowIdx < row + rowSpan; rowIdx++) {
					// Reuses the most recently created row while consecutive cells fall on the
					// same row number, and creates the row otherwise.
					if (hssfRow == null || hssfRow.getRowNum() != rowIdx) {
						hssfRow = hssfSheet.createRow((short) rowIdx);
					}
					HSSFCell hssfCell = hssfRow.createCell((short) colIdx);
					hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);

					// A null value is treated as an empty string, so it ends in the string branch.
					Object value = cellElement.getValue();
					if (value == null) {
						value = "";
					}
					if (value instanceof Number) {
						hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						hssfCell.setCellValue(((Number) value).doubleValue());
					} else if (value instanceof Formula) {
						String content = ((Formula) value).getContent();
						if (content != null) {
							// Content that begins with "=" is stripped and parsed as a formula. If
							// POI reads back a formula that differs, ignoring case, or if parsing
							// throws, the cell falls back to a string holding the original
							// content. For example, "=SUM(A1:A3)" is stored as the formula
							// SUM(A1:A3).
							if (content.startsWith("=")) {
								String formula = content.substring(1);
								try {
									hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
									hssfCell.setCellFormula(formula);
									// Compares POI's stored formula with the input to detect
									// formulas that POI has silently rewritten.
									if (!formula.equalsIgnoreCase(hssfCell.getCellFormula())) {
										hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
										hssfCell.setCellValue(content);
									}
								} catch (Exception exp) {
									hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
									hssfCell.setCellValue(content);
								}
							} else {
								// Formula content without a leading "=" has one prepended and is
								// set as the cell value.
								hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
								hssfCell.setCellValue("=" + content);
							}
						}
					} else if (value instanceof Boolean) {
						hssfCell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
						hssfCell.setCellValue(((Boolean) value).booleanValue());
					} else if (value instanceof TextSeparatorPainter) {
						String text = ((TextSeparatorPainter) value).getText();
						// Separator text, and below plain text and dates, that begins with "="
						// gets the formula cell type. All other text is written as a string. Dates
						// are written through toString, not as numeric dates.
						if (text != null && text.startsWith("=")) {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
							hssfCell.setCellValue(text);
						} else {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
							hssfCell.setCellValue(text);
						}
					} else if (value instanceof String || value instanceof Date) {
						String text = value.toString();
						if (text != null && text.startsWith("=")) {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
							hssfCell.setCellValue(text);
						} else {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
							hssfCell.setCellValue(text);
						}
					} else {
						// Painters and images are rendered to a PNG picture. The picture is
						// anchored from the top-left of the cell to the top-left of the cell just
						// past its span, so it covers the whole merged area.
						if (value instanceof Painter || value instanceof Image) {
							//图片
							HSSFClientAnchor hssfClientAnchor = new HSSFClientAnchor(0, 0, 0, 0, (short) column, row, (short) (column + columnSpan), row + rowSpan);
							if (value != null) {
								hssfClientAnchor.setAnchorType(2);
								if (value instanceof Image) {
									value = new ImagePainter((Image) value);
								}
								// The drawing size is the sum of the widths and heights of the
								// spanned columns and rows. For example, two columns of 72 and one
								// row of 20 give a size of 144 x 20.
								Dimension2D floatElementSize = new DoubleDimension2D(
										columnWidthList.getRangeValue(column, column + columnSpan),
										rowHeightList.getRangeValue(row, row + rowSpan)
								);
								// The bitmap is one pixel larger than the size in each direction,
								// so the truncation by the int cast does not clip the last pixel.
								BufferedImage bufferedImage = new BufferedImage((int) floatElementSize.getWidth() + 1, (int) floatElementSize.getHeight() + 1, BufferedImage.TYPE_INT_ARGB);
								Graphics2D g2d = bufferedImage.createGraphics();
								if (value instanceof Painter) {
									((Painter) value).paint(g2d, floatElementSize.getWidth(), floatElementSize.getHeight(), cellElement.getStyle());
								}
								// The pixels are complete once paint returns; the bitmap is then
								// encoded to PNG and added to the workbook, and its index is
								// passed to createPicture.
								bufferedImage.flush();
								g2d.dispose();

								//取得图片索引，并创建图片
								patriarch.createPicture(hssfClientAnchor, loadPicture(bufferedImage, wb));
							}
						} else {
							hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
							hssfCell.setCellValue(value.toString());
						}
					}
					hssfCell.setCellStyle(createHSSFCellStyle(wb, cellElement.getStyle()));
				}
			}

			//合并单元格
			if (rowSpan > 1 || columnSpan > 1) {
				// Merges the spanned rectangle, whose corners are inclusive. For example, a cell
				// at row 2, column 1 spanning 2 rows and 3 columns merges rows 2–3 and columns
				// 1–3.
				Region mergeRegion = new Region(row, (short) column, row + rowSpan - 1, (short) (column + columnSpan - 1));
				hssfSheet.addMergedRegion(mergeRegion);
			}
		}

		//组合块
		if (newReport instanceof CompositeReport) {
			CompositeReport compositeReport = (CompositeReport) newReport;
			int compositeElementSize = compositeReport.getCompositeElementCount();
			for (int i = 0; i < compositeElementSize; i++) {
				CompositeElement compositeElement = compositeReport.getCompositeElement(i);
				cellElementCount = compositeElement.getCellElementCount();
				for (int j = 0; j < cellElementCount; j++) {
					CellElement cellElement = compositeElement.getCellElement(j);
					// Positions of composite-block cells are relative to the block, so the block's
					// own row and column are added to get sheet coordinates.
					int column = cellElement.getColumn() + compositeElement.getColumn();
					int row = cellElement.getRow() + compositeElement.getRow();
					int columnSpan = cellElement.getColumnSpan();
					int rowSpan = cellElement.getRowSpan();

					// 循环创建cell
					for (int colIdx = column; colIdx < column + columnSpan; colIdx++) {
						for (int rowIdx = row; rowIdx < row + rowSpan; rowIdx++) {
							if (hssfRow == null || hssfRow.getRowNum() != rowIdx) {
								hssfRow = hssfSheet.createRow((short) rowIdx);
							}
							HSSFCell hssfCell = hssfRow.createCell((short) colIdx);
							hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);

							Object value = cellElement.getValue();
							if (value == null) {
								value = "";
							}
							// Inside composite blocks, a formula is written as its computed result
							// and not as an Excel formula. A null result becomes an empty string.
							if (value instanceof Formula) {
								value = ((Formula) value).getResult();
								if (value == null) {
									value = "";
								}
							}
							// Composite cells only distinguish numbers, booleans and everything
							// else. Painters and images here end up as their toString text.
							if (value instanceof Number) {
								hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
								hssfCell.setCellValue(((Number) value).doubleValue());
							} else if (value instanceof Boolean) {
								hssfCell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
								hssfCell.setCellValue(((Boolean) value).booleanValue());
							} else {
								hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
								hssfCell.setCellValue(value.toString());
							}
							hssfCell.setCellStyle(createHSSFCellStyle(wb, cellElement.getStyle()));
						}
					}

					//合并单元格
					if (rowSpan > 1 || columnSpan > 1) {
						Region mergeRegion = new Region(row, (short) column, row + rowSpan - 1, (short) (column + columnSpan - 1));
						hssfSheet.addMergedRegion(mergeRegion);
					}
				}
			}
		}

		//浮动元素
		for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
			FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper) floatElementExecuteHelperList.get(i);
			FloatElement floatElement = floatElementExecuteHelper.getFloatElement();
			// Builds the anchor of the floating element. The start and end offsets are scaled by
			// the width or height of the cell they fall in, so the offset becomes a fraction of
			// that cell. For example, a left distance of 36 in a column of width 72 gives dx1 = 36
			// * 1022 / 72 = 511. The end column and end row from the helper are exclusive, so one
			// is subtracted from each.
			Object value = floatElement.getValue();

			HSSFClientAnchor hssfClientAnchor = new HSSFClientAnchor(
					(int) (floatElement.getLeftDistance() * 1022.0D / columnWidthList.get(floatElement.getColumn())),
					(int) (floatElement.getTopDistance() * 255.0D / rowHeightList.get(floatElement.getRow())),
					(int) (floatElementExecuteHelper.getEndLeftDistance() * 1022.0D / columnWidthList.get(floatElementExecuteHelper.getEndColumn() - 1)),
					(int) (floatElementExecuteHelper.getEndTopDistance() * 255.0D / rowHeightList.get(floatElementExecuteHelper.getEndRow() - 1)),
					(short) floatElement.getColumn(),
					(int) floatElement.getRow(),
					(short) (floatElementExecuteHelper.getEndColumn() - 1),
					(int) (floatElementExecuteHelper.getEndRow() - 1));

			// Shapes are drawn as native vector drawings inside a shape group. If the element has
			// no style, the default style from FRContext is used.
			if (value instanceof ShapePainter) {
				ShapePainter shapePainter = (ShapePainter) value;
				Style style = floatElement.getStyle();
				if (style == null) {
					FRContext frContext = FRContext.getFRContext();
					style = frContext.getDefaultValues().getStyle();
				}
				HSSFShapeGroup group = patriarch.createGroup(hssfClientAnchor);

				// Ratio of the anchor's height in points to the group's vertical coordinate span.
				// EscherGraphics uses it to convert sizes, such as font heights, into group
				// coordinates.
				float verticalPointsPerPixel = hssfClientAnchor.getAnchorHeightInPoints(hssfSheet) / Math.abs(group.getY2() - group.getY1());
				EscherGraphics g = new EscherGraphics(group, wb, Color.black, verticalPointsPerPixel);
				EscherGraphics2d g2d = new EscherGraphics2d(g);

				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				if (shapePainter instanceof LineShapePainter) {
					LineShapePainter lineShapePainter = (LineShapePainter) shapePainter;
					g2d.setPaint(style.getFRFont().getForeground());
					// A positive-arrow line runs from the bottom-left to the top-right of the
					// group. Any other line runs from the top-left to the bottom-right.
					if (lineShapePainter.isPositiveArrow()) {
						g2d.drawLine(group.getX1(), group.getY2(), group.getX2(), group.getY1());
					} else {
						g2d.drawLine(group.getX1(), group.getY1(), group.getX2(), group.getY2());
					}
				} else if (shapePainter instanceof OvalShapePainter) {
					// Ovals and other shapes are first filled with the background paint and then
					// outlined in the font's foreground colour. The order matters because the
					// outline is drawn on top of the fill.
					applyBackgroundToGraphic2d(g2d, style.getBackground());
					g2d.fillOval(group.getX1(), group.getY1(), group.getX2() - group.getX1(), group.getY2() - group.getY1());
					g2d.setPaint(style.getFRFont().getForeground());
					g2d.drawOval(group.getX1(), group.getY1(), group.getX2() - group.getX1(), group.getY2() - group.getY1());
				} else {
					applyBackgroundToGraphic2d(g2d, style.getBackground());
					g2d.fillRect(group.getX1(), group.getY1(), group.getX2() - group.getX1(), group.getY2() - group.getY1());
					g2d.setPaint(style.getFRFont().getForeground());
					g2d.drawRect(group.getX1(), group.getY1(), group.getX2() - group.getX1(), group.getY2() - group.getY1());
				}

				g2d.dispose();
			} else if (value instanceof TextBoxPainter) {
				TextBoxPainter textBoxPainter = (TextBoxPainter) value;
				HSSFTextbox textbox = patriarch.createTextbox(hssfClientAnchor);
				// A text box has a white fill unless its background is a ColorBackground. The text
				// uses the box's own font, converted through the shared font cache.
				Color fillColor = Color.white;
				Background background = textBoxPainter.getBackground();
				if (background != null && background instanceof ColorBackground) {
					fillColor = ((ColorBackground) background).getColor();
				}
				textbox.setFillColor(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
				HSSFRichTextString hssfRichTextString = new HSSFRichTextString(textBoxPainter.getText());
				hssfRichTextString.applyFont(createHSFFFont(wb, textBoxPainter.getFRFont()));
				textbox.setString(hssfRichTextString);
			} else if (value instanceof ImagePainter) {
				ImagePainter imagePainter = (ImagePainter) value;
				Image image = imagePainter.getImage();
				if (image != null) {
					// A floating image is added as a PNG converted from the AWT image. An element
					// whose image is null adds nothing.
					hssfClientAnchor.setAnchorType(2);
					//取得图片索引，并创建图片
					patriarch.createPicture(hssfClientAnchor, loadPicture(convertToBufferedImage(image), wb));
				}
			} else if (ChartReflectHelper.instanceofChart(value)) {
                Painter chartP = (Painter)value;
                if(chartP != null){
                    hssfClientAnchor.setAnchorType(2);
                    // Charts are rendered at the float element's own size, not at the size of the
                    // cells under the anchor.
                    Dimension2D floatElementSize = floatElement.getSize();
                    BufferedImage bufferedImage = new BufferedImage((int) floatElementSize.getWidth() + 1, (int) floatElementSize.getHeight() + 1, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2d = bufferedImage.createGraphics();
                    chartP.paint(g2d, floatElementSize.getWidth(), floatElementSize.getHeight(), floatElement.getStyle());
                    bufferedImage.flush();
                    g2d.dispose();

                    //取得图片索引，并创建图片
                    patriarch.createPicture(hssfClientAnchor, loadPicture(bufferedImage, wb));
                }
            }


		}


		// temp for height
		for (int i = 0; i <= rowLastIndex; i++) {
			// Applies each row height from 0 up to the last row index, scaling it by AJUST_HEIGHT.
			hssfRow = hssfSheet.createRow((short) i);
			hssfRow.setHeight((short) ((double) rowHeightList.get(i) * AJUST_HEIGHT));
		}

		// Rows up to 200 past the report's last row that do not exist yet are created with heights
		// from the row height list, so the sheet carries the report's row heights beyond its
		// content.
		int lastRow = newReport.getLastRow() + 200;
		for (int i = 0; i < lastRow; i++) {
			HSSFRow tmpHSSFRow = hssfSheet.getRow(i);
			if (tmpHSSFRow == null) {
				tmpHSSFRow = hssfSheet.createRow((short) i);
				tmpHSSFRow.setHeight((short) ((double) rowHeightList.get(i) * AJUST_HEIGHT));
			}
		}
	}

	private void applyReportHFHeader(ReportHF reportHF, HSSFHeader header) {
		// Each of the three sections is built separately; POI supplies the codes for date, time,
		// page number and page count, and the same codes serve the footer below.
		header.setLeft(createHFString(reportHF.getLeftList(), header.date(), header.time(), header.page(), header.numPages()));
		header.setCenter(createHFString(reportHF.getCenterList(), header.date(), header.time(), header.page(), header.numPages()));
		header.setRight(createHFString(reportHF.getRightList(), header.date(), header.time(), header.page(), header.numPages()));
	}

	private void applyReportHFFooter(ReportHF reportHF, HSSFFooter footer) {
		footer.setLeft(createHFString(reportHF.getLeftList(), footer.date(), footer.time(), footer.page(), footer.numPages()));
		footer.setCenter(createHFString(reportHF.getCenterList(), footer.date(), footer.time(), footer.page(), footer.numPages()));
		footer.setRight(createHFString(reportHF.getRightList(), footer.date(), footer.time(), footer.page(), footer.numPages()));
	}

	private String createHFString(List list, String date, String time, String pageNumber, String numberOfPages) {
		StringBuffer hfBuf = new StringBuffer();
		// Only TextHFElement instances contribute. Each one writes its font name and style code,
		// its font size code and a space, followed by content chosen by the element's exact class.
		for (int i = 0; i < list.size(); i++) {
			HFElement hfElement = (HFElement) list.get(i);
			if (hfElement instanceof TextHFElement) {
				FRFont frFont = ((TextHFElement) hfElement).getFRFont();
				String fontStyle = "";
				// Maps AWT style bits to the style names used in header codes. Any other
				// combination gives an empty style name.
				if (frFont.getStyle() == Font.PLAIN) {
					fontStyle = "Plain";
				} else if (frFont.getStyle() == Font.BOLD) {
					fontStyle = "Bold";
				} else if (frFont.getStyle() == Font.ITALIC) {
					fontStyle = "Italic";
				} else if (frFont.getStyle() == (Font.BOLD | Font.ITALIC)) {
					fontStyle = "Bold Italic";
				}
				hfBuf.append(HSSFHeader.font(frFont.getName(), fontStyle));
				hfBuf.append(HSSFHeader.fontSize((short) frFont.getSize()));
				hfBuf.append(" ");
				// Compares exact runtime classes, not instanceof, so a subclass does not match its
				// parent's branch. Each Class object is loaded on first use and cached in the
				// static fields. A NewLineHFElement matches but adds nothing.
				if (hfElement.getClass().equals(ExcelExporter.textHFElementClass == null ? (ExcelExporter.textHFElementClass = loadClass("com.fr.report.core.headerfooter.TextHFElement")) : ExcelExporter.textHFElementClass)) {
					hfBuf.append(((TextHFElement) hfElement).getText());
				} else if (hfElement.getClass().equals(ExcelExporter.dateHFElementClass == null ? (ExcelExporter.dateHFElementClass = loadClass("com.fr.report.core.headerfooter.DateHFElement")) : ExcelExporter.dateHFElementClass)) {
					hfBuf.append(date);
				} else if (hfElement.getClass().equals(ExcelExporter.timeHFElementClass == null ? (ExcelExporter.timeHFElementClass = loadClass("com.fr.report.core.headerfooter.TimeHFElement")) : ExcelExporter.timeHFElementClass)) {
					hfBuf.append(time);
				} else if (hfElement.getClass().equals(ExcelExporter.pageNumberHFElementClass == null ? (ExcelExporter.pageNumberHFElementClass = loadClass("com.fr.report.core.headerfooter.PageNumberHFElement")) : ExcelExporter.pageNumberHFElementClass)) {
					hfBuf.append(pageNumber);
				} else if (hfElement.getClass().equals(ExcelExporter.numberOfPageHFElementClass == null ? (ExcelExporter.numberOfPageHFElementClass = loadClass("com.fr.report.core.headerfooter.NumberOfPageHFElement")) : ExcelExporter.numberOfPageHFElementClass)) {
					hfBuf.append(numberOfPages);
				} else if (hfElement.getClass().equals(ExcelExporter.newLineHFElementClass == null ? (ExcelExporter.newLineHFElementClass = loadClass("com.fr.report.core.headerfooter.NewLineHFElement")) : ExcelExporter.newLineHFElementClass)) {
				}
			}
		}
		return hfBuf.toString();
	}

	private HSSFCellStyle createHSSFCellStyle(HSSFWorkbook wb, Style style) {
		// A null style always maps to the single shared default cell style.
		if (style == null) {
			if (defaultHSSFCellStyle == null) {
				defaultHSSFCellStyle = wb.createCellStyle();
				executeHSSFCellStyle(wb, defaultHSSFCellStyle, DefaultValues.DEFAULT_STYLE);
			}
			return defaultHSSFCellStyle;
		}

		HSSFCellStyle hssfCellStyle = null;
		Enumeration keys = hssfCellStyleHash.keys();
		Object nextObj;
		// Scans every cached key with Style.equals. This finds an equal style even when its
		// hashCode would not match.
		while (keys.hasMoreElements()) {
			nextObj = keys.nextElement();
			if (style.equals(nextObj)) {
				hssfCellStyle = (HSSFCellStyle) hssfCellStyleHash.get(nextObj);
				break;
			}
		}

		// A style not seen before gets a new workbook style, which is cached under the report
		// style, so later equal styles reuse it.
		if (hssfCellStyle == null) {
			hssfCellStyle = wb.createCellStyle();
			executeHSSFCellStyle(wb, hssfCellStyle, style);
			hssfCellStyleHash.put(style, hssfCellStyle);
		}
		return hssfCellStyle;
	}

	private void executeHSSFCellStyle(HSSFWorkbook wb, HSSFCellStyle hssfCellStyle, Style style) {
		// Only DecimalFormat and SimpleDateFormat carry over; their pattern is registered in the
		// data format table and its index is stored. Other Format types leave the style's default
		// format.
		Format format = style.getFormat();
		if (format != null) {
			if (format instanceof DecimalFormat) {
				hssfCellStyle.setDataFormat(getHSSFDataFormat(wb).getFormat(((DecimalFormat) format).toPattern()));
			} else if (format instanceof SimpleDateFormat) {
				hssfCellStyle.setDataFormat(getHSSFDataFormat(wb).getFormat(((SimpleDateFormat) format).toPattern()));
			}
		}

		HSSFFont hssfFont = createHSFFFont(wb, style.getFRFont());
		if (hssfFont != null) {
			hssfCellStyle.setFont(hssfFont);
		}

		hssfCellStyle.setBorderTop(getMapHSSFBorder(style.getBorderTop()));
		hssfCellStyle.setTopBorderColor(getNearestColor(style.getBorderTopColor()).getIndex());
		hssfCellStyle.setBorderLeft(getMapHSSFBorder(style.getBorderLeft()));
		hssfCellStyle.setLeftBorderColor(getNearestColor(style.getBorderLeftColor()).getIndex());
		hssfCellStyle.setBorderBottom(getMapHSSFBorder(style.getBorderBottom()));
		hssfCellStyle.setBottomBorderColor(getNearestColor(style.getBorderBottomColor()).getIndex());
		hssfCellStyle.setBorderRight(getMapHSSFBorder(style.getBorderRight()));
		hssfCellStyle.setRightBorderColor(getNearestColor(style.getBorderRightColor()).getIndex());
		// Text wraps only when the text style is TextStyle_WrapText. The report rotation is cast
		// to short unchanged.
		hssfCellStyle.setWrapText(style.getTextStyle() == Style.TextStyle_WrapText);
		hssfCellStyle.setRotation((short) style.getRotation());
		// Horizontal values 2, 0 and 4 map to left, center and right, and vertical values 1, 0 and
		// 3 map to top, center and bottom. Any other value keeps POI's default alignment.
		if (style.getHorizontalAlignment() == 2) {
			hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		} else if (style.getHorizontalAlignment() == 0) {
			hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		} else if (style.getHorizontalAlignment() == 4) {
			hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		}
		if (style.getVerticalAlignment() == 1) {
			hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		} else if (style.getVerticalAlignment() == 0) {
			hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		} else if (style.getVerticalAlignment() == 3) {
			hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
		}

		Background background = style.getBackground();
		if (background != null) {
			if (background instanceof ColorBackground) {
				ColorBackground colorBackground = (ColorBackground) background;
				// A colour background becomes a solid fill; the nearest palette colour is used for
				// both the foreground and the background.
				hssfCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
				hssfCellStyle.setFillForegroundColor(getNearestColor(colorBackground.getColor()).getIndex());
				hssfCellStyle.setFillBackgroundColor(getNearestColor(colorBackground.getColor()).getIndex());
			} else if (background instanceof PatternBackground) {
				PatternBackground patternBackground = (PatternBackground) background;
				// A pattern background uses fill pattern 16, with the nearest palette colours for
				// its foreground and background.
				hssfCellStyle.setFillPattern((short) 16);
				hssfCellStyle.setFillBackgroundColor(getNearestColor(patternBackground.getBackground()).getIndex());
				hssfCellStyle.setFillForegroundColor(getNearestColor(patternBackground.getForeground()).getIndex());
			}
		}
	}

	private HSSFFont createHSFFFont(HSSFWorkbook wb, Font font) {
		// A null font yields null, and executeHSSFCellStyle then leaves the style's font
		// unchanged.
		if (font == null) {
			return null;
		}

		HSSFFont hssfFont = null;
		Enumeration keys = hssfFontHash.keys();
		Object nextObj;
		// Looks for an equal cached font with Font.equals. On a hit, the attributes below are
		// still written again onto the cached HSSFFont.
		while (keys.hasMoreElements()) {
			nextObj = keys.nextElement();
			if (font.equals(nextObj)) {
				hssfFont = (HSSFFont) hssfFontHash.get(nextObj);
				break;
			}
		}

		if (hssfFont == null) {
			hssfFont = wb.createFont();
			hssfFontHash.put(font, hssfFont);
		}

		// Font height is the point size times 15; for example, a 12-point font gives 180.
		hssfFont.setFontHeight((short) (font.getSize() * 15));
		hssfFont.setFontName(font.getName());

		if (font.isBold()) {
			hssfFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		} else {
			hssfFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
		}

		if (font.isItalic()) {
			hssfFont.setItalic(true);
		} else {
			hssfFont.setItalic(false);
		}

		// Colour, strikeout and underline exist only on FRFont; for a plain AWT Font they keep
		// POI's defaults.
		if (font instanceof FRFont) {
			FRFont frFont = (FRFont) font;
			Color foreground = frFont.getForeground();
			hssfFont.setColor(getNearestColor(foreground).getIndex());

			if (frFont.isStrikethrough()) {
				hssfFont.setStrikeout(true);
			}

			// Underline thickness 0, 1 and 2 map to none, single and double. Any other size leaves
			// the underline unchanged.
			int underLineSize = GraphHelper.getLineStyleSize(frFont.getUnderline());
			if (underLineSize == 0) {
				hssfFont.setUnderline(HSSFFont.U_NONE);
			} else if (underLineSize == 1) {
				hssfFont.setUnderline(HSSFFont.U_SINGLE);
			} else if (underLineSize == 2) {
				hssfFont.setUnderline(HSSFFont.U_DOUBLE);
			}
		}
		return hssfFont;
	}

	private HSSFDataFormat getHSSFDataFormat(HSSFWorkbook wb) {
		// Created once per exporter from the first workbook passed in and reused for all later
		// calls.
		if (format == null) {
			format = wb.createDataFormat();
		}
		return format;
	}

	/**
	 * 绘制图片时，先将图片绘制到图片画布上，然后再转成byte[]类型
	 */
	private int loadPicture(BufferedImage bufferedImage, HSSFWorkbook wb) throws IOException {
		ByteArrayOutputStream bos = null;
		try {
			// Encodes the bitmap as PNG in memory and adds the bytes to the workbook. The returned
			// picture index is what patriarch.createPicture expects.
			bos = new ByteArrayOutputStream();
			PNGImageIO.write(bufferedImage, "png", bos);
			return wb.addPicture(bos.toByteArray(), HSSFWorkbook.PICTURE_TYPE_PNG);
		} finally {
			if (bos != null) {
				bos.flush();
				bos.close();
			}
		}
	}

	/**
	 * 将Image对象转换成BufferedImage对象
	 *
	 * @param image image
	 * @return BufferedImage
	 */
	private BufferedImage convertToBufferedImage(Image image) {
		// A BufferedImage is returned unchanged, without copying.
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		// Waits for the image to finish loading; getWidth(null) and getHeight(null) return -1
		// while an AWT image is still loading.
		GraphHelper.waitForImage(image);

		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		bufferedImage.flush();
		g2d.dispose();

		return bufferedImage;
	}

	/**
	 * 求出最接近的颜色(一个简单的算法)
	 */
	private HSSFColor getNearestColor(Color awtColor) {
		HSSFColor color = null;
		Map triplets = HSSFColor.getTripletHash();
		if (triplets == null) {
			return color;
		}

		Collection keys = triplets.keySet();
		// The starting minimum of 999 exceeds the largest possible distance, 3 * 255 = 765, so the
		// first palette entry always becomes the current best match.
		int minDiff = 999;
		if (keys != null && keys.size() > 0) {
			Object key;
			HSSFColor crtColor;
			short[] rgb;
			int diff;
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				key = it.next();
				crtColor = (HSSFColor) triplets.get(key);
				rgb = crtColor.getTriplet();
				// Distance is the sum of the absolute RGB differences. For example, (250,10,10)
				// against (255,0,0) gives 5 + 10 + 10 = 25. The first entry with the smallest
				// distance wins.
				diff = Math.abs(rgb[0] - awtColor.getRed()) +
						Math.abs(rgb[1] - awtColor.getGreen()) +
						Math.abs(rgb[2] - awtColor.getBlue());
				if (diff < minDiff) {
					minDiff = diff;
					color = crtColor;
				}
			}
		}
		return color;
	}

	private short getMapHSSFBorder(int border) {
		// Border codes 1 to 13 pass through unchanged, and every other value, including 0 and
		// negatives, becomes 0.
		if (border == 1) {
			return 1;
		} else if (border == 2) {
			return 2;
		} else if (border == 3) {
			return 3;
		} else if (border == 4) {
			return 4;
		} else if (border == 5) {
			return 5;
		} else if (border == 6) {
			return 6;
		} else if (border == 7) {
			return 7;
		} else if (border == 8) {
			return 8;
		} else if (border == 9) {
			return 9;
		} else if (border == 10) {
			return 10;
		} else if (border == 11) {
			return 11;
		} else if (border == 12) {
			return 12;
		} else if (border == 13) {
			return 13;
		}
		return 0;
	}

	private void applyBackgroundToGraphic2d(EscherGraphics2d g2d, Background background) {
		// A null background clears the paint, a colour background uses its colour, and every other
		// background kind fills white.
		if (background == null) {
			g2d.setPaint(null);
		} else if (background instanceof ColorBackground) {
			ColorBackground colorBackground = (ColorBackground) background;
			g2d.setPaint(colorBackground.getColor());
		} else {
			g2d.setPaint(Color.white);
		}
	}

	/**
	 * Class objects used by createHFString for its exact-class comparisons, each loaded on first
	 * use.
	 */
	static Class textHFElementClass;
	static Class dateHFElementClass;
	static Class timeHFElementClass;
	static Class pageNumberHFElementClass;
	static Class numberOfPageHFElementClass;
	static Class newLineHFElementClass;

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError carrying the same message, so
	 * callers need no checked-exception handling.
	 */
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
