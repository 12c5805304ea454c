/*
 * Paints an entire Report as the content of a cell and lets separator positions flow into the
 * cells below it. addSeparatorValue records a vertical position and then passes it, made relative
 * to each cell's top, to every cell whose value is a SeparatorPainter and whose rows span that
 * position. It then grows row heights so each such cell fits its preferred height. paint draws the
 * report background, then every cell's content, then the borders of visible cells. setReport must
 * run before any other method, since the default constructor leaves report null.
 */
package com.fr.report.core.paint;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Indication: Can Only Deal With VERTICLE Report BREAK!!!
 */
public class ReportSeparatorPainter extends AbstractSeparatorPainter {
	
	private Report report = null; //对应的模块
	
	private int lastRow = 1; //最后一行的行号
	
	/**
	 * 构造函数
	 */
	public ReportSeparatorPainter() {
	}
	
	/**
	 * 构造函数.
	 *
	 * @param report 目标报表
	 */
	public ReportSeparatorPainter(Report report) {
		this.setReport(report);
	}
	
	/**
	 * @return 对应模块
	 */
	public Report getReport() {
		return this.report;
	}
	
	/**
	 * @param report 对应模块
	 */
	public void setReport(Report report) {
		this.report = report;
		// The report must be non-null here. lastRow is a snapshot taken at this moment, so rows
		// added to the report later are not counted by analyzePreferredHeight.
		this.lastRow = this.report.getLastRow();
	}

	/**
	 * 添加相对于当前cellElement的高度的value 如果cellElement的内容是SeparatorPainter,相应高度增加.
	 * 
	 * @param val 相对于当前cellElement的高度的value
	 */
	public void addSeparatorValue(double val) {
		super.addSeparatorValue(val);

		DynamicValueList widthList = ReportHelper.getColumnWidthList(this.report);
		DynamicValueList heightList = ReportHelper.getRowHeightList(this.report);

		int n = this.report.getCellElementCount();
		for (int i = 0; i < n; i++){
			CellElement cellElement = this.report.getCellElement(i);
			// Both comparisons are strict, so a separator exactly on a cell's top or bottom edge
			// does not reach that cell. For example, with row heights 20 and 30, a one-row cell at
			// row 1 spans 20..50; val 35 falls inside it and 15 is passed to its painter.
			if ((val > heightList.getRangeValue(0, cellElement.getRow()))
					&& (val < heightList.getRangeValue(0, cellElement.getRow() + cellElement.getRowSpan()))) {
				Object value = cellElement.getValue();
				if (!(value instanceof SeparatorPainter)) {
					continue;//如果CellElement中的内容不是SeparatorPainter,继续
				}

				((SeparatorPainter) value).addSeparatorValue(val - heightList.getRangeValue(0, cellElement.getRow()));
                // The cell's preferred height is measured at the total width of the columns it
                // spans.
                double p = ((SeparatorPainter)value).analyzePreferredHeight(widthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()));
                if (p == 0){
                    //如果CellElement内容的PreferredHeight为0,不对高度进行设置
					continue;
                }
                //最后一行的偏高差应该等于内容的偏好高度减去除了最后一行之外的所有行的的偏高差
                if (cellElement.getRowSpan() == 1){
                    // A single-row cell can only grow its row to p; a taller existing row is kept
                    // as it is.
                    heightList.set(cellElement.getRow(), Math.max(p, heightList.get(cellElement.getRow())));
                } else {
                    // For example, a cell starting at row 2 with span 3 gives index 4. If rows 2
                    // and 3 total 40 and p is 100, row 4 becomes max(60, its current height).
                    int index = cellElement.getRow() + cellElement.getRowSpan() - 1;
                    heightList.set(index, Math.max(p - heightList.getRangeValue(cellElement.getRow(), index), heightList.get(index)));
                }
			}
		}
	}

	/**
	 * 返回到最后一行为止的总行高.
	 * 
	 * @param width 宽度
	 * @return 到最后一行为止的总行高
	 */
	public double analyzePreferredHeight(double width) {
		// The end index lastRow + 1 makes the sum include the last row's own height; the width
		// argument is not used.
		return ReportHelper.getRowHeightList(this.report).getRangeValue(0, this.lastRow + 1);
	}
	
	/**
	 * 绘制报表的背景,单元格内容和边框.
	 * 
	 * @param g 画笔
	 * @param width 宽度
	 * @param height 高度
	 * @param style 样式
	 */
	public void paint(Graphics g, final double width, final double height, Style style) {
		// The cast requires the caller to pass a Graphics2D.
		Graphics2D g2d = (Graphics2D) g;
		
		ReportSettings reportSettings = this.report.getReportSettings();		
		Rectangle2D sizeRect = new Rectangle2D.Double(0, 0, width, height);
		Background background = reportSettings.getBackground();
		if (background != null){
			background.paint(g2d, sizeRect);
		}

		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(this.report);
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(this.report);
		
		// A single rectangle is reused for every cell, and each call resets it through setRect.
		Rectangle2D pagePaintRect = new Rectangle2D.Double(0, 0, 0, 0);
		CellElement tmpCellElement;
		int n = this.report.getCellElementCount();
		// This pass draws content for every cell whether or not it is visible. Each translate is
		// reversed right after its cell, so the offsets never add up from one cell to the next.
		for (int i = 0; i < n; i++){
			tmpCellElement = this.report.getCellElement(i);
			//计算CellElement的绘制范围
			pagePaintRect.setRect(columnWidthList.getRangeValue(0, tmpCellElement.getColumn()),
					rowHeightList.getRangeValue(0, tmpCellElement.getRow()),
					columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn()
							+ tmpCellElement.getColumnSpan()),
					rowHeightList.getRangeValue(tmpCellElement.getRow(), tmpCellElement.getRow()
							+ tmpCellElement.getRowSpan()));

			g2d.translate(pagePaintRect.getX(), pagePaintRect.getY());
			tmpCellElement.paintContent(g2d, pagePaintRect.getWidth(), pagePaintRect.getHeight());
			g2d.translate(-pagePaintRect.getX(), -pagePaintRect.getY());
		}

		// Borders get a second pass, so content drawn for a later cell cannot paint over an
		// earlier cell's border. Only cells whose GUI attribute is visible get borders.
		for (int i = 0; i < n; i++) {
			tmpCellElement = this.report.getCellElement(i);
			double paintX = columnWidthList.getRangeValue(0, tmpCellElement.getColumn());
			double paintY = rowHeightList.getRangeValue(0, tmpCellElement.getRow());

			if (tmpCellElement.getCellGUIAttr().isVisible()) {
				g2d.translate(paintX, paintY);
				tmpCellElement.paintBorder(g2d,
									columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn()
									+ tmpCellElement.getColumnSpan()),
										   
									rowHeightList.getRangeValue(tmpCellElement.getRow(), tmpCellElement.getRow()
									+ tmpCellElement.getRowSpan()));

				g2d.translate(-paintX, -paintY);
			}
		}
	}
}
