package com.fr.web.config;

import java.io.File;

/**
 * Where the server keeps its temporary files, such as the e-mail attachments.
 */
public class CacheManager {

	/**
	 * Under the JVM's temporary directory; it is not created here, so the servlet falls back to
	 * its own ".caches" folder until it exists.
	 */
	private File cacheDirectory = new File(System.getProperty("java.io.tmpdir"), "fr_caches");

	public CacheManager() {
	}

	/**
	 * Always the same File; whether the folder exists is for the caller to check.
	 */
	public File getCacheDirectory() {
		return cacheDirectory;
	}
}
