/*
 * Stacks the container's visible components in one column. preferredLayoutSize measures them, and
 * layoutContainer reuses that measure to place the column at the top, centre or bottom. Hidden
 * components take no space and add no gap.
 */
package com.fr.dialog.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 垂直流布局: places the visible components one under the other at their preferred size, centred
 * across the width, with vgap between them and hgap at the sides.
 */
public class VerticalFlowLayout implements LayoutManager {

	/** The column is centred vertically. */
	private static final int CENTER = 1;

	/** The column ends at the bottom. */
	private static final int BOTTOM = 2;

	/**
	 * Only CENTER and BOTTOM change placement, and any other value keeps the column at the top.
	 */
	private int align;
	private int hgap;
	private int vgap;

	public VerticalFlowLayout(int align, int hgap, int vgap) {
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				Dimension d = comp.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		}
		// A gap sits above, between and below the components, so heights 20 and 30 with vgap 5
		// give 50 + 5 × 3 = 65.
		height += vgap * (count + 1);
		return new Dimension(width + hgap * 2 + insets.left + insets.right,
				height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int availableWidth = parent.getWidth() - insets.left - insets.right;
		int availableHeight = parent.getHeight() - insets.top - insets.bottom;
		int contentHeight = preferredLayoutSize(parent).height - insets.top - insets.bottom;

		int y = insets.top + vgap;
		if (align == CENTER) {
			// Centring splits the spare height, so 100 available with content 65 moves the column
			// down 17. Content taller than the space is not shifted up.
			y += Math.max(0, (availableHeight - contentHeight) / 2);
		} else if (align == BOTTOM) {
			y += Math.max(0, availableHeight - contentHeight);
		}

		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				Dimension d = comp.getPreferredSize();
				// A component wider than the space minus both side gaps is narrowed to fit it,
				// then centred horizontally.
				int width = Math.min(d.width, Math.max(0, availableWidth - hgap * 2));
				comp.setBounds(insets.left + (availableWidth - width) / 2, y, width, d.height);
				y += d.height + vgap;
			}
		}
	}
}
