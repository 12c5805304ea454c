package com.fr.design.core;

import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.env.DesignerEnvManager;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Helpers working on the designer frame.
 */
public class DesignerHelper {

	/**
	 * The selected internal frame of the designer's desktop when it is a report frame; null when
	 * there is no designer frame, no desktop yet, no selected frame or another kind of frame.
	 */
	public static JReportInternalFrame getReportFrame(DesignerFrame designerFrame) {
		if (designerFrame == null) {
			return null;
		}
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		if (desktopPane == null) {
			return null;
		}
		JInternalFrame selectedFrame = desktopPane.getSelectedFrame();
		if (selectedFrame instanceof JReportInternalFrame) {
			return (JReportInternalFrame) selectedFrame;
		}
		return null;
	}

	/**
	 * Closes every report frame, each asking to save its changes, then saves the window bounds
	 * in the designer settings and ends the program. Cancel on any report stops the exit and
	 * leaves the remaining reports open.
	 */
	public static void exit(DesignerFrame designerFrame) {
		// Unlike getReportFrame, this method needs a non-null designerFrame.
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		// The array is a snapshot taken before the loop, so closing frames does not shift it.
		JInternalFrame[] frames = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (!(frames[i] instanceof JReportInternalFrame)) {
				continue;
			}
			// closeReport works on the selected frame, so each frame is selected first.
			desktopPane.getDesktopManager().activateFrame(frames[i]);
			try {
				// A vetoed selection ends the exit, just as Cancel does.
				frames[i].setSelected(true);
			} catch (java.beans.PropertyVetoException exp) {
				return;
			}
			if (designerFrame.closeReport() == JOptionPane.CANCEL_OPTION) {
				return;
			}
		}

		// Reached only when every report frame has closed.
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		designerEnvManager.setWindowBounds(designerFrame.getBounds());
		designerEnvManager.saveXMLFile();

		designerFrame.dispose();
		// Ends the whole JVM, whatever other windows are open.
		System.exit(0);
	}
}
