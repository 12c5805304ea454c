package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * Excel输入器。它把一个Excel(.xls)文件读成WorkBook，每个Excel表成为一个同名的WorkSheet：
 * 单元格的值、格式、合并单元格、列宽和行高，与ExcelExporter写出的对应。
 */
public class ExcelImporter extends AbstractImporter {

	/**
	 * The factors ExcelExporter multiplies column widths and row heights by.
	 */
	private static final double AJUST_WIDTH = 32.0;
	/**
	 * A row height of 300 becomes 20, and a column width of 2048 becomes 64.
	 */
	private static final double AJUST_HEIGHT = 15.0;

	/**
	 * 构建Excel输入器。文件在这里打开，不存在的文件在这里就失败。
	 *
	 * @param excelFile Excel文件
	 * @throws FileNotFoundException 文件不存在
	 */
	public ExcelImporter(File excelFile) throws FileNotFoundException {
		this(new FileInputStream(excelFile));
	}

	/**
	 * 构建Excel输入器。
	 *
	 * @param inputStream 输入流
	 */
	public ExcelImporter(InputStream inputStream) {
		super(inputStream);
	}

	/**
	 * 读入整个Excel文件，并关闭输入流。
	 *
	 * @return 每个Excel表一个WorkSheet的WorkBook
	 * @throws Exception 读不了文件
	 */
	public WorkBook generateWorkBook() throws Exception {
		HSSFWorkbook hssfWorkbook;
		// The stream is closed even when parsing fails, so generateWorkBook can run only once per
		// importer.
		try {
			hssfWorkbook = new HSSFWorkbook(getInputStream());
		} finally {
			getInputStream().close();
		}

		WorkBook workBook = new WorkBook();
		// Sheets keep their Excel order, and each sheet's name becomes its report's name.
		for (int i = 0; i < hssfWorkbook.getNumberOfSheets(); i++) {
			workBook.addReport(hssfWorkbook.getSheetName(i), innerImportSheet(hssfWorkbook, hssfWorkbook.getSheetAt(i)));
		}
		return workBook;
	}

	private WorkSheet innerImportSheet(HSSFWorkbook hssfWorkbook, HSSFSheet hssfSheet) throws CloneNotSupportedException {
		WorkSheet workSheet = new WorkSheet();

		// Merged regions, keyed by their top-left "row,column"; the other cells of a region are
		// covered by that cell and are not read.
		Map regionMap = new HashMap();
		// The top-left cell is left out of coveredMap so that it is still read. The comma in the
		// key keeps "1,11" and "11,1" apart.
		Map coveredMap = new HashMap();
		for (int i = 0; i < hssfSheet.getNumMergedRegions(); i++) {
			Region region = hssfSheet.getMergedRegionAt(i);
			regionMap.put(region.getRowFrom() + "," + region.getColumnFrom(), region);
			for (int r = region.getRowFrom(); r <= region.getRowTo(); r++) {
				for (int c = region.getColumnFrom(); c <= region.getColumnTo(); c++) {
					if (r != region.getRowFrom() || c != region.getColumnFrom()) {
						coveredMap.put(r + "," + c, region);
					}
				}
			}
		}

		// One Style per Excel cell style, cloned for each cell so that cells never share one.
		Map styleMap = new HashMap();
		// Stays -1 for a sheet without cells, and then no column width is set.
		int lastColumn = -1;
		Iterator rowIterator = hssfSheet.rowIterator();
		while (rowIterator.hasNext()) {
			HSSFRow hssfRow = (HSSFRow) rowIterator.next();
			int row = hssfRow.getRowNum();
			// Rows that have no HSSFRow keep the sheet's default height.
			workSheet.setRowHeight(row, hssfRow.getHeight() / AJUST_HEIGHT);

			Iterator cellIterator = hssfRow.cellIterator();
			while (cellIterator.hasNext()) {
				HSSFCell hssfCell = (HSSFCell) cellIterator.next();
				int column = hssfCell.getCellNum();
				lastColumn = Math.max(lastColumn, column);
				// Covered cells are skipped even if they hold a value.
				if (coveredMap.containsKey(row + "," + column)) {
					continue;
				}

				int columnSpan = 1;
				int rowSpan = 1;
				// A region whose top-left cell has no HSSFCell produces no cell element at all.
				Region region = (Region) regionMap.get(row + "," + column);
				if (region != null) {
					columnSpan = region.getColumnTo() - region.getColumnFrom() + 1;
					rowSpan = region.getRowTo() - region.getRowFrom() + 1;
					// This widens lastColumn to the region's right edge, so its columns get widths
					// even without cells there.
					lastColumn = Math.max(lastColumn, region.getColumnTo());
				}

				CellElement cellElement = new CellElement(column, row, columnSpan, rowSpan, readValue(hssfCell));
				HSSFCellStyle hssfCellStyle = hssfCell.getCellStyle();
				// Cells that share an Excel style index build their Style only once.
				Short styleKey = new Short(hssfCellStyle.getIndex());
				Style style = (Style) styleMap.get(styleKey);
				if (style == null) {
					style = createStyle(hssfWorkbook, hssfCellStyle);
					styleMap.put(styleKey, style);
				}
				// Each cell gets its own clone, so editing one cell's style cannot change another
				// cell.
				cellElement.setStyle((Style) style.clone());
				workSheet.addCellElement(cellElement, true);
			}
		}

		// Every column from 0 to the last used one gets a width, including empty columns in
		// between.
		for (int c = 0; c <= lastColumn; c++) {
			workSheet.setColumnWidth(c, hssfSheet.getColumnWidth((short) c) / AJUST_WIDTH);
		}
		return workSheet;
	}

	/**
	 * The value of a cell: a Number (an Integer when it is whole), a Date for a date-formatted
	 * number, a String, a Boolean, or a Formula. A formula cell holding a text instead of a formula
	 * (how ExcelExporter stores "=..." texts) becomes a Formula of that text, any other formula
	 * cell a Formula of "=" and its formula. A blank cell has no value.
	 */
	private Object readValue(HSSFCell hssfCell) {
		switch (hssfCell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			// The date check comes first, because a date is stored as a formatted number.
			if (HSSFDateUtil.isCellDateFormatted(hssfCell)) {
				return hssfCell.getDateCellValue();
			}
			double number = hssfCell.getNumericCellValue();
			// 3.0 gives Integer 3, 3.5 gives a Double, and 3e10 stays a Double because it is
			// outside int range.
			if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
				return new Integer((int) number);
			}
			return new Double(number);
		case HSSFCell.CELL_TYPE_STRING:
			return hssfCell.getRichStringCellValue().getString();
		case HSSFCell.CELL_TYPE_BOOLEAN:
			return Boolean.valueOf(hssfCell.getBooleanCellValue());
		case HSSFCell.CELL_TYPE_FORMULA:
			String text = hssfCell.getRichStringCellValue().getString();
			// A non-empty string result means ExcelExporter stored the text itself.
			if (text != null && text.length() > 0) {
				return new Formula(text);
			}
			return new Formula("=" + hssfCell.getCellFormula());
		// Blank and error cells both give null.
		default:
			return null;
		}
	}

	/**
	 * The report style of an Excel cell style, the reverse of ExcelExporter's mapping: borders 1 to
	 * 13 as they are, alignments left/center/right to 2/0/4 and top/center/bottom to 1/0/3, font
	 * height / 15 as the size, a solid fill as a colour background, and the number format as a
	 * DecimalFormat or, for a date format, a SimpleDateFormat.
	 */
	private Style createStyle(HSSFWorkbook hssfWorkbook, HSSFCellStyle hssfCellStyle) {
		HSSFPalette palette = hssfWorkbook.getCustomPalette();
		Style style = new Style();

		style.setFormat(createFormat(hssfWorkbook, hssfCellStyle.getDataFormat()));
		style.setFRFont(createFRFont(palette, hssfWorkbook.getFontAt(hssfCellStyle.getFontIndex())));

		// Border styles are copied unchanged. An automatic border colour, which has no palette
		// entry, becomes black.
		style.setBorderTop(hssfCellStyle.getBorderTop());
		style.setBorderTopColor(getColor(palette, hssfCellStyle.getTopBorderColor(), Color.black));
		style.setBorderLeft(hssfCellStyle.getBorderLeft());
		style.setBorderLeftColor(getColor(palette, hssfCellStyle.getLeftBorderColor(), Color.black));
		style.setBorderBottom(hssfCellStyle.getBorderBottom());
		style.setBorderBottomColor(getColor(palette, hssfCellStyle.getBottomBorderColor(), Color.black));
		style.setBorderRight(hssfCellStyle.getBorderRight());
		style.setBorderRightColor(getColor(palette, hssfCellStyle.getRightBorderColor(), Color.black));

		style.setWrapText(hssfCellStyle.getWrapText());
		style.setRotation(hssfCellStyle.getRotation());

		// General, justify and fill alignments match none of these branches and keep the Style
		// default.
		if (hssfCellStyle.getAlignment() == HSSFCellStyle.ALIGN_LEFT) {
			style.setHorizontalAlignment(2);
		} else if (hssfCellStyle.getAlignment() == HSSFCellStyle.ALIGN_CENTER) {
			style.setHorizontalAlignment(0);
		} else if (hssfCellStyle.getAlignment() == HSSFCellStyle.ALIGN_RIGHT) {
			style.setHorizontalAlignment(4);
		}
		// Vertical justify likewise keeps the default.
		if (hssfCellStyle.getVerticalAlignment() == HSSFCellStyle.VERTICAL_TOP) {
			style.setVerticalAlignment(1);
		} else if (hssfCellStyle.getVerticalAlignment() == HSSFCellStyle.VERTICAL_CENTER) {
			style.setVerticalAlignment(0);
		} else if (hssfCellStyle.getVerticalAlignment() == HSSFCellStyle.VERTICAL_BOTTOM) {
			style.setVerticalAlignment(3);
		}

		// Only solid fills are read; patterned fills and automatic fill colours give no
		// background.
		if (hssfCellStyle.getFillPattern() == HSSFCellStyle.SOLID_FOREGROUND) {
			Color fillColor = getColor(palette, hssfCellStyle.getFillForegroundColor(), null);
			if (fillColor != null) {
				style.setBackground(new ColorBackground(fillColor));
			}
		}
		return style;
	}

	private FRFont createFRFont(HSSFPalette palette, HSSFFont hssfFont) {
		int fontStyle = Font.PLAIN;
		if (hssfFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD) {
			fontStyle |= Font.BOLD;
		}
		if (hssfFont.getItalic()) {
			fontStyle |= Font.ITALIC;
		}
		// A font height of 200 gives size 13 (200 / 15 = 13.3, rounded).
		FRFont frFont = new FRFont(hssfFont.getFontName(), fontStyle, (int) Math.round(hssfFont.getFontHeight() / 15.0),
				getColor(palette, hssfFont.getColor(), Color.black));
		frFont.setStrikethrough(hssfFont.getStrikeout());
		// Line style 1 is a thin line, 6 a double one.
		if (hssfFont.getUnderline() == HSSFFont.U_SINGLE) {
			frFont.setUnderline(1);
		} else if (hssfFont.getUnderline() == HSSFFont.U_DOUBLE) {
			frFont.setUnderline(6);
		}
		return frFont;
	}

	/**
	 * The format of a data format index, null for "General" and for a format Java cannot read.
	 */
	private Format createFormat(HSSFWorkbook hssfWorkbook, short formatIndex) {
		// The workbook's data format table is used only to look up the pattern of the index.
		HSSFDataFormat dataFormat = hssfWorkbook.createDataFormat();
		String pattern = dataFormat.getFormat(formatIndex);
		if (pattern == null || "General".equalsIgnoreCase(pattern)) {
			return null;
		}
		try {
			// Excel patterns that Java rejects throw IllegalArgumentException, and the cell then
			// gets no format.
			if (HSSFDateUtil.isADateFormat(formatIndex, pattern)) {
				return new SimpleDateFormat(pattern);
			}
			return new DecimalFormat(pattern);
		} catch (IllegalArgumentException exp) {
			return null;
		}
	}

	/**
	 * The colour of a palette index, or defaultColor for an index the palette has no colour for
	 * (the automatic colours).
	 */
	private Color getColor(HSSFPalette palette, short index, Color defaultColor) {
		HSSFColor hssfColor = palette.getColor(index);
		if (hssfColor == null) {
			return defaultColor;
		}
		// The triplet values are 0 to 255, as java.awt.Color expects.
		short[] rgb = hssfColor.getTriplet();
		return new Color(rgb[0], rgb[1], rgb[2]);
	}
}
