/*
 * Shows a modal form with one editor per distinct parameter name and writes the edited values back
 * into the parameters. The given array is sorted by name in place, and nameHash maps each distinct
 * name to the single editor created for it. The dialog makes itself visible inside initComponents,
 * and because it is modal, construction returns only once it has closed. update then copies each
 * editor's value into every parameter whose name has an editor.
 */
package com.fr.design.dialog;

import com.fr.base.core.ComparatorUtils;
import com.fr.design.core.componenteditor.BooleanEditor;
import com.fr.design.core.componenteditor.DateEditor;
import com.fr.design.core.componenteditor.Editor;
import com.fr.design.core.componenteditor.NumberEditor;
import com.fr.design.core.componenteditor.TextEditor;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.parameter.Parameter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ParameterInputDialog extends BaseDialog{
    /**
     * 参数
     */
    private Parameter[] parameters;
    /**
     * 参数名到编辑器的映射
     */
    private Hashtable nameHash = new Hashtable();

    /**
     * 显示窗口
     * @param _parent 窗体
     * @param parameters 参数
     * @return ParameterInputDialog
     */
    public static ParameterInputDialog showWindow(Window _parent, Parameter[] parameters){
        if (_parent instanceof Frame){
            return new ParameterInputDialog((Frame)_parent, parameters);
        }else{
            return new ParameterInputDialog((Dialog)_parent, parameters);
        }
    }

    /**
     * Frame
     * @param _parent 父
     * @param parameters 参数
     */
    private ParameterInputDialog(Frame _parent, Parameter[] parameters){
        super(_parent);
        initComponents(parameters);
    }

    /**
     * Dialog
     * @param _parent 父
     * @param parameters 参数
     */
    private ParameterInputDialog(Dialog _parent, Parameter[] parameters){
        super(_parent);
        initComponents(parameters);
    }

    /**
     * 初始化对话框
     * @param parameters 参数。
     */
    protected void initComponents(Parameter[] parameters){
        this.parameters = parameters;
        super.initComponents();
        JPanel defaultPane = (JPanel)this.getContentPane();
        JPanel contentPane = new JPanel();
        defaultPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Parameters")+ ":"));

        FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

        // A null or empty array yields a form with no editor rows, but the buttons and layout are
        // still built.
        if (this.parameters != null && this.parameters.length > 0){
            //根据参数名称排序，相同名称的参数会被认为是同一个参数
            Arrays.sort(this.parameters, new Comparator(){
                public int compare(Object o1, Object o2){
                    Parameter parameter1 = (Parameter)o1;
                    Parameter parameter2 = (Parameter)o2;
                    return ComparatorUtils.compare(parameter1.getName(), parameter2.getName());
                }
            });
            
            for (int i = 0; i < parameters.length; i++){
                Parameter parameter = parameters[i];
                // Example: names b, a, b sort to a, b, b. The second b is skipped here, so only
                // two editors are made, and update later gives both b parameters the value of the
                // one b editor.
                if (i > 0 && ComparatorUtils.equals(parameter.getName(), parameters[i - 1].getName())){
                    continue;
                }

                Editor editor;
                int parameterType = parameter.getType();
                // The type code chooses the editor. Codes 1, 2 and 3 all use NumberEditor and
                // differ only in the sample value passed to setType (Integer, Float, Double); any
                // code not listed falls back to TextEditor.
                if (parameterType == 4){
                    editor = new BooleanEditor();
                } else if (parameterType == 1){
                    editor = new NumberEditor();
                    ((NumberEditor)editor).setType(new Integer(0));
                } else if (parameterType == 2){
                    editor = new NumberEditor();
                    ((NumberEditor)editor).setType(new Float(0));
                } else if (parameterType == 3){
                    editor = new NumberEditor();
                    ((NumberEditor)editor).setType(new Double(0));
                } else if (parameterType == 5){
                    editor = new DateEditor();
                } else{
                    editor = new TextEditor();
                }
                // The editor starts from the parameter's current value, so an unchanged editor
                // writes that value back in update.
                editor.setValue(parameter.getValue());
                JPanel editPane = new JPanel();
                editPane.setLayout(new BorderLayout());
                editPane.add(editor, BorderLayout.CENTER);
                // Fixes the editor width at 180 pixels and keeps its natural height.
                editPane.setPreferredSize(new Dimension(180, editPane.getPreferredSize().height));
                contentPane.add(flowTableLayoutHelper.createLabelFlowPane(parameter.getName() + ":", editPane));
                nameHash.put(parameter.getName(), editor);
            }
        }
        // Runs after all rows exist so that the labels can share a common width; it also runs when
        // there are no rows.
        flowTableLayoutHelper.adjustLabelWidth();

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setModal(true);
        this.setTitle(DesignInter.getLocText("Parameters"));
        // pack sizes the dialog to its rows before centering, and setVisible blocks here because
        // the dialog is modal.
        this.pack();
        GUIUtil.setWindowCenter(getOwner(), this);
        this.setVisible(true);
    }

    /**
     * 将编辑器中的值写回参数
     */
    public void update(){
        // With no parameter array there is nothing to write back.
        if (parameters == null){
            return;
        }
        for (int i = 0; i < parameters.length; i++){
            Parameter parameter = parameters[i];
            if (parameter == null){
                continue;
            }
            // The lookup is by name, so parameters that share a name all receive the same editor's
            // value; a parameter whose name has no editor keeps its value.
            Editor editor = (Editor)nameHash.get(parameter.getName());
            if(editor != null){
                parameter.setValue(editor.getValue());
            }
        }
    }

}
