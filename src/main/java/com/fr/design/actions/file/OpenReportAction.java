/*
 * Opens a local template file. A chooser filtered to .cpt files lets the user pick one, its folder
 * and path are recorded with DesignerEnvManager, and the designer frame opens the file on a later
 * event-queue turn. Ctrl+O is bound as the shortcut.
 */
package com.fr.design.actions.file;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.EnhancedFileChooser;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
	Open report.
 */
public class OpenReportAction extends UpdateAction {

	public OpenReportAction() {
		this.setName(DesignInter.getLocText("M_File-Open_Report") + "...");
		this.setMnemonic('O');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/open.png"));
		// 'O' widens to the keyCode overload and equals KeyEvent.VK_O, so this binds Ctrl+O.
		this.setAccelerator(KeyStroke.getKeyStroke('O', KeyEvent.CTRL_MASK));
	}

    public void actionPerformed(ActionEvent evt) {
    	// A new chooser is built on each click, so it picks up the directory remembered from the
    	// last successful open.
    	JFileChooser templateFileChooser = new TemplateFileChooser(this);

		// Declared final so the Runnable below can capture it.
		final File templateFile;
		int returnValue = templateFileChooser.showOpenDialog(DesignerContext.getDesignerFrame());
		// Cancel or an error leaves both the stored directory and the recent list unchanged.
		if (returnValue == JFileChooser.APPROVE_OPTION) {
    		templateFile = templateFileChooser.getSelectedFile();
			// A null selection even after approval ends the action before anything is recorded.
			if (templateFile == null) {
				return;
			}

			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			// The parent folder is stored so the next chooser starts there. For example,
			// /home/u/r/a.cpt stores /home/u/r.
			designerEnvManager.setOpenDialogCurrentDirectory(templateFile.getParent());
			// The full path is added to the recently opened list before the open runs, so it is
			// recorded even if opening later fails.
			designerEnvManager.addResentOpenedFilePath(templateFile.getPath());

			// Opening is queued with invokeLater, so it runs after this handler returns and the
			// chooser has closed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DesignerContext.getDesignerFrame().openReport(templateFile);
				}
			});
		}
    }

	/**
	 * A chooser set for a single selection that offers both the all-files filter and a .cpt
	 * filter. It starts in the stored directory when there is one.
	 */
	static class TemplateFileChooser extends EnhancedFileChooser {
		private final OpenReportAction openReportAction;

		public TemplateFileChooser(OpenReportAction openReportAction) {
			this.openReportAction = openReportAction;
			this.setMultiSelectionEnabled(false);
			this.setAcceptAllFileFilterUsed(true);
			this.addChoosableFileFilter(new ChooseFileFilter(new String[]{"cpt"}, DesignInter.getLocText("FineReport_Template_File")));

			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			// When no directory has been stored, the chooser keeps its default starting folder.
			if (designerEnvManager.getOpenDialogCurrentDirectory() != null) {
				this.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
			}
		}
	}

}
