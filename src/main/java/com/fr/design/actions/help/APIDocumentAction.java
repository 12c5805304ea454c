/*
 * Help-menu action that opens the API documentation index through HelpUtil.showHelpDocument when
 * performed. It shares mnemonic C and the help icon with ContentAction, so the two differ in name,
 * in the page they open and in ContentAction's F1 shortcut.
 */
package com.fr.design.actions.help;

import com.fr.design.actions.UpdateAction;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.core.util.HelpUtil;

import java.awt.event.ActionEvent;

/**
 * 帮助文档(API文档)
 *
 */
public class APIDocumentAction extends UpdateAction {

    
	/**
	 * Default Constructor
	 */
	public APIDocumentAction() {
		this.setName(DesignInter.getLocText("M_Help-API_Document")); //$NON-NLS-1$
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_help/help.png")); //$NON-NLS-1$
	}
	
	public void actionPerformed(ActionEvent e) {
		HelpUtil.showHelpDocument("/apis/index.html"); //$NON-NLS-1$
	}

	
}
