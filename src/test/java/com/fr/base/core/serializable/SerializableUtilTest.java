/*
 * Checks that the serializable wrappers for an image, a rectangle, a point and a shape survive a
 * write to a temporary file and a read back through SerializableUtil. It also checks that an
 * ImagePainter with no image serializes without disturbing the objects written after it. Finally
 * it checks that SerialableLocalCollator orders strings by locale and compares a number with a
 * numeric string by value.
 */
package com.fr.base.core.serializable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.report.painter.ImagePainter;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class SerializableUtilTest {

	/** A cache page file holding the wrappers the paint elements write. */
	@Test
	public void wrappersRoundTripThroughCacheFile() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		// The image type keeps alpha, so the exact ARGB value set at (2, 1) must come back
		// unchanged after the read.
		image.setRGB(2, 1, 0x80FF0000);
		ArrayList page = new ArrayList();
		page.add(new ImageSerializable(image));
		page.add(new Rectangle2DSerializable(new Rectangle2D.Double(1.5, 2, 3, 4)));
		page.add(new Point2DSerializable(new Point2D.Double(-1, 0.25)));
		page.add(new ShapeSerializable(new Ellipse2D.Double(0, 0, 10, 20)));

		// The file is deleted in the finally block, so a failing assertion does not leave it
		// behind.
		File file = File.createTempFile("page", ".cache");
		try {
			SerializableUtil.writeSerializable(file, (Serializable)page);
			ArrayList read = (ArrayList)SerializableUtil.readSerializable(file);

			BufferedImage readImage = (BufferedImage)((ImageSerializable)read.get(0)).getImage();
			assertEquals(3, readImage.getWidth());
			assertEquals(0x80FF0000, readImage.getRGB(2, 1));
			assertEquals(new Rectangle2D.Double(1.5, 2, 3, 4), ((Rectangle2DSerializable)read.get(1)).getRectangle2D());
			assertEquals(new Point2D.Double(-1, 0.25), ((Point2DSerializable)read.get(2)).getPoint2D());
			ShapeSerializable shape = (ShapeSerializable)read.get(3);
			// The centre (5, 10) lies inside the ellipse. (1, 1) lies inside the bounding box but
			// outside the ellipse: (1-5)²/5² + (1-10)²/10² = 0.64 + 0.81 = 1.45 > 1. This shows
			// the read shape is still the ellipse and not its bounds.
			assertTrue(shape.getShape().contains(5, 10));
			assertFalse(shape.getShape().contains(1, 1));
		} finally {
			file.delete();
		}
	}

	/** An image painter without an image reads back with no image. */
	@Test
	public void imagePainterWithoutImageRoundTrips() throws Exception {
		ImagePainter painter = new ImagePainter();
		painter.setLayout(1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(painter);
		// A second object follows the painter. Reading it at the end fails if the painter's own
		// serialized form writes or reads a different number of bytes.
		out.writeObject("next");
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		ImagePainter read = (ImagePainter)in.readObject();
		assertNull(read.getImage());
		assertEquals(1, read.getLayout());
		assertEquals("next", in.readObject());
	}

	/** Cross table names sort by the locale collator; numbers by value. */
	@Test
	public void collatorSortsTextAndNumbers() {
		SerialableLocalCollator collator = new SerialableLocalCollator(Locale.US);
		Object[] names = {"b", "A", "a", "B"};
		Arrays.sort(names, collator);
		assertArrayEquals(new Object[] {"a", "A", "b", "B"}, names);
		// Compared as text, "9" would sort after "10". By value, 9 < 10, so the result is
		// negative.
		assertTrue(collator.compare(new Integer(9), "10") < 0);
	}
}
