/*
 * Font-size toolbar action: a combo box of sizes 1 to 99, built on first use and cached in the
 * action's properties, supplies the size that executeStyle writes into a style, while updateStyle
 * and setFontSize push a style's size back into the box. Both sync paths detach the action as
 * listener while selecting, so the change is not taken as a user edit.
 */
package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.core.ReportUtils;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ReportFontSizeAction extends AbstractStyleAction {


	/**
	 * Default Constructor
	 */
	public ReportFontSizeAction() {
		this.setName(DialogInter.getLocText("Font-Size"));
	}


	/**
	 * Returns false if the combo box has not been built yet or its selection already equals
	 * originStyle's size; otherwise it writes the selected size into originStyle and returns true.
	 * Example: selection 12 on a 10-point style sets 12 and returns true.
	 */
	public boolean executeStyle(Style originStyle, Style dstStyle) {
		Object obj = this.getValue(javax.swing.JComboBox.class.getName());
		if(obj == null || !(obj instanceof JComboBox)) {
		    return false;
		}
		int fontSize = ((Integer) ((JComboBox) obj).getSelectedItem()).intValue();
		if(originStyle.getFRFont().getSize() == dstStyle.getFRFont().getSize()) {
			ReportUtils.setReportFontSize(originStyle, dstStyle.getFRFont().getSize());
		}
		if(fontSize == originStyle.getFRFont().getSize()) {
			return false;
		}
		ReportUtils.setReportFontSize(originStyle, fontSize);
		return true;
	}


	/**
	 * Set font size.
	 * @param fontSize			the selected font size
	 */
	public void setFontSize(int fontSize) {
		Object obj = this.getValue(javax.swing.JComboBox.class.getName());

		// Unlike updateStyle, this never creates the combo box, so calls made before the toolbar
		// is built are ignored.
		if(obj == null || !(obj instanceof JComboBox)) {
			return;
		}
		JComboBox comboBox = ((JComboBox) obj);
		if(((Integer) comboBox.getSelectedItem()).intValue() == fontSize) {
		    return;
		}
		comboBox.removeActionListener(this);
		comboBox.setSelectedItem(new Integer(fontSize));
		comboBox.addActionListener(this);
	}


	/**
	 * Return the toolbar combo box of the action.
	 * @return the toolbar combo box of the action.
	 */
	public JComponent getToolBarComponent() {
		Object obj = this.getValue(javax.swing.JComboBox.class.getName());
		if(obj != null && obj instanceof JComboBox) {
			return (JComponent) obj;
		}

		Vector fontSizeList = new Vector();
		for(int i = 1; i < 100; i++) {
			fontSizeList.add(new Integer(i));
		}

		JComboBox fontSizeCombox = new JComboBox(fontSizeList);
		this.putValue(JComboBox.class.getName(), fontSizeCombox);

		fontSizeCombox.setEnabled(this.isEnabled());
		fontSizeCombox.addActionListener(this);
		return fontSizeCombox;
	}


	/**
	 * Update the style.
	 * @param style the style instance to be set.
	 */
	public void updateStyle(Style style) {
		if(style == null) {
			return;
		}
		FRFont frFont = style.getFRFont();
		if(frFont == null) {
			return;
		}

		JComboBox fontSizeCombox = (JComboBox) this.getToolBarComponent();
		fontSizeCombox.removeActionListener(this);
		fontSizeCombox.setSelectedItem(new Integer(frFont.getSize()));
		fontSizeCombox.addActionListener(this);
	}

}
