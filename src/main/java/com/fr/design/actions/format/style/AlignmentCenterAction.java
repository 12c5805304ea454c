/*
 * Fixes the alignment code at 0, which the shared base writes into each selected cell's style and
 * uses to press its toggle button.
 */
package com.fr.design.actions.format.style;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;

/**
 * Centres the selected cells horizontally.
 */
public class AlignmentCenterAction extends AbstractAlignmentAction {

	public AlignmentCenterAction() {
		this.setName(DialogInter.getLocText("Alignment-Center"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/h_center.png"));
	}

	public int getAlignment() {
		return 0;
	}
}
