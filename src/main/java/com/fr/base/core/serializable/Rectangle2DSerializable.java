/*
 * Makes a rectangle survive Java serialization: after the default fields, writeObject writes its
 * x, y, width and height as doubles, and readObject rebuilds a rectangle from those four values.
 */
package com.fr.base.core.serializable;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps a Rectangle2D so it can be written to an object stream; it is read back as a
 * Rectangle2D.Double.
 */
public class Rectangle2DSerializable implements Serializable {
	/**
	 * Transient, so default serialization skips it and the two stream methods carry it instead.
	 */
	private transient Rectangle2D rectangle2D;

	public Rectangle2DSerializable(Rectangle2D rectangle2D) {
		this.rectangle2D = rectangle2D;
	}

	public Rectangle2D getRectangle2D() {
		return rectangle2D;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		stream.writeDouble(rectangle2D.getX());
		stream.writeDouble(rectangle2D.getY());
		stream.writeDouble(rectangle2D.getWidth());
		stream.writeDouble(rectangle2D.getHeight());
	}

	/**
	 * Reads the four doubles in the order writeObject wrote them; swapping the order in either
	 * method shifts every value into the wrong field.
	 */
	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		double x = stream.readDouble();
		double y = stream.readDouble();
		double width = stream.readDouble();
		double height = stream.readDouble();
		rectangle2D = new Rectangle2D.Double(x, y, width, height);
	}
}
