package com.fr.design.data.source;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * The database pane without the charset conversion and the name maps: the connection alone, as
 * a data source embedded in a report needs it. A database given to populate keeps its charsets
 * and maps through update.
 */
public class DatabaseSimplePane extends DatabasePane {

	public DatabaseSimplePane() {
		super();
	}

	protected void initComponents() {
		super.initComponents();
		// The layout must be a BorderLayout, or this cast fails. When there is no SOUTH component,
		// nothing is removed.
		Component southPane = ((BorderLayout) this.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		if (southPane != null) {
			this.remove(southPane);
		}
	}
}
