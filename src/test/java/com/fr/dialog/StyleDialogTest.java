/*
 * Checks that StyleDialog applies only the attributes the user changed to every selected cell. The
 * dialog is populated from the pane, then from an edited style, and update(pane) then returns true
 * and writes the change; populating from the pane again and updating returns false. The test is
 * skipped without a display.
 */
package com.fr.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Test;

/**
 * Needs a display (a dialog cannot be made headless); run under Xvfb.
 */
public class StyleDialogTest {

	@Test
	public void changedAttributesGoToEverySelectedCell() throws Exception {
		// Assume skips the test, rather than failing it, when no display is present.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());

		WorkSheet workSheet = new WorkSheet();
		CellElement first = new CellElement(0, 0, "a");
		Style bordered = new Style();
		bordered.setBorderTop(1);
		first.setStyle(bordered);
		workSheet.addCellElement(first);
		workSheet.addCellElement(new CellElement(1, 0, "b"));
		JWorkSheet pane = new JWorkSheet(workSheet);
		// The loop below expects all four cells of columns 0 to 1 and rows 0 to 1 to be styled,
		// including the two in row 1 that were never added.
		pane.setCellSelection(new CellSelection(0, 0, 2, 2, 0, 0, 1, 1));

		JFrame frame = new JFrame();
		StyleDialog styleDialog = StyleDialog.showWindow(frame);
		styleDialog.populate(pane);
		// What the user sets in the dialog: centred, bold.
		Style edited = (Style) first.getStyle().clone();
		edited.setHorizontalAlignment(0);
		FRFont font = edited.getFRFont();
		edited.setFRFont(new FRFont(font.getName(), Font.BOLD, font.getSize()));
		styleDialog.populate(edited);
		// true because a change was applied.
		assertTrue(styleDialog.update(pane));

		for (int column = 0; column < 2; column++) {
			for (int row = 0; row < 2; row++) {
				Style style = workSheet.getCellElement(column, row).getStyle();
				assertEquals(0, style.getHorizontalAlignment());
				assertTrue(style.getFRFont().isBold());
			}
		}
		// Attributes left alone keep each cell's own value.
		assertEquals(1, workSheet.getCellElement(0, 0).getStyle().getBorderTop());
		// Only the first cell had a top border of 1; the second keeps 0.
		assertEquals(0, workSheet.getCellElement(1, 0).getStyle().getBorderTop());

		styleDialog.populate(pane);
		// Populated from the pane again with no edits, so nothing is applied and update returns
		// false.
		assertFalse(styleDialog.update(pane));
		styleDialog.dispose();
		frame.dispose();
	}
}
