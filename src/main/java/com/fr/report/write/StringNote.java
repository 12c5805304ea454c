package com.fr.report.write;

import com.fr.base.BaseUtils;
import com.fr.base.Style;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A hidden text note of a cell. The cell shows a small red triangle in its top right corner, and
 * the text is kept in the template as CDATA.
 */
public class StringNote extends AbstractNote {
	/**
	 * Side of the corner mark.
	 */
	private static final double MARK_SIZE = 6;

	/**
	 * Starts as "" so that a note made without text still writes valid CDATA.
	 */
	private String text = "";

	public StringNote() {
	}

	public StringNote(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Paints the corner mark; a cell smaller than the mark gets none.
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		if (width < MARK_SIZE || height < MARK_SIZE) {
			return;
		}
		// fill with a GeneralPath needs a Graphics2D, so other Graphics classes fail this cast.
		Graphics2D g2d = (Graphics2D) g;
		GeneralPath mark = new GeneralPath();
		// The triangle (width-6, 0), (width, 0), (width, 6) has its right angle in the top right
		// corner.
		mark.moveTo((float) (width - MARK_SIZE), 0f);
		mark.lineTo((float) width, 0f);
		mark.lineTo((float) width, (float) MARK_SIZE);
		mark.closePath();
		// The old color is restored so that later painting with the same Graphics is not red.
		Color oldColor = g2d.getColor();
		g2d.setColor(Color.red);
		g2d.fill(mark);
		g2d.setColor(oldColor);
	}

	/**
	 * A note element without text leaves the text as it is.
	 */
	public void readXML(Element element) {
		String tmpVal = BaseUtils.getElementValue(element);
		if (tmpVal != null) {
			text = tmpVal;
		}
	}

	/**
	 * Writes the text as CDATA, so a text containing "]]>" does not read back.
	 */
	public void writeXML(PrintWriter writer) {
		// A null text is written as an empty CDATA section.
		writer.println("<![CDATA[" + (text == null ? "" : text) + "]]>");
	}
}
