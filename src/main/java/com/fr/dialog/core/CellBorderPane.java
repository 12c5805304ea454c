/*
 * Edits six border lines of a cell block: the four outer sides plus one inner vertical and one
 * inner horizontal line. They are held in parallel styles and colors arrays indexed by the side
 * constants. populate copies a CellBorderStyle into the arrays and sets the chosen line style and
 * colour. The buttons edit the arrays, the preview repaints from them, and update builds a new
 * CellBorderStyle from them. The line combo and colour pane only choose what the buttons apply,
 * and update does not read them. Style 0 means no line throughout.
 */
package com.fr.dialog.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.GUIConstants;
import com.fr.dialog.locale.DialogInter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 边框面板.
 * <p>
 * Edits a CellBorderStyle: a line style and colour are chosen on the right, and the side buttons
 * (or None, Outline, Inside) put that line on a side or take it off again. The inner lines can only
 * be set when the block is more than one cell. A side of style 15 has mixed borders and is drawn
 * grey in the preview.
 */
public class CellBorderPane extends JPanel {

	/**
	 * Indices into styles and colors. This order must match populate, update and the preview.
	 */
	private static final int TOP = 0;
	private static final int LEFT = 1;
	private static final int BOTTOM = 2;
	private static final int RIGHT = 3;
	private static final int VERTICAL = 4;
	private static final int HORIZONTAL = 5;

	/**
	 * All six sides start at 0, no line, in black until populate runs.
	 */
	private int[] styles = new int[6];
	private Color[] colors = {Color.black, Color.black, Color.black, Color.black, Color.black, Color.black};

	/**
	 * False until populate sets it, so the inner buttons start disabled and the preview draws no
	 * inner lines.
	 */
	private boolean insideModel = false;

	private LineComboBox lineComboBox;
	private ColorSelectionPane colorSelectionPane;
	private JButton insideButton;
	private JButton verticalButton;
	private JButton horizontalButton;
	private BorderPreviewPane previewPane;

	public CellBorderPane() {
		setLayout(new BorderLayout(6, 0));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// 预置
		JPanel presetPane = new JPanel(new GridLayout(3, 1, 0, 4));
		JPanel presetOwnerPane = new JPanel(new BorderLayout());
		presetOwnerPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("Border-Preset")));
		presetOwnerPane.add(presetPane, BorderLayout.NORTH);
		add(presetOwnerPane, BorderLayout.WEST);

		JButton noneButton = new JButton(DialogInter.getLocText("None"));
		presetPane.add(noneButton);
		noneButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Clears all six lines, including the inner ones, even while the inner buttons are
				// disabled.
				for (int i = 0; i < styles.length; i++) {
					styles[i] = 0;
					colors[i] = Color.black;
				}
				previewPane.repaint();
			}
		});

		JButton outlineButton = new JButton(DialogInter.getLocText("Border-Outline"));
		presetPane.add(outlineButton);
		outlineButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Sets the chosen line on the four outer sides without toggling, so pressing the
				// button twice keeps the lines.
				setSides(new int[]{TOP, LEFT, BOTTOM, RIGHT});
			}
		});

		insideButton = new JButton(DialogInter.getLocText("Border-Inside"));
		presetPane.add(insideButton);
		insideButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Reachable only when insideModel is true, since the button is disabled otherwise.
				setSides(new int[]{VERTICAL, HORIZONTAL});
			}
		});

		// 预览和各边按钮
		JPanel borderPane = new JPanel(new BorderLayout(4, 4));
		borderPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("Border")));
		add(borderPane, BorderLayout.CENTER);

		previewPane = new BorderPreviewPane();
		borderPane.add(previewPane, BorderLayout.CENTER);

		JPanel sideButtonPane = new JPanel(new GridLayout(2, 3, 2, 2));
		borderPane.add(sideButtonPane, BorderLayout.SOUTH);
		sideButtonPane.add(createSideButton("Border-Top", TOP));
		sideButtonPane.add(createSideButton("Border-Left", LEFT));
		verticalButton = createSideButton("Border-Vertical", VERTICAL);
		sideButtonPane.add(verticalButton);
		sideButtonPane.add(createSideButton("Border-Bottom", BOTTOM));
		sideButtonPane.add(createSideButton("Border-Right", RIGHT));
		horizontalButton = createSideButton("Border-Horizontal", HORIZONTAL);
		sideButtonPane.add(horizontalButton);

		// 线型和颜色
		JPanel linePane = new JPanel(new GridLayout(4, 1, 0, 2));
		JPanel lineOwnerPane = new JPanel(new BorderLayout());
		lineOwnerPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText("Line")));
		lineOwnerPane.add(linePane, BorderLayout.NORTH);
		add(lineOwnerPane, BorderLayout.EAST);

		linePane.add(new JLabel(DialogInter.getLocText("Style") + ":"));
		lineComboBox = new LineComboBox(GUIConstants.BorderlineStyleArray);
		linePane.add(lineComboBox);
		linePane.add(new JLabel(DialogInter.getLocText("Color") + ":"));
		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		colorSelectionPane = new ColorSelectionPane(60);
		colorPane.add(colorSelectionPane);
		linePane.add(colorPane);

		checkInsideEnabled();
	}

	/**
	 * side is final so each listener keeps its own constant.
	 */
	private JButton createSideButton(String key, final int side) {
		JButton button = new JButton(DialogInter.getLocText(key));
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				toggleSide(side);
			}
		});
		return button;
	}

	/**
	 * A side that already has the chosen line loses it; any other side gets it.
	 */
	private void toggleSide(int side) {
		// A side counts as already having the line only when both style and colour match. For
		// example, with style 2 and red chosen, a red style-2 top side is cleared, while a black
		// style-2 top side turns red.
		int style = lineComboBox.getSelectedLineStyle();
		Color color = colorSelectionPane.getColor();
		if (styles[side] == style && ComparatorUtils.equals(colors[side], color)) {
			// A cleared side goes back to the same state as after the None preset: style 0 in
			// black.
			styles[side] = 0;
			colors[side] = Color.black;
		} else {
			styles[side] = style;
			colors[side] = color;
		}
		previewPane.repaint();
	}

	private void setSides(int[] sides) {
		for (int i = 0; i < sides.length; i++) {
			styles[sides[i]] = lineComboBox.getSelectedLineStyle();
			colors[sides[i]] = colorSelectionPane.getColor();
		}
		previewPane.repaint();
	}

	private void checkInsideEnabled() {
		// The Inside preset and the two inner side buttons follow the same flag.
		insideButton.setEnabled(insideModel);
		verticalButton.setEnabled(insideModel);
		horizontalButton.setEnabled(insideModel);
	}

	/**
	 * @param insideModel  whether the block has inner lines
	 * @param currentStyle the line style chosen at first
	 * @param currentColor the line colour chosen at first
	 */
	public void populate(CellBorderStyle cellBorderStyle, Boolean insideModel, Integer currentStyle, Color currentColor) {
		// Overwrites all six sides, so nothing from an earlier populate remains.
		styles[TOP] = cellBorderStyle.getTopStyle();
		colors[TOP] = cellBorderStyle.getTopColor();
		styles[LEFT] = cellBorderStyle.getLeftStyle();
		colors[LEFT] = cellBorderStyle.getLeftColor();
		styles[BOTTOM] = cellBorderStyle.getBottomStyle();
		colors[BOTTOM] = cellBorderStyle.getBottomColor();
		styles[RIGHT] = cellBorderStyle.getRightStyle();
		colors[RIGHT] = cellBorderStyle.getRightColor();
		styles[VERTICAL] = cellBorderStyle.getVerticalStyle();
		colors[VERTICAL] = cellBorderStyle.getVerticalColor();
		styles[HORIZONTAL] = cellBorderStyle.getHorizontalStyle();
		colors[HORIZONTAL] = cellBorderStyle.getHorizontalColor();

		// insideModel here and currentStyle below are unboxed, so both must be non-null.
		this.insideModel = insideModel.booleanValue();
		checkInsideEnabled();

		// Sets only the chosen line. No side changes until a button is pressed.
		lineComboBox.setSelectedLineStyle(currentStyle.intValue());
		colorSelectionPane.setColor(currentColor);
		previewPane.repaint();
	}

	public CellBorderStyle update() {
		// A new object on every call, built from the current arrays.
		CellBorderStyle cellBorderStyle = new CellBorderStyle();
		cellBorderStyle.setTopStyle(styles[TOP]);
		cellBorderStyle.setTopColor(colors[TOP]);
		cellBorderStyle.setLeftStyle(styles[LEFT]);
		cellBorderStyle.setLeftColor(colors[LEFT]);
		cellBorderStyle.setBottomStyle(styles[BOTTOM]);
		cellBorderStyle.setBottomColor(colors[BOTTOM]);
		cellBorderStyle.setRightStyle(styles[RIGHT]);
		cellBorderStyle.setRightColor(colors[RIGHT]);
		// The inner lines are written even when insideModel is false, carrying whatever populate
		// or None left there.
		cellBorderStyle.setVerticalStyle(styles[VERTICAL]);
		cellBorderStyle.setVerticalColor(colors[VERTICAL]);
		cellBorderStyle.setHorizontalStyle(styles[HORIZONTAL]);
		cellBorderStyle.setHorizontalColor(colors[HORIZONTAL]);
		return cellBorderStyle;
	}

	/**
	 * Draws the block as a rectangle, split in four when it has inner lines.
	 */
	class BorderPreviewPane extends JComponent {

		BorderPreviewPane() {
			setPreferredSize(new Dimension(140, 100));
		}

		protected void paintComponent(Graphics g) {
			Dimension size = getSize();
			g.setColor(Color.white);
			g.fillRect(0, 0, size.width, size.height);

			// A 10-pixel inset on each side. At the preferred 140 by 100, the block runs from (10,
			// 10) to (130, 90), with its middle at (70, 50).
			double x1 = 10;
			double y1 = 10;
			double x2 = size.getWidth() - 10;
			double y2 = size.getHeight() - 10;
			double xm = (x1 + x2) / 2;
			double ym = (y1 + y2) / 2;

			// Light marks show where each line would go.
			g.setColor(Color.lightGray);
			GraphHelper.drawRect(g, x1, y1, x2 - x1, y2 - y1);

			// Drawn over the grey outline, so a side without a line still shows as a light mark.
			paintSide(g, TOP, x1, y1, x2, y1);
			paintSide(g, LEFT, x1, y1, x1, y2);
			paintSide(g, BOTTOM, x1, y2, x2, y2);
			paintSide(g, RIGHT, x2, y1, x2, y2);
			// Inner lines are drawn through the middle of the rectangle, and only for a block that
			// has inner lines.
			if (insideModel) {
				paintSide(g, VERTICAL, xm, y1, xm, y2);
				paintSide(g, HORIZONTAL, x1, ym, x2, ym);
			}
		}

		private void paintSide(Graphics g, int side, double x1, double y1, double x2, double y2) {
			// Style 0 draws nothing, leaving the grey mark visible.
			if (styles[side] == 0) {
				return;
			}
			// Style 15 is drawn in grey with line style 1, whatever colour the side holds.
			if (styles[side] == 15) {
				g.setColor(Color.gray);
				GraphHelper.drawLine(g, x1, y1, x2, y2, 1);
				return;
			}
			g.setColor(colors[side] == null ? Color.black : colors[side]);
			// The side's style code goes straight to GraphHelper as the line style. A null colour
			// draws black.
			GraphHelper.drawLine(g, x1, y1, x2, y2, styles[side]);
		}
	}
}
