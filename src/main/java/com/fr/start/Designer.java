/*
 * Starts the designer: a splash window appears, global Swing settings are applied, and the splash
 * is closed once the main frame has been constructed.
 */
package com.fr.start;

import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.SplashWindow;
import com.fr.util.Consts;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class Designer {
    public static void main(String[] args){
		// The home folder first: the splash reads the designer configuration under its bin folder.
		DesignConstants.init(null);
//程序启动界面
		final SplashWindow splash = new SplashWindow();

		//Look & Feel
		try {
			// If the look and feel cannot be loaded the error is ignored and Swing keeps its
			// default.
			UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
		} catch (Exception evt) {
		}

		// Heavyweight tooltips are drawn in their own windows, so they can appear above
		// heavyweight components.
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
		
		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			// Every default ending in ".font" is replaced before any designer component is
			// created, since Swing components read these defaults when they are built; text and
			// password fields get Dialog plain 11.
			if (key.endsWith(".font")) {
                if (key.startsWith("TextField.") || key.startsWith("PasswordField.")) {
                    UIManager.put(key, new Font("Dialog", Font.PLAIN, 11));
                } else {
				UIManager.put(key, Consts.DEFAULT_FONT);
                }
			}
		}

		//Main Frame
		DesignerFrame frame = new DesignerFrame(args);
		
		// The splash is closed only after the DesignerFrame constructor returns.
		splash.setVisible(false);
		splash.dispose();
    }
}
