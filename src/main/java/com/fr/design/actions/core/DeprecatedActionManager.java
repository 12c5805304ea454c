package com.fr.design.actions.core;

import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.insert.cell.BarCodeCellAction;
import com.fr.design.actions.insert.cell.BooleanCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.DateCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImagePainterCellAction;
import com.fr.design.actions.insert.cell.SubReportPainterCellAction;
import com.fr.design.core.config.menu.GroupAddRowMenuDef;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.GroupReport;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * Builds the sub menus of the grid's right-click menus. Each call makes a new menu with new
 * actions, updated for the designer's current state; they are not registered with the
 * ActionManager, since the popup menu lives only while it is shown.
 */
public class DeprecatedActionManager {

	/**
	 * The menu of the kinds of value that can be put into the cell.
	 */
	public static Component getCellMenu() {
		// Items appear in the order of this array.
		return createMenu(DesignInter.getLocText("M_Insert-Cell"), 'C', "/com/fr/design/images/m_insert/cell.png", new UpdateAction[]{
				new GeneralCellAction(),
				new FormulaCellAction(),
				new ChartCellAction(),
				new ImagePainterCellAction(),
				new BarCodeCellAction(),
				new SubReportPainterCellAction(),
				new DateCellAction(),
				new BooleanCellAction()});
	}

	public static Component getClearMenu() {
		// JMenu.setMnemonic(char) turns 'a' to 'z' into the upper-case key code, so 'a' acts as A.
		return createMenu(DesignInter.getLocText("M_Edit-Clear"), 'a', "/com/fr/cell/images/blank.gif", new UpdateAction[]{
				new ClearAllAction(),
				new ClearFormatsAction(),
				new ClearContentsAction()});
	}

	/**
	 * The menu that moves the selected float element in the drawing order.
	 */
	public static Component getOrderMenu() {
		return createMenu(DesignInter.getLocText("M_Edit-Order"), 'O', "/com/fr/cell/images/blank.gif", new UpdateAction[]{
				new BringFloatElementToFrontAction(),
				new SendFloatElementToBackAction(),
				new BringFloatElementForwardAction(),
				new SendFloatElementBackwardAction()});
	}

	/**
	 * The menu of the rows that can be added to the group report, following its group columns.
	 */
	public static Component getGroupReportAddRowMenu(GroupReport groupReport) {
		GroupAddRowMenuDef menuDef = new GroupAddRowMenuDef();
		// Made on each call, so the rows follow the group report's current group columns.
		return createMenu(menuDef.getName(), menuDef.getMnemonic(), menuDef.getIconPath(),
				GroupAddRowMenuDef.createAddRowActions(groupReport));
	}

	private static JMenu createMenu(String name, char mnemonic, String iconPath, UpdateAction[] actions) {
		JMenu menu = new JMenu(name);
		menu.setMnemonic(mnemonic);
		menu.setIcon(DesignUtils.getIcon(iconPath));
		for (int i = 0; i < actions.length; i++) {
			// update() runs before the item is made, so the item starts with the current enabled
			// state. For a CheckBoxAction, the check mark is read then too.
			actions[i].update();
			menu.add(actions[i].getMenuItem());
		}
		return menu;
	}
}
