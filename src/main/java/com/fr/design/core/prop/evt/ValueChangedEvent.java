package com.fr.design.core.prop.evt;

import java.util.EventObject;

/**
 * A value of the source changed.
 */
public class ValueChangedEvent extends EventObject {

	public ValueChangedEvent(Object source) {
		// Carries only the source; the changed value has to be read from it.
		super(source);
	}
}
