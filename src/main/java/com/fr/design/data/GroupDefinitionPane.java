/*
 * Edits which columns a grouped table bind groups on, and the sort order of each.
 * GroupDefinitionPane reads the available columns from the bind's column selection definition and
 * the current group columns from its group sort definition, and hands both to the nested
 * GroupSelectPane. GroupSelectPane shows them as two lists: available columns on one side and
 * group columns on the other, with a sort order combo box tied to the group list selection.
 * Editing changes the GroupColumn objects held in the list model, and update writes the list back
 * as a new array on the definition, so populate must run before update.
 */
package com.fr.design.data;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.GroupColumn;
import com.fr.data.core.define.GroupSortTableDataDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.SortOrder;
import com.fr.design.core.AbstractSelectPane;
import com.fr.design.core.SortOrderComboBox;
import com.fr.design.locale.DesignInter;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupDefinitionPane extends BaseDefinitionPane {

    /**
     * Holds both lists and the sort order control; it is created once in initComponents and used
     * by populate and update.
     */
    private GroupSelectPane groupSelectPane;


    /**
     * initComponents must run here so groupSelectPane exists before populate or update is called.
     */
    public GroupDefinitionPane() {
        initComponents();
    }


    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());

        // The pane keeps this outer pane as its owner, but none of its own methods read it back.
        groupSelectPane = new GroupSelectPane(this);
        defaultPane.add(groupSelectPane, BorderLayout.CENTER);
    }


    /**
     * Fills the available list with every SelectionColumn of the bind's column selection
     * definition, in array order; a missing definition or array gives an empty list. The bind must
     * be a GroupTableBind, or the cast below throws ClassCastException.
     */
    public void populate(Bind bind) {
        List<SelectionColumn> selectionColumnNameList = new ArrayList<SelectionColumn>();

        ColumnSelectionTableDataDefinition columnSelectionTableDataFilterDefinition = bind.getColumnSelectionTableDataDefinition();
        if (columnSelectionTableDataFilterDefinition != null) {
            SelectionColumn[] selectColumnArray = columnSelectionTableDataFilterDefinition.getSelectionColumnArray();
            if (selectColumnArray != null) {
                for (int i = 0; i < selectColumnArray.length; i++) {
                    selectionColumnNameList.add(selectColumnArray[i]);
                }
            }
        }

        GroupTableBind groupTableBind = (GroupTableBind) bind;
        GroupSortTableDataDefinition groupSortTableDataDefinition = ((GroupTableBind) bind).getGroupSortTableDataDefinition();
        // Populating changes the bind: a bind with no group definition gets an empty one attached,
        // so the pane and the bind share the same object from then on.
        if (groupSortTableDataDefinition == null) {
            groupSortTableDataDefinition = new GroupSortTableDataDefinition();
            groupTableBind.setGroupSortTableDataDefinition(groupSortTableDataDefinition);
        }

        groupSelectPane.populate(selectionColumnNameList, groupSortTableDataDefinition);

    }


    /**
     * Writes the group list into the bind's group definition, attaching a new empty definition
     * first if there is none, so update never passes null to groupSelectPane.
     */
    public void update(Bind bind) {
        GroupTableBind groupBind = (GroupTableBind) bind;

        GroupSortTableDataDefinition groupSortTableDataFilterDefinition = groupBind.getGroupSortTableDataDefinition();
        if (groupSortTableDataFilterDefinition == null) {
            groupSortTableDataFilterDefinition = new GroupSortTableDataDefinition();
            groupBind.setGroupSortTableDataDefinition(groupSortTableDataFilterDefinition);
        }

        groupSelectPane.update(groupSortTableDataFilterDefinition);
    }

    /**
     * Two-list selector whose right-hand list holds GroupColumn objects. The combo box reads the
     * sort order of the selected group column and writes a new order to every selected one.
     */
    static class GroupSelectPane extends AbstractSelectPane {

        private JPanel orderPane;
        /**
         * Shared by both listeners: one pushes the selected column's order into it, the other
         * reads from it.
         */
        SortOrderComboBox sortOrderComboBox;
        ListSelectionListener selectedOrderColumnSelectionListenr;
        ItemListener sortOrderItemListener;
        private final GroupDefinitionPane groupDefinitionPane;

        /**
         * The listeners are built before initComponents because initComponents registers
         * selectedOrderColumnSelectionListenr on the list; building them later would register
         * null.
         */
        public GroupSelectPane(GroupDefinitionPane groupDefinitionPane) {
            this.groupDefinitionPane = groupDefinitionPane;

            // Shows the sort order of the single value the list reports as selected; anything that
            // is not a GroupColumn, or no selection, leaves the combo box as it was.
            selectedOrderColumnSelectionListenr = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    Object selectedValue = selectedList.getSelectedValue();
                    if (selectedValue != null && selectedValue instanceof GroupColumn) {
                        GroupColumn groupColumn = (GroupColumn) selectedValue;

                        // Without detaching, setSortOrder would fire sortOrderItemListener and
                        // copy this order onto every selected column, overwriting the orders of
                        // the other columns in a multiple selection.
                        sortOrderComboBox.removeItemListener(sortOrderItemListener);
                        sortOrderComboBox.setSortOrder(groupColumn.getSortOrder());
                        sortOrderComboBox.addItemListener(sortOrderItemListener);
                    }
                }
            };

            // Applies the chosen order to every selected group column; each value is cast to
            // GroupColumn, so the group list must hold only GroupColumn objects.
            sortOrderItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {

                    Object[] selectedValueArray = selectedList.getSelectedValues();
                    if (selectedValueArray != null) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            GroupColumn groupColumn = (GroupColumn) selectedValueArray[i];

                            groupColumn.setSortOrder(sortOrderComboBox.getSortOrder());
                        }
                    }

                    // The list model does not learn that the columns changed, so a repaint within
                    // 10 ms is asked for to redraw the order icons.
                    selectedList.repaint(10);
                }
            };

            initComponents();
        }


        /**
         * Both titles are the localized text followed by a colon.
         */
        public String getListTitle() {
            return new StringBuffer().append(DesignInter.getLocText("GroupB-Available_Columns")).append(":").toString();
        }

        public String getSelectedListTitle() {
            return new StringBuffer().append(DesignInter.getLocText("GroupB-Group_Columns")).append(":").toString();
        }

        protected void initComponents() {
            super.initComponents();

            selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
        }


        /**
         * Builds the row with the sort order label and combo box under the group list. orderPane
         * is kept so checkInnerButtonEnabled can switch the whole row on or off.
         */
        protected JPanel getSelectedBottomControlPane() {
            orderPane = new JPanel();

            orderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            orderPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("SortO-Sort_Order")).append(":  ").toString()));

            sortOrderComboBox = new SortOrderComboBox();
            orderPane.add(sortOrderComboBox);
            sortOrderComboBox.addItemListener(sortOrderItemListener);

            return orderPane;
        }

        /**
         * The order row is enabled only while a group column is selected; with no selection (index
         * -1) it is disabled.
         */
        protected void checkInnerButtonEnabled() {
            super.checkInnerButtonEnabled();

            int selectedTableSelectedIndex = selectedList.getSelectedIndex();

            if (selectedTableSelectedIndex < 0) {
                GUIUtil.setEnabled(orderPane, false);
            } else {
                GUIUtil.setEnabled(orderPane, true);
            }
        }


        /**
         * Replaces both list models: the available list gets columnNameList in order, and the
         * group list gets the definition's GroupColumn array. A null definition or array leaves
         * the group list empty.
         */
        public void populate(List columnNameList, GroupSortTableDataDefinition groupSortTableDataFilterDefinition) {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();

            for (int i = 0; i < columnNameList.size(); i++) {
                listModel.addElement(columnNameList.get(i));
            }

            // Selecting index 0 of each non-empty list fires the selection listener, so the combo
            // box shows the first group column's order.
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }

            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();

            selectedListModel.removeAllElements();

            if (groupSortTableDataFilterDefinition != null) {
                GroupColumn[] groupColumnArray = groupSortTableDataFilterDefinition.getGroupColumnArray();
                if (groupColumnArray != null) {
                    for (int i = 0; i < groupColumnArray.length; i++) {
                        selectedListModel.addElement(groupColumnArray[i]);
                    }
                }
            }

            if (selectedListModel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }

            this.checkInnerButtonEnabled();
        }


        /**
         * The definition is reset first and then given a new array of the listed columns in
         * display order. When the list is empty no array is set, so the definition keeps whatever
         * resetGroupColumns left.
         */
        public void update(GroupSortTableDataDefinition groupSortTableDataFilterDefinition) {
            groupSortTableDataFilterDefinition.resetGroupColumns();
            List groupColumnList = new ArrayList();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            for (int i = 0; i < selectedListModel.size(); i++) {
                groupColumnList.add(selectedListModel.get(i));
            }

            if (groupColumnList.size() > 0) {
                GroupColumn[] groupColumnArray = new GroupColumn[groupColumnList.size()];
                groupColumnList.toArray(groupColumnArray);
                groupSortTableDataFilterDefinition.setGroupColumnArray(groupColumnArray);
            }
        }

        //添加当前选中项
        protected void addItems() {
            // Adds each selected available column as a new GroupColumn, unless a group column with
            // the same name is already listed, then moves both selections.
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();


            int sItemSelectedIndex = list.getSelectedIndex();
            Object[] sTableSelectedValues = list.getSelectedValues();

            if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
                for (int i = 0; i < sTableSelectedValues.length; i++) {
                    SelectionColumn tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];

                    // New group columns start with order 1, which the renderer draws with the
                    // ascending icon.
                    GroupColumn newGroupColumn = new GroupColumn(tmpSelectionColumn.getName(), new SortOrder(1));

                    // Names are compared with ComparatorUtils.equals, so adding a column twice
                    // leaves a single entry and keeps its existing sort order.
                    boolean isExsited = false;
                    for (int j = 0; j < selectedTableListModel.size(); j++) {
                        if (ComparatorUtils.equals(((GroupColumn) selectedTableListModel.get(j)).getName(), newGroupColumn.getName())) {
                            isExsited = true;
                            break;
                        }
                    }
                    if (!isExsited) {
                        selectedTableListModel.addElement(newGroupColumn);
                    }

                }
            }

            // Selects the last group column, which is the one just added; if every pick was a
            // duplicate it is simply the last entry.
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();

            // move the selection in the available list on to the next item
            if (sItemSelectedIndex >= 0) {
                // Moves the available selection one step on, wrapping from the last to the first.
                // For available A, B, C: selecting B (index 1) moves to C, and selecting C (index
                // 2 = size - 1) moves back to A. An index past the end is clamped to the last
                // entry.
                if (sItemSelectedIndex >= tableListModel.size()) {
                    list.setSelectedIndex(tableListModel.size() - 1);
                } else if (sItemSelectedIndex == tableListModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }

            checkInnerButtonEnabled();

        }

        //添加全部
        protected void addAllItems() {

            // Clears the group list first, so existing group columns and their sort orders are
            // replaced, not merged.
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            selectedTableListModel.removeAllElements();

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();

            for (int i = 0; i < tableListModel.size(); i++) {
                SelectionColumn newSelectColumn = (SelectionColumn) tableListModel.getElementAt(i);
                // Each available column becomes a group column with order 1, in the same order as
                // the available list.
                GroupColumn newGroupColumn = new GroupColumn(newSelectColumn.getName(), new SortOrder(1));
                selectedTableListModel.addElement(newGroupColumn);
            }

            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            checkInnerButtonEnabled();
        }


        //删除内容
        protected void removeItems() {

            // tableListModel is read but not changed; removal only affects the group list.
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();

            int sItemSelectedIndex = selectedList.getSelectedIndex();
            Object[] sItemSelectedValues = selectedList.getSelectedValues();


            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

            // Nothing is removed while no group columns are selected.
            if (sItemSelectedValues != null && sItemSelectedValues.length > 0) {
                // removeElement deletes the first element equal to each selected value; the loop
                // runs from the last selected value back to the first.
                for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                    selectedTableListModel.removeElement(sItemSelectedValues[i]);
                }
            }

            // Keeps the selection at the same position after removal, or on the new last entry
            // when that position is past the end. For example, with group columns A, B, C and C
            // selected (index 2), removing C leaves size 2, so index 1 (B) is selected.
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= selectedTableListModel.size()) {
                    selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
                } else {
                    selectedList.setSelectedIndex(sItemSelectedIndex);
                }
            }

            checkInnerButtonEnabled();

        }

        /**
         * Draws group columns with their name and an icon for their sort order, and available
         * columns with their name and the selection icon.
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            return new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (value instanceof GroupColumn) {
                        GroupColumn groupColumn = (GroupColumn) value;
                        setText(groupColumn.getName());
                        SortOrder sortOrder = groupColumn.getSortOrder();
                        // Orders 0, 1 and 2 map to the plain, ascending and descending icons; any
                        // other order keeps the icon left by the default renderer.
                        if (sortOrder.getOrder() == 0) {
                            setIcon(GROUP_COLUMN_ICON);
                        } else if (sortOrder.getOrder() == 1) {
                            setIcon(GROUP_ASC_COLUMN_ICON);
                        } else if (sortOrder.getOrder() == 2) {
                            setIcon(GROUP_DESC_COLUMN_ICON);
                        }
                    } else if (value instanceof SelectionColumn) {
                        SelectionColumn selectionColumn = (SelectionColumn) value;

                        setText(selectionColumn.getName());
                        setIcon(SELECT_COLUMN_ICON);
                    } else {
                        // Any other value keeps the default renderer's text but gets the plain
                        // group icon.
                        setIcon(GROUP_COLUMN_ICON);
                    }

                    return this;
                }
            };
        }
    }

    /**
     * All four icons are loaded from the classpath once, when the class is initialized.
     */
    static final Icon GROUP_COLUMN_ICON = new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/groupColumn.png"));
    static final Icon GROUP_ASC_COLUMN_ICON = new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/groupAscColumn.png"));
    static final Icon GROUP_DESC_COLUMN_ICON = new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/groupDescColumn.png"));
    static final Icon SELECT_COLUMN_ICON = new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/selectColumn.png"));
}
