package com.fr.design.core.config.menu;

import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.format.addrow.AddGDetailRowAction;
import com.fr.design.actions.format.addrow.AddGFooterRowAction;
import com.fr.design.actions.format.addrow.AddGGroupFooterRowAction;
import com.fr.design.actions.format.addrow.AddGGroupHeaderRowAction;
import com.fr.design.actions.format.addrow.AddGHeaderRowAction;
import com.fr.design.actions.format.addrow.AddGReportFooterRowAction;
import com.fr.design.actions.format.addrow.AddGTitleRowAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.MenuDef;
import com.fr.design.locale.DesignInter;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

/**
 * The menu of the rows that can be added to a group report. Its items follow the group columns
 * of the selected group report, so they are made anew each time the menu opens.
 */
public class GroupAddRowMenuDef extends MenuDef {

	public GroupAddRowMenuDef() {
		super(DesignInter.getLocText("M_Format-Add_Group_Report_Row"), 'G');
		setIconPath("/com/fr/cell/images/blank.gif");
	}

	public JMenu createJMenu() {
		JMenu jMenu = super.createJMenu();
		// Rebuilt on each opening, since the selected report and its group columns can change
		// between openings.
		updateMenuOnOpen(jMenu);
		return jMenu;
	}

	public void updateMenu(JMenu jMenu) {
		// Stays null when no report frame is open or the selected report is not a group report;
		// only the fixed actions are made then.
		GroupReport groupReport = null;
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		if (reportFrame != null) {
			Report report = reportFrame.getReportPane().getReport();
			if (report instanceof GroupReport) {
				groupReport = (GroupReport) report;
			}
		}

		// Unlike updatePopupMenu, these fresh actions are not registered with the ActionManager;
		// update() sets their state once, as the menu opens.
		jMenu.removeAll();
		UpdateAction[] actions = createAddRowActions(groupReport);
		for (int i = 0; i < actions.length; i++) {
			actions[i].update();
			jMenu.add(actions[i].getMenuItem());
		}
	}

	/**
	 * The add-row actions in the order of the rows in a group report: report header, header,
	 * one group header per group column, detail, the group footers from the innermost group
	 * out, footer and report footer. Without a group report, or without group columns, there
	 * are no group header and footer actions.
	 */
	public static UpdateAction[] createAddRowActions(GroupReport groupReport) {
		int[] groupColumnIndexs = null;
		String[] groupColumnNames = null;
		// The names array must be at least as long as the indexes array; both are read by the same
		// position below.
		if (groupReport != null && groupReport.getGroupColumnIndexs() != null) {
			groupColumnIndexs = groupReport.getGroupColumnIndexs();
			groupColumnNames = groupReport.getGroupColumnNameArray();
		}

		List actionList = new ArrayList();
		actionList.add(new AddGTitleRowAction());
		actionList.add(new AddGHeaderRowAction());
		if (groupColumnIndexs != null) {
			for (int i = 0; i < groupColumnIndexs.length; i++) {
				actionList.add(new AddGGroupHeaderRowAction(groupColumnIndexs[i], groupColumnNames[i]));
			}
		}
		actionList.add(new AddGDetailRowAction());
		if (groupColumnIndexs != null) {
			// Footers run in reverse so groups nest: group columns at indexes 2 and 5 give headers
			// for 2 then 5, and footers for 5 then 2.
			for (int i = groupColumnIndexs.length - 1; i >= 0; i--) {
				actionList.add(new AddGGroupFooterRowAction(groupColumnIndexs[i], groupColumnNames[i]));
			}
		}
		actionList.add(new AddGFooterRowAction());
		actionList.add(new AddGReportFooterRowAction());

		UpdateAction[] actions = new UpdateAction[actionList.size()];
		actionList.toArray(actions);
		return actions;
	}
}
