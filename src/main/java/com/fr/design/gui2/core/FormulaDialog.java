/*
 * Builds a modal Swing dialog for writing a report formula: a text area for the expression, a
 * validity check, and a helper pane of function lists, a variables tree, cell-reference pickers
 * and operator buttons. Each control that inserts text calls applyText, which puts the text at the
 * caret of the one formula text area. populate fills the variables tree and seeds the helper
 * pane's Calculator with placeholder values for data fields and parameters. The Check Valid button
 * later evaluates the typed text against that same Calculator. update turns the text back into a
 * Formula, adding a leading "=" when the text lacks one.
 */
package com.fr.design.gui2.core;

import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui.AlignmentPane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.compositeElement.core.ColumnNameClass;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.def.FunctionDef;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;
import com.fr.web.config.ReportServerManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/*
 * Designer公式定义面版.
 */
public class FormulaDialog extends BaseDialog {

    /**
     * Helper pane that owns the Calculator used by the validity check; created in initComponents
     * and filled by populate.
     */
    private FormulaDefinePane2 formulaDefinePane2;
    /**
     * The single editing area that all helper controls insert into; it holds the formula without
     * its leading "=", which update adds back.
     */
    private JTextArea formulaTextArea;

    /**
     * Picks the constructor by the runtime type of parent: a Frame goes to the Frame constructor,
     * and any other window is cast to Dialog, so parent must be a Frame or a Dialog or the cast
     * throws ClassCastException.
     */
    public static FormulaDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new FormulaDialog((Frame) parent);
        }
        return new FormulaDialog((Dialog) parent);
    }

    protected FormulaDialog(Frame frame) {
        super(frame);
        // Runs after super(frame) has returned, so instance field initializers such as
        // checkValidActionListener are already set when initComponents wires the button.
        initComponents();
    }

    protected FormulaDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    /**
     * Lays out the content pane as a bordered text section (caption above, a bold " = " on the
     * left, the scrolled text area in the middle, Check Valid on the right), with the helper pane
     * beneath it and the base dialog's control buttons at the bottom.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));
        JPanel textPane = new JPanel();//输入文本框部分
        centerPane.add(textPane, BorderLayout.CENTER);
        textPane.setLayout(new BorderLayout(0, 0));
        textPane.setBorder(BorderFactory.createEtchedBorder());
        JLabel formulaLabel = new JLabel(DesignInter.getLocText("FormulaD-Input_formula_in_the_text_area_below") + ":");
        textPane.add(formulaLabel, BorderLayout.NORTH);
        formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
        // A 2-pixel strut in SOUTH keeps a small gap under the text area inside the etched border.
        textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
        JPanel leftTextPane = new JPanel();
        textPane.add(leftTextPane, BorderLayout.WEST);
        leftTextPane.setLayout(new BorderLayout());
        JLabel label = new JLabel(" = ");
        label.setFont(new Font("Dialog", Font.BOLD, 12));
        leftTextPane.add(label, BorderLayout.NORTH);
        formulaTextArea = new JTextArea();
        textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);
        JPanel checkValidPane = new JPanel();
        textPane.add(checkValidPane, BorderLayout.EAST);
        checkValidPane.setLayout(new BorderLayout());
        checkValidPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        JButton checkValidButton = new JButton(DesignInter.getLocText("FormulaD-Check_Valid"));
        checkValidPane.add(checkValidButton, BorderLayout.NORTH);
        checkValidButton.addActionListener(checkValidActionListener);
        // The helper pane receives this dialog so its buttons, list and tree can call back into
        // applyText.
        formulaDefinePane2 = new FormulaDefinePane2(this);
        centerPane.add(formulaDefinePane2, BorderLayout.SOUTH);
        // createControlButtonPane comes from BaseDialog; it is added to the content pane's SOUTH,
        // below the center pane.
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        //Set this dialog
        this.setTitle(DesignInter.getLocText("FormulaD-Formula_Definition"));
        this.setSize(660, 460);
        // Modal, so showing the dialog blocks input to its owner until it is closed.
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    public void applyText(String text) {
        // Null or empty text is ignored; otherwise the text is inserted at the caret without
        // replacing any selection, and focus returns to the text area so typing can go on right
        // after a button press or double-click.
        if (text != null && text.length() > 0) {
            formulaTextArea.insert(text, formulaTextArea.getCaretPosition());
            formulaTextArea.requestFocus();
        }
    }

    /**
     * Convenience overload with no data columns and no bound-cell node.
     */
    public void populate(Report report, Formula formula) {
        this.populate(report, null, formula);
    }

    /**
     * Populate
     *
     * @param report              报表
     * @param columnNameClassList 数据列
     * @param formula             当前单元格的表达式
     */
    public void populate(Report report, List columnNameClassList, Formula formula) {
        // Delegates with isBindedCell2 false, so the "$$$" node is not added to the variables
        // tree.
        this.populate(report, columnNameClassList, formula, false);
    }

    /**
     * Populate
     *
     * @param report        报表
     * @param formula       当前单元格的表达式
     * @param isBindedCell2 当前单元格是否为绑定的单元格
     */
    public void populate(Report report, List columnNameClassList, Formula formula, boolean isBindedCell2) {
        // The helper pane is refilled before the text is set; report must be non-null because the
        // pane reads its formula parameters.
        formulaDefinePane2.populate(report, columnNameClassList, isBindedCell2);
        // A null formula leaves whatever text the area already holds.
        if (formula != null) {
            String s = formula.getContent();
            // A leading "=" is stripped after trimming, so "  =SUM(A1) " shows as "SUM(A1)"; text
            // without "=" is shown as is, spaces included.
            if (s.trim().startsWith("=")) {
                formulaTextArea.setText(s.trim().substring(1));
            } else {
                formulaTextArea.setText(s);
            }
        }
    }

    /**
     * Reverses populate's stripping: "A1+B1" becomes a Formula of "=A1+B1", while text whose
     * trimmed form already starts with "=" is passed through as typed, surrounding spaces
     * included.
     */
    public Formula update() {
        String content = formulaTextArea.getText();
        Formula formula;
        if (content.trim().startsWith("=")) {
            formula = new Formula(content);
        } else {
            formula = new Formula("=" + content);
        }
        return formula;
    }


    /**
     * Instance field initializer, so it exists before the constructor calls initComponents, which
     * registers it on the Check Valid button.
     */
    ActionListener checkValidActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Evaluation uses the trimmed text with no "=" prefix; empty input does nothing.
            String formula = formulaTextArea.getText().trim();
            if (formula != null && formula.length() > 0) {
                try {
                    // populate seeded this Calculator with placeholder values for data fields and
                    // with parameter values, so names typed in the formula can be looked up during
                    // this trial evaluation.
                    formulaDefinePane2.getCalculator().eval(formula);
                    JOptionPane.showMessageDialog(FormulaDialog.this, DesignInter.getLocText("FormulaD-Valid_Formula") + ".", DesignerConfigManager.getDesignerConfigManager().getProductName(), JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception throwable) {
                    ExpManager.printStackTrace(throwable);
                    DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                    JOptionPane.showMessageDialog(FormulaDialog.this, throwable.toString(), designerConfigManager.getProductName(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    };

    /**
     * User object for leaf nodes in the variables tree; the renderer shows displayText, and a
     * double-click inserts displayText into the formula.
     */
    class TextUserObject {

        private String text, displayText;

        public TextUserObject(String text) {
            this(text, text);
        }

        public TextUserObject(String text, String displayText) {
            this.text = text;
            this.displayText = displayText;
        }

        public String getText() {
            return text;
        }

        public String getDisplayText() {
            return displayText;
        }
    }

    /**
     * A category entry in the category list: toString returns the name, so the default JList
     * renderer shows the category name, and the array fills the function-name list when the entry
     * is selected.
     */
    class FunctionNameArrayType {

        private String name;
        private String[] functionNameArray;

        public FunctionNameArrayType(String name, String[] functionNameArray) {
            setName(name);
            setFunctionNameArray(functionNameArray);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getFunctionNameArray() {
            return functionNameArray;
        }

        public void setFunctionNameArray(String[] functionNameArray) {
            this.functionNameArray = functionNameArray;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * User object for folder nodes in the variables tree, pairing a label with an icon;
     * double-click ignores these because only TextUserObject nodes are inserted.
     */
    class TextFolderUserObject {

        private String text;
        private Icon icon;

        public TextFolderUserObject(String text, Icon icon) {
            this.text = text;
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public Icon getIcon() {
            return icon;
        }
    }

    /**
     * Fixed-size button that paints its own label and inserts that same label into the formula
     * when pressed; it is static and reaches the dialog through the reference passed in.
     */
    static class OperateButton extends JButton implements ActionListener {

        /**
         * Kept here instead of being passed to JButton, so the button's own label stays empty and
         * paintComponent draws this text instead.
         */
        private String text = "";
        private final FormulaDialog formulaDialog;

        public OperateButton(final FormulaDialog formulaDialog, String text) {
            this.formulaDialog = formulaDialog;
            this.text = text;
            this.addActionListener(this);
        }

        /**
         * Every operator button reports the same 25x25 preferred size, whatever the label length.
         */
        public Dimension getPreferredSize() {
            return new Dimension(25, 25);
        }

        /**
         * Centers the label: x is half the spare width, and y centers the text box and then moves
         * down by the ascent to the baseline; with height 25, font height 15 and ascent 12, y =
         * (25 - 15) / 2 + 12 = 17.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Dimension size = this.getSize();
            FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());
            //文字居中
            GraphHelper.drawString(g, text, (size.getWidth() - fm.stringWidth(text)) / 2, (size.height - fm.getHeight()) / 2 + fm.getAscent());
        }

        public void actionPerformed(ActionEvent evt) {
            // Clicking inserts the raw operator text, for example "<=", at the caret.
            formulaDialog.applyText(this.text);
        }
    }

    /*
     * 公式定义面板.
     */
    static class FormulaDefinePane2 extends BasePane {

        /**
         * Shows the names in the selected category; the category list's listener refills it, and
         * its own selection drives descriptionTextArea.
         */
        JList functionNameList;
        /**
         * Root is hidden, and populate rebuilds its children on each call.
         */
        private JTree variablesTree;
        JTextArea descriptionTextArea;
        /**
         * Column and row pickers whose current items the up button joins into a cell reference.
         */
        JComboBox columnComboBox, rowComboBox;
        /**
         * Labels for the operator grid; must be set before initComponents, which sizes the grid
         * from its length.
         */
        String[] operateTextArray;
        /**
         * Created once per pane and kept across populate calls; populate sets field placeholders,
         * the current report and parameter values on it, and the Check Valid action evaluates with
         * it.
         */
        private Calculator calculator;
        /**
         * The listener and the renderer are built in the constructor before initComponents, which
         * attaches both to variablesTree.
         */
        private MouseListener applyTextMouseListener;
        private DefaultTreeCellRenderer applyTreeCellRenderer;
        final FormulaDialog formulaDialog;

        public FormulaDefinePane2(final FormulaDialog formulaDialog) {
            this.formulaDialog = formulaDialog;
            calculator = new Calculator();
            //变量树双击时把变量插入输入域
            applyTextMouseListener = new MouseAdapter() {

                public void mouseClicked(MouseEvent evt) {
                    // Only double-clicks insert, and only for leaves wrapped in TextUserObject;
                    // folder nodes and an empty selection are ignored.
                    if (evt.getClickCount() == 2) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) variablesTree.getLastSelectedPathComponent();
                        if (node != null && node.getUserObject() instanceof TextUserObject) {
                            formulaDialog.applyText(((TextUserObject) node.getUserObject()).getDisplayText());
                        }
                    }
                }
            };
            applyTreeCellRenderer = new DefaultTreeCellRenderer() {

                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                    // super applies the default look and returns this renderer itself, so the
                    // setText and setIcon calls below change the returned component.
                    Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                    if (value instanceof DefaultMutableTreeNode) {
                        Object object = ((DefaultMutableTreeNode) value).getUserObject();
                        if ((object instanceof TextFolderUserObject)) {
                            TextFolderUserObject tfuo = (TextFolderUserObject) object;
                            setText(tfuo.getText());
                            setIcon(tfuo.getIcon());
                        } else if (object instanceof TextUserObject) {
                            // Other user objects keep the text the default renderer derived from
                            // them.
                            setText(((TextUserObject) object).getDisplayText());
                        }
                    }
                    return component;
                }
            };
            // Forty labels, laid out six per row by initComponents.
            operateTextArray = new String[]{"7", "8", "9", "+", "&&", "<", "4", "5", "6", "-", "||", "<=", "1", "2", "3", "*", "==", ">", "0", ".", ",", "/", "!=", ">=", "%", "!", "^", "&", "*", "<>", "(", ")", "[", "]", "'", "\"", "{", "}", "?", ":"};
            // Called last because it relies on the listener, renderer and operator labels set
            // above.
            initComponents();
        }

        public void initComponents() {
            this.setLayout(new BorderLayout(2, 1));
            JPanel centerPane = new JPanel();
            this.add(centerPane, BorderLayout.CENTER);
            centerPane.setLayout(new BorderLayout(0, 2));
            // Functions
            JPanel allControlPane = new JPanel();//函数 + 变量
            centerPane.add(allControlPane, BorderLayout.CENTER);
            allControlPane.setLayout(new BorderLayout(2, 0));
            allControlPane.setPreferredSize(new Dimension(240, 200));
            JPanel functionPane = new JPanel();
            allControlPane.add(functionPane, BorderLayout.WEST);
            functionPane.setLayout(new BorderLayout(2, 0));
            DefaultListModel functionTypeListModel = new DefaultListModel();
            JList functionTypeList = new JList(functionTypeListModel);
            JScrollPane functionTypeScrollPane = new JScrollPane(functionTypeList);
            functionTypeScrollPane.setPreferredSize(new Dimension(120, 200));
            functionPane.add(createNamePane(DesignInter.getLocText("FormulaD-Function_category") + ":", functionTypeScrollPane), BorderLayout.WEST);
            // Category order: most recently used first, then custom functions if any, then math,
            // text, date and time, logical, and all; index 0 is selected at the end of this
            // method.
            functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-Most_Recently_Used"), CommonFunctionArray));
            FunctionManager funtionManager = FRContext.getFRContext().getFunctionManager();
            // With no FunctionManager, or one holding zero definitions, the custom category is
            // left out.
            if (funtionManager != null) {
                int functionDefCount = funtionManager.getFunctionDefCount();
                String[] userFunctionNameArray = new String[functionDefCount];
                for (int i = 0; i < functionDefCount; i++) {
                    FunctionDef functionDef = funtionManager.getFunctionDef(i);
                    userFunctionNameArray[i] = functionDef.getName();
                }
                //有自定义函数
                if (userFunctionNameArray.length > 0) {
                    functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-Custom_Function"), userFunctionNameArray));
                }
            }
            functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-Math_&_Trig"), MathFunctionArray));
            functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-Test"), TextFunctionArray));
            functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-Date_&_Time"), DateTimeFunctionArray));
            functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-Logical"), logicalFunctionArray));
            // getAllFunctionArray builds a new sorted array at this moment, so functions
            // registered after this call are not in it.
            functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(DesignInter.getLocText("FormulaD-All"), getAllFunctionArray()));
            functionTypeList.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent evt) {
                    // Clears the name list and refills it from the selected category on every
                    // selection event, adjusting ones included.
                    DefaultListModel listModel = (DefaultListModel) functionNameList.getModel();
                    listModel.removeAllElements();
                    Object object = functionTypeList.getSelectedValue();
                    if (object instanceof FunctionNameArrayType) {
                        String[] functionNameArray = ((FunctionNameArrayType) object).getFunctionNameArray();
                        if (functionNameArray != null) {
                            // Sorts in place the array held by the category, which for built-in
                            // categories is the public static array itself, so those static arrays
                            // are reordered for every later reader.
                            Arrays.sort(functionNameArray);
                            for (int i = 0; i < functionNameArray.length; i++) {
                                listModel.addElement(functionNameArray[i]);
                            }
                        }
                    }
                }
            });

            functionNameList = new JList(new DefaultListModel());
            JScrollPane functionNameScrollPane = new JScrollPane(functionNameList);
            functionNameScrollPane.setPreferredSize(new Dimension(140, 200));
            functionPane.add(createNamePane(DesignInter.getLocText("FormulaD-Function_name") + ":", functionNameScrollPane), BorderLayout.CENTER);
            functionNameList.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent evt) {
                    // Acts only once the selection settles, so a drag across the list looks up a
                    // description once.
                    if (!evt.getValueIsAdjusting()) {
                        Object object = functionNameList.getSelectedValue();
                        // No selection maps to the empty name; names are upper-cased before the
                        // static lookup, so "sum" and "SUM" find the same definition, and a name
                        // with no definition clears the description.
                        String functionName = (object != null ? object.toString() : "").toUpperCase();
                        FunctionDef functionDef = FunctionManager.getFunctionDef(functionName);
                        descriptionTextArea.setText(functionDef != null ? functionDef.getDescription() : "");
                    }
                }
            });
            //这个添加双击的监听,支持双击文本域到输入域,
            functionNameList.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent evt) {
                    if (evt.getClickCount() == 2) {
                        Object object = functionNameList.getSelectedValue();
                        if (object != null) {
                            // Inserts the name with empty parentheses, for example "SUM()".
                            formulaDialog.applyText(object.toString() + "()");
                        }
                    }
                }
            });
            //Parameters
            variablesTree = new JTree();
            allControlPane.add(createNamePane(DesignInter.getLocText("Variables") + ":", new JScrollPane(variablesTree)), BorderLayout.CENTER);
            // Hiding the root and showing root handles makes each top-level folder look like its
            // own expandable tree.
            variablesTree.setRootVisible(false);
            variablesTree.setShowsRootHandles(true);
            variablesTree.addMouseListener(applyTextMouseListener);
            variablesTree.setCellRenderer(applyTreeCellRenderer);
            descriptionTextArea = new JTextArea(4, 20);
            centerPane.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
            // Read-only, wrapped at word boundaries, on a light yellow background; only the
            // function-name listener writes to it.
            descriptionTextArea.setBackground(new Color(0xffffe1));
            descriptionTextArea.setLineWrap(true);
            descriptionTextArea.setWrapStyleWord(true);
            descriptionTextArea.setEditable(false);

            //右面板！
            JPanel rightPane = new JPanel();
            rightPane.setLayout(new BorderLayout());
            this.add(createNamePane(DesignInter.getLocText("FormulaD-Cells") + ":", rightPane), BorderLayout.EAST);

            //列＋行
            JPanel rightCellPane = new JPanel();
            rightPane.add(rightCellPane, BorderLayout.NORTH);
            rightCellPane.setLayout(new BorderLayout(1, 0));
            JPanel rightColumnRowCellPane = new JPanel();
            rightCellPane.add(rightColumnRowCellPane, BorderLayout.CENTER);
            rightColumnRowCellPane.setLayout(new GridLayout(1, 2));
            rightColumnRowCellPane.setBorder(BorderFactory.createEtchedBorder());
            DefaultComboBoxModel columnComboBoxModel = new DefaultComboBoxModel();
            DefaultComboBoxModel rowComboBoxModel = new DefaultComboBoxModel();
            // Fills 99 entries in each picker: rows "1" to "99", and columns from
            // BaseCoreUtils.convertIntToABC for the same 1 to 99.
            for (int i = 1; i < 100; i++) {
                columnComboBoxModel.addElement(BaseCoreUtils.convertIntToABC(i));
                rowComboBoxModel.addElement("" + i);
            }
            JPanel rightColumnCellPane = new JPanel();
            rightColumnRowCellPane.add(rightColumnCellPane);
            rightColumnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
            rightColumnCellPane.add(new JLabel(DesignInter.getLocText("Col") + ":"));
            columnComboBox = new JComboBox<String>(columnComboBoxModel);
            rightColumnCellPane.add(columnComboBox);
            JPanel rightRowCellPane = new JPanel();
            rightColumnRowCellPane.add(rightRowCellPane);
            rightRowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
            rightRowCellPane.add(new JLabel(DesignInter.getLocText("Row") + ":"));
            rowComboBox = new JComboBox<String>(rowComboBoxModel);
            rightRowCellPane.add(rowComboBox);
            Dimension updownDimension = new Dimension(25, 25);
            JButton upButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/up.png")));
            upButton.setPreferredSize(updownDimension);
            upButton.setMaximumSize(updownDimension);

            upButton.addActionListener(new ActionListener() {

                // Builds a reference by joining the two selections, column item first, then a row
                // such as "12"; a null selection adds an empty string.
                public void actionPerformed(ActionEvent evt) {
                    Object columnItem = columnComboBox.getSelectedItem();
                    Object rowItem = rowComboBox.getSelectedItem();
                    String columnText = columnItem == null ? "" : columnItem.toString();
                    String rowText = rowItem == null ? "" : rowItem.toString();
                    formulaDialog.applyText(columnText + rowText);
                }
            });
            JPanel rightUpCellPane = new JPanel();
            rightUpCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
            rightCellPane.add(rightUpCellPane, BorderLayout.EAST);
            rightUpCellPane.setBorder(BorderFactory.createEtchedBorder());
            rightUpCellPane.add(upButton);


            //右面板！运算符
            JPanel rightOPPane = new JPanel();
            rightPane.add(rightOPPane, BorderLayout.CENTER);
            rightOPPane.setLayout(new BorderLayout(0, 2));
            rightOPPane.add(new AlignmentPane(DesignInter.getLocText("FormulaD-Operations") + ":"), BorderLayout.NORTH);
            JPanel rightOPCenterPane = new JPanel();
            rightOPPane.add(rightOPCenterPane, BorderLayout.CENTER);
            rightOPCenterPane.setLayout(new BorderLayout(0, 2));
            rightOPCenterPane.setBorder(BorderFactory.createEtchedBorder());
            JPanel operationsPane = new JPanel();
            rightOPCenterPane.add(operationsPane, BorderLayout.NORTH);
            // Rows are length / 6 + 1: for 40 labels that is 6 + 1 = 7 rows of 6, or 42 cells,
            // with the last row holding 4 buttons.
            operationsPane.setLayout(new GridLayout(operateTextArray.length / 6 + 1, 6, 4, 4));
            operationsPane.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 4));
            for (int i = 0; i < operateTextArray.length; i++) {
                operationsPane.add(new OperateButton(formulaDialog, operateTextArray[i]));
            }
            // Placed after functionNameList exists because selecting index 0 fires the category
            // listener, which fills the name list with the most recently used functions.
            functionTypeList.setSelectedIndex(0);
        }

        /**
         * Puts a caption label above a component; used for each captioned block in this pane.
         */
        private JPanel createNamePane(String name, JComponent comp) {
            JPanel namePane = new JPanel();
            namePane.setLayout(new BorderLayout(0, 2));
            namePane.add(new JLabel(name), BorderLayout.NORTH);
            namePane.add(comp, BorderLayout.CENTER);
            return namePane;
        }

        public Calculator getCalculator() {
            return calculator;
        }

        public void populate(Report report, List fieldNameClassList) {
            populate(report, fieldNameClassList, false);
        }

        /**
         * Rebuilds the variables tree from scratch and seeds the Calculator. In order, the tree
         * gets an optional "$$$" node for a bound cell, a Data Fields folder when columns are
         * given, a Variables folder of built-in names and global parameters, and a Parameter
         * folder when the report has formula parameters. report must be non-null, and every list
         * element must be a ColumnNameClass, since that cast sits outside the try.
         */
        public void populate(Report report, List fieldNameClassList, boolean isBindedCell) {
            DefaultTreeModel variableModel = (DefaultTreeModel) variablesTree.getModel();
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) variableModel.getRoot();
            // Clearing first keeps repeated populate calls from piling up duplicate folders.
            rootNode.removeAllChildren();
            if (isBindedCell) {
                DefaultMutableTreeNode bindCellNode = new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$$"));
                rootNode.add(bindCellNode);
            }
            //数据集合的字段
            if (fieldNameClassList != null && (fieldNameClassList.size() > 0)) {
                //主数据区字段正式添加
                DefaultMutableTreeNode tableTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(DesignInter.getLocText("FormulaD-Data_Fields"), new ImageIcon(Utils.readImage("/com/fr/design/images/dialog/table.png"))));
                rootNode.add(tableTreeNode);
                for (int i = 0; i < fieldNameClassList.size(); i++) {
                    // Each column becomes a leaf named after the column and a Calculator variable
                    // of the same name.
                    ColumnNameClass columnNameClass = (ColumnNameClass) fieldNameClassList.get(i);
                    tableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(columnNameClass.getColumnName())));
                    try {

                        // Each branch compares the column class with a lazily cached Class and
                        // seeds a placeholder of that type; for example, an Integer column gets
                        // Integer 0 and a BigDecimal column gets BigDecimal 0.
                        if (columnNameClass.getColumnClass().equals(byteClass != null ? byteClass : (byteClass = classForName("java.lang.Byte")))) {
                            calculator.set(columnNameClass.getColumnName(), new Byte((byte) 0));
                        } else if (columnNameClass.getColumnClass().equals(doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")))) {
                            calculator.set(columnNameClass.getColumnName(), new Double(0));
                        } else if (columnNameClass.getColumnClass().equals(floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float")))) {
                            calculator.set(columnNameClass.getColumnName(), new Float(0));
                        } else if (columnNameClass.getColumnClass().equals(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")))) {
                            calculator.set(columnNameClass.getColumnName(), new Integer(0));
                        } else if (columnNameClass.getColumnClass().equals(longClass != null ? longClass : (longClass = classForName("java.lang.Long")))) {
                            calculator.set(columnNameClass.getColumnName(), new Long(0));
                        } else if (columnNameClass.getColumnClass().equals(shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short")))) {
                            calculator.set(columnNameClass.getColumnName(), new Short((short) 0));
                        } else if (columnNameClass.getColumnClass().equals(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
                            calculator.set(columnNameClass.getColumnName(), new BigDecimal(0.0));
                        } else if (columnNameClass.getColumnClass().equals(bigIntegerClass != null ? bigIntegerClass : (bigIntegerClass = classForName("java.math.BigInteger")))) {
                            calculator.set(columnNameClass.getColumnName(), new BigInteger("100"));
                        } else {
                            // Any other class is instantiated through its no-argument constructor;
                            // if that throws, the column gets no Calculator value.
                            calculator.set(columnNameClass.getColumnName(), columnNameClass.getColumnClass().newInstance());
                        }

                    } catch (Exception exp) {
                        // Failures are logged per column so the remaining columns are still
                        // processed; classForName throws an Error, which this catch does not take.
                        ExpManager.printStackTrace(exp);
                    }
                }
            }
            DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(DesignInter.getLocText("Variables"), new ImageIcon(Utils.readImage("/com/fr/design/images/dialog/variable.png"))));
            rootNode.add(variableTreeNode);
            // Fixed built-in variable names, inserted literally on double-click.
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("curReport")));
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$page_number")));
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$totalPage_number")));
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$detail_number")));
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$pageDetail_number")));
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$groupDetail_number")));
            variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$isLastPage")));
            // Global parameters come from the report server manager for the core context's real
            // path; each is listed as "$" plus its name, and a null or empty list adds nothing.
            ReportServerManager reportServerManager = ReportServerManager.getReportServerManager(FRCoreContext.getFRCoreContext().getRealPath());
            //globeParameter全局参数
            List parameterList = reportServerManager.getGlobeParameters();
            if (parameterList != null && parameterList.size() > 0) {
                for (int i = 0; i < parameterList.size(); i++) {
                    variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$" + ((Parameter) parameterList.get(i)).getName())));
                }
            }
            try {
                // The Calculator receives a clone of the report instead of report itself; if
                // cloning fails, the error is logged and setCurrentReport is skipped.
                Report clonedReport = (Report) report.clone();
                calculator.setCurrentReport(clonedReport);
            } catch (Exception exception) {
                ExpManager.printStackTrace(exception);
            }
            //参数
            Parameter[] formulaParameters = report.getFormulaParameters();
            if (formulaParameters != null && formulaParameters.length > 0) {
                DefaultMutableTreeNode formulaParameteTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(DesignInter.getLocText("Parameter"), new ImageIcon(Utils.readImage("/com/fr/design/images/dialog/parameter.gif"))));
                rootNode.add(formulaParameteTreeNode);
                for (int i = 0; i < formulaParameters.length; i++) {
                    String paramTag = "$" + formulaParameters[i].getName();
                    formulaParameteTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(paramTag)));
                    try {
                        // A failure to set one parameter is logged and the loop moves on to the
                        // next.
                        calculator.set(paramTag, formulaParameters[i].getValue());
                    } catch (Exception exception) {
                        ExpManager.printStackTrace(exception);
                    }
                }
            }
            //Let parameterTree reload...
            variableModel.reload();
            //And expand the first row of path...
            variablesTree.expandRow(0);
        }
    }

    /**
     * Built-in category lists shown in the category list; CommonFunctionArray backs the most
     * recently used category. These public arrays are sorted in place when their category is
     * selected.
     */
    public static String[] CommonFunctionArray = {"SUM", "COUNT", "AVERAGE", "CHAR", "MAX", "MIN", "DATE", "TIME"};
    public static String[] MathFunctionArray = {"ABS", "ACOS", "ACOSH", "ASIN", "ASINH", "ATAN", "ATAN2", "CEILING",
            "COMBIN", "COS", "COSH", "COUNT", "DEGREES", "EXP", "EVEN", "FACT", "FLOOR", "LESS", "LOG",
            "LN", "LOG10", "INT", "MOD", "MORE", "ODD", "PI", "POWER", "PRODUCT", "RADIANS", "RAND",
            "ROUND", "ROUNDDOWN", "ROUNDUP", "SIGN", "SIN", "SINH", "SQRT", "SUM", "SUMSQ", "TAN", "TANH", "TRUNC"};
    public static String[] TextFunctionArray = {"CHAR", "CODE", "CONCATENATE", "EXACT", "FIND", "LEFT", "LEN",
            "LOWER", "MID", "PI", "PROPER", "REPLACE", "REPT", "RIGHT", "SUBSTITUTE", "TRIM", "UPPER"};
    public static String[] DateTimeFunctionArray = {"DATE", "DATEDIF", "DAY", "DAYS360", "DATEVALUE", "HOUR",
            "MINUTE", "MONTH", "NOW", "SECOND", "TIME", "TODAY", "WEEKDAY", "WEEKNUM", "YEAR"};
    public static String[] logicalFunctionArray = {"AND", "IF"};

    //全部函数名字
    public static String[] getAllFunctionArray() {
        // Joins the math, text, date and time and logical lists plus each custom function name,
        // then sorts them; CommonFunctionArray is not added, and duplicates stay, so "PI", present
        // in both math and text, appears twice.
        List list = new ArrayList();
        addArrayToList(list, MathFunctionArray);
        addArrayToList(list, TextFunctionArray);
        addArrayToList(list, DateTimeFunctionArray);
        addArrayToList(list, logicalFunctionArray);
        FunctionManager funtionManager = FRContext.getFRContext().getFunctionManager();
        if (funtionManager != null) {
            int functionDefCount = funtionManager.getFunctionDefCount();
            for (int i = 0; i < functionDefCount; i++) {
                FunctionDef functionDef = funtionManager.getFunctionDef(i);
                list.add(functionDef.getName());
            }
        }
        // toArray fills the pre-sized array, and the sort uses natural String order.
        String[] allFunctionArray = new String[list.size()];
        list.toArray(allFunctionArray);
        Arrays.sort(allFunctionArray);
        return allFunctionArray;
    }

    //数组添加到列表
    private static void addArrayToList(List list, String[] stringArray) {
        // A null array adds nothing.
        if (stringArray != null) {
            for (int i = 0; i < stringArray.length; i++) {
                list.add(stringArray[i]);
            }
        }
    }
    /**
     * Filled on first use by the conditional expressions in populate; each stays null until its
     * comparison is reached.
     */
    static Class byteClass;
    static Class doubleClass;
    static Class floatClass;
    static Class integerClass;
    static Class longClass;
    static Class shortClass;
    static Class bigDecimalClass;
    static Class bigIntegerClass;

    /**
     * Converts a missing class into NoClassDefFoundError, an Error and not an Exception, so the
     * catch blocks in populate do not intercept it.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
