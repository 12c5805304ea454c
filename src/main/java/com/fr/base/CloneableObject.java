package com.fr.base;

/**
 * An object whose clone() is public, so it can be copied through this interface.
 */
public interface CloneableObject extends Cloneable {
	/**
	 * Redeclared public because Object.clone is protected and can't be called through this
	 * interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
