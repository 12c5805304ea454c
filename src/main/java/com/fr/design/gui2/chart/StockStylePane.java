/*
 * Builds a Swing editor for a stock chart style: a type section with four mutually exclusive radio
 * buttons beside a preview image, and a tabbed area of border, line, background and marker
 * controls for volume bars, the high/low line, the close line, up bars and down bars. The
 * constructor lays out every control and then loads a fresh StockChartStyle through populate, so
 * the controls start from that style's values. populate copies a style into the controls and
 * update builds a new style from them, and both use the same 0 to 3 sub-type codes. An item
 * listener on the radio buttons keeps the preview image in step with the selected type.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.style.StockChartStyle;
import com.fr.design.gui.MarkerComboBox;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Stock Style Pane
 */
public class StockStylePane extends BasePane{
	
	/**
	 * Constructor
	 */
	public StockStylePane() {
		// Every component field is assigned inside initComponents, so populate, update and
		// repaintPreviewLabel work only after this call returns.
		initComponents();
	}
	
	/**
	 * Init components
	 */
	protected void initComponents(){
		this.setLayout(new BorderLayout());
		JPanel northPane=this.createNorthPane();
		// The north pane stacks its children vertically, and the type section is its only child.
		northPane.setLayout(new BoxLayout(northPane,BoxLayout.Y_AXIS));
		JPanel typePane=new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("Type")));
		typePane.setLayout(new BorderLayout());
    	previewLabel=new JLabel();
    	previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
    	typePane.add(previewLabel,BorderLayout.CENTER);
    	JPanel typeControlPane=new JPanel();
    	typePane.add(typeControlPane,BorderLayout.EAST);
    	// GridLayout fills row by row, so the add order below puts High-Low-Close and
    	// Volume-High-Low-Close on the top row and the two Open variants on the bottom row. This
    	// on-screen order differs from the 0 to 3 sub-type order used by populate and update.
    	typeControlPane.setLayout(new GridLayout(2,2));
    	high_low_closeRadioButton=new JRadioButton(DesignInter.getLocText("ChartF-High-Low-Close"));
    	open_high_low_closeRadioButton=new JRadioButton(DesignInter.getLocText("ChartF-Open-High-Low-Close"));
    	volumn_high_low_closeRadioButton=new JRadioButton(DesignInter.getLocText("ChartF-Volumn-High-Low-Close"));
    	volumn_open_high_low_closeRadioButton=new JRadioButton(DesignInter.getLocText("ChartF-Volumn-Open-High-Low-Close"));
    	typeControlPane.add(high_low_closeRadioButton);
    	typeControlPane.add(volumn_high_low_closeRadioButton);
    	typeControlPane.add(open_high_low_closeRadioButton);
    	typeControlPane.add(volumn_open_high_low_closeRadioButton);
    	// typeItemListener is a field initializer, so it is already non-null when the constructor
    	// body runs. A selection change fires one event for the deselected button and one for the
    	// selected button, so the preview is rebuilt twice per change.
    	high_low_closeRadioButton.addItemListener(typeItemListener);
    	open_high_low_closeRadioButton.addItemListener(typeItemListener);
    	volumn_high_low_closeRadioButton.addItemListener(typeItemListener);
    	volumn_open_high_low_closeRadioButton.addItemListener(typeItemListener);
    	// The group keeps at most one button selected. repaintPreviewLabel and update both rely on
    	// that when they test the buttons in turn.
    	ButtonGroup buttonGroup=new ButtonGroup();
    	buttonGroup.add(high_low_closeRadioButton);
    	buttonGroup.add(open_high_low_closeRadioButton);
    	buttonGroup.add(volumn_high_low_closeRadioButton);
    	buttonGroup.add(volumn_open_high_low_closeRadioButton);
    	// This first selection fires the listener, so the preview shows the High-Low-Close image
    	// before populate runs.
    	high_low_closeRadioButton.setSelected(true);
    	
    	
		JPanel centerPane=this.createCenterPane();
		centerPane.setLayout(new BorderLayout());
		// Each tab holds the settings for one part of the stock chart. The tabs appear in this
		// order: volume, high/low, close, up and down.
		JTabbedPane styleTabbedPane=new JTabbedPane();
		centerPane.add(styleTabbedPane,BorderLayout.CENTER);
    	JPanel volumnPane=new JPanel();
    	styleTabbedPane.addTab(DesignInter.getLocText("ChartF-Volumn"),volumnPane);
    	volumnPane.setLayout(new BoxLayout(volumnPane,BoxLayout.Y_AXIS));
    	JPanel borderPane=new JPanel();
    	volumnPane.add(borderPane);
    	borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("Border")));
    	borderPane.setLayout(new GridLayout(1,2));
    	volumnBorderLineColorSelectionPane=new ColorSelectionPane(120);
    	borderPane.add(this.createCenterFlowPane(DesignInter.getLocText("Color")+":",volumnBorderLineColorSelectionPane));
    	volumnBorderLineStyleCombo=new LineComboBox(GUIConstants.StrikeLineStyleArray);
    	borderPane.add(this.createCenterFlowPane(DesignInter.getLocText("Style")+":",volumnBorderLineStyleCombo));
    	volumnBackgroundSelectPane=new BackgroundSelectPane();
    	volumnPane.add(volumnBackgroundSelectPane);
    	JPanel highLowPane=new JPanel();
    	styleTabbedPane.addTab(DesignInter.getLocText("ChartF-High/Low"),highLowPane);
    	highLowPane.setLayout(new BoxLayout(highLowPane,BoxLayout.Y_AXIS));
    	JPanel highLowPaneLinePane=new JPanel();
    	highLowPane.add(highLowPaneLinePane);
    	highLowPaneLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("ChartFF-Line")));
    	highLowPaneLinePane.setLayout(new GridLayout(1,2));
    	highLowLineColorSelectionPane=new ColorSelectionPane(120);
    	highLowPaneLinePane.add(this.createCenterFlowPane(DesignInter.getLocText("Color")+":",highLowLineColorSelectionPane));
    	highLowLineStyleCombo=new LineComboBox(GUIConstants.StrikeLineStyleArray);
    	highLowPaneLinePane.add(this.createCenterFlowPane(DesignInter.getLocText("Style")+":",highLowLineStyleCombo));
    	JPanel closePane=new JPanel();
    	styleTabbedPane.addTab(DesignInter.getLocText("ChartF-Close"),closePane);
    	closePane.setLayout(new BoxLayout(closePane,BoxLayout.Y_AXIS));
    	JPanel closePaneLinePane=new JPanel();
    	closePane.add(closePaneLinePane);
    	closePaneLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("ChartFF-Line")));
    	closePaneLinePane.setLayout(new GridLayout(1,2));
    	closeLineColorSelectionPane=new ColorSelectionPane(120);
    	closePaneLinePane.add(this.createCenterFlowPane(DesignInter.getLocText("Color")+":",closeLineColorSelectionPane));
    	closeLineStyleCombo=new LineComboBox(GUIConstants.StrikeLineStyleArray);
    	closePaneLinePane.add(this.createCenterFlowPane(DesignInter.getLocText("Style")+":",closeLineStyleCombo));
    	JPanel closeMarkerPane=new JPanel();
    	closePane.add(closeMarkerPane);
    	closeMarkerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("ChartF-Marker")));
    	closeMarkerPane.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
    	// The marker choices come from ChartCoreConstants.MarkerArray.
    	closeMarkerCombo=new MarkerComboBox(ChartCoreConstants.MarkerArray);
    	closeMarkerPane.add(this.createCenterFlowPane(DesignInter.getLocText("ChartF-Marker")+":",closeMarkerCombo));
    	closeMarkerColorSelectionPane=new ColorSelectionPane(80);
    	closeMarkerPane.add(this.createCenterFlowPane(DesignInter.getLocText("Color")+":",closeMarkerColorSelectionPane));
    	// Range 0 to 10 with initial value 5, and labels every 2 (0, 2, 4, 6, 8, 10). The slider's
    	// model clamps values, so populate with a marker size of 12 shows 10, and update then
    	// writes back 10.
    	closeMarkerSizeSlider=new JSlider(JSlider.HORIZONTAL,0,10,5);
    	closeMarkerSizeSlider.setMajorTickSpacing(2);
    	closeMarkerSizeSlider.setPaintTrack(true);
    	closeMarkerSizeSlider.setPaintLabels(true);
    	// The slider keeps its natural height but is given a fixed width of 120 so it fits in the
    	// flow row.
    	closeMarkerSizeSlider.setPreferredSize(new Dimension(120,closeMarkerSizeSlider.getPreferredSize().height));
    	closeMarkerPane.add(this.createCenterFlowPane(DesignInter.getLocText("Size")+":",closeMarkerSizeSlider));
    	JPanel upPane=new JPanel();
    	styleTabbedPane.addTab(DesignInter.getLocText("ChartF-Up"),upPane);
    	upPane.setLayout(new BoxLayout(upPane,BoxLayout.Y_AXIS));
    	JPanel upBorderPane=new JPanel();
    	upPane.add(upBorderPane);
    	upBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("Border")));
    	upBorderPane.setLayout(new GridLayout(1,2));
    	upBorderLineColorSelectionPane=new ColorSelectionPane(120);
    	upBorderPane.add(this.createCenterFlowPane(DesignInter.getLocText("Color")+":",upBorderLineColorSelectionPane));
    	upBorderLineStyleCombo=new LineComboBox(GUIConstants.StrikeLineStyleArray);
    	upBorderPane.add(this.createCenterFlowPane(DesignInter.getLocText("Style")+":",upBorderLineStyleCombo));
    	upBackgroundSelectPane=new BackgroundSelectPane();
    	upPane.add(upBackgroundSelectPane);
    	JPanel downPane=new JPanel();
    	styleTabbedPane.addTab(DesignInter.getLocText("ChartF-Down"),downPane);
    	downPane.setLayout(new BoxLayout(downPane,BoxLayout.Y_AXIS));
    	JPanel downBorderPane=new JPanel();
    	downPane.add(downBorderPane);
    	downBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),DesignInter.getLocText("Border")));
    	downBorderPane.setLayout(new GridLayout(1,2));
    	downBorderLineColorSelectionPane=new ColorSelectionPane(120);
    	downBorderPane.add(this.createCenterFlowPane(DesignInter.getLocText("Color")+":",downBorderLineColorSelectionPane));
    	downBorderLineStyleCombo=new LineComboBox(GUIConstants.StrikeLineStyleArray);
    	downBorderPane.add(this.createCenterFlowPane(DesignInter.getLocText("Style")+":",downBorderLineStyleCombo));
    	downBackgroundSelectPane=new BackgroundSelectPane();
    	downPane.add(downBackgroundSelectPane);
    	// Loading a default style sets every control, and it may change the radio selection, which
    	// repaints the preview through the listener.
    	this.populate(new StockChartStyle());
    	// Repaints once more so the preview matches the selection even when populate picked the
    	// button that was already selected, which fires no event.
    	this.repaintPreviewLabel();
	}
	
    /**
     * Wraps a component in a centered flow panel, preceded by a label only when name is non-null
     * and non-empty. Every caller here appends ":" to its text, so each wrapper gets a label.
     */
    private JPanel createCenterFlowPane(String name,JComponent comp){
    	JPanel centerFlowPane=new JPanel();
    	centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    	if(name!=null&&name.length()>0){
        	centerFlowPane.add(new JLabel(name));
    	}
    	centerFlowPane.add(comp);
    	return centerFlowPane;
    }
    
    /**
     * Rebuilds the preview on every selected or deselected event from any of the four type
     * buttons.
     */
    ItemListener typeItemListener=new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			repaintPreviewLabel();
		}
	};
	
	private JLabel previewLabel;//预览Label
	
	/**
	 * The selected button encodes the sub-type: high-low-close 0, open-high-low-close 1,
	 * volume-high-low-close 2, volume-open-high-low-close 3.
	 */
	private JRadioButton high_low_closeRadioButton;
	private JRadioButton open_high_low_closeRadioButton;
	private JRadioButton volumn_high_low_closeRadioButton;
	private JRadioButton volumn_open_high_low_closeRadioButton;

	private ColorSelectionPane volumnBorderLineColorSelectionPane;//边框颜色
	private LineComboBox volumnBorderLineStyleCombo;//边框样式
	private BackgroundSelectPane volumnBackgroundSelectPane;//背景
	private ColorSelectionPane highLowLineColorSelectionPane;//线颜色
	private LineComboBox highLowLineStyleCombo;//线的样式
	private ColorSelectionPane closeLineColorSelectionPane;//close - 线颜色
	private LineComboBox closeLineStyleCombo;//close - 线的样式
	private MarkerComboBox closeMarkerCombo;//标记样式
	private ColorSelectionPane closeMarkerColorSelectionPane;//标记的颜色
	private JSlider closeMarkerSizeSlider;//标记的大小		0 - 10
	private ColorSelectionPane upBorderLineColorSelectionPane;//边框颜色
	private LineComboBox upBorderLineStyleCombo;//边框样式
	private BackgroundSelectPane upBackgroundSelectPane;//背景
	private ColorSelectionPane downBorderLineColorSelectionPane;//边框颜色
	private LineComboBox downBorderLineStyleCombo;//边框样式
	private BackgroundSelectPane downBackgroundSelectPane;//背景
	
	/**
	 * Loads the image resource that matches the first selected button. If no button is selected or
	 * the image is null, the label keeps its previous icon rather than being cleared.
	 */
	private void repaintPreviewLabel(){
		Image image=null;
		if(high_low_closeRadioButton.isSelected()){
			image=Utils.readImage("/com/fr/design/gui2/images/chart/stockStyle_HLC.png");
		}else if(open_high_low_closeRadioButton.isSelected()){
			image=Utils.readImage("/com/fr/design/gui2/images/chart/stockStyle_OHLC.png");
		}else if(volumn_high_low_closeRadioButton.isSelected()){
			image=Utils.readImage("/com/fr/design/gui2/images/chart/stockStyle_VHLC.png");
		}else if(volumn_open_high_low_closeRadioButton.isSelected()){
			image=Utils.readImage("/com/fr/design/gui2/images/chart/stockStyle_VOHLC.png");
		}
		if(image!=null){
			previewLabel.setIcon(new ImageIcon(image));
		}
	}
	
    /**
     * 样式更新
     * @param stockStyle 
     */
	public void populate(StockChartStyle stockStyle){
		// A null style leaves every control as it was.
		if(stockStyle==null){
			return;
		}
		// A sub-type outside 0 to 3 leaves the current radio selection in place. For example,
		// sub-type 5 while High-Low-Close is selected keeps that button, and update later writes
		// 0.
		int subStyle=stockStyle.getSubType();
		if(subStyle==0){
			high_low_closeRadioButton.setSelected(true);
		}else if(subStyle==1){
			open_high_low_closeRadioButton.setSelected(true);
		}else if(subStyle==2){
			volumn_high_low_closeRadioButton.setSelected(true);
		}else if(subStyle==3){
			volumn_open_high_low_closeRadioButton.setSelected(true);
		}
		this.volumnBorderLineColorSelectionPane.setColor(stockStyle.getVolumeBarBorderLineColor());
		this.volumnBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getVolumeBarBorderLineStyle());
		// The background editing and its copying are delegated to the nested BackgroundSelectPane,
		// which is also used for the up and down bars.
		this.volumnBackgroundSelectPane.populate(stockStyle.getVolumeBarBackground());
		this.highLowLineColorSelectionPane.setColor(stockStyle.getHighLowLineColor());
		this.highLowLineStyleCombo.setSelectedLineStyle(stockStyle.getHighLowLineStyle());
		this.closeLineColorSelectionPane.setColor(stockStyle.getCloseLineColor());
		this.closeLineStyleCombo.setSelectedLineStyle(stockStyle.getCloseLineStyle());
		this.closeMarkerCombo.setSelectedMarker(stockStyle.getCloseMarker());
		this.closeMarkerColorSelectionPane.setColor(stockStyle.getCloseMarkerColor());
		// Values outside the slider's 0 to 10 range are clamped by its model.
		this.closeMarkerSizeSlider.setValue(stockStyle.getCloseMarkerSize());
		this.upBorderLineColorSelectionPane.setColor(stockStyle.getUpBarBorderLineColor());
		this.upBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getUpBarBorderLineStyle());
		this.upBackgroundSelectPane.populate(stockStyle.getUpBarBackground());
		this.downBorderLineColorSelectionPane.setColor(stockStyle.getDownBarBorderLineColor());
		this.downBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getDownBarBorderLineStyle());
		this.downBackgroundSelectPane.populate(stockStyle.getDownBarBackground());
	}
	
    /**
     * 构造Stock Style
     * @return StockChartStyle
     */
	public StockChartStyle update(){
		// Each call returns a new StockChartStyle, so any property not set below keeps that
		// class's constructor default.
		StockChartStyle stockStyle=new StockChartStyle();
		// Uses the same button-to-code mapping as populate, so a populate followed by an update
		// round-trips the sub-type for codes 0 to 3.
		if(high_low_closeRadioButton.isSelected()){
			stockStyle.setSubType(0);
		}else if(open_high_low_closeRadioButton.isSelected()){
			stockStyle.setSubType(1);
		}else if(volumn_high_low_closeRadioButton.isSelected()){
			stockStyle.setSubType(2);
		}else if(volumn_open_high_low_closeRadioButton.isSelected()){
			stockStyle.setSubType(3);
		}
		stockStyle.setVolumeBarBorderLineColor(volumnBorderLineColorSelectionPane.getColor());
		stockStyle.setVolumeBarBorderLineStyle(volumnBorderLineStyleCombo.getSelectedLineStyle());
		stockStyle.setVolumeBarBackground(volumnBackgroundSelectPane.update());
		stockStyle.setHighLowLineColor(highLowLineColorSelectionPane.getColor());
		stockStyle.setHighLowLineStyle(highLowLineStyleCombo.getSelectedLineStyle());
		stockStyle.setCloseLineColor(closeLineColorSelectionPane.getColor());
		stockStyle.setCloseLineStyle(closeLineStyleCombo.getSelectedLineStyle());
		stockStyle.setCloseMarker(closeMarkerCombo.getSelectedMarkder());
		stockStyle.setCloseMarkerColor(closeMarkerColorSelectionPane.getColor());
		// The size is the slider value, so it always lies between 0 and 10.
		stockStyle.setCloseMarkerSize(closeMarkerSizeSlider.getValue());
		stockStyle.setUpBarBorderLineColor(upBorderLineColorSelectionPane.getColor());
		stockStyle.setUpBarBorderLineStyle(upBorderLineStyleCombo.getSelectedLineStyle());
		stockStyle.setUpBarBackground(upBackgroundSelectPane.update());
		stockStyle.setDownBarBorderLineColor(downBorderLineColorSelectionPane.getColor());
		stockStyle.setDownBarBorderLineStyle(downBorderLineStyleCombo.getSelectedLineStyle());
		stockStyle.setDownBarBackground(downBackgroundSelectPane.update());
		return stockStyle;
	}
	
}
