/*
 * Edits a working copy of a chart: populate clones the given chart, selects its style in a combo
 * box and shows the matching style-specific pane, and update flushes that pane's edits and returns
 * the copy. Changing the combo box swaps the center pane through appplyBaseChartPane, which first
 * writes the outgoing pane's edits into the chart. It then enables the other-styles controls only
 * for the bar, line and area styles. The data-bind and other-styles buttons open modal dialogs
 * that write their result back into the shared chart field. populate must run before the style
 * combo box or the other-styles button is used, because those paths dereference chart.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartBindPainter;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.ChartBind;
import com.fr.design.data.ChartBindDialog;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ChartDefinePane extends BasePane {
	/**
	 * The working copy made by populate; the listeners and update act on it and never on the
	 * caller's chart.
	 */
	private Chart chart;
	private Report report;

	private StyleComboBox styleComboBox;
	private JPanel centerPane;

	/**
	 * The style pane currently shown in centerPane; it is null until the first
	 * appplyBaseChartPane, and update skips the flush while it is null.
	 */
	private BaseChartPane currentBaseChartPane;

	/**
	 * One lazily created pane per style, kept once built so that switching back to a style reuses
	 * the same instance instead of rebuilding it.
	 */
	private BarPane barPane;
	private LinePane linePane;
	private AreaPane areaPane;
	private PiePane piePane;
	private XYScatterPane xyScatterPane;
	private RadarPane radarPane;
	private StockPane stockPane;
	private TitleLegendOtherPane tlOtherPane;

	private JPanel otherStylesPane;

	/**
	 * Shared style instances in combo box order; being static, the same objects are offered by
	 * every ChartDefinePane.
	 */
	static ChartStyle[] StyleArray = {
			new BarChartStyle(), new LineChartStyle(), new AreaChartStyle(),
			new PieChartStyle(), new XYScatterChartStyle(),
			new RadarChartStyle(), new StockChartStyle()
	};

	public ChartDefinePane() {
		initComponents();
	}

	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
		this.setLayout(new BorderLayout());

		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());

		JPanel dataPane = new JPanel(new BorderLayout());
		defaultPane.add(dataPane, BorderLayout.NORTH);
		dataPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Data")));

		JPanel bindPanel = new JPanel(new BorderLayout());
		dataPane.add(bindPanel, BorderLayout.WEST);
		JButton bindDataButton = new JButton(DesignInter.getLocText("BindD-Bind_Data"));
		bindPanel.add(bindDataButton, BorderLayout.CENTER);

		bindDataButton.addActionListener(binddataActionListener);

		JPanel hotHyperlinkPanel = new JPanel(new BorderLayout());
		dataPane.add(hotHyperlinkPanel, BorderLayout.EAST);
		JButton hotHyperlink = new JButton(DesignInter.getLocText("HotM_Insert-Hyperlink"));
		hotHyperlinkPanel.add(hotHyperlink, BorderLayout.CENTER);

		hotHyperlink.addActionListener(hotHyperlinkActionListener);

		JPanel northAllPane = new JPanel();
		defaultPane.add(northAllPane, BorderLayout.CENTER);
		northAllPane.setLayout(new BorderLayout());
		northAllPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Style")));

		//Default Style
		JPanel northPane = new JPanel();
		northAllPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BorderLayout());

		JPanel defaultStylePane = new JPanel();
		northPane.add(defaultStylePane, BorderLayout.WEST);
		defaultStylePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		defaultStylePane.add(new JLabel(DesignInter.getLocText("ChartF-Default_Style") + ":"));

		styleComboBox = new StyleComboBox();
		defaultStylePane.add(styleComboBox);

		for (int i = 0; i < StyleArray.length; i++) {
			styleComboBox.addItem(StyleArray[i]);
		}

		// The item listener is attached only after the items are added, so filling the combo box
		// cannot call appplyBaseChartPane while chart is still null.
		styleComboBox.addItemListener(defaultStyleItemListener);

		//Other Styles
		otherStylesPane = new JPanel();
		northPane.add(otherStylesPane, BorderLayout.EAST);
		otherStylesPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

		otherStylesPane.add(new JLabel(DesignInter.getLocText("ChartF-Other_Styles") + ":"));

		JButton editButton = new JButton(DesignInter.getLocText("Edit"));
		editButton.setMnemonic('E');
		otherStylesPane.add(editButton);

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				OtherStylesDialog otherStylesDialog = OtherStylesDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
				otherStylesDialog.populate(chart.getChartDescriptor());
				otherStylesDialog.setVisible(true);
				int returnValue = otherStylesDialog.getReturnValue();

				// The edited descriptor replaces the chart's descriptor only when the dialog's
				// return value is 0; otherwise the chart is left unchanged.
				if (returnValue == 0) {
					chart.setChartDescriptor(otherStylesDialog.update());
				}
			}
		});

		centerPane = new JPanel();
		northAllPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout());

		tlOtherPane = new TitleLegendOtherPane();
		defaultPane.add(tlOtherPane, BorderLayout.SOUTH);

		// Sets the initial enabled state of the other-styles controls from whatever the combo box
		// holds once it has been filled.
		checkOtherStylesEnabled();
	}

	/**
	 * Opens the bind dialog on the chart's existing bind, or on a fresh ChartBind when the chart
	 * has none or is not a ChartBindPainter. The edited bind is stored only on return value 0 and
	 * only for a ChartBindPainter. The event argument is never read, which lets checkValid call
	 * this with null.
	 */
	ActionListener binddataActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			ChartBindDialog chartBindDialog = ChartBindDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));

			Bind bind = null;
			if (chart instanceof ChartBindPainter) {
				bind = ((ChartBindPainter) chart).getChartBind();
			}

			if (bind == null) {
				bind = new ChartBind();
			}

			chartBindDialog.populate(bind);
			chartBindDialog.setVisible(true);
			int returnValue = chartBindDialog.getReturnValue();

			if (returnValue == 0) {
				if (chart instanceof ChartBindPainter) {
					((ChartBindPainter) chart).setChartBind((ChartBind) chartBindDialog.update());
				}
			}
		}
	};

	ActionListener hotHyperlinkActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		}
	};

	/**
	 * Switches the visible style pane. The outgoing pane's update must run first, while it still
	 * holds the old style's edits, or those edits are lost. The new pane is chosen by instanceof,
	 * so a subclass of a listed style gets that style's pane. The pane is populated after the
	 * style is set, so it reads the new style.
	 */
	private void appplyBaseChartPane(ChartStyle chartStyle) {
		//首先更新原来所导致panel的内容，必须要放在remove之前
		if (currentBaseChartPane != null) {
			currentBaseChartPane.update();
		}
		chart.getChartDescriptor().setChartStyle(chartStyle);

		currentBaseChartPane = null;
		if (chartStyle instanceof BarChartStyle) {
			if (barPane == null) {
				barPane = new BarPane();
			}

			currentBaseChartPane = barPane;
		} else if (chartStyle instanceof LineChartStyle) {
			if (linePane == null) {
				linePane = new LinePane();
			}

			currentBaseChartPane = linePane;
		} else if (chartStyle instanceof AreaChartStyle) {
			if (areaPane == null) {
				areaPane = new AreaPane();
			}

			currentBaseChartPane = areaPane;
		} else if (chartStyle instanceof PieChartStyle) {
			if (piePane == null) {
				piePane = new PiePane();
			}

			currentBaseChartPane = piePane;
		} else if (chartStyle instanceof XYScatterChartStyle) {
			if (xyScatterPane == null) {
				xyScatterPane = new XYScatterPane();
			}

			currentBaseChartPane = xyScatterPane;
		} else if (chartStyle instanceof RadarChartStyle) {
			if (radarPane == null) {
				radarPane = new RadarPane();
			}

			currentBaseChartPane = radarPane;
		} else if (chartStyle instanceof StockChartStyle) {
			if (stockPane == null) {
				stockPane = new StockPane();
			}

			currentBaseChartPane = stockPane;
		}

		this.chart.getChartDescriptor().setChartStyle(chartStyle);
		currentBaseChartPane.populate(this.chart);

		// The container's contents are replaced and then revalidated and repainted, because Swing
		// does not lay out a visible container again on removeAll and add alone.
		centerPane.removeAll();
		centerPane.add(currentBaseChartPane);
		centerPane.revalidate();
		centerPane.repaint();
	}

	ItemListener defaultStyleItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			appplyBaseChartPane(styleComboBox.getSelectedStyle());
			checkOtherStylesEnabled();
		}
	};

	static Class barChartStyleClass = null;
	static Class lineChartStyleClass = null;
	static Class areaChartStyleClass = null;

	/**
	 * Unlike appplyBaseChartPane, this compares exact classes, so only BarChartStyle,
	 * LineChartStyle and AreaChartStyle themselves enable the other-styles controls, not their
	 * subclasses. The three Class objects are looked up by name once and cached in the static
	 * fields above.
	 */
	private void checkOtherStylesEnabled() {
		ChartStyle chartStyle = styleComboBox.getSelectedStyle();

		if (chartStyle.getClass().equals(barChartStyleClass == null ? (barChartStyleClass = classForName("com.fr.chart.style.BarChartStyle")) : barChartStyleClass) ||
		        chartStyle.getClass().equals(lineChartStyleClass == null ? (lineChartStyleClass = classForName("com.fr.chart.style.LineChartStyle")) : lineChartStyleClass) ||
		        chartStyle.getClass().equals(areaChartStyleClass == null ? (areaChartStyleClass = classForName("com.fr.chart.style.AreaChartStyle")) : areaChartStyleClass)) {
			GUIUtil.setEnabled(otherStylesPane, true);
		} else {
			GUIUtil.setEnabled(otherStylesPane, false);
		}
	}

	public void populate(Chart chart) {
		try {
			// Cloning keeps edits on a copy that reaches the caller only through update; if clone
			// throws, a blank ChartBindPainter is edited instead.
			this.chart = (Chart) chart.clone();
		} catch (Exception exp) {
			this.chart = new ChartBindPainter();
		}

		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle();

		// The combo box is set before appplyBaseChartPane so that the style it shows matches the
		// pane that is displayed.
		styleComboBox.setSelectedStyle(chartStyle);
		appplyBaseChartPane(chartStyle);

		tlOtherPane.populate(this.chart);
	}

	/**
	 * Flushes the visible style pane into the working chart and returns that same chart object, so
	 * repeated calls return one instance.
	 */
	public Chart update() {
		if (currentBaseChartPane != null) {
			currentBaseChartPane.update();
		}

		return chart;
	}

	/**
	 * Ensures the chart has a bind. When none is found, the user is told and the bind dialog is
	 * opened directly, and the bind is read again afterwards because the dialog may have set it.
	 * The exception is thrown only if there is still no bind, which includes every chart that is
	 * not a ChartBindPainter.
	 */
	public void checkValid() throws Exception {
		Bind bind = null;
		if (chart instanceof ChartBindPainter) {
			bind = ((ChartBindPainter) chart).getChartBind();
		}

		if (bind == null) {
			JOptionPane.showMessageDialog(this, "Need bind data to chart.");

			binddataActionListener.actionPerformed(null);
		}

		if (chart instanceof ChartBindPainter) {
			bind = ((ChartBindPainter) chart).getChartBind();
		}

		if (bind == null) {
			throw new Exception("Need bind data to chart.");
		}
	}

	/**
	 * Loads a class by name, turning a missing class into an error.
	 */
	static Class classForName(String className) {
		// Because NoClassDefFoundError is unchecked, callers can use this inside an expression
		// without a try block.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
