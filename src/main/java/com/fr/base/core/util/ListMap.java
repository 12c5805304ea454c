package com.fr.base.core.util;

import java.util.LinkedHashMap;

/**
 * A Map that keeps its keys in the order they were first put, so keySet, values and entrySet
 * iterate in that order, and a put of an existing key keeps the key's place.
 */
public class ListMap extends LinkedHashMap {
	/**
	 * The plain LinkedHashMap constructor keeps insertion order, not access order.
	 */
	public ListMap() {
		super();
	}
}
