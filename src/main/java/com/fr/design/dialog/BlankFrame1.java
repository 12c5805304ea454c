package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.util.GUIUtil;

import javax.swing.JFrame;

/**
 * An empty frame to own a dialog tried out on its own, as the designer config dialog's main
 * does.
 */
public class BlankFrame1 extends JFrame {

	public BlankFrame1() {
		super(DesignInter.getLocText("MConfig-User_Defined_Designer"));
		this.setSize(400, 300);
		// Only sized and centred here; the caller shows it.
		GUIUtil.setWindowCenter(this);
	}
}
