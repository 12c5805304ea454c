/*
 * Round-trips report XML fragments: writeAndParse writes a font and a background the way a Style
 * element is written, parses the text back, and the tests read each child element back and compare
 * it with what was written. It also covers the older font tag name, a null font and background,
 * and the text form of window bounds.
 */
package com.fr.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.base.background.PatternBackground;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BaseXMLUtilsTest {

	/** Writes the children as ReportXMLUtils writes a Style, then parses the fragment. */
	private static Element writeAndParse(FRFont frFont, Background background) throws Exception {
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		// The name mixes a quote, markup characters, an ampersand, a newline and an apostrophe. A
		// raw newline inside an attribute would be read back as a space, so the encoder must
		// escape it.
		writer.println("<Style name=\"" + BaseXMLUtils.xmlAttrEncode("a\"<b>&\n'c") + "\">");
		if (frFont != null) {
			BaseXMLUtils.writeFRFont(writer, frFont);
		}
		BaseXMLUtils.writeBackground(writer, background);
		writer.println("</Style>");
		writer.flush();
		return BaseCoreUtils.parseXML(new ByteArrayInputStream(stringWriter.toString().getBytes("UTF-8")), "UTF8")
				.getDocumentElement();
	}

	/**
	 * Only element nodes are kept, so the line breaks that println writes between children do not
	 * count.
	 */
	private static List children(Element element) {
		List list = new ArrayList();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				list.add(node);
			}
		}
		return list;
	}

	@Test
	public void fontAndColorBackgroundRoundTrip() throws Exception {
		FRFont frFont = new FRFont("Serif", Font.BOLD, 14, new Color(10, 20, 30, 40),
				1, true, false, true, false);
		Element style = writeAndParse(frFont, new ColorBackground(new Color(1, 2, 3, 4)));
		assertEquals("a\"<b>&\n'c", style.getAttribute("name"));

		List list = children(style);
		Element fontElement = (Element)list.get(0);
		assertTrue(BaseXMLUtils.isFRFontTagName(fontElement.getNodeName()));
		assertEquals(frFont, BaseXMLUtils.readReportFont(fontElement));
		// The alpha of 4 must survive as well, because Color equality includes alpha.
		assertEquals(new ColorBackground(new Color(1, 2, 3, 4)), BaseXMLUtils.readBackground((Element)list.get(1)));
	}

	/** Older files name the font element ReportFont; missing attributes keep the defaults. */
	@Test
	public void oldFontTagAndNullBackground() throws Exception {
		Element style = writeAndParse(null, null);
		// A null font is not written, and a null background writes no element either.
		assertEquals(0, children(style).size());

		Element font = BaseCoreUtils.parseXML(new ByteArrayInputStream("<ReportFont name=\"Dialog\" />".getBytes()))
				.getDocumentElement();
		assertTrue(BaseXMLUtils.isFRFontTagName(font.getNodeName()));
		assertFalse(BaseXMLUtils.isFRFontTagName("Font"));
		// An element with only a name attribute reads back equal to a default FRFont.
		assertEquals(new FRFont(), BaseXMLUtils.readReportFont(font));
	}

	@Test
	public void patternAndImageBackgroundRoundTrip() throws Exception {
		// A pattern with a null second colour must still read back equal.
		PatternBackground pattern = new PatternBackground(3, Color.red, null);
		assertEquals(pattern, BaseXMLUtils.readBackground((Element)children(writeAndParse(null, pattern)).get(0)));

		BufferedImage image = new BufferedImage(37, 5, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 37; x++) {
			// Each column x gets one set pixel, in row x % 5.
			image.setRGB(x, x % 5, 0x80000000 | x * 0x030507);
		}
		ImageBackground imageBackground = new ImageBackground(image);
		imageBackground.setLayout(2);
		ImageBackground read = (ImageBackground)BaseXMLUtils.readBackground(
				(Element)children(writeAndParse(null, imageBackground)).get(0));
		assertEquals(2, read.getLayout());
		BufferedImage readImage = (BufferedImage)read.getImage();
		for (int x = 0; x < 37; x++) {
			for (int y = 0; y < 5; y++) {
				// getRGB includes alpha, so every pixel must come back exactly, alpha included.
				assertEquals(image.getRGB(x, y), readImage.getRGB(x, y));
			}
		}
	}

	@Test
	public void windowBoundsText() {
		Rectangle bounds = new Rectangle(-4, 10, 800, 600);
		// A negative x must round-trip, and a null rectangle's text reads back as null.
		assertEquals(bounds, BaseXMLUtils.readRectangle(BaseXMLUtils.getRectangleText(bounds)));
		assertNull(BaseXMLUtils.readRectangle(BaseXMLUtils.getRectangleText(null)));
	}
}
