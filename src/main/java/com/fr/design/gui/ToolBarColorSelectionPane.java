package com.fr.design.gui;

import com.fr.dialog.locale.DialogInter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Toolbar color button: the icon with a bar of the current color under it, and a narrow arrow
 * button beside it. Pressing the icon applies the current color again; the arrow button chooses a
 * new color, which is applied at once. Applying tells the color change listeners.
 */
public class ToolBarColorSelectionPane extends JPanel {
	private static final int ArrowWidth = 12;

	private Color color = Color.black;
	private ToolBarButton colorButton;
	private ToolBarButton arrowButton;

	private EventListenerList colorChangeListenerList = new EventListenerList();

	/**
	 * @param width width of the icon button.
	 * @param height height of the buttons.
	 * @param icon the icon above the color bar.
	 */
	public ToolBarColorSelectionPane(int width, int height, Icon icon) {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);

		colorButton = new ToolBarButton(icon, width, height) {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// A null color draws no bar.
				if (ToolBarColorSelectionPane.this.color != null) {
					g.setColor(ToolBarColorSelectionPane.this.color);
					// A 3-pixel bar inset 4 pixels on each side, e.g. on a 24x22 button it covers
					// x 4 to 19, y 16 to 18.
					g.fillRect(4, getHeight() - 6, getWidth() - 8, 3);
				}
			}
		};
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Re-applies the current colour without opening the chooser.
				fireColorChanged();
			}
		});
		this.add(colorButton, BorderLayout.CENTER);

		arrowButton = new ToolBarButton(null, ArrowWidth, height) {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// A small down arrow in the middle.
				g.setColor(isEnabled() ? Color.black : Color.gray);
				// Four rows 7, 5, 3 and 1 pixels wide, each one pixel lower, make a downward
				// triangle centred in the button.
				int x = getWidth() / 2 - 3;
				int y = getHeight() / 2 - 1;
				for (int i = 0; i < 4; i++) {
					g.drawLine(x + i, y + i, x + 6 - i, y + i);
				}
			}
		};
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A null colour opens the chooser at white.
				Color newColor = JColorChooser.showDialog(ToolBarColorSelectionPane.this,
						DialogInter.getLocText("Color"), color == null ? Color.white : color);
				// Cancel returns null, and nothing changes.
				if (newColor != null) {
					setColor(newColor);
				}
			}
		});
		this.add(arrowButton, BorderLayout.EAST);
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Sets the color and applies it: the color change listeners are told.
	 */
	public void setColor(Color color) {
		this.color = color;
		colorButton.repaint();
		// Listeners are told on every call, even when the colour is unchanged.
		fireColorChanged();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Both buttons follow the pane's enabled state.
		colorButton.setEnabled(enabled);
		arrowButton.setEnabled(enabled);
	}

	public void addColorChangeListener(ChangeListener changeListener) {
		colorChangeListenerList.add(ChangeListener.class, changeListener);
	}

	private void fireColorChanged() {
		Object[] listeners = colorChangeListenerList.getListenerList();
		ChangeEvent evt = null;
		// Entries come in pairs (class, listener); walking back from the end tells the last added
		// listener first, all sharing one event made on demand.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				if (evt == null) {
					evt = new ChangeEvent(this);
				}
				((ChangeListener) listeners[i + 1]).stateChanged(evt);
			}
		}
	}
}
