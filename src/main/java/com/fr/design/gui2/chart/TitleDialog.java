/*
 * Modal dialog for editing a chart title, made by showWindow for a Frame or a Dialog owner. It
 * lays out a TitlePane above the base dialog's control buttons, sets its title and size, and
 * centers itself on the owner. populate loads a Title into the pane, and update builds one back
 * from it once the dialog closes.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Title;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class TitleDialog extends BaseDialog {
    
    /** 图表标题Pane */
    private TitlePane titlePane;

    /**
     * 创建图表标题对话框
     * @param window 所在窗口
     * @return 图表标题对话框
     */
    public static TitleDialog showWindow(Window window) {
        // Any owner that is not a Frame is cast to Dialog, so the owner must be one or the other.
        if (window instanceof Frame) {
            return new TitleDialog((Frame)window);
        }
        return new TitleDialog((Dialog)window);
    }

    private TitleDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private TitleDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
    
    protected void initComponents() {
        // The base dialog's setup runs first; the content pane and control buttons used below come
        // from BaseDialog.
        super.initComponents();
        
        JPanel defaultPane = (JPanel)getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));

        titlePane = new TitlePane();
        defaultPane.add(titlePane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("ChartF-Title"));
        // Because the dialog is modal, setVisible(true) blocks until it closes. This lets callers
        // read getReturnValue and update right after it returns.
        setModal(true);
        setSize(420, 410);
        // Centering comes after setSize so the position is worked out from the final 420 by 410
        // size.
        GUIUtil.setWindowCenter(getOwner(), this);
    }
    
    /**
     * 将标题数值显示在界面上
     * @param title 图表标题
     */
    public void populate(Title title) {
        titlePane.populate(title);
    }
    
    /**
     * 返回标题
     * @return 图表标题
     */
    public Title update() {
        // Returns a Title built from the pane's current controls, which the caller stores only if
        // the dialog was confirmed.
        return titlePane.update();
    }
}
