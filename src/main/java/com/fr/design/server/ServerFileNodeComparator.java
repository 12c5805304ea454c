package com.fr.design.server;

import java.io.File;
import java.util.Comparator;

/**
 * Orders ServerFileNodes as the web server tree shows them: folders before files, each in
 * alphabetical order of their names, ignoring case.
 */
public class ServerFileNodeComparator implements Comparator {

	public ServerFileNodeComparator() {
	}

	public int compare(Object o1, Object o2) {
		File file1 = ((ServerFileNode) o1).getFile();
		File file2 = ((ServerFileNode) o2).getFile();
		// A folder and a file are ordered by kind alone; names decide only between two of the same
		// kind.
		if (file1.isDirectory() != file2.isDirectory()) {
			return file1.isDirectory() ? -1 : 1;
		}
		// Names that differ only in case compare as 0.
		return String.CASE_INSENSITIVE_ORDER.compare(file1.getName(), file2.getName());
	}
}
