/*
 * Report pane editing a SubmitForm, set as the pane's report after ReportPane is built with the
 * given grid.
 */
package com.fr.cell;

import com.fr.report.SubmitForm;

public class JSubmitForm extends ReportPane {

    public JSubmitForm() {
        this(new SubmitForm());
    }

    public JSubmitForm(SubmitForm submitForm) {
    	this(submitForm, null);
    }

    public JSubmitForm(SubmitForm submitForm, Grid grid) {
        super(grid);
        setReport(submitForm);
    }

    public SubmitForm getSubmitForm() {
        // The cast assumes the report is a SubmitForm; another report type set through setReport
        // makes this throw ClassCastException.
        return (SubmitForm) getReport();
    }

    public void setSubmitForm(SubmitForm submitForm) {
        this.setReport(submitForm);
    }
}
