/*
 * Edits printer group information stored in the report server parameter file. It locates the file
 * under the current real path, opens the printer info dialog on it, and on OK lets the dialog
 * write back to the same file.
 */
package com.fr.design.actions.web;

import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.locale.DesignInter;
import com.fr.design.web.EditPrinterInfoDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class EditPrinterGroupAction extends UpdateAction {


    public EditPrinterGroupAction() {
        this.setName(DesignInter.getLocText("M_WebM-Printer_Manager"));
    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param e e
     */
    public void actionPerformed(ActionEvent e) {
        // The real path is joined directly to the file name without a separator, so it must end
        // with one. For example, "/app/WEB-INF/" yields
        // "/app/WEB-INF/resources/ReportServerParameter.rxml", and if that file is missing,
        // "/app/WEB-INF/../Resources/ReportServerParameter.rxml". The fallback path is used
        // without checking whether it exists.
        File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
        if (!configFile.exists()) {
            configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "ReportServerParameter.rxml");
        }
        EditPrinterInfoDialog editPrinterGroupDialog = EditPrinterInfoDialog.showWindow(DesignerContext.getDesignerFrame());
        editPrinterGroupDialog.populate(configFile);
        editPrinterGroupDialog.setVisible(true);
        int returnValue = editPrinterGroupDialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // Changes reach the file only on OK.
            editPrinterGroupDialog.update(configFile);
        }
    }
}
