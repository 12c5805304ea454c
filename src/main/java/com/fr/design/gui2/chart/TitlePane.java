/*
 * Edits a chart title: a text field for the title string sits above a TextAttributesPane that
 * handles background, font, rotation, border style and border color. populate copies a Title into
 * these controls and update reads them back, so the two form a round trip.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Title;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TitlePane extends BasePane{
	
	private JTextField titleTextField;          //标题文本
	private TextAttributesPane textAttributesPane; //字符属性设置面板
	
	public TitlePane(){
		initComponents();
	}
	
	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setLayout(new BorderLayout());
		
        // Controls go into the pane from createCenterPane rather than onto this pane directly; the
        // text row takes NORTH and the attributes pane fills CENTER.
        JPanel defaultPane = this.createCenterPane();//作为默认后台面板
        defaultPane.setLayout(new BorderLayout());
		
	    JPanel titleTextPane= new JPanel();
	    defaultPane.add(titleTextPane, BorderLayout.NORTH);
	    titleTextPane.setLayout(new FlowLayout(FlowLayout.LEFT));
	    titleTextPane.add(new JLabel(DesignInter.getLocText("Text") + ":"));
	    titleTextField = new JTextField(18);
	    titleTextPane.add(titleTextField);
	    
	    textAttributesPane = new TextAttributesPane();
	    defaultPane.add(textAttributesPane, BorderLayout.CENTER);
	}

	
	/**
	 * 将标题传入面板中进行各控件的状态更新
	 * @param title 标题
	 */
	public void populate(Title title) {
		// A null title returns early, so every control keeps the values it showed before.
		if(title == null){
			return;
		}
		
		titleTextField.setText(title.getText());
		textAttributesPane.populateBackground(title.getBackground());
		textAttributesPane.populateFRFont(title.getFRFont());
		textAttributesPane.populateRotation(title.getRotation());
		textAttributesPane.populateBorderStyle(title.getBorderStyle());
		textAttributesPane.populateBorderColor(title.getBorderColor());
	}
	
	public Title update() {
		// A new Title is built on each call, so the object given to populate is not changed here;
		// any property with no control in this pane keeps whatever new Title() gave it.
		Title title = new Title();
		
		title.setText(titleTextField.getText());
		title.setBackground(textAttributesPane.updateBackground());
		title.setFRFont(textAttributesPane.updateFRFont());
		title.setRotation(textAttributesPane.updateRotation());
		title.setBorderStyle(textAttributesPane.updateBorderStyle());
		title.setBorderColor(textAttributesPane.updateBorderColor());
		
		return title;
	}
}
