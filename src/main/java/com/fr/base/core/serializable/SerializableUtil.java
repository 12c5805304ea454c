package com.fr.base.core.serializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Writes serializable objects to files and reads them back, for the disk caches.
 */
public class SerializableUtil {
	/**
	 * Write the object to the file, replacing what the file held.
	 */
	public static void writeSerializable(File file, Serializable serializable) throws IOException {
		// Opening truncates the file first, so a write that fails leaves the file holding only
		// part of an object stream.
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(serializable);
		} finally {
			// Closing flushes the buffer; without it the end of the stream would not reach the
			// file.
			out.close();
		}
	}

	/**
	 * Read the object that writeSerializable wrote to the file.
	 */
	public static Object readSerializable(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			// Only the first object in the file is read.
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
