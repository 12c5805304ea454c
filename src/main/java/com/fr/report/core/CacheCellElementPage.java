/*
 * Holds one page of cache cells in an ordered, serializable list, so a whole page can be written
 * to a file as one object, read back, and emptied with clear for reuse.
 */
package com.fr.report.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheCellElementPage implements Serializable{
    public CacheCellElementPage() {
    }

    public void addCacheDefaultCellElement(CacheCellElement cacheCellElement) {
        cellElementList.add(cacheCellElement);
    }

    public int size() {
        return cellElementList.size();
    }

    public void clear() {
        cellElementList.clear();
    }

    public CacheCellElement getCacheCellElement(int index) {
        return (CacheCellElement)cellElementList.get(index);
    }



    private List cellElementList = new ArrayList();
}
