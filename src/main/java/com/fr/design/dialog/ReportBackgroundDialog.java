/*
 * Edits a report's background and whether that background is printed, through a modal dialog that
 * wraps ReportBackgroundPane. populate copies the report's ReportSettings into the pane, and
 * update copies the pane's state back into the settings object the report returns. Both do nothing
 * for a null report.
 */
package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BackgroundPane;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ReportBackgroundDialog extends BaseDialog{
    private ReportBackgroundPane reportBackgroundPane;

    /**
     * 显示窗口
     * @param _parent 父窗口
     * @return ReportBackgroundDialog
     */
    public static ReportBackgroundDialog showWindow(Window _parent){
        if (_parent instanceof Frame){
            return new ReportBackgroundDialog((Frame)_parent);
        } else{
            return new ReportBackgroundDialog((Dialog)_parent);
        }
    }

    /**
     * Frame
     * @param _parent 对话框
     */
    private ReportBackgroundDialog(Frame _parent){
        super(_parent);
        initComponents();
    }

    /**
     * Dialog
     * @param _parent 对话框
     */
    private ReportBackgroundDialog(Dialog _parent){
        super(_parent);
        initComponents();
    }

    /**
     * 初始化各组建
     */
    protected void initComponents(){
        super.initComponents();
        JPanel defaultPane = (JPanel)this.getContentPane();

        // The pane receives this dialog; the pane's populate and update are reached only through
        // the dialog's methods of the same names.
        reportBackgroundPane = new ReportBackgroundPane(this);
        defaultPane.add(reportBackgroundPane, BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setModal(true);
        this.setSize(500, 440);
        this.setTitle(DesignInter.getLocText("Background"));
        GUIUtil.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 数据填充
     * @param report 报表
     */
    public void populate(Report report){
        // A null report leaves the pane at its initial state.
        if (report == null){
            return;
        }
        reportBackgroundPane.populate(report.getReportSettings());
    }

    /**
     * 更新数据
     * @param report 报表
     */
    public void update(Report report){
        // A null report means nothing is written back.
        if (report == null){
            return;
        }
        reportBackgroundPane.update(report.getReportSettings());
    }

    /**
     * 背景面板
     */
    static class ReportBackgroundPane extends JPanel{
        private final ReportBackgroundDialog dialog;
        private BackgroundPane backgroundPane;
        private JCheckBox isPrintBackgroundCheckBox;

        /**
         * 相关面板
         * @param _dialog 对话框
         */
        public ReportBackgroundPane(ReportBackgroundDialog _dialog){
            this.dialog = _dialog;
            this.setLayout(new BorderLayout());
            //背景
            backgroundPane = new BackgroundPane();
            this.add(backgroundPane, BorderLayout.CENTER);
            //是否打印背景
            isPrintBackgroundCheckBox = new JCheckBox(DesignInter.getLocText("ReportBackgournd-Print_Background"));
            this.add(isPrintBackgroundCheckBox, BorderLayout.SOUTH);
        }

        /**
         * 填充数据
         * @param reportSettings 设置
         */
        public void populate(ReportSettings reportSettings){
            // Expects a non-null ReportSettings; the dialog's populate passes whatever the report
            // returns without checking it.
            backgroundPane.populate(reportSettings.getBackground());
            isPrintBackgroundCheckBox.setSelected(reportSettings.isPrintBackground());
        }

        /**
         * 更新数据
         * @param reportSettings 设置
         */
        public void update(ReportSettings reportSettings){
            // backgroundPane.update builds a background from the pane's current state, and that
            // background replaces the one in the settings.
            reportSettings.setBackground(backgroundPane.update());
            reportSettings.setPrintBackground(isPrintBackgroundCheckBox.isSelected());
        }
    }
}
