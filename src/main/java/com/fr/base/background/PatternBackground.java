package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * A background of a repeated 8 x 8 pattern of two colors.
 */
public class PatternBackground extends Background {
	/**
	 * The patterns, each as 8 rows of 8 bits; a set bit is drawn in the foreground color, the
	 * highest bit at the left.
	 */
	private static final int[][] PATTERNS = new int[][] {
			{0x88, 0x00, 0x22, 0x00, 0x88, 0x00, 0x22, 0x00}, // sparse dots
			{0xAA, 0x55, 0xAA, 0x55, 0xAA, 0x55, 0xAA, 0x55}, // checker dots
			{0xFF, 0x00, 0x00, 0x00, 0xFF, 0x00, 0x00, 0x00}, // horizontal lines
			{0x88, 0x88, 0x88, 0x88, 0x88, 0x88, 0x88, 0x88}, // vertical lines
			{0x11, 0x22, 0x44, 0x88, 0x11, 0x22, 0x44, 0x88}, // forward diagonal
			{0x88, 0x44, 0x22, 0x11, 0x88, 0x44, 0x22, 0x11}, // backward diagonal
			{0xFF, 0x88, 0x88, 0x88, 0xFF, 0x88, 0x88, 0x88}, // grid
			{0x81, 0x42, 0x24, 0x18, 0x18, 0x24, 0x42, 0x81}  // diagonal cross
	};

	private int patternIndex;
	private Color foreground;
	private Color background;

	/**
	 * @param patternIndex the pattern, from 0 to 7.
	 * @param foreground the color of the pattern.
	 * @param background the color between the pattern.
	 */
	public PatternBackground(int patternIndex, Color foreground, Color background) {
		this.patternIndex = patternIndex;
		this.foreground = foreground;
		this.background = background;
	}

	public int getPatternIndex() {
		return patternIndex;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	/**
	 * Fill the shape with the pattern, which starts at the top left corner of the shape bounds.
	 * The paint of the graphics is restored afterwards.
	 */
	public void paint(Graphics g, Shape shape) {
		// patternIndex must be within 0 to 7, the rows of PATTERNS.
		int[] pattern = PATTERNS[patternIndex];
		// ARGB, so a null color can become a fully transparent pixel.
		BufferedImage patternImage = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 8; x++) {
				// 0x80 >> x tests bit 7 - x, so x = 0 reads the highest bit. A row of 0xC0 puts
				// the foreground at x = 0 and 1.
				Color color = (pattern[y] & (0x80 >> x)) != 0 ? foreground : background;
				// A null color gives pixel value 0, which is fully transparent, so that part shows
				// what is behind.
				patternImage.setRGB(x, y, color == null ? 0 : color.getRGB());
			}
		}

		Rectangle bounds = shape.getBounds();
		Graphics2D g2d = (Graphics2D)g;
		Paint oldPaint = g2d.getPaint();
		// Anchoring the tile at the corner of the bounds keeps the pattern fixed to the shape, not
		// to the graphics origin, when the shape moves.
		g2d.setPaint(new TexturePaint(patternImage, new Rectangle(bounds.x, bounds.y, 8, 8)));
		g2d.fill(shape);
		g2d.setPaint(oldPaint);
	}

	public boolean equals(Object object) {
		if (!(object instanceof PatternBackground)) {
			return false;
		}
		PatternBackground newPatternBackground = (PatternBackground)object;
		return newPatternBackground.getPatternIndex() == getPatternIndex()
				&& colorEquals(newPatternBackground.getForeground(), getForeground())
				&& colorEquals(newPatternBackground.getBackground(), getBackground());
	}

	public int hashCode() {
		// Only the index, so equal backgrounds hash alike while the colors still decide equality.
		return patternIndex;
	}

	private static boolean colorEquals(Color color1, Color color2) {
		return color1 == null ? color2 == null : color1.equals(color2);
	}
}
