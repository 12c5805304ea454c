/*
 * Builds a text box float element for AbstractFloatAction. A new element named from "textBox" and
 * holding a TextBoxPainter is shown in the text box dialog. Only when the dialog returns 0 are the
 * element and painter updated from it and handed back for drawing.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.gui2.core.FormatTextBoxFloatElementDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.TextBoxPainter;

/**
 * Draws a text box. Its text, font and background are set in the text box dialog first.
 */
public class TextBoxFloatAction extends AbstractFloatAction {

	public TextBoxFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Text_Box") + "...");
		this.setMnemonic('T');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/textBox.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		// Kept in a local because the dialog's populate and update take the painter as well as the
		// element that holds it.
		TextBoxPainter textBoxPainter = new TextBoxPainter();
		FloatElement floatElement = this.newFloatElement(reportPane, "textBox", textBoxPainter);

		FormatTextBoxFloatElementDialog dialog = FormatTextBoxFloatElementDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(floatElement, textBoxPainter);
		dialog.setVisible(true);
		// Any return value other than 0 yields null, so the grid gets no drawing element.
		if (dialog.getReturnValue() != 0) {
			return null;
		}
		dialog.update(floatElement, textBoxPainter);
		return floatElement;
	}
}
