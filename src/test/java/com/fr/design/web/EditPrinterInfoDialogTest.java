/*
 * Writes a ReportServerManager to a temp file with two printer groups, Office and Lab, both listed
 * as default groups. The dialog is populated from that file, and its Delete button is clicked
 * while a listener confirms the question that follows. The dialog then writes back to the same
 * file, and reading it into a fresh manager must leave only Lab among the default groups.
 */
package com.fr.design.web;

import static org.junit.Assert.assertArrayEquals;

import com.fr.design.actions.report.ReportDialogActionsTest;
import com.fr.design.locale.DesignInter;
import com.fr.web.config.ReportServerManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditPrinterInfoDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Searches the component tree depth first and returns the first button whose text equals the
	 * given text. A component is checked before its children, and the result is null when nothing
	 * matches.
	 */
	private static AbstractButton button(Component component, String text) {
		if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
			return (AbstractButton) component;
		}
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				AbstractButton found = button(children[i], text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A deleted printer group is no longer one of the default groups that are saved. */
	@Test
	public void deletedGroupLeavesTheDefaultGroups() throws Exception {
		File file = new File(folder.getRoot(), "ReportServerParameter.rxml");
		ReportServerManager manager = new ReportServerManager();
		manager.getPrinterGroupListMap().put("Office", new ArrayList());
		manager.getPrinterGroupListMap().put("Lab", new ArrayList());
		manager.getReportWebAttr().setPrinterGroups(new String[] {"Office", "Lab"});
		manager.writeXMLFile(file);

		EditPrinterInfoDialog dialog = EditPrinterInfoDialog.showWindow(new JFrame());
		dialog.populate(file);
		// The Delete click shows a confirmation dialog. This listener finds the JOptionPane inside
		// it and sets its value to OK, and it must be registered before the click.
		ReportDialogActionsTest.onNextDialog(JDialog.class, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				((JOptionPane) ReportDialogActionsTest.find((Component) evt.getSource(), JOptionPane.class))
						.setValue(new Integer(JOptionPane.OK_OPTION));
			}
		});
		// The button is found by its localized label, so the search uses the same DesignInter
		// lookup the dialog's own text comes from. The assertion below expects Office to be the
		// group removed.
		button(dialog, DesignInter.getLocText("Delete")).doClick();
		// update writes the dialog's state to the file, and the check reads it back from there.
		dialog.update(file);

		ReportServerManager saved = new ReportServerManager();
		saved.readXMLFile(file);
		assertArrayEquals(new String[] {"Lab"}, saved.getReportWebAttr().getPrinterGroups());
	}
}
