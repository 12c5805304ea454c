package com.fr.design.core;

import com.fr.design.DesignerFrame;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Holds what the whole designer shares: the designer frame, the save file chooser and values
 * stored for a key object, such as the MDI buttons of the menu bar.
 */
public class DesignerContext {
	/**
	 * Null until setDesignerFrame is called.
	 */
	private static DesignerFrame designerFrame = null;
	private static JFileChooser saveFileChooser = null;
	/**
	 * A plain HashMap, so keys match by equals and hashCode, and access is not synchronized.
	 */
	private static Map valueMap = new HashMap();

	public static DesignerFrame getDesignerFrame() {
		return designerFrame;
	}

	public static void setDesignerFrame(DesignerFrame frame) {
		designerFrame = frame;
	}

	/**
	 * Returns the value stored for the key, or null.
	 */
	public static Object getValue(Object key) {
		return valueMap.get(key);
	}

	/**
	 * Stores a value for the key, replacing an earlier one.
	 */
	public static void putValue(Object key, Object value) {
		valueMap.put(key, value);
	}

	/**
	 * One chooser is shared by every save, so it stays in the folder of the last save. It shows
	 * only the given filter, and starts in the open dialog's folder the first time.
	 */
	public static JFileChooser getSaveFileChooser(ChooseFileFilter chooseFileFilter) {
		// Created on the first call only. Later calls reuse it, still in the folder of the last
		// save.
		if (saveFileChooser == null) {
			saveFileChooser = new JFileChooser();
			String currentDirectory = DesignerEnvManager.getEnvManager().getOpenDialogCurrentDirectory();
			// Without a stored folder, the chooser keeps its own default folder.
			if (currentDirectory != null) {
				saveFileChooser.setCurrentDirectory(new File(currentDirectory));
			}
		}
		// Filters from an earlier call are dropped, and the accept-all entry is removed, so the
		// given filter is the only choice.
		saveFileChooser.resetChoosableFileFilters();
		saveFileChooser.setAcceptAllFileFilterUsed(false);
		saveFileChooser.addChoosableFileFilter(chooseFileFilter);
		saveFileChooser.setFileFilter(chooseFileFilter);
		// Clears the name of the last save so it is not offered again.
		saveFileChooser.setSelectedFile(null);
		return saveFileChooser;
	}
}
