/*
 * Edits the value-label settings of a ChartStyle: a checkbox for whether values are shown, a
 * number format, and text attributes (background, font, rotation, border style, border color).
 * populate reads the values-prefixed properties of a style into the controls, and update writes
 * them back to a style the caller supplies.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.ChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ValuesPane extends BasePane{
	private JCheckBox isVisibleCheckBox; //值是否显示
	
	private com.fr.dialog.core.FormatPane formatPane; //编辑格式的Pane
	private TextAttributesPane textAttributesPane; //字符属性设置面板
	
	public ValuesPane(){
		initComponents();
	}
	
	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setLayout(new BorderLayout());
		
        JPanel defaultPane = this.createCenterPane();//作为默认后台面板
        defaultPane.setLayout(new BorderLayout());
		
	    JPanel visiblePane= new JPanel();
	    defaultPane.add(visiblePane, BorderLayout.NORTH);
	    visiblePane.setLayout(new FlowLayout(FlowLayout.LEFT));
	    isVisibleCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Show_values") + ".");
	    visiblePane.add(isVisibleCheckBox);
	    
	    textAttributesPane = new TextAttributesPane();
	    formatPane = new FormatPane();
	    // The FormatPane is not placed on its own but added as an extra tab of the
	    // TextAttributesPane, labelled with the localized Format text.
	    textAttributesPane.addTab(DesignInter.getLocText("Format"), formatPane);
	    defaultPane.add(textAttributesPane, BorderLayout.CENTER);
	    
	}

	
	/**
	 * 将图表风格中的值设置传入面板中进行各控件的状态更新
	 * @param chartStyle 图表风格
	 */
	public void populate(ChartStyle chartStyle) {
		// A null style returns early, and the controls keep whatever they showed before.
		if(chartStyle == null){
			return;
		}
		
		isVisibleCheckBox.setSelected(chartStyle.isShowValues());
		formatPane.populate(chartStyle.getValuesFormat());
		
		textAttributesPane.populateBackground(chartStyle.getValuesBackground());
		textAttributesPane.populateFRFont(chartStyle.getValuesFRFont());
		textAttributesPane.populateRotation(chartStyle.getValuesRotation());
		textAttributesPane.populateBorderStyle(chartStyle.getValuesBorderStyle());
		textAttributesPane.populateBorderColor(chartStyle.getValuesBorderColor());
	}
	
	/**
	 * Unlike populate there is no null check; the given style is changed in place and nothing is
	 * returned, so every value-label property edited here overwrites the style's current value.
	 */
	public void update(ChartStyle chartStyle) {
		chartStyle.setShowValues(isVisibleCheckBox.isSelected());
		chartStyle.setValuesFormat(formatPane.update());
		chartStyle.setValuesBackground(textAttributesPane.updateBackground());
		chartStyle.setValuesFRFont(textAttributesPane.updateFRFont());
		chartStyle.setValuesRotation(textAttributesPane.updateRotation());
		chartStyle.setValuesBorderStyle(textAttributesPane.updateBorderStyle());
		chartStyle.setValuesBorderColor(textAttributesPane.updateBorderColor());
	}
}
