/*
 * Bind wizard that adds a chart page after the three base pages, and extends populate, update and
 * checkValid to cover it. showWindow picks the constructor that matches the owner window, and each
 * constructor builds the components itself.
 */
package com.fr.design.data;

import com.fr.data.core.bind.Bind;
import com.fr.design.locale.DesignInter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class ChartBindDialog extends BindDialog {   

    // 图表定义面板
    private ChartDefinitionPane chartDefinitionPane;

    /**
     * 对话框显示接口
     * 
     */
    public static ChartBindDialog showWindow(Window window) {
        // Any Window that is not a Frame goes to the Dialog cast, so other Window types throw
        // ClassCastException.
        if (window instanceof Frame) {
            return new ChartBindDialog((Frame) window);
        } else {
            return new ChartBindDialog((Dialog) window);
        }
    }

    /**
     * 构造函数
     * 
     * @param parent 框架
     */
    protected ChartBindDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * 构造函数
     * 
     * @param parent 对话框
     */
    protected ChartBindDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();

        setTitle(DesignInter.getLocText("BindD-Bind_Data"));
    }

    /**
     * 增加列表面板选项卡
     */
    protected void addWizardTabbedPaneTabs() {
        // Runs inside BindDialog.initComponents, so chartDefinitionPane already exists when the
        // constructor returns.
        super.addWizardTabbedPaneTabs();
        chartDefinitionPane = new ChartDefinitionPane();
        wizardTabbedPane.addTab(DesignInter.getLocText("Chart"), chartDefinitionPane);
    }

    /**
     * 更新数据接口
     * @return 绑定
     */
    public Bind update() {
        // The base pages write into the cloned copy first, and the chart page then writes into
        // that same copy.
        Bind bind = super.update();
        
        chartDefinitionPane.update(bind);
        
        return bind;
    }

    /**
     * 展现数据接口
     * @param bind 绑定
     */
    public void populate(Bind bind) {
        super.populate(bind);
        
        chartDefinitionPane.populate(bind);
    }
    
    /**
     * 检测合法性接口
     */
    public void checkValid() throws Exception {
        // The chart page is checked only after every base page passes, so the dialog shows the
        // first failing page in tab order.
        super.checkValid();
        
        try {
            chartDefinitionPane.checkValid();
        }
        catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(chartDefinitionPane);
            throw exp;
        }

    }
    
}
