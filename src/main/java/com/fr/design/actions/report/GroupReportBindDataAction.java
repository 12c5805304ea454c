/*
 * Edits the data binding behind the current report and offers to rebuild its tag elements when the
 * binding changes. It handles two cases. For a GroupBindReport, its GroupTableBind is edited. For
 * a CompositeReport whose edit cell holds a CrossBindCompositeElement, that element's
 * CrossTableBind and position are edited. In both cases a clone taken before the dialog is
 * compared with the dialog's result to decide whether to prompt. Any other report returns false.
 */
package com.fr.design.actions.report;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.data.CrossTableBindDialog;
import com.fr.design.data.GroupReportBindDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.compositeElement.core.CrossBindCompositeElement;
import com.fr.report.core.GroupBindReport;

import java.awt.Point;
import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 分组报表和交叉表绑定数据
 */
public class GroupReportBindDataAction extends UndoableAction {

    public GroupReportBindDataAction() {
        this.setName(DesignInter.getLocText("M_Report-Bind_Data"));
        this.setMnemonic('B');
        this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_report/bindData.png"));
    }

    /**
     * 执行动作
     *
     * @param evt         事件的源对象
     * @param reportPanel 单元格选择柄区域
     * @return 成功执行时返回true
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        Report report = reportPanel.getReport();
        if (report instanceof GroupBindReport) {
            GroupBindReport gb = (GroupBindReport) report;
            GroupTableBind gtb = gb.getGroupTableBind();
            // The clone is the baseline for the change test below. If cloning fails, the trace is
            // printed and the edit goes on with oldgtb left null.
            GroupTableBind oldgtb = null;
            try {
                oldgtb = (GroupTableBind) gtb.clone();
            } catch (CloneNotSupportedException e) {
                ExpManager.printStackTrace(e);
            }

            GroupReportBindDialog dlg = GroupReportBindDialog.showWindow(DesignerContext.getDesignerFrame());
            dlg.populate(gtb);
            dlg.setVisible(true);
            int result = dlg.getReturnValue();
            if (result != 0) {
                return false;
            }
            GroupTableBind newgtb = (GroupTableBind) dlg.update();
            // The new binding is stored whether or not it differs; only the regeneration prompt
            // depends on the comparison.
            gb.setGroupTableBind(newgtb);
            boolean isNeed = false;
            if (!ComparatorUtils.equals(newgtb, oldgtb)) {
                isNeed = true;
            }
            if (isNeed) {
                DesignerConfigManager dcm = DesignerConfigManager.getDesignerConfigManager();
                // Regenerating is optional. Any answer other than OK keeps the new binding but
                // leaves the existing tag elements as they are, and the action still returns true.
                int return_value = JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                        DesignInter.getLocText("EditGroupTableD-GroupReport_had_been_changed,_would_you_like_to_regenerate_tag_elements_now?"), dcm.getProductName(),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (return_value == JOptionPane.OK_OPTION) {
                    gb.generateTagElements();
                }
            }
            return true;

        } else if (report instanceof CompositeReport) {
            CellSelection bs = reportPanel.getCellSelection();
            if (bs == null) {
                return false;
            }
            // The composite element is looked up at the selection's edit column and row. An empty
            // cell, or an element that is not a cross-bind element, ends in false.
            CompositeElement ce = ((CompositeReport) report).getCompositeElement(bs.getEditColumn(), bs.getEditRow());
            if (ce == null) {
                return false;
            }
            if (ce instanceof CrossBindCompositeElement) {

                CrossBindCompositeElement cbce = (CrossBindCompositeElement) ce;

                CrossTableBind ctb = cbce.getCrossTableBind();

                CrossTableBind oldCrossBind = null;
                try {
                    // This is the same baseline as in the group branch: a failed clone leaves
                    // oldCrossBind null.
                    oldCrossBind = (CrossTableBind) ctb.clone();
                } catch (CloneNotSupportedException e) {
                    ExpManager.printStackTrace(e);
                }

                CrossTableBindDialog dlg = CrossTableBindDialog.showWindow(DesignerContext.getDesignerFrame());
                dlg.populate(ctb);
                // Positions are shown 1-based. For example, an element at column 2, row 4 appears
                // as the point (3, 5), and updatePoint's values are shifted back by one below.
                dlg.populateLocation(new Point(cbce.getColumn() + 1, cbce.getRow() + 1));

                dlg.setVisible(true);
                int result = dlg.getReturnValue();
                if (result != 0) {
                    return false;
                }
                CrossTableBind newCrossBind = (CrossTableBind) dlg.update();

                boolean isNeed = false;
                if (!ComparatorUtils.equals(newCrossBind, oldCrossBind)) {
                    // Unlike the group branch, the cross binding is replaced only when it differs
                    // from the baseline.
                    cbce.setCrossTableBind(newCrossBind);
                    isNeed = true;
                }

                if (isNeed) {
                    DesignerConfigManager dcm = DesignerConfigManager.getDesignerConfigManager();
                    int return_value = JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
                            DesignInter.getLocText("EditCrossTableD-CrossTable_had_been_changed,_would_you_like_to_regenerate_tag_elements_now?"), dcm.getProductName(),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    if (return_value == JOptionPane.OK_OPTION) {
                        cbce.generateTagElements();
                    }
                }

                // The position is applied even when the binding is unchanged, so moving an element
                // on its own still counts as success.
                Point newpoint = dlg.updatePoint();

                // For example, a dialog point of (1, 1) moves the element to column 0, row 0.
                cbce.setColumn(newpoint.x - 1);
                cbce.setRow(newpoint.y - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Action刷新。
     */
    public void update() {
        // The extra checks run only while the shared check leaves the action enabled. They disable
        // it when the report is missing, or when it is neither a GroupReport nor a
        // CompositeReport.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
            DesignerFrame t = DesignerContext.getDesignerFrame();
            JReportInternalFrame jrf = DesignerHelper.getReportFrame(t);
            ReportPane reportPanel = jrf.getReportPane();
            Report report = reportPanel.getReport();
            if (report == null
                    || (!(report instanceof GroupReport) && !(report instanceof CompositeReport))) {
                setEnabled(false);
            }
        }
    }

}
