package com.fr.design.actions.insert.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.design.DesignJWorkSheet;
import com.fr.report.WorkSheet;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The cell kinds edited in the cell itself; the others open their dialog.
 */
public class CellActionsTest {

	/**
	 * B2 holds "old" and is selected, so every editor opens on it.
	 */
	private DesignJWorkSheet createPane() {
		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(1, 1, "old");
		DesignJWorkSheet pane = new DesignJWorkSheet(workSheet);
		pane.setCellSelection(new CellSelection(1, 1));
		return pane;
	}

	/**
	 * Returns null when no editor is open, which tells that editing has ended.
	 */
	private Component getEditorComponent(Grid grid) {
		// The sheet holds no component values, so the editor is the grid's only child while editing.
		return grid.getComponentCount() == 0 ? null : grid.getComponent(0);
	}

	/** A text cell is typed in place; the typed number becomes the cell's value. */
	@Test
	public void generalCellIsTypedInPlace() {
		DesignJWorkSheet pane = createPane();
		// Starting the editor changes nothing yet.
		assertFalse(new GeneralCellAction().executeUndoAction(null, pane));
		Grid grid = pane.getGrid();
		assertTrue(getEditorComponent(grid) instanceof JTextField);
		JTextField textField = (JTextField) getEditorComponent(grid);
		assertEquals("old", textField.getText());
		// Typed as text, "12" must come back as an Integer, not a String.
		textField.setText("12");
		// The value reaches the report only when editing stops.
		grid.stopCellEditing();
		assertEquals(new Integer(12), pane.getReport().getCellValue(1, 1));
	}

	/** A boolean cell is a check box, also over a cell holding something else. */
	@Test
	public void booleanCellIsACheckBox() {
		DesignJWorkSheet pane = createPane();
		new BooleanCellAction().executeUndoAction(null, pane);
		JCheckBox checkBox = (JCheckBox) getEditorComponent(pane.getGrid());
		// The cell holds the String "old", not a Boolean, so the box starts unchecked.
		assertFalse(checkBox.isSelected());
		// A click sets the value and ends editing.
		checkBox.doClick();
		// No child left means the click ended editing.
		assertNull(getEditorComponent(pane.getGrid()));
		assertEquals(Boolean.TRUE, pane.getReport().getCellValue(1, 1));
	}
}
