/*
 * Modal tabbed dialog for editing a report's web attributes, split over basic, server printer,
 * email and toolbar tabs. Only the basic pane is built up front. The other three tabs start as
 * plain JPanel placeholders, which the tab-change listener swaps for their real pane the first
 * time each is selected, populating it from the stored ReportWebAttr. populate and update act only
 * on panes that already exist, and update returns the same object populate stored, so populate has
 * to run before any other tab is opened.
 */
package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.design.web.CommonPane;
import com.fr.design.web.ReportEmailPane;
import com.fr.design.web.ReportServerPrinterPane;
import com.fr.design.web.ReportToolBarPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportWebAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportWebAttrDialog extends BaseDialog {
	/**
	 * Shared by every pane: set by populate, and read both by update and by panes built later in
	 * the listener.
	 */
	private ReportWebAttr reportWebAttr;
	private JTabbedPane tabbedPane;
	private CommonPane commonPane;
	private ReportServerPrinterPane serverPrintPane;
	private ReportEmailPane emailPane;
	private ReportToolBarPane toolBarPane;
	
	
	public static ReportWebAttrDialog showWindow(Window window){
		if (window instanceof Frame) {
			return new ReportWebAttrDialog((Frame)window);
        }
		
		return new ReportWebAttrDialog((Dialog)window);
	}
	
    private ReportWebAttrDialog(Frame frame){
        super(frame);
        
        initComponents();
    }

    private ReportWebAttrDialog(Dialog dialog){
        super(dialog);
        
        initComponents();
    }
    
    protected void initComponents(){
    	super.initComponents();
    	
        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
        
        tabbedPane = new JTabbedPane();
        defaultPane.add(tabbedPane, BorderLayout.CENTER);
        // The listener field is already set here, because field initializers run after the
        // BaseDialog constructor returns and before the constructor body calls initComponents.
        tabbedPane.addChangeListener(this.sourceTabChangeListener);
        
        commonPane = new CommonPane();
        tabbedPane.addTab(DesignInter.getLocText("ReportServerP-Basic"), commonPane);
        tabbedPane.addTab(DesignInter.getLocText("ReportServerP-Printers(Server)"), new JPanel());
        tabbedPane.addTab(DesignInter.getLocText("Email"), new JPanel());
        tabbedPane.addTab(DesignInter.getLocText("ReportServerP-Toolbar"), new JPanel());

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("ReportD-Web_Attributes"));
        setModal(true);
        setSize(800, 620);
        GUIUtil.setWindowCenter(this);
    }
    
    public void populate(ReportWebAttr reportWebAttr){
    	if(reportWebAttr == null) {
    		// A missing attribute is replaced by a fresh one, so the panes and update work on a
    		// non-null object from here on.
    		reportWebAttr = new ReportWebAttr();
    	}
    	this.reportWebAttr = reportWebAttr;
    	
    	if(this.commonPane != null){
    		this.commonPane.populate(reportWebAttr);
    	}
    	
    	if(this.serverPrintPane != null){
    		this.serverPrintPane.populate(reportWebAttr);
    	}
    	
    	if(this.emailPane != null){
    		this.emailPane.populate(reportWebAttr);
    	}
    	
    	if(this.toolBarPane != null){
    		this.toolBarPane.populate(reportWebAttr);
    	}
    }
    
    /**
     * Panes never opened are skipped, so their part of the attribute keeps the values populate
     * received; returns null if populate was never called.
     */
    public ReportWebAttr update(){
     	if(this.commonPane != null){
    		this.commonPane.update(reportWebAttr);
    	}
    	
    	if(this.serverPrintPane != null){
    		this.serverPrintPane.update(reportWebAttr);
    	}
    	
    	if(this.emailPane != null){
    		this.emailPane.update(reportWebAttr);
    	}
    	
    	if(this.toolBarPane != null){
    		this.toolBarPane.update(reportWebAttr);
    	}
    	
    	return this.reportWebAttr;
    }
    
    /**
	 * 当TabbedPane中的标签切换时调用
	 */
	private ChangeListener sourceTabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			Component comp = tabbedPane.getSelectedComponent();
			// only placeholder panels are replaced by their real pane on first selection
			if(comp.getClass() != JPanel.class){
				return;
			}
			
			// Indices follow the addTab order: 1 is printers, 2 is email, 3 is toolbar. Index 0
			// holds the CommonPane and is stopped by the class check above.
			switch(tabbedPane.getSelectedIndex()){
				case 1:
					if(serverPrintPane == null){
						serverPrintPane = new ReportServerPrinterPane();
						// The pane is filled from whatever populate stored, which is null if
						// populate has not run yet.
						serverPrintPane.populate(reportWebAttr);
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), serverPrintPane);
					}
					break;
				case 2:
					if(emailPane == null){
						emailPane = new ReportEmailPane();
						emailPane.populate(reportWebAttr);
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), emailPane);
					}
					break;
				case 3:
					if(toolBarPane == null){
						toolBarPane = new ReportToolBarPane();
						toolBarPane.populate(reportWebAttr);
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), toolBarPane);
					}
					break;
			}
		}
	};
}
