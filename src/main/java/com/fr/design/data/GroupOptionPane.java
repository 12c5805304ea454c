/*
 * Edits a grid location as a pair of positive whole numbers, a column and a row. populate copies a
 * Point into the two integer fields, x into the column field and y into the row field. checkValid
 * rejects a column or row of zero or less, and update turns the fields back into a Point.
 */
package com.fr.design.data;

import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupOptionPane extends BasePane {
	private JNumberField columnNumberField;
	private JNumberField rowNumberField;
	
	public GroupOptionPane() {
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		JPanel northaPane = createNorthPane();
		northaPane.setLayout(new BoxLayout(northaPane, BoxLayout.Y_AXIS));
		// The titled border groups both fields under the localized "Location" heading.
		northaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Location")));
		
		JPanel locationPane = new JPanel();
		northaPane.add(locationPane);
		// One row of two cells puts the column field beside the row field.
		locationPane.setLayout(new GridLayout(1, 2));
		
		columnNumberField = new JNumberField();
		columnNumberField.setColumns(4);
		// Integer mode means the fields are for whole numbers; the values are still cast to int
		// when read.
		columnNumberField.setInteger(true);
		locationPane.add(createCenterTextCompPane(new StringBuffer().append(DesignInter.getLocText("Column")).append(": ").toString(), columnNumberField));
		
		rowNumberField = new JNumberField();
		rowNumberField.setColumns(4);
		rowNumberField.setInteger(true);
		locationPane.add(createCenterTextCompPane(new StringBuffer().append(DesignInter.getLocText("Row")).append(": ").toString(), rowNumberField));
	}
	

    /**
     * Centers a label and its field in one panel with 4 pixel horizontal and 2 pixel vertical
     * gaps.
     */
    private JPanel createCenterTextCompPane(String text, JComponent comp) {
        JPanel centerPane = new JPanel();
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
        
        centerPane.add(new JLabel(text));
        centerPane.add(comp);

        return centerPane;
    }
	
    public void populate(Point location) {
    	columnNumberField.setValue(location.x);
    	rowNumberField.setValue(location.y);
    }

    /**
     * The column is checked before the row, so when both are invalid only the column message is
     * thrown. For example, column 0 and row 3 fails with the column message.
     */
    public void checkValid() throws Exception {
    	int newCol = (int)columnNumberField.getValue();
    	
    	if (newCol <= 0) {
    		throw new Exception(new StringBuffer().append(DesignInter.getLocText("Column value must be greater than zero")).append(".").toString());
    	}
    	
    	int newRow = (int)rowNumberField.getValue();
    	if (newRow <= 0) {
    		throw new Exception(new StringBuffer().append(DesignInter.getLocText("Row value must be greater than zero")).append(".").toString());
    	}
    }

    /**
     * The values are cast to int with no range check; call checkValid first to make sure both are
     * positive.
     */
    public Point update() {
       return new Point((int)columnNumberField.getValue(), (int)rowNumberField.getValue());
    }

}
