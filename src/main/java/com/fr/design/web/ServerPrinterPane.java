package com.fr.design.web;

import com.fr.base.core.util.ListMap;
import com.fr.design.locale.DesignInter;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses the printers a report may be printed on at the server: single printers of the machine
 * and printer groups defined for the server, each ticked or not.
 */
public class ServerPrinterPane extends JPanel {
	private JPanel printerPane;
	private JPanel groupPane;

	// Names ticked, kept for the groups shown later by populateDefinedGroup.
	private List selectedGroupList = new ArrayList();

	public ServerPrinterPane() {
		// Two equal columns: printers on the left, groups on the right.
		this.setLayout(new GridLayout(1, 2, 4, 0));
		printerPane = createCheckBoxPane();
		groupPane = createCheckBoxPane();
		this.add(createTitledScrollPane(DesignInter.getLocText("ServerPrinter-Printers"), printerPane));
		this.add(createTitledScrollPane(DesignInter.getLocText("ServerPrinter-Printer_Groups"), groupPane));
	}

	private static JPanel createCheckBoxPane() {
		JPanel checkBoxPane = new JPanel();
		checkBoxPane.setLayout(new BoxLayout(checkBoxPane, BoxLayout.Y_AXIS));
		return checkBoxPane;
	}

	private static JPanel createTitledScrollPane(String title, JPanel contentPane) {
		JPanel titledPane = new JPanel(new BorderLayout());
		titledPane.setBorder(BorderFactory.createTitledBorder(title));
		JScrollPane scrollPane = new JScrollPane(contentPane);
		scrollPane.setPreferredSize(new Dimension(180, 200));
		titledPane.add(scrollPane, BorderLayout.CENTER);
		return titledPane;
	}

	/**
	 * Lists the printers of this machine and those of the attribute, ticking the latter; the
	 * groups of the attribute are ticked when populateDefinedGroup lists the groups.
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		List selectedPrinterList = toList(reportWebAttr.getPrinters());
		List printerNameList = new ArrayList();
		// Null flavor and null attributes give every print service of this machine.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < printServices.length; i++) {
			printerNameList.add(printServices[i].getName());
		}
		// Stored printers not found on this machine are added at the end, still ticked, so update
		// keeps them.
		for (int i = 0; i < selectedPrinterList.size(); i++) {
			if (!printerNameList.contains(selectedPrinterList.get(i))) {
				printerNameList.add(selectedPrinterList.get(i));
			}
		}
		fillCheckBoxes(printerPane, printerNameList, selectedPrinterList);

		// Kept so populateDefinedGroup can tick them; until it runs the group pane has no boxes,
		// and update would store null groups.
		selectedGroupList = toList(reportWebAttr.getPrinterGroups());
		fillCheckBoxes(groupPane, new ArrayList(), selectedGroupList);
	}

	/**
	 * Lists the printer groups defined for the server, by their names.
	 */
	public void populateDefinedGroup(ListMap printerGroupListMap) {
		List groupNameList = new ArrayList();
		// A null map lists no groups.
		if (printerGroupListMap != null) {
			for (Iterator iterator = printerGroupListMap.keySet().iterator(); iterator.hasNext();) {
				groupNameList.add(iterator.next().toString());
			}
		}
		// Unlike printers, a stored group missing from the map gets no box, so update leaves it
		// out.
		fillCheckBoxes(groupPane, groupNameList, selectedGroupList);
	}

	/**
	 * Sets the ticked printers and groups; none ticked is stored as null.
	 */
	public void update(ReportWebAttr reportWebAttr) {
		reportWebAttr.setPrinters(getTickedNames(printerPane));
		reportWebAttr.setPrinterGroups(getTickedNames(groupPane));
	}

	private static List toList(String[] names) {
		List nameList = new ArrayList();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				nameList.add(names[i]);
			}
		}
		return nameList;
	}

	private static void fillCheckBoxes(JPanel checkBoxPane, List nameList, List selectedNameList) {
		// Replaces any earlier boxes; revalidate and repaint show the change in a pane already on
		// screen.
		checkBoxPane.removeAll();
		for (int i = 0; i < nameList.size(); i++) {
			String name = (String) nameList.get(i);
			checkBoxPane.add(new JCheckBox(name, selectedNameList.contains(name)));
		}
		checkBoxPane.revalidate();
		checkBoxPane.repaint();
	}

	private static String[] getTickedNames(JPanel checkBoxPane) {
		List tickedList = new ArrayList();
		for (int i = 0; i < checkBoxPane.getComponentCount(); i++) {
			// fillCheckBoxes adds only check boxes, so every child casts.
			JCheckBox checkBox = (JCheckBox) checkBoxPane.getComponent(i);
			if (checkBox.isSelected()) {
				tickedList.add(checkBox.getText());
			}
		}
		if (tickedList.size() == 0) {
			return null;
		}
		String[] names = new String[tickedList.size()];
		tickedList.toArray(names);
		return names;
	}
}
