package com.fr.cell.clipboard;

import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.core.util.CellElementComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 复制到剪贴板的单元格块。
 * <p>
 * Holds copies of the cells (and composite elements) of a copied block, positioned relative to
 * the block's top-left corner, together with the size of the block.
 */
public class ElementsCopy implements Serializable {

	private int columnSpan;
	private int rowSpan;

	private List cellElementList = new ArrayList();
	private List compositeElementList = new ArrayList();

	public ElementsCopy(int columnSpan, int rowSpan, List cellElementList, List compositeElementList) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		// The lists' contents are copied, so later changes to the caller's lists do not reach this
		// copy. The elements themselves stay shared, and a null list throws.
		this.cellElementList.addAll(cellElementList);
		this.compositeElementList.addAll(compositeElementList);
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getCellElementCount() {
		return cellElementList.size();
	}

	public CellElement getCellElement(int index) {
		return (CellElement) cellElementList.get(index);
	}

	public int getCompositeElementCount() {
		return compositeElementList.size();
	}

	public CompositeElement getCompositeElement(int index) {
		return (CompositeElement) compositeElementList.get(index);
	}

	/**
	 * Orders the cells by row, then by column.
	 */
	public void sortElementList() {
		// Only the cell list is reordered; composite elements keep the order they were given in.
		Collections.sort(cellElementList, new CellElementComparator());
	}
}
