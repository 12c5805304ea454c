/*
 * Stores booleans in an array that doubles when full; toArray copies out only the first size
 * values, so unused capacity never shows.
 */
package com.fr.base.core.list;

/**
 * A growable list of primitive boolean values.
 */
public class BoolList {
	private boolean[] data = new boolean[8];
	private int size = 0;

	public BoolList() {
	}

	public void add(boolean value) {
		if (size == data.length) {
			// The array doubles in length from 8 to 16, then 32, so copies stay rare as the list
			// grows.
			boolean[] newData = new boolean[data.length * 2];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
		data[size++] = value;
	}

	public boolean[] toArray() {
		boolean[] array = new boolean[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}
}
