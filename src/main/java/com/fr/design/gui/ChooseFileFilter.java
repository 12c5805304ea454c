package com.fr.design.gui;

import com.fr.util.IOFileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by extensions: it shows folders and the files ending with one of the
 * extensions, in any case. The description lists the extensions, e.g. "Template (*.cpt)".
 */
public class ChooseFileFilter extends FileFilter {
	private String[] extensions;
	private String description;
	private IOFileFilter ioFileFilter;

	/**
	 * @param extensions the extensions without the dot, e.g. {"cpt"}.
	 * @param description the text shown for the filter.
	 */
	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
		// Built once; accept always uses the extensions given here.
		this.ioFileFilter = new IOFileFilter(extensions);
	}

	public String[] getExtensions() {
		return extensions;
	}

	/**
	 * Folders, and files with one of the extensions, as IOFileFilter decides.
	 */
	public boolean accept(File file) {
		return ioFileFilter.accept(file);
	}

	public String getDescription() {
		// E.g. "Template" with {"cpt", "cpx"} gives "Template (*.cpt, *.cpx)"; no extensions give
		// "Template ()".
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
