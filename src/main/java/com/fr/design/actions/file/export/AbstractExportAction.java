package com.fr.design.actions.file.export;

import com.fr.base.core.ExpManager;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.io.Exporter;
import com.fr.util.Utils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Base of the File > Export actions: the report of the selected frame, the whole workbook for a
 * workbook, is written to a file chosen by the user, in the format of the action's exporter.
 */
public abstract class AbstractExportAction extends UpdateAction {

	/**
	 * The file extension of the format, without the dot.
	 */
	protected abstract String getExtension();

	/**
	 * The name of the format shown in the file chooser.
	 */
	protected abstract String getFileDescription();

	/**
	 * An exporter of the format writing to the stream.
	 */
	protected abstract Exporter createExporter(OutputStream outputStream);

	/**
	 * Writes the report to the file in the format of this action; the file is made or
	 * overwritten.
	 */
	public void exportReport(Report report, File file) throws Exception {
		// FileOutputStream creates the file, or truncates an existing one.
		OutputStream outputStream = new FileOutputStream(file);
		try {
			this.createExporter(outputStream).exportReport(report);
			outputStream.flush();
		} finally {
			// Runs even when the export throws, which can leave a partly written file.
			outputStream.close();
		}
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		// For a workbook the whole workbook is exported, otherwise the pane's single report.
		Report report = reportPane instanceof JWorkBook ? ((JWorkBook) reportPane).getWorkBook() : reportPane.getReport();

		JFileChooser fileChooser = DesignerContext.getSaveFileChooser(
				new ChooseFileFilter(new String[]{this.getExtension()}, this.getFileDescription()));
		// The report's own name, with the extension of the format, is offered.
		String reportPath = reportFrame.getReportPath();
		if (reportPath != null) {
			String fileName = new File(reportPath).getName();
			// Greater than 0, so a name starting with its only dot, like ".cpt", keeps its whole
			// name. With extension "xls", "sales.cpt" is offered as "sales.xls", and "a.b.cpt" as
			// "a.b.xls".
			if (fileName.lastIndexOf('.') > 0) {
				fileName = fileName.substring(0, fileName.lastIndexOf('.'));
			}
			// A bare file name, so the chooser's current directory is used.
			fileChooser.setSelectedFile(new File(fileName + "." + this.getExtension()));
		}
		if (fileChooser.showSaveDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File file = fileChooser.getSelectedFile();
		// Case is ignored: "Out.XLS" is kept, while "out" becomes "out.xls".
		if (!file.getName().toLowerCase().endsWith("." + this.getExtension())) {
			file = new File(file.getPath() + "." + this.getExtension());
		}
		// Asked for the name after the extension was added, since that is the file written.
		if (file.exists()) {
			int selVal = JOptionPane.showConfirmDialog(designerFrame,
					DesignInter.getLocText("Other-Do_you_want_to_overide_the_current_file") + " ?",
					DesignerConfigManager.getDesignerConfigManager().getProductName(),
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (selVal != JOptionPane.YES_OPTION) {
				return;
			}
		} else {
			// Parent directories are made only for a new file; an existing file's directory
			// already exists.
			Utils.mkdirs(file.getParentFile());
		}

		try {
			this.exportReport(report, file);
		} catch (Exception exp) {
			// The failure is logged and shown, and not thrown on.
			ExpManager.printStackTrace(exp);
			JOptionPane.showMessageDialog(designerFrame, exp.getMessage(),
					DesignInter.getLocText("Export"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Enabled while a report is open.
	 */
	public void update() {
		// Enabled only while a report frame is selected.
		ActionUtils.checkContainReportEnabled(this);
	}
}
