/*
 * Drives a JWorkSheet built on a two-cell WorkSheet through synthetic mouse and key events and
 * direct calls on its Grid. It checks range selection, cell editing with value conversion, undo,
 * clipboard copy and paste, merging and scrolling. Each CellSelection reads as column, row, width,
 * height of the range, followed by the same four for the edit cell. setUp lays the pane out inside
 * a 600 by 400 panel before any test runs, so pixel coordinates map to cells.
 */
package com.fr.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.GridUtils;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.NumberCellEditorDef;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * A worksheet pane as the designer uses it, headless: columns are 72 and rows 19 pixels wide.
 */
public class JWorkSheetTest {

	/**
	 * Rebuilt by setUp for every test: "a" at column 0 row 0 and the Integer 2 at column 1 row 0.
	 */
	private WorkSheet workSheet;
	private JWorkSheet pane;
	private Grid grid;

	@Before
	public void setUp() {
		workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, "a"));
		workSheet.addCellElement(new CellElement(1, 0, new Integer(2)));
		pane = new JWorkSheet(workSheet);
		// Inside a panel the headers get a font, as in a window.
		JPanel holder = new JPanel(new BorderLayout());
		holder.add(pane, BorderLayout.CENTER);
		holder.setSize(600, 400);
		holder.doLayout();
		pane.doLayout();
		grid = pane.getGrid();
	}

	private void mouse(int id, int x, int y) {
		// Coordinates are in the grid's own space, so x / 72 gives the column and y / 19 gives the
		// row.
		grid.dispatchEvent(new MouseEvent(grid, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private void key(int keyCode, int modifiers) {
		// Calls processKeyEvent on the grid directly instead of posting the event, so the key is
		// handled at once.
		grid.processKeyEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Returns null when no text field is a child of the grid. The tests use this to see that
	 * stopping an edit removes the editor.
	 */
	private JTextField editorField() {
		for (int i = 0; i < grid.getComponentCount(); i++) {
			if (grid.getComponent(i) instanceof JTextField) {
				return (JTextField) grid.getComponent(i);
			}
		}
		return null;
	}

	@Test
	public void dragSelectsRangeAndGrowsOverMergedCell() {
		// Press in cell (0, 0) and drag to x 150, y 45. That is column 2 (150 / 72 = 2.08) and row
		// 2 (45 / 19 = 2.37), so the range is 3 by 3.
		mouse(MouseEvent.MOUSE_PRESSED, 10, 5);
		mouse(MouseEvent.MOUSE_DRAGGED, 150, 45);
		mouse(MouseEvent.MOUSE_RELEASED, 150, 45);
		assertEquals(new CellSelection(0, 0, 3, 3, 0, 0, 1, 1), pane.getCellSelection());

		CellElement merged = new CellElement(3, 1, "m");
		merged.setColumnSpan(2);
		merged.setRowSpan(3);
		workSheet.addCellElement(merged);
		mouse(MouseEvent.MOUSE_PRESSED, 10, 5);
		mouse(MouseEvent.MOUSE_DRAGGED, 230, 25);
		// The drag ends at column 3, row 1, which touches the merged cell covering columns 3 to 4
		// and rows 1 to 3. The range grows to width 5 and height 4.
		assertEquals(new CellSelection(0, 0, 5, 4, 0, 0, 1, 1), pane.getCellSelection());
	}

	@Test
	public void editorValueIsConvertedAndUndoable() {
		grid.startCellEditingAt(2, 3);
		editorField().setText("12");
		grid.stopCellEditing();
		// The typed text "12" is stored as an Integer, not as the string.
		assertEquals(new Integer(12), workSheet.getCellValue(2, 3));
		assertNull(editorField());

		grid.startCellEditingAt(2, 3);
		assertEquals("12", editorField().getText());
		editorField().setText("=A1");
		grid.stopCellEditing();
		// Text starting with "=" becomes a Formula.
		assertTrue(workSheet.getCellValue(2, 3) instanceof Formula);

		pane.getUndoManager().undo();
		assertEquals(new Integer(12), pane.getReport().getCellValue(2, 3));

		grid.startCellEditingAt(0, 0);
		editorField().setText("changed");
		// Escape in the field drops the text.
		editorField().getActionMap().get("cancel").actionPerformed(null);
		assertEquals("a", pane.getReport().getCellValue(0, 0));
	}

	@Test
	public void typingStartsEditingAndNumberCellsTakeDigitsOnly() {
		// A typed character on a selected cell opens the editor holding that character.
		GridUtils.doSelectCell(pane, 1, 2);
		grid.processKeyEvent(new KeyEvent(grid, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
		assertEquals("x", editorField().getText());
		grid.stopCellEditing();
		assertEquals("x", workSheet.getCellValue(1, 2));

		CellElement numberCell = new CellElement(4, 4, new Integer(1));
		NumberCellEditorDef numberCellEditorDef = new NumberCellEditorDef();
		numberCellEditorDef.setMaxDecimalLength(0);
		numberCell.getCellGUIAttr().setCellEditorDef(numberCellEditorDef);
		workSheet.addCellElement(numberCell);
		grid.startCellEditingAt(4, 4);
		assertEquals("1", editorField().getText());
		// The editor allows no decimals here, so "3.5" is refused and the field is left empty.
		editorField().setText("3.5");
		assertEquals("", editorField().getText());
		editorField().setText("35");
		grid.stopCellEditing();
		assertEquals(new Integer(35), workSheet.getCellValue(4, 4));
	}

	@Test
	public void keysStepOverMergedCellsAndShiftExtends() {
		CellElement merged = new CellElement(1, 1, "m");
		merged.setColumnSpan(2);
		merged.setRowSpan(2);
		workSheet.addCellElement(merged);
		GridUtils.doSelectCell(pane, 0, 1);

		// The first step right selects the whole 2 by 2 merged cell. The second step lands on
		// column 3 and skips column 2 inside the merge.
		key(KeyEvent.VK_RIGHT, 0);
		assertEquals(new CellSelection(1, 1, 2, 2, 1, 1, 2, 2), pane.getCellSelection());
		key(KeyEvent.VK_RIGHT, 0);
		assertEquals(new CellSelection(3, 1, 1, 1, 3, 1, 1, 1), pane.getCellSelection());
		// Shift extends from edit cell (3, 1) to column 2. Column 2 is inside the merge, so the
		// range grows to columns 1 to 3 and rows 1 to 2.
		key(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(new CellSelection(1, 1, 3, 2, 3, 1, 1, 1), pane.getCellSelection());
		key(KeyEvent.VK_ENTER, 0);
		assertEquals(new CellSelection(3, 2, 1, 1, 3, 2, 1, 1), pane.getCellSelection());
		// From row 2, three steps up reach row 0 and then stay there.
		key(KeyEvent.VK_UP, 0);
		key(KeyEvent.VK_UP, 0);
		key(KeyEvent.VK_UP, 0);
		assertEquals(0, pane.getCellSelection().getRow());
	}

	@Test
	public void copyPastesCellsAndText() throws Exception {
		pane.setCellSelection(new CellSelection(0, 0, 2, 1, 0, 0, 1, 1));
		pane.copy();
		// The copied range comes out as tab-separated text.
		assertEquals("a\t2", FRCoreContext.getFRCoreContext().getClipboard(grid)
				.getContents(this).getTransferData(DataFlavor.stringFlavor));

		GridUtils.doSelectCell(pane, 2, 5);
		assertTrue(pane.paste());
		assertEquals("a", workSheet.getCellValue(2, 5));
		assertEquals(new Integer(2), workSheet.getCellValue(3, 5));
		// The copy stays relative, so it pastes again elsewhere.
		GridUtils.doSelectCell(pane, 0, 7);
		assertTrue(pane.paste());
		assertEquals(new Integer(2), workSheet.getCellValue(1, 7));

		// Text from another program has no element form and goes in as values.
		StringSelection text = new StringSelection("1.5\tb\n=A1");
		FRCoreContext.getFRCoreContext().getClipboard(grid).setContents(text, text);
		GridUtils.doSelectCell(pane, 5, 0);
		assertTrue(pane.paste());
		assertEquals(new Double(1.5), workSheet.getCellValue(5, 0));
		assertEquals("b", workSheet.getCellValue(6, 0));
		assertTrue(workSheet.getCellValue(5, 1) instanceof Formula);
	}

	@Test
	public void mergeThenUndo() {
		pane.setCellSelection(new CellSelection(3, 0, 2, 2, 3, 0, 1, 1));
		// Wrapping mergeCell in startUndo and stopUndo lets the single undo below reverse it.
		pane.startUndo();
		assertTrue(pane.mergeCell());
		pane.stopUndo();
		// Any position the merge covers returns the merged element, whose origin is still column
		// 3.
		CellElement merged = workSheet.getCellElement(4, 1);
		assertEquals(3, merged.getColumn());
		assertEquals(2, merged.getColumnSpan());
		assertEquals(2, merged.getRowSpan());
		assertEquals(new CellSelection(3, 0, 2, 2, 3, 0, 2, 2), pane.getCellSelection());

		pane.getUndoManager().undo();
		assertNull(pane.getReport().getCellElement(4, 1));
		assertEquals(new CellSelection(3, 0, 2, 2, 3, 0, 1, 1), pane.getCellSelection());
	}

	@Test
	public void scrollingFollowsTheEditCell() {
		int extent = grid.getVerticalExtent();
		assertTrue(extent > 3);
		pane.ensureColumnRowVisible(0, 200);
		// Row 200 becomes the last visible row. For example, with an extent of 20 the top row is
		// 181.
		assertEquals(201 - grid.getVerticalExtent(), grid.getVerticalValue());
		// y = (extent - 1) * 19 + 1 falls in the last visible row.
		assertEquals(200, GridUtils.getEventRow(pane, (extent - 1) * 19 + 1));

		pane.setFrozenRow(2);
		// Frozen rows stay on top, the scrolled ones start after them.
		assertEquals(1, GridUtils.getEventRow(pane, 20));
		// 20 / 19 gives row 1, still frozen. 40 / 19 gives the third visible row, which is the
		// first scrolled row.
		assertEquals(2 + grid.getVerticalValue(), GridUtils.getEventRow(pane, 40));
	}
}
