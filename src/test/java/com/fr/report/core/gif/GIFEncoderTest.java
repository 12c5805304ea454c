/*
 * Encodes a partly painted ARGB image with GIFEncoder into memory and reads it back with ImageIO,
 * checking the signature, size, a painted pixel's colour and the transparency of an unpainted one.
 */
package com.fr.report.core.gif;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class GIFEncoderTest {

	@Test
	public void writesAGifThatReadsBack() throws Exception {
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.blue);
		g2d.fillRect(0, 0, 10, 10);
		g2d.dispose();

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		new GIFEncoder(image, output).encode();
		byte[] bytes = output.toByteArray();
		// A GIF begins with the ASCII signature GIF8 followed by the version, so only four bytes
		// are compared.
		assertEquals("GIF8", new String(bytes, 0, 4, "ISO-8859-1"));

		BufferedImage read = ImageIO.read(new ByteArrayInputStream(bytes));
		assertEquals(30, read.getWidth());
		assertEquals(Color.blue.getRGB(), read.getRGB(5, 5));
		// Pixels of a new TYPE_INT_ARGB image are fully transparent; >>> 24 isolates the alpha,
		// which must stay 0.
		assertEquals(0, read.getRGB(20, 15) >>> 24);
	}
}
