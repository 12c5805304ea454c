/*
 * Underline toggle action: executeStyle sets or clears the underline relative to the reference
 * style dstStyle. updateStyle presses the toggle button, which is built once and cached in the
 * action's properties, for any non-zero underline value.
 */
package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.core.ReportUtils;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class ReportFontUnderlineAction extends AbstractStyleAction {


	/**
	 * Default Constructor
	 */
	public ReportFontUnderlineAction() {
		this.setName(DialogInter.getLocText("Font-Underline"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/underline.png"));
	}

 
	/**
	 * The new state inverts dstStyle's: non-zero there means clear, and zero means set. Only a
	 * style whose underline equals dstStyle's is changed, so with dstStyle at 0 a plain style
	 * becomes underlined and an underlined one is left as is. True is returned even when nothing
	 * changed.
	 */
	public boolean executeStyle(Style originStyle, Style dstStyle) {
		boolean isUnderline = true;
		int dstUnderline = dstStyle.getFRFont().getUnderline();
		if (dstUnderline != 0)  {
			isUnderline = false;
		}
		if(originStyle.getFRFont().getUnderline() == dstUnderline) {
			ReportUtils.setReportFontUnderline(originStyle, isUnderline);
		}
		return true;
	}


	/**
	 * Return the AbstractButton of the action.
	 * @return the AbstractButton of the action.
	 */
	public JComponent getToolBarComponent() {
		Object obj = this.getValue(javax.swing.JToggleButton.class.getName());
		if(obj != null && obj instanceof JToggleButton) {
			return (JToggleButton) obj;
		}
		JToggleButton tbButton = ActionUtils.createToggleButton(this);
		this.putValue(JToggleButton.class.getName(), tbButton);
		return tbButton;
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
		JToggleButton tbButton = (JToggleButton) this.getToolBarComponent();
		tbButton.setSelected(frFont.getUnderline() == 0? false: true);
	}

}
