package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.core.ReportUtils;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Makes the font of the selected cells italic, or upright again.
 */
public class ReportFontItalicAction extends AbstractStyleAction {

	public ReportFontItalicAction() {
		this.setName(DialogInter.getLocText("Font-Italic"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/italic.png"));
	}

	/**
	 * Each cell is set to the opposite of the edit cell, so a mixed selection comes out all the
	 * same.
	 */
	public boolean executeStyle(Style originStyle, Style dstStyle) {
		boolean isMakeItalic = !isItalic(dstStyle);
		// A cell already in the target state keeps its style and is not counted as changed.
		if (isItalic(originStyle) == isMakeItalic) {
			return false;
		}
		if (isMakeItalic) {
			ReportUtils.italicReportFont(originStyle);
		} else {
			ReportUtils.unItalicReportFont(originStyle);
		}
		return true;
	}

	private static boolean isItalic(Style style) {
		FRFont frFont = style.getFRFont();
		// A style without a font counts as not italic.
		return frFont != null && frFont.isItalic();
	}

	/**
	 * The toggle button of the action, made once and shared by every toolbar.
	 */
	public JComponent getToolBarComponent() {
		Object obj = this.getValue(JToggleButton.class.getName());
		if (obj instanceof JToggleButton) {
			return (JToggleButton) obj;
		}
		JToggleButton tbButton = ActionUtils.createToggleButton(this);
		this.putValue(JToggleButton.class.getName(), tbButton);
		return tbButton;
	}

	/**
	 * The button is pressed while the edit cell's font is italic.
	 */
	public void updateStyle(Style style) {
		((JToggleButton) this.getToolBarComponent()).setSelected(isItalic(style));
	}
}
