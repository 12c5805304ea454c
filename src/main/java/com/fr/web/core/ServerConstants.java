package com.fr.web.core;

/**
 * Constants of the report server.
 */
public class ServerConstants {

	/**
	 * Character encodings offered for the server and the browser.
	 */
	public static final String[] ENCODING_ARRAY = new String[]{
		"UTF-8", "GBK", "GB2312", "BIG5", "ISO-8859-1", "UTF-16", "Shift_JIS", "EUC-JP", "EUC-KR"
	};

	/**
	 * Character encodings offered for converting database text; index 0, the empty entry, means
	 * no conversion.
	 */
	public static final String[] ALL_ENCODING_ARRAY = new String[]{
		"", "UTF-8", "GBK", "GB2312", "GB18030", "BIG5", "ISO-8859-1", "US-ASCII", "UTF-16",
		"UTF-16BE", "UTF-16LE", "Shift_JIS", "EUC-JP", "EUC-KR", "windows-1252"
	};
}
