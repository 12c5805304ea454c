/*
 * Builds a one-column panel of labels from the designer configuration and the version constants,
 * then shows it in an information dialog over the designer frame, titled with the product name and
 * using the bundled logo when it can be read.
 */
package com.fr.design.actions.help;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.locale.DesignInter;
import com.fr.util.Consts;
import com.fr.util.Utils;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows the product name, version, company, web site and support email of the designer, as the
 * designer configuration sets them.
 */
public class AboutAction extends UpdateAction {

	public AboutAction() {
		this.setName(DesignInter.getLocText("M_Help-About") + "...");
		this.setMnemonic('A');
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();

		// Zero rows with one column lets the grid add a row for each label, with 4 pixels between
		// rows.
		JPanel aboutPane = new JPanel(new GridLayout(0, 1, 0, 4));
		aboutPane.add(new JLabel(configManager.getProductName()));
		aboutPane.add(new JLabel(DesignInter.getLocText("Version") + ": " + Consts.Main_Version + "." + Consts.Minor_Version));
		aboutPane.add(new JLabel(configManager.getCompanyName()));
		aboutPane.add(new JLabel(configManager.getWebsiteURL()));
		aboutPane.add(new JLabel(configManager.getSupportEmail()));

		// When the image cannot be read, null is passed as the icon and the option pane falls back
		// to its default information icon.
		Image logo = Utils.readImage("/com/fr/cell/images/logo.png");
		JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), aboutPane,
				DesignInter.getLocText("M_Help-About") + " " + configManager.getProductName(),
				JOptionPane.INFORMATION_MESSAGE, logo == null ? null : new ImageIcon(logo));
	}
}
