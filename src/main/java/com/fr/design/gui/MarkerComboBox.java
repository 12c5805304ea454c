package com.fr.design.gui;

import com.fr.chart.style.marker.Marker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of chart markers, each item drawn as its marker.
 */
public class MarkerComboBox extends JComboBox {

	/**
	 * @param markers the markers to choose from.
	 */
	public MarkerComboBox(Marker[] markers) {
		super(markers);
		this.setRenderer(new MarkerCellRenderer());
	}

	/**
	 * The selected marker, null when none is selected.
	 */
	public Marker getSelectedMarkder() {
		// The cast holds while the box holds only the Marker items it was built with.
		return (Marker) this.getSelectedItem();
	}

	/**
	 * Selects the item equal to the marker; markers of one class are equal.
	 */
	public void setSelectedMarker(Marker marker) {
		this.setSelectedItem(marker);
	}

	private static class MarkerCellRenderer extends DefaultListCellRenderer {
		private Marker marker = null;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// A blank text hides the marker's toString; the marker is drawn in paint instead.
			super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
			// One renderer serves every row, so this holds the marker of the row being painted; a
			// null value, as with no selection, paints none.
			this.marker = (Marker) value;
			return this;
		}

		public Dimension getPreferredSize() {
			// Every row gets the same fixed size, whatever the font.
			return new Dimension(36, 16);
		}

		public void paint(Graphics g) {
			super.paint(g);
			if (marker != null) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setColor(Color.black);
				// Drawn centred in the cell.
				marker.paint(g2d, getWidth() / 2.0, getHeight() / 2.0, 5d);
			}
		}
	}
}
