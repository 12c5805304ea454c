/*
 * Holds a row or column index together with the CellElement that carries a group formula. The two
 * values are set independently, and clone copies the cell element so that copies do not share it.
 */
package com.fr.report.core;

import com.fr.report.CellElement;

import java.io.Serializable;

/**
 * 分组公式的列索引及其CellElement
 */
public class GroupFormulColumnIndex implements Cloneable, Serializable {
	// 行或列索引
	private int columnIndex = -1; 
	// 包含公式的CellElement
	private CellElement cellElement; 
	
	public GroupFormulColumnIndex(int opcolumn){
		this.setColumnIndex(opcolumn);
	}
	
	public GroupFormulColumnIndex(CellElement ce, int opcolumn) {
		this.cellElement = ce;
		this.setColumnIndex(opcolumn);
	}

	/**
	 * @return 返回columnIndex
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * @param columnIndex 设定columnIndex
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	/**
	 * @return 返回cellElement
	 */
	public CellElement getCellElement() {
		return cellElement;
	}

	/**
	 * @param cellElement 设定cellElement
	 */
	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}
	
	/**
	 * clone 此<code>GroupFormulColumnIndex</code><p>
	 */
	public Object clone() throws CloneNotSupportedException {
		// The index is a primitive copied by super.clone; only a non-null cell element needs its
		// own clone.
		GroupFormulColumnIndex newGroupFormulColumnIndex = (GroupFormulColumnIndex) super.clone();
		
		if (this.cellElement != null) {
			newGroupFormulColumnIndex.setCellElement((CellElement) this.cellElement.clone());
		}
		
		return newGroupFormulColumnIndex;
	}
}
