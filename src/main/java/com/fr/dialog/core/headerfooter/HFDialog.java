/*
 * Builds a modal dialog with one HFPane tab for each entry of PageTypeNames, so a tab's index is
 * also its page kind key. populate hands each pane the ReportHF stored under new Integer(i), and
 * update rebuilds a table from the panes, leaving out any pane whose update returns null. Inside a
 * pane, the toolbar, the three lists and the remove button all work on currentList. Both inserting
 * and double-clicking run editElement to ask for text or an image. Each pane keeps its own
 * background and edits it through a nested BackgroundDialog.
 */
package com.fr.dialog.core.headerfooter;

import com.fr.base.background.Background;
import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.GUIConstants;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.ReportHF;
import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.NewLineHFElement;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.headerfooter.TimeHFElement;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * 页眉页脚对话框, shared by the header and the footer dialog.
 * <p>
 * One tab for each kind of page the report picks a header (footer) for: 0 every page, 1 the
 * first, 2 the last, 3 odd and 4 even pages. Each tab has the left, centre and right parts as
 * lists of elements; the tool bar inserts elements into the part last clicked. populate and update
 * use a Hashtable from the page kind (Integer) to its ReportHF; a kind left empty is not in the
 * table.
 */
class HFDialog extends BaseDialog {

	/**
	 * Localisation keys for the tab titles; the array index is the page kind key used in populate
	 * and update, so reordering them changes which ReportHF lands in which tab.
	 */
	private static final String[] PageTypeNames = {
			"HF-Default_Page", "HF-First_Page", "HF-Last_Page", "HF-Odd_Page", "HF-Even_Page"};

	/**
	 * Sized from PageTypeNames so the tabs and the keys stay in step; filled in initComponents.
	 */
	private HFPane[] hfPanes = new HFPane[PageTypeNames.length];

	private String titleKey;

	/**
	 * titleKey is stored before initComponents runs, because initComponents reads it for the
	 * window title.
	 */
	HFDialog(Window parent, String titleKey) {
		super(parent);
		this.titleKey = titleKey;
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JTabbedPane tabbedPane = new JTabbedPane();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		for (int i = 0; i < hfPanes.length; i++) {
			hfPanes[i] = new HFPane();
			tabbedPane.addTab(DialogInter.getLocText(PageTypeNames[i]), hfPanes[i]);
		}
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(DialogInter.getLocText(titleKey));
		setSize(560, 360);
		setModal(true);
		GUIUtil.setWindowCenter(getOwner(), this);
	}

	/**
	 * A kind with no entry makes get return null, and HFPane.populate then clears that tab; only
	 * Integer keys equal to 0 through 4 are ever read.
	 */
	public void populate(Hashtable reportHFHash) {
		for (int i = 0; i < hfPanes.length; i++) {
			hfPanes[i].populate((ReportHF) reportHFHash.get(new Integer(i)));
		}
	}

	/**
	 * Returns a new table each time; when every tab is empty the table is empty rather than null.
	 */
	public Hashtable update() {
		Hashtable reportHFHash = new Hashtable();
		for (int i = 0; i < hfPanes.length; i++) {
			ReportHF reportHF = hfPanes[i].update();
			if (reportHF != null) {
				reportHFHash.put(new Integer(i), reportHF);
			}
		}
		return reportHFHash;
	}

	/**
	 * One header (footer): three lists of elements and a background.
	 */
	class HFPane extends JPanel {

		/**
		 * Index 0 is the left part, 1 the centre and 2 the right, matching partNames, populate and
		 * update.
		 */
		private DefaultListModel[] listModels = {new DefaultListModel(), new DefaultListModel(), new DefaultListModel()};
		private JList[] lists = new JList[3];
		/**
		 * Starts as the left list and then follows focus and mouse presses, so insert and remove
		 * act on the part last used even after a toolbar button has taken the focus.
		 */
		private JList currentList;
		/**
		 * Stays null until the user picks one or populate supplies one; a non-null background by
		 * itself is enough to make update return a ReportHF.
		 */
		private Background background = null;

		HFPane() {
			setLayout(new BorderLayout(0, 4));
			setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

			JToolBar toolBar = new JToolBar();
			toolBar.setFloatable(false);
			add(toolBar, BorderLayout.NORTH);
			// Each toolbar button holds one prototype; insertElement clones it, so the prototype
			// itself never ends up in a list.
			HFElement[] prototypes = {new TextHFElement(), new PageNumberHFElement(),
					new NumberOfPageHFElement(), new DateHFElement(), new TimeHFElement(),
					new ImageHFElement(), new NewLineHFElement()};
			for (int i = 0; i < prototypes.length; i++) {
				final HFElement prototype = prototypes[i];
				JButton insertButton = new JButton(GUIConstants.getHFElementIcon(prototype));
				insertButton.setToolTipText(GUIConstants.getHFELementInsertToolTip(prototype));
				toolBar.add(insertButton);
				insertButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						insertElement(prototype);
					}
				});
			}

			String[] partNames = {"HF-Left_Section", "HF-Center_Section", "HF-Right_Section"};
			JPanel listsPane = new JPanel(new GridLayout(1, 3, 4, 0));
			add(listsPane, BorderLayout.CENTER);
			for (int i = 0; i < lists.length; i++) {
				final JList list = new JList(listModels[i]);
				lists[i] = list;
				list.setCellRenderer(new HFElementRenderer());
				list.addFocusListener(new FocusAdapter() {

					public void focusGained(FocusEvent evt) {
						currentList = list;
					}
				});
				list.addMouseListener(new MouseAdapter() {

					// currentList is set before the double-click check so that later inserts and
					// removes target this list; editElement changes the element in place without
					// notifying the model, which is why the list is repainted.
					public void mousePressed(MouseEvent evt) {
						currentList = list;
						if (evt.getClickCount() == 2 && list.getSelectedValue() != null) {
							editElement((HFElement) list.getSelectedValue());
							list.repaint();
						}
					}
				});
				JScrollPane scrollPane = new JScrollPane(list);
				scrollPane.setBorder(BorderFactory.createTitledBorder(DialogInter.getLocText(partNames[i])));
				listsPane.add(scrollPane);
			}
			// Gives insert and remove a target before any list has been touched.
			currentList = lists[0];

			JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			add(buttonPane, BorderLayout.SOUTH);
			JButton removeButton = new JButton(DialogInter.getLocText("Remove"));
			buttonPane.add(removeButton);
			removeButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					// getSelectedIndex is -1 when nothing is selected, and then nothing is
					// removed.
					int index = currentList.getSelectedIndex();
					if (index >= 0) {
						((DefaultListModel) currentList.getModel()).remove(index);
					}
				}
			});
			JButton backgroundButton = new JButton(DialogInter.getLocText("Background") + "...");
			buttonPane.add(backgroundButton);
			backgroundButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					// The nested dialog is modal, so setVisible blocks until it closes; the
					// background is replaced only when getReturnValue() is 0, and otherwise the
					// old one stays.
					BackgroundDialog backgroundDialog = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(HFPane.this));
					backgroundDialog.populate(background);
					backgroundDialog.setVisible(true);
					if (backgroundDialog.getReturnValue() == 0) {
						background = backgroundDialog.update();
					}
				}
			});
		}

		/**
		 * Adds a new element of the prototype's kind after the selection of the current part (or
		 * at its end). Text and images are asked for first, and nothing is added on cancel.
		 */
		private void insertElement(HFElement prototype) {
			HFElement hfElement;
			try {
				// A fresh copy of the prototype; if cloning fails the insert is abandoned after
				// the stack trace is printed.
				hfElement = (HFElement) prototype.clone();
			} catch (CloneNotSupportedException exp) {
				ExpManager.printStackTrace(exp);
				return;
			}
			if (!editElement(hfElement)) {
				return;
			}
			DefaultListModel model = (DefaultListModel) currentList.getModel();
			// Example: with row 1 of a 3-row list selected, the element goes to index 2, right
			// after it; with no selection (-1) it goes to index 3, the end.
			int index = currentList.getSelectedIndex() >= 0 ? currentList.getSelectedIndex() + 1 : model.size();
			model.add(index, hfElement);
			// Selecting the new row makes the next insert land after it, so repeated inserts keep
			// the order in which they were made.
			currentList.setSelectedIndex(index);
		}

		/**
		 * Asks for the text of a text element or the picture of an image element; false when the
		 * user cancels.
		 */
		private boolean editElement(HFElement hfElement) {
			// Other kinds, such as page numbers, dates and new lines, need no input and return
			// true straight away.
			if (hfElement instanceof TextHFElement) {
				TextHFElement textHFElement = (TextHFElement) hfElement;
				String text = JOptionPane.showInputDialog(this, DialogInter.getLocText("HF-Text") + ":",
						textHFElement.getText());
				// null means the input box was cancelled; an empty string is still accepted as the
				// text.
				if (text == null) {
					return false;
				}
				textHFElement.setText(text);
			} else if (hfElement instanceof ImageHFElement) {
				ImageFileChooser imageFileChooser = new ImageFileChooser();
				if (imageFileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
					return false;
				}
				File file = imageFileChooser.getSelectedFile();
				// A null file or an unreadable image gives null, and the element is then not
				// added.
				Image image = file == null ? null : Utils.readImage(file.getPath());
				if (image == null) {
					return false;
				}
				// Waits until the image has fully loaded before storing it in the element.
				GraphHelper.waitForImage(image);
				((ImageHFElement) hfElement).setImage(image);
			}
			return true;
		}

		/**
		 * Clears the lists and the background first, so a null reportHF leaves the tab empty
		 * instead of still showing the previous header.
		 */
		void populate(ReportHF reportHF) {
			for (int i = 0; i < listModels.length; i++) {
				listModels[i].clear();
			}
			background = null;
			if (reportHF == null) {
				return;
			}
			addAll(listModels[0], reportHF.getLeftList());
			addAll(listModels[1], reportHF.getCenterList());
			addAll(listModels[2], reportHF.getRightList());
			background = reportHF.getBackground();
		}

		/**
		 * A null list from the ReportHF adds nothing to that part.
		 */
		private void addAll(DefaultListModel model, List elementList) {
			if (elementList == null) {
				return;
			}
			for (int i = 0; i < elementList.size(); i++) {
				model.addElement(elementList.get(i));
			}
		}

		/**
		 * Null when the header has no element and no background.
		 */
		ReportHF update() {
			if (listModels[0].isEmpty() && listModels[1].isEmpty() && listModels[2].isEmpty() && background == null) {
				return null;
			}
			// Each part gets a new ArrayList, so later edits to the models do not change the
			// returned lists, though the element objects in them are shared with the dialog.
			ReportHF reportHF = new ReportHF();
			reportHF.setLeftList(toList(listModels[0]));
			reportHF.setCenterList(toList(listModels[1]));
			reportHF.setRightList(toList(listModels[2]));
			reportHF.setBackground(background);
			return reportHF;
		}

		private List toList(DefaultListModel model) {
			List elementList = new ArrayList();
			for (int i = 0; i < model.size(); i++) {
				elementList.add(model.get(i));
			}
			return elementList;
		}
	}

	/**
	 * Shows an element with its icon and name; a text element shows its text.
	 */
	static class HFElementRenderer extends DefaultListCellRenderer {

		/**
		 * Calls super first so the selection colours and font are applied, then replaces the icon
		 * and text; the value is cast to HFElement, since only HFElements are put into these
		 * lists.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			HFElement hfElement = (HFElement) value;
			setIcon(GUIConstants.getHFElementIcon(hfElement));
			if (hfElement instanceof TextHFElement) {
				setText(((TextHFElement) hfElement).getText());
			} else {
				setText(GUIConstants.getHFELementText(hfElement));
			}
			return this;
		}
	}
}
