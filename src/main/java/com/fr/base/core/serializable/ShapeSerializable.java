/*
 * Serializes any Shape as its winding rule, then each path segment as a type int followed by its
 * float coordinates, with -1 after the last segment. writeObject and readObject must keep the same
 * layout, and coordCount tells both how many floats follow each type.
 */
package com.fr.base.core.serializable;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Wraps a Shape so it can be written to an object stream. The outline is written segment by
 * segment and read back as a GeneralPath.
 */
public class ShapeSerializable implements Serializable {
	private transient Shape shape;

	public ShapeSerializable(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();

		// A null transform gives the outline in the shape's own coordinates; currentSegment fills
		// float coordinates, so double shapes keep only float precision.
		PathIterator pathIterator = shape.getPathIterator(null);
		stream.writeInt(pathIterator.getWindingRule());
		float[] coords = new float[6];
		while (!pathIterator.isDone()) {
			int type = pathIterator.currentSegment(coords);
			stream.writeInt(type);
			for (int i = 0; i < coordCount(type); i++) {
				stream.writeFloat(coords[i]);
			}
			pathIterator.next();
		}
		// -1 ends the segments.
		stream.writeInt(-1);
	}

	private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
		stream.defaultReadObject();

		// The winding rule was written first, so it is read before any segment.
		GeneralPath generalPath = new GeneralPath(stream.readInt());
		float[] coords = new float[6];
		int type;
		// Reads segments until the -1 marker; a type matched by none of the branches adds nothing
		// to the path.
		while ((type = stream.readInt()) != -1) {
			for (int i = 0; i < coordCount(type); i++) {
				coords[i] = stream.readFloat();
			}
			if (type == PathIterator.SEG_MOVETO) {
				generalPath.moveTo(coords[0], coords[1]);
			} else if (type == PathIterator.SEG_LINETO) {
				generalPath.lineTo(coords[0], coords[1]);
			} else if (type == PathIterator.SEG_QUADTO) {
				generalPath.quadTo(coords[0], coords[1], coords[2], coords[3]);
			} else if (type == PathIterator.SEG_CUBICTO) {
				generalPath.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
			} else if (type == PathIterator.SEG_CLOSE) {
				generalPath.closePath();
			}
		}
		shape = generalPath;
	}

	/**
	 * Floats per segment type: 2 for move and line, 4 for quad, 6 for cubic, and 0 for close or
	 * any other value. A cubic segment therefore writes, and later reads, six floats.
	 */
	private static int coordCount(int type) {
		if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
			return 2;
		} else if (type == PathIterator.SEG_QUADTO) {
			return 4;
		} else if (type == PathIterator.SEG_CUBICTO) {
			return 6;
		}
		return 0;
	}
}
