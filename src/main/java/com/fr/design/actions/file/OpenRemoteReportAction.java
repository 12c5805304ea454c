/*
 * Lets the user pick a template path on the remote server, starting from WEB-INF/reportlets. It
 * downloads that template over HTTP, parses it into a Report and passes the Report to the designer
 * frame's createReport. Nothing happens unless the dialog is closed with OK. Ctrl+R is bound as
 * the shortcut.
 */
package com.fr.design.actions.file;

import com.fr.design.DesignConstants;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.filetree.RemoteOpenFileDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.io.TemplateImporter;
import com.fr.web.core.WebUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
	Open remote report.
 */
public class OpenRemoteReportAction extends UpdateAction {

    public OpenRemoteReportAction() {
		this.setName(DesignInter.getLocText("M_File-Open_Remote_Report") + "...");
		this.setMnemonic('R');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/open.png"));
		// 'R' widens to the keyCode overload and equals KeyEvent.VK_R, so this binds Ctrl+R.
		this.setAccelerator(KeyStroke.getKeyStroke('R', KeyEvent.CTRL_MASK));
    }

	public void actionPerformed(ActionEvent evt) {
		RemoteOpenFileDialog remoteOpenFileDialog = RemoteOpenFileDialog
				.showWindow(DesignerContext.getDesignerFrame());
		// The root folder is loaded before the dialog is shown, so the tree is already filled when
		// it appears.
		remoteOpenFileDialog.populate("WEB-INF/reportlets");
		remoteOpenFileDialog.setVisible(true);
		// Any return value other than OK, such as cancel, skips the download entirely.
		if (remoteOpenFileDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// 加载报表模板
			// open report from remote web
			String selectedPath = remoteOpenFileDialog.update();
			try {
				// The chosen path is appended URL-encoded to the remote server's address.
				InputStream in = WebUtils
						.createRemoteInputStream(DesignConstants.getRemoteServerURL() + "?op=fr_file_open&path="
								+ URLEncoder.encode(selectedPath, "UTF-8"));
				// The whole template is parsed from the HTTP stream before the stream is closed
				// below.
				TemplateImporter templateExporter = new TemplateImporter(in);
				Report report = templateExporter.generateReport();
				DesignerContext.getDesignerFrame().createReport(report, "");
				in.close();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}
}
