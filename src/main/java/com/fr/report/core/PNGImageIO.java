package com.fr.report.core;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes images through javax.imageio.
 */
public class PNGImageIO {

	/**
	 * Writes image to output in the given format ("png"). The stream is left open.
	 *
	 * @throws IOException if writing fails or no writer knows the format
	 */
	public static void write(BufferedImage image, String format, OutputStream output) throws IOException {
		// ImageIO.write returns false, rather than throwing, when no writer handles the format;
		// that case is raised here as IOException.
		if (!ImageIO.write(image, format, output)) {
			throw new IOException("No image writer for format: " + format);
		}
	}
}
