/*
 * Edits, in a modal dialog, a cell whose value is a serial expand number, together with the cell's
 * expand attributes. populate copies a CellElement's ExpandSerial into the embedded
 * ExpandSerialPane, maps its direction code to one of three radio buttons, and fills the row and
 * column condition-cell fields. update builds a fresh CellElement from the same controls. The
 * condition-cell check box decides whether the two text fields are enabled, and whether update
 * stores them or marks the parents as default.
 */
package com.fr.design.gui2.core;

import com.fr.base.BaseUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.LinearReport;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.ExpandSerial;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 序列扩展单元格属性界面，显示扩展方式与展开方向。
 */
public  class ExpandNumberDialog extends BaseDialog {

	/**
	 * The only member of its button group and selected at construction, so the user cannot clear
	 * it, and update takes the serial branch.
	 */
	private JRadioButton serialRadioButton;
	private ExpandSerialPane expandSerialPane;
	
	// 扩展方向
	private JRadioButton topToBottomExpandRadioButton;
	private JRadioButton leftToRightExpandRadioButton;
	private JRadioButton noneExpandRadioButton;
	
	private JCheckBox parentCheckBox;
	private JTextField leftParentTextField;
	private JTextField upParentTextField;
	
	/**
	 * Picks the constructor by owner type. A window that is neither a Frame nor a Dialog fails the
	 * cast with ClassCastException.
	 */
	public static ExpandNumberDialog showWindow(Window window, LinearReport linearReport) {
        if (window instanceof Frame) {
            return new ExpandNumberDialog((Frame)window, linearReport);
        }
        return new ExpandNumberDialog((Dialog)window, linearReport);
    }
	
    /**
     * 构造函数
     */
    protected ExpandNumberDialog(Frame parent, LinearReport linearReport) {
        super(parent);
        initComponents(linearReport);
    }
    /**
     * 构造函数
     */
    protected ExpandNumberDialog(Dialog parent, LinearReport linearReport) {
        super(parent);
        initComponents(linearReport);
    }

    /**
     * 初始化组件
     */
    protected void initComponents(LinearReport linearReport) {
        super.initComponents();
        
        // The content pane is cast to JPanel so it can take a border layout with a 4-pixel
        // vertical gap; the north region holds the form and the south region holds the buttons.
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));   
        
        // North
        JPanel northPane = new JPanel();
        contentPane.add(northPane, BorderLayout.NORTH);   
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));   
        
        // 序列
        JPanel radioButtonPane = new JPanel(new GridLayout(1, 1));
        radioButtonPane.setBorder(BorderFactory.createEtchedBorder());
        northPane.add(radioButtonPane);
        
        serialRadioButton = new JRadioButton(DesignInter.getLocText("ExpandNumber-Serial"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(serialRadioButton);
        serialRadioButton.setSelected(true);
        radioButtonPane.add(serialRadioButton);
        
        // 序列设计
        JPanel designPane = new JPanel();
        designPane.setLayout(new BorderLayout());
        northPane.add(designPane);
        
        // 序列数字
        expandSerialPane = new ExpandSerialPane();
        designPane.add(expandSerialPane, "Center");
        
        // 重复方向设置
        JPanel expandDirectionPane = new JPanel();
        northPane.add(expandDirectionPane);
        expandDirectionPane.setLayout(new BorderLayout(0, 0));
        expandDirectionPane.setBorder(BorderFactory.createTitledBorder(
        		BorderFactory.createEtchedBorder()
        		, DesignInter.getLocText("ExpandD-Expand_Direction") + ": "));
        
        JPanel expandDirectionDetailPane = new JPanel();
        expandDirectionPane.add(expandDirectionDetailPane, "Center");
        expandDirectionDetailPane.setLayout(new GridLayout(1, 3));
        
        topToBottomExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Top_to_Bottom"));
        expandDirectionDetailPane.add(topToBottomExpandRadioButton);
        
        leftToRightExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-Left_to_Right"));
        expandDirectionDetailPane.add(leftToRightExpandRadioButton);
        noneExpandRadioButton = new JRadioButton(DesignInter.getLocText("ExpandD-None"));
        expandDirectionDetailPane.add(noneExpandRadioButton);
        // group button
        ButtonGroup layoutButtonGroup = new ButtonGroup();
        layoutButtonGroup.add(topToBottomExpandRadioButton);
        layoutButtonGroup.add(leftToRightExpandRadioButton);
        layoutButtonGroup.add(noneExpandRadioButton);
        // Top to bottom stays the default until populate applies a stored direction.
        topToBottomExpandRadioButton.setSelected(true);
        
        // 条件单元格设置
        JPanel parentDefinePane = new JPanel();
        parentDefinePane.setLayout(new BorderLayout(0, 0));
        northPane.add(parentDefinePane);
        parentDefinePane.setBorder(BorderFactory.createTitledBorder(
        		BorderFactory.createEtchedBorder()
        		, DesignInter.getLocText("ExpandD-Define_Condition_Cell") + ": "));
        
        JPanel parentDefineDetailPane = new JPanel();
        parentDefinePane.add(parentDefineDetailPane, "Center");
        parentDefineDetailPane.setLayout(new GridLayout(1, 2));
        
        // row
        JPanel leftDefinePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        parentDefineDetailPane.add(leftDefinePane);
        leftDefinePane.add(new JLabel(DesignInter.getLocText("ExpandD-Row_Condition_Cell") + ":", JLabel.RIGHT));
        leftParentTextField = new JTextField(10);
        leftDefinePane.add(leftParentTextField);
        // column
        JPanel rightDefinePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        parentDefineDetailPane.add(rightDefinePane);
        rightDefinePane.add(new JLabel(DesignInter.getLocText("ExpandD-Column_Condition_Cell") + ":", JLabel.RIGHT));
        upParentTextField = new JTextField(10);
        rightDefinePane.add(upParentTextField);
        // check box
        parentCheckBox = new JCheckBox(DesignInter.getLocText("Complex-Default_Condition_Cell"));
        // Enables the two condition-cell fields only while custom condition cells are requested.
        // populate sets the same state itself, because setSelected fires no action event.
        parentCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (parentCheckBox.isSelected()) {
                    leftParentTextField.setEnabled(true);
                    upParentTextField.setEnabled(true);
                } else {
                    leftParentTextField.setEnabled(false);
                    upParentTextField.setEnabled(false);
                }
            }
        });
        JPanel parentCheckPane = new JPanel();
        parentDefinePane.add(parentCheckPane, "North");
        parentCheckPane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        parentCheckPane.add(parentCheckBox);
        
        // South button区域显示
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(DesignInter.getLocText(DesignInter.getLocText("ExpandNumber-Number")));
        // The size is set before centering, so the position relative to the owner uses the final
        // size.
        this.setSize(400, 500);
        this.setModal(true);
        GUIUtil.setWindowCenter(this.getOwner(), this);
    }

    /**
     * A null cell leaves the controls at their construction defaults.
     */
    public void populate(CellElement cellElement) {
        if (cellElement == null) {
            return;
        }
        
        // 序列
        Object value = cellElement.getValue();
        // A value that is not an ExpandSerial leaves the serial pane as constructed.
        if (value instanceof ExpandNumber) {
        	ExpandNumber expandNumber = (ExpandNumber)value;
        	if (expandNumber instanceof ExpandSerial) {
        		serialRadioButton.setSelected(true);
        		ExpandSerial expandSerial = (ExpandSerial)expandNumber;
        		expandSerialPane.populate(expandSerial);
        	}
        }
        
        // expand attribute
        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        // A missing attribute object is replaced by a default one and attached to the given cell,
        // so populate can modify its argument.
        if (cellExpandAttr == null) {
        	cellExpandAttr = new CellExpandAttr();
        	cellElement.setCellExpandAttr(cellExpandAttr);
        }
        
        // direction
        int direction = cellExpandAttr.getDirection();
        // Code 1 selects left to right and 0 selects top to bottom; any other code selects none,
        // which update writes back as 2.
        if (direction == 1) {
        	leftToRightExpandRadioButton.setSelected(true);
        } else if (direction == 0) {
        	topToBottomExpandRadioButton.setSelected(true);
        } else {
        	noneExpandRadioButton.setSelected(true);
        }
        
        // The fields are filled even when they will be disabled, so turning the check box on shows
        // the stored cells.
        leftParentTextField.setText(BaseUtils.convertColumnRowToCellString(cellExpandAttr.getLeftParentColumnRow()));
        upParentTextField.setText(BaseUtils.convertColumnRowToCellString(cellExpandAttr.getUpParentColumnRow()));
        // parentDefault true means no custom condition cells, which is shown as a cleared check
        // box with both fields disabled.
        if (cellExpandAttr.isParentDefault()) {
        	parentCheckBox.setSelected(false);
            leftParentTextField.setEnabled(false);
            upParentTextField.setEnabled(false);
        } else {
        	parentCheckBox.setSelected(true);
            leftParentTextField.setEnabled(true);
            upParentTextField.setEnabled(true);
        }
    }

    /**
     * Always returns a new CellElement built only from the controls; nothing from the populated
     * cell is carried over, so the caller has to merge the result where needed.
     */
    public CellElement update() {
    	CellElement cellElement = new CellElement();
    	
    	// 扩展数据
    	ExpandNumber expandNumber = new ExpandNumber();
    	if (serialRadioButton.isSelected()){
    		ExpandSerial expandSerial = new ExpandSerial();
    		// 获取选择的序列数据
    		expandSerialPane.update(expandSerial);
    		expandNumber = expandSerial;
    	}
    	cellElement.setValue(expandNumber);
    	
    	// 扩展属性
    	CellExpandAttr expandAttr = new CellExpandAttr();
    	cellElement.setCellExpandAttr(expandAttr);
    	
    	// 方向
    	if (topToBottomExpandRadioButton.isSelected()) {
    		expandAttr.setDirection(0);
    	} else if (leftToRightExpandRadioButton.isSelected()) {
    		expandAttr.setDirection(1);
    	} else {
    		expandAttr.setDirection(2);
    	}
    	
    	// 父单元格
    	if (parentCheckBox.isSelected()) {
    		expandAttr.setParentDefault(false);
    		if (!leftParentTextField.getText().trim().equals("")) {
    			String s = leftParentTextField.getText().trim();
    			expandAttr.setLeftParentColumnRow(BaseUtils.convertCellStringToColumnRow(s));
    		}
    		if (!upParentTextField.getText().trim().equals("")) {
    			String s = upParentTextField.getText().trim();
    			expandAttr.setUpParentColumnRow(BaseUtils.convertCellStringToColumnRow(s));
    		}
    	} else {
    		// With default parents, both column-rows are cleared explicitly, so no cell typed
    		// earlier is stored.
    		expandAttr.setParentDefault(true);
    		expandAttr.setLeftParentColumnRow(null);
    		expandAttr.setUpParentColumnRow(null);
    	}
    	return cellElement;
    }
}
