/*
 * Gives the cell insert action the ImagePainter class, so the edit cell is opened in the grid
 * editor registered for image painters.
 */
package com.fr.design.actions.insert.cell;

import com.fr.report.painter.ImagePainter;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

/**
 * Inserts an image, chosen in the image dialog.
 */
public class ImagePainterCellAction extends AbstractCellAction {

	public ImagePainterCellAction() {
		this.setName(DesignInter.getLocText("M_Insert-Image"));
		this.setMnemonic('I');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_insert/image.png"));
	}

	/**
	 * Passed by AbstractCellAction.executeAction to startCellEditingAt to pick the editor.
	 */
	public Class getCellValueClass() {
		return ImagePainter.class;
	}
}
