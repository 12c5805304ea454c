/*
 * Lays out chart border and background controls. A titled border group places a color picker and a
 * line style combo side by side. Below it, a tabbed pane has a single tab holding a
 * BackgroundPane. All controls are built once, in initComponents, which the constructor calls.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.Chart;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/*
 * 图表的边框及背景设置面板
 */
public class BorderBackgroundPane extends BasePane {

	// 边框颜色及样式设置面板
	private ColorSelectionPane borderLineColorSelectionPane;
	private LineComboBox borderLineStyleCombo;
	// 背景设置面板
	private BackgroundPane backgroundPane;
	
	/**
	 * 建造面板
	 */
	public BorderBackgroundPane() {
		initComponents();
	}
	
	/**
	 * 界面布局
	 */
	protected void initComponents() {
		// A zero-width empty border keeps the outer edges flush, so only the inner titled border
		// is drawn.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setLayout(new BorderLayout());
		
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());
		JPanel borderPane = new JPanel();
		defaultPane.add(borderPane, BorderLayout.NORTH);{
			borderPane.setBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					DesignInter.getLocText("Border")
				)
			);
			// GridLayout(1, 2) gives the color picker and the style combo equal halves of the row.
			borderPane.setLayout(new GridLayout(1, 2));
			{
				borderLineColorSelectionPane = new ColorSelectionPane(120);
				borderPane.add(
					createCenterFlowPane(
						new StringBuffer().append(DesignInter.getLocText("Color")).append(":").toString(), 
						borderLineColorSelectionPane));
	
				borderLineStyleCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
				borderPane.add(
					createCenterFlowPane(
						new StringBuffer().append(DesignInter.getLocText("Style")).append(":").toString(), 
						borderLineStyleCombo));
			}
		}
		
		// In the center slot the tabbed pane takes all remaining height, while the border group in
		// the north slot keeps its preferred height.
		JTabbedPane centerTabbedPane = new JTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);{
			backgroundPane = new BackgroundPane();
			centerTabbedPane.addTab(DesignInter.getLocText("Background"), backgroundPane);
		}
	}

	/**
	 * 创建居中的流式面板，name非空时在组件前加标签
	 */
	private JPanel createCenterFlowPane(String name, JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		// For example, "Style:" puts a label before the component, while a null or empty name
		// leaves the panel holding only the component, centered.
		if (name != null && name.length() > 0) {
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);
		
		return centerFlowPane;
	}
	
	/**
	 * 传入对象
	 */
	public void populate(Chart chart) {
	}
	
	/**
	 * 更新对象
	 */
	public void update() {
	}
}
