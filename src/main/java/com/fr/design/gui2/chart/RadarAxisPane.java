/*
 * Tabbed panel for editing one radar chart Axis. It has an Attribute tab for axis line color and
 * tick mark type, a Label tab, and a Format tab for the label format. populate and update pass the
 * same Axis to each tab in the same order, and both return at once on a null axis. The nested
 * AttributesPane maps four mutually exclusive radio buttons to tick mark type codes 0 to 3 and
 * back.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * 雷达图坐标轴设置面板
 * 
 */
public class RadarAxisPane extends BasePane {

	private AttributesPane attributesPane;
	private AxisLabelPane axisLabelPane;
	private FormatPane formatPane;

	public RadarAxisPane() {
		initComponents();
	}

	/**
	 * 初始化界面
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout());

		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(new BorderLayout());
		JTabbedPane centerTabbedPane = new JTabbedPane();
		defaultPane.add(centerTabbedPane);
		// Places the tabs down the left edge instead of across the top.
		centerTabbedPane.setTabPlacement(JTabbedPane.LEFT);

		attributesPane = new AttributesPane(this);
		centerTabbedPane.addTab(DesignInter.getLocText("Attribute"),
				attributesPane);

		axisLabelPane = new AxisLabelPane();
		centerTabbedPane.addTab(DesignInter.getLocText("Label"), axisLabelPane);

		formatPane = new FormatPane();
		centerTabbedPane.addTab(DesignInter.getLocText("Format"), formatPane);
	}

	/**
	 * 初始化界面
	 * 
	 * @param axis
	 *            坐标轴
	 */
	public void populate(Axis axis) {
		// With a null axis the widgets keep whatever they showed before.
		if (axis == null) {
			return;
		}

		attributesPane.populate(axis);

		axisLabelPane.populate(axis);

		formatPane.populate(axis.getLabelFormat());
	}

	public void update(Axis axis) {
		if (axis == null) {
			return;
		}
		attributesPane.update(axis);
		axisLabelPane.update(axis);
		// The axis label format is replaced by the object that formatPane.update returns.
		axis.setLabelFormat(formatPane.update());
	}

	/**
	 * 坐标轴属性面板
	 */
	static class AttributesPane extends BasePane {

		private ColorSelectionPane axisLineColorColorSelectionPane;

		private JRadioButton noneRadioButton;
		private JRadioButton outsideRadioButton;
		private JRadioButton insideRadioButton;
		private JRadioButton crossRadioButton;

		private final RadarAxisPane radarAxisPane;

		public AttributesPane(RadarAxisPane radarAxisPane) {
			this.radarAxisPane = radarAxisPane;
			initComponents();
		}

		/**
		 * 初始化面板
		 */
		protected void initComponents() {
			this.setLayout(new BorderLayout());

			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			JPanel axisLinePane = new JPanel();
			northPane.add(axisLinePane);
			axisLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createEtchedBorder(), DesignInter.getLocText("Border")));
			axisLinePane.setLayout(new GridLayout(1, 2));

			axisLineColorColorSelectionPane = new ColorSelectionPane(120);
			axisLinePane.add(createCenterFlowPane(DesignInter
					.getLocText("Color")
					+ ":", axisLineColorColorSelectionPane));

			JPanel tickMarkerTypePane = new JPanel();
			northPane.add(tickMarkerTypePane);
			tickMarkerTypePane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), DesignInter
							.getLocText("ChartF-Tick_Marker_Type")));
			// One row of four equal cells, one for each tick mark radio button.
			tickMarkerTypePane.setLayout(new GridLayout(1, 4));

			noneRadioButton = new JRadioButton(DesignInter.getLocText("None"));
			outsideRadioButton = new JRadioButton(DesignInter
					.getLocText("ChartF-Outside"));
			insideRadioButton = new JRadioButton(DesignInter
					.getLocText("ChartF-Inside"));
			crossRadioButton = new JRadioButton(DesignInter
					.getLocText("ChartF-Cross"));

			// The group lets only one button be selected at a time, so the if-chain in update
			// matches at most one branch.
			ButtonGroup tickMarkerTypeButtonGroup = new ButtonGroup();
			tickMarkerTypeButtonGroup.add(noneRadioButton);
			tickMarkerTypeButtonGroup.add(outsideRadioButton);
			tickMarkerTypeButtonGroup.add(insideRadioButton);
			tickMarkerTypeButtonGroup.add(crossRadioButton);
			// Inside is the default; it stays selected when populate reads a code other than 0 to
			// 3.
			insideRadioButton.setSelected(true);

			tickMarkerTypePane.add(noneRadioButton);
			tickMarkerTypePane.add(outsideRadioButton);
			tickMarkerTypePane.add(insideRadioButton);
			tickMarkerTypePane.add(crossRadioButton);
		}

		/**
		 * 创建水平居中FlowLayout的JPanel
		 * 
		 * @return 返回创建的JPanel
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp) {
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));

			if (name != null && name.length() > 0) {
				centerFlowPane.add(new JLabel(name));
			}
			centerFlowPane.add(comp);

			return centerFlowPane;
		}

		/**
		 * 初始化界面
		 * 
		 * @param axis
		 *            坐标轴
		 */
		public void populate(Axis axis) {
			if (axis == null) {
				return;
			}

			axisLineColorColorSelectionPane.setColor(axis.getAxisLineColor());

			// 刻度类型: 0 无, 1 内部, 2 外部, 3 交叉
			int tickMarkType = axis.getTickMarkType();
			// The button order does not follow the codes. For example, tickMarkType 2 selects the
			// outside button and 1 selects the inside button. Any other value leaves the current
			// selection as it is.
			if (tickMarkType == 0) {
				noneRadioButton.setSelected(true);
			} else if (tickMarkType == 2) {
				outsideRadioButton.setSelected(true);
			} else if (tickMarkType == 1) {
				insideRadioButton.setSelected(true);
			} else if (tickMarkType == 3) {
				crossRadioButton.setSelected(true);
			}
		}

		public void update(Axis axis) {
			if (axis == null) {
				return;
			}

			axis.setAxisLineColor(axisLineColorColorSelectionPane.getColor());

			// Reverse of the mapping in populate; both must change together. If no button were
			// selected, the axis would keep its old type.
			if (noneRadioButton.isSelected()) {
				axis.setTickMarkType(0);
			} else if (outsideRadioButton.isSelected()) {
				axis.setTickMarkType(2);
			} else if (insideRadioButton.isSelected()) {
				axis.setTickMarkType(1);
			} else if (crossRadioButton.isSelected()) {
				axis.setTickMarkType(3);
			}
		}
	}
}
