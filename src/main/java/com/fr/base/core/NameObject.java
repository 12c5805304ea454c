package com.fr.base.core;

/**
 * A named object with an optional display name, for example a data source in a list or a tree.
 */
public class NameObject {
	private String name;
	private String displayName;
	private Object object;

	public NameObject(String name, Object object) {
		this(name, null, object);
	}

	/**
	 * The display name can only be set here; there is no setter for it.
	 */
	public NameObject(String name, String displayName, Object object) {
		this.name = name;
		this.displayName = displayName;
		this.object = object;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The display name, null when there is none.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * The display name when there is one, else the name.
	 */
	public String toString() {
		// setName changes this text only while the display name is null.
		return displayName != null ? displayName : name;
	}
}
