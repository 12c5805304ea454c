package com.fr.design.dialog;

import com.fr.dialog.BaseDialog;
import com.fr.dialog.locale.DialogInter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A dialog for editing the data of an embedded data source table.
 */
public class EmbeddedDataSrcEditor extends BaseDialog {
    private boolean argsPassedIn = false;
    /**
     * These are the size of the default empty model (20 rows by 5 columns) and the initial
     * capacity of the rename buffer.
     */
    private final int defaultRowNum = 20;
    private final int defauleColNum = 5;
    private final int defaultNameLen = 64;

    private JPanel defaultPane = null;                  //main body

    private JTable table = null;
    private DefaultTableModel localDefaultModel = null;
    

    /**
     * create the dialog owned by the given frame.
     */
    public EmbeddedDataSrcEditor(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * create the dialog owned by the given dialog.
     */
    public EmbeddedDataSrcEditor(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        defaultPane = (JPanel) getContentPane();

        // populate sets argsPassedIn and builds the table around the supplied model before calling
        // this again. Only the constructor path creates the default 20 x 5 empty model.
        if (!argsPassedIn) {
            localDefaultModel = new DefaultTableModel(defaultRowNum, defauleColNum);
            table = new JTable(localDefaultModel);
        }

        // we use row selection by default.
        setTableRowSelectionMode();
        // Auto-resize is off so that added columns widen the table instead of squeezing the
        // others. The scroll pane then supplies horizontal scrolling.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With reordering off, view column indices always equal model indices. The cell shifting
        // in addColumn and the index-based removal in removeColumn depend on this.
        table.getTableHeader().setReorderingAllowed(false);

        defaultPane.add(table, BorderLayout.CENTER);
        table.setPreferredScrollableViewportSize(new Dimension(80, 70));
        JScrollPane scrollPane = new JScrollPane(table);
        defaultPane.add(scrollPane);

        JPanel tableControlPane = new JPanel();
        defaultPane.add(tableControlPane, BorderLayout.EAST);
        tableControlPane.setLayout(new BoxLayout(tableControlPane, BoxLayout.PAGE_AXIS));

        JButton addRowButton = new JButton(DialogInter.getLocText("\u63d2\u5165\u884c"));
        addRowButton.setMnemonic('A');
        tableControlPane.add(addRowButton);
        addRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addRow();
            }
        });

        JButton addColumnButton = new JButton(DialogInter.getLocText("\u63d2\u5165\u5217"));
        addColumnButton.setMnemonic('C');
        tableControlPane.add(addColumnButton);
        addColumnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addColumn();
            }
        });

        JButton removeRowButton = new JButton(DialogInter.getLocText("\u5220   \u9664"));
        removeRowButton.setMnemonic('R');
        tableControlPane.add(removeRowButton);
        removeRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onRemoveButtonPressed();
            }
        });

        JButton renameColumnButton = new JButton(DialogInter.getLocText("\u91cd\u547d\u540d"));
        renameColumnButton.setMnemonic('N');
        tableControlPane.add(renameColumnButton);
        renameColumnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renameColumn();
            }
        });

        //default action
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        // add listeners.
        table.addMouseListener(
                new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        onTableClicked();
                    }
                }
        );
        table.getTableHeader().addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        int clickCount = evt.getClickCount();
                        // A double click delivers a click with count 1 before the one with count
                        // 2. The column is therefore selected first, and renameColumn then finds
                        // it.
                        if (clickCount == 1) {
                            onColumnNameClicked(new Point(evt.getX(), evt.getY()));
                        }
                        if (clickCount == 2) {
                            onColumnNameDoubleClicked(new Point(evt.getX(), evt.getY()));
                        }
                    }
                }
        );

        setTitle(DialogInter.getLocText("DataSourceEditor-Data_Source_Editor"));
        setSize(480, 420);
        setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * Any press in the body switches back to row selection, which disables addColumn and
     * removeColumn until a header is clicked.
     */
    protected void onTableClicked() {
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
    }

    protected void onColumnNameClicked(Point mousePos) {
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(false);
        int columnIndex = table.columnAtPoint(mousePos);
        table.setColumnSelectionInterval(columnIndex, columnIndex);
    }

    protected void onColumnNameDoubleClicked(Point mousePos) {
        renameColumn();
    }

    /**
     * Insert a row before the first selected row, or
     * insert a row at the bottom of the table if no row is selected.
     * If the selected rows are not continuous, insert one
     * row before each selected row.
     */
    protected void addRow() {
        // only while row selection is allowed, we can add row
        // according to current selection.
        if (!table.getRowSelectionAllowed()) return;

        int[] rowsSelected = table.getSelectedRows();
        /**
         * if no row is selected, insert a row
         * at the bottom of the table.
         */
        if (rowsSelected.length == 0) {
            // An empty Vector gives a row of nulls, which DefaultTableModel pads to the current
            // column count.
            localDefaultModel.addRow(new Vector());
            table.revalidate();
            return;
        }

        /**
         * Whether all rows selected are continuous or not.
         */
        boolean rowContinuous = true;
        // getSelectedRows returns indices in ascending order, so checking each adjacent pair is
        // enough. For example, {3,4,5} is continuous and {3,5} is not. A single selected row skips
        // the loop and counts as continuous.
        for (int i = 0; i <= rowsSelected.length - 2; i++) {
            if (rowsSelected[i] + 1 != rowsSelected[i + 1]) {
                rowContinuous = false;
                break;
            }
        }

        /**
         * If all rows selected are continuous,
         * insert a row before the first row selected.
         */
        if (rowContinuous) {
            localDefaultModel.insertRow(rowsSelected[0], new Vector());
            // The selection is cleared after the insert, because the same indices would now point
            // at different rows.
            table.clearSelection();
            table.revalidate();
            return;
        }

        /**
         * If all rows selected are not continuous,
         * insert some rows at the correspond position,
         * depended on the row selected.
         */
        if (!rowContinuous) {
            // Insert from the last selected row back to the first, so each insertion leaves the
            // lower indices still to be used where they were. For rows 2 and 5, inserting at 5
            // first and then at 2 puts blanks before both original rows. Going forward would push
            // old row 5 to index 6.
            for (int i = rowsSelected.length - 1; i >= 0; i--) {
                localDefaultModel.insertRow(rowsSelected[i], new Vector());
                table.revalidate();
            }
            table.clearSelection();
            return;
        }
    }

    /**
     * Insert a column before the selected column, or
     * insert a column at the right-end of the table if none is selected.
     */
    protected void addColumn() {
        // only while column selection is allowed, we can add column
        // according to current selection.
        if (!table.getColumnSelectionAllowed()) return;
        int columnSelected = table.getSelectedColumn();
        /**
         * If no column is selected.
         */
        if (columnSelected == -1) {
            // With no column selected, the new column is simply appended at the right end.
            localDefaultModel.addColumn("NewColumn");
            table.revalidate();
            return;
        }
        /**
         * If a column is selected,
         * we have to make a swap of system columns:
         * move the original column to the right by one,
         * and then insert a new column at the left of this
         * original column.
         */
        if (columnSelected != -1) {
            localDefaultModel.addColumn("NewColumn");
            table.revalidate();

            int rowCount = table.getRowCount();
            int columnCount = table.getColumnCount();

            // Move the other columns to the right by one.
            Object[] pivotObj = new Object[rowCount];
            for (int i = 0; i < rowCount; i++) {
                // The column just appended is the last one and holds only empty cells. Its values
                // are saved so they can be dropped into the selected slot once the existing cells
                // have shifted right. With 5 columns and column 1 selected, the append makes 6.
                // Columns 1..4 move to 2..5, and column 1 receives the empty cells.
                pivotObj[i] = table.getValueAt(i, columnCount - 1);
            }
            // Copy from right to left so that each source column is read before it is overwritten.
            for (int columnIndex = columnCount - 1; columnIndex > columnSelected; columnIndex--) {
                for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                    table.setValueAt(table.getValueAt(rowIndex, columnIndex - 1), rowIndex, columnIndex);
                }
            }
            for (int i = 0; i < rowCount; i++) {
                table.setValueAt(pivotObj[i], i, columnSelected);
            }

            // reset the column's names.
            Object[] columnNames = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                columnNames[i] = table.getColumnName(i);
            }
            // Do the same rotation on the header names. "NewColumn" ends up at the selected index,
            // and the names to its right move one place over.
            Object pivotName = columnNames[columnCount - 1];
            for (int i = columnCount - 1; i > columnSelected; i--) {
                columnNames[i] = columnNames[i - 1];
            }
            columnNames[columnSelected] = pivotName;
            localDefaultModel.setColumnIdentifiers(columnNames);

            table.clearSelection();
            table.getTableHeader().setReorderingAllowed(false);
            table.revalidate();
            table.updateUI();
        }
    }

    /**
     * Delete the row selected, or
     * delete the column selected.
     */
    protected void onRemoveButtonPressed() {
        // Only one of the two modes is normally on, because the click handlers and
        // setTableRowSelectionMode always set them as a pair.
        if (table.getRowSelectionAllowed())
            removeRow();
        if (table.getColumnSelectionAllowed())
            removeColumn();
    }

    protected void removeRow() {
        // only while row selection is allowed, we can remove row
        // according to current selection.
        if (!table.getRowSelectionAllowed()) return;
        int[] selectedRows = table.getSelectedRows();
        int oldRowCount = localDefaultModel.getRowCount();
        /**
         * Only remove rows while the table has any.
         */
        if (oldRowCount > 0) {
            /**
             * processing each row selected,
             * from the bottom to the top.
             */
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                // Remove from the bottom up so that the indices still waiting to be removed stay
                // valid.
                localDefaultModel.removeRow(selectedRows[i]);
            }
            // The model's row count becomes the old count minus the number selected. For example,
            // 20 rows with 3 selected leaves 17.
            localDefaultModel.setRowCount(oldRowCount - selectedRows.length);
            table.clearSelection();
            table.revalidate();
        }
    }

    protected void removeColumn() {
        // only while column selection is allowed, we can remove column
        // according to current selection.
        if (!table.getColumnSelectionAllowed()) return;
        int[] selectedColumns = table.getSelectedColumns();
        System.out.print("Selected Columns:");
        /**
         * 把选中的列号打印一下。
         */
        for (int i = 0; i < selectedColumns.length; i++) {
            System.out.print(selectedColumns[i]);
        }
        System.out.println();
        int oldColumnCount = table.getColumnCount();
        /**
         * Only remove columns while the table has any.
         */
        if (oldColumnCount > 0) {
            Vector names = columnNames(localDefaultModel);
            /**
             * processing each column selected,
             * from the right to the left.
             */
            for (int i = selectedColumns.length - 1; i >= 0; i--) {
                TableColumnModel columnModel = table.getColumnModel();
                TableColumn tableColumn = columnModel.getColumn(selectedColumns[i]);

                System.out.print(selectedColumns[i]);
                System.out.print(":");
                System.out.print(tableColumn.getIdentifier());
                System.out.print(",");
                System.out.print(tableColumn.getHeaderValue());
                System.out.print(",");
                System.out.println(tableColumn.getModelIndex());

                // This removes the column from the view's column model. Its cells and name are
                // removed from the model just below.
                columnModel.removeColumn(tableColumn);
                for (int rowIndex = 0; rowIndex < localDefaultModel.getRowCount(); rowIndex++) {
                    localDefaultModel.getDataVector().get(rowIndex).remove(selectedColumns[i]);
                }
                names.remove(selectedColumns[i]);
            }
            // The model now holds only the columns that were not selected. For example, 5 columns
            // with 2 selected leaves 3.
            localDefaultModel.setColumnIdentifiers(names);

            table.clearSelection();
            table.revalidate();
        }
    }

    /**
     * Modify the name of the selected column.
     */
    protected void renameColumn() {
        int columnIndex = table.getSelectedColumn();
        if (columnIndex == -1) return;

        JStringAcceptor nameAcceptor = new JStringAcceptor(this, this);
        nameAcceptor.populate(DialogInter.getLocText("\u65b0\u5217\u540d\uff1a"), table.getColumnName(columnIndex));
        nameAcceptor.setVisible(true);
        // 64 is only the buffer's initial capacity, not a limit, because StringBuffer grows as
        // text is appended.
        StringBuffer newColumnName = new StringBuffer(defaultNameLen);
        int returnVal = nameAcceptor.getReturnValue();
        // The new name is applied only when the acceptor reports 0. Any other value leaves the
        // headers unchanged.
        if (returnVal == 0) {
            nameAcceptor.update(newColumnName);
            // reset the column's names.
            int columnCount = table.getColumnCount();
            Object[] columnNames = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                columnNames[i] = table.getColumnName(i);
            }
            // The StringBuffer itself becomes the column identifier, and the header displays its
            // text.
            columnNames[columnIndex] = newColumnName;
            localDefaultModel.setColumnIdentifiers(columnNames);

            table.clearSelection();
            table.updateUI();
        }
    }

    protected void setTableRowSelectionMode() {
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
    }

    protected void setTableColumnSelectionMode() {
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(true);
    }

    public void populate(Object[][] data, String[] columnNames) {
        populate(new DefaultTableModel(data, columnNames));
    }

    public void populate(TableModel tableModel) {
        /**
         * If tableModel isn't an DefaultTableModel type,
         * we have to set up the consistent data structures.
         */
        if (!(tableModel instanceof DefaultTableModel)) {
            // Copy a model that is not a DefaultTableModel into a new one, so the row and column
            // edits below always act on a DefaultTableModel. The source model itself is not
            // changed.
            localDefaultModel = new DefaultTableModel(tableModel.getRowCount(), tableModel.getColumnCount());
            for (int rowIndex = tableModel.getRowCount() - 1; rowIndex > -1; rowIndex--) {
                for (int columnIndex = tableModel.getColumnCount() - 1; columnIndex > -1; columnIndex--) {
                    localDefaultModel.setValueAt(tableModel.getValueAt(rowIndex, columnIndex), rowIndex, columnIndex);
                }
            }
            localDefaultModel.setColumnIdentifiers(columnNames(tableModel));
        } else {
            localDefaultModel = (DefaultTableModel) tableModel;
        }
        argsPassedIn = true;
        table = new JTable(localDefaultModel);
        // This rebuilds the content pane's components around the newly created table.
        initComponents();
    }

    public void update(TableModel tableModel) {
        // This reassigns only the local parameter, so the caller's object is untouched. The method
        // just prints the editor's current model.
        tableModel = this.table.getModel();
        debugOutput(tableModel);
    }

    public void update(TableModel tableModel, TableColumnModel tableColumnModel) {
        // A DefaultTableModel given gets the editor's rows and column names. The column model is
        // left as it is.
        if (tableModel instanceof DefaultTableModel) {
            ((DefaultTableModel) tableModel).setDataVector(localDefaultModel.getDataVector(), columnNames(localDefaultModel));
        }
        debugOutput(this.table.getModel());
    }

    private static Vector columnNames(TableModel tableModel) {
        Vector names = new Vector();
        for (int c = 0; c < tableModel.getColumnCount(); c++) {
            names.add(tableModel.getColumnName(c));
        }
        return names;
    }

    /**
     * This is a small modal dialog that shows a hint and an editable text field, and hands the
     * edited text back through update.
     */
    static class JStringAcceptor extends BaseDialog {
        private JLabel hintLabel;
        private JTextField contentField;
        private String strHint;
        private String strContent;
        private final EmbeddedDataSrcEditor editor;
        JStringAcceptor(EmbeddedDataSrcEditor editor, Frame parent) {
            super(parent);
            this.editor = editor;
            hintLabel = null;
            contentField = null;
            strHint = "Default Hint:";
            strContent = "Nothing populated.";
            initComponents();
        }

        JStringAcceptor(EmbeddedDataSrcEditor editor, Dialog parent) {
            super(parent);
            this.editor = editor;
            hintLabel = null;
            contentField = null;
            strHint = "Default Hint:";
            strContent = "Nothing populated.";
            initComponents();
        }

        protected void initComponents() {
            super.initComponents();
            JPanel defaultPane = (JPanel) getContentPane();
            JPanel contentPane = new JPanel();
            defaultPane.add(contentPane, BorderLayout.NORTH);
            contentPane.setLayout(new FlowLayout());
            hintLabel = new JLabel();
            hintLabel.setText(strHint);
            hintLabel.setVisible(true);
            contentPane.add(hintLabel);
            contentField = new JTextField();
            contentField.setText(strContent);
            contentField.setVisible(true);
            contentPane.add(contentField);
            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

            setTitle(DialogInter.getLocText("DataSourceEditor-String_Acceptor"));
            setSize(180, 100);
            setModal(true);
            GUIUtil.setWindowCenter(this);
        }

        /**
         * Only the content changes here. The hint keeps whatever value was last set.
         */
        public void populate(String strContent) {
            this.strContent = strContent;
            hintLabel.setText(strHint);
            hintLabel.updateUI();
            contentField.setText(this.strContent);
            contentField.updateUI();
        }

        public void populate(String strHint, String strContent) {
            this.strHint = strHint;
            this.strContent = strContent;
            hintLabel.setText(this.strHint);
            hintLabel.updateUI();
            contentField.setText(this.strContent);
            contentField.updateUI();
        }

        /**
         * The text is appended, so the caller should pass an empty buffer if it wants only the new
         * value.
         */
        public void update(StringBuffer strContent) {
            this.strContent = contentField.getText();
            strContent.append(this.strContent);
        }
    }

    /**
     * This prints the model's column names, its counts and every cell value to standard output. A
     * null model is reported instead of printed.
     */
    protected void debugOutput(TableModel tableModel) {
        System.out.println("Before return to UseDialog.java, table model updated is:");
        /**
         * 把表的列名称和行列数打印一下。
         */
        if (tableModel != null) {
            System.out.println("New Column Names:");
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                System.out.print(tableModel.getColumnName(i) + "  ");
            }
            System.out.println("\nRow Numbers: " + tableModel.getRowCount());
            System.out.println("Column Numbers: " + tableModel.getColumnCount());
            System.out.println("-------------------------------------");
        } else {
            System.out.println("newTableColumnModel is null");
        }
        /**
         * 把新表格的数据打印一下
         */
        if (tableModel != null) {
            System.out.println("New Table Data returned:");
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                System.out.print("Row " + i + ":");
                for (int j = 0; j < tableModel.getColumnCount(); j++) {
                    System.out.print("  " + tableModel.getValueAt(i, j));
                }
                System.out.println();
            }
            System.out.println("-------------------------------------");
        } else {
            System.out.println("newTableModel is null");
        }
    }
}
