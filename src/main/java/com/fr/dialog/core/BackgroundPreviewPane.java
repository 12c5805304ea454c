/*
 * Previews a Background by painting it over the whole pane on top of the white panel fill.
 * setBackgroundObject repaints at once.
 */
package com.fr.dialog.core;

import com.fr.base.background.Background;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * 背景预览: paints a background over the whole pane; without one only the pane's own colour shows.
 */
public class BackgroundPreviewPane extends JPanel {

	private Background backgroundObject = null;

	public BackgroundPreviewPane() {
		setBackground(Color.white);
		setPreferredSize(new Dimension(160, 100));
	}

	public Background getBackgroundObject() {
		return backgroundObject;
	}

	public void setBackgroundObject(Background backgroundObject) {
		this.backgroundObject = backgroundObject;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		// Clears the previous frame with the white background first, so a null object leaves a
		// blank pane.
		super.paintComponent(g);
		if (backgroundObject != null) {
			Dimension size = getSize();
			// The rectangle is the pane's full current size, so the preview scales with the pane.
			backgroundObject.paint(g, new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight()));
		}
	}
}
