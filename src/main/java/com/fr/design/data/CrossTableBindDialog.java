/*
 * Bind wizard for cross tables that adds a cross definition page and an options page after the
 * three base pages. It extends validation, populate and update to cover both added pages. The
 * location lives outside the Bind and is passed through populateLocation and updatePoint, which
 * forward it to the options page.
 */
package com.fr.design.data;

import com.fr.data.core.bind.Bind;
import com.fr.design.locale.DesignInter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

public class CrossTableBindDialog extends BindDialog 
{
    //设置选项
    private CrossDefinitionPane crossDefinitionPane;
	//数据选项
    private CrossOptionPane crossOptionPane;
    
    public static CrossTableBindDialog showWindow(Window window) {
    	// Any Window that is not a Frame goes to the Dialog cast, so other Window types throw
    	// ClassCastException.
    	if(window instanceof Frame){
    		return new CrossTableBindDialog((Frame)window);
    	}else{
    		return new CrossTableBindDialog((Dialog)window);
    	}
    }
    protected CrossTableBindDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected CrossTableBindDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
    	super.initComponents();
        setTitle(DesignInter.getLocText("CrossB-CrossTable"));
    }

    /**
     * 增加列表面板选项卡
     */
    protected void addWizardTabbedPaneTabs() {
        // The cross page is tab 3 and the options page is tab 4, so Next stops at the options
        // page.
        super.addWizardTabbedPaneTabs();
        crossDefinitionPane = new CrossDefinitionPane();
        wizardTabbedPane.addTab(DesignInter.getLocText("CrossB-Cross"), crossDefinitionPane);
        crossOptionPane = new CrossOptionPane();
        wizardTabbedPane.addTab(DesignInter.getLocText("Options"), crossOptionPane);
    }
    
    /**
     * 检测合法性接口
     */
    public void checkValid() throws Exception {
    	// Pages are checked in tab order: the base pages, then cross, then options. The first
    	// failure selects its page and is rethrown.
    	super.checkValid();
        try {
        	crossDefinitionPane.checkValid();
        }
        catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(crossDefinitionPane);
            throw exp;
        }

        try {
        	crossOptionPane.checkValid();
        }
        catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(crossOptionPane);
            throw exp;
        }
    }
    
    /**
     * 展现数据接口
     */
    public void populate(Bind bind) {
    	// The caller's Bind, not the clone made by super.populate, is passed to the two added
    	// pages.
    	super.populate(bind);
    	crossDefinitionPane.populate(bind);
    	crossOptionPane.populate(bind);
    }
    
    /**
     * 更新数据接口
     */
    public Bind update() {
		Bind bind = super.update();
    	crossDefinitionPane.update(bind);
    	crossOptionPane.update(bind);
        return bind;
    }

    
    /**
     * Only the location fields change, and the Bind and the check boxes stay as they are.
     */
    public void populateLocation(Point point) {
        crossOptionPane.populate(point);
    }

    /**
     * Reads the current field values with no validation, so checkValid must be called first if
     * positive values are required.
     */
    public Point updatePoint() {
        return crossOptionPane.update();
    }
    
}
