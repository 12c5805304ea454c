/*
 * Modal dialog for a report's on-screen behaviour: whether it is editable, whether it recalculates
 * automatically, and which way the cursor moves after Tab and after Enter. Construction lays out
 * one row per setting. The two combo boxes hold the ReportConstants direction codes boxed as
 * Integer, and renderers swap each code for a localized word. populate reads the report's
 * ReportGUIAttr and the report's own auto-recalculate flag into the controls, and update writes
 * them back to those same two places.
 */
package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportConstants;
import com.fr.report.ReportGUIAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class ReportGUIAttrDialog extends BaseDialog {
	private JCheckBox editableCheckBox;
	/**
	 * Mirrors the auto-recalculate flag held on the Report itself, not on its ReportGUIAttr.
	 */
	private JCheckBox autoRecalcaculateCheckBox;
	/**
	 * Items are Integer direction codes; update casts the selected item back to Integer, so only
	 * Integers may be added.
	 */
	private JComboBox tabMoveDirectionComboBox;
	private JComboBox enterMoveDirectionComboBox;
	
	/**
	 * Any owner that is not a Frame is cast to Dialog, so the owner must be a Frame or a Dialog.
	 */
	public static ReportGUIAttrDialog showWindow(Window window){
		if (window instanceof Frame) {
			return new ReportGUIAttrDialog((Frame)window);
        }
		
		return new ReportGUIAttrDialog((Dialog)window);
	}
	
    /**
     * Protected so subclasses can extend the dialog; initComponents runs after BaseDialog's
     * constructor has returned.
     */
    protected ReportGUIAttrDialog(Frame frame){
        super(frame);
        
        initComponents();
    }

    protected ReportGUIAttrDialog(Dialog dialog){
        super(dialog);
        
        initComponents();
    }
    
    protected void initComponents(){
    	super.initComponents();
    	
        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        
        JPanel northPane = new JPanel();
        northPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("ReportGUI-Report_GUI_Attributes")));
        defaultPane.add(northPane, BorderLayout.NORTH);
        
        // Zero rows with one column lets GridLayout grow one row per setting. Each row is a
        // left-aligned FlowLayout panel, so its controls keep their preferred width instead of
        // stretching across the cell.
        northPane.setLayout(new GridLayout(0,1, 4,2));

        JPanel editablePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(editablePane);
        editableCheckBox = new JCheckBox(DesignInter.getLocText("ReportGUI-Is_editable"));
        editablePane.add(editableCheckBox);
        
        JPanel autoRecalcaculatePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(autoRecalcaculatePane);
        autoRecalcaculateCheckBox = new JCheckBox(DesignInter.getLocText("ReportGUI-Is_auto_recalculate"));
        autoRecalcaculatePane.add(autoRecalcaculateCheckBox);
        
        JPanel tabMoveDirectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(tabMoveDirectionPane);
        tabMoveDirectionComboBox = new JComboBox();
        // Tab directions are listed default, left, right, up, down, while the Enter box below
        // lists up and down before left and right.
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DEFAULT));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_LEFT));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_RIGHT));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_UP));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DOWN));
        // The combo holds raw codes, so the renderer replaces the text with a localized name. A
        // code matching none of the five constants keeps the Integer's own string from the
        // superclass call.
        tabMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                // The superclass call sets colours, selection state and a default text before the
                // text is overridden below.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
                if(value instanceof Integer){
                	int intValue = ((Integer)value).intValue();
                	if(intValue == ReportConstants.MOVE_DIRECTION_DEFAULT){
                		this.setText(DesignInter.getLocText("Default"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_LEFT){
                		this.setText(DesignInter.getLocText("Left"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_RIGHT){
                		this.setText(DesignInter.getLocText("Right"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_UP){
                		this.setText(DesignInter.getLocText("Up"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_DOWN){
                		this.setText(DesignInter.getLocText("Down"));
                	}
                }
                
                return this;
            }
        });
        tabMoveDirectionPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ReprotGUI-Tab_move_direction")).append(":").toString()));
        tabMoveDirectionPane.add(tabMoveDirectionComboBox);
        
        JPanel enterMoveDirectionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(enterMoveDirectionPane);
        enterMoveDirectionComboBox = new JComboBox();
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DEFAULT));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_UP));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DOWN));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_LEFT));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_RIGHT));
        // Same code-to-word mapping as the Tab renderer, with the checks ordered like this box's
        // items.
        enterMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
                if(value instanceof Integer){
                	int intValue = ((Integer)value).intValue();
                	if(intValue == ReportConstants.MOVE_DIRECTION_DEFAULT){
                		this.setText(DesignInter.getLocText("Default"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_UP){
                		this.setText(DesignInter.getLocText("Up"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_DOWN){
                		this.setText(DesignInter.getLocText("Down"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_LEFT){
                		this.setText(DesignInter.getLocText("Left"));
                	} else if(intValue == ReportConstants.MOVE_DIRECTION_RIGHT){
                		this.setText(DesignInter.getLocText("Right"));
                	}
                }
                
                return this;
            }
        });
        enterMoveDirectionPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ReportGUI-Enter_move_direction")).append(":").toString()));
        enterMoveDirectionPane.add(enterMoveDirectionComboBox);
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("ReportGUI-Report_GUI_Attributes"));
        setSize(480, 320);
        setModal(true);
        GUIUtil.setWindowCenter(this);
    }
    
    public void populate(Report report){
    	// A null report leaves the controls as built: both boxes unchecked and each combo on its
    	// first item, the default direction.
    	if(report == null) {
    		return;
    	}
    	
    	ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
    	editableCheckBox.setSelected(reportGUIAttr.isEditable());
    	autoRecalcaculateCheckBox.setSelected(report.isAutoRecalculate());
    	// A fresh Integer still selects the matching item because JComboBox compares items with
    	// equals. A code outside the five listed leaves the current selection unchanged.
    	tabMoveDirectionComboBox.setSelectedItem(new Integer(reportGUIAttr.getTabMoveDirection()));
    	enterMoveDirectionComboBox.setSelectedItem(new Integer(reportGUIAttr.getEnterMoveDirection()));
    }
    
    public void update(Report report){
    	// A null report is ignored, so nothing is written.
    	if(report == null) {
    		return;
    	}
    	
    	ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
    	reportGUIAttr.setEditable(editableCheckBox.isSelected());
    	// Auto recalculation is stored on the report, and the other three settings on its
    	// ReportGUIAttr.
    	report.setAutoRecalculate(autoRecalcaculateCheckBox.isSelected());
    	// The cast holds because every item added in initComponents is an Integer.
    	reportGUIAttr.setTabMoveDirection(((Integer)tabMoveDirectionComboBox.getSelectedItem()).intValue());
    	reportGUIAttr.setEnterMoveDirection(((Integer)enterMoveDirectionComboBox.getSelectedItem()).intValue());
    }
}
