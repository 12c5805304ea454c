package com.fr.report.core.barcode;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * An encoded barcode ready to paint. A linear code is a row of elements, bar and space in turn
 * starting with a bar, each some modules wide, with its human readable text under the bars. A
 * stacked code (PDF417) is a matrix of modules, row by row, one bit a module, the first module of
 * a row in the highest bit of its first byte; each matrix row is rowHeight modules tall.
 */
public class BarcodeImpl {
	private int[] elements;

	private byte[] matrix;
	private int matrixColumns;
	private int matrixRows;
	private int rowHeight;

	private int moduleWidth;
	private int barHeight;
	private String text;

	private Font font;
	private Color foreground = Color.black;
	private Color background = Color.white;

	/**
	 * A linear barcode.
	 *
	 * @param elements    element widths in modules, bar first
	 * @param moduleWidth width of one module in pixels
	 * @param barHeight   height of the bars in pixels
	 * @param text        text drawn under the bars, or null for none
	 */
	public BarcodeImpl(int[] elements, int moduleWidth, int barHeight, String text) {
		this.elements = elements;
		this.moduleWidth = moduleWidth;
		this.barHeight = barHeight;
		this.text = text;
	}

	/**
	 * A stacked barcode.
	 *
	 * @param matrix        the modules, row by row, each row padded to whole bytes
	 * @param matrixColumns modules in a row
	 * @param matrixRows    number of rows
	 * @param rowHeight     height of a row in modules
	 * @param moduleWidth   width (and height unit) of one module in pixels
	 */
	public BarcodeImpl(byte[] matrix, int matrixColumns, int matrixRows, int rowHeight, int moduleWidth) {
		this.matrix = matrix;
		this.matrixColumns = matrixColumns;
		this.matrixRows = matrixRows;
		this.rowHeight = rowHeight;
		this.moduleWidth = moduleWidth;
	}

	public void setFont(FRFont font) {
		this.font = font;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	/**
	 * Width in pixels: the modules of a row, or the text if that is wider.
	 */
	public double getWidth() {
		// A matrix marks a stacked code; elements and text are then ignored.
		if (this.matrix != null) {
			return this.matrixColumns * this.moduleWidth;
		}
		int modules = 0;
		for (int i = 0; i < this.elements.length; i++) {
			modules += this.elements[i];
		}
		// For example elements {1, 1, 2, 1} at moduleWidth 2 give 5 modules, 10 pixels.
		double width = modules * this.moduleWidth;
		if (this.text != null) {
			// Text wider than the bars widens the code; draw centres the bars within that width.
			width = Math.max(width, getTextFontMetrics().stringWidth(this.text));
		}
		return width;
	}

	/**
	 * Height in pixels: the bars and the text line under them, or the rows of a stacked code.
	 */
	public double getHeight() {
		if (this.matrix != null) {
			// For example 10 rows of rowHeight 3 at moduleWidth 2 give 60 pixels.
			return this.matrixRows * this.rowHeight * this.moduleWidth;
		}
		if (this.text == null) {
			return this.barHeight;
		}
		return this.barHeight + getTextFontMetrics().getHeight();
	}

	/**
	 * Paints the barcode with its top-left corner at (x, y).
	 */
	public void draw(Graphics2D g2d, int x, int y) {
		Color oldColor = g2d.getColor();
		Font oldFont = g2d.getFont();

		double width = this.getWidth();
		if (this.background != null) {
			g2d.setColor(this.background);
			// Rounded up so the fill covers a fractional width; a null background leaves the area
			// unpainted.
			g2d.fillRect(x, y, (int) Math.ceil(width), (int) Math.ceil(this.getHeight()));
		}
		g2d.setColor(this.foreground);

		if (this.matrix != null) {
			// Rows are padded to whole bytes: 17 columns take 3 bytes.
			int bytesPerRow = (this.matrixColumns + 7) / 8;
			int rowPixels = this.rowHeight * this.moduleWidth;
			for (int r = 0; r < this.matrixRows; r++) {
				for (int c = 0; c < this.matrixColumns; c++) {
					int b = this.matrix[r * bytesPerRow + c / 8] & 0xff;
					// Column c is bit c % 8 counted from the highest bit: column 9 tests 0x40 of
					// byte 1.
					if ((b & (0x80 >> (c % 8))) != 0) {
						g2d.fillRect(x + c * this.moduleWidth, y + r * rowPixels, this.moduleWidth, rowPixels);
					}
				}
			}
		} else {
			int modules = 0;
			for (int i = 0; i < this.elements.length; i++) {
				modules += this.elements[i];
			}
			// The bars are centred when the text is wider than them.
			int barX = x + (int) ((width - modules * this.moduleWidth) / 2);
			for (int i = 0; i < this.elements.length; i++) {
				int elementWidth = this.elements[i] * this.moduleWidth;
				// Even indexes are bars; spaces only advance the position.
				if (i % 2 == 0) {
					g2d.fillRect(barX, y, elementWidth, this.barHeight);
				}
				barX += elementWidth;
			}
			if (this.text != null) {
				g2d.setFont(getTextFont());
				FontMetrics fm = g2d.getFontMetrics();
				int textX = x + (int) ((width - fm.stringWidth(this.text)) / 2);
				// The baseline sits one ascent below the bars, so the text starts right under
				// them.
				g2d.drawString(this.text, textX, y + this.barHeight + fm.getAscent());
			}
		}

		// Restores the caller's colour and font.
		g2d.setColor(oldColor);
		g2d.setFont(oldFont);
	}

	private Font getTextFont() {
		if (this.font == null) {
			// Taken once and kept, so later measuring and drawing use the same font.
			this.font = FRContext.getFRContext().getDefaultValues().getFRFont();
		}
		return this.font;
	}

	private FontMetrics getTextFontMetrics() {
		return GraphHelper.getFontMetrics(getTextFont());
	}
}
