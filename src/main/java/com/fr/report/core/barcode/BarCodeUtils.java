package com.fr.report.core.barcode;

import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BarcodePainter;

import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.BarcodeCodabar;
import com.lowagie.text.pdf.BarcodePDF417;

/**
 * Encodes the data of a BarcodePainter in its symbology. The bar patterns of Code 39, Codabar,
 * Code 128 and PDF417 come from the OpenPDF barcode encoders; this class picks the symbology,
 * adds check characters and GS1 application identifiers, and turns the patterns into a
 * BarcodeImpl.
 */
public class BarCodeUtils {
	/**
	 * Code 39 characters in the order of their check-sum values.
	 */
	private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";

	/**
	 * Width of a wide element of Code 39 and Codabar in modules; a narrow one is one module.
	 */
	private static final int WIDE = 3;

	/**
	 * Height of a PDF417 row in modules.
	 */
	private static final int PDF417_ROW_HEIGHT = 3;

	/**
	 * Holds static helpers only, so it is never instantiated.
	 */
	private BarCodeUtils() {
	}

	/**
	 * Encodes the painter's data in the painter's type.
	 *
	 * @param barcodePainter the painter
	 * @return the encoded barcode
	 * @throws BarcodeException if the data cannot be encoded in that type
	 */
	public static BarcodeImpl getBarcodeImpl(BarcodePainter barcodePainter) {
		String data = getDataText(barcodePainter.getData());
		// A null or empty value is rejected before any encoder sees it; the Codabar branch also
		// needs a first character for charAt(0).
		if (data.length() == 0) {
			throw new BarcodeException("No data to encode.");
		}
		int barWidth = barcodePainter.getBarWidth();
		int barHeight = barcodePainter.getBarHeight();
		boolean drawingText = barcodePainter.isDrawingText();

		// IllegalArgumentException from the encoders is rewrapped below, so callers see only
		// BarcodeException.
		try {
			switch (barcodePainter.getType()) {
			case BarcodePainter.CODE39:
				return linear(narrowWideToModules(Barcode39.getBarsCode39(data)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.CODE39CHECK:
				// The check character is encoded, but the drawn text stays the data without it.
				return linear(narrowWideToModules(Barcode39.getBarsCode39(data + code39CheckChar(data))), barWidth, barHeight, drawingText, data);
			case BarcodePainter.CODABAR:
				String codabar = data.toUpperCase();
				// Codabar needs start and stop characters A to D; only the first character is
				// checked, and data without one is framed with A, so 1234 becomes A1234A.
				if ("ABCD".indexOf(codabar.charAt(0)) < 0) {
					codabar = "A" + codabar + "A";
				}
				return linear(narrowWideToModules(BarcodeCodabar.getBarsCodabar(codabar)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.CODE128:
				// false means plain Code 128, with no leading FNC1; the encoder picks the code
				// sets itself.
				return linear(code128Modules(Barcode128.getRawText(data, false)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.CODE128A:
				return linear(code128Modules(code128RawA(data)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.CODE128B:
				return linear(code128Modules(code128RawB(data)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.CODE128C:
				return linear(code128Modules(code128RawC(data)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.EAN128:
				// true makes the encoder start with FNC1, which marks the code as EAN/UCC 128.
				return linear(code128Modules(Barcode128.getRawText(ean128Text(data), true)), barWidth, barHeight, drawingText, data);
			case BarcodePainter.USPS:
				// -1 means no fixed length, so no check digit is added.
				return gs1(barWidth, barHeight, drawingText, "420", data, -1);
			case BarcodePainter.SHIPMENT_ID:
				return gs1(barWidth, barHeight, drawingText, "402", data, 16);
			case BarcodePainter.SSCC_18:
				// 17 data digits plus the check digit make the 18 digits of an SSCC.
				return gs1(barWidth, barHeight, drawingText, "00", data, 17);
			case BarcodePainter.SCC_14:
			case BarcodePainter.GTIN:
				// 13 data digits plus the check digit make 14.
				return gs1(barWidth, barHeight, drawingText, "01", data, 13);
			case BarcodePainter.PDF417:
				BarcodePDF417 pdf417 = new BarcodePDF417();
				pdf417.setText(data);
				pdf417.paintCode();
				// PDF417 gives a bit matrix rather than module widths: its bit columns across and
				// code rows down, each row PDF417_ROW_HEIGHT modules tall.
				return new BarcodeImpl(pdf417.getOutBits(), pdf417.getBitColumns(), pdf417.getCodeRows(), PDF417_ROW_HEIGHT, barWidth);
			default:
				throw new BarcodeException("Unknown barcode type: " + barcodePainter.getType());
			}
		} catch (IllegalArgumentException exp) {
			throw new BarcodeException(exp.getMessage(), exp);
		}
	}

	/**
	 * The text to encode: the result of a Formula, or the data itself; "" for none.
	 */
	private static String getDataText(Object data) {
		if (data instanceof Formula) {
			// A formula is encoded by its result; a null result leads to the no-data error.
			data = ((Formula) data).getResult();
		}
		if (data == null) {
			return "";
		}
		return data.toString();
	}

	private static BarcodeImpl linear(int[] modules, int barWidth, int barHeight, boolean drawingText, String text) {
		// The text is passed only when it is to be drawn; null draws none.
		return new BarcodeImpl(modules, barWidth, barHeight, drawingText ? text : null);
	}

	/**
	 * Turns narrow (0) / wide (1) elements into module widths.
	 */
	private static int[] narrowWideToModules(byte[] bars) {
		int[] modules = new int[bars.length];
		for (int i = 0; i < bars.length; i++) {
			// A Code 39 character has 9 elements, 3 of them wide: 6 * 1 + 3 * 3 = 15 modules.
			modules[i] = bars[i] == 0 ? 1 : WIDE;
		}
		return modules;
	}

	/**
	 * Module widths of a raw Code 128 text (start code and symbol values), with the check symbol
	 * and the stop pattern added.
	 */
	private static int[] code128Modules(String raw) {
		byte[] bars = Barcode128.getBarsCode128Raw(raw);
		// The encoder's array is longer than the pattern; the unused tail is left 0.
		int length = bars.length;
		// Real Code 128 elements are 1 to 4 modules wide, never 0, so trimming zeros cannot cut
		// into the pattern.
		while (length > 0 && bars[length - 1] == 0) {
			length--;
		}
		int[] modules = new int[length];
		for (int i = 0; i < length; i++) {
			modules[i] = bars[i];
		}
		return modules;
	}

	/**
	 * Code 39 mod 43 check character.
	 */
	private static char code39CheckChar(String data) {
		int sum = 0;
		for (int i = 0; i < data.length(); i++) {
			// The position in CODE39_CHARS is the check value: 'A' counts 10 and '-' counts 36.
			int index = CODE39_CHARS.indexOf(data.charAt(i));
			if (index < 0) {
				throw new BarcodeException("The character '" + data.charAt(i) + "' is illegal in code 39.");
			}
			sum += index;
		}
		// For example, "AB" sums to 10 + 11 = 21, and 21 % 43 = 21 gives 'L'.
		return CODE39_CHARS.charAt(sum % 43);
	}

	/**
	 * Code 128 in code set A only: upper case, digits, punctuation and control characters.
	 */
	private static String code128RawA(String data) {
		StringBuffer raw = new StringBuffer();
		raw.append(Barcode128.START_A);
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			// Control characters 0 to 31 are values 64 to 95 in set A; tab (9) is 73.
			if (c < 32) {
				raw.append((char) (c + 64));
			} else if (c < 96) {
				// Space through underscore (32 to 95) are values 0 to 63, so 'A' (65) is 33; lower
				// case is rejected.
				raw.append((char) (c - 32));
			} else {
				throw new BarcodeException("The character '" + c + "' is illegal in code 128A.");
			}
		}
		return raw.toString();
	}

	/**
	 * Code 128 in code set B only: the printable ASCII characters.
	 */
	private static String code128RawB(String data) {
		StringBuffer raw = new StringBuffer();
		raw.append(Barcode128.START_B);
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			// Characters 32 to 127 give values 0 to 95, so 'a' (97) is 65.
			if (c < 32 || c > 127) {
				throw new BarcodeException("The character '" + c + "' is illegal in code 128B.");
			}
			raw.append((char) (c - 32));
		}
		return raw.toString();
	}

	/**
	 * Code 128 in code set C only: an even number of digits, two to a symbol.
	 */
	private static String code128RawC(String data) {
		// Each symbol holds two digits, so an odd count or any non-digit is rejected.
		if (!isDigits(data) || data.length() % 2 != 0) {
			throw new BarcodeException("Code 128C needs an even number of digits: " + data);
		}
		StringBuffer raw = new StringBuffer();
		raw.append(Barcode128.START_C);
		for (int i = 0; i < data.length(); i += 2) {
			// "07" becomes symbol value 7 and "42" becomes 42.
			raw.append((char) Integer.parseInt(data.substring(i, i + 2)));
		}
		return raw.toString();
	}

	/**
	 * EAN/UCC 128 data as the encoder takes it: "(01)12345678901231(10)AB" becomes the
	 * identifiers and values one after the other, an FNC1 between two fields. Data without
	 * parentheses is taken as it is.
	 */
	private static String ean128Text(String data) {
		// Data without '(' is passed on as it is.
		if (data.indexOf('(') < 0) {
			return data;
		}
		StringBuffer text = new StringBuffer();
		int index = 0;
		while (index < data.length()) {
			int close = data.indexOf(')', index);
			// Every field must start with '(' and have a closing ')'; any text before the first
			// '(' is rejected.
			if (data.charAt(index) != '(' || close < 0) {
				throw new BarcodeException("Bad application identifier in: " + data);
			}
			// The value runs to the next '(' or to the end, so "(10)AB" gives identifier 10 and
			// value AB.
			int next = data.indexOf('(', close);
			if (next < 0) {
				next = data.length();
			}
			// FNC1 goes only between fields; the leading one comes from getRawText with true.
			if (text.length() > 0) {
				text.append(Barcode128.FNC1);
			}
			text.append(data.substring(index + 1, close));
			text.append(data.substring(close + 1, next));
			index = next;
		}
		return text.toString();
	}

	/**
	 * An EAN/UCC 128 code of one application identifier. With a length, the data must be that
	 * many digits and gets the GS1 mod 10 check digit; the text shows "(ai)data".
	 */
	private static BarcodeImpl gs1(int barWidth, int barHeight, boolean drawingText, String ai, String data, int length) {
		if (length >= 0) {
			// The length counts the data digits without the check digit, which is appended here.
			if (data.length() != length || !isDigits(data)) {
				throw new BarcodeException("Application identifier " + ai + " needs " + length + " digits: " + data);
			}
			data = data + gs1CheckDigit(data);
		}
		// The identifier goes in front of the data, which by now holds the check digit, and true
		// adds the leading FNC1.
		String raw = Barcode128.getRawText(ai + data, true);
		// The drawn text includes the check digit, e.g. "(01)12345678901231".
		return linear(code128Modules(raw), barWidth, barHeight, drawingText, "(" + ai + ")" + data);
	}

	/**
	 * GS1 check digit: the digits weighted 3, 1, 3, ... from the right, and the digit that brings
	 * the sum up to a multiple of 10.
	 */
	private static int gs1CheckDigit(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(digits.length() - 1 - i) - '0';
			// The rightmost digit, next to the check digit, gets weight 3.
			sum += (i % 2 == 0) ? digit * 3 : digit;
		}
		// 1234567890123 sums to 109, so (10 - 9) % 10 = 1; the outer % 10 turns a sum like 110
		// into 0 rather than 10.
		return (10 - sum % 10) % 10;
	}

	private static boolean isDigits(String text) {
		// A text with no characters counts as all digits; callers check the length separately.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}
