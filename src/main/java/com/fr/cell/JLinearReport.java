/*
 * Worksheet pane for a LinearReport; the no-argument form wraps a new empty report, and a null
 * grid is passed on to JWorkSheet.
 */
package com.fr.cell;

import com.fr.report.LinearReport;

public class JLinearReport extends JWorkSheet {
    public JLinearReport() {
        this(new LinearReport());
    }

    public JLinearReport(LinearReport linearReport) {
    	this(linearReport, null);
    }

    public JLinearReport(LinearReport linearReport, Grid grid) {
        super(linearReport, grid);
    }
}
