package com.fr.design.actions;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;

/**
 * An action shown in menus as a check box item; the check mark shows isSelected() at the time
 * the item is made.
 */
public abstract class CheckBoxAction extends UpdateAction {

	/**
	 * Whether the item of this action is checked.
	 */
	public abstract boolean isSelected();

	public Component getMenuItem() {
		// Built from the action, the item follows its name, icon and enabled state.
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(this);
		// The check mark is copied once. A later change of isSelected() does not reach an item
		// already made.
		menuItem.setSelected(this.isSelected());
		return menuItem;
	}
}
