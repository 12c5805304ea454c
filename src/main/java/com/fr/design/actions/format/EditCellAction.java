/*
 * Starts in-place editing in the report grid at the cell being edited. actionPerformed does
 * nothing when no report frame is open and falls back to the top-left cell when there is no
 * selection. update enables the action only while a report is open and it has a cell selection.
 */
package com.fr.design.actions.format;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * 编辑单元格
 */
public class EditCellAction extends UpdateAction {

	public EditCellAction() {
		this.setName(DesignInter.getLocText("M_Format-Edit_Cell"));
		this.setMnemonic('I');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/editCell.png"));
	}

	/**
	 * 更新状态
	 */
	public void update() {
		// The report check sets the base state; a missing selection then disables the action.
		ActionUtils.checkContainReportEnabled(this);
		if(this.isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
			CellSelection cellSel = reportPane.getCellSelection();
			if (cellSel == null) {
				this.setEnabled(false);
			}
		}
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// With no report frame there is no grid, so the action returns without doing anything.
		if(reportFrame == null){
			return;
		}
        ReportPane reportPane = reportFrame.getReportPane();
        // Without a selection, editing starts at column 0, row 0.
        int col = 0, row = 0;
		CellSelection cellSel = reportPane.getCellSelection();
		if (cellSel != null) {
			col = cellSel.getEditColumn();
			row = cellSel.getEditRow();
		}
		// The grid handles the edit itself; this action is not undoable and returns no result.
		reportPane.getGrid().startCellEditingAt(col, row);
	}
}
