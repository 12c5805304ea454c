package com.fr.design.core;

import com.fr.design.gui.ChooseFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser that lets a file be named without its extension: when the typed name does not
 * exist and has no extension, the first extension of the chosen ChooseFileFilter is added, so
 * "report" opens "report.cpt".
 */
public class EnhancedFileChooser extends JFileChooser {

	public EnhancedFileChooser() {
		super();
	}

	public void approveSelection() {
		File selectedFile = this.getSelectedFile();
		FileFilter fileFilter = this.getFileFilter();
		// Only a new name with no dot gets an extension. "v1.2" counts as already having one, and
		// an existing file is kept as typed.
		if (selectedFile != null && !selectedFile.exists()
				&& selectedFile.getName().indexOf('.') < 0
				&& fileFilter instanceof ChooseFileFilter) {
			String[] extensions = ((ChooseFileFilter) fileFilter).getExtensions();
			// A filter without extensions leaves the name unchanged.
			if (extensions.length > 0) {
				this.setSelectedFile(new File(selectedFile.getPath() + "." + extensions[0]));
			}
		}
		super.approveSelection();
	}
}
