package com.fr.design.core.config.menu;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.window.FrameSelectAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.MenuDef;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/**
 * The Window menu: its fixed items, then one check item per internal frame of the designer's
 * desktop, named by the frame's title and checked for the selected frame. The frame items are
 * made anew each time the menu opens.
 */
public class WindowMenuDef extends MenuDef {

	public WindowMenuDef(String name, char mnemonic) {
		super(name, mnemonic);
	}

	public JMenu createJMenu() {
		JMenu jMenu = super.createJMenu();
		updateMenuOnOpen(jMenu);
		return jMenu;
	}

	public void updateMenu(JMenu jMenu) {
		// Fills the fixed items first, replacing all that the menu held, then appends the frame
		// items.
		super.updateMenu(jMenu);

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JDesktopPane desktopPane = designerFrame == null ? null : designerFrame.getDesktopPane();
		// Without a designer frame or a desktop, only the fixed items are shown.
		if (desktopPane == null) {
			return;
		}
		JInternalFrame[] frames = desktopPane.getAllFrames();
		// A separator only when there are frames, so the menu never ends with one.
		if (frames.length > 0) {
			jMenu.addSeparator();
		}
		for (int i = 0; i < frames.length; i++) {
			// The action gets the frame's position in getAllFrames as it is at this opening.
			jMenu.add(new FrameSelectAction(i, frames[i].getTitle()).getMenuItem());
		}
	}
}
