/*
 * Holds what one laid-out report page needs to be painted: header and footer paintables, the width
 * of each column, the height of each row, and an ordered list of paint elements. The class is
 * abstract and implements Printable without a print method, so subclasses supply the painting;
 * Serializable lets instances pass through Java object streams.
 */
package com.fr.report.core;

import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.PaintElement;

import java.awt.print.Printable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ReportPageCore implements Printable,Cloneable,Serializable{
    //页眉和页脚画板.
    private ReportHFPaintable headerPaintable;
    private ReportHFPaintable footerPaintable;

    //当前页中每一列的宽度.
    protected double[] columnWidthArray;
    //当前页中每一行的高度.
    protected double[] rowHeightArray;

    //页面在画板上的组成.
    private List paintElementList = new ArrayList();//PaintElement

    public ReportHFPaintable getHeaderPaintable() {
        return headerPaintable;
    }

    public void setHeaderPaintable(ReportHFPaintable headerPaintable) {
        this.headerPaintable = headerPaintable;
    }

    public ReportHFPaintable getFooterPaintable() {
        return footerPaintable;
    }

    public void setFooterPaintable(ReportHFPaintable footerPaintable) {
        this.footerPaintable = footerPaintable;
    }

    /**
     * Returns the stored array itself, not a copy, so edits by the caller change this page; it is
     * null until set.
     */
    public double[] getColumnWidthArray() {
        return columnWidthArray;
    }

    public void setColumnWidthArray(double[] columnWidthArray) {
        this.columnWidthArray = columnWidthArray;
    }

    public double[] getRowHeightArray() {
        return rowHeightArray;
    }

    public void setRowHeightArray(double[] rowHeightArray) {
        this.rowHeightArray = rowHeightArray;
    }


    public void addPaintElement(PaintElement paintElement) {
        paintElementList.add(paintElement);
    }

    /**
     * Removes the first element equal to the argument and does nothing if none matches.
     */
    public void removePaintElement(PaintElement paintElement) {
        paintElementList.remove(paintElement);
    }

    /**
     * Indexes follow add order; an index outside 0 to getPaintElementCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public PaintElement getPaintElement(int index) {
        return (PaintElement)this.paintElementList.get(index);
    }

    public int getPaintElementCount() {
        return this.paintElementList.size();
    }

    public void clearPaintElement() {
        this.paintElementList.clear();
    }
}
