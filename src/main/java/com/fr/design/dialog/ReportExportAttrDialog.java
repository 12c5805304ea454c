/*
 * Modal dialog for editing how many leading columns and rows stay frozen when a report is exported
 * to Excel. showWindow builds the dialog on a Frame or Dialog owner, and the constructor lays out
 * two integer-only fields that start at zero. populate copies a report's ReportExportAttr into the
 * fields. update writes the fields back, creating and attaching the attribute object when the
 * report has none.
 */
package com.fr.design.dialog;

import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.ReportExportAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ReportExportAttrDialog extends BaseDialog {
	private JNumberField columnFrozenNumField;
	private JNumberField rowFrozenNumField;
	
	/**
	 * Any owner that is not a Frame is cast to Dialog, so the owner must be one of those two
	 * window types.
	 */
	public static ReportExportAttrDialog showWindow(Window window){
		if (window instanceof Frame) {
			return new ReportExportAttrDialog((Frame)window);
        }
		
		return new ReportExportAttrDialog((Dialog)window);
	}
	
    private ReportExportAttrDialog(Frame frame){
        super(frame);
        
        initComponents();
    }

    private ReportExportAttrDialog(Dialog dialog){
        super(dialog);
        
        initComponents();
    }
    
    protected void initComponents(){
    	super.initComponents();
    	
        JPanel defaultPane = (JPanel) getContentPane();
        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new GridLayout(2,2,4,4));
        northPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ExportAttr-Frozen_Column")).append(":").toString(), SwingConstants.RIGHT));
        columnFrozenNumField = new JNumberField();
        columnFrozenNumField.setColumns(12);
        northPane.add(columnFrozenNumField);
        columnFrozenNumField.setInteger(true);
        columnFrozenNumField.setValue(0);
        
        northPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ExportAttr-Frozen_Row")).append(":").toString(), SwingConstants.RIGHT));
        rowFrozenNumField = new JNumberField();
        rowFrozenNumField.setColumns(12);
        northPane.add(rowFrozenNumField);
        rowFrozenNumField.setInteger(true);
        rowFrozenNumField.setValue(0);
       
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("ReportD-Export_Attributes"));
        setModal(true);
        setSize(240, 180);
        GUIUtil.setWindowCenter(this);
    }
    
    public void populate(Report report){
    	// With no export attributes, the fields keep the zero values set in initComponents.
    	if(report.getReportExportAttr() == null) {
    		return;
    	}
    	
    	columnFrozenNumField.setValue(report.getReportExportAttr().getExcelFrozenColumn());
    	rowFrozenNumField.setValue(report.getReportExportAttr().getExcelFrozenRow());
    }
    
    public void update(Report report){
    	ReportExportAttr reportExportAttr = report.getReportExportAttr();
    	if(reportExportAttr == null){
    		// The new attribute is attached through AbstractReport, so a report without export
    		// attributes must be an AbstractReport here.
    		reportExportAttr = new com.fr.report.ReportExportAttr();
    		((AbstractReport)report).setReportExportAttr(reportExportAttr);
    	}
    	// Field values are narrowed to int before being stored, matching the integer-only setting
    	// of both fields.
    	reportExportAttr.setExcelFrozenColumn((int)columnFrozenNumField.getValue());
    	reportExportAttr.setExcelFrozenRow((int)rowFrozenNumField.getValue());
    }
}
