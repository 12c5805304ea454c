/*
 * Saves the active report under a new name through the designer frame's saveAsReport. The action
 * is enabled only when a report is open.
 */
package com.fr.design.actions.file;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * Save the active report as another file.
 */
public class SaveAsReportAction extends UpdateAction {

	public SaveAsReportAction() {
		this.setName(DesignInter.getLocText("M_File-Save_As") + "...");
		this.setMnemonic('A');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/saveAs.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// When saveAsReport returns true, the action disables itself. It stays disabled until the
		// next update call re-runs the report-open check.
		if (designerFrame.saveAsReport()) {
			this.setEnabled(false);
		}
	}

	/**
	 * 和报表关联
	 */
	@Override
	public void update() {
            ActionUtils.checkContainReportEnabled(this);        
	}
}
