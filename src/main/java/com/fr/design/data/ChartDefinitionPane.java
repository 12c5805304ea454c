/*
 * Builds a Swing pane for editing a chart's data definition. The available list holds the bind's
 * SelectionColumn objects. They can be moved into two target lists: on-change columns as
 * SortColumn, capped at two, and summary columns as ChartSummaryColumn, defaulting to a sum.
 * populate fills all three lists from a Bind, checkValid requires both target lists to be
 * non-empty, and update writes the target lists back into the bind's ChartDataDefinition in
 * display order. Every list change or selection change calls checkButtonEnabled so the buttons
 * match the current selections. Two modal dialogs edit the sort order of an on-change column or
 * the function of a summary column in place.
 */
package com.fr.design.data;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.cell.core.GUIConstants;
import com.fr.data.core.DataUtils;
import com.fr.data.core.InnerDataConstants;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.ChartBind;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ChartSummaryColumn;
import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.core.define.SortColumn;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.core.SortOrderComboBox;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.VerticalFlowLayout;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 图表数据定义面板.
 */
class ChartDefinitionPane extends BaseDefinitionPane {
    /**
     * Holds SelectionColumn objects copied from the bind by populate, not plain names;
     * columnCellRenderer shows each one's name.
     */
    private JList availableColumnList;
    private JButton addOnChangeButton;
    private JButton removeOnChangeButton;
    private JButton addSummaryButton;
    private JButton removeSummaryButton;
    private JButton removeAllSummaryButton;
    protected JButton upOnChangeButton;
    protected JButton downOnChangeButton;
    /**
     * Holds SortColumn entries in the order they will be written by update; package-private like
     * summaryColumnList, so other classes in this package can reach it.
     */
    JList onChangeColumnList;
    private JButton groupOptionsButton;
    protected JButton upSummaryButton;
    protected JButton downSummaryButton;
    /**
     * Holds ChartSummaryColumn entries, each pairing a column name with an aggregate function.
     */
    JList summaryColumnList;
    private JButton changeSummaryButton;
    /**
     * Constructor
     */
    public ChartDefinitionPane() {
        // columnCellRenderer and the listener fields are instance initializers, which Java runs
        // before this constructor body, so they are already non-null when initComponents wires
        // them to the lists and buttons.
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        // The pane is laid out as a three-column GridBag: the available list at gridx 0, a narrow
        // button strip at gridx 1 and the two target lists at gridx 2.
        this.setLayout(new BorderLayout(0, 8));
        JPanel defaultPane = createCenterPane();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        defaultPane.setLayout(gridbag);
        c.weighty = 1.0;
        // left: Available Columns
        JPanel leftPane = new JPanel();
        leftPane.setLayout(new BorderLayout(0, 4));
        leftPane.setPreferredSize(new Dimension(200, 220));
        c.gridx = 0;
        c.gridy = 0;
        // The two list columns share the extra width equally (0.8 each) while the button column
        // gets weightx 0, so only the lists grow when the dialog is resized.
        c.weightx = 0.8;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(leftPane, c);
        defaultPane.add(leftPane);
        leftPane.add(new JLabel(DesignInter.getLocText("ChartB-Available_Columns") + ":"), BorderLayout.NORTH);
        availableColumnList = new JList(new DefaultListModel());
        JScrollPane conditionScrollPane = new JScrollPane(availableColumnList);
        leftPane.add(conditionScrollPane, BorderLayout.CENTER);
        availableColumnList.setCellRenderer(columnCellRenderer);
        availableColumnList.setVisibleRowCount(12);
        // Although an interval can be selected, each add call moves the selection on by one row
        // after every item it adds.
        availableColumnList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        availableColumnList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double-click adds the clicked column as an on-change column, the same as
                // pressing addOnChangeButton.
                if (evt.getClickCount() >= 2) {
                    addOnChangeColumns();
                }
            }
        });
        availableColumnList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                checkButtonEnabled();
            }
        });
        // The middle strip stacks two button groups: the on-change add and remove buttons at
        // NORTH, next to the on-change list, and the summary buttons at CENTER, next to the
        // summary list.
        JPanel lrCenterButtonPane = new JPanel();
        lrCenterButtonPane.setLayout(new BorderLayout());
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.VERTICAL;
        gridbag.setConstraints(lrCenterButtonPane, c);
        defaultPane.add(lrCenterButtonPane);
        JPanel onChangeLRPane = new JPanel();
        lrCenterButtonPane.add(onChangeLRPane, BorderLayout.NORTH);
        onChangeLRPane.setLayout(new VerticalFlowLayout(1, 8, 3));
        // Blank labels and the strut are vertical spacers that push the arrow buttons down below
        // the list header.
        onChangeLRPane.add(new JLabel(" "));
        onChangeLRPane.add(Box.createVerticalStrut(4));
        Dimension buttonSize = new Dimension(28, 28);
        addOnChangeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/right.png")));
        onChangeLRPane.add(addOnChangeButton);
        addOnChangeButton.setAlignmentX(0.5f);
        addOnChangeButton.setPreferredSize(buttonSize);
        addOnChangeButton.setToolTipText(DesignInter.getLocText("Add"));
        addOnChangeButton.addActionListener(addOnChangeColumnActionListener);
        removeOnChangeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/left.png")));
        onChangeLRPane.add(removeOnChangeButton);
        removeOnChangeButton.setAlignmentX(0.5f);
        removeOnChangeButton.setPreferredSize(buttonSize);
        removeOnChangeButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeOnChangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Removal is delegated to DataGUIUtils; checkButtonEnabled runs afterwards because
                // the selection may now be empty or may now sit on the first or last row.
                DataGUIUtils.removeSelectedListItems(onChangeColumnList);
                checkButtonEnabled();
            }
        });
        onChangeLRPane.add(new JLabel(" "));
        onChangeLRPane.add(new JLabel(" "));
        JPanel summaryLRPane = new JPanel();
        lrCenterButtonPane.add(summaryLRPane, BorderLayout.CENTER);
        summaryLRPane.setLayout(new VerticalFlowLayout(1, 8, 5));
        addSummaryButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/right.png")));
        summaryLRPane.add(addSummaryButton);
        addSummaryButton.setAlignmentX(0.5f);
        addSummaryButton.setPreferredSize(buttonSize);
        addSummaryButton.setToolTipText(DesignInter.getLocText("Add"));
        addSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addSummaryColumns();
            }
        });
        removeSummaryButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/left.png")));
        summaryLRPane.add(removeSummaryButton);
        removeSummaryButton.setAlignmentX(0.5f);
        removeSummaryButton.setPreferredSize(buttonSize);
        removeSummaryButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DataGUIUtils.removeSelectedListItems(summaryColumnList);
                checkButtonEnabled();
            }
        });
        removeAllSummaryButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/leftleft.png")));
        summaryLRPane.add(removeAllSummaryButton);
        removeAllSummaryButton.setAlignmentX(0.5f);
        removeAllSummaryButton.setPreferredSize(buttonSize);
        removeAllSummaryButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeAllSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Clears the whole summary list regardless of selection, but checkButtonEnabled
                // still disables this button whenever no summary row is selected.
                DataGUIUtils.removeAllListItems(summaryColumnList);
                checkButtonEnabled();
            }
        });
        // right: on change and summary lists
        JPanel rightPane = new JPanel();
        rightPane.setLayout(new BorderLayout(0, 4));
        rightPane.setPreferredSize(new Dimension(200, 220));
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0.8;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(rightPane, c);
        defaultPane.add(rightPane);
        JPanel rightNorthPane = new JPanel();
        rightPane.add(rightNorthPane, BorderLayout.NORTH);
        rightNorthPane.setLayout(new BorderLayout());
        upOnChangeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/up.png")));
        upOnChangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Moving a row changes which neighbours exist, so the up and down states are
                // recomputed right after.
                DataGUIUtils.upListSelectedIndex(onChangeColumnList);
                checkButtonEnabled();
            }
        });
        downOnChangeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/down.png")));
        downOnChangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DataGUIUtils.downListSelectedIndex(onChangeColumnList);
                checkButtonEnabled();
            }
        });
        // The header row carries the label on the left and the up and down buttons on the right,
        // built by createListTopLabelUpDownPane.
        rightNorthPane.add(createListTopLabelUpDownPane(DesignInter.getLocText("ChartB-On_change_of") + ":", upOnChangeButton, downOnChangeButton), BorderLayout.NORTH);
        onChangeColumnList = new JList(new DefaultListModel());
        JScrollPane onChangeColumnScrollPane = new JScrollPane(onChangeColumnList);
        rightNorthPane.add(onChangeColumnScrollPane, BorderLayout.CENTER);
        onChangeColumnList.setVisibleRowCount(4);
        onChangeColumnList.setCellRenderer(columnCellRenderer);
        onChangeColumnList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Double-clicking an on-change row removes it, mirroring the double-click-to-add
                // gesture on the available list.
                if (evt.getClickCount() >= 2) {
                    DataGUIUtils.removeSelectedListItems(onChangeColumnList);
                    checkButtonEnabled();
                }
            }
        });
        onChangeColumnList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                checkButtonEnabled();
            }
        });
        JPanel onChangeSourthPane = new JPanel();
        rightNorthPane.add(onChangeSourthPane, BorderLayout.SOUTH);
        onChangeSourthPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));
        groupOptionsButton = new JButton(DesignInter.getLocText("ChartB-Group_Options"));
        onChangeSourthPane.add(groupOptionsButton);
        // Opens GroupOptionsDialog for the selected on-change column; the button is disabled while
        // nothing is selected in that list.
        groupOptionsButton.addActionListener(groupOptionsActionListener);
        JPanel rightCenterPane = new JPanel();
        rightPane.add(rightCenterPane, BorderLayout.CENTER);
        rightCenterPane.setLayout(new BorderLayout());
        upSummaryButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/up.png")));
        upSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DataGUIUtils.upListSelectedIndex(summaryColumnList);
                checkButtonEnabled();
            }
        });
        downSummaryButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/down.png")));
        downSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DataGUIUtils.downListSelectedIndex(summaryColumnList);
                checkButtonEnabled();
            }
        });
        rightCenterPane.add(createListTopLabelUpDownPane(DesignInter.getLocText("Summary") + ":", upSummaryButton, downSummaryButton), BorderLayout.NORTH);
        summaryColumnList = new JList(new DefaultListModel());
        rightCenterPane.add(new JScrollPane(summaryColumnList));
        summaryColumnList.setCellRenderer(columnCellRenderer);
        summaryColumnList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // As on the on-change list, a double-click removes the selected summary rows.
                if (evt.getClickCount() >= 2) {
                    DataGUIUtils.removeSelectedListItems(summaryColumnList);
                    checkButtonEnabled();
                }
            }
        });
        summaryColumnList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                checkButtonEnabled();
            }
        });
        JPanel summarySourthPane = new JPanel();
        rightCenterPane.add(summarySourthPane, BorderLayout.SOUTH);
        summarySourthPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));
        changeSummaryButton = new JButton(DesignInter.getLocText("ChartB-Change_Summary"));
        summarySourthPane.add(changeSummaryButton);
        // Opens ChangeSummaryDialog for the selected summary row; checkButtonEnabled keeps this
        // button disabled while no summary row is selected.
        changeSummaryButton.addActionListener(changeSummaryActionListener);
    }

    /**
     * 创建列表的标签和上下按钮面板
     */
    protected JPanel createListTopLabelUpDownPane(String labelText, JButton upButton, JButton downButton) {
        // Builds a header row with the label at WEST and the two buttons at EAST; it only
        // configures and places the given buttons, and their action listeners must be attached by
        // the caller.
        JPanel topLabelUpDownPane = new JPanel();
        topLabelUpDownPane.setLayout(new BorderLayout());
        topLabelUpDownPane.add(new JLabel(labelText), BorderLayout.WEST);
        JPanel upDownPane = new JPanel();
        topLabelUpDownPane.add(upDownPane, BorderLayout.EAST);
        // A 1x2 GridLayout gives both buttons the same cell size, fixed at 20x20 here, which is
        // smaller than the 28x28 arrow buttons in the middle strip.
        upDownPane.setLayout(new GridLayout(1, 2, 2, 0));
        Dimension updownDimension = new Dimension(20, 20);
        upDownPane.add(upButton);
        upButton.setAlignmentX(0.5f);
        upButton.setPreferredSize(updownDimension);
        upButton.setMaximumSize(updownDimension);
        upButton.setToolTipText(DesignInter.getLocText("Move_Up"));
        upDownPane.add(downButton);
        downButton.setAlignmentX(0.5f);
        downButton.setPreferredSize(updownDimension);
        downButton.setMaximumSize(updownDimension);
        downButton.setToolTipText(DesignInter.getLocText("Move_Down"));
        return topLabelUpDownPane;
    }

    /**
     * Fills the three lists from a bind; a null bind leaves the pane as it is. Past the null check
     * the bind must be a ChartBind, because it is cast without a check.
     */
    public void populate(Bind bind) {
        if (bind == null)
            return;
        // Collects the SelectionColumn objects themselves, so the available list and the renderer
        // work with the same instances the bind holds.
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

        DefaultListModel defaultListModel = (DefaultListModel) availableColumnList.getModel();
        // The available list is always rebuilt, so columns from a previously populated bind do not
        // linger, even when the new bind has no column definition.
        defaultListModel.removeAllElements();
        for (int i = 0; i < columnNameList.size(); i++) {
            defaultListModel.addElement(columnNameList.get(i));
        }
        // Selecting the first row makes the add buttons usable immediately, since
        // checkButtonEnabled disables them when nothing is selected.
        if (availableColumnList.getModel().getSize() > 0)
            availableColumnList.setSelectedIndex(0);
        ChartBind chartBind = (ChartBind) bind;

        ChartDataDefinition chartDataFilterDefinition = chartBind.getChartDataDefinition();

        // A missing definition is created and attached to the bind here, so populating can modify
        // the bind; the later update call then finds the same object.
        if (chartDataFilterDefinition == null) {
            chartDataFilterDefinition = new ChartDataDefinition();
            chartBind.setChartDataDefinition(chartDataFilterDefinition);
        }
        SortColumn[] onChangeColumnArray = chartDataFilterDefinition.getOnChangeColumnArray();
        ChartSummaryColumn[] chartSummaryColumnArray = chartDataFilterDefinition.getChartSummaryColumnArray();

        // The on-change list is cleared and refilled only when the array is non-null; with a null
        // array the list keeps whatever entries it already had.
        if (onChangeColumnArray != null) {
            defaultListModel = (DefaultListModel) onChangeColumnList.getModel();
            defaultListModel.clear();
            for (int i = 0; i < onChangeColumnArray.length; i++) {
                defaultListModel.addElement(onChangeColumnArray[i]);
            }
            if (defaultListModel.getSize() > 0)
                onChangeColumnList.setSelectedIndex(0);
        }

        // Same rule for summaries: a null array leaves the summary list untouched rather than
        // clearing it.
        if (chartSummaryColumnArray != null) {
            defaultListModel = (DefaultListModel) summaryColumnList.getModel();
            defaultListModel.clear();
            for (int i = 0; i < chartSummaryColumnArray.length; i++) {
                defaultListModel.addElement(chartSummaryColumnArray[i]);
            }
            if (defaultListModel.getSize() > 0)
                summaryColumnList.setSelectedIndex(0);
        }
    }

    /**
     * Both target lists must hold at least one entry; the first empty list found is reported
     * through the exception message, checking on-change before summary.
     */
    public void checkValid() throws Exception {
        if (onChangeColumnList.getModel().getSize() <= 0)
            throw new Exception(DesignInter.getLocText("ChartB-Need_to_select_an_on_change_column") + ".");
        if (summaryColumnList.getModel().getSize() <= 0)
            throw new Exception(DesignInter.getLocText("ChartB-Need_to_select_a_summary_column") + ".");
    }

    /**
     * Writes both target lists back into the bind's ChartDataDefinition, creating one if missing.
     * Arrays are built in list order, so the up and down buttons decide the order saved. Empty
     * lists produce zero-length arrays, not null. The bind must be a ChartBind.
     */
    public void update(Bind bind) {
        ChartBind chartBind = (ChartBind) bind;
        ChartDataDefinition chartDataFilterDefinition = chartBind.getChartDataDefinition();

        if (chartDataFilterDefinition == null) {
            chartDataFilterDefinition = new ChartDataDefinition();
            chartBind.setChartDataDefinition(chartDataFilterDefinition);
        }
        DefaultListModel defaultListModel = (DefaultListModel) onChangeColumnList.getModel();
        SortColumn[] onChangeColumnArray = new SortColumn[defaultListModel.size()];

        for (int i = 0; i < onChangeColumnArray.length; i++) {
            // The casts hold because only SortColumn objects are ever added to this list, by
            // addOnChangeColumns and by populate.
            onChangeColumnArray[i] = (SortColumn) defaultListModel.get(i);
        }
        chartDataFilterDefinition.setOnChangeColumnArray(onChangeColumnArray);
        defaultListModel = (DefaultListModel) summaryColumnList.getModel();
        ChartSummaryColumn[] chartSummaryColumnArray = new ChartSummaryColumn[defaultListModel.size()];

        for (int i = 0; i < chartSummaryColumnArray.length; i++) {
            // Likewise, only ChartSummaryColumn objects enter the summary list, through
            // addSummaryColumns, populate and changeSummaryActionListener.
            chartSummaryColumnArray[i] = (ChartSummaryColumn) defaultListModel.get(i);
        }
        chartDataFilterDefinition.setChartSummaryColumnArray(chartSummaryColumnArray);
    }

    /**
     * Enables every button, then disables those the current selections cannot support. For
     * example, with three summary rows and row 2 selected, up stays enabled and down is disabled.
     * With a single row selected at index 0, both up and down are disabled because that row is
     * first and last at once.
     */
    final void checkButtonEnabled() {
        addOnChangeButton.setEnabled(true);
        removeOnChangeButton.setEnabled(true);
        addSummaryButton.setEnabled(true);
        removeSummaryButton.setEnabled(true);
        removeAllSummaryButton.setEnabled(true);
        upOnChangeButton.setEnabled(true);
        downOnChangeButton.setEnabled(true);
        groupOptionsButton.setEnabled(true);
        upSummaryButton.setEnabled(true);
        downSummaryButton.setEnabled(true);
        changeSummaryButton.setEnabled(true);
        // Both add buttons depend only on the available list having a selection.
        if (availableColumnList.getSelectedIndex() == -1) {
            addOnChangeButton.setEnabled(false);
            addSummaryButton.setEnabled(false);
        }
        int onChangeColumnSelectedIndex = onChangeColumnList.getSelectedIndex();

        // Group options, remove and move all need a selected on-change row; with a selection, the
        // first row cannot move up and the last cannot move down.
        if (onChangeColumnSelectedIndex == -1) {
            removeOnChangeButton.setEnabled(false);
            upOnChangeButton.setEnabled(false);
            downOnChangeButton.setEnabled(false);
            groupOptionsButton.setEnabled(false);
        } else {
            if (onChangeColumnSelectedIndex == 0) upOnChangeButton.setEnabled(false);
            if (onChangeColumnSelectedIndex == onChangeColumnList.getModel().getSize() - 1)
                downOnChangeButton.setEnabled(false);
        }
        int summaryColumnSelectedIndex = summaryColumnList.getSelectedIndex();

        if (summaryColumnSelectedIndex == -1) {
            removeSummaryButton.setEnabled(false);
            removeAllSummaryButton.setEnabled(false);
            upSummaryButton.setEnabled(false);
            downSummaryButton.setEnabled(false);
            changeSummaryButton.setEnabled(false);
        } else {
            if (summaryColumnSelectedIndex == 0) upSummaryButton.setEnabled(false);
            if (summaryColumnSelectedIndex == summaryColumnList.getModel().getSize() - 1)
                downSummaryButton.setEnabled(false);
        }
    }

    /**
     * Shared by addOnChangeButton; the double-click on the available list calls addOnChangeColumns
     * directly instead.
     */
    ActionListener addOnChangeColumnActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            addOnChangeColumns();
        }
    };

    /**
     * Converts each selected available column into a new SortColumn carrying only its name. With
     * two entries already present the second is overwritten, so adding C to [A, B] gives [A, C].
     * The new or replaced row is then selected, since its index is size - 1 either way.
     */
    final void addOnChangeColumns() {
        Object[] selectedValues = availableColumnList.getSelectedValues();
        if (selectedValues == null)
            return;
        for (int i = 0; i < selectedValues.length; i++) {
            // Entries that are null or not SelectionColumn are skipped, so only real column
            // definitions can become on-change columns.
            if (selectedValues[i] == null || !(selectedValues[i] instanceof SelectionColumn)) {
                continue;
            }
            SelectionColumn selectionColumn = (SelectionColumn) selectedValues[i];
            DefaultListModel defaultListModel = (DefaultListModel) onChangeColumnList.getModel();
            // at most two on-change columns; the second one gets replaced
            if (defaultListModel.getSize() >= 2) {
                defaultListModel.setElementAt(new SortColumn(selectionColumn.getName()), 1);
            } else {
                defaultListModel.addElement(new SortColumn(selectionColumn.getName()));
            }
            // Selecting the new row lets the group options and remove buttons act on it straight
            // away.
            onChangeColumnList.setSelectedIndex(defaultListModel.size() - 1);
            ListModel availableListModel = availableColumnList.getModel();
            int availableSelectedIndex = availableColumnList.getSelectedIndex();
            // Advances the available selection so repeated clicks walk down the list. With five
            // rows and row 2 selected it moves to row 3; from the last row, index 4, it wraps to
            // row 0. An index past the end is clamped to the last row.
            if (availableSelectedIndex >= 0) {
                if (availableSelectedIndex >= availableListModel.getSize()) {
                    availableColumnList.setSelectedIndex(availableListModel.getSize() - 1);
                } else if (availableSelectedIndex == (availableListModel.getSize() - 1)) {
                    availableColumnList.setSelectedIndex(0);
                } else {
                    availableColumnList.setSelectedIndex(availableSelectedIndex + 1);
                }
            }
            // Scrolls the newly selected available row into view so the wrap back to row 0 stays
            // visible.
            availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
        }
        checkButtonEnabled();
    }

    /**
     * Appends one summary entry per selected available column, defaulting to SumFunction. There is
     * no duplicate check, so the same column can be summarized more than once, unlike the
     * two-entry cap on on-change columns. The available selection then advances and wraps exactly
     * as in addOnChangeColumns.
     */
    private void addSummaryColumns() {
        Object[] selectedValues = availableColumnList.getSelectedValues();
        if (selectedValues == null)
            return;
        for (int i = 0; i < selectedValues.length; i++) {
            if (selectedValues[i] == null || !(selectedValues[i] instanceof SelectionColumn)) {
                continue;
            }
            SelectionColumn selectionColumn = (SelectionColumn) selectedValues[i];
            DefaultListModel defaultListModel = (DefaultListModel) summaryColumnList.getModel();
            // Only the column name is carried over; the function can later be changed through
            // ChangeSummaryDialog.
            defaultListModel.addElement(new ChartSummaryColumn(selectionColumn.getName(), new SumFunction()));
            summaryColumnList.setSelectedIndex(defaultListModel.size() - 1);
            ListModel availableListModel = availableColumnList.getModel();
            int availableSelectedIndex = availableColumnList.getSelectedIndex();
            if (availableSelectedIndex >= 0) {
                if (availableSelectedIndex >= availableListModel.getSize()) {
                    availableColumnList.setSelectedIndex(availableListModel.getSize() - 1);
                } else if (availableSelectedIndex == (availableListModel.getSize() - 1)) {
                    availableColumnList.setSelectedIndex(0);
                } else {
                    availableColumnList.setSelectedIndex(availableSelectedIndex + 1);
                }
            }
            availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
        }

        checkButtonEnabled();
    }

    ActionListener groupOptionsActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Returns early when no on-change row is selected, although the button is normally
            // disabled in that state.
            SortColumn selectedSortColumn = (SortColumn) onChangeColumnList.getSelectedValue();
            if (selectedSortColumn == null)
                return;
            // The window ancestor is cast to Dialog, which selects the Dialog-parent constructor;
            // the pane is therefore expected to sit inside a dialog.
            GroupOptionsDialog groupOptionsDialog = new GroupOptionsDialog(ChartDefinitionPane.this, (Dialog) SwingUtilities.getWindowAncestor(ChartDefinitionPane.this));
            groupOptionsDialog.populate(selectedSortColumn);
            // The dialog is made modal in its initComponents, so setVisible blocks here until it
            // closes and getReturnValue can then be read.
            groupOptionsDialog.setVisible(true);
            int returnVal = groupOptionsDialog.getReturnValue();
            // Only a return value of 0 applies the change; any other value leaves the column's
            // sort order as it was.
            if (returnVal == 0) {
                selectedSortColumn.setSortOrder(groupOptionsDialog.update());
                // The SortColumn is mutated in place, which the list model is not told about, so
                // an explicit repaint is needed to refresh its sort icon.
                onChangeColumnList.repaint();
            }
        }
    };

    /**
     * 汇总修改监听器.
     */
    ActionListener changeSummaryActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Builds and opens the dialog even with no selected row; populate then ignores the
            // null and the dialog shows no field name.
            ChangeSummaryDialog changeSummaryDialog = new ChangeSummaryDialog(ChartDefinitionPane.this, (Dialog) SwingUtilities.getWindowAncestor(ChartDefinitionPane.this));
            DefaultListModel defaultListModel = (DefaultListModel) summaryColumnList.getModel();
            changeSummaryDialog.populate((ChartSummaryColumn) summaryColumnList.getSelectedValue());
            changeSummaryDialog.setVisible(true);
            int returnVal = changeSummaryDialog.getReturnValue();
            if (returnVal == 0) {
                // The replacement is written only while a row is still selected, which also
                // guarantees populate received a non-null column, so update has one to modify.
                if (summaryColumnList.getSelectedIndex() != -1) {
                    // update modifies and returns the same ChartSummaryColumn object, so set
                    // mainly serves to make the model fire a change for that row.
                    defaultListModel.set(summaryColumnList.getSelectedIndex(), changeSummaryDialog.update());
                }
                summaryColumnList.repaint();
            }
        }
    };

    /**
     * 列的的Cell渲染器.
     */
    DefaultListCellRenderer columnCellRenderer = new DefaultListCellRenderer() {
        // Calls super first so selection colours and focus borders are applied, then replaces the
        // text and icon according to the value's type. For a summary with a non-none function the
        // text reads like "Sum of Price", built from DataUtils' display name and the column name.
        public Component getListCellRendererComponent(JList theList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(theList, value, index, isSelected, cellHasFocus);
            if (value instanceof SelectionColumn) {
                SelectionColumn selectionColumn = (SelectionColumn) value;
                this.setText(selectionColumn.getName());
                this.setIcon(InnerDataConstants.SELECT_COLUMN_ICON);
            } else if (value instanceof SortColumn) {
                SortColumn sortColumn = (SortColumn) value;
                this.setText(sortColumn.getName());
                SortOrder sortOrder = sortColumn.getSortOrder();
                // 0: none, 1: ascending, 2: descending
                if (sortOrder.getOrder() == 0) {
                    this.setIcon(InnerDataConstants.SORT_COLUMN_ICON);
                } else if (sortOrder.getOrder() == 1) {
                    this.setIcon(InnerDataConstants.SORT_ASC_COLUMN_ICON);
                } else if (sortOrder.getOrder() == 2) {
                    this.setIcon(InnerDataConstants.SORT_DESC_COLUMN_ICON);
                }
            } else if (value instanceof ChartSummaryColumn) {
                ChartSummaryColumn chartSummaryColumn = (ChartSummaryColumn) value;
                // A NoneFunction summary shows just the column name, with no function prefix.
                if (chartSummaryColumn.getFunction() instanceof NoneFunction) {
                    this.setText(chartSummaryColumn.getName());
                } else {
                    this.setText(DataUtils.getFunctionDisplayName(chartSummaryColumn.getFunction()) + " of " + chartSummaryColumn.getName());
                }
                // Summary rows never show an icon, so any icon left from the superclass call is
                // cleared.
                this.setIcon(null);
            } else
                this.setIcon(InnerDataConstants.NORMAL_COLUMN_ICON);
            return this;
        }
    };

    /**
     * 分组选项对话框.
     */
    static class GroupOptionsDialog extends BaseDialog {
        private SortOrderComboBox sortOrderComboBox;
        private JLabel fieldLabel;
        private final ChartDefinitionPane chartDefinitionPane;

        /**
         * 构造函数.
         */
        GroupOptionsDialog(ChartDefinitionPane chartDefinitionPane, Frame parent) {
            super(parent);
            this.chartDefinitionPane = chartDefinitionPane;
            initComponents();
        }

        /**
         * 构造函数.
         */
        GroupOptionsDialog(ChartDefinitionPane chartDefinitionPane, Dialog parent) {
            super(parent);
            this.chartDefinitionPane = chartDefinitionPane;
            initComponents();
        }

        /**
         * Builds one tab reading "<sort order combo> of <field name>", with the field name in a
         * bold form of the default report font, then the standard control buttons. It is modal,
         * 280x240, and centered on its owner.
         */
        protected void initComponents() {
            super.initComponents();
            JPanel defaultPane = (JPanel) getContentPane();
            JTabbedPane commonTabbedPane = new JTabbedPane();
            defaultPane.add(commonTabbedPane, BorderLayout.CENTER);
            JPanel commonPane = new JPanel();
            commonTabbedPane.addTab(DesignInter.getLocText("Common"), commonPane);
            commonPane.setLayout(new BorderLayout());
            JPanel commonPaneTopPane = new JPanel();
            commonPane.add(commonPaneTopPane, BorderLayout.NORTH);
            commonPaneTopPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            commonPaneTopPane.add(new JLabel(DesignInter.getLocText("ChartB-Sort_Order") + ":  "));
            sortOrderComboBox = new SortOrderComboBox();
            commonPaneTopPane.add(sortOrderComboBox);
            commonPaneTopPane.add(new JLabel(" " + DesignInter.getLocText("ChartB-of") + " "));
            fieldLabel = new JLabel();
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), Font.BOLD, defaultValues.getFRFont().getSize()));
            commonPaneTopPane.add(fieldLabel);
            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
            this.setTitle(DesignInter.getLocText("ChartB-Group_Options"));
            this.setModal(true);
            this.setSize(280, 240);
            GUIUtil.setWindowCenter(getOwner(),this);
        }

        protected boolean isShowHelpButton() {
            return false;
        }

        public void populate(SortColumn sortColumn) {
            // Selects the column's current SortOrder object in the combo, so a maintainer changing
            // SortOrder must keep it matchable against the combo's items.
            sortOrderComboBox.setSelectedItem(sortColumn.getSortOrder());
            fieldLabel.setText(sortColumn.getName());
        }

        public SortOrder update() {
            // Returns the chosen order without touching any column; the caller applies it with
            // setSortOrder.
            return sortOrderComboBox.getSortOrder();
        }
    }

    /**
     * 汇总修改对话框.
     */
    static class ChangeSummaryDialog extends BaseDialog {
        private ChartSummaryColumn chartSummaryColumn;
        private FunctionComboBox functionComboBox;
        private JLabel fieldLabel;
        private final ChartDefinitionPane chartDefinitionPane;

        /**
         * 构造函数.
         */
        ChangeSummaryDialog(ChartDefinitionPane chartDefinitionPane, Frame parent) {
            super(parent);
            this.chartDefinitionPane = chartDefinitionPane;
            initComponents();
        }

        /**
         * 构造函数.
         */
        ChangeSummaryDialog(ChartDefinitionPane chartDefinitionPane, Dialog parent) {
            super(parent);
            this.chartDefinitionPane = chartDefinitionPane;
            initComponents();
        }

        /**
         * Lays out a caption line above a row reading "<function combo> of <field name>", with the
         * name in bold. The combo offers the functions from GUIConstants.getFunctionArray. The
         * dialog is modal, 280x240, and centered on its owner.
         */
        protected void initComponents() {
            super.initComponents();
            JPanel defaultPane = (JPanel) getContentPane();
            JTabbedPane commonTabbedPane = new JTabbedPane();
            defaultPane.add(commonTabbedPane, BorderLayout.CENTER);
            JPanel commonPane = new JPanel();
            commonTabbedPane.addTab(DesignInter.getLocText("Common"), commonPane);
            commonPane.setLayout(new BorderLayout());
            JPanel commonPaneTopPane = new JPanel();
            commonPane.add(commonPaneTopPane, BorderLayout.NORTH);
            commonPaneTopPane.setLayout(new GridLayout(2, 1, 0, 2));
            JLabel labele = new JLabel(DesignInter.getLocText("ChartB-The_summary_field_caculates_the"));
            commonPaneTopPane.add(labele);
            labele.setHorizontalAlignment(SwingConstants.LEFT);
            JPanel functionPane = new JPanel();
            commonPaneTopPane.add(functionPane);
            functionPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
            functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
            functionPane.add(functionComboBox);
            functionPane.add(new JLabel(" " + DesignInter.getLocText("ChartB-of") + " "));
            fieldLabel = new JLabel();
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), Font.BOLD, defaultValues.getFRFont().getSize()));
            functionPane.add(fieldLabel);
            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
            this.setTitle(DesignInter.getLocText("ChartB-Change_Summary"));
            this.setModal(true);
            this.setSize(280, 240);
            GUIUtil.setWindowCenter(getOwner(),this);
        }

        protected boolean isShowHelpButton() {
            return false;
        }

        /**
         * A null column is ignored, which leaves the combo and label at their defaults and
         * chartSummaryColumn unset.
         */
        public void populate(ChartSummaryColumn chartSummaryColumn) {
            if (chartSummaryColumn == null)
                return;
            this.chartSummaryColumn = chartSummaryColumn;
            functionComboBox.setFunction(this.chartSummaryColumn.getFunction());
            fieldLabel.setText(this.chartSummaryColumn.getName());
        }

        /**
         * Mutates the column passed to populate rather than creating a new one; populate must have
         * received a non-null column first, since a null would fail here.
         */
        public ChartSummaryColumn update() {
            chartSummaryColumn.setFunction(functionComboBox.getFunction());
            return chartSummaryColumn;
        }
    }
}
