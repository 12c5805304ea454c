package com.fr.design.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by extensions: it shows folders and the files ending with one of the
 * extensions, in any case. The description lists the extensions, e.g. "Template (*.cpt)".
 */
public class ChooseFileFilter extends FileFilter {
	private String[] extensions;
	private String description;

	/**
	 * @param extensions the extensions without the dot, e.g. {"cpt"}.
	 * @param description the text shown for the filter.
	 */
	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public String[] getExtensions() {
		return extensions;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String fileName = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (fileName.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		StringBuffer descBuf = new StringBuffer(description).append(" (");
		for (int i = 0; i < extensions.length; i++) {
			if (i > 0) {
				descBuf.append(", ");
			}
			descBuf.append("*.").append(extensions[i]);
		}
		return descBuf.append(")").toString();
	}
}
