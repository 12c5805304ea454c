package com.fr.design.core.config;

import javax.swing.JPopupMenu;

/**
 * Definition of a popup menu, such as the grid's right-click menu for a kind of report.
 */
public class PopupMenuDef extends MenuDef {

	public PopupMenuDef() {
	}

	/**
	 * A new popup menu holding the items of this definition.
	 */
	public JPopupMenu createJPopupMenu() {
		// A new popup on each call, holding the items as they are now.
		JPopupMenu popupMenu = new JPopupMenu();
		updatePopupMenu(popupMenu);
		return popupMenu;
	}
}
