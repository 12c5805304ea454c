package com.fr.design.data.source.sql;

import com.fr.design.data.source.PreviewTableModel;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table showing the preview of a query or a map, in a scroll pane so the column names and all
 * the rows read can be seen; clearTable empties it.
 */
public class PreviewTablePane extends JScrollPane {
	private JTable previewTable = new JTable(new DefaultTableModel());

	public PreviewTablePane() {
		super();
		this.setViewportView(previewTable);
	}

	public void setModel(PreviewTableModel previewTableModel) {
		// The JTable builds its columns from the new model.
		previewTable.setModel(previewTableModel);
	}

	public void clearTable() {
		// The empty model stands in for the earlier preview, so the table no longer holds the rows
		// it read.
		previewTable.setModel(new DefaultTableModel());
	}
}
