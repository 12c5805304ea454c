package com.fr.report.core;

import java.io.Serializable;

/**
 * A growable list of objects used as one row (or the list of rows) of the expansion grids.
 * Setting or inserting past the end pads the list with null slots, and reading past the end gives
 * null, so a row never has to be sized before cells are put into it.
 */
public class ElementArrayList implements Cloneable, Serializable {
	private Object[] data;
	private int size = 0;

	public ElementArrayList() {
		this.data = new Object[10];
	}

	public int size() {
		return this.size;
	}

	/**
	 * The object at index, or null for an index at or past the end.
	 */
	public Object get(int index) {
		// A negative index is not checked here and reaches the array, which throws
		// ArrayIndexOutOfBoundsException.
		if (index >= this.size) {
			return null;
		}
		return this.data[index];
	}

	public void add(Object element) {
		ensureCapacity(this.size + 1);
		this.data[this.size++] = element;
	}

	/**
	 * Inserts element before index; an index past the end pads with nulls up to it first.
	 */
	public void add(int index, Object element) {
		if (index >= this.size) {
			// Pads up to index and then appends, so the element lands exactly at index: at size 2,
			// add(5, x) gives size 6 with x at 5.
			ensureSize(index);
			add(element);
			return;
		}
		ensureCapacity(this.size + 1);
		// Shifts the tail one slot right; capacity was grown first, so the copy has room.
		System.arraycopy(this.data, index, this.data, index + 1, this.size - index);
		this.data[index] = element;
		this.size++;
	}

	/**
	 * Replaces the object at index; an index past the end pads with nulls up to it first.
	 */
	public void set(int index, Object element) {
		// set(4, x) at size 2 grows the list to 5, leaving slots 2 and 3 null.
		ensureSize(index + 1);
		this.data[index] = element;
	}

	public void remove(int index) {
		if (index >= this.size) {
			return;
		}
		System.arraycopy(this.data, index + 1, this.data, index, this.size - index - 1);
		// The freed last slot is cleared so the array keeps no reference to the removed object.
		this.data[--this.size] = null;
	}

	public void clear() {
		for (int i = 0; i < this.size; i++) {
			this.data[i] = null;
		}
		this.size = 0;
	}

	/**
	 * Pushes the slots from startIndex on by moveDistance places. The null slots met after
	 * startIndex take up the push one by one (the nearest first, at most moveDistance of them), so
	 * only addedDistance slots are added to the list in all: with [A,B,null,C],
	 * moveRange(0, 2, 1) gives [null,null,A,B,C], and with [A,null,null,B], moveRange(0, 1, -1)
	 * gives [null,A,null,B]. A moveDistance of 0 or less, left when the nulls before a linked row
	 * have taken up the whole push, moves nothing.
	 */
	public void moveRange(int startIndex, int moveDistance, int addedDistance) {
		if (moveDistance <= 0) {
			return;
		}
		ensureSize(startIndex);
		for (int i = 0; i < moveDistance; i++) {
			add(startIndex, null);
		}
		// Removes moveDistance - addedDistance nulls, but never more than moveDistance, even for a
		// negative addedDistance.
		int toAbsorb = Math.min(moveDistance, moveDistance - addedDistance);
		// The scan starts past the inserted nulls, so they are never absorbed themselves.
		int index = startIndex + moveDistance;
		while (toAbsorb > 0 && index < this.size) {
			if (this.data[index] == null) {
				remove(index);
				toAbsorb--;
			} else {
				index++;
			}
		}
	}

	/**
	 * A new list holding the same objects; the objects themselves are not copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		ElementArrayList cloned = (ElementArrayList) super.clone();
		// The array is copied, so setting or adding on the clone does not change this list.
		cloned.data = this.data.clone();
		return cloned;
	}

	private void ensureSize(int newSize) {
		if (newSize > this.size) {
			ensureCapacity(newSize);
			this.size = newSize;
		}
	}

	private void ensureCapacity(int minCapacity) {
		if (minCapacity > this.data.length) {
			// Doubles the capacity, or grows straight to minCapacity if that is larger, which
			// keeps repeated appends cheap.
			Object[] newData = new Object[Math.max(minCapacity, this.data.length * 2)];
			System.arraycopy(this.data, 0, newData, 0, this.size);
			this.data = newData;
		}
	}
}
