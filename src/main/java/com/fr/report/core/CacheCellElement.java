package com.fr.report.core;

import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.hyperlink.Hyperlink;

/**
 * Stands in for a cell inside a cache page. Row, column, spans, value and hyperlink are read from
 * and written to the wrapped original cell. Only the style is kept apart, as an index into a style
 * list held by the owning page list.
 */
public class CacheCellElement extends CellElement {
    private int cellStyleIndex = -1;//缓存的格子对应这个Sheet中的Style的Index,-1为无样式.

    //原始格子
    private CellElement oldCellElement;

    public CacheCellElement(CellElement oldCellElement) {
        this(oldCellElement, -1);
    }

    /**
     * The wrapped cell must not be null, since every row, column, span and value call goes
     * straight to it.
     */
    public CacheCellElement(CellElement oldCellElement, int cellStyleIndex) {
        setOldCellElement(oldCellElement);
        setCellStyleIndex(cellStyleIndex);
    }

    /**
     * 返回行号
     * @return  返回行号
     */
    public int getRow() {
        return getOldCellElement().getRow();
    }

    /**
     * 设置行号.
     * @param row   设置行号.
     */
    public void setRow(int row){
        getOldCellElement().setRow(row);
    }

    /**
     * 返回列号
     * @return 返回列号
     */
    public int getColumn() {
        return getOldCellElement().getColumn();
    }

    /**
     * 设置列号.
     * @param column 设置列号.
     */
    public void setColumn(int column) {
        getOldCellElement().setColumn(column);
    }

    public int getRowSpan() {
        return getOldCellElement().getRowSpan();
    }


    /**
     * set the row-span of this cell
     * @param rowSpan int the row span of this cell
     */
    public void setRowSpan(int rowSpan) {
        getOldCellElement().setRowSpan(rowSpan);
    }


    /**
     * get the column-span of this cell
     * @return int the column span of this cell
     */
    public int getColumnSpan() {
        return getOldCellElement().getColumnSpan();
    }


    /**
     * set the column-span of this cell
     * @param columnSpan int the column span of this cell
     */
    public void setColumnSpan(int columnSpan) {
        getOldCellElement().setColumnSpan(columnSpan);
    }

    public Object getValue() {
        return oldCellElement.getValue();
    }

    public void setValue(Object value) {
        getOldCellElement().setValue(value);
    }


    /**
     * 返回格子样式的Index
     * @return 返回样式的Index
     */
    public int getCellStyleIndex() {
        return cellStyleIndex;
    }

    public void setCellStyleIndex(int cellStyleIndex) {
        this.cellStyleIndex = cellStyleIndex;
    }

    /**
     * 缓存格子不支持.
     * @return 缓存格子不能返回
     */
    public Style getStyle() {
        // The style is not stored here, so there is nothing to return. Callers must resolve it
        // through getCellStyleIndex and the owner's style list.
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    public void setCellStyle(Style cellStyle) {
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    /**
     * 返回超链接
     * @return 超链接
     */
    public Hyperlink getHyperlink() {
        return oldCellElement.getHyperlink();
    }

    public void setHyperlink(Hyperlink hyperlink) {
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    /**
     * 返回原始的格子
     * @return 原始的格子
     */
    public CellElement getOldCellElement() {
        return oldCellElement;
    }

    /**
     * 设置原始的格子
     * @param oldCellElement  设置原始的格子，不能为null
     */
    public void setOldCellElement(CellElement oldCellElement) {
        this.oldCellElement = oldCellElement;
    }

    /**
     * 返回缓存格子的一个拷贝
     * @return 缓存格子的一个拷贝
     * @throws java.lang.CloneNotSupportedException 当不支持Clone是，报些错
     */
    public Object clone() throws CloneNotSupportedException{
        // super.clone copies only the reference to the wrapped cell. Cloning it keeps the two
        // copies from moving or changing the same cell.
        CacheCellElement newCacheCellElement = (CacheCellElement)super.clone();
        if(getOldCellElement() != null){
            newCacheCellElement.setOldCellElement((CellElement)getOldCellElement().clone());
        }
        return newCacheCellElement;
    }
}
