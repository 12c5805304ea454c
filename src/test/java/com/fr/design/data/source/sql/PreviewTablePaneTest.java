/*
 * Checks that PreviewTablePane, a scroll pane, shows a PreviewTableModel built from tab-separated
 * text. The first line gives the column names in the header view, and 200 data rows overflow a 300
 * by 200 frame, so the vertical scroll bar's range is larger than the viewport.
 */
package com.fr.design.data.source.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.data.impl.TextTableData;
import com.fr.design.data.source.PreviewTableModel;

import java.io.ByteArrayInputStream;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class PreviewTablePaneTest {

	/** The preview shows the column names of the data above its rows, and scrolls through rows that do not fit. */
	@Test
	public void previewShowsColumnNamesAndScrolls() throws Exception {
		// A header line, then 200 lines of West, a tab and the row index, each ending in a
		// newline.
		StringBuffer text = new StringBuffer("REGION\tAMOUNT\n");
		for (int i = 0; i < 200; i++) {
			text.append("West\t").append(i).append('\n');
		}
		PreviewTablePane previewTablePane = new PreviewTablePane();
		previewTablePane.setModel(new PreviewTableModel(new TextTableData(new ByteArrayInputStream(text.toString().getBytes("UTF-8"))), 0));

		JFrame frame = new JFrame();
		try {
			frame.getContentPane().add(previewTablePane);
			frame.pack();
			// setSize after pack makes the viewport smaller than the table; validate then lays out
			// the scroll pane so the viewport height is set before it is compared.
			frame.setSize(300, 200);
			frame.validate();
			JTableHeader tableHeader = (JTableHeader) previewTablePane.getColumnHeader().getView();
			assertEquals("AMOUNT", tableHeader.getColumnModel().getColumn(1).getHeaderValue());
			JTable table = (JTable) previewTablePane.getViewport().getView();
			assertEquals(200, table.getRowCount());
			assertTrue(previewTablePane.getVerticalScrollBar().getMaximum() > previewTablePane.getViewport().getHeight());
		} finally {
			// Disposed in finally, so a failing assertion does not leave the frame open.
			frame.dispose();
		}
	}
}
