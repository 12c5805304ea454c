package com.fr.report.core.headerfooter;

import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Image in a header or footer, painted at the image's own size.
 */
public class ImageHFElement extends HFElement {
	/**
	 * Transient because Image is not serializable; writeObject and readObject carry it through an
	 * ImageSerializable.
	 */
	private transient Image image;

	public ImageHFElement() {
	}

	public ImageHFElement(Image image) {
		this.setImage(image);
	}

	public Image getImage() {
		return this.image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Width of the image in pixels, 0 without an image.
	 */
	public int getWidth() {
		if (this.image == null) {
			return 0;
		}
		// Waits for loading, since until then Image.getWidth(null) returns -1.
		GraphHelper.waitForImage(this.image);
		return this.image.getWidth(null);
	}

	/**
	 * Height of the image in pixels, 0 without an image.
	 */
	public int getHeight() {
		if (this.image == null) {
			return 0;
		}
		GraphHelper.waitForImage(this.image);
		return this.image.getHeight(null);
	}

	public Dimension2D getSize() {
		return new Dimension(this.getWidth(), this.getHeight());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();

		// Must mirror writeObject: default fields first, then the ImageSerializable or null.
		Object imageSerializableObj = in.readObject();
		if (imageSerializableObj != null) {
			// A null leaves the image null, so the size reads 0 by 0.
			this.image = ((ImageSerializable) imageSerializableObj).getImage();
		}
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();

		if (this.image != null) {
			stream.writeObject(new ImageSerializable(this.image));
		} else {
			// Null is written too, so readObject always finds one object after the default fields.
			stream.writeObject(null);
		}
	}
}
