/*
 * Builds an image float element for AbstractFloatAction. The element and its ImagePainter are
 * shown in the image format dialog. Only when the dialog returns 0 is the element updated from the
 * dialog and handed back to be drawn.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.gui2.core.FormatImageFloatElementDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.ImagePainter;

/**
 * Draws an image. The image is chosen in the image dialog first.
 */
public class ImageFloatAction extends AbstractFloatAction {

	public ImageFloatAction() {
		this.setName(DesignInter.getLocText("M_Insert-Image") + "...");
		this.setMnemonic('I');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/image.png"));
	}

	protected FloatElement createFloatElement(ReportPane reportPane) {
		// Kept in a local so that the painter the element holds can also be passed to populate and
		// update.
		ImagePainter imagePainter = new ImagePainter();
		FloatElement floatElement = this.newFloatElement(reportPane, "image", imagePainter);

		FormatImageFloatElementDialog dialog = FormatImageFloatElementDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(floatElement, imagePainter);
		dialog.setVisible(true);
		// Any other return value yields null, so no drawing element is set.
		if (dialog.getReturnValue() != 0) {
			return null;
		}
		dialog.update(floatElement, imagePainter);
		return floatElement;
	}
}
