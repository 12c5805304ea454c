/*
 * Extends the grouped report bind dialog with an Option tab for a grid location and its own title.
 * The location does not travel through the Bind: callers set it with populateLocation and read it
 * back with updatePoint, while checkValid also requires it to be positive.
 */
package com.fr.design.data;

import com.fr.design.locale.DesignInter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

public class GroupTableBindDialog extends GroupReportBindDialog {
	/**
	 * Has no field initializer, so a value assigned by addWizardTabbedPaneTabs during the parent
	 * constructor is not reset afterwards.
	 */
	private GroupOptionPane groupOptionPane;
	
    /**
     * Same owner rule as showWindow: a non-Frame window is cast to Dialog.
     */
    public static GroupTableBindDialog showGTWindow(Window window) {
    	if (window instanceof Frame) {
    		return new GroupTableBindDialog((Frame)window);
    	} else {
    		return new GroupTableBindDialog((Dialog)window);
    	}
    }


	protected GroupTableBindDialog(Frame parent) {
		super(parent);
	}

	protected GroupTableBindDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * The parent constructor runs this override; the title is set after the parent's, so it
	 * overrides any title set earlier.
	 */
	protected void initComponents() {
		super.initComponents();
		this.setTitle(DesignInter.getLocText("GroupB-GroupTable"));
	}
	

	/**
	 * The Option tab is added after all the parent's tabs, so it is the last tab.
	 */
	protected void addWizardTabbedPaneTabs() {
		super.addWizardTabbedPaneTabs();
		groupOptionPane = new GroupOptionPane();
		wizardTabbedPane.addTab(DesignInter.getLocText("GroupB-Option"), groupOptionPane);
	}

    /**
     * Parent checks run first; the location is checked only if they all pass, and a failure brings
     * the Option tab to the front.
     */
    public void checkValid() throws Exception {
    	super.checkValid();
        try {
            groupOptionPane.checkValid();
        } catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(groupOptionPane);
            throw exp;
        }
    }

    /**
     * The point's x sets the column field and its y sets the row field.
     */
    public void populateLocation(Point point) {
    	groupOptionPane.populate(point);
    }
  
    
    /**
     * Returns a new Point each call; it is not validated here, so checkValid should pass first.
     */
    public Point updatePoint() {
        return groupOptionPane.update();
    }
}
