package com.fr.base.core;

/**
 * A name with an optional display name, for example a column name and its title.
 */
public class NameDisplayName {
	private String name;
	private String displayName;

	public NameDisplayName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The display name, null when there is none.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The display name when there is one, else the name.
	 */
	public String toString() {
		// When both names are null this gives null.
		return displayName != null ? displayName : name;
	}
}
