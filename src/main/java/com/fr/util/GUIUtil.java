package com.fr.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Utilities of the Swing user interface: window placement, popup menus, panels and trees.
 */
public class GUIUtil {
	/**
	 * A Color cannot change, so every caller shares this one instance.
	 */
	private static final Color TITLE_LINE_BORDER_COLOR = new Color(165, 172, 178);

	/**
	 * The color of the line of the titled borders of the dialogs.
	 */
	public static Color getTitleLineBorderColor() {
		return TITLE_LINE_BORDER_COLOR;
	}

	/**
	 * Put the window in the center of the screen.
	 */
	public static void setWindowCenter(Window win) {
		Rectangle screenBounds = getUsableScreenBounds(win);
		Dimension winSize = win.getSize();
		// No clamping here. A window larger than the screen gets a negative offset; for example, a
		// 1280 x 1024 screen with an 800 x 600 window gives (240, 212).
		win.setLocation(screenBounds.x + (screenBounds.width - winSize.width) / 2,
				screenBounds.y + (screenBounds.height - winSize.height) / 2);
	}

	/**
	 * Put the window in the center of its owner window, or of the screen when the owner is null
	 * or not showing. The window is kept on the screen.
	 */
	public static void setWindowCenter(Window owner, Window win) {
		if (owner == null || !owner.isShowing()) {
			setWindowCenter(win);
			return;
		}

		// The bounds come from the screen of win, not of the owner. On several screens, win is
		// kept on its own screen.
		Rectangle screenBounds = getUsableScreenBounds(win);
		Rectangle ownerBounds = owner.getBounds();
		Dimension winSize = win.getSize();
		int x = ownerBounds.x + (ownerBounds.width - winSize.width) / 2;
		int y = ownerBounds.y + (ownerBounds.height - winSize.height) / 2;
		// min runs before max, so a window larger than the usable area is pinned to its top left.
		// For example, a screen from 0 to 1280 with a 1400 wide window gives x = max(0, min(x,
		// -120)) = 0.
		x = Math.max(screenBounds.x, Math.min(x, screenBounds.x + screenBounds.width - winSize.width));
		y = Math.max(screenBounds.y, Math.min(y, screenBounds.y + screenBounds.height - winSize.height));
		win.setLocation(x, y);
	}

	/**
	 * Make the frame cover the screen, leaving out the task bars.
	 */
	public static void setWindowFullScreen(JFrame frame) {
		frame.setBounds(getUsableScreenBounds(frame));
	}

	/**
	 * Show the popup menu at (x, y) of the invoker, moved so that the whole menu is on the
	 * screen.
	 */
	public static void showPopupMenu(JPopupMenu popupMenu, JComponent invoker, int x, int y) {
		Dimension popupSize = popupMenu.getPreferredSize();
		Point location = new Point(x, y);
		// The screen point is only used for the checks. x and y stay in invoker coordinates for
		// show.
		SwingUtilities.convertPointToScreen(location, invoker);

		// getWindowAncestor gives null for an invoker outside any window. The whole default screen
		// is then used.
		Rectangle screenBounds = getUsableScreenBounds(SwingUtilities.getWindowAncestor(invoker));
		if (location.x + popupSize.width > screenBounds.x + screenBounds.width) {
			// Moves left by the overflow. For example, a right edge of 1280, location.x 1200 and
			// width 150 shift x by 70. Only the right and bottom edges are checked.
			x -= location.x + popupSize.width - (screenBounds.x + screenBounds.width);
		}
		if (location.y + popupSize.height > screenBounds.y + screenBounds.height) {
			y -= location.y + popupSize.height - (screenBounds.y + screenBounds.height);
		}
		popupMenu.show(invoker, x, y);
	}

	/**
	 * Enable or disable the component and every component inside it.
	 */
	public static void setEnabled(JComponent component, boolean enabled) {
		setComponentEnabled(component, enabled);
	}

	/**
	 * Takes Component because children may be plain AWT components. Each Container is walked down
	 * to its leaves.
	 */
	private static void setComponentEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof Container) {
			Component[] children = ((Container)component).getComponents();
			for (int i = 0; i < children.length; i++) {
				setComponentEnabled(children[i], enabled);
			}
		}
	}

	/**
	 * A panel with a FlowLayout of the given alignment, holding the component.
	 *
	 * @param alignment FlowLayout.LEFT, CENTER or RIGHT.
	 */
	public static JPanel createFlowPane(JComponent component, int alignment) {
		JPanel flowPane = new JPanel(new FlowLayout(alignment));
		flowPane.add(component);
		return flowPane;
	}

	/**
	 * A panel with a BorderLayout holding the panel at the given place, for example
	 * BorderLayout.NORTH, so that it keeps its preferred size there.
	 */
	public static Component createBorderPane(JPanel panel, String borderLayoutConstraint) {
		// The panel is returned typed as Component.
		JPanel borderPane = new JPanel(new BorderLayout());
		borderPane.add(panel, borderLayoutConstraint);
		return borderPane;
	}

	/**
	 * The path from the root of the tree to the node.
	 */
	public static TreePath getTreePath(DefaultMutableTreeNode treeNode) {
		// getPath lists the nodes from the root down to this node.
		return new TreePath(treeNode.getPath());
	}

	/**
	 * The bounds of the screen of the window, or of the default screen, without the insets of
	 * the task bars.
	 */
	private static Rectangle getUsableScreenBounds(Window window) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// With no window or configuration, the full default screen is used and no task bar insets
		// are taken off.
		GraphicsConfiguration graphicsConfiguration = window == null ? null : window.getGraphicsConfiguration();
		if (graphicsConfiguration == null) {
			Dimension screenSize = toolkit.getScreenSize();
			return new Rectangle(0, 0, screenSize.width, screenSize.height);
		}

		Rectangle bounds = graphicsConfiguration.getBounds();
		// For example, a 1920 x 1080 screen with a 40 high task bar at the bottom gives 1920 x
		// 1040.
		Insets insets = toolkit.getScreenInsets(graphicsConfiguration);
		return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
				bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
	}
}
