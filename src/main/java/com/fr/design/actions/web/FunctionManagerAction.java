/*
 * Manages custom functions kept in functions.xml. The file is resolved under the current real
 * path, with a "../Resources" fallback, and loaded into the function manager dialog. On OK, the
 * function manager returned by the dialog's update call becomes the active one in FRContext.
 */
package com.fr.design.actions.web;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.design.web.FunctionManagerDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class FunctionManagerAction extends UpdateAction {
    public FunctionManagerAction() {
        this.setName(DesignInter.getLocText("M_WebM-Custom_Function_Manager"));
        this.setMnemonic('F');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_web/function.png"));
    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param evt evt
     */
    public void actionPerformed(ActionEvent evt) {
        // For a real path of "/app/WEB-INF/", the first candidate is
        // "/app/WEB-INF/resources/functions.xml". If that file is missing,
        // "/app/WEB-INF/../Resources/functions.xml" is used without a further check.
        File functionXMLFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "functions.xml");
        if (!functionXMLFile.exists()) {
            functionXMLFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "functions.xml");
        }
        FunctionManagerDialog functionManagerDialog = FunctionManagerDialog.showWindow(DesignerContext.getDesignerFrame());
        functionManagerDialog.populate(functionXMLFile);
        functionManagerDialog.setVisible(true); // 会阻塞当前线程的运行
        int returnValue = functionManagerDialog.getReturnValue();
        // Only OK has an effect. Any other return value, such as a cancel or closing the window,
        // leaves the current function manager in place.
        switch (returnValue) {
            case JOptionPane.OK_OPTION:
                FRContext frContext = FRContext.getFRContext();
                // The manager built from the dialog's update on the same file replaces the one
                // FRContext uses for the rest of the session.
                frContext.setFunctionManager(functionManagerDialog.update(functionXMLFile));
                break;
            default:
                break;
        }
    }
}
