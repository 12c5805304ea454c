/*
 * Builds a modal dialog that edits a linear report's division settings through two groups of radio
 * buttons and a set of number and text fields. The first group chooses row or column division and
 * switches which start, end and repeated-list inputs are enabled. The second group decides whether
 * the single number field is stored as a maximum count or as a fixed count. populate copies a
 * report's LinearReportAttr into the fields, turning 0-based indices into 1-based ones. update
 * builds a fresh attribute from whatever the fields hold, turning them back into 0-based indices.
 */
package com.fr.design.dialog;

import com.fr.base.core.list.IntList;
import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.LinearReport;
import com.fr.report.LinearReportAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog for editing the attributes of a linear report.
 */
public class LinearReportAttrDialog extends BaseDialog {

    /**
     * These two buttons share a ButtonGroup, so only one is selected at a time. The selected one
     * decides which side update reads and which inputs are enabled.
     */
    private JRadioButton divideRowRadioButton;
    private JRadioButton divideColumnRadioButton;

    /**
     * Row-division inputs, holding 1-based row numbers as the user sees them. They are editable
     * only while row division is selected.
     */
    private JNumberField startRowDivideNumberField;
    private JNumberField endRowDivideNumberField;
    private JTextField rowCopyTextField;

    /**
     * Column-division inputs, disabled at construction because row division is the default.
     */
    private JNumberField startColumnDivideNumberField;
    private JNumberField endColumnDivideNumberField;
    private JTextField columnCopyTextField;

    /**
     * When maxRadioButton is selected, update stores maxOrSetNumberField as the maximum count.
     * Otherwise it stores it as the fixed count.
     */
    private JRadioButton maxRadioButton;
    private JRadioButton setRadioButton;
    private JNumberField maxOrSetNumberField;

    /**
     * Picks the constructor from the runtime type of the window. Anything that is not a Frame,
     * null included, takes the Dialog branch, so a Window of a third kind fails with a
     * ClassCastException.
     */
    public static LinearReportAttrDialog showWindow(Window window) {
        if(window instanceof Frame) {
            return new LinearReportAttrDialog((Frame) window);
        }
        return new LinearReportAttrDialog((Dialog) window);
    }

    /**
     * Both constructors run initComponents right after the superclass constructor, so every field
     * is built before populate or update can use it.
     */
    protected LinearReportAttrDialog(Frame frame) {
        super(frame);

        initComponents();
    }

    protected LinearReportAttrDialog(Dialog dialog) {
        super(dialog);

        initComponents();
    }

    /**
     * Runs the superclass setup first, then stacks the radio rows, the style box, the row box and
     * the column box vertically in the north of the content pane.
     */
    protected void initComponents() {
        super.initComponents();

        // Assumes the content pane set up by the superclass is a JPanel, since the cast fails
        // otherwise.
        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel northPane = new JPanel();
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
        defaultPane.add(northPane, BorderLayout.NORTH);

        //
        // Dialog determines whether the report is divided
        //
        JPanel radioPane = new JPanel(new GridLayout(1, 2));
        northPane.add(radioPane);
        divideRowRadioButton = new JRadioButton(DesignInter.getLocText("LinearAttrD-Hor_Column"));
        // The listeners fire only on user actions. A programmatic setSelected sends no
        // ActionEvent, so populate must set the enabled states itself.
        divideRowRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableAndDisable(evt);
            }
        });
        divideColumnRadioButton = new JRadioButton(DesignInter.getLocText("LinearAttrD-Vert_Column"));
        divideColumnRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableAndDisable(evt);
            }
        });
        ButtonGroup g = new ButtonGroup();
        g.add(divideRowRadioButton);
        g.add(divideColumnRadioButton);
        // Row division is the default, which matches the column inputs being disabled further
        // down.
        divideRowRadioButton.setSelected(true);
        radioPane.add(GUIUtil.createFlowPane(divideRowRadioButton, 1));
        radioPane.add(GUIUtil.createFlowPane(divideColumnRadioButton, 1));
        //
        // Row or column count for each type of display,the total number of rows or columns
        //
        JPanel maxOrSetPane = new JPanel();
        maxOrSetPane.setLayout(new BoxLayout(maxOrSetPane, BoxLayout.Y_AXIS));
        maxOrSetPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("LinearAttrD-Style")));
        northPane.add(maxOrSetPane);

        JPanel maxOrSetRadioPane = new JPanel(new GridLayout(1, 2));
        maxOrSetPane.add(maxOrSetRadioPane);
        maxRadioButton = new JRadioButton(DesignInter.getLocText("LinearAttrD-Column_over_x_Rows"));
        setRadioButton = new JRadioButton(DesignInter.getLocText("LinearAttrD-x_Vert_Columns"));
        ButtonGroup msBg = new ButtonGroup();
        msBg.add(maxRadioButton);
        msBg.add(setRadioButton);
        maxOrSetRadioPane.add(GUIUtil.createFlowPane(maxRadioButton, 1));
        maxOrSetRadioPane.add(GUIUtil.createFlowPane(setRadioButton, 1));
        // The maximum-count interpretation is the default until populate finds a fixed count in
        // range.
        maxRadioButton.setSelected(true);

        JPanel numberPane = new JPanel(new GridLayout(1, 3));
        maxOrSetPane.add(numberPane);
        JLabel cOrRLabel = new JLabel(DesignInter.getLocText("LinearAttrD-Value_of_x") + ":   ", SwingConstants.RIGHT);
        numberPane.add(cOrRLabel);
        maxOrSetNumberField = new JNumberField();
        numberPane.add(maxOrSetNumberField);
        // The empty label fills the third grid cell, so the number field takes one third of the
        // row rather than stretching to the edge.
        numberPane.add(new JLabel());

        JPanel rowPane = new JPanel();
        rowPane.setLayout(new GridLayout(2, 1));
        rowPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("LinearAttrD-Hor")));
        northPane.add(rowPane);
        JPanel rowDividePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rowPane.add(rowDividePane);

        JPanel startRowDividePane = new JPanel(new GridLayout(1, 2));
        rowDividePane.add(startRowDividePane);
        startRowDividePane.add(new JLabel(DesignInter.getLocText("linearAttrD-Begin_at_Row") + ":", SwingConstants.RIGHT));
        startRowDivideNumberField = new JNumberField();
        startRowDividePane.add(startRowDivideNumberField);

        JPanel endRowDividePane = new JPanel(new GridLayout(1, 2));
        rowDividePane.add(endRowDividePane);
        endRowDividePane.add(new JLabel(DesignInter.getLocText("LinearAttrD-End_at_Row") + ":", SwingConstants.RIGHT));
        endRowDivideNumberField = new JNumberField();
        endRowDividePane.add(endRowDivideNumberField);

        JPanel copyRowPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rowPane.add(copyRowPane);
        copyRowPane.add(new JLabel(DesignInter.getLocText("LinearAttrD-Repeated_Row") + ":", SwingConstants.RIGHT));
        rowCopyTextField = new JTextField(20);
        copyRowPane.add(rowCopyTextField);
        // The format text is only a label. update does the actual parsing, through
        // IntList.toIntListDecimal with a comma separator.
        copyRowPane.add(new JLabel(DesignInter.getLocText("Format") + ": 1,2-3,5,18"));

        JPanel columnPane = new JPanel();
        columnPane.setLayout(new GridLayout(2, 1));
        columnPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("LinearAttrD-Vert")));

        northPane.add(columnPane);
        JPanel columnDividePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        columnPane.add(columnDividePane);
        JPanel startColumnDividePane = new JPanel(new GridLayout(1, 2));
        columnDividePane.add(startColumnDividePane);
        startColumnDividePane.add(new JLabel(DesignInter.getLocText("LinearAttrD-Begin_at_Column") + ":",
                SwingConstants.RIGHT));
        startColumnDivideNumberField = new JNumberField();
        startColumnDividePane.add(startColumnDivideNumberField);

        JPanel endColumnDividePane = new JPanel(new GridLayout(1, 2));
        columnDividePane.add(endColumnDividePane);
        endColumnDividePane.add(new JLabel(DesignInter.getLocText("LinearAttrD-End_at_Column") + ":", SwingConstants.RIGHT));
        endColumnDivideNumberField = new JNumberField();
        endColumnDividePane.add(endColumnDivideNumberField);

        JPanel copyColumnPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        columnPane.add(copyColumnPane);
        copyColumnPane.add(new JLabel(DesignInter.getLocText("LinearAttrD-Repeated_Column") + ":", SwingConstants.RIGHT));
        columnCopyTextField = new JTextField(20);
        copyColumnPane.add(columnCopyTextField);
        copyColumnPane.add(new JLabel(DesignInter.getLocText("Format") + ": 1,2-3,5,18"));

        // Sets the starting enabled state to match the default row selection, the same state
        // enableAndDisable produces for the row button.
        startColumnDivideNumberField.setEnabled(false);
        endColumnDivideNumberField.setEnabled(false);
        columnCopyTextField.setEnabled(false);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("LinearReport-LinearReport_Attributes"));

        // The size is set before centering, so the window is centered using its final dimensions.
        this.setSize(400, 400);
        setModal(true);

        GUIUtil.setWindowCenter(this);
    }

    /**
     * Enables the three inputs for the chosen direction and disables the other three. An event
     * from any other source changes nothing.
     */
    private void enableAndDisable(ActionEvent evt) {
        if (evt.getSource().equals(divideRowRadioButton)) {
            startRowDivideNumberField.setEnabled(true);
            endRowDivideNumberField.setEnabled(true);
            rowCopyTextField.setEnabled(true);

            startColumnDivideNumberField.setEnabled(false);
            endColumnDivideNumberField.setEnabled(false);
            columnCopyTextField.setEnabled(false);
        } else if (evt.getSource().equals(divideColumnRadioButton)) {
            startRowDivideNumberField.setEnabled(false);
            endRowDivideNumberField.setEnabled(false);
            rowCopyTextField.setEnabled(false);

            startColumnDivideNumberField.setEnabled(true);
            endColumnDivideNumberField.setEnabled(true);
            columnCopyTextField.setEnabled(true);
        }
    }

    /**
     * A null report is ignored. A report with no attribute is shown using the defaults of a new
     * LinearReportAttr.
     */
    public void populate(LinearReport linearReport) {
        if (linearReport == null) {
            return;
        }
        LinearReportAttr linearReportAttr = linearReport.getLinearReportAttr();
        if (linearReportAttr == null) {
            linearReportAttr = new LinearReportAttr();
        }

        // A count counts as set only if it lies in [0, 1e8). The fixed count wins when both are
        // set; for example, a stored count of 5 selects setRadioButton and shows 5. If neither is
        // set, the radio choice and the number field keep their current state.
        if (linearReportAttr.getRowOrColumnCount() > -1 && linearReportAttr.getRowOrColumnCount() < 100000000) {
            setRadioButton.setSelected(true);
            maxOrSetNumberField.setValue(linearReportAttr.getRowOrColumnCount());
        } else if (linearReportAttr.getMaxRowOrColumnCount() > -1 && linearReportAttr.getMaxRowOrColumnCount() < 100000000) {
            maxRadioButton.setSelected(true);
            maxOrSetNumberField.setValue(linearReportAttr.getMaxRowOrColumnCount());
        }

        // Indices are stored 0-based but shown 1-based.
        if (linearReportAttr.getStartColumnIndexToDivide() >= 0) {
            // A non-negative start column selects column division. Otherwise the row branch runs,
            // even if no row settings exist.
            divideColumnRadioButton.setSelected(true);
            int startColumn = linearReportAttr.getStartColumnIndexToDivide();
            if (startColumn > -1) {
                startColumnDivideNumberField.setValue(startColumn + 1);
                int endColumn = linearReportAttr.getEndColumnIndexToDivide();
                if (endColumn > -1) {
                    endColumnDivideNumberField.setValue(endColumn + 1);
                }
                // Each stored index gets 1 added for display; for example, a stored list [0, 2]
                // appears as "1,3".
                IntList columnToCopyList = linearReportAttr.getColumnToCopyList();
                IntList showList = new IntList();
                for (int i=0; i<columnToCopyList.size(); i++) {
                    showList.add(columnToCopyList.get(i)+1);
                }
                columnCopyTextField.setText(IntList.toStringDecimal(showList.toArray(), ','));
            }

            // This is needed because setSelected above raised no ActionEvent, so enableAndDisable
            // did not run.
            startColumnDivideNumberField.setEnabled(true);
            endColumnDivideNumberField.setEnabled(true);
            columnCopyTextField.setEnabled(true);

            startRowDivideNumberField.setEnabled(false);
            endRowDivideNumberField.setEnabled(false);
            rowCopyTextField.setEnabled(false);
        } else {
            // This branch does not change enabled states. It relies on the inputs still being in
            // their row-division state.
            divideRowRadioButton.setSelected(true);
            int startRow = linearReportAttr.getStartRowIndexToDivide();
            if (startRow > -1) {
                startRowDivideNumberField.setValue(startRow + 1);
                int endRow = linearReportAttr.getEndRowIndexToDivide();
                if (endRow > -1) {
                    endRowDivideNumberField.setValue(endRow + 1);
                }
                IntList rowToCopyList = linearReportAttr.getRowToCopyList();
                IntList showList = new IntList();
                for (int i=0; i<rowToCopyList.size(); i++) {
                    showList.add(rowToCopyList.get(i)+1);
                }
                rowCopyTextField.setText(IntList.toStringDecimal(showList.toArray(), ','));
            }
        }
    }

    /**
     * Always installs a new LinearReportAttr before reading any field. Any setting rejected below
     * therefore falls back to that class's default rather than the report's previous value, and
     * only the selected direction's inputs are written.
     */
    public void update(LinearReport linearReport) {
        if (linearReport == null) {
            return;
        }
        LinearReportAttr linearReportAttr = new LinearReportAttr();
        linearReport.setLinearReportAttr(linearReportAttr);

        if (maxRadioButton.isSelected()) {
            double value = maxOrSetNumberField.getValue();
            // Only values strictly between 0 and 1e8 are stored, and the cast drops any fraction,
            // so 3.7 becomes 3. A value of 0 is rejected here, even though populate accepts 0.
            if (value > 0 && value < 1E08) {
                linearReportAttr.setMaxRowOrColumnCount((int) value);
            }
        } else {
            double value = maxOrSetNumberField.getValue();
            if (value > 0 && value < 1E08) {
                linearReportAttr.setRowOrColumnCount((int) value);
            }
        }

        // Fields show 1-based indices; the attribute stores 0-based ones.
        if (divideRowRadioButton.isSelected()) {
            // Converts a 1-based field value to a 0-based index; for example, 3 becomes 2. A field
            // value of 0 or less yields a negative start, which the next check rejects.
            int startRow = (int) startRowDivideNumberField.getValue() - 1;
            int endRow = (int) endRowDivideNumberField.getValue() - 1;
            if (startRow >= 0 && startRow < 100000000) {
                linearReportAttr.setStartRowIndexToDivide(startRow);
                // The end is kept only if it lies strictly after the start. With both fields at 2,
                // the start is stored as 1 and no end is set. With no valid start, the end is
                // ignored.
                if (endRow > startRow && endRow < 100000000) {
                    linearReportAttr.setEndRowIndexToDivide(endRow);
                }
            }

            String str = rowCopyTextField.getText();
            // Parses the comma-separated text, then shifts each entry down by one, so "1,3" is
            // stored as [0, 2]. The list is set even when empty.
            IntList intList = IntList.toIntListDecimal(str, ',');
            for (int i=0; i<intList.size(); i++) {
                intList.set(i, intList.get(i)-1);
            }
            linearReportAttr.setRowToCopyList(intList);
        } else {
            // Follows the same rules as the row branch, applied to the column inputs and the
            // column setters.
            int startColumn = (int) startColumnDivideNumberField.getValue() - 1;
            int endColumn = (int) endColumnDivideNumberField.getValue() - 1;
            if (startColumn >= 0 && startColumn < 100000000) {
                linearReportAttr.setStartColumnIndexToDivide(startColumn);
                if (endColumn > startColumn && endColumn < 100000000) {
                    linearReportAttr.setEndColumnIndexToDivide(endColumn);
                }
            }

            String str = columnCopyTextField.getText();
            IntList intList = IntList.toIntListDecimal(str, ',');
            for (int i=0; i<intList.size(); i++) {
                intList.set(i, intList.get(i)-1);
            }
            linearReportAttr.setColumnToCopyList(intList);
        }
    }
}
