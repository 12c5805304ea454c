/*
 * Gives subclasses a public shallow clone to build their deep copies on.
 */
package com.fr.data.core.define;

/**
 * FilterDefinition的抽象父类.
 */
public abstract class AbstractFilterDefinition implements FilterDefinition {

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
