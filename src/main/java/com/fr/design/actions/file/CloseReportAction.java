/*
 * Closes a report through the designer frame held in DesignerContext. The action is enabled only
 * while a report is open.
 */
package com.fr.design.actions.file;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * Close selected report, or active report.
 */
public class CloseReportAction extends UpdateAction {

	public CloseReportAction() {
		this.setName(DesignInter.getLocText("M_File-Close_Report"));
		this.setMnemonic('C');
	}
	
	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFream = DesignerContext.getDesignerFrame();		
		// No report is passed here, so the designer frame itself decides which report gets closed.
		designerFream.closeReport();
	}
	
	/**
	 * 和报表关联
	 */
	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
