/*
 * Provides two windows. The constructor builds a small demonstration frame with three titled
 * panels placed by LeftCenterRightLayout. main applies the same look and feel, tooltip and font
 * defaults as the designer entry point and then opens a DesignConfigFrame with the command-line
 * arguments, without constructing this class's own frame.
 */
package com.fr.start;

import com.fr.design.DesignConstants;
import com.fr.design.core.config.DesignConfigFrame;
import com.fr.dialog.core.LeftCenterRightLayout;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class DesignerConfig extends JFrame {

	/**
	 * Builds, centres and shows the window within the constructor, so creating the object is
	 * enough to display it.
	 */
	public DesignerConfig() {
		this.setIconImage(Utils.readImage("/com/fr/cell/images/logo.png"));

		JPanel contentPane = (JPanel) this.getContentPane();

		//设置自定义的layout
		contentPane.setLayout(new LeftCenterRightLayout());

		JPanel leftPane = new JPanel();
		leftPane.setLayout(new BorderLayout());
		leftPane.add(new JLabel("Hello left"), BorderLayout.CENTER);
		leftPane.setBorder(BorderFactory.createTitledBorder("left Panel"));

		JPanel centerupPane = new JPanel();
		centerupPane.setLayout(new BorderLayout());
		centerupPane.add(new JLabel("Hello center"), BorderLayout.CENTER);
		centerupPane.setBorder(BorderFactory.createTitledBorder("center Panel"));

		JPanel rightPane = new JPanel();
		rightPane.setLayout(new BorderLayout());
		rightPane.add(new JLabel("Hello right"), BorderLayout.CENTER);
		rightPane.setBorder(BorderFactory.createTitledBorder("right Panel"));

		// The string constraints select the region each panel takes in LeftCenterRightLayout.
		contentPane.add(leftPane, "LEFT");
		contentPane.add(centerupPane, "CENTER");
		contentPane.add(rightPane, "RIGHT");

		// Closing this window ends the whole JVM.
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setTitle("LeftCenterRightLayout.java");
		this.setSize(new Dimension(360, 320));
		GUIUtil.setWindowCenter(this);
		this.setVisible(true);

	}

	/**
	 * 主方法
	 * @param args 参数
	 */
	public static void main(String[] args) {

		//Look & Feel
		try {
			UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
		} catch (Exception evt) {
		}

		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
		// Here the designer constants are initialised after the look and feel and tooltip setup
		// but before the font loop and the config frame.
		DesignConstants.init(null);

		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			// Text and password field fonts become Dialog plain 11; every other font default
			// becomes Consts.DEFAULT_FONT.
			if (key.endsWith(".font")) {
                if (key.startsWith("TextField.") || key.startsWith("PasswordField.")) {
                    UIManager.put(key, new Font("Dialog", Font.PLAIN, 11));
                } else {
				UIManager.put(key, Consts.DEFAULT_FONT);
                }
			}
		}

		// The frame is built after all the UIManager changes, so its components pick them up.
		DesignConfigFrame frame = new DesignConfigFrame(args);


	}
}
