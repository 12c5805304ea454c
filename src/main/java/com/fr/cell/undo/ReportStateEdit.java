/*
 * Undoable edit holding a before and an after snapshot of a report pane. Undo applies the old
 * snapshot and redo the new one, each through a clone. Applying restores the report, selection,
 * float element and scroll positions, then repaints.
 */
package com.fr.cell.undo;

import com.fr.base.core.ExpManager;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 描述对report整体状态改变做redo OR undo
 */

public class ReportStateEdit extends AbstractUndoableEdit {
    private ReportPane reportPane;

    private ReportState oldReportState;
    private ReportState newReportState;

    public ReportStateEdit(ReportPane reportPane, ReportState oldReportState, ReportState newReportState) {
        this.reportPane = reportPane;
        this.oldReportState = oldReportState;
        this.newReportState = newReportState;
    }

    public void undo() throws CannotUndoException {
        // The inherited check throws CannotUndoException when undo is not allowed, and it flips
        // the edit's state before any snapshot is applied.
        super.undo();
        // With no old snapshot, undo changes only the edit's own undo/redo state.
        if (oldReportState == null) {
            return;
        }
        try {
            // For a cached snapshot, getReport deserializes a fresh Report, so the pane gets a new
            // instance on every undo.
            applyReportState((ReportState) oldReportState.clone());
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            ExpManager.printStackTrace(cloneNotSupportedException);
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();
        if (newReportState == null) {
            return;
        }
        try {
            applyReportState((ReportState) newReportState.clone());
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            ExpManager.printStackTrace(cloneNotSupportedException);
        }
    }

    private void applyReportState(ReportState reportState) {
        Report report = reportState.getReport();
        // A state whose cache file cannot be read back leaves the pane as it is.
        if (report == null) {
            return;
        }
        // The report is installed first because the float element index is resolved against it
        // below.
        reportPane.setReport(report);
        reportPane.setCellSelection(reportState.getCellSelection());

        // -1 means no float element is selected. Any other index is looked up in the restored
        // report.
        int selectedFloatElementIndex = reportState.getSelectedFloatElementIndex();
        if (selectedFloatElementIndex != -1) {
            reportPane.setSelectedFloatElement(report.getFloatElement(selectedFloatElementIndex));
        }
        // Scroll values are restored after the content has been replaced.
        reportPane.getVerticalScrollBar().setValue(reportState.getVerticalValue());
        reportPane.getHorizontalScrollBar().setValue(reportState.getHorizontalValue());
        reportPane.repaint();
    }

    public ReportState getOldReportState() {
        return oldReportState;
    }

    public ReportState getNewReportState() {
        return newReportState;
    }
}
