/*
 * Opens a BaseDialog on a Frame or Dialog owner and passes the given WriteSingleReport to an
 * initComponents overload whose body is empty, so the report is not kept.
 */
package com.fr.design.gui2.core;

import com.fr.dialog.BaseDialog;
import com.fr.report.WriteSingleReport;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class ColumnPainterDialog extends BaseDialog {
    
    /**
     * Chooses the constructor by owner type, and a window that is not a Frame is cast to Dialog.
     */
    public static ColumnPainterDialog showWindow(Window window, WriteSingleReport writeSingleReport){
        if (window instanceof Frame) {
            return new ColumnPainterDialog((Frame)window, writeSingleReport);
        }else{
            return new ColumnPainterDialog((Dialog)window, writeSingleReport);
        }
    }
    protected ColumnPainterDialog(Frame parent, WriteSingleReport writeSingleReport){
        super(parent);
        initComponents(writeSingleReport);
    }
    protected ColumnPainterDialog(Dialog parent, WriteSingleReport writeSingleReport){
        super(parent);
        initComponents(writeSingleReport);
    }
    
    protected void initComponents(WriteSingleReport writeSingleReport) {
        
    }
    
}
