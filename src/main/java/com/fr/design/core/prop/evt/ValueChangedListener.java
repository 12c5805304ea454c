/*
 * Callback interface with one method that is handed a ValueChangedEvent.
 */
package com.fr.design.core.prop.evt;

import java.util.EventListener;

public interface ValueChangedListener extends EventListener {
	void valueChanged(ValueChangedEvent evt);
}
