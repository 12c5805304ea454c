package com.fr.base.core.serializable;

import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * A Comparator that sorts by the Collator of a locale and can be serialized; the Collator itself
 * is not serializable, so only the locale is kept and the Collator is made again when needed.
 * Nulls, dates and numbers are compared as ComparatorUtils does, other objects by their text.
 */
public class SerialableLocalCollator implements Comparator, Serializable {
	private Locale locale;
	/**
	 * Collator is not serializable; as a transient field it is null after reading, and compare
	 * makes it again from the locale on first use.
	 */
	private transient Collator collator;

	public SerialableLocalCollator(Locale locale) {
		this.locale = locale;
	}

	public int compare(Object obj1, Object obj2) {
		if (collator == null) {
			collator = Collator.getInstance(locale);
		}
		return ComparatorUtils.compare(collator, obj1, obj2);
	}
}
