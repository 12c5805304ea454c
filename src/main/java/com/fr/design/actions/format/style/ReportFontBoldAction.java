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
 * Makes the font of the selected cells bold, or plain again.
 */
public class ReportFontBoldAction extends AbstractStyleAction {

	public ReportFontBoldAction() {
		this.setName(DialogInter.getLocText("Font-Bold"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/bold.png"));
	}

	/**
	 * Each cell is set to the opposite of the edit cell, so a mixed selection comes out all the
	 * same.
	 */
	public boolean executeStyle(Style originStyle, Style dstStyle) {
		// The edit cell decides the target, e.g. a bold edit cell makes every selected cell plain.
		boolean isMakeBold = !isBold(dstStyle);
		// A cell already in the target state keeps its style and is not counted as changed.
		if (isBold(originStyle) == isMakeBold) {
			return false;
		}
		if (isMakeBold) {
			ReportUtils.boldReportFont(originStyle);
		} else {
			ReportUtils.unBoldReportFont(originStyle);
		}
		return true;
	}

	private static boolean isBold(Style style) {
		FRFont frFont = style.getFRFont();
		// A style without a font counts as not bold.
		return frFont != null && frFont.isBold();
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
	 * The button is pressed while the edit cell's font is bold.
	 */
	public void updateStyle(Style style) {
		((JToggleButton) this.getToolBarComponent()).setSelected(isBold(style));
	}
}
