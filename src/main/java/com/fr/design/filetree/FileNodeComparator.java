package com.fr.design.filetree;

import java.util.Comparator;

/**
 * Orders NameNodes as file trees show them: folders before files, each in alphabetical order of
 * their names, ignoring case.
 */
public class FileNodeComparator implements Comparator {

	public FileNodeComparator() {
	}

	public int compare(Object o1, Object o2) {
		NameNode node1 = (NameNode) o1;
		NameNode node2 = (NameNode) o2;
		if (node1.isDirectory() != node2.isDirectory()) {
			return node1.isDirectory() ? -1 : 1;
		}
		// Names that differ only in case compare equal. Arrays.sort is stable, so such names keep
		// their listing order.
		return String.CASE_INSENSITIVE_ORDER.compare(node1.getName(), node2.getName());
	}
}
