package com.fr.design.core.config;

/**
 * A separator between the items of a menu or a toolbar definition.
 */
public class SeparatorDef {

	/**
	 * Holds no state; only its type marks a separator in the item lists.
	 */
	public SeparatorDef() {
	}
}
