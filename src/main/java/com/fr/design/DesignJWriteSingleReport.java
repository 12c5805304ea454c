/*
 * Thin designer subclass of JWriteSingleReport whose constructors chain to the superclass,
 * defaulting to a new WriteSingleReport and a null grid.
 */
package com.fr.design;

import com.fr.cell.Grid;
import com.fr.cell.JWriteSingleReport;
import com.fr.report.WriteSingleReport;

public class DesignJWriteSingleReport extends JWriteSingleReport{
    public DesignJWriteSingleReport() {
        this(new WriteSingleReport());
    }

    public DesignJWriteSingleReport(WriteSingleReport report) {
        this(report, null);
    }

    public DesignJWriteSingleReport(WriteSingleReport report, Grid grid) {
        super(report, grid);
    }
}
