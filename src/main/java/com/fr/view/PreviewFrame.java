/*
 * Opens a print-preview window with the logo icon and a localized title, holding one PreviewPane
 * that fills an 800 x 600 content pane; print hands the report straight to that pane.
 */
package com.fr.view;

import com.fr.cell.locale.CellInter;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 预览窗口: a window holding a PreviewPane.
 */
public class PreviewFrame extends JFrame {

	private PreviewPane previewPane;

	public PreviewFrame() {
		setIconImage(Utils.readImage("/com/fr/cell/images/logo.png"));
		setTitle(CellInter.getLocText("PrintP-Print_Preview"));
		// Closing disposes only this window; the rest of the program keeps running.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		previewPane = new PreviewPane();
		contentPane.add(previewPane, BorderLayout.CENTER);
		setSize(800, 600);
	}

	/**
	 * Previews the report, page by page.
	 */
	public void print(Report report) {
		previewPane.print(report);
	}
}
