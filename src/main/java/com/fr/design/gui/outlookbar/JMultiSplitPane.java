package com.fr.design.gui.outlookbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Stacks JSplitComponents from top to bottom in the order of their priorities, with a divider
 * between two neighbours. Dragging a divider moves height from one neighbour to the other; at
 * first the panes share the height equally. The split components are the only children, so
 * getComponentCount() tells how many panes are shown.
 */
public class JMultiSplitPane extends JComponent {
	// No pane is dragged smaller than this.
	private static final int MIN_HEIGHT = 20;

	/**
	 * Also the height of the mouse band that picks up a drag.
	 */
	private int dividerSize;
	// Height share of each pane (JSplitComponent -> Double); the panes share the free height in
	// proportion to it.
	private Map weightMap = new HashMap();

	// Index of the divider being dragged (below the pane of that index), -1 when none.
	private int dragDividerIndex = -1;
	private int dragY;

	/**
	 * @param dividerSize the height in pixels of the divider between two panes.
	 */
	public JMultiSplitPane(int dividerSize) {
		this.dividerSize = dividerSize;
		setLayout(new MultiSplitLayout());

		MouseAdapter dividerMouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				// A press off any divider gives -1, so the drag that follows does nothing.
				dragDividerIndex = getDividerIndexAt(evt.getY());
				dragY = evt.getY();
			}

			public void mouseReleased(MouseEvent evt) {
				dragDividerIndex = -1;
			}

			public void mouseDragged(MouseEvent evt) {
				if (dragDividerIndex >= 0) {
					moveDivider(dragDividerIndex, evt.getY() - dragY);
					// dy is measured from the last event, so each step moves by the mouse's latest
					// motion; a refused step is dropped, not saved up.
					dragY = evt.getY();
				}
			}

			public void mouseMoved(MouseEvent evt) {
				// The resize cursor shows only over a divider.
				setCursor(getDividerIndexAt(evt.getY()) >= 0 ? Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR) : Cursor.getDefaultCursor());
			}
		};
		addMouseListener(dividerMouseListener);
		// One adapter takes both the button and the motion events.
		addMouseMotionListener(dividerMouseListener);
	}

	/**
	 * Adds the pane before the first pane of a higher priority and checks its toggle button. A
	 * pane already shown stays where it is.
	 */
	public void addSplitComponent(JSplitComponent splitComponent) {
		// A pane already shown keeps its place and its weight.
		if (splitComponent.getParent() == this) {
			return;
		}
		int index = 0;
		// <= puts the new pane after the panes of equal priority, so those keep the order they
		// were added in.
		while (index < getComponentCount()
				&& ((JSplitComponent) getComponent(index)).getPriority() <= splitComponent.getPriority()) {
			index++;
		}
		// The new pane gets the average share, so it takes an equal part of the height.
		double weight = 1;
		// E.g. weights 1 and 3 give the new pane 2, which is a third of the new total 6.
		if (getComponentCount() > 0) {
			weight = getTotalWeight() / getComponentCount();
		}
		// The weight is stored before add, so any layout during add already sees it.
		weightMap.put(splitComponent, new Double(weight));
		add(splitComponent, index);
		if (splitComponent.getToggleButton() != null) {
			splitComponent.getToggleButton().setSelected(true);
		}
		revalidate();
		repaint();
	}

	/**
	 * Removes the pane and unchecks its toggle button; the other panes share its height.
	 */
	public void removeComponent(JSplitComponent splitComponent) {
		if (splitComponent.getParent() != this) {
			return;
		}
		remove(splitComponent);
		// The other panes keep their weights, so they split the freed height in their old
		// proportions.
		weightMap.remove(splitComponent);
		if (splitComponent.getToggleButton() != null) {
			splitComponent.getToggleButton().setSelected(false);
		}
		revalidate();
		repaint();
	}

	private double getWeight(Component component) {
		Double weight = (Double) weightMap.get(component);
		// A pane without a stored weight counts as 1.
		return weight == null ? 1 : weight.doubleValue();
	}

	private double getTotalWeight() {
		double totalWeight = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			totalWeight += getWeight(getComponent(i));
		}
		return totalWeight;
	}

	/**
	 * The index of the divider under y, that is of the pane above it; -1 when y is on no divider.
	 */
	private int getDividerIndexAt(int y) {
		// Count minus one dividers; the last pane has none below it.
		for (int i = 0; i < getComponentCount() - 1; i++) {
			Component component = getComponent(i);
			int dividerTop = component.getY() + component.getHeight();
			// The divider takes the dividerSize pixels directly under the pane above it.
			if (y >= dividerTop && y < dividerTop + dividerSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the divider below the pane of the index by dy pixels, keeping both neighbours at
	 * least MIN_HEIGHT high.
	 */
	private void moveDivider(int index, int dy) {
		Component upper = getComponent(index);
		Component lower = getComponent(index + 1);
		int newUpperHeight = upper.getHeight() + dy;
		int newLowerHeight = lower.getHeight() - dy;
		// A step past the limit is refused whole, not clamped, so the divider stays where it was.
		if (newUpperHeight < MIN_HEIGHT || newLowerHeight < MIN_HEIGHT) {
			return;
		}
		// The two panes keep their summed share, split by their new heights.
		double pairWeight = getWeight(upper) + getWeight(lower);
		// At least 2 * MIN_HEIGHT, so the division is never by zero.
		int pairHeight = newUpperHeight + newLowerHeight;
		// E.g. weights 1 and 1, heights 100 and 100, dy 20: heights become 120 and 80, weights 1.2
		// and 0.8; the other panes keep their shares.
		weightMap.put(upper, new Double(pairWeight * newUpperHeight / pairHeight));
		weightMap.put(lower, new Double(pairWeight * newLowerHeight / pairHeight));
		revalidate();
		repaint();
	}

	/**
	 * Gives each pane the full width and its share of the height left by the dividers.
	 */
	private class MultiSplitLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			Insets insets = parent.getInsets();
			int width = 0, height = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Dimension size = parent.getComponent(i).getPreferredSize();
				width = Math.max(width, size.width);
				height += size.height;
			}
			if (parent.getComponentCount() > 1) {
				// One divider between each two neighbours.
				height += dividerSize * (parent.getComponentCount() - 1);
			}
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}

		public Dimension minimumLayoutSize(Container parent) {
			// A zero minimum lets the container shrink below the panes' preferred heights.
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent) {
			int count = parent.getComponentCount();
			if (count == 0) {
				return;
			}
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			// Negative when the container is smaller than its dividers; the heights below are then
			// clamped to 0.
			int freeHeight = parent.getHeight() - insets.top - insets.bottom - dividerSize * (count - 1);
			double totalWeight = getTotalWeight();

			int y = insets.top;
			for (int i = 0; i < count; i++) {
				Component component = parent.getComponent(i);
				// The last pane takes what is left, so rounding leaves no gap at the bottom.
				int height = (i == count - 1) ? parent.getHeight() - insets.bottom - y
						: (int) (freeHeight * getWeight(component) / totalWeight);
				// E.g. free height 301 with three weights of 1: 100, 100, and the last gets 101.
				component.setBounds(insets.left, y, width, Math.max(0, height));
				y += height + dividerSize;
			}
		}
	}
}
