/*
 * Builds a modal editor that copies a BindColumnPainter into Swing controls and back. populate()
 * sets the data source, column, type, row choice, function, expand direction, control flags,
 * conditions and value formula from the painter, and update() builds a new painter from the
 * current control state. The data source tree on the left picks the column, and each selection
 * change refills the condition pane's column list. Two radio buttons switch a CardLayout between a
 * statistics card and an expand card. update() reads the tree selection without a null check, so
 * checkValid() must pass before it is called.
 */
package com.fr.design.gui2.core;

import com.fr.cell.core.GUIConstants;
import com.fr.design.DatasourceTree;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.core.LineConditionListPane;
import com.fr.design.gui.border.LineTopBorder;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BindColumnPainter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BindColumnPainterDialog extends BaseDialog {
    
    /**
     * Held only to hand to FormulaDialog.populate when the formula button is pressed, together
     * with columnNameClassList.
     */
    private Report report;
    
    private List columnNameClassList;
    
    private DatasourceTree datasourceTree;
    private JPanel cardsPane;
    private JRadioButton mergeTypeRadioButton;
    private JRadioButton expandTypeRadioButton;
    private JRadioButton allRadioButton;
    private JRadioButton specifyRadioButton;
    private JButton specifyButton;
    /**
     * Never added to this dialog's own layout. SpecifiedDialog places this same field object in
     * its window, and populate() and update() write and read it here, so it carries the row list
     * between the two dialogs.
     */
    private JTextField rowSerialStringText = new JTextField(35);
    private FunctionComboBox functionComoBox;
    private JRadioButton topToBottomExpandRadioButton;
    private JRadioButton leftToRightExpandRadioButton;
    private JCheckBox pushNextCellCheckBox;
    private JCheckBox repeatRowHeightOrColumnWidthCheckBox;
    private JCheckBox isSupressIfDuplicatedCheckBox;
    private LineConditionListPane lineConditionListPane;
    private JTextField valueField;
    
    /**
     * Picks the constructor by owner type. Any Window that is not a Frame is cast to Dialog, so
     * another Window subclass throws ClassCastException. This method does not call setVisible.
     */
    public static BindColumnPainterDialog showWindow(Window window, Report report, List columnNameClassList){
        if (window instanceof Frame) {
            return new BindColumnPainterDialog((Frame)window, report, columnNameClassList);
        }else{
            return new BindColumnPainterDialog((Dialog)window, report, columnNameClassList);
        }
    }
    protected BindColumnPainterDialog(Frame parent, Report report, List columnNameClassList){
        super(parent);
        this.report = report;
        this.columnNameClassList = columnNameClassList;
        initComponents();
    }
    protected BindColumnPainterDialog(Dialog parent, Report report, List columnNameClassList){
        super(parent);
        this.report = report;
        this.columnNameClassList = columnNameClassList;
        initComponents();
    }
    
    protected void initComponents() {
        super.initComponents();
        
        JPanel contentPane = (JPanel)getContentPane();
        
        //West
        datasourceTree = new DatasourceTree();
        JScrollPane scrollPane = new JScrollPane(datasourceTree);
        contentPane.add(scrollPane, BorderLayout.WEST);
        scrollPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Datasource")));
        // BorderLayout gives a WEST component its preferred width of 180 and stretches its height
        // to the region, so the row count used as the height does not set the pane's size once
        // setSize fixes the window.
        scrollPane.setPreferredSize(new Dimension(180, datasourceTree.getRowCount()));
        datasourceTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                // The null check covers selection events that arrive before lineConditionListPane
                // is created further down in this method. Once it exists, every selection change
                // refreshes the pane's column choices from the display names of the selected
                // columns.
                if(lineConditionListPane != null){
                    lineConditionListPane.populateColumns(datasourceTree.getSelectedColumnNameDisplayNames());
                }
            }
        });
        
        //Center
        JPanel centerPane = new JPanel();
        contentPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout());
        
        //center---North
        JPanel centerNorthPane = new JPanel();
        centerPane.add(centerNorthPane, BorderLayout.NORTH);
        centerNorthPane.setLayout(new BorderLayout());
        
        //center---north---north
        JPanel typeCardPane = new JPanel();
        centerNorthPane.add(typeCardPane, BorderLayout.NORTH);
        typeCardPane.setLayout(new GridLayout(1, 2));
        typeCardPane.setBorder(BorderFactory.createTitledBorder(new LineTopBorder(GUIUtil.getTitleLineBorderColor()), DesignInter.getLocText("Type")));
        mergeTypeRadioButton = new JRadioButton(DesignInter.getLocText("BindColumn-Statistics"), true);
        typeCardPane.add(GUIUtil.createFlowPane(mergeTypeRadioButton, FlowLayout.CENTER));
        expandTypeRadioButton = new JRadioButton(DesignInter.getLocText("BindColumn-Expand"));
        typeCardPane.add(GUIUtil.createFlowPane(expandTypeRadioButton, FlowLayout.CENTER));
        
        // Only user clicks reach this listener, because AbstractButton.setSelected fires no
        // ActionEvent.
        mergeTypeRadioButton.addActionListener(radioActionListener);
        expandTypeRadioButton.addActionListener(radioActionListener);
        
        ButtonGroup typeButtonGroup = new ButtonGroup();
        typeButtonGroup.add(mergeTypeRadioButton);
        typeButtonGroup.add(expandTypeRadioButton);
        
        //center---north---center---MERGE
        cardsPane = new JPanel();
        centerNorthPane.add(cardsPane, BorderLayout.CENTER);
        // The cards are keyed by the strings "MERGE" and "EXPAND", which applyCardsPane() must use
        // exactly. CardLayout shows the first card added, MERGE, at start, which matches the
        // preselected statistics radio button.
        cardsPane.setLayout(new CardLayout());
        
        JPanel bindTypePane = new JPanel();
        cardsPane.add(bindTypePane, "MERGE");
        bindTypePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("BindColumn-Statistics")));
        bindTypePane.setLayout(new BorderLayout());
        JPanel bindTypeTopPane = new JPanel();
        bindTypePane.add(bindTypeTopPane, BorderLayout.NORTH);
        bindTypeTopPane.setLayout(new SpringLayout());
        bindTypeTopPane.add(new JLabel(DesignInter.getLocText("Row") + ":  ", SwingConstants.RIGHT));
        JPanel rowTypePane = new JPanel();
        bindTypeTopPane.add(rowTypePane);
        rowTypePane.setLayout(new GridLayout(1, 2));
        allRadioButton = new JRadioButton(DesignInter.getLocText("BindColumn-All_Rows"), true);
        rowTypePane.add(allRadioButton);
        JPanel rowTypeSpecifyPane = new JPanel();
        rowTypePane.add(rowTypeSpecifyPane);
        rowTypeSpecifyPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        specifyRadioButton = new JRadioButton(DesignInter.getLocText("BindColumn-Specify_Rows"));
        rowTypeSpecifyPane.add(specifyRadioButton);
        specifyButton = new JButton(DesignInter.getLocText("Define"));
        rowTypeSpecifyPane.add(specifyButton);
        // Starts disabled because All Rows is preselected. iChangeListener enables it whenever
        // Specify Rows is chosen.
        specifyButton.setEnabled(false);
        ButtonGroup bgGroup=new ButtonGroup(); 
        bgGroup.add(allRadioButton);
        bgGroup.add(specifyRadioButton);
        // A ChangeListener, unlike the ActionListener on the type buttons, also fires when
        // setSelected is called in code. This keeps the Define button in step during populate()
        // without extra calls.
        allRadioButton.addChangeListener(iChangeListener);
        specifyRadioButton.addChangeListener(iChangeListener);
        
        specifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Both arguments are this dialog. The first is where SpecifiedDialog finds
                // rowSerialStringText, and the second is its owner window. SpecifiedDialog is
                // modal, so setVisible blocks until it closes.
                SpecifiedDialog specifiedDialog = new SpecifiedDialog(BindColumnPainterDialog.this, BindColumnPainterDialog.this);
                specifiedDialog.setVisible(true);
            }
        });
        
        bindTypeTopPane.add(new JLabel(DesignInter.getLocText("Function") + ":  ", SwingConstants.RIGHT));
        functionComoBox = new FunctionComboBox(GUIConstants.getFunctionArray());
        functionComoBox.setPreferredSize(new Dimension(120, functionComoBox.getPreferredSize().height));
        bindTypeTopPane.add(GUIUtil.createFlowPane(functionComoBox, FlowLayout.LEFT));
        
        // SpringLayout needs explicit constraints. This arranges the four children added to
        // bindTypeTopPane (the Row label, the row choice, the Function label and the combo) into a
        // 2 by 2 grid with 4-pixel spacing.
        DesignUtils.makeCompactGrid(bindTypeTopPane, 2, 2, 4, 4, 4, 4);
        
        //center---north---center---EXPAND
        JPanel expandTypePane = new JPanel();
        cardsPane.add(expandTypePane, "EXPAND");
        expandTypePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("BindColumn-Expand")));
        expandTypePane.setLayout(new BoxLayout(expandTypePane, BoxLayout.Y_AXIS));
        
        JPanel expandDirectionPane = new JPanel();
        expandTypePane.add(expandDirectionPane);
        expandDirectionPane.setLayout(new GridLayout(1, 2));
        expandDirectionPane.setBorder(BorderFactory.createTitledBorder(new LineTopBorder(GUIUtil.getTitleLineBorderColor()), DesignInter.getLocText("BindColumn-Direction")));
        topToBottomExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Top_to_Bottom"));
        expandDirectionPane.add(GUIUtil.createFlowPane(topToBottomExpandRadioButton, FlowLayout.CENTER));
        leftToRightExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Left_to_Right"));
        expandDirectionPane.add(GUIUtil.createFlowPane(leftToRightExpandRadioButton, FlowLayout.CENTER));
        
        ButtonGroup layoutButtonGroup = new ButtonGroup();
        layoutButtonGroup.add(topToBottomExpandRadioButton);
        layoutButtonGroup.add(leftToRightExpandRadioButton);
        // Top-to-bottom is the default. populate() selects left-to-right only for direction 1, and
        // update() writes 0 for top-to-bottom and 1 otherwise.
        topToBottomExpandRadioButton.setSelected(true);
        
        JPanel expandControlPane = new JPanel();
        expandTypePane.add(expandControlPane);
        // A 2 by 2 grid that holds three check boxes, so the last cell stays empty.
        expandControlPane.setLayout(new GridLayout(2, 2));
        expandControlPane.setBorder(BorderFactory.createTitledBorder(new LineTopBorder(GUIUtil.getTitleLineBorderColor()), DesignInter.getLocText("BindColumn-Control")));
        pushNextCellCheckBox = new JCheckBox(DesignInter.getLocText("ExpandD-Push_Next_Cell") + "...");
        expandControlPane.add(GUIUtil.createFlowPane(pushNextCellCheckBox, FlowLayout.LEFT));
        repeatRowHeightOrColumnWidthCheckBox = new JCheckBox(DesignInter.getLocText("ExpandD-Repeat_Row_Height_Or_Column_Width") + "...");
        expandControlPane.add(GUIUtil.createFlowPane(repeatRowHeightOrColumnWidthCheckBox, FlowLayout.LEFT));
        isSupressIfDuplicatedCheckBox = new JCheckBox(DesignInter.getLocText("CellOther-Suppress_If_Duplicated") + "...");
        expandControlPane.add(GUIUtil.createFlowPane(isSupressIfDuplicatedCheckBox, FlowLayout.LEFT));
        
        //center----center
        JPanel centerCenterPane = new JPanel();
        centerPane.add(centerCenterPane, BorderLayout.CENTER);
        centerCenterPane.setLayout(new BorderLayout());
        centerCenterPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("SQLW-Conditions")));
        lineConditionListPane = new LineConditionListPane();
        centerCenterPane.add(lineConditionListPane, BorderLayout.CENTER);
        
        //center----south
        JPanel valuePane = new JPanel();
        centerPane.add(valuePane, BorderLayout.SOUTH);
        valuePane.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 1));
        valuePane.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
        valuePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Formula")));
        valuePane.add(new JLabel(DesignInter.getLocText("BindCell-Value") + ":"));
        valuePane.add(Box.createHorizontalStrut(2));
        JLabel label = new JLabel("=");
        label.setFont(new java.awt.Font("Dialog", 1, 12));
        valuePane.add(label);
        valueField = new JTextField(36);
        valuePane.add(valueField);
        // "$$$" is the text a fresh dialog shows. update() and the formula button also fall back
        // to it when the field is empty.
        valueField.setText("$$$");
        JButton formulaButton = new JButton("...");
        valuePane.add(formulaButton);
        formulaButton.setToolTipText(DesignInter.getLocText("Formula") + "...");
        formulaButton.setPreferredSize(new Dimension(25, valueField.getPreferredSize().height));
        formulaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {	
                Formula formula;
                String text = valueField.getText();
                // An empty field is replaced by "$$$", so FormulaDialog is always handed a Formula
                // with some content.
                if(text == null || text.length() <= 0){
                    formula = new Formula("$$$");
                }else{
                    formula = new Formula(text);
                }
                // getWindowAncestor walks up from this dialog's parent, so the formula dialog is
                // owned by the window that owns this dialog, not by this dialog itself.
                FormulaDialog formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(BindColumnPainterDialog.this));
                formulaDialog.populate(report, columnNameClassList, formula, true);
                formulaDialog.setVisible(true);
                // A return value of 0 is read as confirmation, the same 0-for-OK, 1-for-cancel
                // rule that EditorDateTimeDialog sets. On any other value the field keeps its
                // text.
                if(formulaDialog.getReturnValue() == 0){
                    formula = formulaDialog.update();
                    // The field shows the content without its first character. For example,
                    // content "=A1" becomes "A1", while content of one character or less resets
                    // the field to "$$$".
                    if(formula.getContent().length() <= 1){
                        valueField.setText("$$$");
                    }else{
                        valueField.setText(formula.getContent().substring(1));
                    }
                }
            }
        });
        
        //South
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("BindColumn-Bind_Column"));
        setSize(680, 560);
        // Modal, so setVisible(true) blocks until the dialog is closed.
        setModal(true);
        GUIUtil.setWindowCenter(this);
    }
    
    /**
     * Instance field initialisers run before the constructor body, so this listener and
     * iChangeListener already exist when initComponents() registers them.
     */
    ActionListener radioActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            applyCardsPane();
        }
    };
    
    /**
     * Decided by the merge radio alone: whenever it is not selected, the EXPAND card is shown.
     */
    private void applyCardsPane(){
        CardLayout cl = (CardLayout)(cardsPane.getLayout());
        if(mergeTypeRadioButton.isSelected()){
            cl.show(cardsPane, "MERGE");
        }else{
            cl.show(cardsPane, "EXPAND");
        }
    }
    
    private ChangeListener iChangeListener=new ChangeListener(){
        public void stateChanged(ChangeEvent e) {
            if(allRadioButton.isSelected()){
                specifyButton.setEnabled(false);
            }else{
                specifyButton.setEnabled(true);
            }
        }
    };
    
    /**
     * Type 0 maps to the statistics card and any other value to expand. Direction 1 maps to
     * left-to-right and any other value to top-to-bottom. The tree is given a two-element array of
     * data source name and column name.
     */
    public void populate(BindColumnPainter bindColumnPainter){
        datasourceTree.setSelectedDatasourceAndColumnName(new String[]{bindColumnPainter.getDSName(), bindColumnPainter.getColumnName()});
        int type = bindColumnPainter.getType();
        if(type == 0){
            mergeTypeRadioButton.setSelected(true);
        }else{
            expandTypeRadioButton.setSelected(true);
        }
        if(bindColumnPainter.isAllRow()){
            allRadioButton.setSelected(true);
        }else{
            specifyRadioButton.setSelected(true);
        }
        // A null row string leaves whatever text the shared field already holds.
        if(bindColumnPainter.getRowSerialString() != null){
            rowSerialStringText.setText(bindColumnPainter.getRowSerialString());
        }
        functionComoBox.setFunction(bindColumnPainter.getFunction());
        int direction = bindColumnPainter.getDirection();
        if(direction == 1){
            leftToRightExpandRadioButton.setSelected(true);
        }else{
            topToBottomExpandRadioButton.setSelected(true);
        }
        pushNextCellCheckBox.setSelected(bindColumnPainter.isPushNextCell());
        repeatRowHeightOrColumnWidthCheckBox.setSelected(bindColumnPainter.isRepeatRowHeightOrColumnWidth());
        isSupressIfDuplicatedCheckBox.setSelected(bindColumnPainter.isSuppressIfDuplicated());
        lineConditionListPane.populate(bindColumnPainter);
        // Refreshes the condition pane's column choices from the tree selection made at the start
        // of this method, after the painter's conditions are loaded.
        lineConditionListPane.populateColumns(datasourceTree.getSelectedColumnNameDisplayNames());
        Formula formula = bindColumnPainter.getFormula();
        // Only content longer than one character is shown, with its first character dropped.
        // Otherwise the field keeps its current text, which is "$$$" on a fresh dialog.
        if(formula != null && formula.getContent() != null && formula.getContent().length() > 1){
            valueField.setText(formula.getContent().substring(1));
        }
        // Required because none of the setSelected calls above fire an ActionEvent. Without this
        // call the card would still show whatever was visible before populate().
        applyCardsPane();
    }
    
    /**
     * Throws with a plain message when the tree has no selected column. update() relies on this
     * check having passed.
     */
    public void checkValid() throws Exception{
        String[] datasourceAndColumnNameArray = datasourceTree.getSelectedDSColumnName();
        if(datasourceAndColumnNameArray == null){
            throw new Exception("Need to select a column.");
        }
    }
    
    public BindColumnPainter update(){
        
        BindColumnPainter bindColumnPainter = new BindColumnPainter();
        
        String[] datasourceAndColumnNameArray = datasourceTree.getSelectedDSColumnName();
        // The selection array is read in a fixed order: data source name, data source display
        // name, column name, column display name. It must therefore hold at least four entries.
        bindColumnPainter.setDSName(datasourceAndColumnNameArray[0]);
        bindColumnPainter.setDSDisplayName(datasourceAndColumnNameArray[1]);
        bindColumnPainter.setColumnName(datasourceAndColumnNameArray[2]);
        bindColumnPainter.setColumnDisplayName(datasourceAndColumnNameArray[3]);
        
        if(mergeTypeRadioButton.isSelected()){
            bindColumnPainter.setType(BindColumnPainter.MERGE_TYPE);
        }else{
            bindColumnPainter.setType(BindColumnPainter.EXPAND_TYPE);
        }
        if(allRadioButton.isSelected()){
            bindColumnPainter.setAllRow(true);
        }else{
            bindColumnPainter.setAllRow(false);
        }
        // The row string is stored even when All Rows is selected.
        bindColumnPainter.setRowSerialString(rowSerialStringText.getText());
        bindColumnPainter.setFunction(functionComoBox.getFunction());
        if(topToBottomExpandRadioButton.isSelected()){
            bindColumnPainter.setDirection(0);
        }else{
            bindColumnPainter.setDirection(1);
        }
        bindColumnPainter.setPushNextCell(pushNextCellCheckBox.isSelected());
        bindColumnPainter.setRepeatRowHeightOrColumnWidth(repeatRowHeightOrColumnWidthCheckBox.isSelected());
        bindColumnPainter.setSuppressIfDuplicated(isSupressIfDuplicatedCheckBox.isSelected());
        lineConditionListPane.update(bindColumnPainter);
        String fText =valueField.getText();
        // An empty field stores "$$$" instead of an empty formula. Any other text is stored as
        // typed, without the "=" shown beside the field.
        if(fText == null || fText.length() < 1){
            bindColumnPainter.setFormula(new Formula("$$$"));
        }else{
            bindColumnPainter.setFormula(new Formula(fText));
        }
        
        return bindColumnPainter;
    }
    
    /**
     * Row-list editor whose only input is the outer dialog's rowSerialStringText. That field is
     * added here by reference, not copied, so text typed in it is what the outer update() later
     * reads.
     */
    static class SpecifiedDialog extends BaseDialog{
        private final BindColumnPainterDialog bindColumnPainterDialog;
        public SpecifiedDialog(BindColumnPainterDialog bindColumnPainterDialog, Frame parent){
            super(parent);
            this.bindColumnPainterDialog = bindColumnPainterDialog;
            initComponents();
        }
        public SpecifiedDialog(BindColumnPainterDialog bindColumnPainterDialog, Dialog parent){
            super(parent);
            this.bindColumnPainterDialog = bindColumnPainterDialog;
            initComponents();
        }
        protected void initComponents() {
            super.initComponents();
            JPanel defaultPane = (JPanel)getContentPane();
            JPanel rowIndexPane = new JPanel();
            defaultPane.add(rowIndexPane, BorderLayout.NORTH);
            rowIndexPane.setLayout(new GridLayout(2, 1));
            // The example 1,2-3,5,18 in the label shows the expected form: single rows and ranges
            // joined by commas.
            rowIndexPane.add(new JLabel(DesignInter.getLocText("Row") + ": " + DesignInter.getLocText("Format") + ": 1,2-3,5,18"));
            rowIndexPane.add(bindColumnPainterDialog.rowSerialStringText);
            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
            setSize(280, 190);
            setTitle(DesignInter.getLocText("Row"));
            setModal(true);
            GUIUtil.setWindowCenter(getOwner(), this);
        }
    }
}
