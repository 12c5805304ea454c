package com.fr.report.core.paint;

import com.fr.base.Style;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cell text painted by PaintUtil into an image.
 */
public class PaintUtilTest {

	@BeforeClass
	public static void headless() {
		System.setProperty("java.awt.headless", "true");
	}

	/** Justified text with a blank line between two lines paints without error. */
	@Test
	public void justifiedTextWithBlankLinePaints() {
		Style style = new Style();
		style.setHorizontalAlignment(6);
		BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// The empty middle line has no words to spread. The test passes if painting throws
		// nothing.
		PaintUtil.paintCellStyleString(g2d, 100, 60, "ab\n\ncd", style, false);
		g2d.dispose();
	}
}
