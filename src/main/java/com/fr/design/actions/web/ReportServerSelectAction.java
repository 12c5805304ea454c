/*
 * Lets the user choose the web application directory the designer works against. The dialog starts
 * browsing at the current real path. On OK, the chosen directory is stored as the WEB-INF location
 * in the designer environment, becomes the new real path of FRCoreContext, and the web server tree
 * is refreshed.
 */
package com.fr.design.actions.web;

import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportServerSelectDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.util.AllShowFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class ReportServerSelectAction extends UpdateAction {
    public ReportServerSelectAction() {
        this.setName(DesignInter.getLocText("M_WebM-Web_Application_Directory"));
        this.setMnemonic('W');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_web/server.png"));
    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param e e
     */
    public void actionPerformed(ActionEvent e) {
        ReportServerSelectDialog reportServerSelectDialog = ReportServerSelectDialog.showWebServerSelectDialog(DesignerContext.getDesignerFrame());

        // The file chooser shows every file and starts at the directory currently in use.
        reportServerSelectDialog.populate(new AllShowFileFilter(), new File(FRCoreContext.getFRCoreContext().getRealPath()));
        reportServerSelectDialog.setTitle(DesignInter.getLocText("Hyperlink-Web_Application_Directory"));
        // The description asks for a directory containing "WEB-INF", but the selection is not
        // checked against that here.
        reportServerSelectDialog.setDescription("The selected web application directory must contain one sub directory named \"WEB-INF\".");
        reportServerSelectDialog.setVisible(true);
        if (reportServerSelectDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            File webServerFile = reportServerSelectDialog.update();
            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            // The path is stored and then read back from the environment manager, so the value
            // applied below is exactly what the environment holds.
            designerEnvManager.setWebinfLocation(webServerFile.getPath());


            String reportServerRealRootPath = designerEnvManager.getWebinfLocation();

            // The real path is the base that the resource file lookups, such as
            // ReportServerParameter.rxml and functions.xml, are joined to. After this change those
            // lookups resolve under the new directory.
            FRCoreContext.getFRCoreContext().setRealPath(reportServerRealRootPath);
            // The tree is refreshed last, so it lists the contents of the newly applied directory.
            DesignerContext.getDesignerFrame().getWebServerPane().refreshWebServerTree();
        }
    }
}
