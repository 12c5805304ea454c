package com.fr.data.factory;

/**
 * 找不到指定名字的Map时抛出.
 */
public class NoSuchMapException extends Exception {

	/**
	 * This is a checked exception, so callers must catch or declare it.
	 */
	public NoSuchMapException(String message) {
		super(message);
	}
}
