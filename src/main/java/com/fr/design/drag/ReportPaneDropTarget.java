/*
 * Makes the report grid accept drag-and-drop and write the dropped data into the cell being
 * edited. While a drag moves over the grid, a simulated mouse press at the pointer updates the
 * cell selection. On drop, that selection's edit cell is the target. A dropped Class starts cell
 * editing with that class. A dropped four-entry list becomes a column binding: a LinearDSColumn
 * for linear reports or a BindColumnPainter for worksheets. The binding goes into a new cell
 * element, or updates or replaces the existing cell value.
 */
package com.fr.design.drag;

import com.fr.base.core.ExpManager;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.painter.core.LinearDSColumn;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

public class ReportPaneDropTarget implements DropTargetListener {

	public ReportPaneDropTarget(ReportPane reportPane) {
		// Building a DropTarget on the grid registers this listener with it, so the new object
		// does not need to be stored.
		new DropTarget(reportPane.getGrid(), this);
	}

	
	public void dragEnter(DropTargetDragEvent dtde) {
		dtde.acceptDrag(dtde.getDropAction());
	} 

	public void dragOver(DropTargetDragEvent dtde) {
		Point p = dtde.getLocation();
		DropTargetContext dtc = dtde.getDropTargetContext();
		Grid grid = (Grid) dtc.getComponent();
		// Drop writes into the cell selection's edit cell, and this press at the pointer position
		// moves that selection under the cursor as the drag passes over the grid.
		grid.doMousePress(p.getX(), p.getY());

		dtde.acceptDrag(dtde.getDropAction());
	} 

	public void dragExit(DropTargetEvent dte) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	} 

	public void drop(DropTargetDropEvent dtde) {
		DropTargetContext dtc = dtde.getDropTargetContext();
		Grid grid = (Grid) dtc.getComponent();

		Report report = grid.getReportPane().getReport();

		CellSelection cellSelection = grid.getReportPane().getCellSelection();

		// With no selection there is no edit cell to write into, so the drop is refused before the
		// transferable is read.
		if (cellSelection == null) {
			dtde.rejectDrop();
			return;
		}

		try {
			Transferable tr = dtde.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();

			// The first flavor the transferable reports as supported decides the whole drop;
			// acceptDrop must come before getTransferData in the drag-and-drop protocol.
			for (int i = 0; i < flavors.length; i++) {
				if (tr.isDataFlavorSupported(flavors[i])) {
					dtde.acceptDrop(dtde.getDropAction());

					Object userObj = tr.getTransferData(flavors[i]);

					// The class is handed to the grid's editing helper at the edit cell, and the
					// report is not changed here.
					if (userObj instanceof Class) {
						Class cls = (Class) userObj;
						DesignUtils.gridStartCellEditingAt(grid, cellSelection
								.getEditColumn(), cellSelection.getEditRow(),
								cls);
					} else if (userObj instanceof ArrayList) {

						// Entries are read as 0 data set name, 1 data set display name, 2 column
						// name, 3 column display name; display names are skipped when null. For
						// example, ["ds1", null, "id", "ID"] sets DSName "ds1", column "id" and
						// display "ID". A list shorter than four throws, and the catch below then
						// rejects the drop.
						ArrayList arrayList = (ArrayList) userObj;

						// A workbook counts as linear when its selected report is a LinearReport,
						// but cells are still looked up and added through report itself.
						if (report instanceof LinearReport
								|| (report instanceof WorkBook && ((WorkBook) report).getSelectedReport() != null 
										&& ((WorkBook) report).getSelectedReport() instanceof LinearReport)) {
							LinearDSColumn dsColumn = new LinearDSColumn();
							dsColumn.setDSName("" + arrayList.get(0));
							if (arrayList.get(1) != null) {
								dsColumn.setDSDisplayName(arrayList.get(1)
										.toString());
							}
							dsColumn.setColumnName("" + arrayList.get(2));
							if (arrayList.get(3) != null) {
								dsColumn.setColumnDisplayName(arrayList.get(3)
										.toString());
							}

							CellElement curCellElement = report
									.getCellElement(
											cellSelection.getEditColumn(),
											cellSelection.getEditRow());

							// An empty position gets a new element using the edit cell's column
							// and row spans.
							if (curCellElement == null) {
								report
										.addCellElement(new CellElement(
												cellSelection.getEditColumn(),
												cellSelection.getEditRow(),
												cellSelection
														.getEditColumnSpan(),
												cellSelection.getEditRowSpan(),
												dsColumn));
							} else {
								// An existing LinearDSColumn is reused and only its four names are
								// overwritten, so its other settings stay; any other value is
								// replaced by the new column.
								if (curCellElement.getValue() != null
										&& curCellElement.getValue() instanceof LinearDSColumn) {
									LinearDSColumn oldDSColumnPainter = (LinearDSColumn) curCellElement
											.getValue();
									oldDSColumnPainter.setDSName(""
											+ arrayList.get(0));
									if (arrayList.get(1) != null) {
										oldDSColumnPainter
												.setDSDisplayName(arrayList
														.get(1).toString());
									}
									oldDSColumnPainter.setColumnName(""
											+ arrayList.get(2));
									if (arrayList.get(3) != null) {
										oldDSColumnPainter
												.setColumnDisplayName(arrayList
														.get(3).toString());
									}
								} else {
									curCellElement.setValue(dsColumn);
								}
							}
						} else if (report instanceof WorkSheet
								|| (report instanceof WorkBook && ((WorkBook) report).getSelectedReport() != null 
									&& ((WorkBook) report).getSelectedReport() instanceof WorkSheet)) {
							// Worksheets, or workbooks whose selected report is a WorkSheet, take
							// the same steps with a BindColumnPainter.
							BindColumnPainter bindColumnPainter = new BindColumnPainter();
							bindColumnPainter.setDSName("" + arrayList.get(0));
							if (arrayList.get(1) != null) {
								bindColumnPainter.setDSDisplayName(arrayList
										.get(1).toString());
							}
							bindColumnPainter.setColumnName(""
									+ arrayList.get(2));
							if (arrayList.get(3) != null) {
								bindColumnPainter
										.setColumnDisplayName(arrayList.get(3)
												.toString());
							}

							CellElement curCellElement = report
									.getCellElement(
											cellSelection.getEditColumn(),
											cellSelection.getEditRow());

							if (curCellElement == null) {
								report
										.addCellElement(new CellElement(
												cellSelection.getEditColumn(),
												cellSelection.getEditRow(),
												cellSelection
														.getEditColumnSpan(),
												cellSelection.getEditRowSpan(),
												bindColumnPainter));
							} else {
								// An existing BindColumnPainter keeps its other settings and only
								// its names change.
								if (curCellElement.getValue() != null
										&& curCellElement.getValue() instanceof BindColumnPainter) {
									BindColumnPainter oldBIndColumnPainter = (BindColumnPainter) curCellElement
											.getValue();
									oldBIndColumnPainter.setDSName(""
											+ arrayList.get(0));
									if (arrayList.get(1) != null) {
										oldBIndColumnPainter
												.setDSDisplayName(arrayList
														.get(1).toString());
									}
									oldBIndColumnPainter.setColumnName(""
											+ arrayList.get(2));
									if (arrayList.get(3) != null) {
										oldBIndColumnPainter
												.setColumnDisplayName(arrayList
														.get(3).toString());
									}
								} else {
									curCellElement.setValue(bindColumnPainter);
								}
							}
						}

						// Fires for every list drop, even when the report matched neither branch
						// and nothing was written.
						grid.getReportPane().fireReportDataChanged();
					}

					dtde.dropComplete(true);
					return;
				}
			}
			// No flavor was supported.
			dtde.rejectDrop();
		} catch (Exception e) {
			// Any failure while reading or applying the data rejects the drop and logs the stack
			// trace.
			dtde.rejectDrop();

			ExpManager.printStackTrace(e);

		}
	}
}
