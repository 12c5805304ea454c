package com.fr.design.gui2.core;

import com.fr.base.core.ExpManager;
import com.fr.cell.Grid;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * GUI helpers of the designer: icons, small layout panes and the compact SpringLayout grid.
 */
public class DesignUtils {
	// Icons already read, by resource path.
	private static Map iconMap = new HashMap();

	/**
	 * Reads the image at the resource path once and returns it as an icon; the same icon is
	 * returned for later calls with the same path. Null when there is no such image.
	 */
	public static Icon getIcon(String iconPath) {
		Icon icon = (Icon) iconMap.get(iconPath);
		if (icon == null) {
			Image image = Utils.readImage(iconPath);
			// A missing image is not put in the map, so each later call with that path reads it
			// again.
			if (image == null) {
				return null;
			}
			icon = new ImageIcon(image);
			iconMap.put(iconPath, icon);
		}
		return icon;
	}

	/**
	 * A pane holding only the component, placed by a FlowLayout with the given alignment
	 * (FlowLayout.LEFT, CENTER or RIGHT) and no gaps, so the component keeps its preferred size.
	 */
	public static JPanel createFlowLayoutPane(JComponent component, int align) {
		JPanel flowPane = new JPanel(new FlowLayout(align, 0, 0));
		flowPane.add(component);
		return flowPane;
	}

	/**
	 * A pane holding a label and the combo box after it, with the given FlowLayout alignment.
	 */
	public static JPanel createFlowLayoutPane(JLabel label, JComboBox comboBox, int align) {
		// 4 pixels between label and combo box, none above or below.
		JPanel flowPane = new JPanel(new FlowLayout(align, 4, 0));
		flowPane.add(label);
		flowPane.add(comboBox);
		return flowPane;
	}

	/**
	 * Starts editing the cell with the editor of the given value class. The grid picks its editor
	 * by the class of the cell value, so a cell whose value is not of that class first gets a new
	 * instance of it.
	 */
	public static void gridStartCellEditingAt(Grid grid, int column, int row, Class valueClass) {
		Report report = grid.getReportPane().getReport();
		Object value = report.getCellValue(column, row);
		if (valueClass != null && !valueClass.isInstance(value)) {
			try {
				// The cell's old value is replaced before editing starts, so it is gone even if
				// the edit is then cancelled.
				report.setCellValue(column, row, valueClass.newInstance());
			} catch (Exception exp) {
				// A class without a public no-argument constructor is edited with the cell's own
				// editor.
				ExpManager.printStackTrace(exp);
			}
		}
		// Runs also when the new value could not be made; the cell then keeps its old value.
		grid.startCellEditingAt(column, row);
	}

	/**
	 * Lays out the first rows * cols children of a SpringLayout parent as a grid, filled row by
	 * row. Each column is as wide as its widest child and each row as high as its highest child,
	 * so the grid is compact; the parent's size follows the grid.
	 *
	 * @param parent a container whose layout is a SpringLayout.
	 * @param rows number of rows.
	 * @param cols number of columns.
	 * @param initialX left edge of the grid.
	 * @param initialY top edge of the grid.
	 * @param xPad space between columns, and right of the grid.
	 * @param yPad space between rows, and below the grid.
	 */
	public static void makeCompactGrid(JPanel parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// Throws ClassCastException when the parent's layout is not a SpringLayout.
		SpringLayout layout = (SpringLayout) parent.getLayout();

		// Each column starts after the previous one and is as wide as its widest cell.
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// Every cell of the column gets this same width spring, so they all widen
				// together.
				width = Spring.max(width, getCellConstraints(parent, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = getCellConstraints(parent, r, c, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// E.g. initialX 5, xPad 5 and column widths 60 and 40 put the columns at 5 and 70, and
			// x ends at 115.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		// Each row starts below the previous one and is as high as its highest cell.
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, getCellConstraints(parent, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = getCellConstraints(parent, r, c, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		// The bottom and right edges include the last yPad and xPad, which become the margin below
		// and right of the grid.
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	private static SpringLayout.Constraints getCellConstraints(JPanel parent, int row, int col, int cols) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		// Children are taken row by row; fewer than rows * cols children makes getComponent throw
		// ArrayIndexOutOfBoundsException.
		Component component = parent.getComponent(row * cols + col);
		return layout.getConstraints(component);
	}
}
