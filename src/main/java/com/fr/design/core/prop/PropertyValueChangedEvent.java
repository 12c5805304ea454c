package com.fr.design.core.prop;

import java.util.EventObject;

/**
 * A property got a new value. The source is the attribute at first; the sheet passing the event
 * on makes itself the source, while getTableAttribute still gives the attribute.
 */
public class PropertyValueChangedEvent extends EventObject {
	private TableAttribute tableAttribute;
	private Object oldValue;
	private Object newValue;

	public PropertyValueChangedEvent(TableAttribute tableAttribute, Object oldValue, Object newValue) {
		// EventObject throws IllegalArgumentException for a null source, so the attribute must not
		// be null.
		super(tableAttribute);
		this.tableAttribute = tableAttribute;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public void setSource(Object source) {
		// Replaces only the source that EventObject holds; getTableAttribute still gives the
		// attribute.
		this.source = source;
	}

	public TableAttribute getTableAttribute() {
		return tableAttribute;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
