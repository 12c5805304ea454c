package com.fr.design.data.source;

import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;

import java.awt.BorderLayout;

/**
 * Edits a map of the data source manager: a map read from a database table (DBMap) or a map
 * typed in (CustomMap), each in its own pane.
 */
public class MapPane extends UpdatePane {
	private DBMapPane dbMapPane;
	private CustomMapPane customMapPane;
	private UpdatePane currentPane = null;

	public MapPane() {
		this.setLayout(new BorderLayout());
	}

	/**
	 * Shows the pane of the map's kind; a value of another kind shows nothing.
	 */
	public void populate(Object map) {
		// The earlier sub-pane is removed first, so only the pane of the current map is shown.
		this.removeAll();
		currentPane = null;
		if (map instanceof DBMap) {
			// Each sub-pane is created on first use and reused afterwards.
			if (dbMapPane == null) {
				dbMapPane = new DBMapPane();
			}
			dbMapPane.populate((DBMap) map);
			currentPane = dbMapPane;
		} else if (map instanceof CustomMap) {
			if (customMapPane == null) {
				customMapPane = new CustomMapPane();
			}
			customMapPane.populate((CustomMap) map);
			currentPane = customMapPane;
		}
		if (currentPane != null) {
			this.add(currentPane, BorderLayout.CENTER);
		}
		// The children changed after the pane may have been shown, so the layout is redone.
		this.revalidate();
		this.repaint();
	}

	/**
	 * A new map of the shown kind, null before a map was shown.
	 */
	public Object update() {
		return currentPane == null ? null : currentPane.update();
	}
}
