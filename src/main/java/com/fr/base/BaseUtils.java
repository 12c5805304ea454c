package com.fr.base;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ExpManager;
import com.fr.util.Utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The BaseUtils is a toolbox class, include many utilities used in base package.
 */
public class BaseUtils {
	/**
	 * Cached on first use by readImage(InputStream); the cache is not synchronized, so concurrent
	 * first calls may each resolve the class.
	 */
	static Class imageIOClass;
	static Class inputStreamClass;
	
    /**
	 * get attribute value based on the given attributeName.
	 * 
	 * @param Element (xml)
	 * @return string atribute.
	 */
    static public String getAttrValue(Element element, String attributeName) {
        Attr attribute = element.getAttributeNode(attributeName);

        if (attribute == null) {
            return null;
        }

        return attribute.getValue();
    }
	
    /**
	 * get element value.
	 * <p>get the first text node of current element.
	 */
    static public String getElementValue(Element element){
        String value = null;

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        // Returns the first CDATA section, or else the first text node that is not blank,
        // whichever comes first; null when neither exists.
        for (int i = 0; i < length; i++) {
            Node child = nodeList.item(i);
            int nodeType = child.getNodeType();
            if ((nodeType == Node.CDATA_SECTION_NODE)) {
                value = child.getNodeValue();
                break;
            } else if ((nodeType == Node.TEXT_NODE)) {
                String tmpNodeValue = child.getNodeValue();
                // Whitespace-only text nodes, such as indentation between child elements, are
                // skipped rather than returned.
                if (tmpNodeValue.trim().length() > 0) {
                    value = tmpNodeValue;
                    break;
                }
            }
        }

        return value;
    }

	/**
	 * read Image from the given image resouce.
	 * 
	 * @param imageResouce The image resource.
	 * @return The image.
	 */
	public static Image readImage(String imageResouce) { 
		try {
			InputStream in = readResource(imageResouce);
			if (in == null)
				return null;
	
			// The stream is closed only when reading returns normally; an exception from readImage
			// skips the close.
			Image image = readImage(in);
			
			in.close();
			return image;
		} catch (IOException e) {
			ExpManager.printStackTrace(e);
		}
		return null;
	}

	public static Image readImage(InputStream in) {
		try {
			// ImageIO.read is looked up reflectively, so a missing or failing ImageIO lands in the
			// catch below instead of breaking class loading.
			Method readMethod = Utils.getDeclaredMethod(
					imageIOClass == null ? imageIOClass = classForName("javax.imageio.ImageIO")
							: imageIOClass,
					"read",
					new Class[] { inputStreamClass == null ? inputStreamClass = classForName("java.io.InputStream") : inputStreamClass });

			return (Image) readMethod.invoke(null, in);
		} catch (Exception exp) {
			// Fallback path: whatever is left in the stream is buffered in 1024-byte chunks and
			// handed to the AWT toolkit; bytes already consumed by the failed attempt are not
			// re-read.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bys = new byte[1024];
			try {
				int len;
				while ((len = in.read(bys)) >= 0)
					baos.write(bys, 0, len);
				
				return Toolkit.getDefaultToolkit().createImage(baos.toByteArray());
			} catch (Exception exp1) {
				ExpManager.printStackTrace(exp1);
				return null;
			}
		}
	}
	
	/**
	 * Convert column row to a cell string, for example A1.
	 * 
	 * @param column row object.
	 * @return  cell String
	 */
	public static String convertColumnRowToCellString(ColumnRow columnRow) {
		if (columnRow == null) {
			return "";
		}
		// Both parts are zero-based, so column 0, row 0 becomes "A1" and column 26, row 4 becomes
		// the letters for 27 followed by "5".
		String cellString = new StringBuffer().append(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1)).append(columnRow.getRow() + 1).toString();
		return cellString;
	}

	/**
	 * Convert a cell string, for example A1 or aa5, to column row.
	 * 
	 * @param A Sting cell string.
	 * @return  column row Object.
	 */
	public static ColumnRow convertCellStringToColumnRow(String cellString) {
		// Stays (-1, -1) for null, strings of one character or less, strings with no digit, or an
		// unparsable row number.
		ColumnRow columnRow = new ColumnRow(-1, -1);

		// The length test runs before trimming, so " 5" passes this check and is then parsed as a
		// one-character string.
		if ((cellString == null) || (cellString.length() <= 1)) {
			return columnRow;
		}

		cellString = cellString.trim();
		for (int i = 0; i < cellString.length(); i++) {
			char character = cellString.charAt(i);
			// The first digit splits letters from row number; for "AA5" the column comes from "AA"
			// and the row becomes 5 - 1 = 4.
			if (Character.isDigit(character)) {
				try {
					columnRow.setColumn(BaseCoreUtils.convertABCToInt(cellString.substring(
							0, i)) - 1);
					// If the tail is not a pure integer, such as "A1B", the column may already be
					// set while the row stays -1.
					columnRow.setRow(
							Integer.parseInt(cellString.substring(i)) - 1);
				} catch (NumberFormatException exp) {

				}

				return columnRow;
			}
		}

		return columnRow;
	}

	/**
	 * read and return the input stream of the resource file.
	 * 
	 * @param reource name.
	 * @return  The input stream.
	 */
	public static InputStream readResource(String resourceName) throws IOException {
    	return Utils.createInputStream(resourceName, null);
    }

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exp) {
			// A ClassNotFoundException becomes an Error, so callers catching only Exception will
			// not see it.
			throw new NoClassDefFoundError(exp.getMessage());
		}
	}
}
