package com.fr.design.core.prop;

import java.util.EventListener;

/**
 * Told when a property of a property sheet gets a new value.
 */
public interface PropertyValueChangedListener extends EventListener {

	/**
	 * Called after the new value is stored, so getValue on the attribute already gives it.
	 */
	public void propertyValueChanged(PropertyValueChangedEvent evt);
}
