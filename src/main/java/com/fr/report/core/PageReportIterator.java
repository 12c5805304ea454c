package com.fr.report.core;

import com.fr.report.AbstractReport;

import java.util.Iterator;

/**
 * Iterator over the ReportPages of one executed report. It hands the pages out as the wrapped
 * iterator makes them and keeps the executed report the pages were cut from.
 */
public class PageReportIterator implements Iterator {
	private Iterator reportPageIterator;
	private AbstractReport report;

	public PageReportIterator(Iterator reportPageIterator, AbstractReport report) {
		this.reportPageIterator = reportPageIterator;
		this.report = report;
	}

	public boolean hasNext() {
		return this.reportPageIterator.hasNext();
	}

	public Object next() {
		// Pages come straight from the wrapped iterator, which also throws past the end.
		return this.reportPageIterator.next();
	}

	public void remove() {
		// Pages cannot be removed through this iterator.
		throw new UnsupportedOperationException();
	}
}
