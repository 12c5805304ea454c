/*
 * Calls printPreview on the report frame found for the designer frame. The action is enabled only
 * when a report is open.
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
 * Print preview the selected report, or active report.
 */
public class PagePreviewAction extends UpdateAction {

	public PagePreviewAction() {
		this.setName(DesignInter.getLocText("M_File-Print_Preview"));
		this.setMnemonic('v');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/preview.png"));
	}
	
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame jif = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// With no report frame, the click does nothing, so printPreview is never called on null.
		if (jif == null) {
			return;
		}		
		// Building and showing the preview is left to the internal frame.
		jif.printPreview();
	}
	
	/**
     * 和报表相关联
	 */
    @Override
	public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
