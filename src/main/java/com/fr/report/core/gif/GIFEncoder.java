package com.fr.report.core.gif;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes one image as a GIF to a stream. Images with more than 256 colours are reduced to a
 * 256-colour palette by the image writer; fully transparent pixels stay transparent.
 */
public class GIFEncoder {
	private BufferedImage image;
	private OutputStream output;

	public GIFEncoder(BufferedImage image, OutputStream output) {
		this.image = image;
		this.output = output;
	}

	/**
	 * Writes the GIF. The stream is flushed but left open.
	 *
	 * @throws IOException if writing fails
	 */
	public void encode() throws IOException {
		// ImageIO.write returns false when no writer takes the image; the exception keeps that
		// from passing silently.
		if (!ImageIO.write(this.image, "gif", this.output)) {
			throw new IOException("No GIF image writer available");
		}
		// Pushes out bytes buffered in the stream; closing it is left to the caller.
		this.output.flush();
	}
}
