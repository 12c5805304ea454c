/*
 * Edits a chart legend through a visibility check box placed above three tabs for attributes, font
 * and background. populate copies a Legend into the controls tab by tab. update builds a new
 * Legend from the controls, so the legend passed to populate is never modified. AttributesPane
 * handles position, border color and style, and icon border color, and writes them into the Legend
 * that update creates.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.Legend;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class LegendPane extends BasePane {
	private JCheckBox isVisibleCheckBox;
	private JTabbedPane centerTabbedPane;

	private AttributesPane atrributesPane;
	/**
	 * The field shares its name with its type; in expression context such as FRFontPane.populate
	 * the name resolves to the field, while new FRFontPane() still names the class.
	 */
	private FRFontPane FRFontPane;
	private BackgroundPane backgroundPane;

	public LegendPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(new BorderLayout());

		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());

		JPanel visiblePane = new JPanel();
		defaultPane.add(visiblePane, BorderLayout.NORTH);
		visiblePane.setLayout(new FlowLayout(FlowLayout.LEFT));

		isVisibleCheckBox = new JCheckBox(DesignInter.getLocText("Visibility") + ".");
		visiblePane.add(isVisibleCheckBox);

		centerTabbedPane = new JTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);

		atrributesPane = new AttributesPane(this);
		FRFontPane = new FRFontPane();
		backgroundPane = new BackgroundPane();

		centerTabbedPane.addTab(DesignInter.getLocText("Attributes"), atrributesPane);
		centerTabbedPane.addTab(DesignInter.getLocText("FRFont"), FRFontPane);
		centerTabbedPane.addTab(DesignInter.getLocText("Background"), backgroundPane);
	}

	public void populate(Legend legend) {
		if (legend == null) {
			return;
		}

		isVisibleCheckBox.setSelected(legend.isVisible());
		atrributesPane.populate(legend);
		FRFontPane.populate(legend.getFRFont());
		backgroundPane.populate(legend.getBackground());
	}

	/**
	 * Always returns a fresh Legend, so any Legend property this pane does not edit comes from new
	 * Legend() and not from the legend given to populate.
	 */
	public Legend update() {
		Legend legend = new Legend();

		legend.setVisible(isVisibleCheckBox.isSelected());
		atrributesPane.update(legend);
		legend.setReportFont(FRFontPane.update());
		legend.setBackground(backgroundPane.update());

		return legend;
	}

	/**
	 * Enables or disables the whole tabbed pane to follow the visibility check box.
	 */
	ActionListener enableActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			GUIUtil.setEnabled(centerTabbedPane, isVisibleCheckBox.isSelected());
		}
	};

	/**
	 * Holds the legend position and border settings; populate reads them from a Legend, and update
	 * writes them into a Legend supplied by the caller.
	 */
	static class AttributesPane extends BasePane {
		private JRadioButton topRadioButton;
		private JRadioButton leftRadioButton;
		private JRadioButton bottomRadioButton;
		private JRadioButton rightRadioButton;

		private ColorSelectionPane colorSelectionPane;

		private LineComboBox lineCombo;
		private ColorSelectionPane iconBorderColorSelectionPane;

		private final LegendPane legendPane;

		public AttributesPane(LegendPane legendPane) {
			super();
			this.legendPane = legendPane;

			initComponents();
		}

		protected void initComponents() {
			this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(new BorderLayout());

			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			//position pane
			JPanel positionPane = new JPanel();
			northPane.add(positionPane);
			positionPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Position")));
			// The four radio buttons share one exclusive ButtonGroup, each centered in its own
			// grid cell. Right is selected by default, so a position is chosen even before
			// populate runs.
			positionPane.setLayout(new GridLayout(1, 4));

			topRadioButton = new JRadioButton(DesignInter.getLocText("Top"));
			leftRadioButton = new JRadioButton(DesignInter.getLocText("Left"));

			bottomRadioButton = new JRadioButton(DesignInter.getLocText("Bottom"));
			rightRadioButton = new JRadioButton(DesignInter.getLocText("Right"));

			ButtonGroup positionButtonGroup = new ButtonGroup();
			positionButtonGroup.add(topRadioButton);
			positionButtonGroup.add(leftRadioButton);
			positionButtonGroup.add(bottomRadioButton);
			positionButtonGroup.add(rightRadioButton);

			positionPane.add(createCenterFlowPane(topRadioButton));
			positionPane.add(createCenterFlowPane(leftRadioButton));
			positionPane.add(createCenterFlowPane(bottomRadioButton));
			positionPane.add(createCenterFlowPane(rightRadioButton));
			rightRadioButton.setSelected(true);

			//line pane
			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));

			colorSelectionPane = new ColorSelectionPane(80);
			linePane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", colorSelectionPane));

			lineCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
			linePane.add(createCenterFlowPane(DesignInter.getLocText("Style") + ":", lineCombo));

			//icon
			JPanel iconBorderPane = new JPanel();
			northPane.add(iconBorderPane);
			iconBorderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));

			iconBorderPane.add(new JLabel(DesignInter.getLocText("ChartF-Icon_Border_Color") + ":"));

			iconBorderColorSelectionPane = new ColorSelectionPane(80);
			iconBorderPane.add(iconBorderColorSelectionPane);
		}

		private JPanel createCenterFlowPane(JComponent comp) {
			return createCenterFlowPane(null, comp);
		}

		/**
		 * Wraps a component in a centered flow panel, adding a leading label only when name is
		 * non-null; the one-argument overload passes null to get an unlabeled cell.
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp) {
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));

			if (name != null) {
				centerFlowPane.add(new JLabel(name));
			}

			centerFlowPane.add(comp);
			return centerFlowPane;
		}

		public void populate(Legend legend) {
			if (legend == null) {
				return;
			}

			// Any position code other than 1 to 4 leaves the current selection unchanged: right by
			// default, or the choice left by the previous populate.
			int position = legend.getPosition();

			// 1 top, 2 left, 3 bottom, 4 right
			if (position == 1) {
				topRadioButton.setSelected(true);
			} else if (position == 2) {
				leftRadioButton.setSelected(true);
			} else if (position == 3) {
				bottomRadioButton.setSelected(true);
			} else if (position == 4) {
				rightRadioButton.setSelected(true);
			}

			colorSelectionPane.setColor(legend.getBorderColor());
			lineCombo.setSelectedLineStyle(legend.getBorderStyle());

			iconBorderColorSelectionPane.setColor(legend.getIconBorderColor());
		}

		/**
		 * Writes into the given legend instead of creating one, and a null legend is ignored. The
		 * group starts with right selected and the code here never clears it, so one setPosition
		 * branch always runs.
		 */
		public void update(Legend legend) {
			if (legend == null) {
				return;
			}

			if (topRadioButton.isSelected()) {
				legend.setPosition(1);
			} else if (leftRadioButton.isSelected()) {
				legend.setPosition(2);
			} else if (bottomRadioButton.isSelected()) {
				legend.setPosition(3);
			} else if (rightRadioButton.isSelected()) {
				legend.setPosition(4);
			}

			legend.setBorderColor(colorSelectionPane.getColor());
			legend.setBorderStyle(lineCombo.getSelectedLineStyle());

			legend.setIconBorderColor(iconBorderColorSelectionPane.getColor());
		}
	}
}
