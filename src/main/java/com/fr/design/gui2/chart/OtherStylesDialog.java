/*
 * Lets the user give each series of a ChartDescriptor its own bar, line or area style, or leave it
 * on the default. A combo box picks the series index and a tabbed pane picks the kind of style.
 * updateSelectedStyle loads the chosen series into the tabs, and applySelectedStyle writes the
 * current tab back, storing null for the default tab. Changing the series first saves the previous
 * one through lastSelectedInt, while changing the tab saves at once. update saves once more and
 * returns the same descriptor.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OtherStylesDialog extends BaseDialog {

	private IntComboBox indexComboBox;
	private JTabbedPane styleDefineTabbedPane;
	
	/**
	 * The series whose edits so far live only in the panes. It starts at 1 to match the combo
	 * box's first item and is saved before the selection moves away.
	 */
	private int lastSelectedInt = 1;
	
	/**
	 * Null until populate is called. The renderer checks for null, but applySelectedStyle and
	 * updateSelectedStyle use it directly.
	 */
	ChartDescriptor chartDescriptor;
	
	public static OtherStylesDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new OtherStylesDialog((Frame) window);
		} else {
			return new OtherStylesDialog((Dialog) window);
		}
	}

	private OtherStylesDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private OtherStylesDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) this.getContentPane();
		
		// 上面板
		JPanel styleTypePane = new JPanel();
		defaultPane.add(styleTypePane, BorderLayout.NORTH);
		styleTypePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		
		// 系列序号选择
		styleTypePane.add(new JLabel(DesignInter.getLocText("ChartF-Series_Index") + ":"));
		indexComboBox = new IntComboBox();
		// Items are series indexes 1 through 35. Index 0 is the style the others are compared
		// against to count as default, and it is not listed.
		for(int i = 1; i < 36; i++) {
			indexComboBox.addItem(new Integer(i));
		}
		styleTypePane.add(indexComboBox);
		
		// 风格定制面板
		styleDefineTabbedPane = new JTabbedPane();
		defaultPane.add(styleDefineTabbedPane, BorderLayout.CENTER);
		
		// 默认样式
		JLabel noLabel = new JLabel(DesignInter.getLocText("ChartF-Default_Style"));
		noLabel.setHorizontalAlignment(JLabel.CENTER);
		noLabel.setOpaque(true);
		// Tab order is relied on elsewhere: applySelectedStyle and updateSelectedStyle address the
		// panes by index, with 0 for default, 1 for bar, 2 for line and 3 for area.
		styleDefineTabbedPane.addTab(DesignInter.getLocText("ChartF-Default_Style"),noLabel);
		// 柱形风格
		styleDefineTabbedPane.addTab(DesignInter.getLocText("ChartF-Bar"),
				new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/barStyle.png")),
				new BarStylePane());
		// 折线风格
		styleDefineTabbedPane.addTab(DesignInter.getLocText("ChartFF-Line"),
				new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle.png")),
				new LineStylePane());
		// 面积风格
		styleDefineTabbedPane.addTab(DesignInter.getLocText("ChartF-Area"),
				new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/areaStyle.png")),
				new AreaStylePane());

		// 下面板
		defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("ChartF-Other_Styles"));
		this.setModal(true);
		this.setSize(400, 360);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	// 系列序号组合框用的ListRenderer
	DefaultListCellRenderer intStyleCellRenderer = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					
					if(value instanceof Integer) {
						setText(((Integer)value).intValue()+1 + "  ");
						// 设置默认图标
						if(chartDescriptor != null) {
							ChartStyle defaultChartStyle = chartDescriptor.getChartStyle(0);
							ChartStyle chartStyle = chartDescriptor.getChartStyle(((Integer)value).intValue());
							// This is an identity comparison. A series whose style is the same
							// object as series 0's counts as default and gets a blank icon; any
							// other series gets the icon for its style kind.
							if(defaultChartStyle != chartStyle) {
								setIcon(ChartGUIUtils.getStyleImageIcon(chartStyle));
							} else {
								setIcon(GUIConstants.getBlankIcon());
							}
						}
					}
					
					return this;
				}
	};	
	// 索引组合框事件ItemListener
	ItemListener indexItemListener = new ItemListener() {
			// Order matters here: the old series is saved from the current panes before
			// lastSelectedInt moves on, and only then is the new one loaded. For example, moving
			// from 3 to 5 writes the tabs into series 3 and then loads series 5.
			public void itemStateChanged(ItemEvent evt) {
				// 保存中间状态
				applySelectedStyle(lastSelectedInt);
				lastSelectedInt = indexComboBox.getSelectedInt();
				updateSelectedStyle();
			}};
			
	/**
	 * 应用选定样式
	 * @param selectedInt	选定的索引
	 */
	private void applySelectedStyle(int selectedInt) {
		// The kind of style written is decided by the tab that is showing, not by the series'
		// current style.
		int selectedIndex = styleDefineTabbedPane.getSelectedIndex();
		if(selectedIndex == 0) {
			// 默认样式
			chartDescriptor.setChartStyle(selectedInt, null);
		} else if(selectedIndex == 1) {
			// 柱形图风格
			chartDescriptor.setChartStyle(selectedInt, ((BarStylePane)styleDefineTabbedPane.getSelectedComponent()).update());
		} else if(selectedIndex == 2) {
			// 折线图风格
			chartDescriptor.setChartStyle(selectedInt, ((LineStylePane)styleDefineTabbedPane.getSelectedComponent()).update());
		} else if(selectedIndex == 3) {
			// 面积图风格
			chartDescriptor.setChartStyle(selectedInt, ((AreaStylePane)styleDefineTabbedPane.getSelectedComponent()).update());
		}
	}
		
	/**
	 * 更新选定样式
	 */
	private void updateSelectedStyle() {
		ChartStyle defaultChartStyle = chartDescriptor.getChartStyle(0);
		int selectedInt = indexComboBox.getSelectedInt();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(selectedInt);
		// The tab listener is detached while the tabs are refilled and reselected. Otherwise
		// setSelectedIndex would call applySelectedStyle and write the old pane contents into the
		// series being loaded.
		styleDefineTabbedPane.removeChangeListener(tabChangeListener);
		// Each pane starts from a new style, so choosing its tab never gives this series the style
		// object of the series shown before.
		((BarStylePane)styleDefineTabbedPane.getComponentAt(1)).populate(new BarChartStyle());
		((LineStylePane)styleDefineTabbedPane.getComponentAt(2)).populate(new LineChartStyle());
		((AreaStylePane)styleDefineTabbedPane.getComponentAt(3)).populate(new AreaChartStyle());
		// Sharing series 0's object means default. A style of none of the three kinds leaves the
		// previously selected tab in place.
		if(defaultChartStyle == chartStyle) {
			styleDefineTabbedPane.setSelectedIndex(0);
		} else if(chartStyle instanceof BarChartStyle) {
			styleDefineTabbedPane.setSelectedIndex(1);
			((BarStylePane)styleDefineTabbedPane.getSelectedComponent()).populate((BarChartStyle)chartStyle);
		} else if(chartStyle instanceof LineChartStyle) {
			styleDefineTabbedPane.setSelectedIndex(2);
			((LineStylePane)styleDefineTabbedPane.getSelectedComponent()).populate((LineChartStyle)chartStyle);
		} else if(chartStyle instanceof AreaChartStyle) {
			styleDefineTabbedPane.setSelectedIndex(3);
			((AreaStylePane)styleDefineTabbedPane.getSelectedComponent()).populate((AreaChartStyle)chartStyle);
		}
		styleDefineTabbedPane.addChangeListener(tabChangeListener);
	}
	
	// TabbedPane改变事件的ChangeListener
	private ChangeListener tabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			// Saves straight into the current series, then repaints the combo box so the
			// renderer's icon shows the new kind.
			applySelectedStyle(indexComboBox.getSelectedInt());
			indexComboBox.repaint();
		}};
	
	/**
	 * 样式定义
	 * @param chartDescriptor
	 */
	public void populate(ChartDescriptor chartDescriptor) {
		this.chartDescriptor = chartDescriptor;
		// The renderer is installed here rather than in initComponents, because its icons depend
		// on the descriptor.
		this.indexComboBox.setRenderer(intStyleCellRenderer);
		indexComboBox.revalidate();
		indexComboBox.repaint();
		// The listeners are added only after the descriptor is set, because both use it;
		// updateSelectedStyle adds the tab listener.
		indexComboBox.addItemListener(indexItemListener);
		updateSelectedStyle();
	}
	
	/**
	 * 更新ChartDescriptor
	 */
	public ChartDescriptor update() {
		// Saves the series still being edited, which no item event has written back yet.
		applySelectedStyle(lastSelectedInt);
		return this.chartDescriptor;
	}
	
}
