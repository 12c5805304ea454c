/*
 * Edits the stacked flag, line visibility, marker visibility and marker size of one
 * LineChartStyle, and shows a preview image chosen from the three check boxes. populate copies a
 * style's values into the controls and keeps a reference to that style. update writes the controls
 * back into that same object and returns it. Two change listeners keep at least one of line and
 * marker checked.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.LineChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LineStylePane extends BasePane {

	/**
	 * The style last passed to populate; update edits this object in place rather than building a
	 * new one.
	 */
	private LineChartStyle lineStyle;
	private JLabel previewLabel;
	
	private JCheckBox isStackCheckBox;
	private JCheckBox isShowLineCheckBox;
	private JCheckBox isShowMarkerCheckBox;
	private JSlider markerSizeSlider;
	
	public LineStylePane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(new BorderLayout());
		
		// 主面板
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		
		// 类型面板
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(), 
							DesignInter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		typePane.add(previewLabel);
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		typeControlPane.setLayout(new GridLayout(2, 1));
		
		isStackCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Stacked"));
		typeControlPane.add(isStackCheckBox);
		JPanel lineMarkerPane = new JPanel();
		typeControlPane.add(lineMarkerPane);
		lineMarkerPane.setLayout(new GridLayout(1, 2));
		
		isShowLineCheckBox = new JCheckBox(DesignInter.getLocText("ChartFF-Line"));
		isShowMarkerCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Marker"));
		lineMarkerPane.add(isShowLineCheckBox);
		lineMarkerPane.add(isShowMarkerCheckBox);
		
		// typeItemListener is a field initializer, and field initializers run before the
		// constructor body, so it already exists here. All three boxes share it, so any toggle
		// refreshes the preview.
		isStackCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);
		
		// Both boxes are checked before the change listeners below are added, so those listeners
		// start from a state where line and marker are both shown.
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);
		
		// 折线和标记至少保留一个选中
		isShowLineCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// If line is cleared while marker is already clear, line is set back on. For
				// example, with marker off, clicking line off leaves line on, so the two boxes
				// never end up both unchecked.
				if(!isShowMarkerCheckBox.isSelected()) {
					isShowLineCheckBox.setSelected(true);
				}
			}});

		isShowMarkerCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if(!isShowLineCheckBox.isSelected()) {
					isShowMarkerCheckBox.setSelected(true);
				}
			}});
		
		// 标记面板
		JPanel markerPane = new JPanel();
		northPane.add(markerPane);
		markerPane.setBorder(BorderFactory.createTitledBorder(
							 BorderFactory.createEtchedBorder(), 
							 DesignInter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		// Range 0 to 20, starting at 5; with a major tick spacing of 2, labels appear at 0, 2, 4
		// and so on up to 20.
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);
		markerPane.add(new JLabel(DesignInter.getLocText("Size") + ": "));
		markerPane.add(markerSizeSlider);
		
		// Populating a new default style gives update an object to write into before any caller
		// populates. The preview is then drawn explicitly, because setSelected fires the item
		// listener only when a box actually changes state.
		populate(new LineChartStyle());
		repaintPreviewLabel();
	}

	// 类型事件处理用的ItemListener
	ItemListener typeItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}};

	/**
	 * 重绘预览图
	 */
	private void repaintPreviewLabel() {
		// Picks one of six images from the stacked, line and marker boxes. For example, stacked
		// with both line and marker checked loads lineStyle_S_L_M.png, and unstacked with line
		// only loads lineStyle_L.png.
		Image image = null;
		if(this.isStackCheckBox.isSelected()) {
			// 堆积折线
			if(this.isShowLineCheckBox.isSelected()) {
				image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_L.png");
				if(this.isShowMarkerCheckBox.isSelected()) {
					image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_L_M.png");
				}
			} else if(this.isShowMarkerCheckBox.isSelected()) {
				image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_M.png");
				if(this.isShowLineCheckBox.isSelected()) {
					image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_L_M.png");
				}
			}
		} else {
			// 普通折线
			if(this.isShowLineCheckBox.isSelected()) {
				image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_L.png");
				if(this.isShowMarkerCheckBox.isSelected()) {
					image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_L_M.png");
				}
			} else if(this.isShowMarkerCheckBox.isSelected()) {
				image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_M.png");
				if(this.isShowLineCheckBox.isSelected()) {
					image = Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle_L_M.png");
				}
			}
		}
		
		// image stays null only when line and marker are both unchecked; the label then keeps its
		// previous icon.
		if(image != null) {
			this.previewLabel.setIcon(new ImageIcon(image));
		}
	}
	
	// Begin - 公共方法
	
	/**
	 * 初始化折线样式面板
	 * @param lineStyle	折线样式
	 */
	public void populate(LineChartStyle lineStyle) {
		this.lineStyle = lineStyle;
		
		this.isStackCheckBox.setSelected(lineStyle.isStacked());
		// Both boxes are checked first so that the two calls below can each turn one off without
		// the at-least-one listener undoing it. Example: going from line-only to marker-only,
		// clearing line while marker is still off would snap line back on; starting from both on
		// avoids that.
		this.isShowLineCheckBox.setSelected(true);
		this.isShowMarkerCheckBox.setSelected(true);
		this.isShowLineCheckBox.setSelected(lineStyle.isShowLine());
		this.isShowMarkerCheckBox.setSelected(lineStyle.isShowMarker());
		// JSlider's model clamps values outside 0 to 20, so a style whose size is out of range
		// gets the clamped value back from update.
		this.markerSizeSlider.setValue(lineStyle.getMarkerSize());
	}
	
	/**
	 * 更新并获取折线图样式
	 * @return 折线图样式
	 */
	public LineChartStyle update() {
		// Writes all four controls into the populated object and returns that same object, so
		// anyone already holding it sees the changes.
		this.lineStyle.setStacked(this.isStackCheckBox.isSelected());
		this.lineStyle.setShowLine(this.isShowLineCheckBox.isSelected());
		this.lineStyle.setShowMarker(this.isShowMarkerCheckBox.isSelected());
		this.lineStyle.setMarkerSize(this.markerSizeSlider.getValue());
		return this.lineStyle;
	}
	
}
