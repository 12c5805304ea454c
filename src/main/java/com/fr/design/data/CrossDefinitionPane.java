/*
 * Edits a cross-table definition in a dialog pane: which columns group the rows and columns, and
 * which are summarised. populate fills an available-columns list from the bind's column selection,
 * and fills three result lists from its CrossTableDataDefinition. The add buttons copy the
 * selected available column into a result list as a new SortColumn or CrossSummaryColumn, and the
 * other buttons remove or edit the selected result entry through two small modal dialogs. One
 * shared selection listener keeps at most one result list selected and drives which buttons are
 * enabled. checkValid demands a summary column, and update writes all three lists back to the
 * definition.
 */
package com.fr.design.data;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.cell.core.GUIConstants;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.data.core.define.ColumnSelectionTableDataDefinition;
import com.fr.data.core.define.CrossSummaryColumn;
import com.fr.data.core.define.CrossTableDataDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.core.define.SortColumn;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.SumFunction;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.core.SortOrderComboBox;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Lays its widgets into the center pane supplied by BaseDefinitionPane; all four lists share one
 * renderer and one selection listener, declared as fields further down.
 */
class CrossDefinitionPane extends BaseDefinitionPane {
	
	//cross row columns list
	private JList rowColumnList;
	//cross col columns list
	private JList colColumnList;
	//cross summary columns list
	private JList summaryColumnList;
	//available columns list
	private JList availableColumnList;
	
	//add cross row columns button
	private JButton addRowButton;
	//add cross col columns button
	private JButton addColumnButton;
	//add cross summary columns button
	private JButton addSummaryButton;
	//delete columns button
	private JButton removeButton;
	//group options button
	private JButton groupOptionsButton;
	//change summary options button
	private JButton changeSummaryButton;
	
	
	/**
	 * Constructor.
	 */
	public CrossDefinitionPane() {
		//construct the ui components.
		this.initComponents();
	}
	
	/**
	 * construct the UI components.
	 */
	protected void initComponents() {
		// The listeners and the renderer used below are instance field initializers, which run
		// before the constructor body calls this method, so they are already set when the lists
		// and buttons are wired here.
		super.initComponents();
		
		//set the center pane
		JPanel defaultPane = this.createCenterPane();
		// The 4-pixel horizontal gap separates the list area in CENTER from the button column that
		// createButtonControlPane puts in EAST.
		defaultPane.setLayout(new BorderLayout(4, 0));

		//center pane, left label list pane
		JPanel leftListPane = new JPanel();
		defaultPane.add(leftListPane, BorderLayout.CENTER);
		leftListPane.setLayout(new BorderLayout(0,2));
		
		//result label list pane
		JPanel resultListPane = new JPanel();
		leftListPane.add(resultListPane, BorderLayout.NORTH);
		// The two-by-two grid fills in add order: the blank label takes the top-left cell, then
		// Columns top-right, Rows bottom-left and Summary bottom-right, mirroring where those
		// parts sit in a cross table.
		resultListPane.setLayout(new GridLayout(2,2,2,0));
		//dummy label
		resultListPane.add(new JLabel());
		
		//init visible row count
		final int visibleListRowCount = 4;
		
		//Columns field
		colColumnList = new JList(new DefaultListModel());
		// Every list uses a DefaultListModel because populate, update and the action listeners
		// cast the model to DefaultListModel to add, remove and set entries.
		colColumnList.setVisibleRowCount(visibleListRowCount);
		colColumnList.setCellRenderer(columnCellRenderer);
		// Registering the same listener on every list is what lets a selection in one result list
		// clear the other two.
		colColumnList.addListSelectionListener(sortColumnSelectionListenr);
		resultListPane.add(createLabelListPane(
				DesignInter.getLocText("Columns") + ":", colColumnList));
		
		//Rows field
		rowColumnList = new JList(new DefaultListModel());
		rowColumnList.setVisibleRowCount(visibleListRowCount);
		rowColumnList.setCellRenderer(columnCellRenderer);
		rowColumnList.addListSelectionListener(sortColumnSelectionListenr);
		resultListPane.add(createLabelListPane(
				DesignInter.getLocText("Rows") + ":", rowColumnList));
		
		//Summary field
		summaryColumnList = new JList(new DefaultListModel());
		summaryColumnList.setVisibleRowCount(visibleListRowCount);
		summaryColumnList.setCellRenderer(columnCellRenderer);
		summaryColumnList.addListSelectionListener(sortColumnSelectionListenr);
		resultListPane.add(createLabelListPane(
				DesignInter.getLocText("Summary") + ":", summaryColumnList));
		
		//available columns list.
		availableColumnList = new JList(new DefaultListModel());
		// No visible row count is set here: this list fills the CENTER of leftListPane and takes
		// the spare height, while the result grid above keeps four rows per list.
		availableColumnList.setCellRenderer(columnCellRenderer);
		availableColumnList.addListSelectionListener(sortColumnSelectionListenr);
		leftListPane.add(createLabelListPane(
				DesignInter.getLocText("CrossB-Available_Columns") + ":",
		            availableColumnList), BorderLayout.CENTER);
		
		//right button control panes
		JPanel buttonControlPane = createButtonControlPane(defaultPane);
		// One grid row per button, filled in the add order below.
		buttonControlPane.setLayout(new GridLayout(6, 1));
		
		addRowButton = new JButton(DesignInter.getLocText("CrossB-Add_Row"));
		addRowButton.addActionListener(addRowActionListener);
		addColumnButton = new JButton(DesignInter.getLocText("CrossB-Add_Column"));
		addColumnButton.addActionListener(addColActionListener);
		addSummaryButton = new JButton(DesignInter.getLocText("CrossB-Add_Summary"));
		addSummaryButton.addActionListener(addSummaryActionListener);
		
		removeButton = new JButton(DesignInter.getLocText("Remove"));
		removeButton.addActionListener(removeActionListener);
		groupOptionsButton = new JButton(DesignInter.getLocText("CrossB-Group_Options") + "...");
		groupOptionsButton.addActionListener(groupOptionsActionListener);
		changeSummaryButton = new JButton(DesignInter.getLocText("CrossB-Change_Summary"));
		changeSummaryButton.addActionListener(changeSummaryActionListener);
		
		buttonControlPane.add(addRowButton);
		buttonControlPane.add(addColumnButton);
		buttonControlPane.add(addSummaryButton);
		buttonControlPane.add(removeButton);
		buttonControlPane.add(groupOptionsButton);
		buttonControlPane.add(changeSummaryButton);
	}
	
	/**
	 * Puts the list in a scroll pane under a left-aligned caption, with 4 pixels of empty space on
	 * top so stacked panes don't touch.
	 */
	private JPanel createLabelListPane(String text, JList list) {
		JPanel labelListPane = new JPanel();
		labelListPane.setLayout(new BorderLayout());
		labelListPane.setBorder(BorderFactory.createEmptyBorder(4,0,0,0));
		
		JLabel label = new JLabel(text);
		labelListPane.add(label, BorderLayout.NORTH);
		label.setHorizontalAlignment(JLabel.LEFT);
		
		labelListPane.add(new JScrollPane(list), BorderLayout.CENTER);
		
		return labelListPane;
	}

	/**
	 * Adds a BorderLayout holder at EAST of the given pane and returns a panel in its NORTH, so
	 * the buttons keep their preferred height instead of stretching down the whole list area.
	 */
	private JPanel createButtonControlPane(JPanel defaultPane) {
		JPanel pane = new JPanel();
		defaultPane.add(pane, BorderLayout.EAST);
		pane.setLayout(new BorderLayout());
		
		JPanel buttonControlPane = new JPanel();
		pane.add(buttonControlPane, BorderLayout.NORTH);
		
		return buttonControlPane;
	}
	
	/**
	 * Check the valid of all panes, otherwise throw exception to tell user the data is invalid.
	 * 'exception.getMessage()' returns the valid message.
	 */
	public void checkValid() throws Exception {
		// Only the summary list is checked; empty row and column lists pass. The thrown message is
		// the localized text followed by a period.
		ListModel summaryListModel = summaryColumnList.getModel();
		if(summaryListModel.getSize()  <= 0) {
			throw new Exception(DesignInter.getLocText("CrossB-Need_to_select_a_summary_column") + ".");
		}
	}

	/**
     * Populate
     */
    public void populate(Bind bind) {
    	//available columns.
    	List columnNameList = new ArrayList();
    	// The available list comes from the bind's column selection definition; a missing
    	// definition or a null column array leaves that list empty.
    	ColumnSelectionTableDataDefinition tableDataFilterDefinition 
    			= bind.getColumnSelectionTableDataDefinition();
    	if(tableDataFilterDefinition != null) {
	    	SelectionColumn[] selectColumnArray = tableDataFilterDefinition.getSelectionColumnArray();
	    	if(selectColumnArray != null) {
		    	for(int i=0; i<selectColumnArray.length; i++) {
		    		columnNameList.add((SelectionColumn)selectColumnArray[i]);
		    	}
	    	}
    	}
    	
    	// Cleared first so that calling populate again replaces the entries instead of appending
    	// to them.
    	DefaultListModel defaultListModel = (DefaultListModel)availableColumnList.getModel();
		defaultListModel.removeAllElements();
		for(int i=0; i<columnNameList.size(); i++) {
			defaultListModel.addElement(columnNameList.get(i));
		}
    	
    	//target cross table data definition
    	CrossTableBind crossTableBind = (CrossTableBind)bind;
    	// The cast above throws ClassCastException for any Bind that is not a CrossTableBind. A
    	// missing definition is created and attached to the bind here, so populate itself can
    	// change the bind.
    	CrossTableDataDefinition crossTableDataFilterDefinition = crossTableBind.getCrossTableDataDefinition();
    	
    	if(crossTableDataFilterDefinition == null) {
    		crossTableDataFilterDefinition = new CrossTableDataDefinition();
    		crossTableBind.setCrossTableDataDefinition(crossTableDataFilterDefinition);
    	}
    	
    	//init target cross table data definition's row, col columns, summary columns.
    	SortColumn[] rowColumnArray = crossTableDataFilterDefinition.getRowColumns();
    	SortColumn[] colColumnArray = crossTableDataFilterDefinition.getColColumns();
    	CrossSummaryColumn[] crossSummaryColumn = crossTableDataFilterDefinition.getCrossSummaryColumns();
    	// A null array leaves the list empty.
    	((DefaultListModel)rowColumnList.getModel()).clear();
    	((DefaultListModel)colColumnList.getModel()).clear();
    	((DefaultListModel)summaryColumnList.getModel()).clear();
    	// Each result list is filled in array order, so the display order matches the definition's
    	// order.
    	if(rowColumnArray != null) {
    		//init cross row columns list.
	    	defaultListModel = (DefaultListModel)rowColumnList.getModel();
	    	defaultListModel.clear();
	    	for(int i=0; i<rowColumnArray.length; i++) {
	    		defaultListModel.addElement((SortColumn)rowColumnArray[i]);
	    	}
    	}
    	
    	if(colColumnArray != null) {
    		//init cross col columns list.
	    	defaultListModel = (DefaultListModel)colColumnList.getModel();
	    	defaultListModel.clear();
	    	for(int i=0; i<colColumnArray.length; i++) {
	    		defaultListModel.addElement((SortColumn)colColumnArray[i]);
	    	}
    	}
    	
    	if(crossSummaryColumn != null) {
    		//init cross summary columns list.
	    	defaultListModel = (DefaultListModel)summaryColumnList.getModel();
	    	defaultListModel.clear();
	    	for(int i=0; i<crossSummaryColumn.length; i++) {
	    		defaultListModel.addElement((CrossSummaryColumn)crossSummaryColumn[i]);
	    	}
    	}
    	
    	//init selection.
		if(availableColumnList.getModel().getSize() > 0) {
			// If this changes the selection, it fires the shared listener, which clears the result
			// lists and enables only the three add buttons.
			availableColumnList.setSelectedIndex(0);
		}
    }
	
    /**
     * Update attribute to target 'bind'.
     */
    public void update(Bind bind) {
    	// Same cast and same create-if-missing step as populate; the three arrays are then
    	// replaced wholesale with the list contents in display order.
    	CrossTableBind crossTableBind = (CrossTableBind)bind;
		CrossTableDataDefinition crossTableDataFilterDefinition = crossTableBind.getCrossTableDataDefinition();
		if(crossTableDataFilterDefinition == null) {
			crossTableDataFilterDefinition = new CrossTableDataDefinition();
			crossTableBind.setCrossTableDataDefinition(crossTableDataFilterDefinition);
		}
		
		DefaultListModel defaultListModel = (DefaultListModel)rowColumnList.getModel();
		// An empty row or column list yields a zero-length array, not null.
		SortColumn[] rowSortColumnArray = new SortColumn[defaultListModel.size()];
		for(int i=0; i<rowSortColumnArray.length; i++) {
			rowSortColumnArray[i] = (SortColumn)defaultListModel.get(i);
		}
		crossTableDataFilterDefinition.setRowColumns(rowSortColumnArray);
		
		defaultListModel = (DefaultListModel)colColumnList.getModel();
		SortColumn[] colSortColumnArray = new SortColumn[defaultListModel.size()];
		for(int i=0; i<colSortColumnArray.length; i++) {
			colSortColumnArray[i] = (SortColumn)defaultListModel.get(i);
		}
		crossTableDataFilterDefinition.setColColumns(colSortColumnArray);
		
		defaultListModel = (DefaultListModel)summaryColumnList.getModel();
		CrossSummaryColumn[] crossSummaryArray = new CrossSummaryColumn[defaultListModel.size()];
		// Summary columns differ: an empty list stores null instead of a zero-length array.
		// checkValid rejects an empty summary list, so this branch runs only when update is called
		// without that check.
		if(defaultListModel.getSize() > 0) {
			for(int i=0; i<crossSummaryArray.length; i++) {
				crossSummaryArray[i] = (CrossSummaryColumn)defaultListModel.get(i);
			}
			crossTableDataFilterDefinition.setCrossSummaryColumns(crossSummaryArray);
		} else {
			crossTableDataFilterDefinition.setCrossSummaryColumns(null);
		}
    }
  
    // check components' enabled.
    private void checkButtonEnabled() {
    	// All six buttons are turned off and then re-enabled from the current selections, so each
    	// call fully resets their state. Until the first call, the buttons keep Swing's default
    	// enabled state.
    	addRowButton.setEnabled(false);
		addColumnButton.setEnabled(false);
		addSummaryButton.setEnabled(false);
		removeButton.setEnabled(false);
		groupOptionsButton.setEnabled(false);
		changeSummaryButton.setEnabled(false);
    	// Remove needs a selection in any result list. A summary selection enables change summary,
    	// and a row or column selection enables group options; the if/else never enables both.
    	if(rowColumnList.getSelectedIndex() >= 0 
    			|| colColumnList.getSelectedIndex() >= 0
    		        || summaryColumnList.getSelectedIndex() >= 0) {
    		
    		removeButton.setEnabled(true);
    		
    		if(summaryColumnList.getSelectedIndex() >= 0) {
    			changeSummaryButton.setEnabled(true);
    		} else {
    			groupOptionsButton.setEnabled(true);
    		}
    	}
    	// The add buttons depend only on the available list, whose selection is kept separately
    	// from the result lists.
    	if(availableColumnList.getSelectedIndex() >= 0) {
    		addRowButton.setEnabled(true);
    		addColumnButton.setEnabled(true);
    		addSummaryButton.setEnabled(true);
    	}
    }

	//add to cross row columns.
    ActionListener addRowActionListener = new ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
			// Nothing happens unless the selected available entry is a SelectionColumn; the null
			// check is also covered by instanceof.
			Object selectedValue = availableColumnList.getSelectedValue();
			if(selectedValue != null && selectedValue instanceof SelectionColumn) {
				SelectionColumn selectionColumn = (SelectionColumn)selectedValue;
				
				DefaultListModel defaultListModel = (DefaultListModel)rowColumnList.getModel();
				// The new SortColumn copies only the name and starts with SortOrder(1), the order
				// that the renderer draws with the ascending icon. The available entry stays in
				// the list, so the same column can be added more than once. Selecting the new last
				// row triggers the shared listener, which clears the column and summary
				// selections.
				defaultListModel.addElement(new SortColumn(
						selectionColumn.getName(), new SortOrder(1)));
				
				//update cross row columns list selection
				rowColumnList.setSelectedIndex(defaultListModel.size() - 1);
				rowColumnList.repaint();
				
				//update available columns list selection.
				ListModel availableListModel = availableColumnList.getModel();
				int availableSelectedIndex = availableColumnList.getSelectedIndex();
				// Advances the available selection so repeated clicks add successive columns: with
				// five items, index 2 moves to 3 and the last index, 4, wraps to 0. The first
				// branch only clamps an index that lies past the end.
				if(availableSelectedIndex >= 0) {
					if(availableSelectedIndex >= availableListModel.getSize()) {
						availableColumnList.setSelectedIndex(availableListModel.getSize() - 1);
					} else if(availableSelectedIndex == availableListModel.getSize() - 1) {
						availableColumnList.setSelectedIndex(0);
					} else {
						availableColumnList.setSelectedIndex(availableSelectedIndex + 1);
					}
				}
				// Scrolls so the newly selected available column is in view.
				availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
			}
    	}
	};
	
	//add to cross col columns.
	ActionListener addColActionListener = new ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
			Object selectedValue = availableColumnList.getSelectedValue();
			if(selectedValue != null && selectedValue instanceof SelectionColumn) {
				SelectionColumn selectionColumn = (SelectionColumn)selectedValue;
				
				DefaultListModel defaultListModel 
								= (DefaultListModel)colColumnList.getModel();
				// Same flow as the row action, but the new SortColumn goes to the column list.
				defaultListModel.addElement(new SortColumn(
						selectionColumn.getName(), new SortOrder(1)));
				
				//update cross col columns list selection
				colColumnList.setSelectedIndex(defaultListModel.size() - 1);
				colColumnList.repaint();
				
				//update available columns list selection.
				ListModel availableListModel = availableColumnList.getModel();
				int availableSelectedIndex = availableColumnList.getSelectedIndex();
				if(availableSelectedIndex >= 0) {
					if(availableSelectedIndex >= availableListModel.getSize()) {
						availableColumnList.setSelectedIndex(availableListModel.getSize() - 1);
					} else if(availableSelectedIndex == availableListModel.getSize() - 1) {
						availableColumnList.setSelectedIndex(0);
					} else {
						availableColumnList.setSelectedIndex(availableSelectedIndex + 1);
					}
				}
				availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
			}
    	}
	};
	
	//add to cross summary columns.
	ActionListener addSummaryActionListener = new ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
			Object selectedValue = availableColumnList.getSelectedValue();
			if(selectedValue != null && selectedValue instanceof SelectionColumn) {
				SelectionColumn selectionColumn = (SelectionColumn)selectedValue;
				
				DefaultListModel defaultListModel 
								= (DefaultListModel)summaryColumnList.getModel();
				// Summary entries start with SumFunction; the renderer shows the function's
				// display name, then "of" and the column name, and change summary can replace the
				// function later.
				defaultListModel.addElement(new CrossSummaryColumn(
						selectionColumn.getName(), new SumFunction()));
				
				//update cross summary columns list selection
				summaryColumnList.setSelectedIndex(defaultListModel.size() - 1);
				summaryColumnList.repaint();
				
				//update available columns list selection.
				ListModel availableListModel = availableColumnList.getModel();
				int availableSelectedIndex = availableColumnList.getSelectedIndex();
				if(availableSelectedIndex >= 0) {
					if(availableSelectedIndex >= availableListModel.getSize()) {
						availableColumnList.setSelectedIndex(availableListModel.getSize() - 1);
					} else if(availableSelectedIndex == availableListModel.getSize() - 1) {
						availableColumnList.setSelectedIndex(0);
					} else {
						availableColumnList.setSelectedIndex(availableSelectedIndex + 1);
					}
				}
				availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
			}
    	}
	};
	
	//remove from cross row, col, summary columns list.
	ActionListener removeActionListener = new ActionListener() {
    	public void actionPerformed(java.awt.event.ActionEvent evt) {
    		DefaultListModel defaultListModel = null;
    		int selectedIndex = -1;
    		JList selectedList = null;
    		
    		// Each later check overrides the earlier one, so if several lists had a selection, the
    		// summary list beats the column list, which beats the row list. The shared listener
    		// normally leaves only one selected.
    		if(rowColumnList.getSelectedIndex() >= 0) {
    			defaultListModel = (DefaultListModel)rowColumnList.getModel();
    			selectedIndex = rowColumnList.getSelectedIndex();
    			selectedList = rowColumnList;
    		}
    		if(colColumnList.getSelectedIndex() >= 0) {
    			defaultListModel = (DefaultListModel)colColumnList.getModel();
    			selectedIndex = colColumnList.getSelectedIndex();
    			selectedList = colColumnList;
    		}
    		if(summaryColumnList.getSelectedIndex() >= 0) {
    			defaultListModel = (DefaultListModel)summaryColumnList.getModel();
    			selectedIndex = summaryColumnList.getSelectedIndex();
    			selectedList = summaryColumnList;
    		}
    		
    		// selectedIndex stays -1 when no result list has a selection, and then nothing is
    		// removed.
    		if(selectedIndex != -1) {
				defaultListModel.remove(selectedIndex);
				
				//adjust selection of the selected list
				if(selectedIndex >= 0) {
					// Keeps the selection at the same position where possible. Removing index 2 of
					// three items leaves two and selects index 1; removing index 0 selects the
					// item that moved up into index 0.
					if(selectedIndex >= defaultListModel.size()) {
						selectedList.setSelectedIndex(defaultListModel.size() - 1);
					} else {
						selectedList.setSelectedIndex(selectedIndex);
					}
				}
    		}
    		
    		// Refreshes the buttons after the removal and reselection, so remove and the edit
    		// buttons turn off once no result list has a selection.
    		checkButtonEnabled();
    	}
	};
	
	//group options action listener.
	ActionListener groupOptionsActionListener = new ActionListener () {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			//get selected SortColumn
			SortColumn selectedSortColumn = null;
			// The row list is checked before the column list; since the button is only enabled for
			// a row or column selection, one of the two normally supplies the column.
			if(rowColumnList.getSelectedValue() != null) {
				selectedSortColumn = (SortColumn)rowColumnList.getSelectedValue();
			} else if(colColumnList.getSelectedValue() != null) {
				selectedSortColumn = (SortColumn)colColumnList.getSelectedValue();
			}
			
			// The window ancestor is cast to Dialog, so this pane must be shown inside a Dialog;
			// any other window type makes the cast throw.
			GroupOptionsDialog groupOptionsDialog = new GroupOptionsDialog(CrossDefinitionPane.this, 
	    	        (Dialog)SwingUtilities.getWindowAncestor(CrossDefinitionPane.this));
			groupOptionsDialog.populate(selectedSortColumn);
			// The dialog is modal, so setVisible returns only after it closes, and its return
			// value can be read on the next line.
			groupOptionsDialog.setVisible(true);
			int returnVal = groupOptionsDialog.getReturnValue();
	        if (returnVal == 0) {
	        	 //update selected sort column's sortOrder.
	        	if(selectedSortColumn != null) {
	        		// The new SortOrder is written into the SortColumn held by the list model.
	        		// Changing an element in place fires no model event, so both lists are
	        		// repainted to redraw the sort icon.
	        		selectedSortColumn.setSortOrder(groupOptionsDialog.update());
	        	}
	        	rowColumnList.repaint();
	        	colColumnList.repaint();
	        }
		}
	};
	
	//change summary action listener.
	ActionListener changeSummaryActionListener = new ActionListener () {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			ChangeSummaryDialog changeSummaryDialog = new ChangeSummaryDialog(CrossDefinitionPane.this, 
	    	        (Dialog)SwingUtilities.getWindowAncestor(CrossDefinitionPane.this));
			DefaultListModel defaultListModel = (DefaultListModel)summaryColumnList.getModel();
			// Reads the entry at the summary list's selected index; change summary is only enabled
			// while a summary entry is selected, so the index is valid when the button is used.
			changeSummaryDialog.populate((CrossSummaryColumn)defaultListModel.get(
					summaryColumnList.getSelectedIndex()));
			changeSummaryDialog.setVisible(true);
			int returnVal = changeSummaryDialog.getReturnValue();
	        if (returnVal == 0) {
	        	//update selected cross summary column.
	        	defaultListModel.set(summaryColumnList.getSelectedIndex(), changeSummaryDialog.update());
	        	summaryColumnList.repaint();
	        }
		}
	};
	
	//list selection listener.
	ListSelectionListener sortColumnSelectionListenr = new ListSelectionListener() {
		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
			// One listener serves all four lists; the event source tells which list changed.
			JList sourceList = (JList)evt.getSource();
			int sourceSelectedIndex = sourceList.getSelectedIndex();
			
			// Clears every result list other than the source, so at most one of the row, column
			// and summary lists keeps a selection. The available list is never cleared here, so
			// its selection sits alongside one result selection.
			if(!rowColumnList.equals(sourceList)) {
				rowColumnList.clearSelection();
			}
			if(!colColumnList.equals(sourceList)) {
				colColumnList.clearSelection();
			}
			if(!summaryColumnList.equals(sourceList)) {
				summaryColumnList.clearSelection();
			}
			// Clearing another list can fire this listener again with that list as the source, and
			// that nested call clears the source list too. Reapplying the index captured at the
			// start restores the user's selection.
			sourceList.setSelectedIndex(sourceSelectedIndex);
			checkButtonEnabled();
		}
	};
	
	//list label renderer.
	DefaultListCellRenderer columnCellRenderer = new ColumnCellRenderer();
	
	//GroupOptionsDialog
	static class GroupOptionsDialog extends BaseDialog {
		
		private SortOrderComboBox sortOrderComboBox;
		private JLabel fieldLabel;
		
		//owner
		private final CrossDefinitionPane owner;
		
		/**
		 * Constructor.
		 */
		GroupOptionsDialog(CrossDefinitionPane owner, Frame parent) {
			// Both constructors store the owner and then build the UI; they differ only in whether
			// the parent passed to BaseDialog is a Frame or a Dialog.
			super(parent);
			this.owner = owner;
			
			this.initComponents();
		}
		
		/**
		 * Constructor.
		 */
		GroupOptionsDialog(CrossDefinitionPane owner, Dialog parent) {
			super(parent);
			this.owner = owner;
			
			this.initComponents();
		}
		
		/**
		 * Construct the UI components.
		 */
		protected void initComponents() {
			super.initComponents();
			
			final JPanel defaultPane = (JPanel)this.getContentPane();
	        
	        //tabbed pane.
	        final JTabbedPane commonTabbedPane = new JTabbedPane();
	        defaultPane.add(commonTabbedPane, BorderLayout.CENTER);
	        
	        //common pane.
	        final JPanel commonPane = new JPanel();
	        commonTabbedPane.addTab(DesignInter.getLocText("Common"), commonPane);
	        commonPane.setLayout(new BorderLayout());
	        
	        //common pane top pane.
	        final JPanel commonPaneTopPane = new JPanel();
	        commonPane.add(commonPaneTopPane, BorderLayout.NORTH);
	        commonPaneTopPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
	        commonPaneTopPane.add(new JLabel(DesignInter.getLocText("CrossB-Sort_Order") + ":  "));
	        sortOrderComboBox = new SortOrderComboBox();
	        commonPaneTopPane.add(sortOrderComboBox);
	        commonPaneTopPane.add(new JLabel(" " + DesignInter.getLocText("CrossB-of") + " "));
	        fieldLabel = new JLabel();
	        final FRContext frContext = FRContext.getFRContext();
	        final DefaultValues defaultValues = frContext.getDefaultValues();
	        // The column name uses the default font's name and size in bold, so the chosen column
	        // stands out from the surrounding caption text.
	        fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), 
	                Font.BOLD, defaultValues.getFRFont().getSize()));
	        commonPaneTopPane.add(fieldLabel);
			
	        //control pane.
			defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
			
			this.setTitle(com.fr.design.locale.DesignInter.getLocText("CrossB-Group_Options"));
			// Modal, so the caller's setVisible(true) blocks until the user closes the dialog.
			this.setModal(true);
			//fixed size.
			this.setSize(280, 240);
			// Centers on the owner window, which is the parent passed to the constructor.
			GUIUtil.setWindowCenter(this.getOwner(), this);		
		}
		
		/**
		 * Hides the help button.
		 */
		protected boolean isShowHelpButton() {
			return false;
		}
		
		/**
		 * Populate.
		 */
		public void populate(SortColumn sortColumn) {
			// Shows the column's current order in the combo box and its name in the bold label;
			// the SortColumn itself is not kept.
			this.sortOrderComboBox.setSelectedItem(sortColumn.getSortOrder());
			fieldLabel.setText(sortColumn.getName());
		}
		
		/**
		 * Update attribute dialog.
		 */
		public SortOrder update() {
			// Returns the order chosen in the combo box without touching any SortColumn; the
			// caller writes it into the selected column.
			return this.sortOrderComboBox.getSortOrder();
		}
		
	}
	
	//ChangeSummaryDialog
	static class ChangeSummaryDialog extends BaseDialog {
		
		/**
		 * Set by populate and changed in place by update, so update must only be called after
		 * populate.
		 */
		private CrossSummaryColumn crossSummaryColumn;
		private FunctionComboBox functionComboBox;
		private JLabel fieldLabel;
		
		//owner
		private final CrossDefinitionPane owner;
		
		/**
		 * Constructor.
		 */
		ChangeSummaryDialog(CrossDefinitionPane owner, Frame parent) {
			super(parent);
			this.owner = owner;
			
			this.initComponents();
		}
		
		/**
		 * Constructor.
		 */
		ChangeSummaryDialog(CrossDefinitionPane owner, Dialog parent) {
			super(parent);
			this.owner = owner;
			
			this.initComponents();
		}
		
		/**
		 * Construct the UI components.
		 */
		protected void initComponents() {
			super.initComponents();
			
			final JPanel defaultPane = (JPanel)this.getContentPane();
	        
	        //tabbed pane.
	        final JTabbedPane commonTabbedPane = new JTabbedPane();
	        defaultPane.add(commonTabbedPane, BorderLayout.CENTER);
	        
	        //common pane.
	        final JPanel commonPane = new JPanel();
	        commonTabbedPane.addTab(DesignInter.getLocText("Common"), commonPane);
	        commonPane.setLayout(new BorderLayout());
	        
	        //common pane top pane.
	        final JPanel commonPaneTopPane = new JPanel();
	        commonPane.add(commonPaneTopPane, BorderLayout.NORTH);
	        commonPaneTopPane.setLayout(new GridLayout(2, 1, 0, 2));
	        // The first grid row holds the caption; the second holds the function combo box, "of",
	        // and the bold column name.
	        JLabel labele = new JLabel(DesignInter.getLocText("CrossB-The_summary_field_caculates_the"));
	        commonPaneTopPane.add(labele);
	        labele.setHorizontalAlignment(JLabel.LEFT);
	        JPanel functionPane = new JPanel();
	        commonPaneTopPane.add(functionPane);
	        functionPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
	        functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
	        functionPane.add(functionComboBox);
	        functionPane.add(new JLabel(" " + DesignInter.getLocText("CrossB-of") + " "));
	        fieldLabel = new JLabel();
	        final FRContext frContext = FRContext.getFRContext();
	        final DefaultValues defaultValues = frContext.getDefaultValues();
	        fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), 
	                Font.BOLD, defaultValues.getFRFont().getSize()));
	        functionPane.add(fieldLabel);
			
	        //control pane.
			defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
			
			this.setTitle(com.fr.design.locale.DesignInter.getLocText("CrossB-Change_Summary"));
			this.setModal(true);
			//fixed size.
			this.setSize(280, 240);
			GUIUtil.setWindowCenter(this.getOwner(), this);		
		}
		
		/**
		 * Hides the help button.
		 */
		protected boolean isShowHelpButton() {
			return false;
		}
		
		/**
		 * Populate.
		 */
		public void populate(CrossSummaryColumn crossSummaryColumn) {
			this.crossSummaryColumn = crossSummaryColumn;
			
			functionComboBox.setFunction(this.crossSummaryColumn.getFunction());
			fieldLabel.setText(this.crossSummaryColumn.getName());
		}
		
		/**
		 * Update attribute dialog.
		 */
		public CrossSummaryColumn update() {
			// Writes the chosen function into the populated object and returns that same object,
			// so the list entry the caller replaces is the same instance.
			crossSummaryColumn.setFunction(functionComboBox.getFunction());
			return crossSummaryColumn;
		}
	}
	
}
