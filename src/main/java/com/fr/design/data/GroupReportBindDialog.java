/*
 * Builds the bind dialog for grouped reports by adding a Group tab and a Summary tab after the
 * parent dialog's tabs. Each step runs the parent first and then the two panes in tab order:
 * checkValid, populate, and update, which fills the same Bind object the parent returned.
 */
package com.fr.design.data;

import com.fr.data.core.bind.Bind;
import com.fr.design.locale.DesignInter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class GroupReportBindDialog extends BindDialog {
    private GroupDefinitionPane groupDefinitionPane;
    private SummaryDefinitionPane summaryDefinitionPane;
    
    /**
     * A Frame owner uses the Frame constructor; any other Window is cast to Dialog, so a window
     * that is neither type throws ClassCastException.
     */
    public static GroupReportBindDialog showWindow(Window window) {
    	if (window instanceof Frame) {
    		return new GroupReportBindDialog((Frame)window);
    	} else {
    		return new GroupReportBindDialog((Dialog)window);
    	}
    }

    protected GroupReportBindDialog(Frame parent) {
        super(parent);
        initComponents();
    }
    

    protected GroupReportBindDialog(Dialog parent) {
    	super(parent);
    	initComponents();
    }

    /**
     * The parent's tabs come first, then Group and then Summary, so the new tabs appear in that
     * order.
     */
    protected void addWizardTabbedPaneTabs() {
    	super.addWizardTabbedPaneTabs();
        
        groupDefinitionPane = new GroupDefinitionPane();
        wizardTabbedPane.addTab(DesignInter.getLocText("GroupB-Group"), groupDefinitionPane);
        
    	summaryDefinitionPane = new SummaryDefinitionPane();
        wizardTabbedPane.addTab(DesignInter.getLocText("GroupB-Summary"), summaryDefinitionPane);
    }
    
    /**
     * Checks run in tab order and stop at the first failure. The failing pane's tab is brought to
     * the front before the exception is rethrown, so the user sees where to fix it.
     */
    public void checkValid() throws Exception {
    	super.checkValid();
    	try {
            groupDefinitionPane.checkValid();
        } catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(groupDefinitionPane);
            throw exp;
        }

    	try {
    		summaryDefinitionPane.checkValid();
    	} catch (Exception exp) {
    		wizardTabbedPane.setSelectedComponent(summaryDefinitionPane);
    		throw exp;
    	}
    }
    

    /**
     * Both panes read from the same bind; the group pane may attach an empty group definition to
     * it.
     */
    public void populate(Bind bind) {
    	super.populate(bind);
        
    	groupDefinitionPane.populate(bind);
    	summaryDefinitionPane.populate(bind);
    }

    
    /**
     * The panes write into the same Bind the parent built, so their changes are part of the
     * returned object.
     */
    public Bind update() {
    	Bind bind = super.update();
    	
        groupDefinitionPane.update(bind);
        summaryDefinitionPane.update(bind);
        
        return bind;
    }
}
