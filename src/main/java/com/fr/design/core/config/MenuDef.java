package com.fr.design.core.config;

import com.fr.base.core.BaseXMLUtils;
import com.fr.design.actions.ActionManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.gui.ToolBarButton;
import com.fr.design.gui2.core.DesignUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Definition of a menu: its name, mnemonic, icon and items. An item is an action, a separator or
 * a sub menu. The definition makes the Swing menus: a JMenu for the menu bar, a JPopupMenu, or a
 * toolbar button that drops the items down.
 */
public class MenuDef {
	private String name;
	/**
	 * 0 means no mnemonic; createJMenu and writeXML both skip it.
	 */
	private char mnemonic = 0;
	/**
	 * null means no icon; createJMenu, the toolbar button and writeXML all check for it.
	 */
	private String iconPath;

	// UpdateAction, SeparatorDef or MenuDef items, in menu order.
	private List itemList = new ArrayList();

	/**
	 * A menu without a name, for a toolbar drop-down that shows only its icon, or one named
	 * later by setName.
	 */
	public MenuDef() {
	}

	public MenuDef(String name) {
		this.name = name;
	}

	public MenuDef(String name, char mnemonic) {
		this.name = name;
		this.mnemonic = mnemonic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public char getMnemonic() {
		return mnemonic;
	}

	public String getIconPath() {
		return iconPath;
	}

	/**
	 * The resource path of the menu's icon, read through DesignUtils.getIcon.
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void addItem(UpdateAction action) {
		itemList.add(action);
	}

	public void addItem(SeparatorDef separatorDef) {
		itemList.add(separatorDef);
	}

	public void addItem(MenuDef menuDef) {
		itemList.add(menuDef);
	}

	public int getItemCount() {
		return itemList.size();
	}

	/**
	 * index runs over all items in menu order, separators and sub menus included; outside 0 to
	 * getItemCount() - 1 the list throws IndexOutOfBoundsException.
	 */
	public Object getItem(int index) {
		return itemList.get(index);
	}

	/**
	 * A JMenu with the name, mnemonic and icon of this definition, still empty: updateMenu puts
	 * the items in.
	 */
	public JMenu createJMenu() {
		JMenu jMenu = new JMenu(name);
		if (mnemonic != 0) {
			jMenu.setMnemonic(mnemonic);
		}
		if (iconPath != null) {
			jMenu.setIcon(DesignUtils.getIcon(iconPath));
		}
		return jMenu;
	}

	/**
	 * Puts the items of this definition into the menu, replacing what it held.
	 */
	public void updateMenu(JMenu jMenu) {
		updatePopupMenu(jMenu.getPopupMenu());
	}

	/**
	 * Puts the items of this definition into the popup menu, replacing what it held. Each action
	 * is updated first and registered with the ActionManager, so its enabled state keeps
	 * following the designer while the item is shown, also for its accelerator; a sub menu is
	 * made from its own definition.
	 */
	public void updatePopupMenu(JPopupMenu popupMenu) {
		// Cleared first, so filling a menu that is used again does not repeat its items.
		popupMenu.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				popupMenu.addSeparator();
			} else if (item instanceof MenuDef) {
				MenuDef subMenuDef = (MenuDef) item;
				JMenu subMenu = subMenuDef.createJMenu();
				// Called on the sub menu's own definition, so a subclass's updateMenu builds its
				// items; sub menus are filled recursively now, not on opening.
				subMenuDef.updateMenu(subMenu);
				popupMenu.add(subMenu);
			} else if (item instanceof UpdateAction) {
				UpdateAction action = (UpdateAction) item;
				ActionManager.getActionManager().registerAction(action);
				action.update();
				// An item of another type is skipped without notice.
				popupMenu.add(action.getMenuItem());
			}
		}
	}

	/**
	 * A toolbar button with the menu's icon and its name as tooltip; pressing it drops the items
	 * down below the button.
	 */
	public Component createToolBarComponent() {
		// Without an icon path the button gets a null icon.
		final ToolBarButton button = new ToolBarButton(iconPath == null ? null : DesignUtils.getIcon(iconPath));
		button.setToolTipText(name);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A new popup on each press, filled from the items at that moment; nothing is kept
				// between presses.
				JPopupMenu popupMenu = new JPopupMenu();
				updatePopupMenu(popupMenu);
				// y equal to the button's height puts the popup's top left corner at the button's
				// bottom left corner.
				popupMenu.show(button, 0, button.getHeight());
			}
		});
		return button;
	}

	/**
	 * Makes the menu call updateMenu each time it is opened, for menus whose items depend on the
	 * designer's state.
	 */
	protected void updateMenuOnOpen(final JMenu jMenu) {
		// menuSelected fires as the menu opens, before its popup shows, so the items are rebuilt
		// then; closing needs no work.
		jMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent evt) {
				updateMenu(jMenu);
			}

			public void menuDeselected(MenuEvent evt) {
			}

			public void menuCanceled(MenuEvent evt) {
			}
		});
	}

	/**
	 * Writes the definition: the class of the definition, name, mnemonic and icon path as
	 * attributes, then each item in order; an action is written by its class name.
	 */
	public void writeXML(PrintWriter writer) {
		// The runtime class is written, so a subclass such as WindowMenuDef is recorded as itself.
		writer.print("<MenuDef class=\"" + this.getClass().getName() + "\"");
		if (name != null) {
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		if (mnemonic != 0) {
			// The mnemonic is written as a one-character string.
			writer.print(" mnemonic=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(mnemonic)) + "\"");
		}
		if (iconPath != null) {
			writer.print(" iconPath=\"" + BaseXMLUtils.xmlAttrEncode(iconPath) + "\"");
		}
		writer.println(">");
		writeItemsXML(writer, itemList);
		writer.println("</MenuDef>");
	}

	/**
	 * Writes menu or toolbar items: &lt;Action class="..."/&gt;, &lt;Separator/&gt; or a nested
	 * MenuDef.
	 */
	static void writeItemsXML(PrintWriter writer, List itemList) {
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				writer.println("<Separator/>");
			} else if (item instanceof MenuDef) {
				((MenuDef) item).writeXML(writer);
			} else {
				// Every item that is neither a separator nor a menu ends here; only its class name
				// is written, none of its state.
				writer.println("<Action class=\"" + item.getClass().getName() + "\"/>");
			}
		}
	}
}
