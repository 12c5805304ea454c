/*
 * Options page for a cross-table bind. It holds two integer fields for a column and row location
 * and four check boxes for column and row subtotals and grand totals. The check boxes go into the
 * bind's CrossTableDataDefinition through populate(Bind) and update(Bind). The location is passed
 * separately as a Point through populate(Point) and update(). checkValid only checks the two
 * location fields.
 */
package com.fr.design.data;

import com.fr.cell.core.JNumberField;
import com.fr.data.core.bind.Bind;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.data.core.define.CrossTableDataDefinition;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CrossOptionPane extends BasePane {
    
    /**
     * The column is the x of the location Point, and the row is the y.
     */
    private JNumberField columnNumberField;
    private JNumberField rowNumberField;

    private JCheckBox isShowColumnSubTotalCheckBox;
    private JCheckBox isShowRowSubTotalCheckBox;
    private JCheckBox isShowColumnGrandTotalCheckBox;
    private JCheckBox isShowRowGrandTotalCheckBox;

    public CrossOptionPane() {
    	initComponents();
    }
    
    protected void initComponents() {
		super.initComponents();
	    // The options are stacked vertically in the panel that createNorthPane returns: the
	    // location group first, then the options group.
	    JPanel northaPane = createNorthPane();
	    northaPane.setLayout(new BoxLayout(northaPane, BoxLayout.Y_AXIS));

	    JPanel locationPane = new JPanel();
	    northaPane.add(locationPane);
	    // Column and row share one row of the grid, and each label sits centred next to its field.
	    locationPane.setLayout(new GridLayout(1, 2));
	    locationPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Location")));
	    columnNumberField = new JNumberField();
	    columnNumberField.setColumns(4);
	    columnNumberField.setInteger(true);
	    locationPane.add(createCenterTextCompPane(DesignInter.getLocText("Column") + ": ", columnNumberField));
	    rowNumberField = new JNumberField();
	    rowNumberField.setColumns(4);
	    rowNumberField.setInteger(true);
	    locationPane.add(createCenterTextCompPane(DesignInter.getLocText("Row") + ": ", rowNumberField));

	    JPanel optionsPane = new JPanel();
	    northaPane.add(optionsPane);
	    // In the 2 by 2 grid, the subtotal boxes fill the first row and the grand total boxes fill
	    // the second.
	    optionsPane.setLayout(new GridLayout(2, 2));
	    optionsPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Options")));
	    isShowColumnSubTotalCheckBox = new JCheckBox(DesignInter.getLocText("CrossB-Show_Column_Sub_Total") + ".");
	    isShowRowSubTotalCheckBox = new JCheckBox(DesignInter.getLocText("CrossB-Show_Row_Sub_Total") + ".");
	    isShowColumnGrandTotalCheckBox = new JCheckBox(DesignInter.getLocText("CrossB-Show_Column_Grand_Total") + ".");
	    isShowRowGrandTotalCheckBox = new JCheckBox(DesignInter.getLocText("CrossB-Show_Row_Grand_Total") + ".");
	    optionsPane.add(isShowColumnSubTotalCheckBox);
	    optionsPane.add(isShowRowSubTotalCheckBox);
	    optionsPane.add(isShowColumnGrandTotalCheckBox);
	    optionsPane.add(isShowRowGrandTotalCheckBox);

    }
    
    /**
     * Uses a FlowLayout so the label and field keep their preferred sizes and stay centred within
     * their grid cell.
     */
    private JPanel createCenterTextCompPane(String text, JComponent comp) {
        JPanel centerPane = new JPanel();
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        centerPane.add(new JLabel(text));
        centerPane.add(comp);
        return centerPane;
    }
    
    public void checkValid() throws Exception {
        // The column is checked before the row, so if both are invalid only the column message is
        // reported. The minimum accepted value is 1.
        int newCol = (int) columnNumberField.getValue();
        if (newCol <= 0) {
            throw new Exception(DesignInter.getLocText("Column value must be greater than zero") + ".");
        }
        int newRow = (int) rowNumberField.getValue();
        if (newRow <= 0) {
            throw new Exception(DesignInter.getLocText("Row value must be greater than zero") + ".");
        }
    }
    
    public void populate(Bind bind) {
        // The bind must be a CrossTableBind, because any other Bind fails this cast.
        CrossTableBind crossTableBind = (CrossTableBind)bind;
        
        CrossTableDataDefinition crossTableDataFilterDefinition = crossTableBind.getCrossTableDataDefinition();
        // If the bind has no definition yet, a fresh one is attached to it. Even populate can
        // therefore change the bind, and update writes into the same object later.
        if (crossTableDataFilterDefinition == null) {
        	crossTableDataFilterDefinition = new CrossTableDataDefinition();
        	crossTableBind.setCrossTableDataDefinition(crossTableDataFilterDefinition);
        }
        
        // Each check box shows one flag of the definition, so a new definition shows whatever
        // defaults its constructor sets.
        isShowColumnSubTotalCheckBox.setSelected(crossTableDataFilterDefinition.isShowColumnSubTotal());
        isShowRowSubTotalCheckBox.setSelected(crossTableDataFilterDefinition.isShowRowSubTotal());
        isShowColumnGrandTotalCheckBox.setSelected(crossTableDataFilterDefinition.isShowColumnGrandTotal());
        isShowRowGrandTotalCheckBox.setSelected(crossTableDataFilterDefinition.isShowRowGrandTotal());
    }

    public void update(Bind bind) {
        CrossTableBind crossTableBind = (CrossTableBind)bind;
        
        CrossTableDataDefinition crossTableDataFilterDefinition = crossTableBind.getCrossTableDataDefinition();
        // The same lazy creation as in populate lets update work on a bind that was never
        // populated.
        if (crossTableDataFilterDefinition == null) {
        	crossTableDataFilterDefinition = new CrossTableDataDefinition();
        	crossTableBind.setCrossTableDataDefinition(crossTableDataFilterDefinition);
        }
        
        // Each check box is copied into the matching definition flag: column subtotal, row
        // subtotal, column grand total, then row grand total.
        crossTableDataFilterDefinition.setShowColumnSubTotal(isShowColumnSubTotalCheckBox.isSelected());
        crossTableDataFilterDefinition.setShowRowSubTotal(isShowRowSubTotalCheckBox.isSelected());
        crossTableDataFilterDefinition.setShowColumnGrandTotal(isShowColumnGrandTotalCheckBox.isSelected());
        crossTableDataFilterDefinition.setShowRowGrandTotal(isShowRowGrandTotalCheckBox.isSelected());
    }

    

    /**
     * A Point of (3, 5) puts 3 in the column field and 5 in the row field.
     */
    public void populate(Point location) {
        columnNumberField.setValue(location.x);
        rowNumberField.setValue(location.y);
    }

    /**
     * Builds a new Point from the fields on each call, so changing it afterwards does not affect
     * the fields.
     */
    public Point update() {
        return new Point((int) columnNumberField.getValue(), (int) rowNumberField.getValue());
    }
   
}
