package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * A file filter that accepts directories and the files with one of the given extensions,
 * whatever their case; for example {"cpt", "class"} accepts "a.cpt" and "B.CLASS".
 */
public class IOFileFilter implements FileFilter {
	private String[] extensions;

	public IOFileFilter(String[] extensions) {
		this.extensions = extensions;
	}

	public boolean accept(File file) {
		// Every directory is accepted, whatever its name.
		if (file.isDirectory()) {
			return true;
		}
		// toLowerCase uses the default locale.
		String fileName = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// The dot is part of the match, so "cpt" accepts "a.cpt" but not "acpt".
			if (fileName.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
