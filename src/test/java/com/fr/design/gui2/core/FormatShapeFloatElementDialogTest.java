/*
 * Populates FormatShapeFloatElementDialog from a rectangle float element with a red color
 * background. It then updates a second element that shares the same painter but has no style of
 * its own, and the red read back from that copy shows the dialog carried the background from
 * populate to update.
 */
package com.fr.design.gui2.core;

import static org.junit.Assert.assertEquals;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.RectangleShapePainter;

import java.awt.Color;

import javax.swing.JFrame;

import org.junit.Test;

public class FormatShapeFloatElementDialogTest {

	/** The background tab shows the shape's background and stores it back. */
	@Test
	public void backgroundIsShownAndStored() {
		RectangleShapePainter painter = new RectangleShapePainter();
		FloatElement shape = new FloatElement();
		shape.setValue(painter);
		Style style = new Style();
		style.setBackground(new ColorBackground(Color.red));
		shape.setStyle(style);

		FormatShapeFloatElementDialog dialog = FormatShapeFloatElementDialog.showWindow(new JFrame());
		dialog.populate(shape, painter);
		// The copy gets no style here, so any background it has afterwards can come only from
		// dialog.update.
		FloatElement copy = new FloatElement();
		copy.setValue(painter);
		dialog.update(copy, painter);
		assertEquals(Color.red, ((ColorBackground) copy.getStyle().getBackground()).getColor());
	}
}
