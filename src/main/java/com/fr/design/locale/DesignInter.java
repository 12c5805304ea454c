/*
 * Looks up localized text for a key, loading the locale properties once on first call and
 * returning the key itself when no entry exists.
 */
package com.fr.design.locale;

import com.fr.base.core.BaseCoreUtils;

import java.util.Properties;

/**
 * 本地化辅助类
 */
public class DesignInter {
	
	static Properties LocaleProperties = null;  //从文件中读入本地化的输出结果
	
	public static String getLocText(String key_text) {
		if(LocaleProperties == null){
	        LocaleProperties = BaseCoreUtils.initLocaleProperties("/com/fr/design/locale/");
		}
		String value_text = LocaleProperties.getProperty(key_text);
		if(value_text == null){
			return key_text;
		}
		return value_text;
	}
}
