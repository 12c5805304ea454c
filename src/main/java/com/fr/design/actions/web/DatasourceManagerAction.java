/*
 * Edits the shared data sources held by FRContext. The dialog is populated from the shared
 * manager, and on OK it writes its edits back into that same manager object. The manager is then
 * saved to its own XML file, and the designer's data source tree, if present, is refreshed so it
 * shows the changes.
 */
package com.fr.design.actions.web;

import com.fr.base.FRContext;
import com.fr.design.DatasourceTreePane;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.SharedDatasourceManagerDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class DatasourceManagerAction extends UpdateAction {
    public DatasourceManagerAction() {
        this.setName(DesignInter.getLocText("M_WebM-Datasource_Manager"));
        this.setMnemonic('D');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_web/datasource.png"));

    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param evt evt
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        SharedDatasourceManagerDialog datasouceManagerDialogShared = SharedDatasourceManagerDialog.showWindow(designerFrame);
        FRContext frContext = FRContext.getFRContext();
        // The manager is fetched from FRContext on each use, both here and after OK.
        datasouceManagerDialogShared.populate(frContext.getSharedDatasourceManager());
        datasouceManagerDialogShared.setVisible(true);
        int returnValue = datasouceManagerDialogShared.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The update lands in the in-memory manager first. Saving afterwards writes that
            // edited state to the file the manager reports as its own.
            datasouceManagerDialogShared.update(frContext.getSharedDatasourceManager());
            frContext.getSharedDatasourceManager().writeXMLFile(frContext.getSharedDatasourceManager().getXmlFile());
            DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
            // The original data tree pane may be null, in which case there is nothing to refresh.
            if (datasourceTreePane != null) {
               datasourceTreePane.refreshOuterDatasource();
            }
        }
    }


}
