/*
 * Sends the current report to the remote server as a template. The user picks a folder under
 * WEB-INF/reportlets, and an HTTP connection to the server's save operation is opened for output.
 * TemplateExporter writes the report into the request body. Nothing is sent unless a report frame
 * exists and the dialog is closed with OK.
 */
package com.fr.design.actions.file;

import com.fr.cell.ReportPane;
import com.fr.design.DesignConstants;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.filetree.RemoteOpenFileDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.io.TemplateExporter;

import java.awt.event.ActionEvent;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

/**
	Save remote report.
 */
public class SaveRemoteReportAction extends UpdateAction {

    public SaveRemoteReportAction() {
		this.setName(DesignInter.getLocText("M_File-Save_Remote_Report") + "...");
		this.setMnemonic('e');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/save.png"));
    }
    
	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame jif = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// With no report frame open there is nothing to save, so the dialog is never shown.
		if (jif == null) {
			return;
		}
		ReportPane reportPane = jif.getReportPane();
		RemoteOpenFileDialog remoteOpenFileDialog = RemoteOpenFileDialog
				.showWindow(DesignerContext.getDesignerFrame());
		// The root folder is loaded before the dialog is shown, so its tree is filled when it
		// appears.
		remoteOpenFileDialog.populate("WEB-INF/reportlets");
		remoteOpenFileDialog.setVisible(true);
		if (remoteOpenFileDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// open output stream over HTTP
			String selectedPath = remoteOpenFileDialog.update();
			try {
				// The file name is appended before encoding. For example, folder "reports" becomes
				// "reports/abc.cpt", which URLEncoder writes as "reports%2Fabc.cpt".
				URL clssURL = new URL(
						DesignConstants.getRemoteServerURL() + "?op=fr_file_save&path="
								+ URLEncoder.encode(selectedPath + "/abc.cpt", "UTF-8"));
				URLConnection connect = clssURL.openConnection();
				// setDefaultUseCaches changes the default for later URLConnections as well as this
				// one, and setUseCaches turns caching off for this request.
				connect.setDefaultUseCaches(false);
				connect.setUseCaches(false);
				connect.setDoInput(true);
				// doOutput must be true before getOutputStream is called, or that call throws
				// ProtocolException.
				connect.setDoOutput(true);
				// Without a type the body would be taken for form fields and lost to the server.
				connect.setRequestProperty("Content-Type", "text/xml");
				connect.connect();
				OutputStream out = connect.getOutputStream();
				TemplateExporter templateExporter = new TemplateExporter(out);
				// The report is serialized straight into the request body as the connection's
				// output stream is written.
				templateExporter.exportReport(reportPane.getReport());
				// 读取服务器端传过来的信息
				// read information from the server side
				connect.getContentEncoding();
				out.flush();
				out.close();
			} catch (Exception exp) {
				// Failures in the URL, connection or export are only printed. The user gets no
				// message.
				exp.printStackTrace();
			}
		}
	}
}
