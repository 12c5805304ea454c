/*
 * Adds to a report a composite element anchored at column 2, row 3, selects cell (3, 4) inside it,
 * and runs HiddenNoteAction while a listener presses the note dialog's default button. The note
 * lands in the element at its own position, (3-2, 4-3) = (1, 1), and the report itself gets no
 * cell at (3, 4).
 */
package com.fr.design.actions.format;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fr.cell.CellSelection;
import com.fr.design.DesignCompositeReportPane;
import com.fr.design.actions.report.ReportDialogActionsTest;
import com.fr.design.dialog.HiddenNoteDialog;
import com.fr.report.CompositeReport;
import com.fr.report.compositeElement.DefaultCompositeElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import org.junit.Test;

public class HiddenNoteActionTest {

	/** A note on an empty cell inside a composite element goes into that element, at its own position. */
	@Test
	public void noteOnAnEmptyCellOfACompositeElement() {
		CompositeReport report = new CompositeReport();
		DefaultCompositeElement compositeElement = new DefaultCompositeElement(2, 3, 2, 2);
		report.addCompositeElement(compositeElement);
		DesignCompositeReportPane pane = new DesignCompositeReportPane(report);
		pane.setCellSelection(new CellSelection(3, 4));

		// The listener is registered before executeAction, so it is in place when the action opens
		// the HiddenNoteDialog.
		ReportDialogActionsTest.onNextDialog(HiddenNoteDialog.class, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				((JDialog) evt.getSource()).getRootPane().getDefaultButton().doClick();
			}
		});
		new HiddenNoteAction().executeAction(null, pane);
		assertNotNull(compositeElement.getCellElement(1, 1));
		assertNull(report.getCellElement(3, 4));
	}
}
