/*
 * Adapts a composite element to the cell-adapter API. Every add, count, lookup and removal call is
 * forwarded to the held composite. The start row and column are the composite's own row and
 * column, so cell positions are measured from where the composite sits. Replacing the composite
 * through the setter redirects all later calls.
 */
package com.fr.report.core.cadapter;

import com.fr.report.CellElement;
import com.fr.report.CompositeElement;

public class CompositeCellAdapter extends AbstractCellAdapter {
    private CompositeElement compositeElement;
    public CompositeCellAdapter(CellElement cellElement, CompositeElement compositeElement) {
        super(cellElement);
        this.compositeElement = compositeElement;
    }
    public int getStartColumn(){
    	return compositeElement.getColumn();
    }
    public int getStartRow(){
    	return compositeElement.getRow();
    }
     
	public CompositeElement getCompositeElement() {
		return compositeElement;
	}
	public void setCompositeElement(CompositeElement compositeElement) {
		this.compositeElement = compositeElement;
	}
	/**
	 * The one-argument form always passes true for the override flag.
	 */
	public void addCellElement(CellElement cellElement){
    	addCellElement(cellElement,true);
    }
    public void addCellElement(CellElement cellElement, boolean isOveride) {
        compositeElement.addCellElement(cellElement, isOveride);
    }

    public int getCellElementCount() {
        return compositeElement.getCellElementCount();
    }

    public CellElement getCellElement(int index) {
        return compositeElement.getCellElement(index);
    }

    public boolean removeCellElement(CellElement cellElement) {
        return compositeElement.removeCellElement(cellElement);
    }

    public void removeAllCellElements() {
        compositeElement.removeAllCellElements();
    }
}
