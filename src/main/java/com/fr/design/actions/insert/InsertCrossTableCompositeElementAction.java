package com.fr.design.actions.insert;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.data.CrossTableBindDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CompositeReport;
import com.fr.report.Report;
import com.fr.report.compositeElement.core.CrossBindCompositeElement;

import java.awt.Point;
import java.util.EventObject;

/**
 * Inserts a cross table into a composite report. The cross table dialog defines its data, rows,
 * columns and summaries, and its place, which starts at the edit cell.
 */
public class InsertCrossTableCompositeElementAction extends UndoableAction {

	public InsertCrossTableCompositeElementAction() {
		this.setName(DesignInter.getLocText("M_Insert-CrossTable") + "...");
		this.setMnemonic('T');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/crossTable.png"));
	}

	/**
	 * On OK the cross table is made from the bind of the dialog, its tag elements are generated
	 * and it is added at the place from the dialog, over what was there.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		// Only a composite report takes composite elements, so any other report leaves the action
		// with false.
		if (!(report instanceof CompositeReport) || cellSelection == null) {
			return false;
		}

		CrossTableBindDialog crossTableBindDialog = CrossTableBindDialog.showWindow(DesignerContext.getDesignerFrame());
		// The dialog starts from a new empty bind, so each insert defines its own cross table.
		crossTableBindDialog.populate(new CrossTableBind());
		// The dialog shows 1-based positions.
		crossTableBindDialog.populateLocation(new Point(cellSelection.getEditColumn() + 1, cellSelection.getEditRow() + 1));
		crossTableBindDialog.setVisible(true);
		if (crossTableBindDialog.getReturnValue() != 0) {
			return false;
		}

		// The point is taken back to 0-based, e.g. the dialog's (3, 5) places the element at
		// column 2, row 4.
		Point location = crossTableBindDialog.updatePoint();
		CrossBindCompositeElement crossElement = new CrossBindCompositeElement(location.x - 1, location.y - 1,
				(CrossTableBind) crossTableBindDialog.update());
		// The tag elements are generated from the bind before the element is added to the report.
		crossElement.generateTagElements();
		((CompositeReport) report).addCompositeElement(crossElement, true);
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled()) {
			ReportPane reportPane = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()).getReportPane();
			// Disabled as executeAction would refuse: not a composite report, or no cell
			// selection.
			if (!(reportPane.getReport() instanceof CompositeReport) || reportPane.getCellSelection() == null) {
				this.setEnabled(false);
			}
		}
	}
}
