/*
 * An action that asks the selected report frame to show its web preview. It is enabled only while
 * a report frame is selected, and a click with none selected does nothing.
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
 * Shows the web tab of the selected report frame, its preview in the browser.
 */
public class WebPreviewAction extends UpdateAction {

	public WebPreviewAction() {
		this.setName(DesignInter.getLocText("M_File-Web_Preview"));
		this.setMnemonic('W');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/web.png"));
	}

	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// The enabled state is refreshed only when update() runs, so the frame is looked up and
		// checked again at click time.
		if (reportFrame == null) {
			return;
		}
		reportFrame.webPreview();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
