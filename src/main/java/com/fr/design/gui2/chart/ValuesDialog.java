/*
 * Modal dialog that wraps a ValuesPane above the standard control buttons; callers create it with
 * showWindow, then pass one ChartStyle to populate and, after editing, to update, which changes
 * the value-label settings of that style in place.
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

public class ValuesDialog extends BaseDialog {
	private ValuesPane valuesPane;
	
	public static ValuesDialog showWindow(Window owner) {
		// Any owner that is not a Frame is cast to Dialog, so the owner is expected to be one of
		// the two.
		if (owner instanceof Frame){
			return new ValuesDialog((Frame)owner);
		} else {
			return new ValuesDialog((Dialog)owner);
		}
	}
	
	private ValuesDialog(Frame owner) {
		super(owner);
		initComponents();
	}
	
	private ValuesDialog(Dialog owner) {
		super(owner);
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel)this.getContentPane();//作为默认后台面板
		defaultPane.setLayout(new BorderLayout(0,4));
		
		valuesPane = new ValuesPane();
		defaultPane.add(valuesPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(DesignInter.getLocText("ChartF-Values"));
		this.setModal(true);
        this.setSize(480, 450);
        // Centering comes after setSize so the window is placed using its final 480 by 450 size.
        GUIUtil.setWindowCenter(this.getOwner(), this);
	}
	
	public void populate(ChartStyle chartStyle){
		valuesPane.populate(chartStyle);
	}
	
	public void update(ChartStyle chartStyle) {
		valuesPane.update(chartStyle);
	}
}
