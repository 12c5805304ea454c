/*
 * Modal editor for a form definition: a name, an action URL, method and target. A "Default" check
 * box stands for an empty action and disables the URL field while it is checked. populate turns a
 * null or empty action into a checked box, and update turns a checked box back into "". The method
 * and target come from fixed lists whose first item is "".
 */
package com.fr.design.form;

import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.form.FormDefinition;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 表单定义
 */
public class FormDefinitionDialog extends BaseDialog {
    private JTextField nameTextField;
    private JTextField actionTextField;
    private JCheckBox defaultCheckBox;
    private JComboBox methodComboBox;
    private JComboBox targetCombox;

    /**
     * The window must be a Frame or a Dialog, because other Window types fail the cast.
     */
    public static FormDefinitionDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new FormDefinitionDialog((Frame) window);
        } else {
            return new FormDefinitionDialog((Dialog) window);
        }
    }

    protected FormDefinitionDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected FormDefinitionDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();
        JPanel formPane = new JPanel(new SpringLayout());
        defaultPane.add(formPane, BorderLayout.NORTH);
        formPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter.getLocText("M_Report-Form_Definition")));
        formPane.add(new JLabel(DesignInter.getLocText("FormD-Name") + ":"));
        // "Form1" and the sample action text stay in the fields when populate is never called.
        nameTextField = new JTextField("Form1", 24);
        formPane.add(DesignUtils.createFlowLayoutPane(this.nameTextField, FlowLayout.LEFT));

        JPanel actionPane = new JPanel();
        actionPane.setLayout(new BorderLayout(2, 0));
        actionTextField = new JTextField("http://.../FormServlet", 18);
        defaultCheckBox = new JCheckBox(DesignInter.getLocText("Default"));
        // The field's enabled state is recomputed from isSelected on each change event. Extra
        // events from rollover or pressing therefore change nothing.
        defaultCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (defaultCheckBox.isSelected()) {
                    actionTextField.setEnabled(false);
                } else {
                    actionTextField.setEnabled(true);
                }
            }
        });
        actionPane.add(this.actionTextField, BorderLayout.CENTER);
        actionPane.add(this.defaultCheckBox, BorderLayout.EAST);
        formPane.add(new JLabel(DesignInter.getLocText("FormD-Action") + ":"));
        formPane.add(actionPane);

        JLabel methodLabel = new JLabel(DesignInter.getLocText("FormD-Method") + ":");
        methodComboBox = new JComboBox();
        // The leading "" item is the initial selection and lets the method stay unset.
        methodComboBox.addItem("");
        methodComboBox.addItem("get");
        methodComboBox.addItem("post");
        formPane.add(methodLabel);
        formPane.add(DesignUtils.createFlowLayoutPane(this.methodComboBox, FlowLayout.LEFT));

        JLabel targetLabel = new JLabel(DesignInter.getLocText("FormD-Target") + ":");
        targetCombox = new JComboBox();
        // As with the method list, "" comes first and means no target.
        targetCombox.addItem("");
        targetCombox.addItem("_blank");
        targetCombox.addItem("_parent");
        targetCombox.addItem("_self");
        targetCombox.addItem("_top");
        formPane.add(targetLabel);
        formPane.add(DesignUtils.createFlowLayoutPane(this.targetCombox, FlowLayout.LEFT));

        // Four rows match the name, action, method and target pairs added above.
        DesignUtils.makeCompactGrid(formPane, 4, 2, 6, 6, 5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(DesignInter.getLocText("M_Report-Form_Definition"));
        setSize(460, 280);
        setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * 填充
     *
     * @param formDefinition 表单定义
     */
    public void populate(FormDefinition formDefinition) {
        if (formDefinition == null) {
            return;
        }

        nameTextField.setText(formDefinition.getName());
        if(formDefinition.getAction() != null && formDefinition.getAction().length() > 0) {
            defaultCheckBox.setSelected(false);
            actionTextField.setText(formDefinition.getAction());
        } else {
            defaultCheckBox.setSelected(true);
            actionTextField.setText("");
        }

        // For these non-editable combo boxes, a value that is not in the list, such as "put",
        // leaves the previous selection in place.
        methodComboBox.setSelectedItem(formDefinition.getMethod());
        targetCombox.setSelectedItem(formDefinition.getTarget());
    }

    /**
     * 更新
     *
     * @return 返回form表单
     */
    public FormDefinition update() {
        FormDefinition formDefinition = new FormDefinition();
        formDefinition.setName(nameTextField.getText());
        // A checked box stores "" whatever text remains in the field.
        if(defaultCheckBox.isSelected()) {
            formDefinition.setAction("");
        } else {
            formDefinition.setAction(actionTextField.getText());
        }

        // Appending "" turns the selected item into a String, so with the listed items the method
        // is "", "get" or "post".
        formDefinition.setMethod(methodComboBox.getSelectedItem() + "");
        formDefinition.setTarget(targetCombox.getSelectedItem() + "");
        return formDefinition;
    }
}
