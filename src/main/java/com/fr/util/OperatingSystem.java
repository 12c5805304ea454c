package com.fr.util;

/**
 * Tells the operating system the program runs on.
 */
public class OperatingSystem {
	public static boolean isWindows() {
		String osName = System.getProperty("os.name");
		// A missing property gives false. The match is case sensitive.
		return osName != null && osName.startsWith("Windows");
	}
}
