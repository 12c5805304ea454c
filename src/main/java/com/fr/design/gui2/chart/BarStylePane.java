/*
 * Edits a BarChartStyle through two titled groups stacked vertically. The type group has stacked
 * and 3D checkboxes beside a preview image, and the border group has a draw-border checkbox and a
 * border color picker. Toggling either type checkbox selects one of four preview images. populate
 * loads a style into the controls and keeps a reference to it; update writes the controls back
 * into that same object and returns it.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.BarChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 柱形图样式设置
 */
public class BarStylePane extends BasePane {
	
	// 柱形图样式对象
	private BarChartStyle barStyle;
	
	// 相应的样式预览标志
	private JLabel previewLabel;
	// 堆积
	private JCheckBox isStackCheckBox;
	// 3D
	private JCheckBox is3DCheckBox;
	// 边框
	private JCheckBox isDrawBorderCheckBox;
	private JPanel borderLineColorFlowPane;
	// 边框颜色
	private ColorSelectionPane borderLineColorSelectionPane;
	
	/**
	 * 建造面板
	 */
	public BarStylePane() {
		initComponents();
	}
	
	/**
	 * 界面布局，并添加相关监听
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
		
		JPanel northPane = createNorthPane();
		// A BoxLayout along the Y axis stacks the type group above the border group.
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		{
			JPanel typePane = new JPanel();
			northPane.add(typePane);
			typePane.setBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					DesignInter.getLocText("Type")
				)
			);
			typePane.setLayout(new GridLayout(1, 2));
			{
				previewLabel = new JLabel();
				previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
				typePane.add(previewLabel);
				
				JPanel typeControlPane = new JPanel();
				typePane.add(typeControlPane);
				typeControlPane.setLayout(new GridLayout(2, 1));
				{
					isStackCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Stacked"));
					is3DCheckBox = new JCheckBox(DesignInter.getLocText("3D"));
					
					typeControlPane.add(isStackCheckBox);
					typeControlPane.add(is3DCheckBox);
					
					// typeItemListener is set by an instance field initializer, which runs before
					// the constructor body, so it already exists when initComponents registers it
					// here.
					isStackCheckBox.addItemListener(typeItemListener);
					is3DCheckBox.addItemListener(typeItemListener);
				}
			}
			JPanel borderPane = new JPanel();
			northPane.add(borderPane);
			borderPane.setBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					DesignInter.getLocText("Border")
				)
			);
			borderPane.setLayout(new GridLayout(1, 2));
			{
				isDrawBorderCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Draw_Border"));
				borderPane.add(createCenterFlowPane(null, isDrawBorderCheckBox));
				borderLineColorSelectionPane = new ColorSelectionPane(120);
				borderLineColorSelectionPane.setColor(Color.black);
				borderLineColorFlowPane = 
					createCenterFlowPane(
						new StringBuffer().append(DesignInter.getLocText("Color")).append(":").toString(), 
						borderLineColorSelectionPane);
				borderPane.add(borderLineColorFlowPane);
			}
			
			isDrawBorderCheckBox.setSelected(true);
			
			// Loading a fresh BarChartStyle gives barStyle a non-null value, so update works even
			// before any outside populate call.
			populate(new BarChartStyle());
			// populate refreshes the preview only indirectly, through item events fired when a
			// checkbox state actually changes. If the default style matches the initially
			// unchecked boxes, no event fires, so this explicit call ensures the label gets its
			// first icon.
			repaintPreviewLabel();
		}
	}
	
	/**
	 * 创建居中的流式面板，name非空时在组件前加标签
	 */
	private JPanel createCenterFlowPane(String name, JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		// A label is added only for a non-empty name; for example, "Color:" yields a label
		// followed by the component, while null or "" yields the component alone, centered.
		if (name != null && name.length() > 0) {
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);
		
		return centerFlowPane;
	}
	
	/**
	 * 样式调整监听
	 */
	ItemListener typeItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}
	};
	
	/**
	 * 根据是否堆积以及是否3D，修改预览图片
	 */
	private void repaintPreviewLabel() {
		Image image = null;
		// The two checkboxes give four combinations, each mapped to one image. For example,
		// stacked with 3D selects barStyle_S_3_N.png, and neither selected gives barStyle_N.png.
		if (isStackCheckBox.isSelected()) {
			if (is3DCheckBox.isSelected()) {	//堆积，3D
				image = Utils.readImage("/com/fr/design/gui2/images/chart/barStyle_S_3_N.png");
			} else {							//堆积，2D
				image = Utils.readImage("/com/fr/design/gui2/images/chart/barStyle_S_N.png");
			} 
		} else { 
			if (is3DCheckBox.isSelected()) {	//不堆积，3D
				image = Utils.readImage("/com/fr/design/gui2/images/chart/barStyle_3_N.png");
			} else {							//不堆积，2D
				image = Utils.readImage("/com/fr/design/gui2/images/chart/barStyle_N.png");
			}
		}
		// The image is read again on every checkbox change rather than cached.
		previewLabel.setIcon(new ImageIcon(image));
	}
	
	/**
	 * 传入对象
	 */
	public void populate(BarChartStyle barStyle) {
		this.barStyle = barStyle;
		
		// Setting the selections fires typeItemListener for any checkbox whose state changes,
		// which brings the preview in line with the loaded style.
		isStackCheckBox.setSelected(barStyle.isStacked());
		is3DCheckBox.setSelected(barStyle.is3D());
		isDrawBorderCheckBox.setSelected(barStyle.isDrawBorder());
		borderLineColorSelectionPane.setColor(barStyle.getBorderLineColor());
	}
	
	/**
	 * 更新样式
	 */
	public BarChartStyle update() {

		// The style is modified in place, not copied, so the object passed to populate, and
		// anything else that references it, sees these changes.
		barStyle.setStacked(isStackCheckBox.isSelected());
		barStyle.set3D(is3DCheckBox.isSelected());
		barStyle.setDrawBorder(isDrawBorderCheckBox.isSelected());
		barStyle.setBorderLineColor(borderLineColorSelectionPane.getColor());
		return barStyle;
	}
}
