package com.fr.base.core;

import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.base.background.PatternBackground;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.swing.ImageIcon;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading and writing of the xml of the base types: fonts, backgrounds, rectangles and attribute
 * text. Colors are written as Color.getRGB() and read with new Color(value, true).
 */
public class BaseXMLUtils {
	/**
	 * Encode the text for an xml attribute value between double quotes: the xml special
	 * characters and the line breaks and tabs, which a parser would turn into spaces.
	 */
	public static String xmlAttrEncode(String str) {
		// One pass, so the '&' of an inserted entity is never escaped a second time.
		return BaseCoreUtils.encodeString(str, new String[][] {
				{"&amp;", "&lt;", "&gt;", "&quot;", "&apos;", "&#10;", "&#13;", "&#9;"},
				{"&", "<", ">", "\"", "'", "\n", "\r", "\t"}});
	}

	/**
	 * The text "x,y,width,height" of the rectangle, which readRectangle reads back; a null
	 * rectangle gives "".
	 */
	public static String getRectangleText(Rectangle rectangle) {
		if (rectangle == null) {
			return "";
		}
		return new StringBuffer().append(rectangle.x).append(',').append(rectangle.y).append(',')
				.append(rectangle.width).append(',').append(rectangle.height).toString();
	}

	/**
	 * Read the rectangle from the text "x,y,width,height"; text without four parts gives null.
	 */
	public static Rectangle readRectangle(String text) {
		// Parts are trimmed, so "1, 2, 3, 4" reads too. A part that is not a number throws
		// NumberFormatException.
		String[] parts = text.split(",");
		if (parts.length != 4) {
			return null;
		}
		return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
	}

	/**
	 * Whether the tag name is the one of a font: "FRFont", or "ReportFont" of older files.
	 */
	public static boolean isFRFontTagName(String tagName) {
		return "FRFont".equals(tagName) || "ReportFont".equals(tagName);
	}

	/**
	 * Write the font as an FRFont element; only the attributes that differ from the FRFont
	 * defaults are written besides name, style and size.
	 */
	public static void writeFRFont(PrintWriter writer, FRFont frFont) {
		// Name, style and size are always written, so the defaults in readReportFont apply only to
		// elements that lack them.
		writer.print("<FRFont name=\"" + xmlAttrEncode(frFont.getName()) + "\""
				+ " style=\"" + frFont.getStyle() + "\""
				+ " size=\"" + frFont.getSize() + "\"");
		// A null or black foreground is not written.
		if (frFont.getForeground() != null && !Color.black.equals(frFont.getForeground())) {
			writer.print(" foreground=\"" + frFont.getForeground().getRGB() + "\"");
		}
		if (frFont.getUnderline() != 0) {
			writer.print(" underline=\"" + frFont.getUnderline() + "\"");
		}
		if (frFont.isStrikethrough()) {
			writer.print(" isStrikethrough=\"true\"");
		}
		if (frFont.isShadow()) {
			writer.print(" isShadow=\"true\"");
		}
		if (frFont.isSuperscript()) {
			writer.print(" isSuperscript=\"true\"");
		}
		if (frFont.isSubscript()) {
			writer.print(" isSubscript=\"true\"");
		}
		writer.println(" />");
	}

	/**
	 * Read the font written by writeFRFont; missing attributes keep the defaults of new FRFont().
	 */
	public static FRFont readReportFont(Element element) {
		// Used only when the element lacks name, style or size.
		String name = "Dialog";
		int style = 0;
		int size = 12;
		String tmpVal;
		if ((tmpVal = getAttrValue(element, "name")) != null) {
			name = tmpVal;
		}
		if ((tmpVal = getAttrValue(element, "style")) != null) {
			style = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = getAttrValue(element, "size")) != null) {
			size = Integer.parseInt(tmpVal);
		}
		FRFont frFont = new FRFont(name, style, size);

		if ((tmpVal = getAttrValue(element, "foreground")) != null) {
			// Colors carry alpha in the top byte, so values are often negative. Opaque black is
			// -16777216 and needs hasAlpha true to read back with its alpha.
			frFont.setForeground(new Color(Integer.parseInt(tmpVal), true));
		}
		if ((tmpVal = getAttrValue(element, "underline")) != null) {
			frFont.setUnderline(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = getAttrValue(element, "isStrikethrough")) != null) {
			// Boolean.valueOf is true only for "true" in any case; any other text reads as false.
			frFont.setStrikethrough(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = getAttrValue(element, "isShadow")) != null) {
			frFont.setShadow(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = getAttrValue(element, "isSuperscript")) != null) {
			frFont.setSuperscript(Boolean.valueOf(tmpVal).booleanValue());
		}
		if ((tmpVal = getAttrValue(element, "isSubscript")) != null) {
			frFont.setSubscript(Boolean.valueOf(tmpVal).booleanValue());
		}
		return frFont;
	}

	/**
	 * Write the background as a Background element whose name attribute tells the kind; a null
	 * background writes nothing.
	 */
	public static void writeBackground(PrintWriter writer, Background background) {
		if (background == null) {
			return;
		}

		// Any other Background subclass writes nothing.
		if (background instanceof ColorBackground) {
			Color color = ((ColorBackground)background).getColor();
			writer.print("<Background name=\"ColorBackground\"");
			if (color != null) {
				writer.print(" color=\"" + color.getRGB() + "\"");
			}
			writer.println(" />");
		} else if (background instanceof PatternBackground) {
			PatternBackground patternBackground = (PatternBackground)background;
			writer.print("<Background name=\"PatternBackground\" patternIndex=\"" + patternBackground.getPatternIndex() + "\"");
			if (patternBackground.getForeground() != null) {
				writer.print(" foreground=\"" + patternBackground.getForeground().getRGB() + "\"");
			}
			if (patternBackground.getBackground() != null) {
				writer.print(" background=\"" + patternBackground.getBackground().getRGB() + "\"");
			}
			writer.println(" />");
		} else if (background instanceof ImageBackground) {
			ImageBackground imageBackground = (ImageBackground)background;
			// The Image child is written only for a non-null image. Reading without one gives an
			// ImageBackground with a null image.
			writer.println("<Background name=\"ImageBackground\" layout=\"" + imageBackground.getLayout() + "\">");
			if (imageBackground.getImage() != null) {
				writeImage(writer, imageBackground.getImage());
			}
			writer.println("</Background>");
		}
	}

	/**
	 * Read the background written by writeBackground; an unknown name gives null.
	 */
	public static Background readBackground(Element element) {
		// A missing name attribute gives null and falls through to the null result.
		String name = getAttrValue(element, "name");
		String tmpVal;
		if ("ColorBackground".equals(name)) {
			Color color = null;
			if ((tmpVal = getAttrValue(element, "color")) != null) {
				color = new Color(Integer.parseInt(tmpVal), true);
			}
			return new ColorBackground(color);
		} else if ("PatternBackground".equals(name)) {
			// Missing attributes give index 0 and null colors, which match what writeBackground
			// leaves out for null colors.
			int patternIndex = 0;
			Color foreground = null;
			Color background = null;
			if ((tmpVal = getAttrValue(element, "patternIndex")) != null) {
				patternIndex = Integer.parseInt(tmpVal);
			}
			if ((tmpVal = getAttrValue(element, "foreground")) != null) {
				foreground = new Color(Integer.parseInt(tmpVal), true);
			}
			if ((tmpVal = getAttrValue(element, "background")) != null) {
				background = new Color(Integer.parseInt(tmpVal), true);
			}
			return new PatternBackground(patternIndex, foreground, background);
		} else if ("ImageBackground".equals(name)) {
			Image image = null;
			NodeList nodeList = element.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				// Only Image elements count; when there are several, the last one wins.
				if (node instanceof Element && "Image".equals(node.getNodeName())) {
					image = readImage((Element)node);
				}
			}
			ImageBackground imageBackground = new ImageBackground(image);
			if ((tmpVal = getAttrValue(element, "layout")) != null) {
				imageBackground.setLayout(Integer.parseInt(tmpVal));
			}
			return imageBackground;
		}
		return null;
	}

	/**
	 * Write the image as an Image element with width and height, holding the R, G, B, A bytes of
	 * its pixels, zip deflated and ASCII85 encoded, in a CDATA section of 100 character lines.
	 */
	private static void writeImage(PrintWriter writer, Image image) {
		if (image.getWidth(null) < 0 || image.getHeight(null) < 0) {
			// waits until the image is loaded.
			new ImageIcon(image);
		}
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		// Each pixel is written as four bytes, so a 10 by 5 image gives 200 bytes before deflate.
		int[] pixels = new int[width * height];
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			pixelGrabber.grabPixels();
		} catch (InterruptedException exp) {
			ExpManager.printStackTrace(exp);
		}

		ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
		for (int i = 0; i < pixels.length; i++) {
			int n = pixels[i];
			// PixelGrabber gives default ARGB ints, written here as R, G, B, A, so 0x80FF0000
			// becomes FF 00 00 80.
			byteArrayOutput.write((n >> 16) & 0xFF);
			byteArrayOutput.write((n >> 8) & 0xFF);
			byteArrayOutput.write(n & 0xFF);
			byteArrayOutput.write((n >> 24) & 0xFF);
		}

		writer.println("<Image width=\"" + width + "\" height=\"" + height + "\">");
		writer.print("<![CDATA[");
		// ASCII85 digits include '&', '<' and '>'. Escaping them keeps the text from containing
		// "]]>" and ending the CDATA section early.
		String text = XMLEncodeUtil.encodeSpecialXMLString(new String(
				XMLEncodeUtil.encodeAscii85(XMLEncodeUtil.zipDeflate(byteArrayOutput.toByteArray()))));
		// The line breaks only shorten lines, because readImage drops all whitespace.
		for (int i = 0; i < text.length(); i += 100) {
			writer.println(text.substring(i, Math.min(text.length(), i + 100)));
		}
		writer.println("]]>");
		writer.println("</Image>");
	}

	/**
	 * Read the image written by writeImage.
	 */
	private static Image readImage(Element element) {
		int width = Integer.parseInt(getAttrValue(element, "width"));
		int height = Integer.parseInt(getAttrValue(element, "height"));
		// getTextContent joins the CDATA lines, and the escapes are undone before the whitespace
		// is removed.
		String text = XMLEncodeUtil.decodeSpecialXMLString(element.getTextContent());

		ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c)) {
				// ASCII85 characters are all ASCII, so one char gives one byte.
				byteArrayOutput.write((byte)c);
			}
		}
		byte[] bytes = XMLEncodeUtil.zipInflate(XMLEncodeUtil.decodeAscii85(byteArrayOutput.toByteArray()));

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// index moves four bytes per pixel, in the R, G, B, A order writeImage used.
		for (int y = 0, index = 0; y < height; y++) {
			for (int x = 0; x < width; x++, index += 4) {
				int r = bytes[index] & 0xFF;
				int g = bytes[index + 1] & 0xFF;
				int b = bytes[index + 2] & 0xFF;
				int a = bytes[index + 3] & 0xFF;
				image.setRGB(x, y, a << 24 | r << 16 | g << 8 | b);
			}
		}
		return image;
	}

	private static String getAttrValue(Element element, String attributeName) {
		// A missing attribute gives null rather than the empty string that getAttribute returns,
		// so callers can tell absent from empty.
		Attr attribute = element.getAttributeNode(attributeName);
		return attribute == null ? null : attribute.getValue();
	}
}
