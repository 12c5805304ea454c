/*
 * A menu and toolbar action that asks the designer frame to save the current report, leaving file
 * handling to that frame. It is enabled only while a report frame is selected.
 */
package com.fr.design.actions.file;

import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Save the active report to its file; a report without a file asks for one.
 */
public class SaveReportAction extends UpdateAction {

	public SaveReportAction() {
		this.setName(DesignInter.getLocText("M_File-Save"));
		this.setMnemonic('S');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/save.png"));
		// The char widens to key code 83, which is VK_S, so this binds Ctrl+S on key press.
		this.setAccelerator(KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerContext.getDesignerFrame().saveReport();
	}

	/**
	 * 和报表关联
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
