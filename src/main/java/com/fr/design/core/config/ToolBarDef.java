package com.fr.design.core.config;

import com.fr.design.actions.UpdateAction;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 * Definition of a toolbar: its items in order. An item is an action, shown by its toolbar
 * component, a separator, or a menu shown as a drop-down button.
 */
public class ToolBarDef {
	// UpdateAction, SeparatorDef or MenuDef items, in toolbar order.
	private List itemList = new ArrayList();

	public ToolBarDef() {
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

	public Object getItem(int index) {
		return itemList.get(index);
	}

	/**
	 * An empty, fixed (not floatable) toolbar with rollover buttons; updateToolBar puts the items
	 * in.
	 */
	public JToolBar createJToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		return toolBar;
	}

	/**
	 * Puts the items of this definition into the toolbar, replacing what it held.
	 */
	public void updateToolBar(JToolBar toolBar) {
		// Cleared first, so updating a toolbar again does not repeat its items.
		toolBar.removeAll();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (item instanceof SeparatorDef) {
				toolBar.addSeparator();
			} else if (item instanceof MenuDef) {
				// A menu becomes a drop-down button whose popup is built at each press.
				toolBar.add(((MenuDef) item).createToolBarComponent());
			} else if (item instanceof UpdateAction) {
				// An item of another type is skipped without notice.
				toolBar.add(((UpdateAction) item).getToolBarComponent());
			}
		}
		// The components changed, possibly on a toolbar already shown, so it is laid out and
		// painted again.
		toolBar.validate();
		toolBar.repaint();
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ToolBarDef>");
		// Items are written in the same format as menu items.
		MenuDef.writeItemsXML(writer, itemList);
		writer.println("</ToolBarDef>");
	}
}
