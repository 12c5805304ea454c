package com.fr.report.core;

import java.io.Serializable;

/**
 * A mutable int that can be shared: a counter handed down a recursion, or the total page count
 * that the header and footer painters of every page read while it still grows.
 */
public class ObjectInteger implements Serializable {
	private int value;

	public ObjectInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Every holder of this object sees the new value, which a plain int could not share.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
