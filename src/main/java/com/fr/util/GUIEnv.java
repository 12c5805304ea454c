/*
 * Keeps GUI settings in a lazily loaded Properties map backed by a file in the Consts.getEnvHome
 * directory. The getters and setProperty call initEnv, which loads the file on first use.
 * setProperty changes only memory until save writes the whole map back.
 */
package com.fr.util;

import com.fr.base.core.ExpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class GUIEnv {

	public static String getProperty(String key) {
		initEnv();
		return properties.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		initEnv();
		String stringValue = getProperty(key);
		if(stringValue != null) {
			return stringValue;
		} else {
			return defaultValue;
		}
	}

	public static void setProperty(String key, String newValue) {
		initEnv();
		if(newValue != null) {
			properties.put(key, newValue);
		} else {
			properties.remove(key);
		}
	}

	public static Integer getInteger(String key, Integer defaultValue) {
		String stringValue = getProperty(key);
		if(stringValue == null) {
			return defaultValue;
		} else {
			// A stored value that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			return Integer.valueOf(stringValue);
		}
	}

	public static Boolean getBoolean(String key, Boolean defaultValue) {
		String stringValue = getProperty(key);
		if(stringValue == null) {
			return defaultValue;
		} else {
			// Any value other than a case-insensitive "true" yields false.
			return Boolean.valueOf(stringValue);
		}
	}
	
	private static void initEnv() {
		// The map is created before loading, so a missing or unreadable file leaves it empty and
		// no reload is attempted.
		if(properties != null) {
			return;
		} else {
			properties = new Properties();
		}
		
		try
		{
			File envFile = new File(Consts.getEnvHome() + File.separator + propFileName);
			if(envFile.exists()) {
				FileInputStream fileInputStream = new FileInputStream(envFile);
				properties.load(fileInputStream);
				fileInputStream.close();
			}
		} catch(Exception e) {
			ExpManager.printStackTrace(e);
		}
		
	}

	/**
	 * Does not call initEnv, so properties must already be set by an earlier get or set call.
	 */
	public static void save() {
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(Consts.getEnvHome() + File.separator + propFileName);
			properties.store(fileOutputStream, "GUI Env...");
			fileOutputStream.close();
		} catch(Exception e) {
			ExpManager.printStackTrace(e);
		}
	}
	
	public static Properties properties = null;
	
	private static final String propFileName = Consts.APP_NAME + "Env.properties";
}
