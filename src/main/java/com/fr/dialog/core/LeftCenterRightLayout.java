/*
 * Lays out at most three components, each held in a slot chosen by the constraint string given
 * when it is added to the container. Names other than LEFT, CENTER and RIGHT are ignored, and a
 * later component with the same name takes over the slot. An empty slot counts as zero size, both
 * for the preferred size and for placement.
 */
package com.fr.dialog.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Three columns added as "LEFT", "CENTER" and "RIGHT": the side ones keep their preferred width,
 * the centre takes the rest, and all three take the whole height.
 */
public class LeftCenterRightLayout implements LayoutManager {

	private Component left;
	private Component center;
	private Component right;

	public LeftCenterRightLayout() {
	}

	public void addLayoutComponent(String name, Component comp) {
		if ("LEFT".equals(name)) {
			left = comp;
		} else if ("CENTER".equals(name)) {
			center = comp;
		} else if ("RIGHT".equals(name)) {
			right = comp;
		}
	}

	public void removeLayoutComponent(Component comp) {
		if (comp == left) {
			left = null;
		} else if (comp == center) {
			center = null;
		} else if (comp == right) {
			right = null;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		Dimension l = preferredSize(left);
		Dimension c = preferredSize(center);
		Dimension r = preferredSize(right);
		return new Dimension(l.width + c.width + r.width + insets.left + insets.right,
				Math.max(l.height, Math.max(c.height, r.height)) + insets.top + insets.bottom);
	}

	/**
	 * The minimum size equals the preferred size, so the container reports no size smaller than
	 * its parts' preferred sizes.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int x = insets.left;
		int y = insets.top;
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;

		int leftWidth = preferredSize(left).width;
		int rightWidth = preferredSize(right).width;
		if (left != null) {
			left.setBounds(x, y, leftWidth, height);
		}
		if (right != null) {
			right.setBounds(x + width - rightWidth, y, rightWidth, height);
		}
		if (center != null) {
			// The centre starts after the left part and gets the remaining width, never negative.
			// In a 300-wide container with parts 50 and 40 wide, it spans x 50 to 260. When the
			// container is narrower than the two sides together, the centre gets width 0.
			center.setBounds(x + leftWidth, y, Math.max(0, width - leftWidth - rightWidth), height);
		}
	}

	private Dimension preferredSize(Component comp) {
		return comp == null ? new Dimension(0, 0) : comp.getPreferredSize();
	}
}
