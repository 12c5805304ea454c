/*
 * Edits the designer's class path list. The stored list is loaded into a dialog; when the user
 * confirms with OK, the new list is saved to the designer environment and its XML file, then also
 * pushed to the running FRContext.
 */
package com.fr.design.actions.web;

import com.fr.base.FRContext;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ClassPathDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class ClassPathAction extends UpdateAction {
    public ClassPathAction() {
        this.setName(DesignInter.getLocText("M_WebM-Set_ClassPath"));
    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param e e
     */
    public void actionPerformed(ActionEvent e) {
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();

        List classPathList = designerEnvManager.getClassPathList();

        ClassPathDialog classPathDialog = ClassPathDialog.showWindow(DesignerContext.getDesignerFrame());

        // When no list has been stored yet, the dialog is shown without populating it.
        if (classPathList != null) {
            classPathDialog.populate(classPathList);
        }

        classPathDialog.setVisible(true);

        int returnValue = classPathDialog.getReturnValue();

        if (returnValue == JOptionPane.OK_OPTION) {

            List newClassPathList = classPathDialog.update();

            // The same new list goes to two places: the environment manager, which persists it to
            // XML, and FRContext, which uses it in the running session. Skipping either makes the
            // two disagree until the next restart.
            designerEnvManager.setClassPathList(newClassPathList);
            designerEnvManager.saveXMLFile();

            FRContext frContext = FRContext.getFRContext();

            frContext.setClassPathList(newClassPathList);
        }


    }
}
