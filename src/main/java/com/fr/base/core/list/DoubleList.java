package com.fr.base.core.list;

import java.io.Serializable;

/**
 * A growable list of primitive double values, used for row heights and separator positions.
 */
public class DoubleList implements Serializable, Cloneable {
	/**
	 * Only the first size entries are values; the rest is spare room, and clear only resets size,
	 * so old values stay in the array until overwritten.
	 */
	private double[] data;
	private int size = 0;

	public DoubleList() {
		this.data = new double[8];
	}

	public void add(double value) {
		ensureCapacity(size + 1);
		data[size++] = value;
	}

	public void add(double[] values) {
		ensureCapacity(size + values.length);
		System.arraycopy(values, 0, data, size, values.length);
		size += values.length;
	}

	/**
	 * Appends every value of the given list.
	 */
	public void add(DoubleList doubleList) {
		add(doubleList.toDoubleArray());
	}

	public double get(int index) {
		checkIndex(index);
		return data[index];
	}

	public void set(int index, double value) {
		checkIndex(index);
		data[index] = value;
	}

	public int size() {
		return size;
	}

	public void clear() {
		size = 0;
	}

	public boolean contain(double value) {
		for (int i = 0; i < size; i++) {
			// Exact == comparison: NaN is never found, and 0.0 and -0.0 count as equal.
			if (data[i] == value) {
				return true;
			}
		}
		return false;
	}

	public double[] toDoubleArray() {
		double[] array = new double[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}

	public double toSum() {
		return toRangeSum(0, size);
	}

	/**
	 * The sum of the values from fromIndex (inclusive) to toIndex (exclusive); indices past the
	 * end of the list add nothing.
	 */
	public double toRangeSum(int fromIndex, int toIndex) {
		double sum = 0;
		// Clamped to the list: on 4 values toRangeSum(2, 100) sums indices 2 and 3, a negative
		// fromIndex starts at 0, and fromIndex >= end gives 0.
		int end = Math.min(toIndex, size);
		for (int i = Math.max(fromIndex, 0); i < end; i++) {
			sum += data[i];
		}
		return sum;
	}

	public Object clone() throws CloneNotSupportedException {
		DoubleList newDoubleList = (DoubleList)super.clone();
		// The array is copied so the clone and the original never share storage.
		newDoubleList.data = data.clone();
		return newDoubleList;
	}

	private void ensureCapacity(int minCapacity) {
		if (minCapacity > data.length) {
			// Doubling keeps appends cheap; a bulk add bigger than that grows straight to the
			// needed size, e.g. 20 values into an empty list of 8 gives 20.
			double[] newData = new double[Math.max(data.length * 2, minCapacity)];
			System.arraycopy(data, 0, newData, 0, size);
			data = newData;
		}
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}
}
