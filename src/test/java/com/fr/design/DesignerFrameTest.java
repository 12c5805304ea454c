package com.fr.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.cell.Grid;
import com.fr.design.core.DesignerHelper;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.util.Consts;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Test;

public class DesignerFrameTest {

	/** A new home folder of the designer's layout, which the designer then starts from. */
	public static File createHome() {
		// nanoTime gives each call its own folder, so runs do not share a designer home.
		File home = new File(System.getProperty("java.io.tmpdir"), "designerHome" + System.nanoTime());
		new File(home, "lib").mkdirs();
		new File(home, "bin").mkdirs();
		new File(home, "tomcat/webapps/WebReport/WEB-INF").mkdirs();
		// The property is set before DesignConstants.init, so anything init reads from it names
		// this folder.
		System.setProperty(Consts.APP_NAME + "_HOME", home.getPath());
		DesignConstants.init(null);
		return home;
	}

	/** The designer opens a template given at its start, saves it back, moves in it, makes new reports and closes them. */
	@Test
	public void openSaveNewAndClose() throws Exception {
		File home = createHome();

		WorkSheet workSheet = new WorkSheet();
		workSheet.setCellValue(0, 0, "opened");
		File template = new File(home, "t.cpt");
		// The template file must exist before the frame starts, since the frame opens it from its
		// start arguments.
		new TemplateExporter(template).exportReport(workSheet);

		DesignerFrame frame = new DesignerFrame(new String[] {template.getPath()});
		try {
			assertEquals("opened", DesignerHelper.getReportFrame(frame).getReportPane().getReport().getCellValue(0, 0));
			DesignerHelper.getReportFrame(frame).getReportPane().getReport().setCellValue(1, 0, "saved");
			assertTrue(frame.saveReport());

			// The arrow keys move the selection in the grid, not the frames of the desktop pane.
			Grid grid = DesignerHelper.getReportFrame(frame).getReportPane().getGrid();
			grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			assertEquals(1, DesignerHelper.getReportFrame(frame).getReportPane().getCellSelection().getEditRow());
			// Reading the file again shows the save wrote the edited cell.
			assertEquals("saved", new TemplateImporter(template).generateReport().getCellValue(1, 0));

			frame.newReport(new GroupReport());
			assertTrue(DesignerHelper.getReportFrame(frame).getReportPane() instanceof DesignGroupReportPane);
			frame.newReport(new LinearReport());
			assertTrue(DesignerHelper.getReportFrame(frame).getReportPane() instanceof DesignJLinearReport);
			// The count is the opened template plus the two new reports.
			assertEquals(3, frame.getDesktopPane().getAllFrames().length);

			assertEquals(JOptionPane.YES_OPTION, frame.closeReport());
			assertEquals(2, frame.getDesktopPane().getAllFrames().length);
		} finally {
			// Disposing in finally keeps a failed check from leaving the window open.
			frame.dispose();
		}
	}
}
