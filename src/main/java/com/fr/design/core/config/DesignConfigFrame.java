/*
 * Builds a form of labelled text fields and an image pane, fills them from the
 * DesignerConfigManager singleton, and waits for the user. Save copies every field back into that
 * same singleton, then writes its XML file and confirms with a message. Cancel or the window's
 * close box only disposes the frame, so unsaved edits are dropped. The constructor must create all
 * fields before populate runs.
 */
package com.fr.design.core.config;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.headerfooter.ImagePane;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

/**
 * The window of the designer configuration program: it edits the product name, company name, web
 * site, support email and splash image of the designer, and saves them to the designer
 * configuration file that DesignerConfigManager reads.
 */
public class DesignConfigFrame extends JFrame {
	/**
	 * Created in the constructor and read again by populate and save, which rely on them being
	 * non-null.
	 */
	private JTextField productNameTextField;
	private JTextField companyNameTextField;
	private JTextField websiteURLTextField;
	private JTextField supportEmailTextField;
	private ImagePane splashImagePane;

	/**
	 * Builds and shows the window, filled from the current configuration.
	 *
	 * @param args the command-line arguments of the program; none are used.
	 */
	public DesignConfigFrame(String[] args) {
		this.setIconImage(Utils.readImage("/com/fr/cell/images/logo.png"));

		JPanel defaultPane = new JPanel(new BorderLayout());
		this.setContentPane(defaultPane);

		// The labels and fields are added as label-then-field pairs, so the grid call's 4 and 2
		// match four rows of two; adding a field means adding its label beside it and raising the
		// row count.
		JPanel northPane = new JPanel(new SpringLayout());
		defaultPane.add(northPane, BorderLayout.NORTH);
		productNameTextField = new JTextField(20);
		companyNameTextField = new JTextField(20);
		websiteURLTextField = new JTextField(20);
		supportEmailTextField = new JTextField(20);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-ProductName") + ":"));
		northPane.add(productNameTextField);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-CompanyName") + ":"));
		northPane.add(companyNameTextField);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-WebsiteURL") + ":"));
		northPane.add(websiteURLTextField);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-SupportEmail") + ":"));
		northPane.add(supportEmailTextField);
		DesignUtils.makeCompactGrid(northPane, 4, 2, 6, 6, 4, 4);

		splashImagePane = new ImagePane(false);
		splashImagePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("MConfig-BorderTitle")));
		defaultPane.add(splashImagePane, BorderLayout.CENTER);

		JButton saveButton = new JButton(DesignInter.getLocText("MConfig-SaveButton"));
		// Saving leaves the window open, so the user can keep editing and save again.
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		// Closes without touching the configuration, so typed values that were not saved are lost.
		JButton cancelButton = new JButton(DesignInter.getLocText("MConfig-CancelButton"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel controlButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		controlButtonPane.add(saveButton);
		controlButtonPane.add(cancelButton);
		defaultPane.add(controlButtonPane, BorderLayout.SOUTH);

		// Must come after every field and the image pane exist, since populate writes into all of
		// them.
		populate(DesignerConfigManager.getDesignerConfigManager());

		// Closing disposes this frame only, matching what Cancel does.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(DesignInter.getLocText("MConfig-User_Defined_Designer"));
		this.setSize(420, 380);
		GUIUtil.setWindowCenter(this);
		this.setVisible(true);
	}

	/**
	 * Shows the manager's current values; the image pane gets the splash image through its own
	 * populate.
	 */
	private void populate(DesignerConfigManager configManager) {
		productNameTextField.setText(configManager.getProductName());
		companyNameTextField.setText(configManager.getCompanyName());
		websiteURLTextField.setText(configManager.getWebsiteURL());
		supportEmailTextField.setText(configManager.getSupportEmail());
		splashImagePane.populate(configManager.getSplashImage());
	}

	/**
	 * Puts the edited values into the configuration and writes its file.
	 */
	private void save() {
		// Uses the same singleton populate read from; the text is stored exactly as typed, empty
		// strings included, with no checks.
		DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
		configManager.setProductName(productNameTextField.getText());
		configManager.setCompanyName(companyNameTextField.getText());
		configManager.setWebsiteURL(websiteURLTextField.getText());
		configManager.setSupportEmail(supportEmailTextField.getText());
		configManager.setSplashImage(splashImagePane.update());
		// Written only after all five setters, so the file holds the whole edited set at once.
		configManager.saveXMLFile();

		// The confirmation appears only after saveXMLFile returns.
		JOptionPane.showMessageDialog(this, DesignInter.getLocText("MConfig-Saved"));
	}
}
