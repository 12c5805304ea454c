/*
 * Prints the report of the current report frame. Any exception is logged and shown to the user in
 * a message box. Ctrl+P is bound as the shortcut, and the action is enabled only when a report is
 * open.
 */
package com.fr.design.actions.file;

import com.fr.base.core.ExpManager;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Print out selected report, or active report.
 */
public class PrintReportAction extends UpdateAction {

	public PrintReportAction() {
		this.setName(DesignInter.getLocText("M_File-Print_Report") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(DesignUtils
				.getIcon("/com/fr/design/images/m_file/print.png"));
		// 'P' widens to the keyCode overload and equals KeyEvent.VK_P, so this binds Ctrl+P.
		this.setAccelerator(KeyStroke.getKeyStroke('P', KeyEvent.CTRL_MASK));
	}

    public void actionPerformed(ActionEvent e) {
        JReportInternalFrame jif = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());

        try {
            // Printing goes through three steps: frame, then report pane, then the Report object,
            // whose print method does the work.
            jif.getReportPane().getReport().print();
        } catch (Exception exp) {
        	// The exception is logged through ExpManager, and its message is shown in a dialog
        	// over the designer frame so the failure is visible.
        	ExpManager.printStackTrace(exp);
            JOptionPane.showMessageDialog(
                DesignerContext.getDesignerFrame(), exp.getMessage());
        }

    }
    
	/**
     * 打印报表；和报表是否打开有关
	 */
    @Override
	public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
