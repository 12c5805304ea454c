/*
 * Shows a modal designer configuration dialog with four labelled text fields for product name,
 * company name, website URL and support email. It has an image pane in the centre and Save and
 * Cancel buttons at the bottom right. Save only shows the product name text in a message box, and
 * Cancel hides and disposes the dialog. main sets a look and feel and overrides every font entry
 * in the UI defaults. It then opens the dialog over a blank frame that exits the JVM when closed.
 */
package com.fr.design.dialog;

import com.fr.design.DesignConstants;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.headerfooter.ImagePane;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

public class designerConfigDialog extends BaseDialog {
	/**
	 * The four fields are built in initComponents and read only by the Save listener, which uses
	 * the product name field alone.
	 */
	private JTextField productNameTextField;
	private JTextField companyNameTextField;
	private JTextField websiteURLTextField;
	private JTextField supportEmailTextField;
	//Constructor
	public designerConfigDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	
	//Constructor
	public designerConfigDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	
	//Components
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel)this.getContentPane();
		
		//设置northPane
		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new SpringLayout());
		//north中放置4个文本框
		this.productNameTextField = new JTextField(20);
		this.companyNameTextField = new JTextField(20);
		this.websiteURLTextField = new JTextField(20);
		this.supportEmailTextField = new JTextField(20);
		//向 northPane中添加组件
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-ProductName")+"："));
		northPane.add(productNameTextField);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-CompanyName")+"："));
		northPane.add(companyNameTextField);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-WebsiteURL")+"："));
		northPane.add(websiteURLTextField);
		northPane.add(new JLabel(DesignInter.getLocText("MConfig-SupportEmail")+"："));
		// The eight components are added as label and field pairs, which matches the 4 rows by 2
		// columns given to makeCompactGrid below. Adding a field needs a label as well and a
		// larger row count.
		northPane.add(supportEmailTextField);
		//布局
		DesignUtils.makeCompactGrid(northPane,
				  			   4, 2, //rows, cols
				  			   6, 6,        //initX, initY
				  			   4, 4);       //xPad, yPad
	    //end of northPane
		
		//设置imgPane图片存放的地方
		ImagePane imagePanel = new ImagePane(false);
		defaultPane.add(imagePanel,BorderLayout.CENTER);
		imagePanel.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("MConfig-BorderTitle")));

		
		//设置按钮确定和取消
		final JButton saveButton = new JButton(DesignInter.getLocText("MConfig-SaveButton"));
		final JButton cancelButton = new JButton(DesignInter.getLocText("MConfig-CancelButton"));
		JPanel controlButtonPane = new JPanel();//按钮栏面板
		controlButtonPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		controlButtonPane.add(saveButton);
		controlButtonPane.add(cancelButton);
		//将按钮放在默认的名SoutPane
		
		JPanel SouthPane = new JPanel();
		SouthPane.setLayout(new BorderLayout());
		defaultPane.add(SouthPane, BorderLayout.SOUTH);
		SouthPane.add(controlButtonPane,BorderLayout.EAST);
		
		//给保存按钮和取消按钮添加事件
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Shows the current product name text in a message box parented on this dialog;
				// the dialog stays open.
				JOptionPane.showMessageDialog(designerConfigDialog.this, productNameTextField.getText());
			}});
		
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Hiding the modal dialog first releases a caller blocked in setVisible(true);
				// dispose then frees its native resources.
				designerConfigDialog.this.setVisible(false);
				designerConfigDialog.this.dispose();
			}});
	
		//Misc
		 this.setTitle    	(DesignInter.getLocText("MConfig-User_Defined_Designer"));
		 this.setSize(420, 380);
		 
		// Being modal, the dialog makes main's setVisible(true) block until Save or Cancel
		// handling hides it, or it is closed.
		this.setModal       (true);
		
		GUIUtil.setWindowCenter(this);
	}//end for initComponents
	

	
	
	public static void main(String[] args) {
		try {
		  // Sets a look and feel by class name; any failure is swallowed, so the default look and
		  // feel stays in effect.
		  UIManager.setLookAndFeel( "de.muntjak.tinylookandfeel.TinyLookAndFeel" );
		} catch (Exception exc) {
		  //ignore error
		}
		
		DesignConstants.init(null);
		// Overrides fonts in the UI defaults before any component is created, so the frame and
		// dialog built afterwards pick up these fonts.
		final Enumeration keys = UIManager.getDefaults().keys();
		
		while (keys.hasMoreElements())
		{
			final String key = keys.nextElement().toString();
			if (key.endsWith(".font"))
			{
				// Every key ending in ".font" is replaced. For example, "TextField.font" gets
				// plain Dialog at 11 points, while "Label.font" gets Consts.DEFAULT_FONT.
				if (key.startsWith("TextField.") || 
				    key.startsWith("PasswordField."))
				    UIManager.put(key, new java.awt.Font ("Dialog", Font.PLAIN, 11));
				else
				UIManager.put(key, Consts.DEFAULT_FONT);
			}
		}

		//JFRame for Dialog Testing
		BlankFrame1 frame = new BlankFrame1();
		// Closing the blank frame ends the JVM; the frame exists only as a parent for the dialog.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		
		//Dialog
		designerConfigDialog aDialog = new designerConfigDialog(frame);
		// Blocks here because the dialog is modal, until it is hidden.
		aDialog.setVisible(true);
		}
}
