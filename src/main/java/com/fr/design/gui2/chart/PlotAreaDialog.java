/*
 * Modal dialog that shows a PlotAreaPane above the control buttons and forwards populate and
 * update to it; showWindow picks the constructor matching the owner window's type.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.ChartStyle;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class PlotAreaDialog extends BaseDialog {
    private PlotAreaPane plotAreaPane;
    
	public static PlotAreaDialog showWindow(Window window){
        if(window instanceof Frame){
            return new PlotAreaDialog((Frame)window);
        }
        // Any owner that is not a Frame is cast to Dialog, so another Window type throws
        // ClassCastException.
        return new PlotAreaDialog((Dialog)window);
    }
	
    private PlotAreaDialog(Frame parent) {
        super(parent);
        initComponents();
    }
    
    private PlotAreaDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
    
    protected void initComponents() {
        super.initComponents();
        
        JPanel defaultPane = (JPanel)getContentPane();
        defaultPane.setLayout(new BorderLayout(0,4));
        plotAreaPane = new PlotAreaPane();
        defaultPane.add(plotAreaPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("ChartF-Plot"));
        setModal(true);
        setSize(420, 320);
        // Centred on the owner after setSize, so the final size is used.
        GUIUtil.setWindowCenter(getOwner(), this);        
    }
    
    public void populate(ChartStyle chartStyle){
        plotAreaPane.populate(chartStyle);
    }
    
    /**
     * Writes the pane's values into the given style rather than returning a new one.
     */
    public void update(ChartStyle chartStyle){
        plotAreaPane.update(chartStyle);
    }
}
