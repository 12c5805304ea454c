/*
 * Edits the row conditions of a data column, each a column/operator/value test or a formula,
 * joined by AND or OR. The conditions live as LineJoinCondition entries in the list model.
 * populate copies a LineConditionList into it, turning DefaultParameter values into "$name"
 * strings so they can be edited as text, and update writes them back, turning "$name" strings into
 * DefaultParameter again. Add and Modify build an entry from the editors, and selecting an entry
 * loads its parts back into them. populate empties the column choices, so populateColumns has to
 * be called after it to fill them.
 */
package com.fr.design.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.data.DataConstants;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.Condition;
import com.fr.design.DesignConstants;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.LineConditionList;
import com.fr.report.parameter.DefaultParameter;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The condition list pane of a data column: the conditions a row must meet to be shown, joined
 * by and/or, each comparing a column with a value, a parameter or a cell, or a formula. The
 * column (a LinearDSColumn or BindColumnPainter) is the LineConditionList populated and updated.
 */
public class LineConditionListPane extends BasePane {

    /**
     * The two radio buttons share one ButtonGroup, so exactly one is selected. The selection picks
     * the card shown and also decides whether Add and Modify build a column condition or a formula
     * condition.
     */
    private JRadioButton defaultRadioButton = new JRadioButton(DesignInter.getLocText("Default"));
    private JRadioButton formulaRadioButton = new JRadioButton(DesignInter.getLocText("Formula"));

	/**
	 * Holds two cards named "DEFAULT" and "FORMULA"; applyCardsPane shows one of them according to
	 * the radio buttons.
	 */
	private JPanel conditionCardPane;

	/**
	 * Items are SelectionColumn objects built by populateColumns. Choosing one sets the class that
	 * editorPane reads its text as.
	 */
	private JComboBox selectColumnComboBox;
	/**
	 * Items are Integer operator codes from DesignConstants.getAllOperators, shown as operator
	 * text by the renderer.
	 */
	private JComboBox conditionOPComboBox;

    /**
     * Holds one value editor at a time (editorPane, the parameter field or columnRowPane), swapped
     * by typeComboBox.
     */
    private JPanel editPlacePane = new JPanel();
    /**
     * Index 0 is a value, 1 a parameter and 2 a cell; the type listener, Add, Modify and the list
     * selection listener all rely on this order.
     */
    private JComboBox typeComboBox;
    /**
     * Holds the parameter name without its "$"; Add and Modify store it as "$" followed by this
     * text.
     */
    private JTextField paramerTextField = new JTextField();
    /**
     * Holds a typed constant; its value class follows the selected column.
     */
    private EditorPane editorPane = new EditorPane();
    /**
     * Holds a cell reference, stored in the condition as a ColumnRow.
     */
    private ColumnRowPane columnRowPane = new ColumnRowPane();


    /**
     * Replaces the selected entry; enabled once the list has entries and disabled again when
     * Remove empties it.
     */
    private JButton modifyButton;

	/**
	 * The two trailing spaces pad the AND label away from the OR button.
	 */
	private JRadioButton andRadioButton = new JRadioButton(new StringBuffer().append(DesignInter.getLocText("ConditionB-AND")).append("  ").toString());
	private JRadioButton orRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-OR"));

	/**
	 * Shows a formula's content without its first character; the list renderer puts "=" in that
	 * place.
	 */
	private JTextField formulaTextField;

	/**
	 * The entries are written back by update in this list order, which Move Up and Move Down
	 * change.
	 */
	private JList conditionsList = new JList(new DefaultListModel());
	private JButton removeButton;

	/**
	 * Shared by both main radio buttons; it only switches the visible card and leaves the list
	 * untouched.
	 */
	ActionListener radioActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			applyCardsPane();
		}
	};

	/**
	 * Cache of String.class filled on first use by populateColumns through classForName; it is
	 * static, so every pane shares it.
	 */
	static Class stringClass;

	public LineConditionListPane() {
	    initComponents();
	}

	/**
	 * Builds the pane top down: the default/formula radio row, the condition card with the and/or
	 * and Add/Modify controls, then the condition list with its side buttons. The listeners are
	 * attached here, and some of them use modifyButton and removeButton, which are only created
	 * further down.
	 */
	protected void initComponents() {
		super.initComponents();

		JPanel contentPane = createCenterPane();
		contentPane.setLayout(new BorderLayout(0, 12));

		JPanel northPane = new JPanel();
		contentPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new GridLayout(1, 2));

		northPane.add(GUIUtil.createFlowPane(this.defaultRadioButton, 1));
		northPane.add(GUIUtil.createFlowPane(this.formulaRadioButton, 1));

		this.defaultRadioButton.addActionListener(this.radioActionListener);
		this.formulaRadioButton.addActionListener(this.radioActionListener);

		ButtonGroup mainBg = new ButtonGroup();
		mainBg.add(this.defaultRadioButton);
		mainBg.add(this.formulaRadioButton);

		// CardLayout first shows the first card added ("DEFAULT"), which matches this selection.
		this.defaultRadioButton.setSelected(true);

		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 12));

		JPanel controlPane = new JPanel();
		centerPane.add(controlPane, BorderLayout.NORTH);
		controlPane.setLayout(new BorderLayout());

		this.conditionCardPane = new JPanel();
		controlPane.add(this.conditionCardPane, BorderLayout.NORTH);
		this.conditionCardPane.setLayout(new CardLayout());

		JPanel defaultConditionPane = new JPanel();
		// The card names have to match the strings used in applyCardsPane.
		this.conditionCardPane.add(defaultConditionPane, "DEFAULT");
		defaultConditionPane.setLayout(new BorderLayout());

		JPanel leftConControlPane = new JPanel();
		defaultConditionPane.add(leftConControlPane, BorderLayout.WEST);
		leftConControlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

		JPanel gridSelectColumnPane = new JPanel();
		leftConControlPane.add(gridSelectColumnPane);
		gridSelectColumnPane.setLayout(new GridLayout(2, 1));
		gridSelectColumnPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ConditionB-Available_Columns")).append(":").toString()));
		this.selectColumnComboBox = new JComboBox(new DefaultComboBoxModel());
		gridSelectColumnPane.add(this.selectColumnComboBox);
		// Shows a SelectionColumn by its name rather than by its toString.
		this.selectColumnComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus) {
			    if (value != null && value instanceof SelectionColumn) {
			        return super.getListCellRendererComponent(list, ((SelectionColumn)value).getName(), index, isSelected, cellHasFocus);
			    }
				return super.getListCellRendererComponent(list, value, index,isSelected, cellHasFocus);
			}
		});

		// JComboBox fires a DESELECTED event for the old item and then a SELECTED event for the
		// new one, so the class of the newly chosen column is the one set last. setClassType reads
		// the current text again and clears it when it is no value of the new class.
		this.selectColumnComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
			    Object object = evt.getItem();
			    if(object != null && object instanceof SelectionColumn) {
			        editorPane.setClassType(((SelectionColumn)object).getClassType());
			    }
			}
		});

		JPanel gridOPPane = new JPanel();
		leftConControlPane.add(gridOPPane);
		gridOPPane.setLayout(new GridLayout(2, 1));
		gridOPPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ConditionB-Operator")).append(":").toString()));
		this.conditionOPComboBox = new JComboBox(new DefaultComboBoxModel());
		gridOPPane.add(this.conditionOPComboBox);

		// Operators are boxed as Integer so that the selection listener can reselect one with new
		// Integer(op), which relies on Integer equality.
		DefaultComboBoxModel opComboBoxModel = (DefaultComboBoxModel)this.conditionOPComboBox.getModel();
		int[] allOperators = DesignConstants.getAllOperators();
		for (int i = 0; i < allOperators.length; i++) {
			opComboBoxModel.addElement(new Integer(allOperators[i]));
		}

		this.conditionOPComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,Object value, int index, boolean isSelected,boolean cellHasFocus) {
				return super.getListCellRendererComponent(list,
							com.fr.report.script.function.Utils.getConditionStringForByteCode(
									((Integer) value).intValue()), index,
							isSelected, cellHasFocus);

			}
		});

		// Two rows: the value label with the type chooser, then the editor area.
		JPanel gridValuePane = new JPanel();
		defaultConditionPane.add(gridValuePane, BorderLayout.CENTER);
		gridValuePane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

		gridValuePane.setLayout(new GridLayout(2, 1));
		JPanel topGridValuePane = new JPanel();
		gridValuePane.add(topGridValuePane);
		topGridValuePane.setLayout(new BorderLayout());
		topGridValuePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("ConditionB-Value")).append(":").toString()), BorderLayout.WEST);
		
		JPanel typePane = new JPanel();
		topGridValuePane.add(typePane, BorderLayout.EAST);
		typePane.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		typePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Type")).append(":").toString()));
        typeComboBox = new JComboBox();
        typeComboBox.addItem(DesignInter.getLocText("Value"));
        typeComboBox.addItem(DesignInter.getLocText("Parameter"));
        typeComboBox.addItem(DesignInter.getLocText("Cell"));
        // Swaps the editor in editPlacePane by the chosen type. validate and repaint are needed
        // because the container changes while it is on screen. setSelectedIndex calls in the list
        // selection listener reach this listener too, so loading an entry also brings up the
        // matching editor.
        typeComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                switch (typeComboBox.getSelectedIndex()) {
                    case 0:
                        editPlacePane.removeAll();
                        editPlacePane.add(editorPane, BorderLayout.CENTER);
                        editPlacePane.validate();
                        editPlacePane.repaint();
                        break;
                    case 1:
                        editPlacePane.removeAll();
                        // A bold "$" before the field marks the text as a parameter name.
                        JLabel label = new JLabel("$");
                        Font oldFont = label.getFont();
                        label.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize() + 1));
                        editPlacePane.add(label, BorderLayout.WEST);
                        editPlacePane.add(paramerTextField, BorderLayout.CENTER);
                        editPlacePane.validate();
                        editPlacePane.repaint();
                        break;
                    case 2:
                        editPlacePane.removeAll();
                        editPlacePane.add(columnRowPane, BorderLayout.CENTER);
                        editPlacePane.validate();
                        editPlacePane.repaint();
                        break;
					default:
						break;
                }
            }
        });
        typePane.add(typeComboBox);
		
        // editorPane goes in first, matching the initial type index 0.
        gridValuePane.add(editPlacePane);
        editPlacePane.setLayout(new BorderLayout());
        editPlacePane.add(editorPane, BorderLayout.CENTER);
		JPanel formulaConditionPane = new JPanel();
		this.conditionCardPane.add(formulaConditionPane, "FORMULA");
		formulaConditionPane.setLayout(new BorderLayout());

		JPanel flowPane = GUIUtil.createFlowPane(new JLabel(DesignInter.getLocText("Formula:")), FlowLayout.LEFT);
		formulaConditionPane.add(flowPane, BorderLayout.CENTER);
		this.formulaTextField = new JTextField(50);
		flowPane.add(this.formulaTextField);

		JPanel addControlPane = new JPanel();
		controlPane.add(addControlPane, BorderLayout.CENTER);
		addControlPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 2));

		// The and/or choice applies to the entry built by the next Add or Modify, including the
		// first entry in the list.
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.andRadioButton);
		bg.add(this.orRadioButton);
		this.andRadioButton.setSelected(true);

		JPanel radioPane = new JPanel();
		addControlPane.add(radioPane);
		radioPane.setLayout(new GridLayout(1, 2));
		radioPane.add(this.andRadioButton);
		radioPane.add(this.orRadioButton);
		addControlPane.add(Box.createHorizontalStrut(12));

		JButton addButton = new JButton(DesignInter.getLocText("Add"));
		addButton.setIcon(new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/add.png")));
		addButton.setMnemonic('A');
		addControlPane.add(addButton);

		// Builds the value by type: 0 gives the editor's typed value (null when the text is empty
		// or no value), 1 gives "$" plus the parameter name (parameter "year" gives "$year"), 2
		// gives a ColumnRow. In formula mode the formula text is wrapped in a Formula instead. The
		// new entry is appended at the end.
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

			DefaultListModel listModel = (DefaultListModel)LineConditionListPane.this.conditionsList.getModel();

			Object value;
				    if (defaultRadioButton.isSelected()) {
				        switch (typeComboBox.getSelectedIndex()) {
				            case 0:
				                value = editorPane.getValue();
				                break;
				            case 1:
				                value = new StringBuffer().append("$").append(paramerTextField.getText()).toString();
				                break;
				            case 2:
				                value = columnRowPane.update();
				                break;
				            default:
				                value = editorPane.getValue();
				                break;
				        }
				        listModel.addElement(new LineJoinCondition(andRadioButton.isSelected() ? DataConstants.AND : DataConstants.OR,
					                    (SelectionColumn)selectColumnComboBox.getSelectedItem(), ((Integer)conditionOPComboBox.getSelectedItem()).intValue(), value));
			        } else {
			    	    value = LineConditionListPane.this.formulaTextField.getText();
				        listModel.addElement(new LineJoinCondition(andRadioButton.isSelected() ? DataConstants.AND : DataConstants.OR, new Formula(value.toString())));
			        }

				// Selecting the new entry fires the selection listener, which loads it back into
				// the editors.
				LineConditionListPane.this.conditionsList.setSelectedIndex(listModel.size() - 1);
				LineConditionListPane.this.conditionsList.ensureIndexIsVisible(listModel.size() - 1);


				LineConditionListPane.this.removeButton.setEnabled(true);
				LineConditionListPane.this.modifyButton.setEnabled(true);
			}
		});

		this.modifyButton = new JButton(DesignInter.getLocText("Modify"));
		this.modifyButton.setIcon(new ImageIcon(Utils.readImage("com/fr/design/data/images/bind/modify.png")));
		this.modifyButton.setMnemonic('M');
		addControlPane.add(this.modifyButton);
		// Rebuilds an entry from the editors the same way as Add, except that any type index other
		// than 0 and 1 is read as a cell. The result replaces the entry at the selected index in
		// place, so its position in the list is kept.
		this.modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {


			DefaultListModel listModel = (DefaultListModel)LineConditionListPane.this.conditionsList.getModel();

			int selectedIndex = LineConditionListPane.this.conditionsList.getSelectedIndex();

			Object value;
	        LineJoinCondition lineJoinCondition;
				if (defaultRadioButton.isSelected()) {
				    if (typeComboBox.getSelectedIndex() == 0) {
				        value = editorPane.getValue();
				    } else if (typeComboBox.getSelectedIndex() == 1) {
				        value = new StringBuffer().append("$").append(paramerTextField.getText()).toString();
				    } else {
				        value = columnRowPane.update();
				    }
				    lineJoinCondition = new LineJoinCondition(andRadioButton.isSelected() ? DataConstants.AND : DataConstants.OR,
					                (SelectionColumn)selectColumnComboBox.getSelectedItem(), ((Integer)conditionOPComboBox.getSelectedItem()).intValue(), value);
				} else {
					value = LineConditionListPane.this.formulaTextField.getText();
					lineJoinCondition = new LineJoinCondition(andRadioButton.isSelected() ? DataConstants.AND : DataConstants.OR,
					                new Formula(value.toString()));
				}

				listModel.set(selectedIndex, lineJoinCondition);

				LineConditionListPane.this.conditionsList.setSelectedIndex(selectedIndex);
				LineConditionListPane.this.conditionsList.ensureIndexIsVisible(listModel.size() - 1);


				LineConditionListPane.this.removeButton.setEnabled(true);
			}
		});

		JPanel previewPane = new JPanel();
		centerPane.add(previewPane, BorderLayout.CENTER);
		previewPane.setLayout(new BorderLayout(2, 0));
		previewPane.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 0));

		this.conditionsList.setVisibleRowCount(3);
		previewPane.add(new JScrollPane(this.conditionsList), BorderLayout.CENTER);

		// Draws each entry as text. A column condition shows as join, column name, operator and
		// value: cells as "<A1> ", strings in brackets with CRLF shown as "<enter>", other values
		// by toString. A formula shows as join, "=" and the formula content without its first
		// character.
		this.conditionsList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (value instanceof LineJoinCondition) {
					LineJoinCondition jll = (LineJoinCondition)value;

					
					if (jll.getType() == LineJoinCondition.Default) {
						
						Condition fc = jll.getCondition();
						int join = jll.getJoin();
						SelectionColumn selectionColumn = jll.getSelectionColumn();
						StringBuffer resultValue = new StringBuffer();
						if (join == DataConstants.AND) {
							resultValue.append(DesignInter.getLocText("ConditionB-AND"));
						} else {
							resultValue.append(DesignInter.getLocText("ConditionB-OR"));
						}

						resultValue.append(" ");
						resultValue.append(selectionColumn.getName());
						resultValue.append(com.fr.report.script.function.Utils.getConditionStringForByteCode(fc.getOp()));
						Object fcValue = fc.getValue();
						if (fcValue instanceof ColumnRow) {
							resultValue.append("<").append(((ColumnRow)fcValue).getName()).append("> ");
						} else {
							if (fcValue instanceof String) {
								String fcStringValue = (String)fcValue;
								fcStringValue = fcStringValue.replaceAll("\r\n", "<enter>");
								resultValue.append("[").append(fcStringValue).append("]");
							} else {
								resultValue.append(fcValue.toString());
							}
						}

						// This sets the tooltip of the whole list, so it holds the full text of
						// whichever cell was rendered last.
						list.setToolTipText(resultValue.toString());

						// Long text is cut to 100 characters plus "..."; a 130-character text
						// shows its first 100 characters followed by "...", while the tooltip
						// keeps all 130.
						if (resultValue.length() > 100) {
							resultValue = resultValue.delete(100, resultValue.length());
							resultValue.append("...");
						}
						value = resultValue.toString();

					} else {
						StringBuffer resultValue = new StringBuffer();

						int join = jll.getJoin();
						if (join == DataConstants.AND) {
							resultValue.append(DesignInter.getLocText("ConditionB-AND"));
						} else {
							resultValue.append(DesignInter.getLocText("ConditionB-OR"));
						}

						Formula formula = jll.getFormula();
						// The first character of the formula content is dropped and "=" is put in
						// its place.
						resultValue.append("=").append(formula.getContent().substring(1));

						list.setToolTipText(resultValue.toString());

						if (resultValue.length() > 100) {
							resultValue = resultValue.delete(100, resultValue.length());
							resultValue.append("...");
						}

						value = resultValue.toString();
					}

				}

				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});

		// Loads the selected entry into the editors: the main radio button and card, the and/or
		// choice, then the column, operator and value for a column condition, or the formula text.
		this.conditionsList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object ob = LineConditionListPane.this.conditionsList.getSelectedValue();
				if (ob instanceof LineJoinCondition) {
					LineJoinCondition lineJoinCondition = (LineJoinCondition)ob;
					if (lineJoinCondition.getType() == LineJoinCondition.Default) {
						LineConditionListPane.this.defaultRadioButton.setSelected(true);
						LineConditionListPane.this.applyCardsPane();

						Condition condition = lineJoinCondition.getCondition();
						int join = lineJoinCondition.getJoin();
						SelectionColumn selectionColumn = lineJoinCondition.getSelectionColumn();

						if (join == DataConstants.AND) {
							LineConditionListPane.this.andRadioButton.setSelected(true);
						} else {
							LineConditionListPane.this.orRadioButton.setSelected(true);
						}

						// Selecting the column fires the item listener, which sets editorPane's
						// class before the value is loaded below, so a constant is read as a value
						// of that column's class.
						LineConditionListPane.this.selectColumnComboBox.setSelectedItem(selectionColumn);
						LineConditionListPane.this.conditionOPComboBox.setSelectedItem(new Integer(condition.getOp()));
						
						// Only ColumnRow and String values are loaded; any other value leaves the
						// type chooser and the value editors as they were.
						Object value = condition.getValue();
						if(value instanceof ColumnRow) {
						    //单元格
						    typeComboBox.setSelectedIndex(2);
							columnRowPane.populate((ColumnRow)value);
						} else if(value instanceof String) {
						    //常量或参数
						    String string = (String)value;
						    if(string.startsWith("$")) {
						       //参数
						        typeComboBox.setSelectedIndex(1);
							    paramerTextField.setText(string.substring(1));
						    } else {
						        //常量
						        typeComboBox.setSelectedIndex(0);
							    editorPane.setValue(string);
						    }
						}
					} else {
						LineConditionListPane.this.formulaRadioButton.setSelected(true);
						LineConditionListPane.this.applyCardsPane();

						if (lineJoinCondition.getJoin() == DataConstants.AND) {
							LineConditionListPane.this.andRadioButton.setSelected(true);
						} else {
							LineConditionListPane.this.orRadioButton.setSelected(true);
						}

						LineConditionListPane.this.formulaTextField.setText(lineJoinCondition.getFormula().getContent().substring(1));
					}
				}
			}
		});

                JPanel buttonPane = new JPanel();
                // The side buttons sit in a three-row grid: Remove, Move Up, Move Down.
                previewPane.add(GUIUtil.createBorderPane(buttonPane, BorderLayout.NORTH), BorderLayout.EAST);

		buttonPane.setLayout(new GridLayout(3, 1, 2, 4));

		this.removeButton = new JButton(DesignInter.getLocText("Remove"));
		buttonPane.add(this.removeButton);
		this.removeButton.setEnabled(false);
		// After removal the same index stays selected, or the new last entry when the last one was
		// removed. With three entries, removing index 2 selects index 1. When the list becomes
		// empty, Remove and Modify are disabled.
		this.removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				int selectedIndex = LineConditionListPane.this.conditionsList.getSelectedIndex();

				if (selectedIndex != -1) {

					DefaultListModel listModel = (DefaultListModel)LineConditionListPane.this.conditionsList.getModel();
					listModel.remove(selectedIndex);

					if (listModel.size() > 0) {
						if (selectedIndex < listModel.size()) {
							LineConditionListPane.this.conditionsList.setSelectedIndex(selectedIndex);
						} else {
							LineConditionListPane.this.conditionsList.setSelectedIndex(listModel.size() - 1);
						}

						LineConditionListPane.this.conditionsList.ensureIndexIsVisible(LineConditionListPane.this.conditionsList.getSelectedIndex());
						LineConditionListPane.this.removeButton.setEnabled(true);

					} else {
						LineConditionListPane.this.removeButton.setEnabled(false);
						LineConditionListPane.this.modifyButton.setEnabled(false);
					}
				}
			}
		});

		JButton moveUpButton = new JButton(DesignInter.getLocText("Move_Up"));
		buttonPane.add(moveUpButton);
		moveUpButton.setEnabled(true);
		// Swaps the selected entry with the one above it and keeps it selected. Index 0 and no
		// selection (-1) both fail the check and do nothing.
		moveUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = LineConditionListPane.this.conditionsList.getSelectedIndex();
				if (selectedIndex >= 1) {
					DefaultListModel listModel = (DefaultListModel)LineConditionListPane.this.conditionsList.getModel();

					Object defaultObject = listModel.get(selectedIndex);
					listModel.remove(selectedIndex);
					listModel.add(selectedIndex - 1, defaultObject);

					LineConditionListPane.this.conditionsList.setSelectedIndex(selectedIndex - 1);
				}

			}
		});

		JButton moveDownButton = new JButton(DesignInter.getLocText("Move_Down"));
		buttonPane.add(moveDownButton);
		moveDownButton.setEnabled(true);
		// Swaps the selected entry with the one below it and keeps it selected. It only acts when
		// the index is at most count - 2, so with four entries index 3 does nothing.
		moveDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedIndex = LineConditionListPane.this.conditionsList.getSelectedIndex();
				if (selectedIndex != -1) {
					DefaultListModel listModel = (DefaultListModel)LineConditionListPane.this.conditionsList.getModel();

					int count = listModel.size();
					if (selectedIndex <= count - 2) {

						Object defaultObject = listModel.get(selectedIndex);
						listModel.remove(selectedIndex);
						listModel.add(selectedIndex + 1, defaultObject);

						LineConditionListPane.this.conditionsList.setSelectedIndex(selectedIndex + 1);
					}
				}

			}
		});
	}

	/**
	 * Shows the card that matches the main radio buttons; the list selection listener calls it
	 * after setting a radio button in code.
	 */
	private void applyCardsPane() {
		CardLayout cl = (CardLayout)this.conditionCardPane.getLayout();

		if (this.defaultRadioButton.isSelected()) {
			cl.show(this.conditionCardPane, "DEFAULT");
		} else {
			cl.show(this.conditionCardPane, "FORMULA");
		}
	}
	/**
	 * Populate column names.
	 * @param columnNameDisplayNames column names
	 */
	public void populateColumns(NameDisplayName[] columnNameDisplayNames) {

		// A null array leaves the column choices as they are.
		if (columnNameDisplayNames == null) {
			return;
		}
		DefaultComboBoxModel selectionComboBoxModel = (DefaultComboBoxModel)this.selectColumnComboBox.getModel();

		// The items are kept when the names match in the same order, which keeps the current
		// selection. A different count or any name that differs empties the model so that it is
		// rebuilt below.
		if (columnNameDisplayNames.length == selectionComboBoxModel.getSize()) {
			for (int i = 0; i < columnNameDisplayNames.length; i++) {
				if (!ComparatorUtils.equals(columnNameDisplayNames[i].getName(), ((SelectionColumn)selectionComboBoxModel.getElementAt(i)).getName())) {
					selectionComboBoxModel.removeAllElements();
					break;
				}
			}
		} else {
			selectionComboBoxModel.removeAllElements();
		}

		if (selectionComboBoxModel.getSize() == 0) {
			for (int i = 0; i < columnNameDisplayNames.length; i++) {
				// Every rebuilt column gets String as its class type, so editorPane reads values
				// for these columns as text.
				selectionComboBoxModel.addElement(new SelectionColumn(columnNameDisplayNames[i].getName(), columnNameDisplayNames[i].getDisplayName(), stringClass == null ? (stringClass = LineConditionListPane.classForName("java.lang.String")) : stringClass));
			}

			// After a rebuild, the column of the selected entry is selected again in the combo
			// box.
			Object ob = this.conditionsList.getSelectedValue();
			if (ob instanceof LineJoinCondition) {
				LineJoinCondition lineJoinCondition = (LineJoinCondition)ob;
				SelectionColumn selectionColumn = lineJoinCondition.getSelectionColumn();
				this.selectColumnComboBox.setSelectedItem(selectionColumn);
			}

			return;
		}
	}

	/**
	 * 通过表达式组来刷新panel
	 * @param lineConditionList 表达式组
	 */
	public void populate(LineConditionList lineConditionList) {

		// Empties the column choices, the list and the Remove/Modify state before copying, so a
		// null list leaves the pane empty.
		DefaultComboBoxModel selectionComboBoxModel = (DefaultComboBoxModel)this.selectColumnComboBox.getModel();
		selectionComboBoxModel.removeAllElements();

		DefaultListModel listModel = (DefaultListModel)this.conditionsList.getModel();
		listModel.clear();

		this.removeButton.setEnabled(false);
		this.modifyButton.setEnabled(false);

		if (lineConditionList != null) {
			for (int i = 0; i < lineConditionList.getLineJoinConditionCount(); i++) {
				LineJoinCondition lineJoinCondition = lineConditionList.getLineJoinCondition(i);
				if (lineJoinCondition.getType() == LineJoinCondition.Default) {
					Condition condition = lineJoinCondition.getCondition();
					Object value = condition.getValue();
					// A DefaultParameter value becomes "$" plus its name, so the parameter editor
					// can show it; update turns it back into a parameter.
					if (value instanceof DefaultParameter) {
					    String parameterName = ((DefaultParameter)value).getName();
						value = new StringBuffer().append("$").append(parameterName).toString();
					}
					// Each entry is rebuilt from its join, column, operator and value (or from its
					// join and formula) before it goes into the list.
					lineJoinCondition = new LineJoinCondition(lineJoinCondition.getJoin(), lineJoinCondition.getSelectionColumn(), condition.getOp(), value);
				} else {
					lineJoinCondition = new LineJoinCondition(lineJoinCondition.getJoin(), lineJoinCondition.getFormula());
				}
				listModel.addElement(lineJoinCondition);
			}
		}

		// Selecting the first entry fires the selection listener, so its parts show in the editors
		// right away.
		if (listModel.size() > 0) {
			this.conditionsList.setSelectedIndex(0);
			this.removeButton.setEnabled(true);
			this.modifyButton.setEnabled(true);
		}
	}

	/**
	 * 检查配置正确性
	 */
	public void checkValid() throws Exception {

	}

	/**
	 * Clears the target list and refills it in list order. A String value that starts with "$"
	 * becomes a DefaultParameter named by the rest ("$year" gives the parameter "year"). All other
	 * entries are added as the same objects held in the list.
	 */
	public void update(LineConditionList lineConditionList) {
		lineConditionList.clearLineJoinCondition();

		ListModel listModel = this.conditionsList.getModel();
		if (listModel.getSize() > 0) {
			for (int i = 0; i < listModel.getSize(); i++) {
				LineJoinCondition lineJoinCondition = (LineJoinCondition)listModel.getElementAt(i);
				if (lineJoinCondition.getType() == LineJoinCondition.Default) {
					Condition condition = lineJoinCondition.getCondition();
					if ((condition.getValue() instanceof String) && condition.getValue().toString().startsWith("$")) {
						String parameterName = condition.getValue().toString().substring(1);
						DefaultParameter parameter = new DefaultParameter();
						parameter.setName(parameterName);
						lineConditionList.addLineJoinCondition(new LineJoinCondition(lineJoinCondition.getJoin(),
								    lineJoinCondition.getSelectionColumn(), condition.getOp(), parameter));
					} else {
						lineConditionList.addLineJoinCondition(lineJoinCondition);
					}
				} else {
					lineConditionList.addLineJoinCondition(lineJoinCondition);
				}
			}

		}
	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
     * callers need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
