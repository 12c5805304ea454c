/*
 * Shows a chart background in a titled preview area with an edit button to its right. The preview
 * pane is the only store of the current background: populate writes into it, the edit dialog reads
 * from and writes back to it, and update returns whatever it holds at that moment. Editing opens a
 * BackgroundDialog owned by the enclosing window, seeded with the current background.
 */
package com.fr.design.gui2.chart;

import com.fr.base.background.Background;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BackgroundPreviewPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.headerfooter.BackgroundDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BackgroundSelectPane extends BasePane {
	
	// 相关的Image预览区域
	private BackgroundPreviewPane backgroundPreviewPane;
	
	/**
	 * 建造面板
	 */
	public BackgroundSelectPane() {
		initComponents();
	}
	
	/**
	 * 界面布局
	 */
	public void initComponents() {
		// The horizontal gap of 4 separates the preview in the center from the button column on
		// the east side.
		setLayout(new BorderLayout(4, 0));
		
		JPanel backgroundSelectPane = new JPanel();
		add(backgroundSelectPane, BorderLayout.CENTER);
		backgroundSelectPane.setLayout(new BorderLayout());
		backgroundSelectPane.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				DesignInter.getLocText("Background")
			)
		);

		backgroundPreviewPane = new BackgroundPreviewPane();
		backgroundSelectPane.add(backgroundPreviewPane, BorderLayout.CENTER);
		
		JPanel backgroundButtonPane = new JPanel();
		add(backgroundButtonPane, BorderLayout.EAST);
		backgroundButtonPane.setLayout(new BorderLayout());
		backgroundButtonPane.setBorder(
			BorderFactory.createEmptyBorder(8, 0, 2, 4)
		);
		JButton editBackgroundButton = 
			new JButton(DesignInter.getLocText("ChartF-Edit_Background"));
		editBackgroundButton.setMnemonic('E');
		backgroundButtonPane.add(editBackgroundButton, BorderLayout.NORTH);
		// Blank labels fill the center and south slots of the button column, leaving the button
		// pinned at the top with empty space below it.
		backgroundButtonPane.add(new JLabel("  "), BorderLayout.CENTER);
		backgroundButtonPane.add(new JLabel("  "), BorderLayout.SOUTH);
		
		editBackgroundButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BackgroundDialog backgroundDialog = BackgroundDialog
					.showWindow(SwingUtilities.getWindowAncestor(BackgroundSelectPane.this));
				backgroundDialog.populate(backgroundPreviewPane.getBackgroundObject());
				backgroundDialog.setVisible(true);
				// The return value is read as soon as setVisible(true) returns. Any value other
				// than 0 leaves the preview, and therefore what update returns, unchanged.
				int returnVal = backgroundDialog.getReturnValue();
				// 0 表示确认
				if (returnVal == 0) {
					backgroundPreviewPane.setBackgroundObject(backgroundDialog.update());
				}
			}
		});
	}
	
	/**
	 * 属性
	 */
	public void populate(Background background) {
		backgroundPreviewPane.setBackgroundObject(background);
	}
	
	/**
	 * 返回背景
	 */
	public Background update() {
		return backgroundPreviewPane.getBackgroundObject();
	}
}
