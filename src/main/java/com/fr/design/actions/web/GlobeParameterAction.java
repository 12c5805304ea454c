/*
 * Edits the global parameters stored in the report server parameter file. A fresh
 * ReportServerManager reads that file, and its global parameter list is copied into an array for
 * the formula parameter dialog. On OK, the same list is emptied and refilled with the dialog's
 * result. The manager then writes the whole configuration back to the file it read from.
 */
package com.fr.design.actions.web;

import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.parameter.Parameter;
import com.fr.web.config.ReportServerManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

public class GlobeParameterAction extends UpdateAction {
    public GlobeParameterAction() {
        this.setName(DesignInter.getLocText("M_WebM-Globe_Parameters"));
    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param e e
     */
    public void actionPerformed(ActionEvent e) {
        File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "resources" + File.separator + "ReportServerParameter.rxml");
        if (!configFile.exists()) {
            configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "../Resources" + File.separator + "ReportServerParameter.rxml");
        }
        FormulaParameterDialog formulaParameterDialog = FormulaParameterDialog.showWindow(DesignerContext.getDesignerFrame(), "M_WebM-Globe_Parameters");
        // A new manager is built and re-read on every invocation, so the dialog always starts from
        // what is currently on disk rather than from an earlier cached copy.
        ReportServerManager reportServerManager = new ReportServerManager();
        reportServerManager.readXMLFile(configFile);
        List tmpList = reportServerManager.getGlobeParameters();
        // The list is copied element by element into a Parameter array, because the dialog takes
        // an array. Every element is cast to Parameter.
        Parameter[] parameters = new Parameter[tmpList.size()];
        for (int i = 0; i < tmpList.size(); i++) {
            parameters[i] = (Parameter) tmpList.get(i);
        }
        formulaParameterDialog.populate(parameters);
        formulaParameterDialog.setVisible(true);
        int returnValue = formulaParameterDialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The original list object is cleared and reused, then handed back to the manager with
            // setGlobeParameters.
            tmpList.clear();
            Parameter[] tmpParameters = formulaParameterDialog.update();
            // A null result from update leaves the list empty, which removes all global
            // parameters. For example, two parameters returned by the dialog give a list of size
            // 2.
            for (int i = 0; tmpParameters != null && i < tmpParameters.length; i++) {
                tmpList.add(tmpParameters[i]);
            }
            reportServerManager.setGlobeParameters(tmpList);
            reportServerManager.writeXMLFile(configFile);
        }
    }
}
