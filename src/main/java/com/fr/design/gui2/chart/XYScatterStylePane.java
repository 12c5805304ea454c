/*
 * Edits the line and marker options of an XYScatterChartStyle: two checkboxes choose whether lines
 * and markers are drawn, a preview image follows their state, and a slider sets the marker size.
 * Change listeners on the boxes keep at least one of them ticked. populate keeps a reference to
 * the given style, and update writes the controls back into that same object and returns it, so
 * the caller gets back the instance it passed in.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.XYScatterChartStyle;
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

public class XYScatterStylePane extends BasePane{
	/**
	 * Set by populate, including the default instance created at the end of initComponents, so
	 * update has an object to write to even before any outside populate.
	 */
	private XYScatterChartStyle xyScatterStyle;
	
	private JLabel previewLabel; //显示风格预览
	private JCheckBox isShowLineCheckBox; //线图
	private JCheckBox isShowMarkerCheckBox; //显示标记
	private JSlider markerSizeSlider; //标记Size
	
	public XYScatterStylePane(){
		initComponents();
	}
	
	protected void initComponents() {
		setLayout(new BorderLayout());
		JPanel north = this.createNorthPane();
		north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
		
		JPanel typePane = new JPanel();
		north.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DesignInter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1,2));

		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		typePane.add(previewLabel);
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		typeControlPane.setLayout(new GridLayout(1,1));
		
		JPanel lineMarkerPane = new JPanel();
		typeControlPane.add(lineMarkerPane);
		lineMarkerPane.setLayout(new GridLayout(1, 2));
		isShowLineCheckBox = new JCheckBox(DesignInter.getLocText("ChartFF-Line"));
		isShowMarkerCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Marker"));
		lineMarkerPane.add(isShowLineCheckBox);
		lineMarkerPane.add(isShowMarkerCheckBox);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);
		// If the line box is cleared while the marker box is already clear, it is ticked again at
		// once; together with the mirror listener below, a user can clear one box but never both.
		isShowLineCheckBox.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt){
				if (!isShowMarkerCheckBox.isSelected())
					isShowLineCheckBox.setSelected(true);
			}
		});
		isShowMarkerCheckBox.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt) {
				if (!isShowLineCheckBox.isSelected())
					isShowMarkerCheckBox.setSelected(true);
			}
		});
		
		JPanel markerPane = new JPanel();
		north.add(markerPane);
		markerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DesignInter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		// Marker size runs from 0 to 20 with a default of 5 and a label every 2 steps; a style
		// size outside that range is clamped by the slider, so a size of 25 shows as 20 and update
		// writes back 20.
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);
		markerPane.add(new JLabel(DesignInter.getLocText("Size") + ": "));
		markerPane.add(markerSizeSlider);

		// Seeding with a fresh style sets default checkbox and slider values; the explicit repaint
		// then makes sure the icon matches even if setSelected fired no item event because the
		// state did not change.
		populate(new XYScatterChartStyle());
		repaintPreviewLabel();
	}
	
	ItemListener typeItemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent evt){
			repaintPreviewLabel();
		}
	};
	
	/**
	 * Picks the preview: line only gives the _L image, line and marker the _L_M image, and marker
	 * only the _M image; with neither ticked the label keeps its current icon.
	 */
	private void repaintPreviewLabel(){
		Image typeImage = null;
		
		if (isShowLineCheckBox.isSelected()){
			typeImage = Utils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_L.png");
			if (isShowMarkerCheckBox.isSelected()){
				typeImage = Utils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_L_M.png");
			}
		}else if (isShowMarkerCheckBox.isSelected()){
			typeImage = Utils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_M.png");
			if (isShowLineCheckBox.isSelected()){
				typeImage = Utils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_L_M.png");
			}
		}
		
		if (typeImage != null){
			previewLabel.setIcon(new ImageIcon(typeImage));
		}
	}
	
	public void populate(XYScatterChartStyle xyScatterStyle){
		this.xyScatterStyle = xyScatterStyle;
		isShowLineCheckBox.setSelected(xyScatterStyle.isShowLine());
		isShowMarkerCheckBox.setSelected(xyScatterStyle.isShowMarker());
		markerSizeSlider.setValue(xyScatterStyle.getMarkerSize());
	}
	
	public XYScatterChartStyle update(){
		xyScatterStyle.setShowLine(isShowLineCheckBox.isSelected());
		xyScatterStyle.setShowMarker(isShowMarkerCheckBox.isSelected());
		xyScatterStyle.setMarkerSize(markerSizeSlider.getValue());
		
		return xyScatterStyle;
	}
}
