/*
 * Finds the report frame for the current designer frame and calls designReport on it. The action
 * is enabled only when a report is open.
 */
package com.fr.design.actions.file;

import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * Design the selected report, or active report.
 */
public class DesignReportAction extends UpdateAction {

	public DesignReportAction() {
		this.setName(DesignInter.getLocText("M_File-Design_Report"));
		this.setMnemonic('D');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/design.png"));
	}
	
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame jif = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// A null frame, meaning no report frame was found, makes the click do nothing. This covers
		// the action being fired while update still left it enabled.
		if (jif == null) {
			return;
		}
		// The switch is handled entirely by the internal frame; the action holds no state of its
		// own.
		jif.designReport();
	}
	
	/**
	 * 设计报表；和报表关联
	 */
	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
	
}
