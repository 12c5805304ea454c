/*
 * Help-menu action that opens the main help contents page through HelpUtil.showHelpDocument.
 * Besides the localized name, mnemonic C and help icon, it binds F1 with no modifiers as its
 * accelerator, so F1 alone triggers it once it is installed in a menu.
 */
package com.fr.design.actions.help;

import com.fr.design.actions.UpdateAction;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.core.util.HelpUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 帮助文档(内容与索引)
 *
 */
public class ContentAction extends UpdateAction {

    
	/**
	 * Default Constructor
	 */
	public ContentAction() {
		this.setName(DesignInter.getLocText("M_Help-Content"));
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_help/help.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	}

	public void actionPerformed(ActionEvent e) {
		HelpUtil.showHelpDocument("/html/index.html"); //$NON-NLS-1$
	}


}
