package com.fr.design.core.config.menu;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.MenuDef;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JMenu;

/**
 * The menu of recently opened reports: one item per path in the designer settings, newest first,
 * made anew each time the menu opens. Choosing an item opens that report.
 */
public class OpenResentReportMenuDef extends MenuDef {

	public OpenResentReportMenuDef() {
		super(DesignInter.getLocText("M_File-Open_Recent"), 'R');
		setIconPath("/com/fr/cell/images/blank.gif");
	}

	public JMenu createJMenu() {
		JMenu jMenu = super.createJMenu();
		updateMenuOnOpen(jMenu);
		return jMenu;
	}

	public void updateMenu(JMenu jMenu) {
		jMenu.removeAll();
		// Read from the settings on each opening; an empty list leaves the menu empty.
		List pathList = DesignerEnvManager.getEnvManager().getResentOpenedFilePathList();
		for (int i = 0; i < pathList.size(); i++) {
			// Each path must be a String; the cast fails on anything else.
			jMenu.add(new OpenResentReportAction((String) pathList.get(i)).getMenuItem());
		}
	}

	/**
	 * Opens one recent report and moves its path to the front of the recent list.
	 */
	private static class OpenResentReportAction extends UpdateAction {
		private String reportPath;

		OpenResentReportAction(String reportPath) {
			this.reportPath = reportPath;
			// The item shows the full path as its text.
			this.setName(reportPath);
		}

		public void actionPerformed(ActionEvent evt) {
			// The path is recorded before the report is opened, so it stays first in the list even
			// if openReport throws.
			DesignerEnvManager.getEnvManager().addResentOpenedFilePath(reportPath);
			DesignerContext.getDesignerFrame().openReport(new File(reportPath));
		}
	}
}
