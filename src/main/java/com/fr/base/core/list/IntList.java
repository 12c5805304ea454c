package com.fr.base.core.list;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable list of primitive int values, used for row, column and page index lists.
 */
public class IntList implements Serializable, Cloneable {
	/**
	 * Only the first size entries are values; clear and remove leave old values in the spare part
	 * of the array.
	 */
	private int[] data;
	private int size = 0;

	public IntList() {
		this.data = new int[8];
	}

	public void add(int value) {
		ensureCapacity(size + 1);
		data[size++] = value;
	}

	public int get(int index) {
		checkIndex(index);
		return data[index];
	}

	public void set(int index, int value) {
		checkIndex(index);
		data[index] = value;
	}

	/**
	 * Removes the value at the given index; the later values move down by one.
	 */
	public void remove(int index) {
		checkIndex(index);
		// Moves the size - index - 1 values after index down one place; removing the last value
		// moves nothing.
		System.arraycopy(data, index + 1, data, index, size - index - 1);
		size--;
	}

	public int size() {
		return size;
	}

	public void clear() {
		size = 0;
	}

	/**
	 * Sorts the values ascending.
	 */
	public void sort() {
		// Only the used part is sorted; the spare part past size is left alone.
		Arrays.sort(data, 0, size);
	}

	/**
	 * Removes every value that already occurs earlier in the list, so each value is kept once,
	 * at its first position.
	 */
	public void removeEqual() {
		// Compacts in place: newSize never passes i, so a write never overwrites a value not yet
		// read. Quadratic in size; e.g. 3, 1, 3, 2, 1 becomes 3, 1, 2.
		int newSize = 0;
		for (int i = 0; i < size; i++) {
			boolean found = false;
			for (int j = 0; j < newSize; j++) {
				if (data[j] == data[i]) {
					found = true;
					break;
				}
			}
			if (!found) {
				data[newSize++] = data[i];
			}
		}
		size = newSize;
	}

	public int[] toArray() {
		int[] array = new int[size];
		System.arraycopy(data, 0, array, 0, size);
		return array;
	}

	public Object clone() throws CloneNotSupportedException {
		IntList newIntList = (IntList)super.clone();
		newIntList.data = data.clone();
		return newIntList;
	}

	/**
	 * Parses a list of decimal numbers and ranges, for example "1,2-3,5,18" with ',' as separator
	 * gives 1, 2, 3, 5, 18. A range "a-b" gives every number from a to b, counting down when a is
	 * greater than b. Blank and unparsable parts are skipped; a null string gives an empty list.
	 */
	public static IntList toIntListDecimal(String str, char separator) {
		IntList intList = new IntList();
		if (str == null) {
			return intList;
		}

		int start = 0;
		// After a trailing separator start equals the length; that last part is empty and skipped,
		// and start then passes the length and the loop ends.
		while (start <= str.length()) {
			int end = str.indexOf(separator, start);
			if (end < 0) {
				end = str.length();
			}
			String part = str.substring(start, end).trim();
			start = end + 1;
			if (part.length() == 0) {
				continue;
			}

			try {
				// The dash is looked for after the first character, so "-2" is a single number.
				int dashIndex = part.indexOf('-', 1);
				if (dashIndex < 0) {
					intList.add(Integer.parseInt(part));
				} else {
					int from = Integer.parseInt(part.substring(0, dashIndex).trim());
					int to = Integer.parseInt(part.substring(dashIndex + 1).trim());
					int step = from <= to ? 1 : -1;
					// Steps towards to with != so both directions work; to is added after the loop
					// so it comes once, e.g. "5-3" gives 5, 4, 3, and "4-4" gives 4.
					for (int i = from; i != to; i += step) {
						intList.add(i);
					}
					intList.add(to);
				}
			} catch (NumberFormatException exp) {
				// not a number or range, skipped.
			}
		}

		return intList;
	}

	/**
	 * The reverse of toIntListDecimal: runs of ascending consecutive numbers are written as
	 * ranges, so 1, 2, 3, 5, 18 gives "1-3,5,18".
	 */
	public static String toStringDecimal(IntList intList, char separator) {
		return toStringDecimal(intList.toArray(), separator);
	}

	public static String toStringDecimal(int[] array, char separator) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < array.length) {
			int runEnd = i;
			// Only steps of exactly +1 form a run, so descending or unsorted values are written
			// one by one: 3, 2, 1 gives "3,2,1".
			while (runEnd + 1 < array.length && array[runEnd + 1] == array[runEnd] + 1) {
				runEnd++;
			}

			// Separator before every entry but the first; an empty array gives no text. Negative
			// runs read back through toIntListDecimal, e.g. "-3--1".
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(array[i]);
			if (runEnd > i) {
				sb.append('-').append(array[runEnd]);
			}
			i = runEnd + 1;
		}
		return sb.toString();
	}

	private void ensureCapacity(int minCapacity) {
		if (minCapacity > data.length) {
			int[] newData = new int[Math.max(data.length * 2, minCapacity)];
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
