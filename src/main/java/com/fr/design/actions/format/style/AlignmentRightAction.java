/*
 * Fixes the alignment code at 4; the base skips cells already at 4 and shows its button pressed
 * while the edit cell is at 4.
 */
package com.fr.design.actions.format.style;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;

/**
 * Aligns the selected cells to the right.
 */
public class AlignmentRightAction extends AbstractAlignmentAction {

	public AlignmentRightAction() {
		this.setName(DialogInter.getLocText("Alignment-Right"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/h_right.png"));
	}

	public int getAlignment() {
		return 4;
	}
}
