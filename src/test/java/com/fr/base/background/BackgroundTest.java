/*
 * Checks how each kind of background paints into a cell-sized rectangle, and how backgrounds
 * compare and survive Java serialization. A new ARGB image starts with every pixel at 0, so a
 * pixel still reading 0 proves that nothing was painted there.
 */
package com.fr.base.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class BackgroundTest {

	/** Paints the background into (2, 2, 8, 6) of a 12 x 10 image, as a cell background. */
	private static BufferedImage paint(Background background) {
		BufferedImage image = new BufferedImage(12, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setPaint(Color.green);
		background.paint(g2d, new Rectangle2D.Double(2, 2, 8, 6));
		// Painting must restore the caller's paint after it is done.
		assertEquals(Color.green, g2d.getPaint());
		g2d.dispose();
		return image;
	}

	@Test
	public void colorAndPatternFillOnlyTheShape() {
		BufferedImage image = paint(new ColorBackground(Color.blue));
		// Pixels (2, 2) and (9, 7) are the first and last of the 8 x 6 rectangle, since 2 + 8 - 1
		// = 9 and 2 + 6 - 1 = 7.
		assertEquals(Color.blue.getRGB(), image.getRGB(2, 2));
		assertEquals(Color.blue.getRGB(), image.getRGB(9, 7));
		// Pixels (1, 1) and (10, 8) lie one pixel outside the rectangle.
		assertEquals(0, image.getRGB(1, 1));
		assertEquals(0, image.getRGB(10, 8));

		// pattern 3 is vertical lines on every fourth column, starting at the shape's left.
		image = paint(new PatternBackground(3, Color.black, Color.white));
		// Columns 2 and 6 are four apart, so both are black, while column 3 between them is white.
		assertEquals(Color.black.getRGB(), image.getRGB(2, 3));
		assertEquals(Color.white.getRGB(), image.getRGB(3, 3));
		assertEquals(Color.black.getRGB(), image.getRGB(6, 3));
	}

	@Test
	public void imageLayouts() {
		// Every pixel of the 3 x 2 image is red, so any red pixel in the output comes from the
		// image.
		BufferedImage red = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 3; x++) {
			red.setRGB(x, 0, Color.red.getRGB());
			red.setRGB(x, 1, Color.red.getRGB());
		}
		ImageBackground background = new ImageBackground(red);

		// tiled (the default) covers the shape and stops at its edge.
		BufferedImage image = paint(background);
		// Pixel (9, 7) is reached only by repeating the 3 x 2 image across the rectangle.
		assertEquals(Color.red.getRGB(), image.getRGB(9, 7));
		assertEquals(0, image.getRGB(10, 8));

		background.setLayout(1);
		image = paint(background);
		// With layout 1 the shape's corner stays unpainted, while (6, 5) is painted.
		assertEquals(Color.red.getRGB(), image.getRGB(6, 5));
		assertEquals(0, image.getRGB(2, 2));

		background.setLayout(3);
		image = paint(background);
		// With layout 3 the image reaches (4, 3) but not (5, 3).
		assertEquals(Color.red.getRGB(), image.getRGB(4, 3));
		assertEquals(0, image.getRGB(5, 3));
	}

	/** The report writes its background only when it differs from white. */
	@Test
	public void equalityAndSerialization() throws Exception {
		// Equality compares the colour values, not the Color instances.
		assertTrue(new ColorBackground(Color.white).equals(new ColorBackground(new Color(255, 255, 255))));
		assertFalse(new ColorBackground(Color.white).equals(null));
		assertFalse(new ColorBackground(Color.white).equals(new PatternBackground(0, Color.white, Color.white)));

		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(1, 0, 0x12345678);
		ImageBackground imageBackground = new ImageBackground(image);
		imageBackground.setLayout(2);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(imageBackground);
		out.close();
		ImageBackground read = (ImageBackground)new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Both the layout and the image pixels must come back after serialization.
		assertEquals(2, read.getLayout());
		assertEquals(0x12345678, ((BufferedImage)read.getImage()).getRGB(1, 0));
	}
}
