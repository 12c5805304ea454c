/*
 * Modal dialog that shows two check boxes for a report cell's group attribute. showWindow builds
 * it for a Frame or Dialog owner; populate copies the cell's merge flag into the
 * suppress-if-duplicated box, and update writes that box back, creating and attaching a
 * CellGroupAttr when the cell has none. When the cell or its group attribute is null, populate
 * leaves the boxes as they are.
 */
package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CellGroupAttrDialog extends com.fr.dialog.BaseDialog {

    private JCheckBox supressIfDuplicatedCheckBox;
    private JCheckBox repeatOnDetailAreaCheckBox;

    /**
     * Any owner that is not a Frame is cast to Dialog; a Window that is neither fails with
     * ClassCastException.
     */
    public static CellGroupAttrDialog showWindow(Window window) {
        if (window instanceof java.awt.Frame) {
            return new CellGroupAttrDialog((java.awt.Frame) window);
        } else {
            return new CellGroupAttrDialog((java.awt.Dialog) window);
        }
    }

    /**
     * 构造函数
     *
     * @param parent 父亲
     */
    protected CellGroupAttrDialog(java.awt.Frame parent) {
        super(parent);
        // The check box fields are created only in initComponents, which populate and update
        // depend on.
        initComponents();
    }

    /**
     * 构造函数
     *
     * @param parent 父亲
     */
    protected CellGroupAttrDialog(java.awt.Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        // No layout is set here, so the BorderLayout constraints below rely on the content pane's
        // existing layout.
        defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        // Two rows, one per check box, with 4-pixel horizontal and 2-pixel vertical gaps.
        northPane.setLayout(new GridLayout(2, 1, 4, 2));

        // populate and update map the checkbox to the merge-same-cells-vertically flag.
        supressIfDuplicatedCheckBox = new JCheckBox(DesignInter
                .getLocText("CellOther-Suppress_If_Duplicated"));
        northPane.add(supressIfDuplicatedCheckBox);
        supressIfDuplicatedCheckBox.setSelected(false);

        repeatOnDetailAreaCheckBox = new JCheckBox(
                DesignInter.getLocText("GroupReport-Repeat_On_Detail_Area"));
        northPane.add(repeatOnDetailAreaCheckBox);
        repeatOnDetailAreaCheckBox.setSelected(false);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("GroupReport-GroupReport_Attributes"));

        setSize(480, 320);
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }

    /**
     * 通过CellElement数据填写分组属性
     *
     * @param cellElement 当前Cell的平台定义类
     */
    public void populate(CellElement cellElement) {
        // A missing cell or group attribute returns early, so the box keeps its current state,
        // unticked on a fresh dialog.
        if (cellElement == null) {
            return;
        }
        CellGroupAttr cellGroupAttr = cellElement.getCellGroupAttr();
        if (cellGroupAttr == null) {
            return;
        }
        supressIfDuplicatedCheckBox.setSelected(cellGroupAttr.isMergeSameCellsVertically());
    }

    /**
     * 更新正文类cell的分组属性
     *
     * @param cellElement 当前Cell的平台定义类
     */
    public void update(CellElement cellElement) {
        if (cellElement == null) {
            return;
        }
        CellGroupAttr cellGroupAttr = cellElement.getCellGroupAttr();
        // The new attribute is attached before the flag is set, so the setter changes the object
        // the cell holds.
        if (cellGroupAttr == null) {
            cellGroupAttr = new CellGroupAttr();
            cellElement.setCellGroupAttr(cellGroupAttr);
        }
        cellGroupAttr.setMergeSameCellsVertically(supressIfDuplicatedCheckBox.isSelected());
    }
}
