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
 * Insert columns: as many empty columns as the selection spans are put in left of the
 * selection, so the selected cells move right.
 */
public class ColumnsAction extends UndoableAction {

	public ColumnsAction() {
		this.setName(DesignInter.getLocText("M_Insert-Columns"));
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/insertColumn.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// Each column is inserted at the first selected column, pushing the ones inserted before
		// right.
		for (int i = 0; i < cellSelection.getColumnSpan(); i++) {
			// For example, a selection at column 3 spanning 2 inserts twice at column 3, and the
			// old column 3 ends up at column 5.
			report.insertColumn(cellSelection.getColumn());
		}
		// Once a selection exists, true is returned whatever its span.
		return true;
	}

	public void update() {
		ActionUtils.checkCellSelectionEnabled(this);
	}
}
