/*
 * Wraps a DateTimePane with BaseDialog's control buttons in a modal, centred window sized by
 * pack(). getTime and setTime pass straight through to the pane, and the help button is switched
 * off.
 */
package com.fr.design.gui2.core;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Date;

import javax.swing.JPanel;

public class DateTimeDialog extends BaseDialog {
    
    private DateTimePane dateTimePane;
    
    public DateTimeDialog(Frame frame){
        super(frame);
        initComponents();
    }
    public DateTimeDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }
    
    public void initComponents() {
        super.initComponents();
        
        JPanel defaultPane = (JPanel)getContentPane();
        dateTimePane = new DateTimePane();
        defaultPane.add(dateTimePane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("Date"));
        // pack() runs after both panes are added, so the window is sized to fit them and not to an
        // empty content pane.
        this.pack();
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }
    
    protected boolean isShowHelpButton(){
        return false;
    }
    
    public Date getTime(){
        return dateTimePane.getTime();
    }
    
    public void setTime(Date date){
        dateTimePane.setTime(date);
    }
    
}
