/*
 * Modal editor for a button form element: a name, a value, and a type chosen from three radio
 * buttons. populate copies an existing ButtonFormObject into the fields. update builds a new
 * object from the fields and maps the selected radio button to type code 1, 0 or 2.
 */
package com.fr.design.form;

import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.form.ButtonFormObject;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * button表单元素
 */
public class ButtonFormObjectDialog extends BaseDialog {
    private JTextField nameTextField;
    private JTextField valueTextField;
    private JRadioButton buttonRadioButton;
    private JRadioButton submitRadioButton;
    private JRadioButton resetRadioButton;

    /**
     * The window must be a Frame or a Dialog, because other Window types fail the cast.
     */
    public static ButtonFormObjectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ButtonFormObjectDialog((Frame) window);
        } else {
            return new ButtonFormObjectDialog((Dialog) window);
        }
    }

    protected ButtonFormObjectDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected ButtonFormObjectDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();
        // Labels and fields are added in row order. makeCompactGrid then arranges these six
        // components as three label/field rows in two columns, so the order of the adds decides
        // each cell.
        JPanel defintionPane = new JPanel(new SpringLayout());
        defaultPane.add(defintionPane, BorderLayout.NORTH);
        defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter.getLocText("表单元素-按钮")));

        defintionPane.add(new JLabel("名字:"));
        nameTextField = new JTextField(20);
        defintionPane.add(DesignUtils.createFlowLayoutPane(this.nameTextField, FlowLayout.LEFT));

        defintionPane.add(new JLabel("值:"));
        valueTextField = new JTextField(30);
        defintionPane.add(DesignUtils.createFlowLayoutPane(this.valueTextField, FlowLayout.LEFT));

        JPanel typePane = new JPanel();
        typePane.setLayout(new GridLayout(1, 3));
        buttonRadioButton = new JRadioButton("按钮");
        submitRadioButton = new JRadioButton("提交", true);
        resetRadioButton = new JRadioButton("重置");
        // The ButtonGroup keeps only one type selected. "提交" starts selected, so update gives type
        // 1 when populate was not called.
        ButtonGroup bg = new ButtonGroup();
        bg.add(this.buttonRadioButton);
        bg.add(this.submitRadioButton);
        bg.add(this.resetRadioButton);
        typePane.add(this.buttonRadioButton);
        typePane.add(this.submitRadioButton);
        typePane.add(this.resetRadioButton);

        defintionPane.add(new JLabel("类型:"));
        defintionPane.add(typePane);

        DesignUtils.makeCompactGrid(defintionPane, 3, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(DesignInter.getLocText("表单元素-按钮"));
        setSize(360, 280);
        setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * 填充
     *
     * @param buttonFormObject button
     */
    public void populate(ButtonFormObject buttonFormObject) {
        // A null argument leaves the fields as they are, including their defaults.
        if (buttonFormObject == null) {
            return;
        }

        nameTextField.setText(buttonFormObject.getName());
        // A null value is shown as an empty field rather than the text "null".
        valueTextField.setText(buttonFormObject.getValue() == null ? "" : buttonFormObject.getValue() + "");
        // 1: 提交, 0: 按钮, 其余: 重置
        if (buttonFormObject.getType() == 1) {
            submitRadioButton.setSelected(true);
        } else if (buttonFormObject.getType() == 0) {
            buttonRadioButton.setSelected(true);
        } else {
            resetRadioButton.setSelected(true);
        }
    }

    /**
     * 更新
     *
     * @return button表单元素
     */
    public ButtonFormObject update() {
        // A new object is always returned, so the caller must keep it; the object passed to
        // populate is not changed.
        ButtonFormObject buttonFormObject = new ButtonFormObject();
        buttonFormObject.setName(nameTextField.getText());
        // The value is always stored as the field's text, and an empty field gives "".
        buttonFormObject.setValue(valueTextField.getText());
        if (submitRadioButton.isSelected()) {
            buttonFormObject.setType(1);
        } else if (buttonRadioButton.isSelected()) {
            buttonFormObject.setType(0);
        } else {
            buttonFormObject.setType(2);
        }
        return buttonFormObject;
    }
}
