/*
 * Help-menu action that opens the welcome dialog on the designer frame each time it is performed.
 */
package com.fr.design.actions.help;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.WelcomeDialog;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * Welcome动作
 *
 */
public class WelcomeAction extends UpdateAction {

    
	/**
	 * Default Constructor
	 */
	public WelcomeAction() {
		this.setName(DesignInter.getLocText("M_Help-Welcome_Dialog")+"...");
		this.setMnemonic('W');
	}


	/**
	 * Actions.
	 * 
	 * @param evt
	 *            the ActionEvent instance.
	 */
	public void actionPerformed(ActionEvent evt) {
		// The dialog is obtained from WelcomeDialog.showWindow with the designer frame as owner
		// and only then made visible; nothing is read back from it afterward.
		WelcomeDialog welcomeDialog = WelcomeDialog.showWindow(DesignerContext.getDesignerFrame());
		welcomeDialog.setVisible(true);
	}

}
