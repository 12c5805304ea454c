/*
 * Edits a chart's border colour and style, its background, and two per-index tables of the chart
 * descriptor: fill colours and line markers for indexes 0 to 35. populate copies the descriptor's
 * maps into chartFillHash and lineMarkerHash. The index combo boxes pick an entry, and the colour
 * pane and marker combo edit that entry in those tables. The two cell renderers read the same
 * tables to show each index's current value, and update writes the tables back to the descriptor.
 * populate must run before update, because update uses the chart stored by populate.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.GUIConstants;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.style.marker.Marker;
import com.fr.design.gui.MarkerComboBox;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OthersPane extends BasePane
{
    /**
     * Set by populate; update writes every edited value back into this chart.
     */
    private Chart chart;
    
    // Border
    private ColorSelectionPane  borderLineColorSelectionPane;
    private LineComboBox borderLineStyleCombo;
        
    // Background
    private BackgroundSelectPane backgroundPane; //背景
    
    // 自定义颜色
    Hashtable chartFillHash = new Hashtable();//颜色
    private IntComboBox fillIndexComboBox;
    private ColorSelectionPane fillColorSelectionPane;
    
    // 轴marker
    Hashtable lineMarkerHash = new Hashtable();//marker
    private IntComboBox lineMarkerIndexComboBox;
    private MarkerComboBox linMarkerComboBox;
	
	public OthersPane()
	{
	    // Field initializers, including the listeners and renderers declared further down, run
	    // before this body, so they are already set when initComponents wires them in.
	    initComponents();
	}
	
    protected void initComponents(){
        
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setLayout(new BorderLayout());
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());
        // 边框
        JPanel borderPane = new JPanel();
        defaultPane.add(borderPane, BorderLayout.NORTH);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                DesignInter.getLocText("Border")));
        borderPane.setLayout(new GridLayout(1, 2));
            
        // 边框颜色
        borderLineColorSelectionPane = new ColorSelectionPane(120);
        borderPane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", borderLineColorSelectionPane));
                
        // 边框线条
        borderLineStyleCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
        borderPane.add(createCenterFlowPane(DesignInter.getLocText("Style") + ":", borderLineStyleCombo));        
            
        // 背景
        backgroundPane = new BackgroundSelectPane();
        defaultPane.add(backgroundPane, BorderLayout.CENTER);
        
        // 图表描述布例
        JPanel desciptorPane = new JPanel();
        defaultPane.add(desciptorPane, BorderLayout.SOUTH);
        desciptorPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                            DesignInter.getLocText("ChartF-Descriptor")));
        desciptorPane.setLayout(new GridLayout(1,2));
            
        // Descriptor填充
        // 自定义颜色
        JPanel filledPane = new JPanel();
        desciptorPane.add(filledPane);
        filledPane.setLayout(new FlowLayout(FlowLayout.LEFT,  4, 0));
        filledPane.add(new JLabel(DesignInter.getLocText("ChartF-Fill") + ":"));
        
        // ChartFillIndex comboBox
        fillIndexComboBox = new IntComboBox();
        // Index items 0 to 35 are boxed Integers, the same key type as the hash tables, so
        // renderer and listener lookups match them.
        for(int i=0; i<36; i++){
            fillIndexComboBox.addItem(new Integer(i));
        }
        filledPane.add(fillIndexComboBox);
        // The renderer colours each row with that index's fill, so it is visible which indexes
        // already have a colour.
        fillIndexComboBox.setRenderer(intFillCellRenderer);
        fillIndexComboBox.addItemListener(fillIndexItemListener);
            
        // 颜色选择
        fillColorSelectionPane = new ColorSelectionPane(80);
        filledPane.add(fillColorSelectionPane);
        // A null colour is allowed; the change listener treats it as removing the index's entry.
        fillColorSelectionPane.setCanBeNull(true);
        fillColorSelectionPane.addColorChangeListener(fillColorChangeListener);
            
        // 线条Marker
        JPanel markerPane = new JPanel();
        desciptorPane.add(markerPane);
        markerPane.setLayout(new FlowLayout(FlowLayout.LEFT,  5, 0));
        markerPane.add(new JLabel(DesignInter.getLocText("ChartFF-Line_Marker") + ":"));
            
        // LineMarkerIndex comboBox
        lineMarkerIndexComboBox = new IntComboBox();
        for(int i=0; i<36; i++){
            lineMarkerIndexComboBox.addItem(new Integer(i));
        }
        markerPane.add(lineMarkerIndexComboBox);
        lineMarkerIndexComboBox.addItemListener(markerIndexItemListener);
        // Rows show the marker stored for each index.
        lineMarkerIndexComboBox.setRenderer(intMarkerCellRenderer);
            
        // Marker
        linMarkerComboBox = new MarkerComboBox(ChartCoreConstants.LINE_MARKER_ARRAY2);
        markerPane.add(linMarkerComboBox);
        // Picking a marker stores it under the index currently shown in lineMarkerIndexComboBox.
        linMarkerComboBox.addItemListener(lineMarkerItemListener);
    }
    
    /**
     * Wraps a component in a centred flow panel, preceded by a label only when name is non-empty.
     */
    private JPanel createCenterFlowPane(String name, JComponent comp){
        
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        if(name != null && name.length() > 0){
            centerFlowPane.add(new JLabel(name));
        }
        centerFlowPane.add(comp);
        return centerFlowPane;
    }
    
    ItemListener fillIndexItemListener = new ItemListener(){
        public void itemStateChanged(ItemEvent evt){
            applyFillIndexValue();
        }
    };
    
    /**
     * Shows the stored colour for the chosen index in the colour pane, or null when the index has
     * no entry.
     */
    private void applyFillIndexValue(){
        int selectedInt = fillIndexComboBox.getSelectedInt();
        // A new Integer equals any stored Integer key of the same value, so the lookup finds
        // entries copied in by populate.
        Color selectedColor = (Color)chartFillHash.get(new Integer(selectedInt));
        fillColorSelectionPane.setColor(selectedColor);        
    }
    
    ChangeListener fillColorChangeListener = new ChangeListener(){
        public void stateChanged(ChangeEvent evt) {
            int selectedInt = fillIndexComboBox.getSelectedInt();
            Color returnColor = fillColorSelectionPane.getColor();
            // Removing rather than storing null keeps the Hashtable usable, since Hashtable
            // rejects null values; update then writes only indexes that still have a colour.
            if(returnColor == null){
                chartFillHash.remove(new Integer(selectedInt));
            } else {
                chartFillHash.put(new Integer(selectedInt), returnColor);
            }
        }
    };
    
    DefaultListCellRenderer intFillCellRenderer = new FillIndexCellRenderer(this);
    
    ItemListener markerIndexItemListener = new ItemListener(){
        public void itemStateChanged(ItemEvent evt){
            applyLineMarkerValue();
        }
    };
    
    /**
     * Works like applyFillIndexValue but for markers: a missing entry passes null to the marker
     * combo.
     */
    private void applyLineMarkerValue(){
        int selectedInt = lineMarkerIndexComboBox.getSelectedInt();
        Marker selectedMarker = (Marker)lineMarkerHash.get(new Integer(selectedInt));
        this.linMarkerComboBox.setSelectedMarker(selectedMarker);    
    }
    
    ItemListener lineMarkerItemListener = new ItemListener(){
        public void itemStateChanged(ItemEvent evt){
            int selectedInt = lineMarkerIndexComboBox.getSelectedInt();
            Marker returnMarker = linMarkerComboBox.getSelectedMarkder();
            // As with colours, choosing no marker removes the entry, so update leaves that index
            // without a marker.
            if(returnMarker == null){
                lineMarkerHash.remove(new Integer(selectedInt));
            } else {
                lineMarkerHash.put(new Integer(selectedInt), returnMarker);
            }
        }
    };
    
    DefaultListCellRenderer intMarkerCellRenderer = new MarkerIndexCellRenderer(this);
    
	/**
	 * Replaces all pane state with the chart's values and keeps the chart reference for update.
	 */
	public void populate(Chart chart) {
	    this.chart = chart;
	    
	    borderLineColorSelectionPane.setColor(chart.getBorderColor());
        borderLineStyleCombo.setSelectedLineStyle(chart.getBorderStyle());
        backgroundPane.populate(chart.getBackground());
        
        // 图表描述
        ChartDescriptor chartDescriptor = chart.getChartDescriptor();
        
        // Cleared first so entries from a previously shown chart do not survive.
        chartFillHash.clear();
        Map oldChartFillMap = ChartUtil.getChartFillMap(chartDescriptor);
        
        Iterator keys = oldChartFillMap.keySet().iterator();
        while(keys.hasNext()){
            // Keys are cast to Integer, so the descriptor's maps must use Integer keys; a null
            // value would make Hashtable.put throw NullPointerException.
            Integer keyInteger = (Integer)keys.next();
            this.chartFillHash.put(keyInteger, oldChartFillMap.get(keyInteger));
        }    
        
        lineMarkerHash.clear();
        Map oldLineMarkerMap = ChartUtil.getLineMarkerMap(chartDescriptor);     
        keys = oldLineMarkerMap.keySet().iterator();
        while(keys.hasNext()){
            Integer keyInteger = (Integer)keys.next();
            this.lineMarkerHash.put(keyInteger, oldLineMarkerMap.get(keyInteger));
        }    
        
        // Both index combos return to 0, and the apply calls then load index 0's colour and marker
        // directly, which also covers the case where 0 was already selected and no item event
        // fires.
        fillIndexComboBox.setSelectedInt(0);
        lineMarkerIndexComboBox.setSelectedInt(0);
        applyFillIndexValue();
        applyLineMarkerValue();
	}

	public void update() {
	    chart.setBorderColor(borderLineColorSelectionPane.getColor());
        chart.setBorderStyle(borderLineStyleCombo.getSelectedLineStyle());
        chart.setBackground(backgroundPane.update());
     
        // 图表描述
        ChartDescriptor chartDescriptor = chart.getChartDescriptor();
        
        // Clearing the descriptor's fill map before re-adding every entry of chartFillHash means
        // an index removed in this pane is not written back.
        ChartUtil.getChartFillMap(chartDescriptor).clear();
        Enumeration keys = chartFillHash.keys();
        while(keys.hasMoreElements()){
            Integer indexInteger = (Integer)keys.nextElement();
            chartDescriptor.setChartFill(indexInteger, (Color)chartFillHash.get(indexInteger));
        }    
        
        // The marker table is written back the same way.
        ChartUtil.getLineMarkerMap(chartDescriptor).clear();
        keys = lineMarkerHash.keys();
        while(keys.hasMoreElements()){
            Integer indexInteger = (Integer)keys.nextElement();
            chartDescriptor.setLineMarker(indexInteger, (Marker)lineMarkerHash.get(indexInteger));
        } 
	}

}
