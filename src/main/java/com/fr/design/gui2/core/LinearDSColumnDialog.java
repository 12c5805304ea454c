/*
 * Builds a modal Swing dialog that edits one report cell bound to a data-set column. The column
 * and its data set are picked in a tree on the left. The centre holds the column type, an
 * aggregate function, the expand direction, parent-cell settings, filter conditions and a value
 * formula. Callers get the dialog through showWindow and call populate with the current cell
 * element to load the controls; after confirmation they call checkValid and then update, which
 * builds a new CellElement carrying a LinearDSColumn and a CellExpandAttr. Tree selection
 * refreshes the condition pane's columns, and the formula button writes a FormulaDialog result
 * back into the value field.
 */
package com.fr.design.gui2.core;

import com.fr.base.BaseUtils;
import com.fr.cell.core.GUIConstants;
import com.fr.design.DatasourceTree;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.core.LineConditionListPane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 扩展格编辑窗口
 */
public class LinearDSColumnDialog extends BaseDialog {

    /**
     * Passed to the FormulaDialog opened by the formula button; nothing else in this class reads
     * it.
     */
    private Report report;

    /**
     * Handed unchanged to the FormulaDialog together with report; this class never inspects its
     * elements.
     */
    private List columnNameClassList;

    //数据集字段树
    private DatasourceTree datasourceTree;

    /**
     * The three type buttons, together with functionTypeRadioButton, are grouped so at most one is
     * selected. initComponents selects none of them, so a fresh dialog has no type until populate
     * sets one.
     */
    private JRadioButton groupTypeRadioButton;
    private JRadioButton firstTypeRadioButton;
    private JRadioButton selectTypeRadioButton;

    /**
     * Fourth type choice; update saves the function chosen in functionComboBox whichever type
     * button is selected.
     */
    private JRadioButton functionTypeRadioButton;

    private FunctionComboBox functionComboBox;

    /**
     * These buttons map to CellExpandAttr direction 0 for top to bottom and 1 for left to right;
     * top to bottom is preselected.
     */
    private JRadioButton topToBottomExpandRadioButton;
    private JRadioButton leftToRightExpandRadioButton;

    /**
     * On load this button stands for every direction value other than 0 and 1; update saves it as
     * 2.
     */
    private JRadioButton noneExpandRadioButton;

    /**
     * While checked, the two parent text fields are disabled, and update stores default parents
     * with both parent positions cleared.
     */
    private JCheckBox parentCheckBox;

    /**
     * Parent cells as text, converted to and from column/row positions by BaseUtils; the left
     * field is the row condition cell and the up field the column condition cell.
     */
    private JTextField leftParentTextField;
    private JTextField upParentTextField;

    /**
     * The tree selection refills this pane's column list, and the pane reads its conditions from,
     * and writes them into, the LinearDSColumn directly.
     */
    private LineConditionListPane lineConditionListPane;

    /**
     * Shows the formula content without its first character; update saves empty text as "$$$".
     */
    private JTextField valueField;

    /**
     * A Frame owner goes to the Frame constructor, and any other Window is cast to Dialog, so a
     * Window that is neither throws ClassCastException. The dialog is returned built but not
     * shown.
     */
    public static LinearDSColumnDialog showWindow(Window window, Report report, List columnNameClassList) {
        if (window instanceof Frame) {
            return new LinearDSColumnDialog((Frame) window, report, columnNameClassList);
        } else {
            return new LinearDSColumnDialog((Dialog) window, report, columnNameClassList);
        }
    }

    /**
     * Both constructors store report and the list before initComponents, since the formula
     * button's listener reads them later.
     */
    protected LinearDSColumnDialog(Frame parent, Report report, List columnNameClassList) {
        super(parent);
        this.report = report;
        this.columnNameClassList = columnNameClassList;
        initComponents();
    }

    protected LinearDSColumnDialog(Dialog parent, Report report, List columnNameClassList) {
        super(parent);
        this.report = report;
        this.columnNameClassList = columnNameClassList;
        initComponents();
    }

    /**
     * 初始化容器
     *
     */
    protected void initComponents() {
        // Base dialog setup runs first; the content pane then gets a BorderLayout with the tree
        // west, the editing panes centre and the control buttons south.
        super.initComponents();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());

        //数据集字段树
        datasourceTree = new DatasourceTree();
        JScrollPane scrollPane = new JScrollPane(datasourceTree);
        scrollPane.setPreferredSize(new Dimension(180, datasourceTree.getRowCount()));
        scrollPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Datasource")));
        contentPane.add(scrollPane, BorderLayout.WEST);

        //如果出现树选中事件,则系统自动重新初始数据条件的字段
        datasourceTree.addTreeSelectionListener(new TreeSelectionListener() {
            // The null check is needed because the tree and this listener exist before
            // lineConditionListPane is created further down, so selection events fired before then
            // are ignored.
            public void valueChanged(TreeSelectionEvent evt) {
                //重新初始化其他组件
                if (lineConditionListPane != null) {
                    lineConditionListPane.populateColumns(datasourceTree.getSelectedColumnNameDisplayNames());
                }
            }
        });

        //中间布局面板
        JPanel centerPane = new JPanel();
        contentPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout());

        //北边,包括类型选择,排布方式,父格设置
        JPanel centerNorthPane = new JPanel();
        centerPane.add(centerNorthPane, BorderLayout.NORTH);
        centerNorthPane.setLayout(new BoxLayout(centerNorthPane, BoxLayout.Y_AXIS));

        //类型选择
        JPanel typePane = new JPanel();
        centerNorthPane.add(typePane);
        typePane.setLayout(new BorderLayout(0, 0));
        typePane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(DesignInter.getLocText("Type")).append(": ").toString()));

        //类型详细设置面板
        JPanel typeDetailPane = new JPanel();
        groupTypeRadioButton = new JRadioButton(DesignInter.getLocText("Group"));//分组
        selectTypeRadioButton = new JRadioButton(DesignInter.getLocText("Select"));//选择
        firstTypeRadioButton = new JRadioButton(DesignInter.getLocText("First_Value"));//第一条

        functionTypeRadioButton = new JRadioButton(DesignInter.getLocText("Function"));//函数汇总

        functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
        JPanel functionPane = new JPanel();
        functionPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 0));
        functionPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
        functionPane.add(functionTypeRadioButton);
        functionPane.add(functionComboBox);

        typePane.add(typeDetailPane, BorderLayout.CENTER);
        typeDetailPane.setLayout(new GridLayout(1, 5));
        typeDetailPane.add(GUIUtil.createFlowPane(groupTypeRadioButton, FlowLayout.CENTER));
        typeDetailPane.add(GUIUtil.createFlowPane(selectTypeRadioButton, FlowLayout.CENTER));
        typeDetailPane.add(GUIUtil.createFlowPane(firstTypeRadioButton, FlowLayout.CENTER));
        typeDetailPane.add(GUIUtil.createFlowPane(functionPane, FlowLayout.CENTER));

        //按钮组
        ButtonGroup typeButtonGroup = new ButtonGroup();
        // Grouping makes the four type buttons mutually exclusive; the expand-direction buttons
        // below have a separate group.
        typeButtonGroup.add(groupTypeRadioButton);
        typeButtonGroup.add(selectTypeRadioButton);
        typeButtonGroup.add(firstTypeRadioButton);
        typeButtonGroup.add(functionTypeRadioButton);

        //排布方式
        JPanel expandDirectionPane = new JPanel();
        centerNorthPane.add(expandDirectionPane);
        expandDirectionPane.setLayout(new BorderLayout(0, 0));
        expandDirectionPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(DesignInter.getLocText("ExpandD-Expand_Direction")).append(": ").toString()));

        JPanel expandDirectionDetailPane = new JPanel();
        expandDirectionPane.add(expandDirectionDetailPane, BorderLayout.CENTER);
        expandDirectionDetailPane.setLayout(new GridLayout(1, 3));

        topToBottomExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Top_to_Bottom"));
        expandDirectionDetailPane.add(GUIUtil.createFlowPane(topToBottomExpandRadioButton, FlowLayout.CENTER));
        leftToRightExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Left_to_Right"));
        expandDirectionDetailPane.add(GUIUtil.createFlowPane(leftToRightExpandRadioButton, FlowLayout.CENTER));
        noneExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-None"));
        expandDirectionDetailPane.add(GUIUtil.createFlowPane(noneExpandRadioButton, FlowLayout.CENTER));
        ButtonGroup layoutButtonGroup = new ButtonGroup();
        layoutButtonGroup.add(topToBottomExpandRadioButton);
        layoutButtonGroup.add(leftToRightExpandRadioButton);
        layoutButtonGroup.add(noneExpandRadioButton);

        // Default direction for a new cell; populate overrides it from the stored attributes.
        topToBottomExpandRadioButton.setSelected(true);

        //父格子设置
        JPanel parentDefinePane = new JPanel();
        parentDefinePane.setLayout(new BorderLayout(0, 0));
        centerNorthPane.add(parentDefinePane);
        parentDefinePane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(DesignInter.getLocText("ExpandD-Define_Condition_Cell")).append(": ").toString()));

        JPanel parentDefineDetailPane = new JPanel();
        parentDefinePane.add(parentDefineDetailPane, BorderLayout.CENTER);
        parentDefineDetailPane.setLayout(new GridLayout(1, 2));

        JPanel leftDefinePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        parentDefineDetailPane.add(GUIUtil.createFlowPane(leftDefinePane, FlowLayout.CENTER));
        leftDefinePane.add(GUIUtil.createFlowPane(new JLabel(new StringBuffer().append(DesignInter.getLocText("ExpandD-Row_Condition_Cell")).append(":").toString(), SwingConstants.RIGHT), FlowLayout.CENTER));
        leftParentTextField = new JTextField(10);
        leftDefinePane.add(GUIUtil.createFlowPane(leftParentTextField, FlowLayout.CENTER));

        JPanel rightDefinePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        parentDefineDetailPane.add(GUIUtil.createFlowPane(rightDefinePane, FlowLayout.CENTER));
        rightDefinePane.add(GUIUtil.createFlowPane(new JLabel(new StringBuffer().append(DesignInter.getLocText("ExpandD-Column_Condition_Cell")).append(":").toString(), SwingConstants.RIGHT), FlowLayout.CENTER));
        upParentTextField = new JTextField(10);
        rightDefinePane.add(GUIUtil.createFlowPane(upParentTextField, FlowLayout.CENTER));

        parentCheckBox = new JCheckBox(DesignInter.getLocText("Complex-Default_Condition_Cell"));
        // Both parent fields stay enabled only while the default-parent box is unchecked; populate
        // applies the same rule when it loads a cell.
        parentCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!parentCheckBox.isSelected()) {
                    leftParentTextField.setEnabled(true);
                    upParentTextField.setEnabled(true);
                } else {
                    leftParentTextField.setEnabled(false);
                    upParentTextField.setEnabled(false);
                }
            }
        });

        JPanel parentCheckPane = new JPanel();
        parentDefinePane.add(parentCheckPane, BorderLayout.NORTH);
        parentCheckPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        parentCheckPane.add(GUIUtil.createFlowPane(parentCheckBox, FlowLayout.CENTER));

        //条件面板
        lineConditionListPane = new LineConditionListPane();
        centerPane.add(lineConditionListPane, BorderLayout.CENTER);
        lineConditionListPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(DesignInter.getLocText("Condition")).append(":").toString()));

        //底部的公式设置面板
        JPanel valuePane = new JPanel();
        centerPane.add(valuePane, BorderLayout.SOUTH);
        valuePane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        valuePane.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
        valuePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Formula")));
        valuePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("BindCell-Value")).append(":").toString()));
        valuePane.add(Box.createHorizontalStrut(2));
        JLabel equalLabel = new JLabel("=");
        equalLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        valuePane.add(equalLabel);
        valueField = new JTextField(36);
        valuePane.add(valueField);
        // Initial text; populate replaces it only when the stored formula content is longer than
        // one character.
        valueField.setText("$$$");
        JButton formulaButton = new JButton("...");
        valuePane.add(formulaButton);
        formulaButton.setToolTipText(new StringBuffer().append(DesignInter.getLocText("Formula")).append("...").toString());

        formulaButton.setPreferredSize(new Dimension(25, valueField.getPreferredSize().height));
        formulaButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The FormulaDialog starts from the field's text, or from "$$$" when the field is
                // empty.
                String text = valueField.getText();
                Formula formula;
                if (text != null && text.length() > 0) {
                    formula = new Formula(text);
                } else {
                    formula = new Formula("$$$");
                }
                // The FormulaDialog's owner is the window containing this dialog, found through
                // SwingUtilities.
                FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(LinearDSColumnDialog.this));
                formulaDialog.populate(report, columnNameClassList, formula, true);
                formulaDialog.setVisible(true);
                // A return value of 0 is taken as acceptance; any other value leaves the field
                // unchanged. Content of one character or less resets the field to "$$$"; longer
                // content loses its first character, so five characters of content show as four.
                if (formulaDialog.getReturnValue() == 0) {
                    formula = formulaDialog.update();
                    if (formula.getContent().length() <= 1) {
                        valueField.setText("$$$");
                    } else {
                        valueField.setText(formula.getContent().substring(1));
                    }
                }
            }
        });

        // The control buttons come from BaseDialog's createControlButtonPane.
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("ExpandD-Expand_Cell"));

        //设置属性
        setSize(660, 480);
        // Because the dialog is modal, setVisible blocks the caller until it closes.
        setModal(true);
        // Centring runs after setSize, so it uses the final 660 by 480 size.
        GUIUtil.setWindowCenter(getOwner(), this);
    }

    /**
     * 绑定当前选中的单元格元素
     *
     * @param cellElement 选中的单元格元素
     */
    public void populate(CellElement cellElement) {
        // A null element leaves every control in its initial state.
        if (cellElement == null) {
            return;
        }
        Object value = cellElement.getValue();
        // Type, function, column, conditions and formula are loaded only when the value is a
        // LinearDSColumn; any other value skips to the expand settings.
        if (value instanceof LinearDSColumn) {
            LinearDSColumn complexDSColumn = (LinearDSColumn) value;
            //当前只有四种类型可选
            int type = complexDSColumn.getType();
            // A type outside these four leaves the type buttons as they were.
            if (type == LinearDSColumn.DEFAULT) {
                firstTypeRadioButton.setSelected(true);
            } else if (type == LinearDSColumn.GROUP) {
                groupTypeRadioButton.setSelected(true);
            } else if (type == LinearDSColumn.SELECT) {
                selectTypeRadioButton.setSelected(true);
            } else if (type == LinearDSColumn.FUNCTION) {
                functionTypeRadioButton.setSelected(true);
            }

            // The function is loaded for every type, so switching to the function type later shows
            // the stored function.
            functionComboBox.setFunction(complexDSColumn.getDataFunction());

            // The tree is selected by data-set name and column name before the condition pane is
            // refreshed, so populateColumns sees the columns of the loaded data set.
            datasourceTree.setSelectedDatasourceAndColumnName(new String[]{complexDSColumn.getDSName(), complexDSColumn.getColumnName()});
            lineConditionListPane.populate(complexDSColumn);
            lineConditionListPane.populateColumns(datasourceTree.getSelectedColumnNameDisplayNames());
            Formula formula = complexDSColumn.getFormula();
            // Missing or one-character content keeps the field's current text, which is "$$$" on a
            // fresh dialog.
            if (formula != null && formula.getContent() != null && formula.getContent().length() > 1) {
                valueField.setText(formula.getContent().substring(1));
            }

        }

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        // Missing attributes are created and attached to the passed element, so in that case
        // populate changes its argument.
        if (cellExpandAttr == null) {
            cellExpandAttr = new CellExpandAttr();
            cellElement.setCellExpandAttr(cellExpandAttr);
        }

        int direction = cellExpandAttr.getDirection();
        // Direction 1 selects left to right, 0 selects top to bottom, and any other value selects
        // no expansion. update writes 2 for that button, so a stored 5 is saved back as 2.
        if (direction == 1) {
            leftToRightExpandRadioButton.setSelected(true);
        } else if (direction == 0) {
            topToBottomExpandRadioButton.setSelected(true);
        } else {
            noneExpandRadioButton.setSelected(true);
        }
        // Each parent position is shown as a cell reference, whether or not default parents are in
        // use.
        leftParentTextField.setText(BaseUtils.convertColumnRowToCellString(cellExpandAttr.getLeftParentColumnRow()));
        upParentTextField.setText(BaseUtils.convertColumnRowToCellString(cellExpandAttr.getUpParentColumnRow()));
        //使用默认父格时禁用父格输入框
        if (cellExpandAttr.isParentDefault()) {
            // The checkbox and the field states are set together here because setSelected fires no
            // action event, so the checkbox listener would not disable the fields.
            parentCheckBox.setSelected(true);
            leftParentTextField.setEnabled(false);
            upParentTextField.setEnabled(false);
        } else {
            parentCheckBox.setSelected(false);
            leftParentTextField.setEnabled(true);
            upParentTextField.setEnabled(true);
        }


    }

    /**
     * 检查
     *
     * @throws Exception 异常
     */
    public void checkValid() throws Exception {
        // Only a null selection is rejected; update relies on this check having passed.
        String[] datasourceAndColumnNameArray = datasourceTree.getSelectedDSColumnName();
        if (datasourceAndColumnNameArray == null) {
            throw new Exception("Need to select a bind column.");
        }
    }

    /**
     * 确定的时候更新
     *
     * @return 单元格元素
     */
    public CellElement update() {
        // A new element is built rather than reusing the one given to populate, so only the
        // properties set below reach the result.
        CellElement cellElement = new CellElement();
        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr == null) {
            cellExpandAttr = new CellExpandAttr();
            cellElement.setCellExpandAttr(cellExpandAttr);
        }
        LinearDSColumn complexDSColumn = new LinearDSColumn();
        cellElement.setValue(complexDSColumn);
        // Four entries are read: data-set name, its display name, column name and column display
        // name. A null selection throws NullPointerException here, which checkValid prevents.
        String[] datasourceAndColumnNameArray = datasourceTree.getSelectedDSColumnName();
        complexDSColumn.setDSName(datasourceAndColumnNameArray[0]);
        complexDSColumn.setDSDisplayName(datasourceAndColumnNameArray[1]);
        complexDSColumn.setColumnName(datasourceAndColumnNameArray[2]);
        complexDSColumn.setColumnDisplayName(datasourceAndColumnNameArray[3]);
        // With no type button selected, setType is not called and the column keeps
        // LinearDSColumn's own default type.
        if (firstTypeRadioButton.isSelected()) {
            complexDSColumn.setType(LinearDSColumn.DEFAULT);
        } else if (groupTypeRadioButton.isSelected()) {
            complexDSColumn.setType(LinearDSColumn.GROUP);
        } else if (selectTypeRadioButton.isSelected()) {
            complexDSColumn.setType(LinearDSColumn.SELECT);
        } else if (functionTypeRadioButton.isSelected()) {
            complexDSColumn.setType(LinearDSColumn.FUNCTION);
        }

        complexDSColumn.setDataFunction(functionComboBox.getFunction());

        String fText = valueField.getText();
        // Empty text falls back to "$$$", the same default the formula button uses.
        if (fText == null || fText.length() < 1) {
            complexDSColumn.setFormula(new Formula("$$$"));
        } else {
            complexDSColumn.setFormula(new Formula(fText));
        }
        // The condition pane writes its conditions straight into the column object.
        lineConditionListPane.update(complexDSColumn);
        // Inverse of the mapping in populate: 0 for top to bottom, 1 for left to right and 2 for
        // no expansion.
        if (topToBottomExpandRadioButton.isSelected()) {
            cellExpandAttr.setDirection(0);
        } else if (leftToRightExpandRadioButton.isSelected()) {
            cellExpandAttr.setDirection(1);
        } else {
            cellExpandAttr.setDirection(2);
        }

        // With custom parents, a blank field leaves that parent unset on the fresh attribute. Text
        // is trimmed before conversion, so surrounding spaces are ignored.
        if (!parentCheckBox.isSelected()) {
            cellExpandAttr.setParentDefault(false);
            if (!leftParentTextField.getText().trim().equals("")) {
                String s = leftParentTextField.getText().trim();
                cellExpandAttr.setLeftParentColumnRow(BaseUtils.convertCellStringToColumnRow(s));
            }
            if (!upParentTextField.getText().trim().equals("")) {
                String s = upParentTextField.getText().trim();
                cellExpandAttr.setUpParentColumnRow(BaseUtils.convertCellStringToColumnRow(s));
            }
        } else {
            // Default parents clear both positions, so text left in the disabled fields is not
            // saved.
            cellExpandAttr.setParentDefault(true);
            cellExpandAttr.setLeftParentColumnRow(null);
            cellExpandAttr.setUpParentColumnRow(null);
        }

        // The caller receives the new element with its value and expand attributes filled in.
        return cellElement;
    }


}
