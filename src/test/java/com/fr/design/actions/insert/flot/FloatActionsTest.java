/*
 * Tests the float shape actions on a worksheet. Each action leaves a new element waiting on the
 * grid, and that element is added to the sheet only when a mouse press and release on the grid
 * draw it. The test checks each drawn element's painter and its name, which comes from the first
 * free shape number. It also checks that the none-shape action drops a waiting element.
 */
package com.fr.design.actions.insert.flot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import com.fr.cell.Grid;
import com.fr.cell.JWorkSheet;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;
import com.fr.report.painter.shape.IssoscelesTriangleShapePainter;
import com.fr.report.painter.shape.LineShapePainter;
import com.fr.report.painter.shape.OvalShapePainter;
import com.fr.report.painter.shape.RectangleShapePainter;
import com.fr.report.painter.shape.RoundedRectangleShapePainter;

import org.junit.Test;

public class FloatActionsTest {

	private void click(Grid grid, int id) {
		// Sends a left-button event at (120, 60) with a click count of 1. A press followed by a
		// release makes one drawing click.
		grid.dispatchEvent(new MouseEvent(grid, id, 0, 0, 120, 60, 1, false, MouseEvent.BUTTON1));
	}

	/** Each shape action hands the grid a new element of its shape, named after the free number, drawn by a click. */
	@Test
	public void shapesAreDrawnByAClick() {
		WorkSheet workSheet = new WorkSheet();
		FloatElement existing = new FloatElement();
		existing.setName("shape0");
		// shape0 is already taken, so the drawn elements are named from shape1 upward.
		workSheet.addFloatElement(existing);
		JWorkSheet pane = new JWorkSheet(workSheet);

		AbstractFloatAction[] actions = {new LineShapeFloatAction(), new OvalShapeFloatAction(), new RectangleShapeFloatAction(),
				new RoundedRectangleShapeFloatAction(), new IsoscelesTriangleShapeFloatAction()};
		Class[] painterClasses = {LineShapePainter.class, OvalShapePainter.class, RectangleShapePainter.class,
				RoundedRectangleShapePainter.class, IssoscelesTriangleShapePainter.class};
		for (int i = 0; i < actions.length; i++) {
			// The report changes only when the element is drawn.
			assertFalse(actions[i].executeUndoAction(null, pane));
			// Before the click, the count is still i + 1: the existing element plus the ones drawn
			// in earlier rounds.
			assertEquals(i + 1, workSheet.getFloatElementCount());
			click(pane.getGrid(), MouseEvent.MOUSE_PRESSED);
			click(pane.getGrid(), MouseEvent.MOUSE_RELEASED);
			// The newly drawn element is added after those, at index i + 1.
			FloatElement drawn = workSheet.getFloatElement(i + 1);
			assertTrue(painterClasses[i].isInstance(drawn.getValue()));
			assertEquals("shape" + (i + 1), drawn.getName());
		}

		// The selection tool drops the element waiting to be drawn: a click draws nothing.
		new RectangleShapeFloatAction().executeUndoAction(null, pane);
		// The pending rectangle is dropped here, so the click below adds nothing and the count
		// stays at the five drawn elements plus the existing one.
		new NoneShapeFloatAction().executeUndoAction(null, pane);
		click(pane.getGrid(), MouseEvent.MOUSE_PRESSED);
		click(pane.getGrid(), MouseEvent.MOUSE_RELEASED);
		assertEquals(actions.length + 1, workSheet.getFloatElementCount());
	}
}
