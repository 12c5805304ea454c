package com.fr.chart.style.marker;

/**
 * Base of the markers that carry no state of their own: a marker is known by its class alone,
 * which is all the chart XML stores of it. Two markers of the same class are therefore equal, so
 * a marker read back from a file matches the one offered in a marker list.
 */
public abstract class AbstractMarker extends Marker {

	/**
	 * Compares exact classes, not instanceof, so a subclass marker never equals its parent's.
	 */
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == this.getClass();
	}

	/**
	 * Matches equals: markers of the same class get the same hash.
	 */
	public int hashCode() {
		return this.getClass().getName().hashCode();
	}
}
