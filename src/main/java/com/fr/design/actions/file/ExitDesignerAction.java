/*
 * Exits the designer by passing the shared designer frame to DesignerHelper.exit.
 */
package com.fr.design.actions.file;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
	Exit designer action.
*/
public class ExitDesignerAction extends UpdateAction {
    
    public ExitDesignerAction() {
		this.setName(DesignInter.getLocText("M_File-Exit"));
        this.setMnemonic('x');
    }
    
	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFream = DesignerContext.getDesignerFrame();
		// Whatever shutdown steps exist are left to DesignerHelper; the action adds none of its
		// own.
		DesignerHelper.exit(designerFream);
	}
}
