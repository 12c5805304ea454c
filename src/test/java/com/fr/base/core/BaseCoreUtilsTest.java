/*
 * Checks the string helpers that the report code relies on: converting column letters to numbers
 * and back, HTML encoding, literal replacement, XML parsing, and loading locale texts with
 * fallback.
 */
package com.fr.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;
import org.w3c.dom.Document;

public class BaseCoreUtilsTest {

	@Test
	public void columnLettersAndNumbers() {
		String[] letters = {"A", "Z", "AA", "AZ", "BA", "ZZ", "AAA"};
		// Numbering starts at 1: ZZ is 26 * 26 + 26 = 702, and AAA follows it at 703.
		int[] numbers = {1, 26, 27, 52, 53, 702, 703};
		for (int i = 0; i < letters.length; i++) {
			assertEquals(letters[i], BaseCoreUtils.convertIntToABC(numbers[i]));
			assertEquals(numbers[i], BaseCoreUtils.convertABCToInt(letters[i]));
		}
		// Lower-case letters are accepted: a is 1 and b is 2, so 1 * 26 + 2 = 28.
		assertEquals(28, BaseCoreUtils.convertABCToInt("ab"));
	}

	/** Html encoding as Utils.htmlEncode calls it: one pass, no double encoding. */
	@Test
	public void encodeStringReplacesInOnePass() {
		String[][] html = {{"&nbsp;", "&amp;", "&lt;", "&gt;"}, {" ", "&", "<", ">"}};
		// The & produced for the space is not encoded a second time.
		assertEquals("a&nbsp;&lt;b&gt;&amp;&amp;", BaseCoreUtils.encodeString("a <b>&&", html));
		assertNull(BaseCoreUtils.encodeString(null, html));
	}

	/** The executers put values into formulas with "$$$", which is no regular expression. */
	@Test
	public void replaceAllIsLiteral() {
		assertEquals("SUM(\"a$1\")+\"a$1\"", BaseCoreUtils.replaceAll("SUM($$$)+$$$", "$$$", "\"a$1\""));
	}

	@Test
	public void parseXMLWithEncodingAndBadInput() throws Exception {
		byte[] bytes = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><R a=\"\u4e2d\"/>".getBytes("UTF-8");
		Document doc = BaseCoreUtils.parseXML(new ByteArrayInputStream(bytes), "UTF8");
		assertEquals("\u4e2d", doc.getDocumentElement().getAttribute("a"));

		// An unclosed element gives null rather than an exception.
		assertNull(BaseCoreUtils.parseXML(new ByteArrayInputStream("<R>".getBytes())));
	}

	/** The locale texts: the language file overrides the base file; none at all gives empty. */
	@Test
	public void localePropertiesLoadAndFallBack() {
		Locale oldLocale = Locale.getDefault();
		// The default locale is set to France so the French file is chosen. The finally block
		// restores it so other tests are not affected.
		Locale.setDefault(Locale.FRANCE);
		try {
			Properties properties = BaseCoreUtils.initLocaleProperties("/com/fr/base/core/testlocale/");
			assertEquals("Ajouter", properties.getProperty("Add"));
			assertEquals("Delete", properties.getProperty("Delete"));

			Properties missing = BaseCoreUtils.initLocaleProperties("/com/fr/base/core/nolocale/");
			assertTrue(missing.isEmpty());
		} finally {
			Locale.setDefault(oldLocale);
		}
	}
}
