/*
 * Checks how MenuDef and ToolBarDef turn item definitions into a Swing menu and toolbar, and how
 * those items follow their actions' enabled state. FlagAction is an UpdateAction whose update
 * copies a plain boolean into its enabled state, so a test controls enablement by setting the flag
 * and then calling update. Each test builds the definitions, creates the Swing component, calls
 * updateMenu or updateToolBar on it, and only then reads its children. The second test changes the
 * flags and runs one ActionManager update to move the menu item and the toolbar button together.
 */
package com.fr.design.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.design.actions.ActionManager;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.junit.Test;

public class MenuDefTest {

	/** An action enabled while its flag is set, as the designer's actions follow the open report. */
	static class FlagAction extends UpdateAction {
		/**
		 * Starts false, so an item is disabled after its first update until a test sets the flag.
		 */
		boolean flag = false;

		FlagAction(String name) {
			setName(name);
		}

		public void actionPerformed(ActionEvent evt) {
		}

		/**
		 * Runs on each update; the items built from the action show the new state, as the
		 * assertions on isEnabled below check.
		 */
		public void update() {
			setEnabled(flag);
		}
	}

	/** The designer fills its menu bar from MenuDefs: actions, separators and sub menus. */
	@Test
	public void menuIsBuiltFromItsDefinition() {
		MenuDef menuDef = new MenuDef("File", 'F');
		menuDef.addItem(new FlagAction("New"));
		menuDef.addItem(new SeparatorDef());
		MenuDef exportMenuDef = new MenuDef("Export");
		menuDef.addItem(exportMenuDef);
		exportMenuDef.addItem(new FlagAction("PDF"));

		JMenu jMenu = menuDef.createJMenu();
		menuDef.updateMenu(jMenu);

		assertEquals("File", jMenu.getText());
		assertEquals('F', jMenu.getMnemonic());
		// Three components: the New item, the separator and the Export sub menu; the separator is
		// read with getMenuComponent because it is not a menu item.
		assertEquals(3, jMenu.getMenuComponentCount());
		assertEquals("New", jMenu.getItem(0).getText());
		assertTrue(jMenu.getMenuComponent(1) instanceof JPopupMenu.Separator);
		JMenu exportMenu = (JMenu) jMenu.getItem(2);
		assertEquals("Export", exportMenu.getText());
		// The PDF item was added to Export after Export had been added to File, and it still
		// appears in the built sub menu.
		assertEquals("PDF", exportMenu.getItem(0).getText());
	}

	/** Menu and toolbar actions are updated together when the designer's state changes. */
	@Test
	public void managerUpdatesMenuAndToolBarActions() {
		FlagAction menuAction = new FlagAction("Undo");
		MenuDef menuDef = new MenuDef("Edit", 'E');
		menuDef.addItem(menuAction);
		JMenu jMenu = menuDef.createJMenu();
		menuDef.updateMenu(jMenu);
		JMenuItem menuItem = jMenu.getItem(0);
		// The flag is still false and updateMenu has run, so the item starts disabled.
		assertFalse(menuItem.isEnabled());

		FlagAction toolBarAction = new FlagAction("Copy");
		ToolBarDef toolBarDef = new ToolBarDef();
		toolBarDef.addItem(toolBarAction);
		toolBarDef.addItem(new SeparatorDef());
		// An empty MenuDef still takes a place in the toolbar: the three items give three
		// components.
		toolBarDef.addItem(new MenuDef());
		JToolBar toolBar = toolBarDef.createJToolBar();
		toolBarDef.updateToolBar(toolBar);
		assertEquals(3, toolBar.getComponentCount());
		AbstractButton button = (AbstractButton) toolBar.getComponent(0);
		assertEquals("Copy", button.getToolTipText());
		// Only the toolbar action is registered here; the menu item turning enabled below shows
		// that the manager's update reaches the menu action as well.
		ActionManager.getActionManager().registerAction(toolBarAction);

		menuAction.flag = true;
		toolBarAction.flag = false;
		// One update flips both ways at once: the menu item turns enabled and the button turns
		// disabled.
		ActionManager.getActionManager().update();
		assertTrue(menuItem.isEnabled());
		assertFalse(button.isEnabled());
	}
}
