/*
 * Looks up localized text, loading the properties on first use and reusing them for later calls.
 */
package com.fr.cell.locale;

import com.fr.base.core.BaseCoreUtils;

import java.util.Properties;

public class CellInter {

	static Properties LocaleProperties = null;

	/**
	 * 获取本地化文字
	 */
	public static String getLocText(String key_text) {

		if (LocaleProperties == null) {
			LocaleProperties = BaseCoreUtils.initLocaleProperties("/com/fr/cell/locale/");
		}

		String value_text = LocaleProperties.getProperty(key_text);

		// A key with no entry is returned as is, so it is displayed unchanged.
		if (value_text == null) {
			return key_text;
		}

		return value_text;
	}

}
