/*
 * A modal dialog edits an ordered list of value verifiers, each pairing a formula with an error
 * message and shown as one row of a two-column read-only table. populate copies a group's
 * verifiers into a list that the pane and its table model share. The Add, Remove, Edit, Move Up
 * and Move Down buttons change that list directly, then fire a full table refresh and reselect a
 * row. Add and Edit open a nested modal dialog that fills two text fields from a verifier and
 * builds a new verifier from them; the list changes only when that dialog's return value is 0.
 * update builds a fresh group from the list in its current row order.
 */
package com.fr.design.gui;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.ValueVerifierGroup;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * For Parameter verifying
 */
public class ValueVerifierEditDialog extends BaseDialog {

    /**
     * Created in initComponents; populate and update delegate to it, so it is set once a
     * constructor has finished.
     */
    private ValueVerifierEditPane valueVerifierEditPane;

    /**
     * The constructor is chosen by the runtime type of w: a Frame goes to the Frame constructor,
     * and any other window is cast to Dialog.
     */
    public static ValueVerifierEditDialog showWindow(Window w) {
        if (w instanceof Frame) {
            return new ValueVerifierEditDialog((Frame) w);
        } else {
            return new ValueVerifierEditDialog((Dialog) w);
        }
    }

    private ValueVerifierEditDialog(Frame parent) {
        super(parent);
        // Each constructor builds the content right after the BaseDialog superclass is set up with
        // the owner window.
        initComponents();
    }

    private ValueVerifierEditDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Puts the verifier pane in the center and the BaseDialog control buttons in the south, then
     * fixes the size at 480x320 and makes the dialog modal.
     */
    @Override
	public void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
        valueVerifierEditPane = new ValueVerifierEditPane(this);
        defaultPane.add(valueVerifierEditPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        this.setTitle(DesignInter.getLocText("Verify-Data_Verify"));
        this.setSize(480, 320);
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    public void populate(ValueVerifierGroup valueVerifierGroup) {
        // A null group is ignored, so the rows already in the table stay; a non-null group
        // replaces them through the pane's populate.
        if (valueVerifierGroup == null) {
            return;
        }
        valueVerifierEditPane.populate(valueVerifierGroup);
    }

    /**
     * Returns a new group on each call, built from the rows as they stand, including rows added,
     * edited or reordered since populate.
     */
    public ValueVerifierGroup update() {
        return valueVerifierEditPane.update();
    }

    /**
     * Owns the list behind the table; the table model holds the same List object, so each button
     * changes the list first and then refreshes the view with fireTableDataChanged.
     */
    static class ValueVerifierEditPane extends JPanel {
        protected JTable dataVerifyTable;
        /**
         * Raw list; update casts each entry to ValueVerifier when it builds the group.
         */
        private List dataVerifyList;
        private final ValueVerifierEditDialog dialog;

        public ValueVerifierEditPane(ValueVerifierEditDialog dialog) {
            this.dialog = dialog;
            dataVerifyTable = new JTable();
            dataVerifyList = new ArrayList();
            this.setLayout(new BorderLayout(4, 2));
            // The model gets this very list, not a copy, so its row count and cell values always
            // read the pane's current entries.
            ValueVerifyTableModel dataVerifyTableModel = new ValueVerifyTableModel(this,dataVerifyList);
            dataVerifyTable.setModel(dataVerifyTableModel);
            // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow names the one row that
            // Remove, Edit and the move buttons act on.
            dataVerifyTable.setSelectionMode(0);
            dataVerifyTable.setPreferredScrollableViewportSize(new Dimension(280, 36));
            dataVerifyTable.setShowHorizontalLines(true);
            JScrollPane jsp = new JScrollPane(dataVerifyTable);
            this.add(jsp, BorderLayout.CENTER);

            JPanel rightPane = new JPanel();
            this.add(rightPane, BorderLayout.EAST);
            rightPane.setLayout(new BorderLayout());
            JPanel controlPane = new JPanel();
            rightPane.add(controlPane, BorderLayout.NORTH);
            // Five grid rows, one per button; placed in the NORTH of rightPane so the buttons keep
            // their preferred height and do not stretch down the side.
            controlPane.setLayout(new GridLayout(5, 1, 0, 2));
            JButton addButton = new JButton(DesignInter.getLocText("Add"));
            addButton.setMnemonic('A');
            addButton.addActionListener(new AddActionListener());
            controlPane.add(addButton);

            JButton removeButton = new JButton(DesignInter.getLocText("Remove"));
            removeButton.setMnemonic('R');
            removeButton.addActionListener(new RemoveActionListener());
            controlPane.add(removeButton);

            JButton editButton = new JButton(DesignInter.getLocText("Edit"));
            editButton.setMnemonic('E');
            editButton.addActionListener(new EditActionListener());
            controlPane.add(editButton);

            JButton moveUpButton = new JButton(DesignInter.getLocText("Move_Up"));
            moveUpButton.setMnemonic('U');
            moveUpButton.addActionListener(new MoveUpActionListener());
            controlPane.add(moveUpButton);

            JButton moveDownButton = new JButton(DesignInter.getLocText("Move_Down"));
            moveDownButton.setMnemonic('D');
            moveDownButton.addActionListener(new MoveDownActionListener());
            controlPane.add(moveDownButton);
        }

        public void populate(ValueVerifierGroup valueVerifierGroup) {
            // Cleared first so a second populate replaces the rows rather than adding to them; a
            // null group leaves the list empty.
            dataVerifyList.clear();
            if (valueVerifierGroup == null) {
                return;
            }
            int count = valueVerifierGroup.getValueVerifierCount();
            for (int i = 0; i < count; i++) {
                dataVerifyList.add(valueVerifierGroup.getValueVerifier(i));
            }
            // The refresh and selection run only when rows were added; for example a group of 3
            // verifiers fills rows 0 to 2 and selects row 0.
            if (count > 0) {
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        }

        public ValueVerifierGroup update() {
            // Verifiers are added in list order, so row 0 becomes the group's first verifier.
            ValueVerifierGroup valueVerifierGroup = new ValueVerifierGroup();
            for (int i = 0; i < dataVerifyList.size(); i++) {
                valueVerifierGroup.addValueVerifier((ValueVerifier) dataVerifyList.get(i));
            }
            return valueVerifierGroup;
        }

        /**
         * 增加
         */
        public class AddActionListener implements ActionListener {//增加事件监听
            /**
             * Opens the nested dialog on a blank verifier; because that dialog is modal,
             * setVisible blocks until it closes, and only then is the return value read. A return
             * value of 0 appends the built verifier and selects the new last row, e.g. with 2 rows
             * the new one is row 2.
             */
            public void actionPerformed(ActionEvent e) {
                ValueVerifier valueVerifier = new ValueVerifier();
                ValueVerifierDialog valueVerifierDialog;
                // The nested dialog is owned by the window that holds this pane; a Frame owner
                // takes the Frame constructor, any other is cast to Dialog.
                Window w = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
                if (w instanceof Frame) {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (Frame) w);
                } else {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (Dialog) w);
                }
                valueVerifierDialog.populate(valueVerifier);
                valueVerifierDialog.setVisible(true);

                int returnValue = valueVerifierDialog.getReturnValue();
                if (returnValue == 0) {
                    dataVerifyList.add(valueVerifierDialog.update());
                    ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                    dataVerifyTable.getSelectionModel().setSelectionInterval(dataVerifyList.size() - 1, dataVerifyList.size() - 1);
                }
            }
        }

        /**
         * 删除
         */
        public class RemoveActionListener implements ActionListener {//删除事件监听
            /**
             * After a removal the selection stays at the same index, which now holds the next row;
             * if the last row was removed, the row above is selected. With 3 rows, removing row 2
             * leaves 2 rows, getRowCount is not above 2, so row 1 is selected; removing the only
             * row leaves nothing selected.
             */
            public void actionPerformed(ActionEvent evt) {
                //si : the index of selected element
                int si = dataVerifyTable.getSelectedRow();
                // if no valid row is selected
                if (si < 0 || si >= dataVerifyList.size()) {
                    return;
                }
                dataVerifyList.remove(si);
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                if (dataVerifyTable.getRowCount() > 0 && si >= 0) {
                    if (dataVerifyTable.getRowCount() > si) {
                        dataVerifyTable.getSelectionModel().setSelectionInterval(si, si);
                    } else if (si > 0) {
                        dataVerifyTable.getSelectionModel().setSelectionInterval(si - 1, si - 1);
                    }
                }
            }

        }

        /**
         * 编辑
         */
        public class EditActionListener implements ActionListener {//编辑事件监听
            /**
             * The dialog is filled from the selected verifier, and on a return value of 0 the list
             * slot is replaced by the newly built verifier rather than changed in place; any other
             * return value leaves the row as it was.
             */
            public void actionPerformed(ActionEvent e) {
                int row = dataVerifyTable.getSelectedRow();
                if (row < 0 || row >= dataVerifyList.size()) {
                    return;
                }
                ValueVerifier valueVerifier = (ValueVerifier) dataVerifyList.get(row);
                Window w = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
                ValueVerifierDialog valueVerifierDialog;
                if (w instanceof Frame) {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (Frame) w);
                } else {
                    valueVerifierDialog = new ValueVerifierDialog(ValueVerifierEditPane.this, (Dialog) w);
                }
                valueVerifierDialog.populate(valueVerifier);
                valueVerifierDialog.setVisible(true);
                int returnValue = valueVerifierDialog.getReturnValue();
                if (returnValue == 0) {
                    dataVerifyList.set(row, valueVerifierDialog.update());
                    ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                    dataVerifyTable.getSelectionModel().setSelectionInterval(row, row);
                }
            }
        }

        /**
         * 上移
         */
        public class MoveUpActionListener implements ActionListener {//上移事件监听
            /**
             * si < 1 skips both "no selection" (-1) and the first row, which has nothing above it.
             * The row swaps with the one above and the selection follows it: with si = 2, rows 1
             * and 2 swap and row 1 is selected.
             */
            public void actionPerformed(ActionEvent evt) {
                int si = dataVerifyTable.getSelectedRow();
                if (si < 1 || si >= dataVerifyList.size()) {
                    return;
                }
                Object tempObj = dataVerifyList.get(si);
                dataVerifyList.set(si, dataVerifyList.get(si - 1));
                dataVerifyList.set(si - 1, tempObj);
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(si - 1, si - 1);
            }
        }

        /**
         * 下移
         */
        public class MoveDownActionListener implements ActionListener {//下移事件监听

            /**
             * si >= size - 1 skips the last row, which has nothing below it; with one row, size -
             * 1 is 0, so nothing moves. With 3 rows and si = 0, rows 0 and 1 swap and row 1 is
             * selected.
             */
            public void actionPerformed(ActionEvent evt) {
                int si = dataVerifyTable.getSelectedRow();
                if (si < 0 || si >= dataVerifyList.size() - 1) {
                    return;
                }
                Object tempObj = dataVerifyList.get(si);
                dataVerifyList.set(si, dataVerifyList.get(si + 1));
                dataVerifyList.set(si + 1, tempObj);
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(si + 1, si + 1);
            }
        }

        /**
         * Read-only model over the pane's list: column 0 is the verify formula and column 1 the
         * error message, with headers taken from the locale texts.
         */
        static class ValueVerifyTableModel extends AbstractTableModel {

            String columnNames[];
            private List dataVerifyList;
            private final ValueVerifierEditPane pane;

            public ValueVerifyTableModel(ValueVerifierEditPane pane,List parameterList) {
                this.pane = pane;
                columnNames = new String[2];
                columnNames[0] = DesignInter.getLocText("Verify-Verify_Formula");
                columnNames[1] = DesignInter.getLocText("Verify-Error_Information");
                dataVerifyList = new ArrayList();
                // Keeps the caller's list by reference, which is what lets the pane's list changes
                // show up after a fireTableDataChanged.
                this.dataVerifyList = parameterList;
            }

            public String getColumnName(int col) {
                return columnNames[col];
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public int getRowCount() {
                return dataVerifyList.size();
            }

            /**
             * A ValueVerifier row gives its expression in column 0 and its message in column 1;
             * any other entry or column gives null, shown as an empty cell.
             */
            public Object getValueAt(int row, int col) {
                Object obj = dataVerifyList.get(row);
                if (obj instanceof ValueVerifier) {
                    ValueVerifier valueVerifier = (ValueVerifier) obj;
                    if (col == 0) {
                        return valueVerifier.getExpression();
                    } else if (col == 1) {
                        return valueVerifier.getMessage();
                    }
                }
                return null;
            }

            /**
             * No cell can be edited in place; changes go through the Edit button and its dialog.
             */
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        }

        /**
         * Nested modal dialog, 420x200, that edits one verifier; populate and update go to the
         * ValueVerifyPane it creates in initComponents.
         */
        static class ValueVerifierDialog extends BaseDialog {

            private ValueVerifyPane valueVerifyPane;
            private final ValueVerifierEditPane editPane;

            public ValueVerifierDialog(ValueVerifierEditPane editPane, Frame parent) {
                super(parent);
                this.editPane = editPane;
                initComponents();
            }

            public ValueVerifierDialog(ValueVerifierEditPane editPane, Dialog parent) {
                super(parent);
                this.editPane = editPane;
                initComponents();
            }

            /**
             * Builds the dialog the same way as the outer one: the edit pane in the center and the
             * BaseDialog control buttons in the south.
             */
            protected void initComponents() {
                super.initComponents();

                JPanel defaultPane = (JPanel) getContentPane();
                valueVerifyPane = new ValueVerifyPane(editPane);
                defaultPane.add(valueVerifyPane, BorderLayout.CENTER);
                defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
                this.setTitle(DesignInter.getLocText("Verify-Data_Verify"));
                this.setModal(true);
                this.setSize(420, 200);
                GUIUtil.setWindowCenter(this);
            }

            public void populate(ValueVerifier valueVerifier) {
                valueVerifyPane.populate(valueVerifier);
            }

            public ValueVerifier update() {
                return valueVerifyPane.update();
            }

            //判断验证公式，错误信息是否设置
            public void checkValid() throws Exception {
                // Validates a verifier freshly built from the text fields. The formula is checked
                // before the message, so when both are null only the formula error is thrown.
                ValueVerifier valueVerifier = update();
                if (valueVerifier.getExpression() == null) {
                    throw new Exception("Verify formula cannot be null.");
                }
                if (valueVerifier.getMessage() == null) {
                    throw new Exception("Error message cannot be null.");
                }
            }
        }

        /**
         * Form with two labelled text fields, one for the verify formula and one for the error
         * message; populate fills them and update reads them back.
         */
        static class ValueVerifyPane extends BasePane {

            private JTextField verifyFormulaTextField;
            private JTextField errorMessageTextField;
            private final ValueVerifierEditPane editPane;

            public ValueVerifyPane(ValueVerifierEditPane editPane) {
                this.editPane = editPane;
                initComponents();
            }

            /**
             * 初始化
             */
            public void initComponents() {
                this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("ParameterD-Parameter")));
                this.setLayout(new BorderLayout());
                // The pane returned by createNorthPane gets its layout reset to BorderLayout here
                // before the form is added to its WEST side.
                JPanel northPane = createNorthPane();
                northPane.setLayout(new BorderLayout());

                JPanel defaultPane = new JPanel();
                northPane.add(defaultPane, BorderLayout.WEST);
                defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
                defaultPane.setLayout(new BorderLayout(4, 8));

                JPanel leftLabelPane = new JPanel();
                defaultPane.add(leftLabelPane, BorderLayout.WEST);
                // A 2x1 grid so the two labels stack one above the other, matching the two field
                // rows in the center pane.
                leftLabelPane.setLayout(new GridLayout(2, 1, 2, 4));

                JLabel nameLabel = new JLabel(DesignInter.getLocText("Verify-Verify_Formula") + ":");
                JLabel valueLabel = new JLabel(DesignInter.getLocText("Verify-Error_Information") + ":");
                leftLabelPane.add(nameLabel);
                leftLabelPane.add(valueLabel);


                JPanel centerComponentPane = new JPanel();
                defaultPane.add(centerComponentPane, BorderLayout.CENTER);
                centerComponentPane.setLayout(new BoxLayout(centerComponentPane, BoxLayout.Y_AXIS));

                // 36 columns sets each field's preferred width.
                verifyFormulaTextField = new JTextField(36);
                errorMessageTextField = new JTextField(36);
                centerComponentPane.add(createLeftPane(verifyFormulaTextField));
                centerComponentPane.add(createLeftPane(errorMessageTextField));
            }

            /**
             * Wraps a component in a left-aligned FlowLayout so the field keeps its preferred
             * width and sits at the left instead of stretching across the vertical BoxLayout.
             */
            private JPanel createLeftPane(JComponent comp) {
                JPanel leftPane = new JPanel();
                leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
                leftPane.add(comp);

                return leftPane;
            }

            public void populate(ValueVerifier valueVerifier) {
                // A null verifier leaves the fields as they are.
                if (valueVerifier == null) {
                    return;
                }
                verifyFormulaTextField.setText(valueVerifier.getExpression());
                errorMessageTextField.setText(valueVerifier.getMessage());
            }

            public ValueVerifier update() {
                // Builds a new verifier on each call from the current text, so a cancelled dialog
                // never changes the verifier that was passed to populate.
                ValueVerifier valueVerifier = new ValueVerifier();
                valueVerifier.setExpression(this.verifyFormulaTextField.getText());
                valueVerifier.setMessage(this.errorMessageTextField.getText());
                return valueVerifier;
            }
        }
    }
}
