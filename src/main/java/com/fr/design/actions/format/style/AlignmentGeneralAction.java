package com.fr.design.actions.format.style;

import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;

/**
 * Aligns the selected cells by the type of their values: text left, numbers right.
 */
public class AlignmentGeneralAction extends AbstractAlignmentAction {

	public AlignmentGeneralAction() {
		this.setName(DialogInter.getLocText("Alignment-Default"));
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_format/cellstyle/h_normal.png"));
	}

	public int getAlignment() {
		// Code 5 lets the alignment follow the value's type, text left and numbers right.
		return 5;
	}
}
