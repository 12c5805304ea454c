package com.fr.design.filetree;

import java.io.Serializable;

/**
 * The node of a file tree's root path, under which the NameNodes of the files lie. The full path
 * of a file is the root path followed by the names of the nodes below it.
 */
public class RootPathNode implements Serializable {
	private String name;

	/**
	 * @param name the root path.
	 */
	public RootPathNode(String name) {
		this.name = name;
	}

	/**
	 * The root path.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The tree shows the node by this text, so the root appears as its full path.
	 */
	public String toString() {
		return name;
	}
}
