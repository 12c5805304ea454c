package com.fr.base.core;

/**
 * Constants of the base core package.
 */
public class BaseCoreConstants {
	/**
	 * The edition of this build. Only "enterprise" shows the registered organization on the
	 * splash window; this build is the develop edition.
	 */
	public static final String EDITION = "develop";
}
