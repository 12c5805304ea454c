/*
 * Fixes the alignment code at 2; the base skips cells already at 2 and shows its button pressed
 * while the edit cell is at 2.
 */
package com.fr.design.actions.format.style;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;

/**
 * Aligns the selected cells to the left.
 */
public class AlignmentLeftAction extends AbstractAlignmentAction {

	public AlignmentLeftAction() {
		this.setName(DialogInter.getLocText("Alignment-Left"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/h_left.png"));
	}

	public int getAlignment() {
		return 2;
	}
}
