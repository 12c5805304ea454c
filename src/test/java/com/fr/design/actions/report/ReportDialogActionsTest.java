package com.fr.design.actions.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.cell.JWorkBook;
import com.fr.design.web.CommonPane;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

public class ReportDialogActionsTest {

	/** The first component of the type in the component or below it. */
	public static Component find(Component component, Class type) {
		if (type.isInstance(component)) {
			return component;
		}
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Hands the next dialog of the type that is shown to the listener, on the event thread, as
	 * the source of its event.
	 */
	public static void onNextDialog(final Class type, final ActionListener listener) {
		// A modal dialog blocks the call that shows it, so the dialog is found by polling every
		// 100 ms. Swing timers fire on the event thread, which keeps running while a modal dialog
		// is open.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					// Window.getWindows also returns hidden and disposed windows, so only ones
					// showing count.
					if (type.isInstance(windows[i]) && windows[i].isShowing()) {
						// The timer stops before the listener runs, so one call handles exactly
						// one dialog even if the listener opens another.
						timer.stop();
						listener.actionPerformed(new ActionEvent(windows[i], ActionEvent.ACTION_PERFORMED, ""));
						return;
					}
				}
			}
		});
		timer.start();
	}

	/**
	 * Types the text in the first text field of the next modal dialog shown, then presses its
	 * OK button.
	 */
	private void typeAndPressOK(final String text) {
		// Set up before the action runs, since the action blocks while the dialog is open.
		onNextDialog(JDialog.class, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JDialog dialog = (JDialog) evt.getSource();
				((JTextField) find(find(dialog, CommonPane.class), JTextField.class)).setText(text);
				dialog.getRootPane().getDefaultButton().doClick();
			}
		});
	}

	/** On a workbook, the web attributes are those of the selected sheet, changed through the dialog. */
	@Test
	public void webAttributesOfTheSelectedSheet() {
		WorkBook workBook = new WorkBook();
		workBook.addReport(new WorkSheet());
		WorkSheet secondSheet = new WorkSheet();
		workBook.addReport(secondSheet);
		// The second sheet is selected, so the title must land on it and not on the first.
		workBook.setSelectedIndex(1);
		JWorkBook pane = new JWorkBook(workBook);

		typeAndPressOK("Sales");
		assertTrue(new ReportWebAttrAction().executeUndoAction(null, pane));
		assertEquals("Sales", secondSheet.getReportWebAttr().getTitle());
		assertTrue(pane.getUndoManager().canUndo());
	}
}
