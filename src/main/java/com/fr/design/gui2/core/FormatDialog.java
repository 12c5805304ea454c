/*
 * A modal dialog that edits a java.text.Format through a FormatPane. Both constructors are
 * private, so showFormatDialog is the way to get an instance; it chooses the Frame or Dialog
 * constructor from the parent. initComponents places the pane in the centre with control buttons
 * below, then makes the dialog modal, sizes it and centres it on its owner. populate passes a
 * Format into the pane and update reads one back.
 */
package com.fr.design.gui2.core;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FormatPane;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.Format;

import javax.swing.JPanel;

public class FormatDialog extends BaseDialog {
	
	private FormatPane formatPane;

	/**
	 * Any window that is not a Frame is cast to Dialog; a Window of any other kind throws
	 * ClassCastException.
	 */
	public static FormatDialog showFormatDialog(Window window){
		if(window instanceof Frame){
			return new FormatDialog((Frame)window);
		}
		return new FormatDialog((Dialog)window);
	}
	
	private FormatDialog(Frame parent){
        super(parent);
        initComponents();
	}
	
	private FormatDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
	
	protected void initComponents() {
    	super.initComponents();
    	// The content pane is cast to JPanel so the format pane and button bar can be added with
    	// BorderLayout positions.
    	JPanel defaultPane = (JPanel)this.getContentPane();
        formatPane = new FormatPane();
        defaultPane.add(formatPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        // As a modal dialog, showing it blocks the caller until the dialog is hidden, after which
        // update can read the result.
        this.setModal(true);
        this.setSize(465, 420);
    	this.setTitle(DesignInter.getLocText("Format")); //$NON-NLS-1$
    	GUIUtil.setWindowCenter(this.getOwner(), this);
    }
	
	public void populate(Format format){
		formatPane.populate(format);
	}
	
	public Format update(){
		return formatPane.update();
	}
}
