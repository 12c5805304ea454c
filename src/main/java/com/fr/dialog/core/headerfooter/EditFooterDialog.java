package com.fr.dialog.core.headerfooter;

import java.awt.Window;

/**
 * 页脚对话框: edits the footers of the report's kinds of pages.
 */
public class EditFooterDialog extends HFDialog {

	public static EditFooterDialog showFooterWindow(Window window) {
		return new EditFooterDialog(window);
	}

	public EditFooterDialog(Window parent) {
		// The title is the localised text of this key, looked up in HFDialog.initComponents.
		super(parent, "HF-Edit_Footer");
	}
}
