package com.fr.base.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Encoding of binary data as xml text: zip deflate, ASCII85 (base 85, '!' to 'u', with 'z' for
 * four zero bytes) and escaping of the xml special characters.
 */
public class XMLEncodeUtil {
	/**
	 * Compress the bytes with the zip deflate method.
	 */
	public static byte[] zipDeflate(byte[] bytes) {
		ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
		try {
			DeflaterOutputStream out = new DeflaterOutputStream(byteArrayOutput);
			out.write(bytes);
			// close finishes the deflater; without it the last compressed block is missing from
			// the output.
			out.close();
		} catch (IOException exp) {
			ExpManager.printStackTrace(exp);
		}
		return byteArrayOutput.toByteArray();
	}

	/**
	 * Decompress bytes made by zipDeflate.
	 */
	public static byte[] zipInflate(byte[] bytes) {
		ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
		try {
			InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(bytes));
			byte[] buf = new byte[1024];
			int len;
			// read gives -1 only at the end of the data.
			while ((len = in.read(buf)) >= 0) {
				byteArrayOutput.write(buf, 0, len);
			}
			in.close();
		} catch (IOException exp) {
			ExpManager.printStackTrace(exp);
		}
		return byteArrayOutput.toByteArray();
	}

	/**
	 * Encode the bytes as ASCII85 characters: each group of four bytes gives five characters
	 * from '!' to 'u', a group of four zero bytes gives 'z', and a last group of n bytes gives
	 * n + 1 characters.
	 */
	public static byte[] encodeAscii85(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chars = new byte[5];
		for (int i = 0; i < bytes.length; i += 4) {
			int count = Math.min(4, bytes.length - i);
			long word = 0;
			for (int j = 0; j < 4; j++) {
				word <<= 8;
				if (j < count) {
					// A short last group is padded with zero bytes on the right.
					word |= bytes[i + j] & 0xFF;
				}
			}

			// Only a full group of zeros becomes 'z'. A short zero group writes its '!' digits so
			// the length is kept.
			if (word == 0 && count == 4) {
				out.write('z');
				continue;
			}

			for (int j = 4; j >= 0; j--) {
				// Digits are filled from the right, so chars[0] is the most significant.
				chars[j] = (byte)('!' + word % 85);
				word /= 85;
			}
			// Two last bytes give three characters, and the padding digits are dropped.
			out.write(chars, 0, count + 1);
		}
		return out.toByteArray();
	}

	/**
	 * Decode ASCII85 characters made by encodeAscii85 back to the bytes.
	 */
	public static byte[] decodeAscii85(byte[] chars) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] group = new int[5];
		int count = 0;
		for (int i = 0; i < chars.length; i++) {
			int c = chars[i];
			// 'z' counts only between groups, which matches where encodeAscii85 writes it.
			if (c == 'z' && count == 0) {
				for (int j = 0; j < 4; j++) {
					out.write(0);
				}
				continue;
			}

			group[count++] = c - '!';
			if (count == 5) {
				writeAscii85Group(out, group, 4);
				count = 0;
			}
		}

		// A last group of n characters holds n - 1 bytes; it is padded with the highest digit.
		if (count > 1) {
			for (int j = count; j < 5; j++) {
				// Padding with 84 ('u') rounds up, so dropping the low bytes gives back the
				// encoded bytes.
				group[j] = 84;
			}
			writeAscii85Group(out, group, count - 1);
		}
		return out.toByteArray();
	}

	private static void writeAscii85Group(ByteArrayOutputStream out, int[] group, int byteCount) {
		// long, because five digits reach 85^5 - 1 = 4437053124, beyond an int.
		long word = 0;
		for (int j = 0; j < 5; j++) {
			word = word * 85 + group[j];
		}
		for (int j = 0; j < byteCount; j++) {
			// Bytes come out most significant first, with shifts of 24, 16, 8 and 0.
			out.write((int)(word >>> (24 - 8 * j)) & 0xFF);
		}
	}

	/**
	 * Escape '&amp;', '&lt;' and '&gt;', so the text can stand in xml content and inside a CDATA
	 * section (it can not contain "]]&gt;" any more).
	 */
	public static String encodeSpecialXMLString(String str) {
		return BaseCoreUtils.encodeString(str, new String[][] {{"&amp;", "&lt;", "&gt;"}, {"&", "<", ">"}});
	}

	/**
	 * The reverse of encodeSpecialXMLString.
	 */
	public static String decodeSpecialXMLString(String str) {
		return BaseCoreUtils.encodeString(str, new String[][] {{"&", "<", ">"}, {"&amp;", "&lt;", "&gt;"}});
	}
}
