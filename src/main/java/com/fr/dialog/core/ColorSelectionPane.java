/*
 * Shows one colour as a swatch painted inside a button. The user changes it through a Swing colour
 * chooser or, when clearing is allowed, resets it to null with a second button. Every change,
 * whether from either button or from code, goes through setColor, which repaints the swatch and
 * then notifies the registered change listeners in the same call.
 */
package com.fr.dialog.core;

import com.fr.dialog.locale.DialogInter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 颜色选择面板。
 * <p>
 * A swatch of the current colour; clicking it opens a colour chooser. When the colour may be
 * null, a button beside the swatch clears it. Listeners are told whenever the colour changes.
 */
public class ColorSelectionPane extends JPanel {

	private Color color = Color.black;
	private boolean canBeNull = false;

	private JButton colorButton;
	private JButton noneButton;

	private EventListenerList colorChangeListenerList = new EventListenerList();

	/**
	 * @param width preferred width of the swatch
	 */
	public ColorSelectionPane(int width) {
		setLayout(new BorderLayout(2, 0));

		colorButton = new JButton() {

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Dimension size = getSize();
				if (ColorSelectionPane.this.color != null) {
					g.setColor(ColorSelectionPane.this.color);
					// The fill sits 4 pixels inside the button edge. The outline uses the width
					// minus 9 because drawRect covers one pixel more than its width, so on an
					// 80-wide button both fill and outline span x 4 to 75. A null colour leaves
					// only the grey outline.
					g.fillRect(4, 4, size.width - 8, size.height - 8);
				}
				g.setColor(Color.gray);
				g.drawRect(4, 4, size.width - 9, size.height - 9);
			}
		};
		colorButton.setPreferredSize(new Dimension(width, 20));
		add(colorButton, BorderLayout.CENTER);
		colorButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// The chooser opens on white when no colour is set. It returns null on cancel,
				// which leaves the colour unchanged.
				Color newColor = JColorChooser.showDialog(ColorSelectionPane.this,
						DialogInter.getLocText("Color"), color == null ? Color.white : color);
				if (newColor != null) {
					setColor(newColor);
				}
			}
		});

		noneButton = new JButton(DialogInter.getLocText("None"));
		noneButton.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		noneButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				setColor(null);
			}
		});
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		colorButton.repaint();
		// Listeners are notified on every call, even when the new colour equals the old one.
		fireColorChanged();
	}

	/**
	 * Whether the user may clear the colour.
	 */
	public void setCanBeNull(boolean canBeNull) {
		this.canBeNull = canBeNull;
		if (canBeNull) {
			add(noneButton, BorderLayout.EAST);
		} else {
			remove(noneButton);
		}
		revalidate();
	}

	public void addColorChangeListener(ChangeListener changeListener) {
		colorChangeListenerList.add(ChangeListener.class, changeListener);
	}

	private void fireColorChanged() {
		Object[] listeners = colorChangeListenerList.getListenerList();
		ChangeEvent evt = null;
		// The listener array holds class and listener in pairs, so it is walked two at a time from
		// the end. One event is created on first use and shared by all listeners.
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
