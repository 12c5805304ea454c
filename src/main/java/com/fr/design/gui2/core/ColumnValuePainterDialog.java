/*
 * Opens a BaseDialog on a Frame or Dialog owner. Its initComponents() override adds no components
 * and does not call the BaseDialog version.
 */
package com.fr.design.gui2.core;

import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class ColumnValuePainterDialog extends BaseDialog {
    
    /**
     * A Window that is not a Frame is cast to Dialog, so other Window types throw
     * ClassCastException.
     */
    public static ColumnValuePainterDialog showWindow(Window window){
        if (window instanceof Frame) {
            return new ColumnValuePainterDialog((Frame)window);
        }else{
            return new ColumnValuePainterDialog((Dialog)window);
        }
    }
    protected ColumnValuePainterDialog(Frame parent){
        super(parent);
        initComponents();
    }
    protected ColumnValuePainterDialog(Dialog parent){
        super(parent);
        initComponents();
    }
    
    protected void initComponents() {
        
    }
    
}
