package com.fr.design.gui.outlookbar;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button for a vertical toolbar: its icon and text are drawn turned by a quarter, so the
 * button is narrow and tall. The text is also the tooltip.
 */
public class VJToggleButton extends JToggleButton {
	/**
	 * Drawn upright, as a normal button.
	 */
	public static final int NONE = 0;
	/**
	 * Turned a quarter to the left: read from bottom to top.
	 */
	public static final int LEFT = 1;
	/**
	 * Turned a quarter to the right: read from top to bottom.
	 */
	public static final int RIGHT = 2;

	/**
	 * @param rotation NONE, LEFT or RIGHT.
	 * @param text the text of the button.
	 * @param icon the icon drawn before the text, may be null.
	 */
	public VJToggleButton(int rotation, String text, Icon icon) {
		super();
		// The font is read once here, so a later setFont changes neither the drawn text nor the
		// size.
		setIcon(new RotatedLabelIcon(rotation, text, icon, getFont()));
		setToolTipText(text);
		setMargin(new Insets(4, 2, 4, 2));
		setFocusPainted(false);
	}

	/**
	 * The icon and text of the button as one icon, turned by the rotation.
	 */
	private static class RotatedLabelIcon implements Icon {
		private static final int GAP = 4;

		private int rotation;
		private String text;
		private Icon icon;
		private Font font;
		// Size of the upright icon and text.
		private int labelWidth, labelHeight, textHeight, textAscent;

		RotatedLabelIcon(int rotation, String text, Icon icon, Font font) {
			this.rotation = rotation;
			// Null text is drawn as empty.
			this.text = text == null ? "" : text;
			this.icon = icon;
			this.font = font;

			// Sizes are measured once, with a plain JLabel's metrics for the font.
			FontMetrics fm = new javax.swing.JLabel().getFontMetrics(font);
			textAscent = fm.getAscent();
			textHeight = fm.getHeight();
			labelWidth = fm.stringWidth(this.text);
			labelHeight = textHeight;
			if (icon != null) {
				// E.g. a 16-pixel icon and 40-pixel text give a label 60 wide.
				labelWidth += icon.getIconWidth() + GAP;
				labelHeight = Math.max(labelHeight, icon.getIconHeight());
			}
		}

		public int getIconWidth() {
			// A turned label swaps width and height, e.g. 60x16 becomes 16x60.
			return rotation == NONE ? labelWidth : labelHeight;
		}

		public int getIconHeight() {
			return rotation == NONE ? labelHeight : labelWidth;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// A copy, so the translate and rotate stay off the caller's graphics; it is disposed
			// at the end.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.translate(x, y);
			// After the turn, the upright label is drawn at (0, 0) with its own width and height.
			if (rotation == LEFT) {
				// Turning by -90 degrees sends the label above the origin; moving down by
				// labelWidth first brings it back into the icon's bounds.
				g2d.translate(0, labelWidth);
				g2d.rotate(-Math.PI / 2);
			} else if (rotation == RIGHT) {
				// Turning by 90 degrees sends the label left of the origin; moving right by
				// labelHeight first brings it back.
				g2d.translate(labelHeight, 0);
				g2d.rotate(Math.PI / 2);
			}

			int textX = 0;
			if (icon != null) {
				// The icon is centred in the label height.
				icon.paintIcon(c, g2d, 0, (labelHeight - icon.getIconHeight()) / 2);
				textX = icon.getIconWidth() + GAP;
			}
			// E.g. labelHeight 20, textHeight 16 and ascent 12 put the baseline at y 14.
			g2d.setFont(font);
			g2d.setColor(c.getForeground());
			// The text is centred in the height of the label.
			g2d.drawString(text, textX, (labelHeight - textHeight) / 2 + textAscent);
			g2d.dispose();
		}
	}
}
