package com.fr.report.core;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Walks an Enumeration through the Iterator interface. remove is not supported.
 */
public class EnumerationToIterator implements Iterator {
	private Enumeration enumeration;

	public EnumerationToIterator(Enumeration enumeration) {
		this.enumeration = enumeration;
	}

	/**
	 * Each call goes straight to the Enumeration, so the elements can be walked only once.
	 */
	public boolean hasNext() {
		return this.enumeration.hasMoreElements();
	}

	/**
	 * Past the end, nextElement throws NoSuchElementException, as Iterator requires.
	 */
	public Object next() {
		return this.enumeration.nextElement();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
