package com.fr.report.core.cadapter;

import com.fr.report.CellElement;

/**
 * Keeps the adapted cell and works out its sheet position from the container's start; subclasses
 * say where the container starts and forward the cell operations to it.
 */
public abstract class AbstractCellAdapter implements CellAdapter {
	private CellElement cellElement;

	public AbstractCellAdapter(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	public CellElement getCellElement() {
		return this.cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	public int getColumn() {
		// For example container start 3 plus cell column 2 gives sheet column 5; fails with no
		// cell set.
		return this.getStartColumn() + this.cellElement.getColumn();
	}

	public int getRow() {
		return this.getStartRow() + this.cellElement.getRow();
	}

	public int getColumnSpan() {
		// Spans are sizes, not places, so no container offset is added.
		return this.cellElement.getColumnSpan();
	}

	public int getRowSpan() {
		return this.cellElement.getRowSpan();
	}
}
