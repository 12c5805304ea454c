/*
 * Edits the report server parameter file through EditReportServerParameterFrame. The file is
 * resolved under the current real path, with a "../Resources" fallback. It is loaded into the
 * frame, and written back only when the frame closes with OK.
 */
package com.fr.design.actions.web;

import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.design.web.EditReportServerParameterFrame;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class EditReportServerParameterAction extends UpdateAction {


    public EditReportServerParameterAction() {
        this.setName(DesignInter.getLocText("M_WebM-Report_Server_Parameter"));
        this.setMnemonic('P');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_web/edit.png"));

    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param e e
     */
    public void actionPerformed(ActionEvent e) {
        // The frame is created before the file path is resolved. It receives the file only through
        // populate below.
        EditReportServerParameterFrame cofigFileSelectionFrame = EditReportServerParameterFrame.showWindow(DesignerContext.getDesignerFrame());
        // The lookup is the same as for printer groups: "resources" under the real path first,
        // then "../Resources" when that file does not exist. The fallback is not checked for
        // existence.
        File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
        if (!configFile.exists()) {
            configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "ReportServerParameter.rxml");
        }
        cofigFileSelectionFrame.populate(configFile);
        cofigFileSelectionFrame.setVisible(true);
        // The same File that was read is the one written, so both populate and update target one
        // location.
        if (cofigFileSelectionFrame.getReturnValue() == JOptionPane.OK_OPTION) {
            cofigFileSelectionFrame.update(configFile);
        }
    }
}
