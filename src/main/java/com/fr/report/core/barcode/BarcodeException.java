package com.fr.report.core.barcode;

/**
 * Thrown when the data of a barcode cannot be encoded in its symbology (a character the
 * symbology has no code for, a wrong length, an unknown type).
 */
public class BarcodeException extends RuntimeException {

	/**
	 * Unchecked, so encoding code can throw it without callers declaring it.
	 */
	public BarcodeException(String message) {
		super(message);
	}

	public BarcodeException(String message, Throwable cause) {
		super(message, cause);
	}
}
