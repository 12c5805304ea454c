/*
 * Captures one undo snapshot: a report, the cell selection, the selected float element index and
 * the two scroll values. When the snapshot is cacheable, the constructor serializes the report
 * into a uniquely named file in the cache directory and drops the in-memory reference. getReport
 * then reads a new copy from that file on each call. If writing fails, the report is kept in
 * memory and returned directly. Clones share the report reference and the cache file.
 */
package com.fr.cell.undo;

import com.fr.base.core.FRCoreContext;
import com.fr.cell.CellSelection;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用来封装report的状态
 */
public class ReportState implements Serializable, Cloneable {
    private Report report;
    private CellSelection cellSelection = null;
    /**
     * -1 stands for no selected float element.
     */
    private int selectedFloatElementIndex = -1;

    private int verticalValue = 0;
    private int horizontalValue = 0;

    private boolean isCacheable = true;
    private File cacheDirectory = null;

    private File cacheFile = null;

    public ReportState(Report report, CellSelection cellSelection, int selectedFloatElementIndex, int verticalValue,
                       int horizontalValue, boolean isCacheable) {
        this.report = report;
        this.isCacheable = isCacheable;
        this.cellSelection = cellSelection;
        this.selectedFloatElementIndex = selectedFloatElementIndex;
        this.verticalValue = verticalValue;
        this.horizontalValue = horizontalValue;

        if (isCacheable) {
            try {
                // The name combines the current millis and a random 0–999, so millis 1234 and
                // random 42 give Undo1234_42. A retry that draws 42 again with i = 0 appends the
                // counter, giving Undo1234_420.
                cacheFile = new File(getCacheDirectory(), "Undo" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000));
                int i = 0;
                while (cacheFile.exists()) {
                    cacheFile = new File(getCacheDirectory(), "Undo" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + i);
                    i++;
                }

                FileOutputStream out = new FileOutputStream(cacheFile);
                ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
                reportPageObjectOutput.writeObject(this.report);
                reportPageObjectOutput.flush();
                reportPageObjectOutput.close();
                // The file is removed when the JVM exits normally. Nulling report below makes
                // getReport read the file back.
                cacheFile.deleteOnExit();
                this.report = null;
            } catch (Throwable ioe) {
                // Any failure, including an Error, keeps the report in memory, so getReport
                // returns it without touching the file.
                this.report = report;
            }
        }
    }

    public Report getReport() {
        if (isCacheable && this.report == null) {
            // A cached state whose file has vanished yields null.
            if (cacheFile == null || !cacheFile.exists()) {
                return null;
            }

            try {
                ObjectInputStream reportInput = new ObjectInputStream(new FileInputStream(cacheFile));
                Report report = (Report) reportInput.readObject();
                reportInput.close();
                return report;
            } catch (Throwable evt) {
                evt.printStackTrace();
            }
        }

        return this.report;
    }

    public CellSelection getCellSelection() {
        return cellSelection;
    }

    public int getSelectedFloatElementIndex() {
        return selectedFloatElementIndex;
    }

    public int getVerticalValue() {
        return verticalValue;
    }

    public int getHorizontalValue() {
        return horizontalValue;
    }

    private File getCacheDirectory() {
        if (cacheDirectory == null) {
            cacheDirectory = FRCoreContext.getFRCoreContext().getCacheDirectory();
            Utils.mkdirs(cacheDirectory);
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
