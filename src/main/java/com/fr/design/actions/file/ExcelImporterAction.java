/*
 * Opens the Excel import dialog over the designer frame when triggered. It also provides a file
 * filter that accepts xls files for a file chooser.
 */
package com.fr.design.actions.file;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ExcelImportDialog;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.event.ActionEvent;

/**
 * Excel importer action.
 */
public class ExcelImporterAction extends UpdateAction {

	public ExcelImporterAction() {
		// The "..." added to the localized name marks a menu item that opens a dialog.
		this.setName(DesignInter.getLocText("M_File-Excel_Import") + "...");
		this.setMnemonic('I');
		this.setSmallIcon(DesignUtils.getIcon("/com/fr/design/images/m_file/excel.png"));
	}

	public void actionPerformed(ActionEvent e) {
		ExcelImportDialog excelTranslateDialog = ExcelImportDialog.showWindow(DesignerContext.getDesignerFrame());
		// The dialog is fetched through showWindow but only becomes visible here.
		excelTranslateDialog.setVisible(true);
	}

	/**
	 * 加载Excel文件
	 * @return 返回文件filter
	 */
	protected ChooseFileFilter getChooseFileFilter() {
		// Builds a filter that accepts the single extension "xls", labelled with a localized
		// description. Files such as .xlsx are not matched.
		return new ChooseFileFilter(new String[]{"xls"}, DesignInter.getLocText("Import-Excel"));
	}
}
