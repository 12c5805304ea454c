package com.fr.base.core.serializable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps an Image, which is not serializable, so it can be written to an object stream. The image
 * is written as its width, height and ARGB pixels, and read back as a BufferedImage.
 */
public class ImageSerializable implements Serializable {
	/**
	 * Transient: writeObject writes the image itself as width, height and pixel array, and
	 * readObject reads them back in that order.
	 */
	private transient Image image;

	public ImageSerializable(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();

		// grabPixels waits until the image is loaded, so its size is known afterwards.
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		// -1, -1 grabs the whole image, and true converts the pixels to the default ARGB model,
		// which matches TYPE_INT_ARGB on reading.
		try {
			pixelGrabber.grabPixels();
		} catch (InterruptedException exp) {
			throw new IOException("Interrupted while grabbing the image pixels");
		}
		// A size still unknown (-1) is written as 0, and reading then leaves the image null.
		int width = Math.max(pixelGrabber.getWidth(), 0);
		int height = Math.max(pixelGrabber.getHeight(), 0);
		int[] pixels = (int[])pixelGrabber.getPixels();
		if (pixels == null) {
			pixels = new int[0];
		}

		stream.writeInt(width);
		stream.writeInt(height);
		stream.writeObject(pixels);
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();

		int width = stream.readInt();
		int height = stream.readInt();
		int[] pixels = (int[])stream.readObject();
		// The pixel array is read before this check in every case, so the stream stays in step
		// even when no image is made.
		if (width <= 0 || height <= 0) {
			return;
		}

		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// The scan width equals the image width: the rows lie one after another in the array.
		bufferedImage.setRGB(0, 0, width, height, pixels, 0, width);
		this.image = bufferedImage;
	}
}
