package com.fr.dialog.core.headerfooter;

import java.awt.Window;

/**
 * 页眉对话框: edits the headers of the report's kinds of pages.
 */
public class EditHeaderDialog extends HFDialog {

	public static EditHeaderDialog showHeaderWindow(Window window) {
		return new EditHeaderDialog(window);
	}

	public EditHeaderDialog(Window parent) {
		// The title is the localised text of this key, looked up in HFDialog.initComponents.
		super(parent, "HF-Edit_Header");
	}
}
