package com.fr.base.core.serializable;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps a Point2D so it can be written to an object stream; it is read back as a Point2D.Double.
 */
public class Point2DSerializable implements Serializable {
	/**
	 * Transient: written as x then y by writeObject, and read back as a Point2D.Double whatever
	 * the original subclass.
	 */
	private transient Point2D point2D;

	public Point2DSerializable(Point2D point2D) {
		this.point2D = point2D;
	}

	public Point2D getPoint2D() {
		return point2D;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		stream.writeDouble(point2D.getX());
		stream.writeDouble(point2D.getY());
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();
		// Java evaluates arguments left to right, so the first double read is x, matching the
		// write order.
		point2D = new Point2D.Double(stream.readDouble(), stream.readDouble());
	}
}
