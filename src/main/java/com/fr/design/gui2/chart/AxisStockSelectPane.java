/*
 * Builds a titled axis panel for stock charts with three equal-width buttons for the horizontal,
 * vertical and second vertical axes. Each button is wired to its own AxisDialogActionListener,
 * kept in a field. The constructor creates the buttons and listeners, and populate later hands
 * each listener the matching axis from a StockChartStyle. Each listener therefore holds whichever
 * axis the most recent populate call gave it.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.StockChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/*
 * 横轴，纵轴，第二纵轴设置面板，承载AxisDialog以及相关的Action
 */
public class AxisStockSelectPane extends BasePane {
	
	// 横轴设置按钮对应的Action监听类
	private AxisDialogActionListener xAxisDialogActionListener;
	// 纵轴设置按钮对应的Action监听类
	private AxisDialogActionListener yAxisDialogActionListener;
	// 第二纵轴设置按钮对应的Action监听类
	private AxisDialogActionListener y2AxisDialogActionListener;
	
	/**
	 * 构建面板
	 */
	public AxisStockSelectPane() {		
		initComponents();
	}
	
	/**
	 * 界面布局，并添加相关监听
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
		setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				DesignInter.getLocText("ChartF-Axis")
			)
		);
		
		JPanel northPane = createNorthPane();
		// GridLayout(1, 3) splits the north panel into three equal cells, filled left to right
		// with the x, y and y2 buttons in the order they are added below.
		northPane.setLayout(new GridLayout(1, 3));
		{
			
			JPanel leftPane = new JPanel();
			northPane.add(leftPane);
			leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
			// The label is the localized axis name followed by a period; for example, a localized
			// text of "X Axis" gives a button reading "X Axis.".
			JButton xButton = new JButton(new StringBuffer().append(DesignInter
				.getLocText("ChartF-X_Axis")).append(".").toString());
			leftPane.add(xButton);
			// The listener is stored in a field, not only attached to the button, because populate
			// must reach it later to set the axis.
			xAxisDialogActionListener = new AxisDialogActionListener();
			xButton.addActionListener(xAxisDialogActionListener);
			
			JPanel centerPane = new JPanel();
			northPane.add(centerPane);
			centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
			JButton yButton = new JButton(new StringBuffer().append(DesignInter
				.getLocText("ChartF-Y_Axis")).append(".").toString());
			centerPane.add(yButton);
			yAxisDialogActionListener = new AxisDialogActionListener();
			yButton.addActionListener(yAxisDialogActionListener);
			
			JPanel rightPane = new JPanel();
			northPane.add(rightPane);
			rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));			
			JButton y2Button = new JButton(new StringBuffer().append(DesignInter
				.getLocText("ChartF-Y2_Axis")).append(".").toString());
			rightPane.add(y2Button);
			y2AxisDialogActionListener = new AxisDialogActionListener();
			y2Button.addActionListener(y2AxisDialogActionListener);
		}
	}

	/**
	 * 属性
	 */
	public void populate(StockChartStyle stockStyle) {
		// Each call replaces the axis held by the corresponding listener. A null stockStyle throws
		// a NullPointerException here, before any listener is updated.
		xAxisDialogActionListener.setAxis(stockStyle.getXAxis());
		yAxisDialogActionListener.setAxis(stockStyle.getYAxis());
		y2AxisDialogActionListener.setAxis(stockStyle.getY2Axis());
	}
}
