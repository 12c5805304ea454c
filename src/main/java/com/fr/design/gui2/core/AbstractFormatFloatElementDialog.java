/*
 * Builds a modal dialog for editing a float element, with a name field at the top, a tabbed pane
 * in the centre that subclasses fill through initTabbedPane, and the control buttons at the
 * bottom. populate copies the element's name into the field and update writes the field back, and
 * both do nothing for a null element; the tabs' content is left to subclasses.
 */
package com.fr.design.gui2.core;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.FloatElement;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public abstract class AbstractFormatFloatElementDialog extends BaseDialog {
	
	private JTextField nameTextField;
	private JTabbedPane centerTabbedPane;
	
	public AbstractFormatFloatElementDialog(Frame parent) {
		super(parent);
		// Both constructors build the UI right after the base constructor, so a subclass's
		// initTabbedPane runs before that subclass's own field initializers and constructor body.
		initComponents();
	}
	
	public AbstractFormatFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	protected void initComponents(){
        super.initComponents();
        JPanel defaultPane = (JPanel)getContentPane();
        
        JPanel namePane = new JPanel();
        defaultPane.add(namePane, BorderLayout.NORTH);
        namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        namePane.add(new JLabel(DesignInter.getLocText("Name")+": "));
        nameTextField = new JTextField(24);
        namePane.add(nameTextField); 
        
        centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
        // Subclasses add their tabs here; getCenterTabbedPane later returns this same instance.
        initTabbedPane(centerTabbedPane);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);  
        
        // The size is set before centring, so the centring works with the final 420 by 430 size.
        setSize(420, 430);
        setModal(true);
        GUIUtil.setWindowCenter(getOwner(),this);
	}
	
	 /**
     * 对组件初始化
     */
    public void populate(FloatElement floatElement){
        if(floatElement == null){
            return;
        }
        nameTextField.setText(floatElement.getName());
    }

    /**
     * 完成编辑
     */
    public void update(FloatElement floatElement){
        if(floatElement == null){
            return;
        }
        floatElement.setName(nameTextField.getText());
    }
    
    public JTabbedPane getCenterTabbedPane() {
		return centerTabbedPane;
	}
	
	public abstract void initTabbedPane( JTabbedPane centerTabbedPane );
}
