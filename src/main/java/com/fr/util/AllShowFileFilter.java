package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A file filter that accepts every file and directory.
 */
public class AllShowFileFilter implements FileFilter {
	public boolean accept(File file) {
		// Every file is accepted, hidden and unreadable ones included.
		return true;
	}
}
