/*
 * Builds a modal start dialog over the designer frame. New and Open buttons wrap the report
 * actions, and a list shows the recently opened paths taken from the environment manager. A check
 * box writes the show-at-startup setting straight back to that manager. A double click and the
 * Open button both go through openSelectedReport, which closes the dialog before the frame opens
 * the file, while New, Open and Close share closeListener. showWindow only constructs the dialog,
 * so the caller must make it visible.
 */
package com.fr.design.core;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.locale.DesignInter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The dialog shown when the designer starts: it starts a new report, opens a report or one of
 * the recently opened reports. A check box decides whether it is shown at the next start.
 */
public class WelcomeDialog extends JDialog {
	/**
	 * This is kept so openSelectedReport can hand the chosen file to the frame after the dialog is
	 * disposed.
	 */
	private DesignerFrame designerFrame;
	private JList recentList;

	public static WelcomeDialog showWindow(DesignerFrame designerFrame) {
		return new WelcomeDialog(designerFrame);
	}

	private WelcomeDialog(DesignerFrame designerFrame) {
		super(designerFrame, true);
		this.designerFrame = designerFrame;

		JPanel defaultPane = new JPanel(new BorderLayout(0, 6));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		setContentPane(defaultPane);

		// New and Open close the dialog, then run the same actions as the File menu.
		JPanel startPane = new JPanel(new GridLayout(1, 2, 6, 0));
		defaultPane.add(startPane, BorderLayout.NORTH);
		JButton newButton = new JButton(new NewReportAction());
		// closeListener is a field initializer, so it is already set when the constructor body
		// runs here, even though it is declared below.
		newButton.addActionListener(closeListener);
		startPane.add(newButton);
		JButton openButton = new JButton(new OpenReportAction());
		openButton.addActionListener(closeListener);
		startPane.add(openButton);

		// A double click on a recent report opens it.
		final DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		List pathList = designerEnvManager.getResentOpenedFilePathList();
		// The list is a copy taken now, so paths added to the manager later appear only in a newly
		// built dialog.
		recentList = new JList(pathList.toArray());
		recentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		recentList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Only a click count of exactly two opens; the clicks of a triple click are not
				// treated as a second open.
				if (evt.getClickCount() == 2) {
					openSelectedReport();
				}
			}
		});
		JScrollPane recentScrollPane = new JScrollPane(recentList);
		recentScrollPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Recent_Reports")));
		defaultPane.add(recentScrollPane, BorderLayout.CENTER);

		JPanel southPane = new JPanel(new BorderLayout());
		defaultPane.add(southPane, BorderLayout.SOUTH);
		final JCheckBox showAtStartUpCheckBox = new JCheckBox(DesignInter.getLocText("Show_Welcome_Dialog_At_Startup"),
				designerEnvManager.isShowWelcomeDialogAtStartUp());
		showAtStartUpCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The setting is saved on every toggle rather than on close, so Close keeps the
				// choice.
				designerEnvManager.setShowWelcomeDialogAtStartUp(showAtStartUpCheckBox.isSelected());
			}
		});
		southPane.add(showAtStartUpCheckBox, BorderLayout.WEST);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		southPane.add(buttonPane, BorderLayout.EAST);
		JButton openRecentButton = new JButton(DesignInter.getLocText("Open"));
		openRecentButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openSelectedReport();
			}
		});
		buttonPane.add(openRecentButton);
		JButton closeButton = new JButton(DesignInter.getLocText("Close"));
		closeButton.addActionListener(closeListener);
		buttonPane.add(closeButton);

		setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName());
		setSize(460, 340);
		GUIUtil.setWindowCenter(this);
	}

	private ActionListener closeListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			setVisible(false);
			dispose();
		}
	};

	/**
	 * Opens the selected recent report and closes the dialog; nothing happens without a selection.
	 */
	private void openSelectedReport() {
		String reportPath = (String) recentList.getSelectedValue();
		// Null means no row is selected, for example when Open is pressed with an empty list.
		if (reportPath == null) {
			return;
		}
		// Hiding ends the modal wait, and dispose then frees the window, before the report is
		// opened.
		setVisible(false);
		dispose();
		// The path is recorded again as recently opened before the frame opens it.
		DesignerEnvManager.getEnvManager().addResentOpenedFilePath(reportPath);
		designerFrame.openReport(new File(reportPath));
	}
}
