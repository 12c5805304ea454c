/*
 * Shows report pages one at a time in a Swing panel, with previous, next, page setup, print and
 * margin-adjust buttons above a scrolling page view. Pages are pulled lazily from
 * reportPageIterator and cached in reportPageList, and currentIndex marks the page on screen.
 * print(Report) keeps the caller's report as backupReport, works on a clone, asks for parameters,
 * then passes the clone's pages to print(Iterator), which resets the cache and shows the first
 * page. Page setup and the margin listener write changes into both reports and regenerate pages,
 * which returns the view to page one.
 */
package com.fr.view;

import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.cell.locale.CellInter;
import com.fr.design.dialog.ParameterInputDialog;
import com.fr.dialog.PageSetupDialog;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.parameter.Parameter;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class PreviewPane extends JPanel {

    private JButton nextButton;
    private JButton previousButton;
    private JButton pagesetupButton;
    private JButton printButton;
    /**
     * Package-visible so PreviewPaneMarginListener can read the shown page, drag state and column
     * index.
     */
    InnerPreviewPane innerPreviewPane;

    private Iterator reportPageIterator = null;
    /**
     * Pages already taken from the iterator, in order; index currentIndex is the one displayed,
     * and -1 means none yet.
     */
    private List reportPageList = new ArrayList();
    private int currentIndex = -1;

    /**
     * The report given to print(Report); page setup, margin and column edits are copied onto it so
     * they outlive the working clone.
     */
    Report backupReport;
    Report currentReport; // 传入报表的复制品

    /**
     * The listener fields used below are declared later, but as instance initializers they are
     * assigned before this constructor body runs, so no addActionListener call receives null.
     */
    public PreviewPane() {
        this.setLayout(new BorderLayout());

        JPanel controlPane = new JPanel();
        this.add(controlPane, BorderLayout.NORTH);
        controlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

        // previous button
        previousButton = new JButton(CellInter.getLocText("PrintP-Previous"));
        controlPane.add(previousButton);
        previousButton.setMnemonic('P');
        previousButton.addActionListener(previousActionListener);

        // next button
        nextButton = new JButton(CellInter.getLocText("PrintP-Next"));
        controlPane.add(nextButton);
        nextButton.setMnemonic('N');
        nextButton.addActionListener(nextActionListener);

        // pagesetup button
        pagesetupButton = new JButton(CellInter.getLocText("PrintP-PageSetup"));
        controlPane.add(pagesetupButton);
        pagesetupButton.setMnemonic('S');
        pagesetupButton.addActionListener(pageSetupActionListener);

        // print button
        printButton = new JButton(CellInter.getLocText("PrintP-Print") + "...");
        controlPane.add(printButton);
        printButton.setMnemonic('T');
        printButton.addActionListener(printActionListener);

        // 加入设置margin按钮
        JButton resizeMargin = new JButton(CellInter.getLocText("Preview-Assign_Margin"));
        controlPane.add(resizeMargin);
        resizeMargin.addActionListener(resizeActionListener);

        // preview pane
        innerPreviewPane = new InnerPreviewPane();
        this.add(new JScrollPane(innerPreviewPane), BorderLayout.CENTER);
    }

    private ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            showNextPage();
        }
    };

    private ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            showPreviousPage();
        }
    };

    private ActionListener pageSetupActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            PageSetupDialog pageSetupDialog = PageSetupDialog.showWindow(SwingUtilities.getWindowAncestor(PreviewPane.this));
            pageSetupDialog.populate(PreviewPane.this.currentReport);
            pageSetupDialog.setVisible(true);
            int returnVal = pageSetupDialog.getReturnValue();

            // Only return value 0 applies the dialog; both reports get the settings, then pages
            // are rebuilt from the clone, restarting the view at page one.
            if (returnVal == 0) {
                pageSetupDialog.update(PreviewPane.this.currentReport);
                pageSetupDialog.update(PreviewPane.this.backupReport);

                // 更新页面设置后重新打印
                PreviewPane.this.print(currentReport.generateReportPageIterator());
            }
         }
    };

    private ActionListener printActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Drains every remaining page into the cache first, so the printout covers the whole
            // report and not just pages already viewed; afterwards the iterator is empty and Next
            // only moves within the cache.
            while (reportPageIterator.hasNext()) {
                reportPageList.add(reportPageIterator.next());
            }
            try {
                GraphHelper.print(reportPageList.iterator());
            } catch (PrinterException exp) {
                ExpManager.printStackTrace(exp);
                JOptionPane.showMessageDialog(PreviewPane.this, exp.getMessage());
            }
        }
    };

    /**
     * Next is enabled when a cached page follows the current one, or when the last cached page is
     * shown and the iterator has more; e.g. cache size 3, currentIndex 2 and a non-empty iterator
     * enable it, while currentIndex -1 with an empty cache fails both tests.
     */
    private void checkButtonEnabled() {
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        printButton.setEnabled(false);

        if (currentIndex > 0 && currentIndex <= reportPageList.size()) {
            previousButton.setEnabled(true);
        }

        if (((currentIndex >= -1) && (currentIndex < reportPageList.size() - 1))
                || (reportPageList.size() > 0 && currentIndex == reportPageList.size() - 1
                        && reportPageIterator.hasNext())) {
            nextButton.setEnabled(true);
        }

        if (currentReport != null) {
            pagesetupButton.setEnabled(true);
        } else {
            pagesetupButton.setEnabled(false);
        }

        if (reportPageList.size() > 0) {
            printButton.setEnabled(true);
        }
    }

    private void showPreviousPage() {
        // Backward moves stay inside the cache; the iterator is never consulted here.
        if (currentIndex > 0 && currentIndex <= reportPageList.size()) {
            currentIndex--;
            innerPreviewPane.print((ReportPage) reportPageList.get(currentIndex));
            checkButtonEnabled();
        }
    }

    // 现在显示下页只需要迭代方式
    private void showNextPage() {
        // At the end of the cache the next page is fetched and appended; an empty cache with
        // currentIndex -1 lands here, so the first call loads page 0. An empty iterator returns
        // without touching the display or buttons.
        if (currentIndex == reportPageList.size() - 1) {
            if (!reportPageIterator.hasNext()) {
                return;
            }

            currentIndex++;
            reportPageList.add(reportPageIterator.next());

        } else if (currentIndex < reportPageList.size() - 1) {
            currentIndex++;
        } else {
            return;
        }

        innerPreviewPane.print((ReportPage) reportPageList.get(currentIndex));
        checkButtonEnabled();
    }

    /**
     * 预览传入的报表
     *
     * @param report 报表
     */
    public void print(Report report) {
        // Assigned before cloning, so if clone or parameter entry throws, backupReport already
        // points at the new report while currentReport and the shown pages remain from the
        // previous call.
        this.backupReport = report;

        try {
            this.currentReport = (Report)report.clone();
            Parameter[] parameters = currentReport.getParameters();
            if (parameters != null && parameters.length > 0) {
            	ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), parameters);
                // Parameters are applied only on return value 0; otherwise the clone is previewed
                // with its existing values.
                int returnVal = parameterInputDialog.getReturnValue();
                if (returnVal == 0) {
                    parameterInputDialog.update();
                }
            }
            this.print(currentReport.generateReportPageIterator());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 预览传入的页面
     *
     * @param reportPageList 页面列表
     */
    public void print(List reportPageList) {
        // currentReport and backupReport are left as they were, so page setup and margin edits
        // still target the last report given to print(Report).
        print(reportPageList.iterator());
    }

    public void print(Iterator reportPageIterator) {
        this.reportPageIterator = reportPageIterator;
        // The cache and view are cleared and buttons refreshed before fetching, because
        // showNextPage leaves button states untouched when the iterator yields nothing.
        currentIndex = -1;
        reportPageList.clear();
        innerPreviewPane.print((ReportPage) null);
        this.checkButtonEnabled();
        this.showNextPage();
    }

    // 切换是否调整margin
    private ActionListener resizeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The same listener instance is added and removed, which lets the remove calls find
            // it; toggling twice restores the plain pane.
            innerPreviewPane.setAjustMargin(!innerPreviewPane.isAjustMargin());

            if (innerPreviewPane.isAjustMargin()) {
                innerPreviewPane.addMouseListener(marginMouseInputListener);
                innerPreviewPane.addMouseMotionListener(marginMouseInputListener);
            } else {
                innerPreviewPane.removeMouseListener(marginMouseInputListener);
                innerPreviewPane.removeMouseMotionListener(marginMouseInputListener);
            }

            innerPreviewPane.repaint();
        }
    };

    // 移动margin的监听器
    MouseInputListener marginMouseInputListener = new PreviewPaneMarginListener(this);

} // PreviewPane
