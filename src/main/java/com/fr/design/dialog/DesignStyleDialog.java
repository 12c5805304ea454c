/*
 * A style dialog that can be owned by either a Frame or a Dialog and otherwise forwards populate
 * and update to StyleDialog unchanged.
 */
package com.fr.design.dialog;

import com.fr.base.Style;
import com.fr.dialog.StyleDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class DesignStyleDialog extends StyleDialog {
    
	/**
	 * Any owner that is not a Frame is cast to Dialog.
	 */
	public static StyleDialog showWindow(Window window) {
		if (window instanceof Frame) {
	        return new DesignStyleDialog((Frame)window);			
		}
		return new DesignStyleDialog((Dialog)window);
	}

	public DesignStyleDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	public DesignStyleDialog(Dialog frame) {
		super(frame);
		initComponents();
	}
		
	@Override
	public void populate(Style style) {
		super.populate(style);
	}
	
	/**
	 * Returns whatever StyleDialog.update reports for the given style.
	 */
	public boolean update(Style style) {
		return super.update(style);
	}
}
