/*
 * Opens the new-report dialog over the designer frame. Ctrl+N is bound as its shortcut.
 */
package com.fr.design.actions.file;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.NewReportDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
	New report.
 */
public class NewReportAction extends UpdateAction {

    public NewReportAction() {
		this.setName(DesignInter.getLocText("M_File-New_Report") + "...");
		this.setMnemonic('N');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/new.png"));
		// The char 'N' widens to int, so the keyCode overload is used. 'N' has the same value as
		// KeyEvent.VK_N, so this binds Ctrl+N.
		this.setAccelerator(KeyStroke.getKeyStroke('N', KeyEvent.CTRL_MASK));    
    }
    
	public void actionPerformed(ActionEvent evt) {
        NewReportDialog newReportDialog = NewReportDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog is created by showWindow and only appears once setVisible is called.
        newReportDialog.setVisible(true);
	}
}
