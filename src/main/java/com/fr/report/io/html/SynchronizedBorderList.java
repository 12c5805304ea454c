/*
 * Maps each Thread to its own list of Style objects, giving each distinct style an index that
 * later lookups by position return. A thread's list is created on its first request and stays in
 * the static table until it is removed for that thread.
 */
package com.fr.report.io.html;

import com.fr.base.Style;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SynchronizedBorderList {

	private static Hashtable threadCellStyleHash = new Hashtable();

	private List cellStyleList;


	public static SynchronizedBorderList getSynchronizedCellStyleList(Thread thread) {
		SynchronizedBorderList cellStyleList = (SynchronizedBorderList)threadCellStyleHash.get(thread);
		if (cellStyleList == null) {
			cellStyleList = new SynchronizedBorderList();
			threadCellStyleHash.put(thread, cellStyleList);
		}
		return cellStyleList;
	}

	public static SynchronizedBorderList removeSynchronizedCellStyleList(Thread thread) {
		return (SynchronizedBorderList)threadCellStyleHash.remove(thread);
	}

	private SynchronizedBorderList() {

		cellStyleList = new ArrayList();
	}

	public synchronized void clear() {
		cellStyleList.clear();
	}

	public synchronized int getCellStyleCount() {
		return cellStyleList.size();
	}

	public synchronized Style getCellStyle(int i) {
		return (Style)cellStyleList.get(i);
	}

	/**
	 * Equal styles share one index: on an empty list the first style gets 0, and an equal style
	 * passed later gets 0 again.
	 */
	public synchronized int indexOfCellStyle(Style cellStyle) {
		int i = cellStyleList.indexOf(cellStyle);
		if (i==-1) {
			cellStyleList.add(cellStyle);
			return cellStyleList.size()-1;
		}
		else
			return i;
	}

	public synchronized void addCellStyle(Style cellStyle) {
		cellStyleList.add(cellStyle);
	}

}
