/*
 * Exports a report as an XML template whose data is stored inline. exportReport clones the report.
 * When the clone is a GroupReport, its table data is replaced with an EditableTableData copy
 * holding every column and row. The clone is then written through a TemplateExporter on the same
 * output stream, and the caller's report object is not the one modified.
 */
package com.fr.report.io.core;

import com.fr.data.TableData;
import com.fr.data.core.DataCoreConstants;
import com.fr.data.core.EditableTableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.TemplateExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 内嵌报表导出
 */
public class EmbbedReportExporter extends AbstractExporter {
	
	public EmbbedReportExporter(String filePath) throws IOException{
		this(new File(filePath));
	}
	
	public EmbbedReportExporter(File file) throws IOException {
		this(new FileOutputStream(file));
	}
	
	public EmbbedReportExporter(OutputStream outputStream) {
		super(outputStream);
	}
	
	public void exportReport(Report report) throws Exception {
		Report newReport = (Report)report.clone();
		if(newReport instanceof GroupReport){
			GroupReport groupReport = (GroupReport)newReport;
			TableData tableData = groupReport.getTableData();
			groupReport.setTableData(convertTableDataToEmbbed(tableData));
		}
		TemplateExporter templateExporter = new TemplateExporter(getOutputStream());
		templateExporter.exportReport(newReport);
	}
	
	//将所有数据转成内嵌数据
	private TableData convertTableDataToEmbbed(TableData tableData) {
		// Null data and data that is already an EditableTableData are returned as they are, so no
		// copy is made.
		if(tableData == null || tableData instanceof EditableTableData) {
			return tableData;
		}
		EditableTableData editableTableData = new EditableTableData();
		int columnCount = tableData.getColumnCount();
		for(int i = 0; i < columnCount; i++){
			// Column types pass through DataCoreConstants.getClassType. Values are copied row by
			// row with getValueAt(row, column); for example, a 3-row, 2-column table makes three
			// addRow calls of two values each.
			editableTableData.addColumn(tableData.getColumnName(i), DataCoreConstants.getClassType(tableData.getColumnClass(i)));
		}
		int rowCount = tableData.getRowCount();
		for(int i = 0; i < rowCount; i++){
			List rowDataList = new ArrayList();
			for(int j = 0; j < columnCount; j++){
				rowDataList.add(tableData.getValueAt(i, j));
			}
			editableTableData.addRow(rowDataList);
		}
		return editableTableData;
	}

}
