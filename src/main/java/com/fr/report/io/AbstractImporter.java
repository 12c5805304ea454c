package com.fr.report.io;

import java.io.InputStream;

/**
 * Importer that reads from an InputStream given at construction.
 */
public abstract class AbstractImporter {
	private InputStream inputStream;

	/**
	 * The stream is stored as given; ExcelImporter closes it after reading.
	 */
	public AbstractImporter(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public InputStream getInputStream() {
		return this.inputStream;
	}
}
