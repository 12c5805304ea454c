package com.fr.design.actions;

import com.fr.design.gui.ToolBarButton;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Base of the designer's menu and toolbar actions. The name, mnemonic, icon and accelerator are
 * kept as Action values, so every menu item and toolbar button made from the action follows them,
 * and update() is where a subclass works out whether it is enabled.
 */
public abstract class UpdateAction extends AbstractAction {

	public UpdateAction() {
		super();
	}

	public String getName() {
		// A NAME set other than through setName must be a String, or this cast throws.
		return (String) this.getValue(Action.NAME);
	}

	public void setName(String name) {
		this.putValue(Action.NAME, name);
	}

	/**
	 * The mnemonic is stored as the key code of the char, as menus expect it.
	 */
	public void setMnemonic(char mnemonic) {
		// The char widens to its code. For example 'S' stores 83, which equals KeyEvent.VK_S.
		this.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
	}

	/**
	 * Subclasses may override this to show another icon, or none, in menus.
	 */
	public Icon getSmallIcon() {
		return (Icon) this.getValue(Action.SMALL_ICON);
	}

	public void setSmallIcon(Icon smallIcon) {
		this.putValue(Action.SMALL_ICON, smallIcon);
	}

	public void setAccelerator(KeyStroke keyStroke) {
		this.putValue(Action.ACCELERATOR_KEY, keyStroke);
	}

	/**
	 * Works out the enabled state from the designer's current state. Actions that are always
	 * available keep this empty default.
	 */
	public void update() {
	}

	/**
	 * A new menu item bound to this action: it follows the name, enabled state and accelerator,
	 * and shows getSmallIcon().
	 */
	public Component getMenuItem() {
		JMenuItem menuItem = new JMenuItem(this);
		// Set explicitly so an overridden getSmallIcon applies, not the SMALL_ICON value.
		menuItem.setIcon(this.getSmallIcon());
		return menuItem;
	}

	/**
	 * A new fixed-size, icon-only toolbar button bound to this action; the name becomes its
	 * tooltip.
	 */
	public Component getToolBarComponent() {
		ToolBarButton button = new ToolBarButton(this);
		// The tooltip is copied once; a later setName does not change it.
		button.setToolTipText(this.getName());
		return button;
	}
}
