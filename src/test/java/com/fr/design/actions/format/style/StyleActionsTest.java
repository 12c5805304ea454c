package com.fr.design.actions.format.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.WorkSheet;

import java.awt.Color;

import javax.swing.JComboBox;

import org.junit.Test;

public class StyleActionsTest {

	/**
	 * A1 holds text and B1 a number. The selection also covers the empty second row, so styles
	 * must reach cells without values.
	 */
	private JWorkSheet createPane() {
		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(0, 0, "a");
		workSheet.setCellValue(1, 0, new Integer(12));
		JWorkSheet pane = new JWorkSheet(workSheet);
		// A1:B2, the second row empty.
		pane.setCellSelection(new CellSelection(0, 0, 2, 2, 0, 0, 1, 1));
		return pane;
	}

	private Style getStyle(JWorkSheet pane, int column, int row) {
		// For the empty row this finds a cell element only after an action has put one there.
		return pane.getReport().getCellElement(column, row).getStyle();
	}

	/** Each format action sets its part of the style on every selected cell, empty cells included. */
	@Test
	public void formatIsSetOnEverySelectedCell() {
		JWorkSheet pane = createPane();
		assertTrue(new AlignmentCenterAction().executeUndoAction(null, pane));
		assertTrue(new ReportFontUnderlineAction().executeUndoAction(null, pane));
		ReportFontSizeAction fontSizeAction = new ReportFontSizeAction();
		((JComboBox) fontSizeAction.getToolBarComponent()).setSelectedItem(new Integer(20));
		assertTrue(fontSizeAction.executeUndoAction(null, pane));
		// The color panes start with red for the font and yellow for the background.
		ReportFontForegroundAction foregroundAction = new ReportFontForegroundAction();
		// Called only for its side effect: it creates the color pane the action reads its color
		// from.
		foregroundAction.getToolBarComponent();
		assertTrue(foregroundAction.executeUndoAction(null, pane));
		StyleBackgroundAction backgroundAction = new StyleBackgroundAction();
		backgroundAction.getToolBarComponent();
		assertTrue(backgroundAction.executeUndoAction(null, pane));

		for (int column = 0; column < 2; column++) {
			for (int row = 0; row < 2; row++) {
				Style style = getStyle(pane, column, row);
				// 0 is the alignment value the center action stores.
				assertEquals(0, style.getHorizontalAlignment());
				assertTrue(style.getFRFont().getUnderline() != 0);
				assertEquals(20, style.getFRFont().getSize());
				assertEquals(Color.red, style.getFRFont().getForeground());
				assertEquals(Color.yellow, ((ColorBackground) style.getBackground()).getColor());
			}
		}
		// Applying the same alignment again changes nothing.
		assertFalse(new AlignmentCenterAction().executeUndoAction(null, pane));
	}

	/** Bold is set to the opposite of the edit cell, so a mixed selection comes out the same. */
	@Test
	public void boldFollowsTheEditCell() {
		JWorkSheet pane = createPane();
		// B1 alone, not bold, so bold turns it on.
		pane.setCellSelection(new CellSelection(1, 0));
		new ReportFontBoldAction().executeUndoAction(null, pane);
		assertTrue(getStyle(pane, 1, 0).getFRFont().isBold());

		// A1:B1 with A1 as edit cell. A1 is plain and B1 bold, so both become bold; the next run
		// turns both off.
		pane.setCellSelection(new CellSelection(0, 0, 2, 1, 0, 0, 1, 1));
		new ReportFontBoldAction().executeUndoAction(null, pane);
		assertTrue(getStyle(pane, 0, 0).getFRFont().isBold());
		assertTrue(getStyle(pane, 1, 0).getFRFont().isBold());
		new ReportFontBoldAction().executeUndoAction(null, pane);
		assertFalse(getStyle(pane, 0, 0).getFRFont().isBold());
		assertFalse(getStyle(pane, 1, 0).getFRFont().isBold());
	}
}
