/*
 * Looks up dialog texts in a Properties table that is loaded from the /com/fr/dialog/locale/
 * resources on first use.
 */
package com.fr.dialog.locale;

import com.fr.base.core.BaseCoreUtils;

import java.util.Properties;

/**
 * 对话框的本地化辅助类
 */
public class DialogInter {

	/**
	 * Visible to the package and loaded only once; setting it back to null makes the next
	 * getLocText load it again.
	 */
	static Properties LocaleProperties = null;

	/**
	 * 获取本地化文字; a key with no entry comes back unchanged.
	 */
	public static String getLocText(String key_text) {
		if (LocaleProperties == null) {
			LocaleProperties = BaseCoreUtils.initLocaleProperties("/com/fr/dialog/locale/");
		}

		String value_text = LocaleProperties.getProperty(key_text);
		if (value_text == null) {
			return key_text;
		}

		return value_text;
	}
}
