/*
 * Reads delimited text into an in-memory table: the first line gives the column names and each
 * later line becomes a row whose cells become Integer, Double or String. Reading happens once, on
 * the first call to any accessor, and the stream is consumed then.
 */
package com.fr.data.impl;

import com.fr.base.core.ExpManager;
import com.fr.data.AbstractTableData;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextTableData extends AbstractTableData{

	// 输入流
	private InputStream inputStream = null;	
	// 是否需要关闭
	private boolean isNeedToClose = false;
	// 列名列表
	private List columnNameList;
	// 行数据与列数据列表
	private List rowColumnList;
	// 分隔符
	private String delimiter = "\t";
	// 是否已经从输入流中读取数据
	private boolean isDataLoaded = false;
	
    public TextTableData(File textFile) throws IOException {
        // The this(...) call must come first, so the close flag is set afterwards; the stream
        // opened here is closed by loadData.
        this(new FileInputStream(textFile));
        isNeedToClose = true;
    }
	
	public TextTableData(InputStream inputStream) {
		this(inputStream, "\t");
	}
	
	public TextTableData(InputStream inputStream, String delimiter){
		this.inputStream = inputStream;
		this.delimiter = delimiter;
	}	
	
	public int getColumnCount() {
		loadData();
		return columnNameList.size();
	}

	public String getColumnName(int columnIndex) {
		loadData();		
		return columnIndex < columnNameList.size() ? 
			columnNameList.get(columnIndex).toString() : 
				null;
	}

	public int getRowCount() {
		loadData();
		return rowColumnList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		loadData();
		List rowDataList = (List)rowColumnList.get(rowIndex);
		// Rows can be shorter than the header; missing cells read as null, while a bad row index
		// throws.
		return columnIndex < rowDataList.size() ? rowDataList.get(columnIndex) : null;		
	}

	private void loadData(){
		if(isDataLoaded){
			return;
		}
		columnNameList = new ArrayList();		
		rowColumnList = new ArrayList();
		// The reader decodes with the platform default charset.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		try{
			String lineText;
			// 列名
			if ((lineText = bufferedReader.readLine()) != null) {
				String[] items = Utils.splitString(lineText, delimiter);
				for(int i = 0; i < items.length; i++) {
					columnNameList.add(items[i]);
				}	
			}
			// 行数据
			while ((lineText = bufferedReader.readLine()) != null) {
				String[] items = Utils.splitString(lineText, delimiter);
				List rowDataList = new ArrayList();
				for(int i = 0; i < items.length; i++) {
					try {
						// Integer is tried before Double, so 12 stays an Integer, 1.5 becomes a
						// Double and abc stays a String.
						rowDataList.add(new Integer(Integer.parseInt(items[i])));
					} catch (NumberFormatException integerExp) {
						try {
							rowDataList.add(new Double(Double.parseDouble(items[i])));
						} catch (NumberFormatException doubleExp) {
							rowDataList.add(items[i]);
						}
					}					
				}
				rowColumnList.add(rowDataList);
			}
			// Closing the buffered reader closes the wrapped input stream as well.
			bufferedReader.close();
			if(isNeedToClose) {
				inputStream.close();
			}
		} catch(IOException exp) {
			// On a read error the lines read so far are kept and the data still counts as loaded,
			// so the stream is not read again.
			ExpManager.printStackTrace(exp);
		}
		isDataLoaded = true;
	}	

}
