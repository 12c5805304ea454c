/*
 * Modal dialog that edits a report cell's expand attribute: whether the cell has one, its expand
 * direction, and its row and column condition cells, either the defaults or typed cell references.
 * A caller gets an instance from showWindow, calls populate to load the controls from a cell, then
 * calls update to write the controls back into a cell. The two action listeners and populate keep
 * the enabled states consistent: the no-expand-attribute box disables every other control, and the
 * default-condition box disables the two text fields. update reads only which boxes and buttons
 * are selected and what the fields contain, not whether they are enabled.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CellExpandAttrDialog extends BaseDialog {

    private JCheckBox nullOrNotCheckBox;
    private JRadioButton topToBottomExpandRadioButton;
    private JRadioButton leftToRightExpandRadioButton;
    private JRadioButton noneExpandRadioButton;
    /**
     * 默认的扩展父格
     */
    private JCheckBox parentCheckBox;
    /**
     * 左父格
     */
    private JTextField leftParentTextField;
    /**
     * 上父格
     */
    private JTextField upParentTextField;

    /**
     * Chooses the constructor that matches the owner's type and only builds the dialog without
     * showing it; any owner that is not a Frame is cast to Dialog, so a Window that is neither
     * fails with ClassCastException.
     */
    public static CellExpandAttrDialog showWindow(Window window) {
        if (window instanceof java.awt.Frame) {
            return new CellExpandAttrDialog((java.awt.Frame) window);
        } else {
            return new CellExpandAttrDialog((java.awt.Dialog) window);
        }
    }

    /**
     * 构造函数
     *
     * @param parent 父亲
     */
    protected CellExpandAttrDialog(java.awt.Frame parent) {
        super(parent);
        // Every control field is created in initComponents, and populate, update and the listeners
        // dereference them, so each constructor must call it before the dialog is used.
        initComponents();
    }

    /**
     * 构造函数
     *
     * @param parent 父亲
     */
    protected CellExpandAttrDialog(java.awt.Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();
        // The cast assumes the base dialog's content pane is a JPanel; the layout is replaced so
        // the NORTH and SOUTH constraints below apply.
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        JPanel northPane = new JPanel();
        contentPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

        JPanel nullOrNotPane = new JPanel();
        nullOrNotPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        northPane.add(nullOrNotPane);
        nullOrNotCheckBox = new JCheckBox(DesignInter.getLocText(
                "无扩展属性"));
        // When the box is cleared, the parent text fields are re-enabled only if the
        // default-condition box is clear, which mirrors parentCheckBox's own listener, so the two
        // listeners must change together.
        nullOrNotCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (nullOrNotCheckBox.isSelected()) {
                    topToBottomExpandRadioButton.setEnabled(false);
                    leftToRightExpandRadioButton.setEnabled(false);
                    noneExpandRadioButton.setEnabled(false);
                    parentCheckBox.setEnabled(false);

                    leftParentTextField.setEnabled(false);
                    upParentTextField.setEnabled(false);
                } else {
                    topToBottomExpandRadioButton.setEnabled(true);
                    leftToRightExpandRadioButton.setEnabled(true);
                    noneExpandRadioButton.setEnabled(true);
                    parentCheckBox.setEnabled(true);
                    if (parentCheckBox.isSelected()) {
                        leftParentTextField.setEnabled(false);
                        upParentTextField.setEnabled(false);
                    } else {
                        leftParentTextField.setEnabled(true);
                        upParentTextField.setEnabled(true);
                    }
                }
            }
        });
        // Index 0 places the check box first in its row.
        nullOrNotPane.add(nullOrNotCheckBox, 0);

        JPanel expandDirectionPane = new JPanel();
        northPane.add(expandDirectionPane);
        expandDirectionPane.setLayout(new BorderLayout(0, 0));
        expandDirectionPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                DesignInter.getLocText("ExpandD-Expand_Direction") + ": "));

        JPanel expandDirectionDetailPane = new JPanel();
        expandDirectionPane.add(expandDirectionDetailPane, BorderLayout.CENTER);
        expandDirectionDetailPane.setLayout(new GridLayout(1, 3));
        topToBottomExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Top_to_Bottom"));
        expandDirectionDetailPane.add(createCenterPane(topToBottomExpandRadioButton));
        leftToRightExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Left_to_Right"));
        expandDirectionDetailPane.add(createCenterPane(leftToRightExpandRadioButton));
        noneExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-None"));
        expandDirectionDetailPane.add(createCenterPane(noneExpandRadioButton));

        // The group makes the three directions mutually exclusive; preselecting top-to-bottom
        // means that without populate, update stores direction 0.
        ButtonGroup layoutButtonGroup = new ButtonGroup();
        layoutButtonGroup.add(topToBottomExpandRadioButton);
        layoutButtonGroup.add(leftToRightExpandRadioButton);
        layoutButtonGroup.add(noneExpandRadioButton);
        topToBottomExpandRadioButton.setSelected(true);

        JPanel parentDefinePane = new JPanel();
        parentDefinePane.setLayout(new BorderLayout(0, 0));
        northPane.add(parentDefinePane);
        parentDefinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                DesignInter.getLocText("ExpandD-Define_Condition_Cell") + ": "));

        JPanel parentDefineDetailPane = new JPanel();
        parentDefinePane.add(parentDefineDetailPane, BorderLayout.CENTER);
        parentDefineDetailPane.setLayout(new GridLayout(1, 2));

        JPanel leftDefinePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        parentDefineDetailPane.add(createCenterPane(leftDefinePane));
        leftDefinePane.add(createCenterPane(new JLabel(DesignInter.getLocText("ExpandD-Row_Condition_Cell") + ":", SwingConstants.RIGHT)));
        // Ten columns sets the field's preferred width; the text is parsed as a cell reference
        // only in update.
        leftParentTextField = new JTextField(10);
        leftDefinePane.add(createCenterPane(leftParentTextField));


        JPanel rightDefinePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        parentDefineDetailPane.add(createCenterPane(rightDefinePane));
        rightDefinePane.add(createCenterPane(new JLabel(DesignInter.getLocText("ExpandD-Column_Condition_Cell") + ":", SwingConstants.RIGHT)));
        upParentTextField = new JTextField(10);
        rightDefinePane.add(createCenterPane(upParentTextField));


        // The box starts unselected, so both text fields stay enabled until populate or a click
        // changes it.
        parentCheckBox = new JCheckBox(DesignInter.getLocText(
                "Complex-Default_Condition_Cell"));
        parentCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (parentCheckBox.isSelected()) {
                    leftParentTextField.setEnabled(false);
                    upParentTextField.setEnabled(false);
                } else {
                    leftParentTextField.setEnabled(true);
                    upParentTextField.setEnabled(true);
                }
            }
        });

        JPanel parentCheckPane = new JPanel();
        parentDefinePane.add(parentCheckPane, BorderLayout.NORTH);
        parentCheckPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        parentCheckPane.add(createCenterPane(parentCheckBox));

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("M_Format_E-Cell_Expand_Attributes"));
        setSize(480, 240);
        this.setModal(true);

        GUIUtil.setWindowCenter(this.getOwner(), this);
    }

    /**
     * Wrapping a component in a centred FlowLayout panel with a 2-pixel vertical gap keeps it at
     * its preferred size instead of stretching it to fill a GridLayout cell.
     */
    private JPanel createCenterPane(JComponent comp) {
        JPanel centerPane = new JPanel();
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        centerPane.add(comp);
        return centerPane;
    }

    /**
     * 通过CellElement数据填写扩展属性
     *
     * @param cellElement 当前Cell的平台定义类
     */
    public void populate(CellElement cellElement) {
        // A null cell gets the same all-disabled state as a cell without an expand attribute; the
        // text fields keep whatever text they had, and nothing else is read.
        if (cellElement == null) {
            nullOrNotCheckBox.setSelected(true);
            parentCheckBox.setEnabled(false);
            topToBottomExpandRadioButton.setEnabled(false);
            leftToRightExpandRadioButton.setEnabled(false);
            noneExpandRadioButton.setEnabled(false);
            parentCheckBox.setSelected(false);
            leftParentTextField.setEnabled(false);
            upParentTextField.setEnabled(false);
            return;
        }
        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr == null) {
            nullOrNotCheckBox.setSelected(true);
            parentCheckBox.setEnabled(false);
            topToBottomExpandRadioButton.setEnabled(false);
            leftToRightExpandRadioButton.setEnabled(false);
            noneExpandRadioButton.setEnabled(false);
            parentCheckBox.setSelected(false);
            leftParentTextField.setEnabled(false);
            upParentTextField.setEnabled(false);
            return;
        }
        // For cells whose value is a LinearDSColumn or an ExpandNumber, the no-expand box is
        // disabled, so the user cannot remove the expand attribute from them.
        if (cellElement.getValue() instanceof LinearDSColumn || cellElement.getValue() instanceof ExpandNumber) {
            nullOrNotCheckBox.setEnabled(false);
        }
        nullOrNotCheckBox.setSelected(false);

        // 方向: 0 从上到下, 1 从左到右, 其他 不扩展
        int direction = cellExpandAttr.getDirection();
        // Any value other than 0 or 1 selects None; for example, 2 or 5 both select it, and update
        // then writes 2 back.
        if (direction == 1) {
            leftToRightExpandRadioButton.setSelected(true);
        } else if (direction == 0) {
            topToBottomExpandRadioButton.setSelected(true);
        } else {
            noneExpandRadioButton.setSelected(true);
        }

        // Both fields are filled even when default condition cells are used; they are then
        // disabled, and update discards them in that case.
        leftParentTextField.setText(BaseUtils.convertColumnRowToCellString(cellExpandAttr.getLeftParentColumnRow()));
        upParentTextField.setText(BaseUtils.convertColumnRowToCellString((cellExpandAttr.getUpParentColumnRow())));

        if (cellExpandAttr.isParentDefault()) {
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
     * 更新正文类cell的扩展属性
     *
     * @param cellElement 当前Cell的平台定义类
     */
    public void update(CellElement cellElement) {
        // A null cell makes update a no-op.
        if (cellElement == null) {
            return;
        }
        // Ticking the box removes the whole attribute, so the selected direction and condition
        // cells are discarded.
        if (nullOrNotCheckBox.isSelected()) {
            cellElement.setCellExpandAttr(null);
            return;
        }
        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr == null) {
            // The new attribute is attached to the cell before it is filled, so the setters below
            // change the object the cell holds.
            cellExpandAttr = new CellExpandAttr();
            cellElement.setCellExpandAttr(cellExpandAttr);
        }
        // 方向: 0 从上到下, 1 从左到右, 2 不扩展
        if (topToBottomExpandRadioButton.isSelected()) {
            // This mapping reverses populate except for None, which is always saved as 2.
            cellExpandAttr.setDirection(0);
        } else if (leftToRightExpandRadioButton.isSelected()) {
            cellExpandAttr.setDirection(1);
        } else {
            cellExpandAttr.setDirection(2);
        }
        if (!parentCheckBox.isSelected()) {
            cellExpandAttr.setParentDefault(false);
            // Blank or whitespace-only text clears that parent to null; otherwise the trimmed
            // text, such as " B3 " becoming "B3", is converted to a column-row.
            if (!leftParentTextField.getText().trim().equals("")) {
                String s = leftParentTextField.getText().trim();
                cellExpandAttr.setLeftParentColumnRow(BaseUtils.convertCellStringToColumnRow(s));
            } else {
                cellExpandAttr.setLeftParentColumnRow(null);
            }
            if (!upParentTextField.getText().trim().equals("")) {
                String s = upParentTextField.getText().trim();
                cellExpandAttr.setUpParentColumnRow(BaseUtils.convertCellStringToColumnRow(s));
            } else {
                cellExpandAttr.setUpParentColumnRow(null);
            }
        } else {
            // Choosing the default condition cells clears both explicit parents, whatever the text
            // fields contain.
            cellExpandAttr.setParentDefault(true);
            cellExpandAttr.setLeftParentColumnRow(null);
            cellExpandAttr.setUpParentColumnRow(null);
        }
    }
}
