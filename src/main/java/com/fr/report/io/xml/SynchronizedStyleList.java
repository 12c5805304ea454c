/*
 * Keeps, for each Thread, a list that numbers distinct Style objects, plus a version number that
 * starts at 2.0. The static factory creates a thread's list on its first request and keeps it
 * until it is removed for that thread.
 */
package com.fr.report.io.xml;

import com.fr.base.FRContext;
import com.fr.base.Style;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SynchronizedStyleList {

	private static Hashtable threadStyleHash = new Hashtable();

	private double version = 2.0; //默认值

	private List styleList;


	public static SynchronizedStyleList getSynchronizedCellStyleList(Thread thread) {
		SynchronizedStyleList styleList = (SynchronizedStyleList)threadStyleHash.get(thread);
		if (styleList == null) {
			styleList = new SynchronizedStyleList();
			threadStyleHash.put(thread, styleList);
		}
		return styleList;
	}

	public static SynchronizedStyleList removeSynchronizedCellStyleList(Thread thread) {
		return (SynchronizedStyleList)threadStyleHash.remove(thread);
	}
	
	public double getVersion() {
		return this.version;
	}
	
	public void setVersion(double version) {
		this.version = version;
	}

	private SynchronizedStyleList() {

		styleList = new ArrayList();
	}

	public synchronized void clear() {
		styleList.clear();
	}

	public synchronized int getStyleCount() {
		return styleList.size();
	}

	public synchronized Style getStyle(int i) {
		
		// Any index outside 0 to size-1, negatives included, falls back to the default style from
		// the FRContext instead of throwing. For example, index 3 on a list of two styles returns
		// that default.
		if (i >= 0 && i < styleList.size()) {
			return (Style)styleList.get(i);
		}
		
		FRContext frContext = FRContext.getFRContext();
		return frContext.getDefaultValues().getStyle();
	}

	public synchronized int indexOfStyle(Style style) {
		int i = styleList.indexOf(style);
		if (i==-1) {
			styleList.add(style);
			return styleList.size()-1;
		}
		else
			return i;
	}

	public synchronized void addStyle(Style style) {
		styleList.add(style);
	}

}
