/*
 * Modal dialog that edits one report cell's display, print, name, flag and duplicate-suppression
 * settings. showWindow picks the Frame or Dialog constructor from the owner window, and both
 * constructors build the same layout: the nested CellOtherPane in the centre and the base dialog's
 * control buttons below. The dialog's populate and update only delegate to that pane. The pane
 * maps each widget to one cell attribute: populate copies cell values into the widgets, and update
 * writes the widgets back onto the same cell.
 */
package com.fr.design.dialog;

import com.fr.cell.locale.CellInter;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Cell attributes dialog.
 * 
 */
public class CellAttributesDialog extends BaseDialog {
    /**
     * Field initializers run after the super constructor returns and before initComponents in the
     * constructor body, so the pane already exists when initComponents adds it.
     */
    private CellOtherPane cellOtherPane = new CellOtherPane(this);

    /**
     * The static method uses the component, of which show this dialog,
     * to seek its owner window, and build a CellAttributesDialog.
     * @param window
     * @return 
     * @throws HeadlessException
     */
    public static CellAttributesDialog showWindow(Window window){
        // Every window that is not a Frame, including null, is cast to Dialog. A Window that is
        // neither type throws ClassCastException here.
        if(window instanceof Frame){
            return new CellAttributesDialog((Frame)window);
        }else{
            return new CellAttributesDialog((Dialog)window);
        }

    }

    /**
     * Constructor
     * @param frame
     * @throws HeadlessException
     */
    protected CellAttributesDialog(Frame frame){
        super(frame);
        initComponents();
    }

    /**
     * Constructor
     * @param dialog
     * @throws HeadlessException
     */
    protected CellAttributesDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        // Assumes the base dialog's content pane is a JPanel; the cast fails otherwise.
        JPanel defaultPane = (JPanel)this.getContentPane();
        
        defaultPane.add(cellOtherPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(DesignInter.getLocText("M_Format-Cell_Attributes"));
        
        this.setSize(465, 430);
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * Populate. 
     * @param cellElement 
     */
    public void populate(com.fr.report.CellElement cellElement) {
    	cellOtherPane.populate(cellElement);
    }

    /**
     * Update. 
     * @param cellElement 
     */
    public void update(com.fr.report.CellElement cellElement) {
    	cellOtherPane.update(cellElement);
    }
    
    /**
     * Lays out each attribute widget in its own row of the north panel, with the
     * duplicate-suppression checkbox alone in the centre panel. The combo boxes hold Integer
     * codes, and custom renderers show a localized label for each code.
     */
    static class CellOtherPane extends BasePane {
		private JComboBox editableComboBox ;
	    private JCheckBox visibleCheckBox ;
	    private JCheckBox printContentCheckBox ;
	    private JCheckBox printBackgorundCheckBox ;
	    private JTextField tooltipTextField ;
	    private JComboBox flagComboBox ;

	    private JTextField nameTextField ;

		private JCheckBox isSupressIfDuplicatedCheckBox;
		private JCheckBox printZeroValueCheckBox;
	    
	    private final CellAttributesDialog owner;

	    /**
	     * 构造函数
	     */
	    public CellOtherPane(CellAttributesDialog owner){
	        this.owner = owner;
	        initComponents();
	    }

	    /**
	     * 初始化组件
	     */
	    protected void initComponents(){
	        super.initComponents(); // 必须首先调用
	        
	        JPanel northPane = createNorthPane();
	        
	        // Zero rows means GridLayout adds rows as needed in a single column, so each component
	        // added to northPane takes one full-width row.
	        northPane.setLayout(new GridLayout(0, 1, 4, 2));
	        northPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Attributes")));
	        
	        JPanel namePane = new JPanel();
	        northPane.add(namePane);
	        namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
	        namePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Name")).append(":").toString()));
	        
	        nameTextField = new JTextField(28);
	        namePane.add(nameTextField);
	        
	        // 编辑
	        JPanel editablePane = new JPanel();
	        northPane.add(editablePane);
	        editablePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
	        editablePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("CellOther-Can_Edit_Content")).append(":").toString()));
	        editableComboBox = new JComboBox();
	        editablePane.add(editableComboBox);
	        
	        // Codes 0, 1 and 2 are the editable states passed to setEditableState, shown as
	        // Default, Yes and No. These labels come from CellInter, while the flag labels below
	        // come from DesignInter.
	        editableComboBox.addItem(new Integer(0));
	        editableComboBox.addItem(new Integer(1));
	        editableComboBox.addItem(new Integer(2));
	        
	        editableComboBox.setRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					
					if (value instanceof Integer) {
						int i = ((Integer)value).intValue();
						if (i == 0) {
							setText(CellInter.getLocText("Default"));
						} else if (i == 1) {
							setText(CellInter.getLocText("Yes"));
						} else if (i == 2) {
							setText(CellInter.getLocText("No"));
						}
					}
					return this;
				}
			});
	        
	        // 隐藏
	        visibleCheckBox = new JCheckBox(DesignInter.getLocText("CellOther-Hide_Cell"));
	        visibleCheckBox.setMnemonic('D');
	        northPane.add(visibleCheckBox);
	        
	        printContentCheckBox = new JCheckBox(DesignInter.getLocText("CellOther-Print_Content"));
	        printContentCheckBox.setMnemonic('C');
	        northPane.add(printContentCheckBox);
	        
	        printBackgorundCheckBox = new JCheckBox(DesignInter.getLocText("CellOther-Print_Background"));
	        printBackgorundCheckBox.setMnemonic('B');
	        northPane.add(printBackgorundCheckBox);
	        
	        printZeroValueCheckBox = new JCheckBox(DesignInter.getLocText("CellOther-Print_Zero_Value"));
	        northPane.add(printZeroValueCheckBox);
	        
	        JPanel tooltipPane = new JPanel() ;
	        northPane.add(tooltipPane) ;
	        tooltipPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0)) ;
	        tooltipPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("CellOther-ToolTip")).append(":").toString())) ;
	        
	        tooltipTextField = new JTextField(28);
	        tooltipPane.add(tooltipTextField);
	        
	        // 标记
	        JPanel flagPane = new JPanel() ;
	        northPane.add(flagPane) ;
	        flagPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0)) ;
	        flagPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("CellOther-Flag")).append(":").toString())) ;
	        
	    	flagComboBox = new JComboBox();
	        flagPane.add(flagComboBox);
	        
	        // Codes 0 to 3 are the values passed to setFlag, shown as Default, String, Number and
	        // Summary.
	        flagComboBox.addItem(new Integer(0));
	        flagComboBox.addItem(new Integer(1));
	        flagComboBox.addItem(new Integer(2));
	        flagComboBox.addItem(new Integer(3));
	        
	        flagComboBox.setRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					
					if (value instanceof Integer) {
						int i = ((Integer)value).intValue();
						if (i == 0) {
							setText(DesignInter.getLocText("Default"));
						} else if (i == 1) {
							setText(DesignInter.getLocText("String"));
						} else if (i == 2) {
							setText(DesignInter.getLocText("Number"));
						} else if (i == 3) {
							setText(DesignInter.getLocText("Summary"));
						}
					}
					return this;
				}
			});
	        
	        // 中间面板
	        JPanel centerPane = createCenterPane();
	        centerPane.setLayout(new FlowLayout(FlowLayout.LEFT)) ;
	        
		    isSupressIfDuplicatedCheckBox = new JCheckBox(DesignInter.getLocText("CellOther-Suppress_If_Duplicated"));
		    isSupressIfDuplicatedCheckBox.setMnemonic('R');
		    centerPane.add(isSupressIfDuplicatedCheckBox) ;
		}

	    /**
	     * 填充组件
	     * @param cellElement 
	     */
	    public void populate(com.fr.report.CellElement cellElement){
	    	// A null cell is replaced by a fresh CellElement(0, 0, ""), so the widgets show that
	    	// element's default attributes instead of failing.
	    	if (cellElement == null) {
	    		cellElement = new com.fr.report.CellElement(0, 0, ""); 
	    	}
	    	
	        // A new Integer matches the stored item by equals. A state outside 0..2 is not among
	        // the non-editable combo's items, so the selection stays where it was.
	        editableComboBox.setSelectedItem(new Integer(cellElement.getCellGUIAttr().getEditableState()));
	        visibleCheckBox.setSelected(!cellElement.getCellGUIAttr().isVisible());
	        printContentCheckBox.setSelected(cellElement.getCellGUIAttr().isPrintContent());
	        printBackgorundCheckBox.setSelected(cellElement.getCellGUIAttr().isPrintBackground());
            tooltipTextField.setText(cellElement.getCellGUIAttr().getTooltipText());
            
            nameTextField.setText(cellElement.getName());
            
            flagComboBox.setSelectedItem(new Integer(cellElement.getFlag()));
            
            // A cell without group attributes shows the suppress option unchecked.
            if (cellElement.getCellGroupAttr() != null) {
            	isSupressIfDuplicatedCheckBox.setSelected(cellElement.getCellGroupAttr().isMergeSameCellsVertically());
            } else {
            	isSupressIfDuplicatedCheckBox.setSelected(false);
            }
            
            printZeroValueCheckBox.setSelected(cellElement.getCellGUIAttr().isPrintZeroValue());
	    }

	    /**
	     * 更新单元格
	     * @param cellElement 单元格元素
	     */
	    public void update(com.fr.report.CellElement cellElement){
	    	// A null cell leaves everything unchanged, unlike populate, which substitutes a
	    	// default cell.
	    	if (cellElement == null) {
	    		return ; // 忽略
	    	}
	    	
	        // The cast is valid because the combo is not editable and holds only the Integers
	        // added in initComponents; a new JComboBox selects its first item, so code 0 is
	        // written if nothing else was picked.
	        cellElement.getCellGUIAttr().setEditableState(((Integer)editableComboBox.getSelectedItem()).intValue());
	        cellElement.getCellGUIAttr().setVisible(!visibleCheckBox.isSelected());
	        cellElement.getCellGUIAttr().setPrintContent(printContentCheckBox.isSelected());
	        cellElement.getCellGUIAttr().setPrintBackground(printBackgorundCheckBox.isSelected());
            
            // Empty or whitespace-only text stores null; any other text is stored untrimmed, so "
            // a " stays " a ".
            if ( tooltipTextField.getText() != null && tooltipTextField.getText().trim().length() > 0)
                cellElement.getCellGUIAttr().setTooltipText(tooltipTextField.getText());
            else
                cellElement.getCellGUIAttr().setTooltipText(null);
            
            // Same rule as the tooltip: blank text clears the cell name to null, and otherwise the
            // raw text is kept.
            if ( nameTextField.getText() != null &&
                 nameTextField.getText().trim().length() > 0) {
                cellElement.setName(nameTextField.getText());
            } else {
            	cellElement.setName(null);
            }
            
            cellElement.setFlag(((Integer)flagComboBox.getSelectedItem()).intValue());
            
            cellElement.getCellGUIAttr().setPrintZeroValue(printZeroValueCheckBox.isSelected());
            
            // 重复不显示
            if (cellElement.getCellGroupAttr() == null) {
            	// A group attribute is created even when the box is unchecked, so after update the
            	// cell always has a non-null CellGroupAttr.
            	cellElement.setCellGroupAttr(new CellGroupAttr());
            }
            cellElement.getCellGroupAttr().setMergeSameCellsVertically(isSupressIfDuplicatedCheckBox.isSelected());
	    }
	}
}
