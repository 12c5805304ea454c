package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A file filter that accepts only directories.
 */
public class OnlyShowDirectoryFileFilter implements FileFilter {
	public boolean accept(File file) {
		// isDirectory is false for a path that does not exist.
		return file.isDirectory();
	}
}
