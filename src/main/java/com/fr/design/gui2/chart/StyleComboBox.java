/*
 * A combo box of ChartStyle objects whose renderer shows each entry by a localized chart-type name
 * and icon, chosen by the entry's exact runtime class. setSelectedStyle also matches by class, not
 * by equality, so any instance of a listed style class selects that class's entry. The seven style
 * classes are looked up by name the first time they are compared and are cached in static fields
 * shared by all instances.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.ChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.util.Utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Style ComboBox
 */
public class StyleComboBox extends JComboBox{
	
	/**
	 * Constructor
	 */
	public StyleComboBox() {
		super();
		// styleCellRenderer is an instance field initializer, so it is already assigned when this
		// line runs.
		this.setRenderer(styleCellRenderer);
	}
	
    /**
     * Selected Style
     */
	public ChartStyle getSelectedStyle(){
		// Throws ClassCastException if a non-ChartStyle item was added to the combo.
		return (ChartStyle)this.getSelectedItem();
	}
    /**
     * set Selected ChartStyle
     * @param chartStyle
     */
	public void setSelectedStyle(ChartStyle chartStyle){
		// Only an exact class match counts, so a subclass of a listed style matches nothing and
		// leaves the selection unchanged. A null argument selects index 0, which throws
		// IllegalArgumentException when the combo is empty.
		if(chartStyle!=null){
	    	for (int i = 0; i < this.getItemCount(); i++) {
		        if ((this.getItemAt(i) != null) && (this.getItemAt(i).getClass().equals(chartStyle.getClass()))) {
		        	this.getModel().setSelectedItem(chartStyle);
		        	// setSelectedIndex selects the list's own item at i, so after this line the
		        	// combo holds that entry rather than the chartStyle object passed in.
		        	this.setSelectedIndex(i);
		        	return;
		        }
	    	}
		}else{
			this.setSelectedIndex(0);
		}
	}
	
	DefaultListCellRenderer styleCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call sets the icon to null for values that are not icons, so null and
			// unknown entries end up with no icon left over from a previous cell.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	        if (value == null) {
	        	this.setText("    ");
	        }else{
	        	Class styleClass=value.getClass();
	        	// Each condition loads and caches its class on first use, then compares by class
	        	// equality. A subclass of a style therefore falls through to the final blank
	        	// branch.
	        	if(styleClass.equals(barChartStyleClass==null?(barChartStyleClass=loadClass("com.fr.chart.style.BarChartStyle")):barChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartF-Bar"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/barStyle.png")));
	        	}else if(styleClass.equals(lineChartStyleClass==null?(lineChartStyleClass=loadClass("com.fr.chart.style.LineChartStyle")):lineChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartFF-Line"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/lineStyle.png")));
	        	}else if(styleClass.equals(areaChartStyleClass==null?(areaChartStyleClass=loadClass("com.fr.chart.style.AreaChartStyle")):areaChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartF-Area"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/areaStyle.png")));
	        	}else if(styleClass.equals(pieChartStyleClass==null?(pieChartStyleClass=loadClass("com.fr.chart.style.PieChartStyle")):pieChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartF-Pie"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/pieStyle.png")));
	        	}else if(styleClass.equals(xyScatterChartStyleClass==null?(xyScatterChartStyleClass=loadClass("com.fr.chart.style.XYScatterChartStyle")):xyScatterChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartF-XYScatter"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle.png")));
	        	}else if(styleClass.equals(radarChartStyleClass==null?(radarChartStyleClass=loadClass("com.fr.chart.style.RadarChartStyle")):radarChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartF-Radar"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/radarStyle.png")));
	        	}else if(styleClass.equals(stockChartStyleClass==null?(stockChartStyleClass=loadClass("com.fr.chart.style.StockChartStyle")):stockChartStyleClass)){
	            	this.setText(DesignInter.getLocText("ChartF-Stock"));
	            	this.setIcon(new ImageIcon(Utils.readImage("/com/fr/design/gui2/images/chart/stockStyle.png")));
	        	}else{
	            	// Unrecognized style classes show blank text and no icon.
	            	this.setText("   ");
	        	}
	        }
	        return this;
	    }
	};
	
	/**
	 * Caches shared by all instances and filled lazily by the renderer. They are null until the
	 * matching comparison first runs.
	 */
	static Class barChartStyleClass;
	static Class lineChartStyleClass;
	static Class areaChartStyleClass;
	static Class pieChartStyleClass;
	static Class xyScatterChartStyleClass;
	static Class radarChartStyleClass;
	static Class stockChartStyleClass;
	
	/**
	 * Resolves a class by name. A ClassNotFoundException is rethrown as NoClassDefFoundError, an
	 * Error that propagates out of the renderer during painting.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
