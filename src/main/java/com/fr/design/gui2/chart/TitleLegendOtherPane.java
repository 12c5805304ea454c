/*
 * Panel with three buttons that open the legend, title and others dialogs for the chart passed to
 * populate. Each handler creates its dialog with this panel's window as owner, loads it from the
 * chart, and shows it. When the dialog's return value is 0, it applies the result. The chart is
 * held by reference, so confirmed legend and title changes are written into the caller's Chart
 * object. populate must be called before any button is pressed, because the handlers read the
 * chart field without a null check.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TitleLegendOtherPane extends BasePane {
    
    private Chart chart;

    public TitleLegendOtherPane() {
        initComponents();
    }
    
    protected void initComponents() {
        setLayout(new BorderLayout());
        
        setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), DesignInter.getLocText("ChartF-Legend") + " + "+
                                                                DesignInter.getLocText("ChartF-Title") + " + "+
                                                                DesignInter.getLocText("ChartF-Others")));

        JPanel northPane = createNorthPane();
        // One row of three equal cells puts the legend, title and others buttons side by side.
        northPane.setLayout(new GridLayout(1, 3));
        
        // Legend
        JPanel leftPane = new JPanel();
        northPane.add(leftPane);
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));

        JButton legendButton = new JButton(DesignInter.getLocText("ChartF-Legend") + ".");
        leftPane.add(legendButton);
        legendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                LegendDialog legendDialog = LegendDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
                legendDialog.populate(chart.getLegend());
                legendDialog.setVisible(true);
                
                // Read after setVisible returns; 0 is the only value treated as confirmation, and
                // any other value leaves the chart's legend unchanged.
                int returnValue = legendDialog.getReturnValue();
                if (returnValue == 0) {
                    // Sets a new legend object from the dialog on the shared chart, replacing the
                    // old one.
                    chart.setLegend(legendDialog.update());
                    legendDialog.setVisible(false);
                }
            }
            
        });
        
        // Title
        JPanel cetnerPane = new JPanel();
        northPane.add(cetnerPane);
        cetnerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));

        JButton titleButton = new JButton(DesignInter.getLocText("ChartF-Title") + ".");
        cetnerPane.add(titleButton);
        titleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                TitleDialog titleDialog = TitleDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
                titleDialog.populate(chart.getTitle());
                // TitleDialog is modal, so this call blocks until the user closes it, and the
                // return value below reflects that choice.
                titleDialog.setVisible(true);
                
                int returnValue = titleDialog.getReturnValue();
                if (returnValue == 0) {
                    // The title built from the dialog replaces the chart's title only on
                    // confirmation.
                    chart.setTitle(titleDialog.update());
                    titleDialog.setVisible(false);
                }
            }
            
        });
        
        // Others
        JPanel rightPane = new JPanel();
        northPane.add(rightPane);
        rightPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));

        JButton otherButton = new JButton(DesignInter.getLocText("ChartF-Others") + ".");
        rightPane.add(otherButton);
        otherButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OthersDialog othersDialog = OthersDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
                // Unlike the other two dialogs, this one is given the whole chart.
                othersDialog.populate(chart);
                othersDialog.setVisible(true);
                
                int returnValue = othersDialog.getReturnValue();

                if (returnValue == 0) {
                    // The value returned by update is not stored here; nothing is set back on
                    // chart in this handler.
                    othersDialog.update();
                    othersDialog.setVisible(false);
                }
            }
            
        });
    }

    /**
     * 设置要编辑的图表
     * @param chart 图表数据
     */
    public void populate(Chart chart) {
        // Only the reference is kept, with no copy made. Later button presses read this object and
        // write the legend and title into it.
        this.chart = chart;
    }
    
}
