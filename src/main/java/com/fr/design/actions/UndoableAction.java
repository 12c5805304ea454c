package com.fr.design.actions;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.util.EventObject;

/**
 * An action that changes the report of the selected report frame and can be undone. Subclasses
 * do the change in executeAction and return whether the report changed; a change is recorded as
 * one undoable edit of the report pane.
 */
public abstract class UndoableAction extends UpdateAction {

	/**
	 * Changes the report shown in the report pane.
	 *
	 * @param evt the event that started the action.
	 * @param reportPane the report pane of the selected report frame.
	 * @return true if the report changed, false if the action did nothing.
	 */
	public abstract boolean executeAction(EventObject evt, ReportPane reportPane);

	public void actionPerformed(ActionEvent evt) {
		// Goes through executeUndoAction so a change is recorded as an undoable edit.
		this.executeUndoAction(evt);
	}

	/**
	 * Runs the action on the report pane of the selected report frame; with no report frame it
	 * does nothing. After a change the designer's actions are updated, since Undo is now possible.
	 */
	public void executeUndoAction(EventObject evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}

		if (this.executeUndoAction(evt, reportFrame.getReportPane())) {
			// Action states are worked out again only after a change; an unchanged report leaves
			// them as they are.
			designerFrame.checkActionEnabled();
		}
	}

	/**
	 * Runs executeAction between two undo snapshots of the report pane. Only a change (true) is
	 * added to the pane's undo manager and fired as a report data change.
	 *
	 * @return the result of executeAction.
	 */
	public boolean executeUndoAction(EventObject evt, ReportPane reportPane) {
		// Must come before executeAction so the snapshot holds the report before the change.
		reportPane.startUndo();
		if (!this.executeAction(evt, reportPane)) {
			return false;
		}
		// Closing the edit comes before the change is fired.
		reportPane.stopUndo();
		reportPane.fireReportDataChanged();
		return true;
	}
}
