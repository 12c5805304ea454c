package com.fr.base.background;

import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ImageIcon;

/**
 * A background of an image, laid out in the shape in one of four ways.
 */
public class ImageBackground extends Background {
	/** The image is repeated over the shape. */
	public static final int LAYOUT_TILED = 0;
	/** The image is drawn at its own size in the center of the shape. */
	public static final int LAYOUT_CENTER = 1;
	/** The image is stretched over the shape. */
	public static final int LAYOUT_EXTEND = 2;
	/** The image is drawn at its own size at the top left corner of the shape. */
	public static final int LAYOUT_DEFAULT = 3;

	/**
	 * Transient because Image is not serializable; writeObject wraps it in ImageSerializable.
	 */
	private transient Image image;
	/**
	 * Tiled unless setLayout picks another of the four layouts.
	 */
	private int layout = LAYOUT_TILED;

	public ImageBackground(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * Draw the image in the shape, clipped to the shape; no image paints nothing.
	 */
	public void paint(Graphics g, Shape shape) {
		if (image == null) {
			return;
		}
		// An image still loading has no size yet; ImageIcon waits until it is loaded.
		if (image.getWidth(null) < 0 || image.getHeight(null) < 0) {
			new ImageIcon(image);
		}
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);
		// A failed or empty image still has no size after waiting, so it paints nothing.
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}

		Graphics2D g2d = (Graphics2D)g;
		// clip intersects with the current clip, so the caller's clip is still honoured and is
		// restored at the end.
		Shape oldClip = g2d.getClip();
		g2d.clip(shape);
		Rectangle bounds = shape.getBounds();
		if (layout == LAYOUT_TILED) {
			// Tiles start at the top left corner of the bounds, and the clip cuts the last row and
			// column.
			for (int x = bounds.x; x < bounds.x + bounds.width; x += imageWidth) {
				for (int y = bounds.y; y < bounds.y + bounds.height; y += imageHeight) {
					g2d.drawImage(image, x, y, null);
				}
			}
		} else if (layout == LAYOUT_CENTER) {
			// For a 100 wide shape and a 40 wide image, x is bounds.x + 30. A larger image gets a
			// negative offset and is clipped on both sides.
			g2d.drawImage(image, bounds.x + (bounds.width - imageWidth) / 2,
					bounds.y + (bounds.height - imageHeight) / 2, null);
		} else if (layout == LAYOUT_EXTEND) {
			g2d.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
		} else {
			g2d.drawImage(image, bounds.x, bounds.y, null);
		}
		g2d.setClip(oldClip);
	}

	public boolean equals(Object object) {
		if (!(object instanceof ImageBackground)) {
			return false;
		}
		ImageBackground newImageBackground = (ImageBackground)object;
		// Images are compared by identity, so two separate loads of the same picture are not
		// equal.
		return newImageBackground.getLayout() == getLayout() && newImageBackground.getImage() == getImage();
	}

	public int hashCode() {
		// Only the layout, which equal backgrounds always share.
		return layout;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		// Written after the default fields, so readObject must read it in the same order.
		stream.writeObject(image == null ? null : new ImageSerializable(image));
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		Object imageObj = stream.readObject();
		image = imageObj == null ? null : ((ImageSerializable)imageObj).getImage();
	}
}
