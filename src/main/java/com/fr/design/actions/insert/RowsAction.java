package com.fr.design.actions.insert;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Insert rows: as many empty rows as the selection spans are put in above the selection, so the
 * selected cells move down.
 */
public class RowsAction extends UndoableAction {

	public RowsAction() {
		this.setName(DesignInter.getLocText("M_Insert-Rows"));
		this.setMnemonic('R');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/insertRow.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// Without a selection there is no row to insert at, so nothing changes and false reports
		// the report unchanged.
		if (cellSelection == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// Each row is inserted at the first selected row, pushing the ones inserted before down.
		for (int i = 0; i < cellSelection.getRowSpan(); i++) {
			// Example: a selection starting at row 3 and spanning 3 rows gets three rows inserted
			// at row 3, so it moves down to start at row 6.
			report.insertRow(cellSelection.getRow());
		}
		return true;
	}

	public void update() {
		ActionUtils.checkCellSelectionEnabled(this);
	}
}
