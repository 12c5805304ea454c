/*
 * Builds a modal dialog that edits a radio-button form element's name, value and checked state. A
 * caller creates it with showWindow, fills it from an existing object with populate, then reads a
 * new object back with update. Each constructor calls initComponents, which lays the fields out in
 * a two-column SpringLayout grid above the inherited control buttons.
 */
package com.fr.design.form;

import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.form.RadioButtonFormObject;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * 单选按钮对话框 
 *
 */
public class RadioButtonFormObjectDialog extends BaseDialog {

	private JTextField nameTextField;
	private JTextField valueTextField;
	private JCheckBox checkCheckBox;
	
	/**
	 * Picks the constructor by owner type; any window that is not a Frame is cast to Dialog, so it
	 * must be one of the two.
	 */
	public static RadioButtonFormObjectDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new RadioButtonFormObjectDialog((Frame)window);
		} else {
			return new RadioButtonFormObjectDialog((Dialog)window);
		}
	}
	
	protected RadioButtonFormObjectDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	protected RadioButtonFormObjectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 初始化 
	 */
	protected void initComponents() {	
		super.initComponents();
		
	    JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel defintionPane = new JPanel(new SpringLayout()); 
		defaultPane.add(defintionPane, BorderLayout.NORTH);
		
		defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter.getLocText("表单元素-单选按钮")));

		defintionPane.add(new JLabel("名字:"));
		nameTextField = new JTextField(20);
		defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		
		defintionPane.add(new JLabel("值:"));
		valueTextField = new JTextField(30);
		defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));
		
		// The blank label fills the left cell of the third row so the check box lines up under the
		// text fields, giving the six children the grid below expects.
		defintionPane.add(new JLabel(""));
		checkCheckBox = new JCheckBox("已经选中");
		defintionPane.add(checkCheckBox);
		
		DesignUtils.makeCompactGrid(defintionPane,
                3, 2,	//rows, cols
                6, 6,	//initX, initY
                5, 5);	//xPad, yPad
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		setTitle(DesignInter.getLocText("表单元素-单选按钮"));
		// The size is set before centering, so the window has its final 360 by 280 bounds when it
		// is placed.
		setSize(360, 280);
		setModal(true);
		GUIUtil.setWindowCenter(this);
	}
	
	/**
	 * 显示 
	 */
	public void populate(RadioButtonFormObject radioButtonFormObject) {
		// A null object leaves the fields as they are, which on a new dialog means empty text and
		// an unchecked box.
		if (radioButtonFormObject == null) {
			return;
		}
		
		nameTextField.setText(radioButtonFormObject.getName());
		// A null value is shown as an empty field rather than the text "null".
		valueTextField.setText(radioButtonFormObject.getValue() == null ? "" : "" + radioButtonFormObject.getValue());
		checkCheckBox.setSelected(radioButtonFormObject.isChecked());
	}
	
	/**
	 * 更新 
	 */
	public RadioButtonFormObject update() {
		// Builds a new object on every call instead of changing the one given to populate, and the
		// value is written back as the field's String, so a value of 5 shown as "5" returns as
		// "5".
		RadioButtonFormObject radioButtonFormObject = new RadioButtonFormObject();
		
		radioButtonFormObject.setName(nameTextField.getText());
		radioButtonFormObject.setValue(valueTextField.getText());
		radioButtonFormObject.setChecked(checkCheckBox.isSelected());
		
		return radioButtonFormObject;
	}
}
