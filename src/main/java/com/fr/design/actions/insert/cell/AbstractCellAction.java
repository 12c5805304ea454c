package com.fr.design.actions.insert.cell;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.util.EventObject;

/**
 * Base of the Insert > Cell actions: each starts editing the edit cell with the grid's editor for
 * one kind of value (text, formula, chart, image ...). The editor writes the new value to the
 * cell, and records the change for undo, when it is ended with OK.
 */
public abstract class AbstractCellAction extends UndoableAction {

	/**
	 * The class of the values this action inserts; the grid's editor registered for it is used.
	 */
	public abstract Class getCellValueClass();

	/**
	 * Only starts the editor, so the report is not changed yet and false is returned.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// Without a selection there is no edit cell to start the editor on.
		if (cellSelection == null) {
			return false;
		}
		// Only the edit cell gets the editor, so with several cells selected just that one cell is
		// edited.
		reportPane.getGrid().startCellEditingAt(cellSelection.getEditColumn(), cellSelection.getEditRow(),
				this.getCellValueClass());
		return false;
	}

	public void update() {
		ActionUtils.checkCellSelectionEnabled(this);
	}
}
