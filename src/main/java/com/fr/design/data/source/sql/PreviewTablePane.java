package com.fr.design.data.source.sql;

import com.fr.design.data.source.PreviewTableModel;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table showing the preview of a query or a map; clearTable empties it.
 */
public class PreviewTablePane extends JTable {

	public PreviewTablePane() {
		super(new DefaultTableModel());
	}

	public void setModel(PreviewTableModel previewTableModel) {
		super.setModel(previewTableModel);
	}

	public void clearTable() {
		super.setModel(new DefaultTableModel());
	}
}
