/*
 * Holds application-wide constants and locates the per-user settings directory.
 */
package com.fr.util;

import java.awt.Font;
import java.io.File;
import java.util.Locale;

public class Consts {

	public static String APP_NAME = "FineReport";

	public static String Main_Version = "2006";
	public static String Minor_Version = "06";

	
	public static String HOME = null;

	/**
	 * Builds the directory as user home plus "." plus APP_NAME (for example /home/u/.FineReport)
	 * and creates it if it is absent; uses the userHome property when user.home is null.
	 */
	public static String getEnvHome() {
		String userHome = System.getProperty("user.home");

		if(userHome == null) {
			userHome = System.getProperty("userHome");
		}
		File envHome = new File(userHome + File.separator + "." + APP_NAME);
		if(!envHome.exists()) {
			Utils.mkdirs(envHome);
		}
		return envHome.getAbsolutePath();
	}

	public static Font DEFAULT_FONT = new Font("Tahoma", Font.PLAIN, 11);
	static {
		// Runs once at class load; locales other than the two Chinese ones keep the Tahoma
		// default.
		if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
			DEFAULT_FONT = new Font("宋体", Font.PLAIN, 12);
		} else if(Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
			DEFAULT_FONT =new Font("Dialog", Font.PLAIN, 12);
		}
	}
}
