/*
 * Builds a modal dialog that edits a text form element's name, initial value and whether it is a
 * plain text or a password field. showWindow creates it for a Frame or Dialog owner, populate
 * copies an existing object into the controls, and update builds a new object from them. The type
 * is held as an int that populate maps onto two grouped radio buttons, and update maps back.
 */
package com.fr.design.form;

import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.form.TextFormObject;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * 文本框对话框和密码框对话框
 *
 */
public class TextFormObjectDialog extends BaseDialog {

	private JTextField nameTextField;
	private JTextField valueTextField;
	private JRadioButton textRadioButton;
	private JRadioButton passwordRadioButton;
	
	/**
	 * Any owner that is not a Frame is cast to Dialog, so the window passed in must be one of
	 * these two types.
	 */
	public static TextFormObjectDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new TextFormObjectDialog((Frame)window);
		} else {
			return new TextFormObjectDialog((Dialog)window);
		}
	}
	
	protected TextFormObjectDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	protected TextFormObjectDialog(Dialog parent) {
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
		
		defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), 
				DesignInter.getLocText("表单元素-文本")));

		defintionPane.add(new JLabel("名字:"));
		nameTextField = new JTextField(20);
		defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		
		defintionPane.add(new JLabel("初始值:"));
		valueTextField = new JTextField(30);
		defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));
		
		// The ButtonGroup lets only one of the two buttons be selected, and text starts selected,
		// so a null object leaves the dialog at type 0.
		JPanel typePane = new JPanel();
		typePane.setLayout(new GridLayout(1, 2));
		textRadioButton = new JRadioButton("文本", true);
		passwordRadioButton = new JRadioButton("密码");
		ButtonGroup bg = new ButtonGroup();
		bg.add(textRadioButton);
		bg.add(passwordRadioButton);
		typePane.add(textRadioButton);
		typePane.add(passwordRadioButton);
		defintionPane.add(new JLabel("类型:"));
		defintionPane.add(typePane);
		
		// The grid holds three rows of two: name, initial value, and the type label with its radio
		// panel; adding a row means raising the row count here.
		DesignUtils.makeCompactGrid(defintionPane,
                3, 2,	//rows, cols
                6, 6,	//initX, initY
                5, 5);	//xPad, yPad
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		setTitle(DesignInter.getLocText("表单元素-文本"));
		setSize(360, 280);
		setModal(true);
		GUIUtil.setWindowCenter(this);
	}
	
	public void populate(TextFormObject textFormObject) {
		if (textFormObject == null) {
			return;
		}
		
		nameTextField.setText(textFormObject.getName());
		// A null value is shown as an empty field.
		valueTextField.setText(textFormObject.getValue() == null ? "" : "" + textFormObject.getValue());
		// 类型 1 为密码，其余为文本
		if (textFormObject.getType() == 1) {
			passwordRadioButton.setSelected(true);
		} else {
			textRadioButton.setSelected(true);
		}
	}
	
	public TextFormObject update() {
		// A new object is made on each call, and the value goes back as the field's String
		// whatever type populate read.
		TextFormObject textFormObject = new TextFormObject();
		
		textFormObject.setName(nameTextField.getText());
		textFormObject.setValue(valueTextField.getText());
		// Only 0 and 1 are ever written: a stored type of 2 is shown as text by populate and is
		// saved here as 0.
		if (passwordRadioButton.isSelected()) {
			textFormObject.setType(1);
		} else {
			textFormObject.setType(0);
		}
		
		return textFormObject;
	}
}
