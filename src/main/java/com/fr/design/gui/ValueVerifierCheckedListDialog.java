/*
 * Shows a non-modal dialog listing the value verifiers that populate supplies for a given report
 * pane. Double-clicking a verifier selects the first cell of its left sheet column rows in that
 * pane and scrolls to it. populate must be called first, since clicks are ignored while no report
 * pane is set.
 */
package com.fr.design.gui;

import com.fr.base.SheetColumnRow;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.write.ValueVerifier;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists value verifiers; double-clicking one selects its first cell in the report pane.
 */
public class ValueVerifierCheckedListDialog extends BaseDialog {
	JList valueVerifierList;
	ReportPane reportPane;

	public static ValueVerifierCheckedListDialog showWindow(Window window) {
		// Any Window that is not a Frame is cast to Dialog, so the owner must be one of the two or
		// the cast fails.
		if(window instanceof Frame) {
			return new ValueVerifierCheckedListDialog((Frame)window);
		} else {
			return new ValueVerifierCheckedListDialog((Dialog)window);
		}
	}

	private ValueVerifierCheckedListDialog(Frame parent){
		super(parent);
		initComponents();
	}

	private ValueVerifierCheckedListDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	public void initComponents(){
		super.initComponents();

		JPanel defaultPane = (JPanel)getContentPane();
		defaultPane.setLayout(new BorderLayout(0, 4));

		valueVerifierList = new javax.swing.JList<Object>(new DefaultListModel());

		defaultPane.add(new JScrollPane(valueVerifierList), BorderLayout.CENTER);

		valueVerifierList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if(reportPane == null){
					return;
				}
				DefaultListModel defaultListModel = (DefaultListModel)valueVerifierList.getModel();
				if(defaultListModel.getSize() <= 0){
					return;
				}
				// Checked after the empty-list test, so single clicks only change the list
				// selection.
				if(evt.getClickCount() < 2) {
					return;
				}

				ValueVerifier valueVerifier = (ValueVerifier)valueVerifierList.getSelectedValue();
				// Only the first cell is used, and a null or empty array leaves the report
				// selection unchanged.
				SheetColumnRow[] sheetColumnRows = valueVerifier.getLeftSheetColumnRows();

				if(sheetColumnRows != null && sheetColumnRows.length > 0) {
					int column = sheetColumnRows[0].getColumn();
					int row = sheetColumnRows[0].getRow();

					reportPane.setCellSelection(new CellSelection(column, row));
					reportPane.ensureColumnRowVisible(column, row);
				}
			}
		});

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("Verify-Data_Verify"));
	   	this.setSize(420 , 360);
		// Non-modal, so the report window stays usable while the list is open.
		this.setModal(false);
		GUIUtil.setWindowCenter(this);
	}

	public void populate(ReportPane reportPane, ValueVerifier[] valueVerifiers){
		this.reportPane = reportPane;
		DefaultListModel defaultListModel = (DefaultListModel)valueVerifierList.getModel();
		// The list is cleared before the null check, so a null array leaves an empty list while
		// the report pane is still recorded.
		defaultListModel.clear();

		if(valueVerifiers == null) {
			return;
		}

		for(int i = 0; i < valueVerifiers.length; i++){
			defaultListModel.addElement(valueVerifiers[i]);
		}
	}
}
