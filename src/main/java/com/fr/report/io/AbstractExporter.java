package com.fr.report.io;

import java.io.OutputStream;

/**
 * Exporter that writes to an OutputStream given at construction.
 */
public abstract class AbstractExporter extends Exporter {
	private OutputStream outputStream;

	/**
	 * The stream is stored as given; closing it is left to each subclass.
	 */
	public AbstractExporter(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public OutputStream getOutputStream() {
		return this.outputStream;
	}
}
