/*
 * Writes byte arrays or objects with ObjectXML inside a Data element, parses the text back with
 * BaseCoreUtils.parseXML and checks that the same values are read. It also tests the ASCII85 and
 * XML-escape helpers of XMLEncodeUtil directly. Every round trip goes through writeAndParse: a
 * non-null byte array selects writeByteArray, otherwise the object is written with writeObject.
 */
package com.fr.base.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Random;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Binary data in the template xml, as ObjectXML writes and reads it through XMLEncodeUtil.
 */
public class ObjectXMLTest {

	/**
	 * The Data wrapper makes the output a single XML document, and the readers receive that root
	 * element. The text is encoded as UTF-8 before parsing so non-ASCII content survives.
	 */
	private static Element writeAndParse(byte[] bytes, Object object) throws Exception {
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		writer.print("<Data>");
		if (bytes != null) {
			ObjectXML.writeByteArray(writer, bytes);
		} else {
			ObjectXML.writeObject(writer, object);
		}
		writer.print("</Data>");
		writer.flush();
		return BaseCoreUtils.parseXML(new ByteArrayInputStream(stringWriter.toString().getBytes("UTF-8")))
				.getDocumentElement();
	}

	/** Lengths cover every last ASCII85 group size, zero groups and random data. */
	@Test
	public void byteArraysRoundTrip() throws Exception {
		// The fixed seed 7 makes the data the same on every run.
		Random random = new Random(7);
		// Lengths 0, 37, 74 and so on up to 296 leave remainders 0, 1, 2 and 3 when divided by
		// four, so every size of the last ASCII85 group occurs.
		for (int length = 0; length < 300; length += 37) {
			byte[] bytes = new byte[length];
			random.nextBytes(bytes);
			// Zeroing the first third produces whole zero groups; for length 37 the first 12 bytes
			// are zero, which is three groups.
			for (int i = 0; i < length / 3; i++) {
				bytes[i] = 0;
			}
			assertArrayEquals(bytes, ObjectXML.readByteArray(writeAndParse(bytes, null)));
		}
	}

	@Test
	public void ascii85GroupsAndXMLEscapes() {
		for (int length = 0; length <= 9; length++) {
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				// From index 4 the bytes are 0xF4 to 0xF9, which are negative as Java bytes;
				// length 9 gives one zero group, one full group and a one-byte tail.
				bytes[i] = (byte)(i < 4 ? 0 : 0xF0 + i);
			}
			assertArrayEquals(bytes, XMLEncodeUtil.decodeAscii85(XMLEncodeUtil.encodeAscii85(bytes)));
		}
		// In ASCII85 a whole group of four zero bytes is written as the single letter z.
		assertEquals("z", new String(XMLEncodeUtil.encodeAscii85(new byte[4])));

		// The input holds the CDATA end marker, markup characters and an existing entity. The
		// encoded form must not contain the marker, and decoding must give back the exact text,
		// with &amp; kept literally.
		String special = "]]><a & b>&amp;";
		String encoded = XMLEncodeUtil.encodeSpecialXMLString(special);
		assertFalse(encoded.indexOf("]]>") >= 0);
		assertEquals(special, XMLEncodeUtil.decodeSpecialXMLString(encoded));
	}

	@Test
	public void serializedObjectRoundTrip() throws Exception {
		// The array includes a non-ASCII string and a null element.
		String[] value = {"a", "\u4e2d", null};
		assertArrayEquals(value, (Object[])ObjectXML.readObject(writeAndParse(null, value)));

		Style style = new Style();
		style.setFormat(new SimpleDateFormat("yyyy-MM-dd"));
		style.setFRFont(new FRFont("Dialog", 1, 12, Color.red));
		style.setBackground(new ColorBackground(Color.yellow));
		CellElement cell = new CellElement(1, 2, new Formula("=A1*2"));
		cell.setStyle(style);
		CellElement read = (CellElement)ObjectXML.readObject(writeAndParse(null, cell));
		assertEquals("=A1*2", ((Formula)read.getValue()).getContent());
		assertEquals(style, read.getStyle());
	}

	/** A Serializable class outside the report's own and the JDK value classes is not read back. */
	@Test
	public void otherClassesAreRejected() throws Exception {
		// The array also holds a File, and the whole read gives null rather than a partial array.
		assertNull(ObjectXML.readObject(writeAndParse(null, new Object[] {"a", new File("report.cpt")})));
	}
}
