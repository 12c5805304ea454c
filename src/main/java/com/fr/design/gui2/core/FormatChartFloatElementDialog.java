/*
 * A chart formatting dialog built on AbstractFormatFloatElementDialog. showWindow chooses the
 * Frame or Dialog constructor from the parent, and each constructor runs initComponents, which
 * calls the superclass setup and then sets the title, size and centred position. initTabbedPane
 * adds one chart tab backed by chartDefinePane. populate, update and checkValid all use that pane,
 * so they need initTabbedPane to have run first.
 */
package com.fr.design.gui2.core;

import com.fr.chart.Chart;
import com.fr.design.gui2.chart.ChartDefinePane;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.util.GUIUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JTabbedPane;

/**
 * 图表格式设置对话框
 */
@SuppressWarnings("serial")
public class FormatChartFloatElementDialog extends AbstractFormatFloatElementDialog{
	
	private ChartDefinePane chartDefinePane;
	
	/**
	 * 显示"FormatChartFloatElementDialog"窗口
	 * @param window 父窗口
	 * @return 格式设置对话框
	 */
	public static FormatChartFloatElementDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog; a Window of any other kind throws
		// ClassCastException.
		if(window instanceof Frame){
			return new FormatChartFloatElementDialog((Frame)window);
		}
		return new FormatChartFloatElementDialog((Dialog)window);
	}
	
	protected FormatChartFloatElementDialog(Frame parent){
        super(parent);
        initComponents();
	}
	
    protected FormatChartFloatElementDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
    
    protected void initComponents() {
    	super.initComponents();
        
    	this.setTitle(DesignInter.getLocText("Chart")); //$NON-NLS-1$
        this.setSize(540, 600);
        GUIUtil.setWindowCenter(this.getOwner(), this);
    }
    
	@Override
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		chartDefinePane = new ChartDefinePane();
		centerTabbedPane.addTab(DesignInter.getLocText("Chart"), chartDefinePane); //$NON-NLS-1$
	}
	
	/**
	 * A null element is ignored. The superclass fills the common fields, and the chart pane is
	 * filled only when the element's value is a Chart; otherwise the pane keeps its earlier
	 * contents.
	 */
	@Override
	public void populate(FloatElement floatElement) {
		if(floatElement == null){
			return;
		}
		super.populate(floatElement);
		
		Object value = floatElement.getValue();
		if(value instanceof Chart){
			chartDefinePane.populate((Chart)value);
		}
	}
	
	@Override
	public void update(FloatElement floatElement) {
		if(floatElement == null){
			return;
		}
		super.update(floatElement);
		
		// The element's value is always replaced with the chart built by the pane, whatever value
		// it held before.
		Chart chart = chartDefinePane.update();
		floatElement.setValue(chart);
	}
	
	/**
	 * 检查图表是否合法
	 * @throws Exception 非法异常
	 */
	public void checkValid() throws Exception{
		chartDefinePane.checkValid();
	}
}
