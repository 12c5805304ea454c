package com.fr.design.core;

import com.fr.design.data.DataGUIUtils;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two-list chooser: the available items on the left (list) and the chosen ones on the right
 * (selectedList), with buttons between them to add the selected items, add all, remove the
 * selected items and remove all; a double click adds or removes an item too. The chosen items
 * can be moved up and down. Subclasses say how items are added and removed, and may put
 * controls above and below the chosen list. A subclass calls initComponents from its
 * constructor, once the fields its hooks use are set.
 */
public abstract class AbstractSelectPane extends JPanel {
	/**
	 * Both lists stay null until initComponents runs; each gets a DefaultListModel there, which
	 * the subclass hooks may rely on.
	 */
	protected JList list;
	protected JList selectedList;

	private JButton addButton;
	private JButton addAllButton;
	private JButton removeButton;
	private JButton removeAllButton;
	private JButton upButton;
	private JButton downButton;

	public abstract String getListTitle();

	public abstract String getSelectedListTitle();

	/**
	 * Moves the items selected in list to selectedList.
	 */
	protected abstract void addItems();

	/**
	 * Moves all items of list to selectedList.
	 */
	protected abstract void addAllItems();

	/**
	 * Takes the items selected in selectedList out.
	 */
	protected abstract void removeItems();

	/**
	 * Takes all items of selectedList out.
	 */
	protected void removeAllItems() {
		// Emptying selectedList changes which buttons apply, so they are rechecked.
		DataGUIUtils.removeAllListItems(selectedList);
		checkInnerButtonEnabled();
	}

	/**
	 * Controls above the chosen list, none by default.
	 */
	protected JPanel getSelectedTopControlPane() {
		// Null means nothing is added at the top of the chosen list.
		return null;
	}

	/**
	 * Controls below the chosen list, none by default.
	 */
	protected JPanel getSelectedBottomControlPane() {
		return null;
	}

	/**
	 * The renderer of both lists.
	 */
	public DefaultListCellRenderer getSelectedListCellRenderer() {
		// Called once for each list, so the two lists never share a renderer instance.
		return new DefaultListCellRenderer();
	}

	/**
	 * Must run once, from the subclass constructor: it calls the subclass hooks for titles,
	 * control panes and renderer, so the fields they read must be set before.
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout(4, 0));
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		list = new JList(new DefaultListModel());
		list.setCellRenderer(getSelectedListCellRenderer());
		// The left pane has no title controls; the add and remove buttons go into its east side
		// below.
		JPanel leftPane = createListPane(getListTitle(), list, null);
		this.add(leftPane, BorderLayout.WEST);

		selectedList = new JList(new DefaultListModel());
		selectedList.setCellRenderer(getSelectedListCellRenderer());
		JPanel rightPane = new JPanel(new BorderLayout(0, 2));
		this.add(rightPane, BorderLayout.CENTER);
		JPanel upDownPane = new JPanel(new GridLayout(1, 2, 2, 0));
		upButton = createButton("/com/fr/design/images/control/up.png", DesignInter.getLocText("Move_Up"));
		downButton = createButton("/com/fr/design/images/control/down.png", DesignInter.getLocText("Move_Down"));
		upDownPane.add(upButton);
		upDownPane.add(downButton);
		// Up and down sit in the title row of the chosen list, as they only move chosen items.
		rightPane.add(createListPane(getSelectedListTitle(), selectedList, upDownPane), BorderLayout.CENTER);
		JPanel topControlPane = getSelectedTopControlPane();
		if (topControlPane != null) {
			rightPane.add(topControlPane, BorderLayout.NORTH);
		}
		JPanel bottomControlPane = getSelectedBottomControlPane();
		if (bottomControlPane != null) {
			rightPane.add(bottomControlPane, BorderLayout.SOUTH);
		}

		// The buttons between the lists.
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		// The 40-pixel top gap lowers the buttons below the list titles.
		buttonPane.setBorder(BorderFactory.createEmptyBorder(40, 0, 0, 0));
		addButton = createButton("/com/fr/design/images/control/right.png", DesignInter.getLocText("Add"));
		// Add all shares the Add tooltip with add, and remove all shares Remove; only the icons
		// tell them apart.
		addAllButton = createButton("/com/fr/design/images/control/rightright.png", DesignInter.getLocText("Add"));
		removeButton = createButton("/com/fr/design/images/control/left.png", DesignInter.getLocText("Remove"));
		removeAllButton = createButton("/com/fr/design/images/control/leftleft.png", DesignInter.getLocText("Remove"));
		buttonPane.add(addButton);
		buttonPane.add(addAllButton);
		buttonPane.add(removeButton);
		buttonPane.add(removeAllButton);
		leftPane.add(buttonPane, BorderLayout.EAST);

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addItems();
			}
		});
		addAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addAllItems();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeItems();
			}
		});
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeAllItems();
			}
		});
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Moving changes the selected index, so up and down enabling must be rechecked.
				DataGUIUtils.upListSelectedIndex(selectedList);
				checkInnerButtonEnabled();
			}
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DataGUIUtils.downListSelectedIndex(selectedList);
				checkInnerButtonEnabled();
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Counts of 2 and up all trigger, so a triple click calls addItems twice.
				if (evt.getClickCount() >= 2) {
					addItems();
				}
			}
		});
		selectedList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() >= 2) {
					removeItems();
				}
			}
		});
		// One listener on both lists, since a change in either can change any button.
		ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkInnerButtonEnabled();
			}
		};
		list.addListSelectionListener(selectionListener);
		selectedList.addListSelectionListener(selectionListener);

		// The starting state: both lists are new and empty, so every button is disabled.
		checkInnerButtonEnabled();
	}

	private JPanel createListPane(String title, JList jList, JPanel titleControlPane) {
		JPanel listPane = new JPanel(new BorderLayout(2, 2));
		JPanel titlePane = new JPanel(new BorderLayout());
		titlePane.add(new JLabel(title), BorderLayout.WEST);
		if (titleControlPane != null) {
			titlePane.add(titleControlPane, BorderLayout.EAST);
		}
		listPane.add(titlePane, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(jList);
		// Both lists ask for the same 140 by 160 size, so the two sides line up.
		scrollPane.setPreferredSize(new Dimension(140, 160));
		listPane.add(scrollPane, BorderLayout.CENTER);
		return listPane;
	}

	private JButton createButton(String iconPath, String toolTipText) {
		JButton button = new JButton(DesignUtils.getIcon(iconPath));
		button.setToolTipText(toolTipText);
		button.setPreferredSize(new Dimension(24, 24));
		// The maximum is set as well as the preferred size because BoxLayout stretches components
		// up to their maximum.
		button.setMaximumSize(new Dimension(24, 24));
		return button;
	}

	/**
	 * Adding needs items on the left, removing and moving a selection on the right.
	 */
	protected void checkInnerButtonEnabled() {
		int listSize = list.getModel().getSize();
		int selectedSize = selectedList.getModel().getSize();
		int selectedIndex = selectedList.getSelectedIndex();
		// Add needs a selection on the left; add all needs only some item.
		addButton.setEnabled(listSize > 0 && list.getSelectedIndex() >= 0);
		addAllButton.setEnabled(listSize > 0);
		removeButton.setEnabled(selectedIndex >= 0);
		removeAllButton.setEnabled(selectedSize > 0);
		// The item at index 0 cannot move up.
		upButton.setEnabled(selectedIndex > 0);
		// getSelectedIndex gives the first selected index, so a multiple selection is judged by
		// its top item. Example: 5 chosen items with index 4 selected disables down, since 4 is
		// not below 4.
		downButton.setEnabled(selectedIndex >= 0 && selectedIndex < selectedSize - 1);
	}
}
