/*
 * Shows a server printer editor for a report's web attributes. populate fills the editor from the
 * attributes, then reads printer groups from an XML config file and passes the resulting group map
 * to the editor. update writes only the editor's settings back to the attributes.
 */
package com.fr.design.web;

import com.fr.base.core.FRCoreContext;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.report.ReportWebAttr;
import com.fr.web.config.ReportServerManager;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * ReportServerPrinter 报表服务器为 Report 配置后台服务器打印
 */
public class ReportServerPrinterPane extends BasePane {

    private ServerPrinterPane serverPrinterPane;

    public ReportServerPrinterPane(){
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

        JPanel reportletPanePane = createNorthPane();
        reportletPanePane.setLayout(new BorderLayout(0, 4));


        JPanel definitionPane = createCenterPane();
        definitionPane.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), DesignInter.getLocText("Definition")));
        definitionPane.setLayout(new BorderLayout());

        serverPrinterPane = new ServerPrinterPane();
        definitionPane.add(serverPrinterPane);

    }

    public void populate(ReportWebAttr reportWebAttr) {
        serverPrinterPane.populate(reportWebAttr);
        // The path is built by plain concatenation onto getRealPath, so it assumes that path
        // already ends with a separator; a real path of "/app/" gives
        // "/app/resources/ReportServerParameter.rxml".
        File configFile = new File(new StringBuffer().append(
                FRCoreContext.getFRCoreContext().getRealPath()).append(
                "resources").append(File.separator).append(
                "ReportServerParameter.rxml").toString());
        // If the file is absent under resources, a "../Resources" folder beside it is tried, and
        // that second path is used whether it exists or not.
        if (!configFile.exists()) {
            configFile = new File(new StringBuffer().append(
                    FRCoreContext.getFRCoreContext().getRealPath()).append(
                    "../Resources").append(File.separator).append(
                    "ReportServerParameter.rxml").toString());
        }
        // A fresh manager reads the file on every populate, so changes to the file appear the next
        // time the pane is populated.
        ReportServerManager reportServerManager = new ReportServerManager();
        reportServerManager.readXMLFile(configFile);
        serverPrinterPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
    }

    public void update(ReportWebAttr reportWebAttr) {
        serverPrinterPane.update(reportWebAttr);
    }
}
