/*
 * Builds a Swing panel for editing a chart's plot area: border line color and style, grid line
 * color and style, and background. populate copies values from a ChartStyle into the widgets, and
 * update writes the widget values back into a ChartStyle. Grid line values are read from or
 * written to the style only when it is a PlotableStyle. The constructor runs initComponents, so
 * every widget field is set before populate or update can run.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PlotableStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Plot区属性设置面板
 */
public class PlotAreaPane extends BasePane {

	private ColorSelectionPane borderLineColorSelectionPane;
	private LineComboBox borderLineStyleCombo;

	/**
	 * Grid line widgets; update writes them back only for a PlotableStyle, and populate fills them
	 * with defaults for any other style.
	 */
	private ColorSelectionPane plotLineColorSelectionPane;
	private LineComboBox plotGridLineStyleCombo;

	private BackgroundSelectPane backgroundSelectPane;

	public PlotAreaPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(new BorderLayout());

		// N 边框、网格线、背景
		JPanel northPane = createNorthPane();
		// Stacks the sections top to bottom in the order they are added: border, grid line, then
		// background.
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

		// N 边框
		JPanel borderPane = new JPanel();
		northPane.add(borderPane);
		borderPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), DesignInter.getLocText(
						"Border")));
		// One row of two equal cells, with color on the left and line style on the right; the grid
		// line section uses the same split.
		borderPane.setLayout(new GridLayout(1, 2));

		borderLineColorSelectionPane = new ColorSelectionPane(120);
		borderPane.add(createCenterFlowPane(DesignInter.getLocText("Color")
				+ ":", borderLineColorSelectionPane));

		borderLineStyleCombo = new LineComboBox(
				GUIConstants.StrikeLineStyleArray);
		borderPane.add(createCenterFlowPane(DesignInter.getLocText("Style")
				+ ":", borderLineStyleCombo));

		// N 绘图区网格线
		JPanel plotGridLinePane = new JPanel();
		northPane.add(plotGridLinePane);
		plotGridLinePane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), DesignInter
						.getLocText("ChartF-Grid_Line")));
		plotGridLinePane.setLayout(new GridLayout(1, 2));

		plotLineColorSelectionPane = new ColorSelectionPane(120);
		plotGridLinePane.add(createCenterFlowPane(DesignInter
				.getLocText("Color") + ":", plotLineColorSelectionPane));

		plotGridLineStyleCombo = new LineComboBox(
				GUIConstants.StrikeLineStyleArray);
		plotGridLinePane.add(createCenterFlowPane(DesignInter
				.getLocText("Style") + ":", plotGridLineStyleCombo));

		// N 背景
		backgroundSelectPane = new BackgroundSelectPane();
		northPane.add(backgroundSelectPane);

	}

	/**
	 * 创建水平居中FlowLayout的JPanel
	 * 
	 * @return 返回创建的JPanel
	 */
	private JPanel createCenterFlowPane(String name, JComponent comp) {
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));

		// A null or empty label adds no JLabel, so the panel holds only the component.
		if (name != null && name.length() > 0) {
			centerFlowPane.add(new JLabel(name));
		}
		centerFlowPane.add(comp);

		return centerFlowPane;
	}

	public void populate(ChartStyle chartStyle) {
		// A null chartStyle also fails this test and goes to the else branch, but it then fails at
		// the border lines below, so callers must pass a non-null style.
		if (chartStyle instanceof PlotableStyle) {
			PlotableStyle plotableStyle = (PlotableStyle) chartStyle;

			plotLineColorSelectionPane.setColor(plotableStyle
					.getPlotGridLineColor());
			plotGridLineStyleCombo.setSelectedLineStyle(plotableStyle
					.getPlotGridLineStyle());
		} else {
			// Resets the grid widgets so they do not keep values from an earlier populate when the
			// style has no grid line settings.
			plotLineColorSelectionPane.setColor(Color.black); 
			plotGridLineStyleCombo.setSelectedLineStyle(1);
		}

		// Border and background apply to every ChartStyle, whatever its subtype.
		borderLineColorSelectionPane.setColor(chartStyle
				.getPlotBorderLineColor());
		borderLineStyleCombo.setSelectedLineStyle(chartStyle
				.getPlotBorderLineStyle());

		backgroundSelectPane.populate(chartStyle.getPlotBackground());
	}

	public void update(ChartStyle chartStyle) {
		// For a style that is not a PlotableStyle, whatever the grid widgets hold is discarded.
		if (chartStyle instanceof PlotableStyle) {
			PlotableStyle plotableStyle = (PlotableStyle) chartStyle;
			plotableStyle.setPlotGridLineColor(plotLineColorSelectionPane
					.getColor());
			plotableStyle.setPlotGridLineStyle(plotGridLineStyleCombo
					.getSelectedLineStyle());
		}
		chartStyle.setPlotBorderLineColor(borderLineColorSelectionPane
				.getColor());
		chartStyle.setPlotBorderLineStyle(borderLineStyleCombo
				.getSelectedLineStyle());

		// The plot background is replaced by the object that backgroundSelectPane.update returns.
		chartStyle.setPlotBackground(backgroundSelectPane.update());
	}
}
