/*
 * Builds a Swing form for editing a serial-number expansion setting, and copies values between
 * that form and an ExpandSerial object. The constructor stacks the controls top to bottom: the
 * global/group choice, the number style, a start-value section, an end-value section, then step
 * and increase/decrease. Each start or end section has a right-hand panel that shows either a
 * free-text number list or a cell picker with an operator and operand. numberCellExchangeTrigger
 * swaps that panel when a radio button is clicked, and populate swaps it directly. populate and
 * update both depend on the fixed item order of the combo boxes, because they store selected
 * indices as codes.
 */
package com.fr.design.gui2.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.list.IntList;
import com.fr.design.core.ColumnRowPane;
import com.fr.design.locale.DesignInter;
import com.fr.report.painter.core.ColumnRowIsFirst;
import com.fr.report.painter.core.ExpandNumber;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * 序号值扩展模式界面.
 */
public class ExpandSerialPane extends JPanel {

	/**
	 * Holds either startNumberDetailPane or startNumberCellPane; the other one is taken out with
	 * removeAll before the new one is added.
	 */
	JPanel startNumberRightPane = new JPanel(); // 起始右边的面板.
	JPanel startNumberDetailPane = new JPanel(); // 起始数值值输入栏界面.
	/**
	 * Cell mode for the start value: a ColumnRowPane, a first-value check box, an operator combo
	 * box and an operand spinner.
	 */
	JPanel startNumberCellPane = new JPanel(); // 起始选择单元格界面.
	JRadioButton startNumberRadioButton; // 起始固定扩展数值.
	JRadioButton startCellRadioButton; // 起始扩展固定单元格值.
	/**
	 * Accepts a comma-separated list in the format shown by the label beside it; update parses it
	 * with IntList.toIntListDecimal using ',' as the separator.
	 */
	JTextField startNumberTextField = new JTextField(20); // 起始数值输入栏.
	ColumnRowPane startColumnRowPane;
	JCheckBox startColumnRowIsFirst; // 起始取第一个值.
	/**
	 * Item index is the operator code: 0 none, 1 plus, 2 minus, 3 multiply, 4 divide. update
	 * stores the index as the start op and populate selects it back, so reordering the items
	 * changes what saved values mean.
	 */
	JComboBox startOpComboBox; // 起始运算符.
	/**
	 * Integer operand for the start operator, unbounded in both directions, stepping by 1 and
	 * starting at 0.
	 */
	JSpinner startOpValueSpinner; // 起始运算值.

	JPanel endNumberRightPane = new JPanel(); // 结束右边的面板.
	JPanel endNumberDetailPane = new JPanel(); // 结束数值输入栏界面.
	JPanel endNumberCellPane = new JPanel(); // 结束选择单元格界面.
	JRadioButton endNumberRadioButton; // 结束固定扩展数值.
	JRadioButton endCellRadioButton; // 结束扩展固定单元格值.
	JTextField endNumberTextField = new JTextField(20); // 结束数值输入栏.
	ColumnRowPane endColumnRowPane;
	/**
	 * Same meaning as startColumnRowIsFirst, but for the end value.
	 */
	JCheckBox endColumnRowIsFirst; // 结束取第一个值.
	/**
	 * Uses the same index-to-operator codes as startOpComboBox.
	 */
	JComboBox endOpComboBox; // 结束运算符.
	JSpinner endOpValueSpinner; // 结束运算值.

	/**
	 * Minimum is 1, so the spinner itself never offers a step of zero or less.
	 */
	JSpinner stepSpinner; // 步长
	/**
	 * Index order is significant: 0 Arabic, 1 Chinese, 2 big Chinese, 3 lowercase letter, 4
	 * uppercase letter, as mapped in populate and update.
	 */
	JComboBox numberTypeComboBox; // 数值模式
	/**
	 * Increase is saved as op 0 and decrease as op 1.
	 */
	JRadioButton increaseRadioButton; // 递增
	JRadioButton decreaseRadioButton; // 递减
	/**
	 * Global is saved as ExpandNumber.GLOBE and group as ExpandNumber.GROUP.
	 */
	JRadioButton globeRadioButton; // 全局扩展
	JRadioButton groupRadioButton; // 内部扩展

	/**
	 * Defaults after construction are: global, the first number style, fixed numbers for both
	 * start and end, step 1, and increase.
	 */
	public ExpandSerialPane() {
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(DesignInter
				.getLocText("ExpandNumber-Serial")));
		// 北面布局面板
		JPanel northPane = new JPanel();
		// The Y_AXIS box stacks the sections, and placing it at NORTH keeps them at their
		// preferred height instead of stretching to fill the dialog.
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		this.add(northPane, BorderLayout.NORTH);
		
		//选择扩展模式界面
		JPanel typePane = new JPanel();
		typePane.setLayout(new GridLayout(1, 2));
		northPane.add(typePane);
		
		//选择全局扩展还是行列分组扩展
		globeRadioButton = new JRadioButton(DesignInter.getLocText("ExpandSerial-Globe"));
		groupRadioButton = new JRadioButton(DesignInter.getLocText("ExpandSerial-Group"));
		// The ButtonGroup makes global and group mutually exclusive.
		ButtonGroup typeButtonGroup = new ButtonGroup();
		typeButtonGroup.add(globeRadioButton);	
		typeButtonGroup.add(groupRadioButton);
		globeRadioButton.setSelected(true);		
		typePane.add(globeRadioButton);
		typePane.add(groupRadioButton);

		// 数值类型
		JPanel numberTypePane = new JPanel();
		numberTypePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPane.add(numberTypePane);
		numberTypePane.add(new JLabel(DesignInter
				.getLocText("ExpandSerial-Number_Type") + ":  "));
		numberTypeComboBox = new JComboBox();
		numberTypeComboBox.addItem("1");
		numberTypeComboBox.addItem(DesignInter.getLocText("ExpandSerial-Chinese"));
		numberTypeComboBox.addItem(DesignInter
				.getLocText("ExpandSerial-Big_Chinese"));
		numberTypeComboBox.addItem("a");
		numberTypeComboBox.addItem("A");
		numberTypePane.add(numberTypeComboBox);

		// 起始数值设置面板
		JPanel startNumberPane = new JPanel();
		startNumberPane.setLayout(new BoxLayout(startNumberPane,
				BoxLayout.X_AXIS));
		startNumberPane.setBorder(BorderFactory.createTitledBorder(DesignInter
				.getLocText("ExpandSerial-Start_Number_Set")));
		northPane.add(startNumberPane);

		// 起始数值设置左面板
		JPanel startNumberLeftPane = new JPanel();
		startNumberLeftPane.setLayout(new BoxLayout(startNumberLeftPane,
				BoxLayout.Y_AXIS));
		startNumberPane.add(startNumberLeftPane);

		// 固定数值还是单元格内容
		startNumberRadioButton = new JRadioButton(DesignInter
				.getLocText("ExpandSerial-Number"));
		// Both start buttons, and both end buttons below, share one handler, which tells start
		// from end by the event source.
		startNumberRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				numberCellExchangeTrigger(evt);
			}
		});
		startNumberLeftPane.add(startNumberRadioButton);
		startCellRadioButton = new JRadioButton(DesignInter
				.getLocText("ExpandSerial-Cell"));
		startCellRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				numberCellExchangeTrigger(evt);
			}
		});
		startNumberLeftPane.add(startCellRadioButton);
		ButtonGroup sbg = new ButtonGroup();
		sbg.add(startNumberRadioButton);
		sbg.add(startCellRadioButton);
		// setSelected does not fire ActionListeners, so the matching detail panel is added to the
		// right-hand panel by hand just below.
		startNumberRadioButton.setSelected(true);

		startNumberPane.add(startNumberRightPane);
		startNumberRightPane.add(startNumberDetailPane, BorderLayout.CENTER);

		// 选择单元格界面
		startNumberCellPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		startColumnRowPane = new ColumnRowPane();
		startNumberCellPane.add(startColumnRowPane);
		startColumnRowIsFirst = new JCheckBox(DesignInter
				.getLocText("ExpandSerial-Use_First_Value"));
		startColumnRowIsFirst.setSelected(true);
		startNumberCellPane.add(startColumnRowIsFirst);
		// Items must stay in operator-code order, because update saves the selected index.
		startOpComboBox = new JComboBox();
		startOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-None"));
		startOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Plus"));
		startOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Minus"));
		startOpComboBox
				.addItem(DesignInter.getLocText("ExpandSerial-Multiply"));
		startOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Divide"));
		startNumberCellPane.add(startOpComboBox);
		// Passing null for both bounds leaves the operand unbounded.
		startOpValueSpinner = new JSpinner(new SpinnerNumberModel(new Integer(
				0), null, null, new Integer(1)));
		startNumberCellPane.add(startOpValueSpinner);

		// 用户输入数值界面
		startNumberDetailPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		startNumberDetailPane.add(startNumberTextField);
		// The label shows users the accepted list format for the text field.
		startNumberDetailPane.add(new JLabel(DesignInter
				.getLocText("Format") + ": 1,2-3,5,18"));

		// 终止数值设置面板
		JPanel endNumberPane = new JPanel();
		endNumberPane.setLayout(new BoxLayout(endNumberPane, BoxLayout.X_AXIS));
		endNumberPane.setBorder(BorderFactory.createTitledBorder(DesignInter
				.getLocText("ExpandSerial-End_Number_Set")));
		northPane.add(endNumberPane);

		// 终止数值设置左面板
		JPanel endNumberLeftPane = new JPanel();
		endNumberLeftPane.setLayout(new BoxLayout(endNumberLeftPane,
				BoxLayout.Y_AXIS));
		endNumberPane.add(endNumberLeftPane);

		// 固定数值还是单元格内容
		endNumberRadioButton = new JRadioButton(DesignInter
				.getLocText("ExpandSerial-Number"));
		endNumberRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				numberCellExchangeTrigger(evt);
			}
		});
		endNumberLeftPane.add(endNumberRadioButton);
		endCellRadioButton = new JRadioButton(DesignInter
				.getLocText("ExpandSerial-Cell"));
		endCellRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				numberCellExchangeTrigger(evt);
			}
		});
		endNumberLeftPane.add(endCellRadioButton);
		ButtonGroup ebg = new ButtonGroup();
		ebg.add(endNumberRadioButton);
		ebg.add(endCellRadioButton);
		endNumberRadioButton.setSelected(true);

		// BorderLayout lets whichever end panel is swapped in take the CENTER slot.
		endNumberRightPane.setLayout(new BorderLayout());
		// 用户输入数值界面
		endNumberRightPane.add(endNumberDetailPane, BorderLayout.CENTER);
		endNumberPane.add(endNumberRightPane);
		// 选择单元格界面
		endNumberCellPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		endColumnRowPane = new ColumnRowPane();
		endNumberCellPane.add(endColumnRowPane);
		endColumnRowIsFirst = new JCheckBox(DesignInter
				.getLocText("ExpandSerial-Use_First_Value"));
		endColumnRowIsFirst.setSelected(true);
		endNumberCellPane.add(endColumnRowIsFirst);
		endOpComboBox = new JComboBox();
		endOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-None"));
		endOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Plus"));
		endOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Minus"));
		endOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Multiply"));
		endOpComboBox.addItem(DesignInter.getLocText("ExpandSerial-Divide"));
		endNumberCellPane.add(endOpComboBox);
		endOpValueSpinner = new JSpinner(new SpinnerNumberModel(new Integer(0),
				null, null, new Integer(1)));
		endNumberCellPane.add(endOpValueSpinner);

		endNumberDetailPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		// 用户输入数值界面
		endNumberDetailPane.add(endNumberTextField);
		endNumberDetailPane.add(new JLabel(DesignInter.getLocText("Format")
				+ ": 1,2-3,5,18"));

		// 步长设置
		JPanel middlePane = new JPanel();
		middlePane.setLayout(new GridLayout(1, 2));
		northPane.add(middlePane);

		// 步长设置左面板
		JPanel stepPane = new JPanel();
		stepPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		middlePane.add(stepPane);

		stepPane.add(new JLabel(DesignInter.getLocText("ExpandSerial-Step")
				+ ":  "));
		// Initial value 1, minimum 1, no maximum, stepping by 1.
		stepSpinner = new JSpinner(new SpinnerNumberModel(new Integer(1),
				new Integer(1), null, new Integer(1)));
		stepSpinner.setSize(15, 15);
		stepPane.add(stepSpinner);

		// 数值递增、递减
		JPanel opPane = new JPanel();
		opPane.setLayout(new GridLayout(1, 2));
		middlePane.add(opPane);
		increaseRadioButton = new JRadioButton(DesignInter
				.getLocText("ExpandSerial-Increase"));
		decreaseRadioButton = new JRadioButton(DesignInter
				.getLocText("ExpandSerial-Decrease"));
		ButtonGroup opButtonGroup = new ButtonGroup();
		opButtonGroup.add(increaseRadioButton);
		opButtonGroup.add(decreaseRadioButton);
		increaseRadioButton.setSelected(true);
		opPane.add(increaseRadioButton);
		opPane.add(decreaseRadioButton);
	}

	/**
	 * Swaps the right-hand panel of the section whose radio button fired. Any source other than
	 * the two start buttons is treated as an end button, so this should only be wired to those
	 * four buttons. For example, clicking the start Cell button selects it, so
	 * startNumberRightPane drops the detail panel and gets startNumberCellPane.
	 */
	public void numberCellExchangeTrigger(ActionEvent evt) {
		if (evt.getSource().equals(startNumberRadioButton)
				|| evt.getSource().equals(startCellRadioButton)) {
			if (startNumberRadioButton.isSelected()) {
				startNumberRightPane.removeAll();
				startNumberRightPane.add(startNumberDetailPane,
						BorderLayout.CENTER);
			}else if(startCellRadioButton.isSelected()){
				startNumberRightPane.removeAll();
				startNumberRightPane.add(startNumberCellPane,
						BorderLayout.CENTER);
			}
		}else{
			if (endNumberRadioButton.isSelected()) {
				endNumberRightPane.removeAll();
				endNumberRightPane.add(endNumberDetailPane,
						BorderLayout.CENTER);
			}else if (endCellRadioButton.isSelected()) {
				endNumberRightPane.removeAll();
				endNumberRightPane.add(endNumberCellPane,
						BorderLayout.CENTER);
			}
		}
		// removeAll and add only invalidate the container; validate lays it out again and repaint
		// redraws the swapped content.
		this.validate();
		this.repaint();
	}

	/**
	 * 用数值扩展类填充界面。
	 * 
	 * @param expandSerial
	 *            数值扩展类
	 */
	public void populate(ExpandSerial expandSerial) {
		// A null setting leaves every control as it was.
		if (expandSerial == null)
			return;
		// Any type other than GLOBE is shown as group.
		if(expandSerial.getType() == ExpandNumber.GLOBE){
			globeRadioButton.setSelected(true);
		}else{
			groupRadioButton.setSelected(true);
		}
		// A number type that matches none of the four constants falls back to index 0, the Arabic
		// style.
		if (expandSerial.getNumberType() == ExpandSerial.CHINESE) {
			numberTypeComboBox.setSelectedIndex(1);
		} else if (expandSerial.getNumberType() == ExpandSerial.BIGCHINESE) {
			numberTypeComboBox.setSelectedIndex(2);
		} else if (expandSerial.getNumberType() == ExpandSerial.LETTER) {
			numberTypeComboBox.setSelectedIndex(3);
		} else if (expandSerial.getNumberType() == ExpandSerial.BIGLETTER) {
			numberTypeComboBox.setSelectedIndex(4);
		} else {
			numberTypeComboBox.setSelectedIndex(0);
		}

		// 读取开始数值（如果ExpandSerial的startColumnRowIsFirst存在，说明开始数值是采用单元格的值；
		// 否则ExpandSerial里面保存的是用户输入的数值。
		if (expandSerial.getStartColumnRowIsFirst() != null) {
			ColumnRowIsFirst columnRowIsFirst = expandSerial
					.getStartColumnRowIsFirst();
			// The panel is swapped directly because setSelected does not trigger
			// numberCellExchangeTrigger.
			startCellRadioButton.setSelected(true);
			startNumberRightPane.removeAll();
			startNumberRightPane.add(startNumberCellPane, BorderLayout.CENTER);
			startColumnRowPane.populate(new ColumnRow(columnRowIsFirst
					.getColumn(), columnRowIsFirst.getRow()));
			startColumnRowIsFirst.setSelected(columnRowIsFirst.isFirst());
			// The stored op is used as a combo index; a value outside 0 to 4 makes
			// setSelectedIndex throw IllegalArgumentException.
			startOpComboBox.setSelectedIndex(expandSerial.getStartOp());
			startOpValueSpinner.setValue(new Integer(expandSerial
					.getStartOpValue()));
		} else {
			startNumberRadioButton.setSelected(true);
			startNumberRightPane.removeAll();
			startNumberRightPane
					.add(startNumberDetailPane, BorderLayout.CENTER);
			IntList startNumberList = expandSerial.getStartNumberList();
			// An empty list clears the field, so text from an earlier populate does not remain; a
			// non-empty list is formatted with ',' as the separator.
			if (startNumberList.size() > 0) {
				startNumberTextField.setText(IntList.toStringDecimal(
						startNumberList, ','));
			} else {
				startNumberTextField.setText("");
			}
		}

		// Same rule as for the start value: a non-null end ColumnRowIsFirst means cell mode,
		// otherwise a typed number list.
		if (expandSerial.getEndColumnRowIsFirst() != null) {
			ColumnRowIsFirst columnRowIsFirst = expandSerial
					.getEndColumnRowIsFirst();
			endCellRadioButton.setSelected(true);
			endNumberRightPane.removeAll();
			endNumberRightPane.add(endNumberCellPane, BorderLayout.CENTER);
			endColumnRowPane.populate(new ColumnRow(
					columnRowIsFirst.getColumn(), columnRowIsFirst.getRow()));
			endColumnRowIsFirst.setSelected(columnRowIsFirst.isFirst());
			endOpComboBox.setSelectedIndex(expandSerial.getEndOp());
			endOpValueSpinner.setValue(new Integer(expandSerial
					.getEndOpValue()));
		} else {
			endNumberRadioButton.setSelected(true);
			endNumberRightPane.removeAll();
			endNumberRightPane.add(endNumberDetailPane, BorderLayout.CENTER);
			IntList endNumberList = expandSerial.getEndNumberList();
			if (endNumberList.size() > 0) {
				endNumberTextField.setText(IntList.toStringDecimal(
						endNumberList, ','));
			} else {
				endNumberTextField.setText("");
			}
		}

		int step = expandSerial.getStep();
		stepSpinner.setValue(new Integer(step));
		// Op 1 is shown as decrease; every other value is shown as increase.
		if (expandSerial.getOp() == 1) {
			decreaseRadioButton.setSelected(true);
		} else {
			increaseRadioButton.setSelected(true);
		}
	}

	/**
	 * 将界面上的设置写入数值扩展类。
	 * 
	 * @param expandSerial
	 *            数值扩展类
	 */
	public void update(ExpandSerial expandSerial) {
		if (expandSerial == null) {
			expandSerial = new ExpandSerial();
		}
		
		if(globeRadioButton.isSelected()){
			expandSerial.setType(ExpandNumber.GLOBE);
		}else{
			expandSerial.setType(ExpandNumber.GROUP);
		}
		
		// Maps the combo index to a number-type constant in the same order populate uses; if
		// nothing is selected (index -1), the number type is left unchanged.
		if (numberTypeComboBox.getSelectedIndex() == 0) {
			expandSerial.setNumberType(ExpandSerial.ARABIA);
		} else if (numberTypeComboBox.getSelectedIndex() == 1) {
			expandSerial.setNumberType(ExpandSerial.CHINESE);
		} else if (numberTypeComboBox.getSelectedIndex() == 2) {
			expandSerial.setNumberType(ExpandSerial.BIGCHINESE);
		} else if (numberTypeComboBox.getSelectedIndex() == 3) {
			expandSerial.setNumberType(ExpandSerial.LETTER);
		} else if (numberTypeComboBox.getSelectedIndex() == 4) {
			expandSerial.setNumberType(ExpandSerial.BIGLETTER);
		}

		// Only the fields of the selected mode are written; the values this object already holds
		// for the other mode are not reset here.
		if (startNumberRadioButton.isSelected()) {
			String startNumberListText = startNumberTextField.getText();
			expandSerial.setStartNumberList(IntList.toIntListDecimal(
					startNumberListText, ','));
		} else {
			// Combines the picked cell with the first-value flag into one ColumnRowIsFirst.
			ColumnRowIsFirst columnRowIsFirst = new ColumnRowIsFirst(
					startColumnRowPane.update(), startColumnRowIsFirst
							.isSelected());
			expandSerial.setStartColumnRowIsFirst(columnRowIsFirst);
			expandSerial.setStartOp(startOpComboBox.getSelectedIndex());
			// The spinner model was built from Integer values, so its value can be cast to
			// Integer.
			expandSerial.setStartOpValue(((Integer) startOpValueSpinner
					.getValue()).intValue());
		}

		if (endNumberRadioButton.isSelected()) {
			String endNumberListText = endNumberTextField.getText();
			expandSerial.setEndNumberList(IntList.toIntListDecimal(
					endNumberListText, ','));
		} else {
			ColumnRowIsFirst columnRowIsFirst = new ColumnRowIsFirst(
					endColumnRowPane.update(), endColumnRowIsFirst.isSelected());
			expandSerial.setEndColumnRowIsFirst(columnRowIsFirst);
			expandSerial.setEndOp(endOpComboBox.getSelectedIndex());
			expandSerial.setEndOpValue(((Integer) endOpValueSpinner.getValue())
					.intValue());
		}

		// The spinner value is converted through its string form; for example, Integer 3 becomes
		// "3" and is parsed back to 3.
		expandSerial.setStep(Integer.parseInt(stepSpinner.getValue()
				.toString()));

		// Writes 0 for increase and 1 for decrease, the inverse of the mapping in populate.
		if (increaseRadioButton.isSelected()) {
			expandSerial.setOp(0);
		} else {
			expandSerial.setOp(1);
		}
	}
}
