package com.fr.base.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The BaseCoreUtils is a toolbox class of the base core package: column letters, string
 * encoding, xml parsing and locale text loading.
 */
public class BaseCoreUtils {
	/**
	 * Convert a 1-based column number to its letters: 1 is "A", 26 is "Z", 27 is "AA".
	 * Numbers less than 1 give "".
	 */
	public static String convertIntToABC(int index) {
		StringBuffer sb = new StringBuffer();
		while (index > 0) {
			// Subtracting 1 first gives base 26 with no zero digit. For 28: remainder 1 gives 'B',
			// then 1 gives 'A', so "AB".
			int remainder = (index - 1) % 26;
			sb.insert(0, (char)('A' + remainder));
			index = (index - 1) / 26;
		}
		return sb.toString();
	}

	/**
	 * Convert column letters, in upper or lower case, to the 1-based column number: "A" is 1,
	 * "aa" is 27. An empty string gives 0.
	 */
	public static int convertABCToInt(String abc) {
		int result = 0;
		String upperABC = abc.toUpperCase();
		for (int i = 0; i < upperABC.length(); i++) {
			// Each letter is a digit from 1 to 26, so "AB" is 1 * 26 + 2 = 28.
			result = result * 26 + (upperABC.charAt(i) - 'A' + 1);
		}
		return result;
	}

	/**
	 * Replace, in one pass from left to right, every occurrence of strs[1][i] in str with
	 * strs[0][i]. Replaced text is not scanned again, so with {{"&amp;", "&lt;"}, {"&", "<"}}
	 * the text "a<&" becomes "a&lt;&amp;".
	 *
	 * @param str the string to encode, null gives null.
	 * @param strs two rows: the replacements, then the strings they replace.
	 */
	public static String encodeString(String str, String[][] strs) {
		if (str == null) {
			return null;
		}

		String[] replacements = strs[0];
		String[] originals = strs[1];
		StringBuffer sb = new StringBuffer();
		int index = 0;
		while (index < str.length()) {
			boolean replaced = false;
			// The first match in array order wins, so an original that starts with another
			// original must come before it.
			for (int i = 0; i < originals.length; i++) {
				// Empty originals are skipped because they would match at every index without
				// moving it.
				if (originals[i].length() > 0 && str.startsWith(originals[i], index)) {
					sb.append(replacements[i]);
					index += originals[i].length();
					replaced = true;
					break;
				}
			}
			if (!replaced) {
				sb.append(str.charAt(index));
				index++;
			}
		}
		return sb.toString();
	}

	/**
	 * Replace every occurrence of the literal text oldStr in str with newStr; no regular
	 * expressions, so "$$$" is replaced as it is.
	 */
	public static String replaceAll(String str, String oldStr, String newStr) {
		// An empty oldStr would be found at start again and again, so the string is returned as it
		// is.
		if (str == null || oldStr == null || oldStr.length() == 0) {
			return str;
		}

		StringBuffer sb = new StringBuffer();
		int start = 0;
		int index;
		while ((index = str.indexOf(oldStr, start)) >= 0) {
			sb.append(str.substring(start, index)).append(newStr);
			start = index + oldStr.length();
		}
		sb.append(str.substring(start));
		return sb.toString();
	}

	/**
	 * The class name without the package, for example "TextHFElement".
	 */
	public static String getClassName(Class clazz) {
		String name = clazz.getName();
		// Without a package, lastIndexOf gives -1 and the whole name is kept. Nested classes keep
		// the Outer$Inner form.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Parse the xml input stream, with the encoding the stream declares.
	 *
	 * @return the document, or null when the stream can not be parsed.
	 */
	public static Document parseXML(InputStream in) {
		return parseXML(new InputSource(in));
	}

	/**
	 * Parse the xml input stream, reading its characters with the given encoding.
	 *
	 * @return the document, or null when the stream can not be parsed.
	 */
	public static Document parseXML(InputStream in, String encoding) {
		try {
			// An unknown encoding throws UnsupportedEncodingException, which is an IOException,
			// and gives null.
			return parseXML(new InputSource(new InputStreamReader(in, encoding)));
		} catch (IOException exp) {
			ExpManager.printStackTrace(exp);
			return null;
		}
	}

	private static Document parseXML(InputSource inputSource) {
		try {
			// Any parse or configuration error is printed and gives null, so callers must check
			// for null.
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return documentBuilder.parse(inputSource);
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
			return null;
		}
	}

	/**
	 * Load the locale texts from the properties resources in the given class path directory, for
	 * example "/com/fr/design/locale/". locale.properties is read first, then
	 * locale_[language].properties and locale_[language]_[country].properties of the default
	 * locale, each overriding the ones before. Missing resources are skipped, so with none the
	 * result is an empty Properties.
	 */
	public static Properties initLocaleProperties(String path) {
		Locale locale = Locale.getDefault();
		// With a default locale of zh_CN this reads locale.properties, locale_zh.properties, then
		// locale_zh_CN.properties.
		String[] names = new String[] {
				"locale.properties",
				"locale_" + locale.getLanguage() + ".properties",
				"locale_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties"};

		Properties properties = new Properties();
		for (int i = 0; i < names.length; i++) {
			InputStream in = BaseCoreUtils.class.getResourceAsStream(path + names[i]);
			if (in == null) {
				continue;
			}
			try {
				properties.load(in);
				in.close();
			} catch (IOException exp) {
				ExpManager.printStackTrace(exp);
			}
		}
		return properties;
	}
}
