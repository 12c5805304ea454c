package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.core.ReportUtils;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Sets the font name of the selected cells to the one chosen in the toolbar combo box.
 */
public class ReportFontNameAction extends AbstractStyleAction {

	public ReportFontNameAction() {
		this.setName(DialogInter.getLocText("Font-Name"));
	}

	public boolean executeStyle(Style originStyle, Style dstStyle) {
		Object obj = this.getValue(JComboBox.class.getName());
		if (!(obj instanceof JComboBox)) {
			return false;
		}
		// The combo box holds only font family names, so the cast to String holds.
		String fontName = (String) ((JComboBox) obj).getSelectedItem();
		FRFont frFont = originStyle.getFRFont();
		// With nothing selected no cell changes, and a style without a font always gets the name.
		if (fontName == null || (frFont != null && ComparatorUtils.equals(fontName, frFont.getFontName()))) {
			return false;
		}
		ReportUtils.setReportFontName(originStyle, fontName);
		return true;
	}

	/**
	 * The combo box of the font families of the system, made once; choosing a name runs the
	 * action.
	 */
	public JComponent getToolBarComponent() {
		Object obj = this.getValue(JComboBox.class.getName());
		if (obj instanceof JComboBox) {
			return (JComponent) obj;
		}
		// The names are the font families installed where the designer runs.
		JComboBox fontNameComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		this.putValue(JComboBox.class.getName(), fontNameComboBox);
		fontNameComboBox.setEnabled(this.isEnabled());
		// Choosing an item calls this action as a listener, which applies the name to the
		// selection.
		fontNameComboBox.addActionListener(this);
		return fontNameComboBox;
	}

	/**
	 * Shows the font name of the edit cell, without running the action.
	 */
	public void updateStyle(Style style) {
		FRFont frFont = style.getFRFont();
		// With no font, the combo box keeps the name it showed before.
		if (frFont == null) {
			return;
		}
		JComboBox fontNameComboBox = (JComboBox) this.getToolBarComponent();
		// Without the removal, showing the edit cell's font would apply it to the whole selection.
		// A name that is not in the list leaves the selection as it was, because the box is not
		// editable.
		fontNameComboBox.removeActionListener(this);
		fontNameComboBox.setSelectedItem(frFont.getFontName());
		fontNameComboBox.addActionListener(this);
	}
}
