/*
 * Shows two buttons that open the values dialog and the plot-area dialog for the chart style
 * passed to populate. Each button handler creates its dialog over the window that contains this
 * pane, fills it from the stored style and shows it. When the dialog reports return value 0, the
 * handler writes the edits back into that same style object. populate only stores a reference, so
 * both buttons act on the style populated most recently.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.ChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OtherSelectPane extends BasePane {
	
	/**
	 * Shared by both button handlers; it is null until populate is called.
	 */
	private ChartStyle chartStyle;

	public OtherSelectPane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(new BorderLayout());
		
		// 边框
		this.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), 
						DesignInter.getLocText("ChartF-Others")));
		
		// 主面板
		JPanel northPane = this.createNorthPane();
		// Two equal cells: the values button on the left, the plot-area button on the right.
		northPane.setLayout(new GridLayout(1, 2));
		
		// 数值按钮面板
		JPanel leftPane = new JPanel();
		northPane.add(leftPane);
		leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		// 数值按钮
		JButton numButton = new JButton(DesignInter.getLocText("ChartF-Values") + ".");
		leftPane.add(numButton);
		
		// 数值按钮动作事件
		numButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The owner is looked up from the window that contains this pane at click time,
				// not at construction.
				ValuesDialog valuesDialog = 
					ValuesDialog.showWindow(SwingUtilities.getWindowAncestor(OtherSelectPane.this));
				valuesDialog.populate(chartStyle);
				valuesDialog.setVisible(true);
				int returnValue = valuesDialog.getReturnValue();
				// Only 0 applies the dialog's edits to chartStyle; any other return value leaves
				// the style as it was.
				if(returnValue == 0) {
					valuesDialog.update(chartStyle);
					valuesDialog.setVisible(false);
				}
			}});
		
		// 绘图面板区域按钮面板
		JPanel rightPane = new JPanel();
		northPane.add(rightPane);
		rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		// 绘图面板区域按钮
		JButton plotButton = new JButton(DesignInter.getLocText("ChartF-Plot") + ".");
		rightPane.add(plotButton);
		
		// 绘图面板区域按钮动作事件
		plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PlotAreaDialog plotAreaDialog = 
					PlotAreaDialog.showWindow(SwingUtilities.getWindowAncestor(OtherSelectPane.this));
				plotAreaDialog.populate(chartStyle);
				plotAreaDialog.setVisible(true);
				int returnValue = plotAreaDialog.getReturnValue();
				if(returnValue == 0) {
					plotAreaDialog.update(chartStyle);
					plotAreaDialog.setVisible(false);
				}
			}});
	}
	
	/**
	 * 初始化其他选择面板
	 * @param chartStyle	图表样式
	 */
	public void populate(ChartStyle chartStyle) {
		// Stores the reference without copying it, so the dialogs edit the caller's style
		// directly.
		this.chartStyle = chartStyle;
	}
	
}
