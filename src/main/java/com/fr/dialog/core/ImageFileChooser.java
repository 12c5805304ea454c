/*
 * Sets up a Swing file chooser whose filter shows folders, so the user can move between them, and
 * files whose lower-cased name ends in one of five image extensions. So "PHOTO.JPG" and "a.jpeg"
 * both show.
 */
package com.fr.dialog.core;

import com.fr.dialog.locale.DialogInter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 图片文件选择器: shows folders and image files only.
 */
public class ImageFileChooser extends JFileChooser {

	private static final String[] ImageExtensions = {".png", ".gif", ".jpg", ".jpeg", ".bmp"};

	public ImageFileChooser() {
		setFileFilter(new FileFilter() {

			public boolean accept(File file) {
				if (file.isDirectory()) {
					return true;
				}
				String name = file.getName().toLowerCase();
				for (int i = 0; i < ImageExtensions.length; i++) {
					if (name.endsWith(ImageExtensions[i])) {
						return true;
					}
				}
				return false;
			}

			public String getDescription() {
				return DialogInter.getLocText("Image") + " (*.png, *.gif, *.jpg, *.bmp)";
			}
		});
	}
}
