/*
 * Fills a sheet with 150 one-cell rows, prints it into a PreviewPane, then clicks the pane's
 * buttons, found by mnemonic, to check that the shown ReportPage changes and the buttons' enabled
 * state follows the position. Paging back must return the very same ReportPage object.
 */
package com.fr.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.Test;

public class PreviewPaneTest {

	/**
	 * Depth-first search that returns the first JButton with the mnemonic, or null; the char is
	 * compared with the int key code, which matches for upper-case letters because their codes
	 * equal the VK_ values.
	 */
	private JButton findButton(Container container, char mnemonic) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);
			if (comp instanceof JButton && ((JButton) comp).getMnemonic() == mnemonic) {
				return (JButton) comp;
			}
			if (comp instanceof Container) {
				JButton button = findButton((Container) comp, mnemonic);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** A report taller than a page is shown one page at a time, forward and back. */
	@Test
	public void pagesThroughReport() {
		WorkSheet workSheet = new WorkSheet();
		// The enabled next button below confirms that these rows need more than one page.
		for (int row = 0; row < 150; row++) {
			workSheet.addCellElement(new CellElement(0, row, "row " + row));
		}
		PreviewPane previewPane = new PreviewPane();
		previewPane.print(workSheet);

		JButton previousButton = findButton(previewPane, 'P');
		JButton nextButton = findButton(previewPane, 'N');
		ReportPage firstPage = previewPane.innerPreviewPane.getReportPage();
		assertNotNull(firstPage);
		assertFalse(previousButton.isEnabled());
		assertTrue(nextButton.isEnabled());

		nextButton.doClick();
		ReportPage secondPage = previewPane.innerPreviewPane.getReportPage();
		assertNotSame(firstPage, secondPage);
		assertTrue(previousButton.isEnabled());

		previousButton.doClick();
		// The identical object must come back, so paging back returns the stored first page rather
		// than building a new one.
		assertSame(firstPage, previewPane.innerPreviewPane.getReportPage());
	}
}
