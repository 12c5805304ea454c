/*
 * Opens a URL in an external browser from a Swing application. displayURL first runs a fixed
 * command chosen by operating system. If that launch throws an IOException, displayURL2 takes
 * over: it reads a stored browser path from GUIEnv, asks the user through dialogs when none is
 * stored, and saves the path whose launch succeeds.
 */
package com.fr.util;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Utility class to open a web page from a Swing application.
 *
 */
public class Browser {

	public static void displayURL(String url) {
		try {
			if (OperatingSystem.isWindows()) {
				Runtime.getRuntime().exec("c:\\program files\\internet explorer\\iexplore.exe \"" + url + "\"");
			} else {
				Runtime.getRuntime().exec(
						"netscape -remote openURL(" + url + ")");
			}

		} catch (IOException x) {
			// Only an IOException thrown by exec reaches this fallback; a command that starts but
			// then fails to show the page does not.
			displayURL2(url);
		}
	}

	private static void displayURL2(String url) {
		String browser = GUIEnv.getProperty("url.browser");
		boolean isSearch = true, executefailed = false;

		// Loops until a launch succeeds or the user declines. Each failed launch clears the path
		// and sets executefailed, so the next prompt explains the failure.
		while (isSearch) {
			isSearch = false;
			if (browser == null) {
				File browserFile = new File("c:\\program files\\internet explorer\\iexplore.exe");
				if (browserFile.exists()) {
					int returnVal = JOptionPane.showConfirmDialog(null,
							(executefailed?"The file you selected not exists or not a browser.\n":"") +
							"Microsoft Internet Explorer was found on your computer,\n" +
							"do you want to selected it as the default Browser?",
							"Browser",JOptionPane.YES_NO_OPTION);
					if(returnVal == JOptionPane.YES_OPTION) {
						browser = browserFile.getAbsolutePath();
					}
				}
				if (browser == null) {
					int returnVal = JOptionPane.showConfirmDialog(null,
							(executefailed?"The file you selected not exists or not a browser.\n":"") +
							"You need to select the location of the Browser,\n" +
							"do you want to select it now?",
							"Browser",JOptionPane.YES_NO_OPTION);
					if (returnVal == JOptionPane.YES_OPTION) {
						JFileChooser fileChooser = new JFileChooser();
						if (fileChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) { 
				            try {
				            	browser = fileChooser.getSelectedFile().getAbsolutePath();
				            } catch (Exception exp) {
				            }
						}
					}
				}
			}

			if (browser != null) {
				try {
					executefailed = false;
					Runtime.getRuntime().exec(browser + " "  + "\"" + url + "\"");
					// The path is stored and written to disk only after exec returns without
					// throwing, so later calls skip the dialogs.
					GUIEnv.setProperty("url.browser", browser);
					GUIEnv.save();
				} catch (Exception exp) {
					isSearch = true;
					executefailed = true;
					browser = null;
				}
			}
		}
	}
}
