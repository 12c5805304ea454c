/*
 * Local file dialog with a factory that picks the Frame or Dialog constructor from the owner's
 * type, casting any non-Frame owner to Dialog; checkValid only runs the inherited check.
 */
package com.fr.design.dialog;

import com.fr.design.filetree.LocalFileDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class ReportServerSelectDialog extends LocalFileDialog {

	public static ReportServerSelectDialog showWebServerSelectDialog(Window window){
		if (window instanceof Frame) {
			return new ReportServerSelectDialog((Frame)window);
        }
		
		return new ReportServerSelectDialog((Dialog)window);
	}

	protected ReportServerSelectDialog(Frame frame) {
		super(frame);
	}
	
	protected ReportServerSelectDialog(Dialog dialog) {
		super(dialog);
	}
	
	public void checkValid() throws Exception{
		super.checkValid();
	}

}
