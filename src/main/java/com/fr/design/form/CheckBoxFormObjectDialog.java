/*
 * Modal editor for a check-box form element: a name, a value and the initial checked state.
 * populate copies a CheckBoxFormObject into the fields. update returns a new object built from
 * them, so the caller must take the returned object.
 */
package com.fr.design.form;

import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.form.CheckBoxFormObject;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * 复选框元素
 */
public class CheckBoxFormObjectDialog extends BaseDialog {
    private JTextField nameTextField;
    private JTextField valueTextField;
    private JCheckBox checkCheckBox;

    /**
     * The window must be a Frame or a Dialog, because other Window types fail the cast.
     */
    public static CheckBoxFormObjectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new CheckBoxFormObjectDialog((Frame) window);
        } else {
            return new CheckBoxFormObjectDialog((Dialog) window);
        }
    }

    protected CheckBoxFormObjectDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected CheckBoxFormObjectDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     *
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();
        // The grid needs exactly six components in row order to form three label/field rows.
        JPanel defintionPane = new JPanel(new SpringLayout());
        defaultPane.add(defintionPane, BorderLayout.NORTH);
        defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter.getLocText("表单元素-复选框")));

        defintionPane.add(new JLabel("名字:"));
        nameTextField = new JTextField(20);
        defintionPane.add(DesignUtils.createFlowLayoutPane(this.nameTextField, FlowLayout.LEFT));

        defintionPane.add(new JLabel("值:"));
        valueTextField = new JTextField(30);
        defintionPane.add(DesignUtils.createFlowLayoutPane(this.valueTextField, FlowLayout.LEFT));

        // The empty label fills the left cell of the third row, so the check box lands in the
        // right column of the 3-by-2 grid.
        defintionPane.add(new JLabel(""));
        checkCheckBox = new JCheckBox("已经选中");
        defintionPane.add(this.checkCheckBox);

        DesignUtils.makeCompactGrid(defintionPane, 3, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(DesignInter.getLocText("表单元素-复选框"));
        setSize(360, 280);
        setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * 填充
     *
     * @param checkBoxFormObject 复选框
     */
    public void populate(CheckBoxFormObject checkBoxFormObject) {
        // A null argument leaves the fields untouched, and the check box stays cleared.
        if (checkBoxFormObject == null) {
            return;
        }

        nameTextField.setText(checkBoxFormObject.getName());
        // A null value is shown as an empty field rather than the text "null".
        valueTextField.setText(checkBoxFormObject.getValue() == null ? "" : checkBoxFormObject.getValue() + "");
        // The check box mirrors isChecked, so a populate followed by update gives back the same
        // checked state.
        checkCheckBox.setSelected(checkBoxFormObject.isChecked());
    }

    /**
     * 更新
     *
     * @return checkBox
     */
    public CheckBoxFormObject update() {
        // Each call makes a new object, and the value is stored as the field's text, so an empty
        // field gives "".
        CheckBoxFormObject checkBoxFormObject = new CheckBoxFormObject();
        checkBoxFormObject.setName(nameTextField.getText());
        checkBoxFormObject.setValue(valueTextField.getText());
        checkBoxFormObject.setChecked(checkCheckBox.isSelected());
        return checkBoxFormObject;
    }
}
