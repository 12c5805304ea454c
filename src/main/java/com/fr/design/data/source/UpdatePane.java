package com.fr.design.data.source;

import com.fr.dialog.core.BasePane;

/**
 * A pane editing one definition of the data source manager (a database, a query, a map); update
 * gives the edited definition, a new object, or null when the pane has nothing to give.
 */
public abstract class UpdatePane extends BasePane {

	/**
	 * Null means the pane has nothing to give, as in MapPane before any map is shown.
	 */
	public abstract Object update();
}
