/*
 * Provides a Swing pane for editing the summary columns of a grouped table binding, along with the
 * sub and grand summary function of each column. populate copies the binding's selection columns
 * into the available list, and the summary columns of its GroupSortTableDataDefinition into the
 * summary list. The inherited add and remove actions move columns between the two lists. Two
 * function combo boxes edit the functions of whichever summary entries are selected. update writes
 * the summary list back into the definition, creating the definition first if the binding has
 * none.
 */
package com.fr.design.data;

import com.fr.base.core.ComparatorUtils;
import com.fr.cell.core.GUIConstants;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.GroupSortTableDataDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.core.define.SummaryColumn;
import com.fr.data.util.function.SumFunction;
import com.fr.design.core.AbstractSelectPane;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.locale.DesignInter;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 该面板用于定义用那些数据项进行统计(分层汇总),根据这些项的次序形成层次关系，同时定义各项的统计范围和统计函数。
 * 
 */
class SummaryDefinitionPane extends BaseDefinitionPane {
    /**
     * Icons picked by the summary list's renderer by entry type: one for summary columns, the
     * other for plain selection columns.
     */
    static final Icon SUMMARY_COLUMN_ICON = new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/summaryColumn.png"));
    static final Icon SELECT_COLUMN_ICON = new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/selectColumn.png"));

    /**
     * Inner pane that holds both lists and the function controls; populate and update delegate all
     * list work to it.
     */
    private SummarySelectPane summarySelectPane;

    public SummaryDefinitionPane() {
        initComponents();
    }

    /**
     * Builds the base layout first, so that createCenterPane returns a panel this method can fill
     * with the summary selection pane.
     */
    @Override
	protected void initComponents() {
        super.initComponents();
        // 中部
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());
        summarySelectPane = new SummarySelectPane(this);
        defaultPane.add(summarySelectPane, BorderLayout.CENTER);
    }

    /**
     * Every SelectionColumn of the binding's column selection definition becomes an available
     * entry. A null definition or null array leaves the available list empty. The bind must be a
     * GroupTableBind, or the cast throws ClassCastException.
     */
    public void populate(Bind bind) {
        // 待选列
        List columnNameList = new ArrayList();
        ColumnSelectionTableDataDefinition columnSelectionTableDataFilterDefinition = bind.getColumnSelectionTableDataDefinition();
        if (columnSelectionTableDataFilterDefinition != null) {
            SelectionColumn[] selectColumnArray = columnSelectionTableDataFilterDefinition.getSelectionColumnArray();
            if (selectColumnArray != null) {
                for (int i = 0; i < selectColumnArray.length; i++) {
                    columnNameList.add(selectColumnArray[i]);
                }
            }
        }
        summarySelectPane.populate(columnNameList, ((GroupTableBind) bind).getGroupSortTableDataDefinition());
    }

    /**
     * A binding without a group sort definition gets a new empty one attached before the pane
     * writes into it, so update never passes null down.
     */
    public void update(Bind bind) {
        GroupTableBind groupTableBind = (GroupTableBind) bind;
        GroupSortTableDataDefinition groupSortTableDataFilterDefinition = groupTableBind.getGroupSortTableDataDefinition();
        if (groupSortTableDataFilterDefinition == null) {
            groupSortTableDataFilterDefinition = new GroupSortTableDataDefinition();
            groupTableBind.setGroupSortTableDataDefinition(groupSortTableDataFilterDefinition);
        }
        summarySelectPane.update(groupSortTableDataFilterDefinition);
    }

    /**
     * 汇总列选择面板
     * 
     * 
     */
    static class SummarySelectPane extends AbstractSelectPane {

        /**
         * Panel under the summary list that holds both function combos; checkInnerButtonEnabled
         * enables or disables it as a whole.
         */
        private JPanel rightBottomPane;
        ListSelectionListener summaryColumnSelectionListenr;
        FunctionComboBox subFunctionComboBox;
        ItemListener subFunctionItemListener;
        FunctionComboBox grandFunctionComboBox;
        ItemListener grandFunctionItemListener;

        private final SummaryDefinitionPane summaryDefinitionPane;

        /**
         * The three listeners are built before initComponents runs, because initComponents
         * registers summaryColumnSelectionListenr on selectedList at once.
         */
        public SummarySelectPane(SummaryDefinitionPane summaryDefinitionPane) {
            this.summaryDefinitionPane = summaryDefinitionPane;
            summaryColumnSelectionListenr = new ListSelectionListener() {

                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * javax.swing.event.ListSelectionListener#valueChanged(javax
                 * .swing.event.ListSelectionEvent)
                 */
                public void valueChanged(ListSelectionEvent evt) {
                    // Only a SummaryColumn carries functions, so a null value or any other kind of
                    // entry leaves the combos unchanged.
                    Object selectedValue = selectedList.getSelectedValue();
                    if (selectedValue == null || !(selectedValue instanceof SummaryColumn)) {
                        return;
                    }
                    SummaryColumn summaryColumn = (SummaryColumn) selectedValue;
                    // The item listeners are detached while the combos show this column's
                    // functions and reattached afterwards. Otherwise any item event fired by
                    // setFunction would copy the shown function onto every selected entry,
                    // overwriting the functions of other columns in a multiple selection.
                    subFunctionComboBox.removeItemListener(subFunctionItemListener);
                    grandFunctionComboBox.removeItemListener(grandFunctionItemListener);
                    subFunctionComboBox.setFunction(summaryColumn.getSubFunction());
                    grandFunctionComboBox.setFunction(summaryColumn.getGrandFunction());
                    subFunctionComboBox.addItemListener(subFunctionItemListener);
                    grandFunctionComboBox.addItemListener(grandFunctionItemListener);
                }
            };

            subFunctionItemListener = new ItemListener() {

                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * java.awt.event.ItemListener#itemStateChanged(java.awt.event
                 * .ItemEvent)
                 */
                public void itemStateChanged(ItemEvent evt) {
                    // Applies the chosen sub function to every selected summary entry at once.
                    // Each value is cast to SummaryColumn, which holds because the summary list is
                    // filled only with SummaryColumn objects by populate and the add actions.
                    Object[] selectedValueArray = selectedList.getSelectedValues();
                    if (selectedValueArray != null) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            SummaryColumn summaryColumn = (SummaryColumn) selectedValueArray[i];
                            summaryColumn.setSubFunction(subFunctionComboBox.getFunction());
                        }
                    }
                    // Asks the list to repaint within 10 milliseconds after its entries change.
                    selectedList.repaint(10L);
                }
            };

            // Mirror of the sub-function listener, setting the grand function on every selected
            // summary entry.
            grandFunctionItemListener = new ItemListener() {

                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * java.awt.event.ItemListener#itemStateChanged(java.awt.event
                 * .ItemEvent)
                 */
                public void itemStateChanged(ItemEvent evt) {
                    Object[] selectedValueArray = selectedList.getSelectedValues();
                    if (selectedValueArray != null) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            SummaryColumn summaryColumn = (SummaryColumn) selectedValueArray[i];
                            summaryColumn.setGrandFunction(grandFunctionComboBox.getFunction());
                        }
                    }
                    selectedList.repaint(10L);
                }
            };
            initComponents();
        }

        /**
         * Localized caption for the available list, with a colon appended.
         */
        public String getListTitle() {
            return new StringBuffer().append(DesignInter.getLocText(
                    "GroupB-Available_Columns")).append(":").toString();
        }

        /**
         * Localized caption for the summary list, with a colon appended.
         */
        public String getSelectedListTitle() {
            return new StringBuffer().append(DesignInter.getLocText(
                    "GroupB-Summary_Columns")).append(":").toString();
        }

        /**
         * No control panel is supplied above the summary list.
         */
        protected JPanel getSelectedTopControlPane() {
            return null;
        }

        protected void initComponents() {
            super.initComponents();
            selectedList.addListSelectionListener(summaryColumnSelectionListenr);
        }

        /**
         * Builds a two-by-two grid with labels in the left column and combos in the right. The row
         * order pairs the sub-function label with subFunctionComboBox, and the grand-function
         * label with grandFunctionComboBox. Both combos offer the same function array from
         * GUIConstants.
         */
        protected JPanel getSelectedBottomControlPane() {
            rightBottomPane = new JPanel();
            rightBottomPane.setLayout(new BorderLayout());
            JPanel leftContentPane = new JPanel();
            rightBottomPane.add(leftContentPane, BorderLayout.WEST);
            leftContentPane.setLayout(new GridLayout(1, 2));

            JPanel labelPane = new JPanel();
            leftContentPane.add(labelPane);
            labelPane.setLayout(new GridLayout(2, 1));
            labelPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText(
                    "GroupB-Sub_Function")).append(":").toString()));
            labelPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText(
                    "GroupB-Grand_Function")).append(":").toString()));

            JPanel comboBoxPane = new JPanel();
            leftContentPane.add(comboBoxPane);
            comboBoxPane.setLayout(new GridLayout(2, 1));

            subFunctionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
            grandFunctionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());

            subFunctionComboBox.addItemListener(subFunctionItemListener);
            grandFunctionComboBox.addItemListener(grandFunctionItemListener);
            comboBoxPane.add(createLeftPanel(subFunctionComboBox));
            comboBoxPane.add(createLeftPanel(grandFunctionComboBox));
            return rightBottomPane;
        }

        /**
         * Wraps a component in a left-aligned flow panel with no gaps, so the combo keeps its
         * preferred width inside the grid cell instead of stretching.
         */
        private JPanel createLeftPanel(JComponent comp) {
            JPanel leftPane = new JPanel();
            leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            leftPane.add(comp);
            return leftPane;
        }

        /**
         * The function panel is usable only while some summary entry is selected, since the combos
         * act on the selection; getSelectedIndex returns -1 when nothing is selected.
         */
        protected void checkInnerButtonEnabled() {
            super.checkInnerButtonEnabled();
            int selectedTableSelectedIndex = selectedList.getSelectedIndex();
            if (selectedTableSelectedIndex < 0) {
                GUIUtil.setEnabled(rightBottomPane, false);
            } else {
                GUIUtil.setEnabled(rightBottomPane, true);
            }
        }

        /**
         * 刷新。
         * 
         * @param columnNameList
         * @param groupSortTableDataFilterDefinition
         */
        public void populate(List columnNameList, GroupSortTableDataDefinition groupSortTableDataFilterDefinition) {
            // The available list is cleared and refilled in the given order, and its first entry
            // is preselected when there is one.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            for (int i = 0; i < columnNameList.size(); i++) {
                listModel.addElement(columnNameList.get(i));
            }
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
            // The definition's SummaryColumn objects are placed into the summary list as returned,
            // so later combo edits call setters on those same entries. A null definition or array
            // leaves the list empty. Selecting index 0 fires the selection listener, which loads
            // that column's functions into the combos.
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();
            if (groupSortTableDataFilterDefinition != null) {
                SummaryColumn[] summaryColumnArray = groupSortTableDataFilterDefinition.getSummaryColumnArray();
                if (summaryColumnArray != null) {
                    for (int i = 0; i < summaryColumnArray.length; i++) {
                        selectedListModel.addElement(summaryColumnArray[i]);
                    }
                }
            }
            if (selectedListModel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }
            checkInnerButtonEnabled();
        }

        /**
         * The definition is reset first, and the summary array is set only when the list is
         * non-empty, so an empty summary list leaves the definition in its reset state. The list
         * order becomes the array order. For example, entries A, B and C give an array of length 3
         * in that order.
         */
        public void update(GroupSortTableDataDefinition groupSortTableDataFilterDefinition) {

            groupSortTableDataFilterDefinition.resetSummaryColumns();
            List summaryColumnList = new ArrayList();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            for (int i = 0; i < selectedListModel.size(); i++) {
                summaryColumnList.add(selectedListModel.get(i));
            }
            if (summaryColumnList.size() > 0) {
                SummaryColumn[] summaryColumnArray = new SummaryColumn[summaryColumnList.size()];
                summaryColumnList.toArray(summaryColumnArray);
                groupSortTableDataFilterDefinition.setSummaryColumnArray(summaryColumnArray);
            }
        }

        /**
         * 实现从列集合中增加到选择的列集合
         */
        protected void addItems() {
            // The available index is captured before any change, so the cursor can be advanced
            // afterwards.
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            int sItemSelectedIndex = list.getSelectedIndex();
            Object[] sTableSelectedValues = list.getSelectedValues();
            if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
                for (int i = 0; i < sTableSelectedValues.length; i++) {
                    SelectionColumn tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];
                    // Each chosen column becomes a new SummaryColumn that uses SumFunction for
                    // both its sub and grand function.
                    SummaryColumn newSummaryColumn = new SummaryColumn(tmpSelectionColumn.getName());
                    newSummaryColumn.setSubFunction(new SumFunction());
                    newSummaryColumn.setGrandFunction(new SumFunction());
                    // Duplicates are detected by comparing names. A column whose name is already
                    // in the summary list is skipped, so the existing entry keeps its functions.
                    boolean isExsited = false;
                    for (int j = 0; j < selectedTableListModel.size(); j++) {
                        if (ComparatorUtils.equals(((SummaryColumn) selectedTableListModel.get(j)).getName(),
                                newSummaryColumn.getName())) {
                            isExsited = true;
                            break;
                        }
                    }
                    if (!isExsited) {
                        selectedTableListModel.addElement(newSummaryColumn);
                    }
                }
            }
            // Selects and scrolls to the last summary entry.
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            // The available list is not shrunk by adding, so its selection advances one step and
            // wraps around. With available A, B, C and B selected at index 1, the cursor moves to
            // C at index 2. With C selected at index 2, which is size minus 1, it wraps to A at
            // index 0. Repeated adds therefore walk through the columns.
            if (sItemSelectedIndex >= 0) {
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

        /**
         * Replaces the whole summary list with one entry per available column, each using
         * SumFunction for both functions. Functions chosen earlier for columns already present are
         * discarded. For example, three available columns yield three summary entries, with index
         * 2 selected.
         */
        protected void addAllItems() {
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            selectedTableListModel.removeAllElements();
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            for (int i = 0; i < tableListModel.size(); i++) {
                SelectionColumn newSelectColumn = (SelectionColumn) tableListModel.getElementAt(i);
                SummaryColumn newSummaryColumn = new SummaryColumn(newSelectColumn.getName());
                newSummaryColumn.setSubFunction(new SumFunction());
                newSummaryColumn.setGrandFunction(new SumFunction());
                selectedTableListModel.addElement(newSummaryColumn);
            }
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
            checkInnerButtonEnabled();
        }

        /**
         * 实现从选择的列集合中删除到列集合
         */
        protected void removeItems() {
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            // The first selected index is captured before removal, so the cursor can be placed
            // afterwards.
            int sItemSelectedIndex = selectedList.getSelectedIndex();
            Object[] sItemSelectedValues = selectedList.getSelectedValues();
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            if (sItemSelectedValues != null && sItemSelectedValues.length > 0) {
                // Only the summary list loses entries here; nothing is added back to the available
                // list.
                for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                    // removeElement deletes the first entry equal to each selected value.
                    selectedTableListModel.removeElement(sItemSelectedValues[i]);
                }
            }

            // After removal the same index is reselected, which now holds the entry that followed
            // the first removed one. If that index is past the end, the new last entry is
            // selected. For example, removing B at index 1 from A, B, C, D leaves A, C, D with C
            // selected. Removing D at index 3 instead selects C at index 2.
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
         * 选择列集合的单元格渲染器
         * 
         * @return 单元格渲染器
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            // Renderer for the summary list: shows the column name and the icon matching its type.
            return new DefaultListCellRenderer() {

                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * javax.swing.DefaultListCellRenderer#getListCellRendererComponent
                 * (javax.swing.JList, java.lang.Object, int, boolean,
                 * boolean)
                 */
                public Component getListCellRendererComponent(JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus) {
                    // The superclass call sets the default colors, border and selection state.
                    // Only the text and icon are replaced below, and values of any other type keep
                    // the default text without an icon.
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (value instanceof SummaryColumn) {
                        SummaryColumn summaryColumn = (SummaryColumn) value;
                        setText(summaryColumn.getName());
                        setIcon(SUMMARY_COLUMN_ICON);
                    } else if (value instanceof SelectionColumn) {
                        SelectionColumn selectionColumn = (SelectionColumn) value;
                        setText(selectionColumn.getName());
                        setIcon(SELECT_COLUMN_ICON);
                    }
                    return this;
                }
            };
        }
    }
}
