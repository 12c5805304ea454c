/*
 * Stores cells as a list split into pages of 1200. Cells are appended to an in-memory page, and
 * each full page is serialized to its own file in a cache directory made when first needed, with
 * only the path kept. Styles are pulled out into a shared list and each cached cell keeps just an
 * index into it, which get uses to rebuild a copy with its style. One file page at a time stays
 * loaded for reads, and the row/column shift and formula evaluation rewrite every file page and
 * the current page in place.
 */
package com.fr.report.core;

import com.fr.base.Style;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.serializable.SerializableUtil;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class CellElementCachePageList extends AbstractList implements Serializable{
    private File cacheDirectory = null;
    /**
     * Page still being filled; add writes it out and empties it when it reaches 1200 cells.
     */
    private CacheCellElementPage currentCellElementPage = new CacheCellElementPage();
    /**
     * Paths of written pages in order; position k holds cells k*1200 to k*1200+1199.
     */
    private List cellElementPageFilePathList = new ArrayList();
    /**
     * Position in the path list of the page held in activeCellElementPage, or -1 when none is
     * loaded; it has to be reset whenever page files are rewritten.
     */
    private int activeLargeIndex = -1;
    private CacheCellElementPage activeCellElementPage;
    /**
     * Distinct styles of all added cells; cached cells store positions in this list, so entries
     * are removed only by clear.
     */
    private List cellStyleList = new ArrayList();

    private static final int MaxCellElementCount_OnePage = 1200;
    /**
     * Returns the number of components
     * in this list.
     * <p/>
     * @return the number of components in this list.
     */
    public int size() {
        // Counts each written page as a full 1200, e.g. two page files and 5 cells in the current
        // page give 2405.
        return cellElementPageFilePathList.size() * MaxCellElementCount_OnePage +
                currentCellElementPage.size();
    }

    /**
     * Appends the specified component to the end of this list.
     *
     * @param element the component to be appended to this list.
     */
    public boolean add(Object element) {
        // An argument that is not a CellElement fails here with a ClassCastException.
        CellElement cellElement = (CellElement)element;

        addCellElementToSection(currentCellElementPage, cellElement);
        if (currentCellElementPage.size() >= MaxCellElementCount_OnePage) {
            // The name is 'C', the current milliseconds, an underscore and a random number below
            // 1000, with a counter appended on retries until the name is unused.
            File cacheFile = new File(getCacheDirectory(),
                                      "C" + System.currentTimeMillis() + "_" +
                                      (int)(Math.random() * 1000));
            int i = 0;
            while (cacheFile.exists()) {
                cacheFile = new File(getCacheDirectory(),
                                     "C" + System.currentTimeMillis() + "_" +
                                     (int)(Math.random() * 1000) + i);
                i++;
            }
            //io，把currentPage的东西给写到File中去
            try{
                SerializableUtil.writeSerializable(cacheFile, currentCellElementPage);
                // The same page object is emptied and reused, so the next cell added becomes the
                // first of a new page.
                currentCellElementPage.clear();
                cacheFile.deleteOnExit();
                cellElementPageFilePathList.add(cacheFile.toString());
                return true;
            }catch(Exception exp){
                ExpManager.printStackTrace(exp);
            }
        }
        return true;
    }

    public CellElement getCellElement(int index){
        return (CellElement)get(index);
    }

    /**
     * Returns the component at the specified position in this list.
     *
     * @param index the position of the component in the list.
     * @return the component at the specified position.
     */
    public Object get(int index) {
        // Example: index 2500 maps to page 2, slot 100; with two page files, page 2 is the current
        // in-memory page reached through the branch below.
        int newLargeIndex = index / MaxCellElementCount_OnePage;
        int newSmallIndex = index % MaxCellElementCount_OnePage;

        if(activeLargeIndex == newLargeIndex){
            return getCellElementFromSection(activeCellElementPage, newSmallIndex);
        }else{
            if(newLargeIndex >= cellElementPageFilePathList.size()){
                return getCellElementFromSection(currentCellElementPage, newSmallIndex);
            }

            try{
                File cacheFile = new File((String)cellElementPageFilePathList.get(newLargeIndex));
                // The page read from disk replaces the loaded one, so alternating reads between
                // two file pages reread a file on each switch.
                CacheCellElementPage cellElementSection = (CacheCellElementPage)SerializableUtil.readSerializable(cacheFile);
                activeLargeIndex = newLargeIndex;
                activeCellElementPage = cellElementSection;
                // Each call returns a fresh clone with its style restored, so changes to the
                // returned cell do not reach the cached data; a failed read gives null.
                return getCellElementFromSection(cellElementSection, newSmallIndex);
            }catch(Exception exp){
                ExpManager.printStackTrace(exp);
                return null;
            }
        }
    }

    /**
     * Removes all the components from this list.
     */
    public void clear(){
        // The style list is cleared together with all pages, so no stored index is left pointing
        // into it.
        activeLargeIndex = -1;
        activeCellElementPage = null;
        currentCellElementPage.clear();
        cellElementPageFilePathList.clear();
        cellStyleList.clear();
        if(cacheDirectory != null){
            Utils.deleteFile(cacheDirectory);
            cacheDirectory = null;
        }
    }

    public void ajustElementsRowColumn(int baseColumn, int baseRow){
        // The loaded page copy would be stale once its file is rewritten, so it is dropped before
        // the loop.
        activeLargeIndex = -1;
        activeCellElementPage = null;
        for(int i = 0; i < cellElementPageFilePathList.size(); i++){
            File cacheFile = new File((String)cellElementPageFilePathList.get(i));
            try{
                CacheCellElementPage cellElementSection = (CacheCellElementPage)SerializableUtil.readSerializable(cacheFile);
                for(int j = 0; j < cellElementSection.size(); j++){
                    CacheCellElement cacheDefaultCellElement = cellElementSection.getCacheCellElement(j);
                    // Offsets are added: a cell at column 2, row 3 with baseColumn 5 and baseRow
                    // 10 moves to column 7, row 13; the setters change the wrapped cell.
                    cacheDefaultCellElement.setColumn(baseColumn + cacheDefaultCellElement.getColumn());
                    cacheDefaultCellElement.setRow(baseRow + cacheDefaultCellElement.getRow());
                }

                // Each page goes back to its own file; on a read or write failure the trace is
                // printed and the loop goes on with the next page.
                SerializableUtil.writeSerializable(cacheFile, cellElementSection);
            }catch(Exception exp){
                ExpManager.printStackTrace(exp);
            }
        }

        for(int i = 0; i < currentCellElementPage.size(); i++){
            CacheCellElement cacheDefaultCellElement = currentCellElementPage.getCacheCellElement(i);
            cacheDefaultCellElement.setColumn(baseColumn + cacheDefaultCellElement.getColumn());
            cacheDefaultCellElement.setRow(baseRow + cacheDefaultCellElement.getRow());
        }
    }

    public void executeCellElementFormula(Calculator calculator){
        // Dropped for the same reason as in ajustElementsRowColumn, since each page file is
        // rewritten below.
        activeLargeIndex = -1;
        activeCellElementPage = null;
        for(int i = 0; i < cellElementPageFilePathList.size(); i++){
            File cacheFile = new File((String)cellElementPageFilePathList.get(i));
            try{
                CacheCellElementPage cellElementSection = (CacheCellElementPage)SerializableUtil.readSerializable(cacheFile);
                for(int j = 0; j < cellElementSection.size(); j++){
                    CacheCellElement tmpCacheCellElement = cellElementSection.getCacheCellElement(j);
                    Object tmpCacheCellElementValue = tmpCacheCellElement.getValue();
                    // Only Formula values are replaced by their computed result; other values are
                    // set back unchanged.
                    if(tmpCacheCellElementValue instanceof Formula){
                        tmpCacheCellElementValue = ScriptUtil.executeFormula(calculator, (Formula)tmpCacheCellElementValue);
                    }
                    tmpCacheCellElement.setValue(tmpCacheCellElementValue);
                }

                SerializableUtil.writeSerializable(cacheFile, cellElementSection);
            }catch(Exception exp){
                ExpManager.printStackTrace(exp);
            }
        }

        for(int i = 0; i < currentCellElementPage.size(); i++){
            CacheCellElement tmpCacheCellElement = currentCellElementPage.getCacheCellElement(i);
            Object tmpCacheCellElementValue = tmpCacheCellElement.getValue();
            if(tmpCacheCellElementValue instanceof Formula){
                tmpCacheCellElementValue = ScriptUtil.executeFormula(calculator, (Formula)tmpCacheCellElementValue);
            }
            tmpCacheCellElement.setValue(tmpCacheCellElementValue);
        }
    }

    private File getCacheDirectory() {
        if(cacheDirectory == null){
            // Created once under the core context's cache directory, retrying with a counter
            // suffix until the name is unused, and marked for deletion at JVM exit.
            cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(), "CELL_" + System.currentTimeMillis() + "_" +
                                      (int)(Math.random() * 1000));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRCoreContext.getFRCoreContext().getCacheDirectory(), "CELL" + System.currentTimeMillis() + "_" +
                                          (int)(Math.random() * 1000) + i);
                i++;
            }
            Utils.mkdirs(cacheDirectory);
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    private CacheCellElement convertToCache(CellElement oldCellElement){
        int cellStyleIndex = -1;

        //这里特殊处理一下Style
        Style style = oldCellElement.getStyle();
        if(style != null){
            // indexOf matches by equals, so equal styles share one entry; e.g. styles A, B, A get
            // indices 0, 1, 0, and a null style stays -1.
            cellStyleIndex = cellStyleList.indexOf(style);
            if(cellStyleIndex == -1){
                cellStyleList.add(style);
                cellStyleIndex = cellStyleList.size() - 1;
            }
        }
        // The passed cell itself loses its style and is wrapped without a copy, so serialized
        // pages carry only the index.
        oldCellElement.setStyle(null);

        return new CacheCellElement(oldCellElement, cellStyleIndex);
    }

    private CellElement convertToOriginalCell(CacheCellElement cacheCellElement){
        CellElement oldCellElement;

        try{
            // The stored cell is cloned so a style can be set on the result without touching the
            // cached one; if cloning is unsupported, null is returned.
            oldCellElement = (CellElement)cacheCellElement.getOldCellElement().clone();
        }catch(CloneNotSupportedException cloneNotSupportedException){
            return null;
        }

        if(cacheCellElement.getCellStyleIndex() != -1){
            oldCellElement.setStyle((Style)cellStyleList.get(cacheCellElement.getCellStyleIndex()));
        }
        return oldCellElement;
    }

    /*
    把cellElement的东西放进Section中
     */
    private void addCellElementToSection(CacheCellElementPage tempCellElementSection, CellElement cellElement){
        tempCellElementSection.addCacheDefaultCellElement(convertToCache(cellElement));
    }

    public CellElement getCellElementFromSection(CacheCellElementPage tempCellElementSection, int index){
        // The index is a slot within the given page, not a position in the whole list.
        return convertToOriginalCell(tempCellElementSection.getCacheCellElement(index));
    }

    protected void finalize() throws Throwable {
        super.finalize();
        // Deletes the cache directory with all page files when the list is garbage collected.
        if(cacheDirectory != null){
            Utils.deleteFile(cacheDirectory);
        }
    }
}
