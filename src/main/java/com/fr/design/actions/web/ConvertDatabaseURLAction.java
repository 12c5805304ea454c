package com.fr.design.actions.web;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ConvertDatabaseURLDialog;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * Opens the JDBC URL converter; no result is read, so nothing here changes state.
 */
public class ConvertDatabaseURLAction extends UpdateAction {
    public ConvertDatabaseURLAction() {
        this.setName(DesignInter.getLocText("M_WebM-JDBC_URL_Converter"));
    }

    /**
     * Actor is responsible for executing this method whenever the action is performed.
     *
     * @param e e
     */
    public void actionPerformed(ActionEvent e) {
        ConvertDatabaseURLDialog cofigFileSelectionFrame = ConvertDatabaseURLDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog's return value is never checked.
        cofigFileSelectionFrame.setVisible(true);

    }
}
