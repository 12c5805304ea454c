/*
 * Report pane for a write report, built on a DesignGrid, that makes the popup menus for a cell, a
 * row header and a column header. Each call creates new action objects, so every menu carries its
 * own index and location and nothing is shared between menus. The row and column menus hold the
 * same entries in the same order: insert, delete, a separator, then the size action.
 */
package com.fr.design.gui2.core;

import com.fr.cell.ReportPane;
import com.fr.design.DesignGrid;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellBorderAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.DeleteRowAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.InsertRowAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.report.WriteReport;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Report pane of the designer for a write report, the form whose cells are filled in and written
 * back: the designer's grid with its cell editors, and the cell, row and column popup menus.
 */
public class WriteReportPane extends ReportPane {

	public WriteReportPane(WriteReport writeReport) {
		super(new DesignGrid());
		// The report is set only after the super constructor has taken the grid.
		this.setReport(writeReport);
	}

	/**
	 * The event is not used; the entries are split by separators into format, clipboard and
	 * insert/delete groups.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu cellPopupMenu = new JPopupMenu();
		cellPopupMenu.add(DeprecatedActionManager.getCellMenu());
		cellPopupMenu.add(new EditCellAction().getMenuItem());
		cellPopupMenu.add(new StyleAction().getMenuItem());
		cellPopupMenu.add(new CellAttributeAction().getMenuItem());
		cellPopupMenu.add(new CellBorderAction().getMenuItem());
		cellPopupMenu.addSeparator();
		cellPopupMenu.add(new CutAction().getMenuItem());
		cellPopupMenu.add(new CopyAction().getMenuItem());
		cellPopupMenu.add(new PasteAction().getMenuItem());
		cellPopupMenu.addSeparator();
		cellPopupMenu.add(new InsertAction().getMenuItem());
		cellPopupMenu.add(new DeleteAction().getMenuItem());
		cellPopupMenu.add(DeprecatedActionManager.getClearMenu());
		return cellPopupMenu;
	}

	/**
	 * Insert, delete and height of the clicked row; a dialog opens just right of and below the
	 * click.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int index) {
		// The point lies one pixel right of and below the click, in the event's coordinates; only
		// the height action is given it.
		Point location = new Point(evt.getX() + 1, evt.getY() + 1);
		InsertRowAction insertRowAction = new InsertRowAction();
		DeleteRowAction deleteRowAction = new DeleteRowAction();
		RowHeightAction rowHeightAction = new RowHeightAction();
		// All three actions get the same index, so each one works on the clicked row.
		insertRowAction.setIndex(index);
		deleteRowAction.setIndex(index);
		rowHeightAction.setIndex(index);
		rowHeightAction.setLocation(location);

		JPopupMenu rowPopupMenu = new JPopupMenu();
		rowPopupMenu.add(insertRowAction.getMenuItem());
		rowPopupMenu.add(deleteRowAction.getMenuItem());
		rowPopupMenu.addSeparator();
		rowPopupMenu.add(rowHeightAction.getMenuItem());
		return rowPopupMenu;
	}

	/**
	 * Insert, delete and width of the clicked column.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int index) {
		// As for rows: the offset point goes only to the width action, and every action gets the
		// clicked column's index.
		Point location = new Point(evt.getX() + 1, evt.getY() + 1);
		InsertColumnAction insertColumnAction = new InsertColumnAction();
		DeleteColumnAction deleteColumnAction = new DeleteColumnAction();
		ColumnWidthAction columnWidthAction = new ColumnWidthAction();
		insertColumnAction.setIndex(index);
		deleteColumnAction.setIndex(index);
		columnWidthAction.setIndex(index);
		columnWidthAction.setLocation(location);

		JPopupMenu columnPopupMenu = new JPopupMenu();
		columnPopupMenu.add(insertColumnAction.getMenuItem());
		columnPopupMenu.add(deleteColumnAction.getMenuItem());
		columnPopupMenu.addSeparator();
		columnPopupMenu.add(columnWidthAction.getMenuItem());
		return columnPopupMenu;
	}
}
