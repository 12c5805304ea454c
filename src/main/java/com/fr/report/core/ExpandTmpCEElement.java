/*
 * Holds a CellElement together with the ColumnRow it had before, with plain getters and setters
 * and a clone that copies both.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.report.CellElement;

import java.io.Serializable;

public class ExpandTmpCEElement implements Cloneable, Serializable {
	private CellElement cellElement;
	private ColumnRow oldColumnRow;

	public ExpandTmpCEElement(CellElement cellElement, ColumnRow oldColumnRow) {
		this.cellElement = cellElement;
		this.oldColumnRow = oldColumnRow;
	}

	public CellElement getCellElement() {
		return this.cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	public ColumnRow getOldColumnRow() {
		return this.oldColumnRow;
	}

	public void setOldColumnRow(ColumnRow oldColumnRow) {
		this.oldColumnRow = oldColumnRow;
	}
	
	public Object clone() throws CloneNotSupportedException {
		ExpandTmpCEElement newExpandTmpCEElement = (ExpandTmpCEElement)super.clone();
		// super.clone copies only the references, so each non-null field is replaced by its own
		// clone; a null field stays null in the copy.
		if (this.cellElement != null) {
			newExpandTmpCEElement.setCellElement((CellElement)this.cellElement.clone());
		}
		if (this.oldColumnRow != null) {
			newExpandTmpCEElement.setOldColumnRow((ColumnRow)this.oldColumnRow.clone());
		}
		
		return newExpandTmpCEElement;
	}

}
