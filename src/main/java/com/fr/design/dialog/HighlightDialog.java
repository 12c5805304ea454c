/*
 * Modal dialog that edits an ordered list of cell highlights, with a list on the left and a
 * CellHighlightPane editor on the right. populate copies a HighlightGroup into the list model, and
 * update builds a new group from the model in list order. Add, remove, move-up and move-down all
 * change the list model and then set the selection. Each selection change pushes the pane's
 * current edits through cellHighlightPane.update() before showing the new selection, and then
 * calls checkButtonEnabled. That method keeps the buttons and the editor pane in line with the
 * selected index.
 */
package com.fr.design.dialog;

import com.fr.design.core.CellHighlightPane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 单元格条件高亮对话框。
 */
public class HighlightDialog extends BaseDialog {
    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    private JList highlightList;
    private CellHighlightPane cellHighlightPane;

    /**
     * The window must be a Frame or a Dialog: any window that is not a Frame is cast to Dialog.
     */
    public static HighlightDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new HighlightDialog((Frame) window);
        } else {
            return new HighlightDialog((Dialog) window);
        }
    }

    private HighlightDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    private HighlightDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    /**
     * Each listener and the renderer are instance field initializers. They run after super(parent)
     * and before the constructor calls this method, so they are already set when they are wired
     * here. checkButtonEnabled runs once at the end, so the empty list starts with only Add
     * enabled and the editor pane disabled.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));

        JPanel leftListPane = new JPanel();
        centerPane.add(leftListPane, BorderLayout.WEST);
        leftListPane.setLayout(new BorderLayout());
        leftListPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                new StringBuffer().append(DesignInter.getLocText("HighlightD-List")).append(":").toString()));

        JPanel leftParameterControlPane = new JPanel();
        leftListPane.add(leftParameterControlPane, BorderLayout.SOUTH);
        leftParameterControlPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));
        Dimension preferDimension = new Dimension(24, 24);
        addButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/add.png")));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(DesignInter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);
        removeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/remove.png")));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);
        moveUpButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/up.png")));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(DesignInter.getLocText("Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);
        moveDownButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/down.png")));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(DesignInter.getLocText("Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);
        leftParameterControlPane.add(addButton);
        leftParameterControlPane.add(removeButton);
        leftParameterControlPane.add(moveUpButton);
        leftParameterControlPane.add(moveDownButton);
        highlightList = new JList(new DefaultListModel());
        JScrollPane parameterScrollPane = new JScrollPane(highlightList);
        leftListPane.add(parameterScrollPane, BorderLayout.CENTER);
        highlightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        highlightList.setCellRenderer(highlightCellRenderer);
        // The scroll pane is as wide as the four 24x24 buttons plus 24 pixels, so the list column
        // stays narrow beside the editor pane.
        parameterScrollPane.setPreferredSize(new Dimension(leftParameterControlPane.getPreferredSize().width + 24, highlightList.getPreferredSize().height));
        highlightList.addListSelectionListener(highlightSelectionListener);
        cellHighlightPane = new CellHighlightPane();
        centerPane.add(cellHighlightPane, BorderLayout.CENTER);
        this.checkButtonEnabled();
        
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        this.setTitle(DesignInter.getLocText("HighlightD-Cell_Highlight"));
        this.setModal(true);
        this.setSize(580, 420);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * A null or empty group returns at once and leaves the current list contents as they are; it
     * does not clear them. Otherwise the model is replaced in group order and the first entry is
     * selected. That selection fires the selection listener, which loads entry 0 into the editor.
     */
    public void populate(HighlightGroup highlightGroup) {
        if (highlightGroup == null || highlightGroup.size() <= 0) {
            return;
        }
        DefaultListModel listModel = (DefaultListModel) highlightList.getModel();
        listModel.removeAllElements();
        for (int i = 0; i < highlightGroup.size(); i++) {
            listModel.addElement(highlightGroup.getHighlight(i));
        }
        if (listModel.size() > 0) {
            highlightList.setSelectedIndex(0);
        }
        this.checkButtonEnabled();
    }

    /**
     * The pane is updated first so that edits to the highlight on show are written before the
     * model entries are collected. The returned group holds the model's own highlight objects in
     * their current list order.
     */
    public HighlightGroup update() {
        HighlightGroup highlightGroup = new HighlightGroup();
        this.cellHighlightPane.update();
        DefaultListModel listModel = (DefaultListModel) highlightList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
            highlightGroup.addHighlight((Highlight) listModel.get(i));
        }
        return highlightGroup;
    }

    /**
     * Every control is enabled first and then selectively disabled. With no selection, only Add
     * stays enabled and the editor pane is disabled. Index 0 disables Move Up and the last index
     * disables Move Down. A single-entry list is both, so both move buttons are disabled.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        GUIUtil.setEnabled(this.cellHighlightPane, true);
        int selectedIndex = highlightList.getSelectedIndex();
        if (selectedIndex == -1) {
        	removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            GUIUtil.setEnabled(this.cellHighlightPane, false);
        } else {
            if (selectedIndex == 0) {
                moveUpButton.setEnabled(false);
            }
            if (selectedIndex == highlightList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
        }
    }

    /**
     * A new DefaultHighlight goes at the end and is selected, which fires the selection listener.
     * That loads the new highlight into the editor.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            DefaultHighlight defaultHighlight = new DefaultHighlight();
            DefaultListModel listModel = (DefaultListModel) highlightList.getModel();
            listModel.addElement(defaultHighlight);
            highlightList.setSelectedIndex(listModel.size() - 1);
            checkButtonEnabled();
        }
    };

    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = highlightList.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }
            // Nothing is removed unless the user picks OK; Cancel or closing the prompt leaves the
            // list as it is.
            int returnVal = JOptionPane.showConfirmDialog(
                    HighlightDialog.this,
                    new StringBuffer().append(DesignInter.getLocText("Other-Are_you_sure_to_remove_the_selected_item")).append("?").toString(),
                    DesignInter.getLocText("Remove"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (returnVal == JOptionPane.OK_OPTION) {
                ((DefaultListModel) highlightList.getModel()).remove(selectedIndex);
                // The selection stays at the same index, which now holds the next entry, or moves
                // back to the last entry when the removed one was last. For example, removing
                // index 2 from three entries selects index 1. If the list is now empty, nothing is
                // selected and checkButtonEnabled disables everything but Add.
                if (highlightList.getModel().getSize() > 0) {
                    if (selectedIndex < highlightList.getModel().getSize()) {
                        highlightList.setSelectedIndex(selectedIndex);
                    } else {
                        highlightList.setSelectedIndex(highlightList.getModel().getSize() - 1);
                    }
                }
                checkButtonEnabled();
            }
        }
    };

    /**
     * The selected entry swaps places with the one above it, and the selection follows it. For
     * example, at index 2 the entries at 1 and 2 trade places and index 1 becomes selected. Index
     * 0 or no selection does nothing.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = highlightList.getSelectedIndex();
            if (selectedIndex > 0) {
                DefaultListModel listModel = (DefaultListModel) highlightList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex - 1);
                listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                highlightList.setSelectedIndex(selectedIndex - 1);
                checkButtonEnabled();
            }
        }
    };

    /**
     * Mirror of move up: the entry swaps with the one below it and the selection follows. The last
     * index or no selection (-1) does nothing.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = highlightList.getSelectedIndex();
            if (selectedIndex == -1) {
                return;
            }
            if (selectedIndex < highlightList.getModel().getSize() - 1) {
                DefaultListModel listModel = (DefaultListModel) highlightList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex + 1);
                listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                highlightList.setSelectedIndex(selectedIndex + 1);
                checkButtonEnabled();
            }
        }
    };

    /**
     * update() runs before populate, so it acts on the highlight the pane was showing, not on the
     * newly selected one. This is how edits are kept when the selection moves. When the selection
     * is cleared, the pane is not repopulated, and checkButtonEnabled disables it.
     */
    ListSelectionListener highlightSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
            cellHighlightPane.update();
            Object selectValue = highlightList.getSelectedValue();
            if (selectValue != null && selectValue instanceof Highlight) {
                cellHighlightPane.populate((Highlight) selectValue);
            }
            checkButtonEnabled();
        }
    };

    /**
     * The renderer gets this dialog, but its text comes only from each list value and its index.
     */
    ListCellRenderer highlightCellRenderer = new HighlightCellRenderer(this);
}
