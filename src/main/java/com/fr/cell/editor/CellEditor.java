package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.cell.event.CellEditorListener;
import com.fr.report.CellElement;

import java.awt.Component;

/**
 * 单元格编辑器。
 * <p>
 * The grid asks the editor for a component to edit a cell with. A component that is a Window
 * (usually a modal dialog) is shown on its own; any other component is placed over the cell. When
 * the editor fires editingStopped the grid reads getCellEditorValue and writes it to the cell;
 * editingCanceled leaves the cell as it was.
 */
public interface CellEditor {

	/**
	 * TextCellEditor hands back the same component on every call, filled from the cell.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement);

	/**
	 * The edited value; null means the editor has written the cell itself and nothing is to be set.
	 */
	public Object getCellEditorValue() throws Exception;

	/**
	 * AbstractCellEditor does no more here than fire editingStopped.
	 */
	public void stopCellEditing();

	/**
	 * AbstractCellEditor does no more here than fire editingCanceled.
	 */
	public void cancelCellEditing();

	public void addCellEditorListener(CellEditorListener listener);

	public void removeCellEditorListener(CellEditorListener listener);
}
