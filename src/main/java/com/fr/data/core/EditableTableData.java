/*
 * Holds an in-memory table of column names, integer column types and rows of cell lists that
 * callers edit directly, and saves it to and restores it from XML. The three collections are kept
 * in step: adding or removing a column also adds a default cell to, or removes the cell from, each
 * row, and addRow pads short rows with defaults chosen by each column's type. writeXML stores the
 * names, then the types and the rows, with the rows joined into one tab- and newline-separated
 * text. readXML splits that text back and converts each cell through readCellValue using the
 * stored types.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.XMLObject;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ObjectXML;
import com.fr.base.core.list.IntList;
import com.fr.data.AbstractTableData;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EditableTableData extends AbstractTableData implements XMLObject {
	/**
	 * Column names by index; its size is the column count that bounds the index checks in
	 * setColumn, removeColumn and setValueAt.
	 */
	private List columnNames = new ArrayList();
	/**
	 * Type code per column, parallel to columnNames; it picks the default values, the parsing on
	 * read and the formatting on write.
	 */
	private IntList columnTypes = new IntList();
	/**
	 * Each element is a List of cell values for one row, indexed by column.
	 */
	private List rowData = new ArrayList();
	
	public EditableTableData() {
	}
	
	/**
	 * Appends the column at the end and gives every existing row a default cell of the new type,
	 * so rows stay as wide as the column list.
	 */
	public void addColumn(String columnName, int columnType) {
		columnNames.add(columnName);
	    columnTypes.add(columnType);  
	    for (int rowIndex = 0; rowIndex < rowData.size(); rowIndex++) {
	    	List rowList = (List)rowData.get(rowIndex);
	    	rowList.add(getDefaultValueOfClass(columnType));
	    }
	}
	
	/**
	 * Out-of-range indexes are ignored; cells already stored in that column are not converted to
	 * the new type.
	 */
	public void setColumn(int index, String columnName, int columnType) {
		if (index < 0 || index >= columnNames.size()) {
			return ;
		}
	    columnNames.set(index, columnName);
	    columnTypes.set(index, columnType);
	}
	
	/**
	 * Removes the name, the type and the cell at that position in each row, so later columns shift
	 * left by one in all three.
	 */
	public void removeColumn(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= columnNames.size()) {
			return ;
		}
	    columnNames.remove(columnIndex);
	    columnTypes.remove(columnIndex);
	    
	    int rowSize = rowData.size();
	    
	    for (int i = 0; i < rowSize; i++) {
	    	List rowList = (List)rowData.get(i);
	    	rowList.remove(columnIndex);
	    }
	}
	
	/**
	 * The given list is padded in place and stored itself, so later changes to it show in the
	 * table; for example, with 3 columns a one-cell list gets defaults for columns 1 and 2. Longer
	 * lists are stored without being shortened.
	 */
	public void addRow(List rowList) {
		//如果行数据不全的话就根据默认值补上
		int columnCount = getColumnCount();
		if (rowList.size() < columnCount) {
			for (int i = rowList.size(); i < columnCount; i++) {
				rowList.add(getDefaultValueOfClass(getColumnType(i)));
			}
		}
		rowData.add(rowList);
	}
	
	/**
	 * Does nothing when there are no columns; otherwise it builds one default cell per column,
	 * taking the type from getColumnClass, and stores the row through addRow.
	 */
	public void addNewRow() {
		//自动添加行
		int columnCount = getColumnCount();
		if(columnCount <= 0){
			return ;
		}
		List newRowDataList = new ArrayList(columnCount);
		for(int col = 0; col < columnCount; col++){
			int columnType = DataCoreConstants.getClassType(getColumnClass(col));
			newRowDataList.add(getDefaultValueOfClass(columnType));
		}
		
		this.addRow(newRowDataList);
	}
	
	public void removeRow(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= rowData.size()) {
			return ;
		}
		rowData.remove(rowIndex);
	}
	
	/**
	 * Maps a type code to a fresh default cell; any code not listed, including 0, gives an empty
	 * string.
	 */
	private Object getDefaultValueOfClass(int columnType) {
		if (columnType == 1) {
			return new Integer(0);
		} else if (columnType == 3 || columnType == 2) {
			return new Double(0);
		} else if (columnType == 5) {
			return new Date();
		} else if (columnType == 4) {
			return Boolean.TRUE;
		} else if (columnType == 6) {
			return "Image";
		} else {
			return "";
		}
	}

	/**
	 * Turns one stored text cell back into a value by type: type 0 text goes through encodeString,
	 * 1 becomes Integer, 2 and 3 become Double, 4 becomes Boolean, and 5 is parsed by the
	 * context's date-time format. Any other code, or any exception during conversion, returns the
	 * raw text, so "abc" in a type 1 column stays the String "abc".
	 */
	private Object readCellValue(String text, int columnType) {
		try {
			if (columnType == 0) {
				return BaseCoreUtils.encodeString(text,
						new String[][] {{"\t", "\n"}, {"&t;", "&n;"}});
			} else if (columnType == 1) {
				return Integer.valueOf(text);
			} else if (columnType == 2 || columnType == 3) {
				return Double.valueOf(text);
			} else if (columnType == 4) {
				return Boolean.valueOf(text);
			} else if (columnType == 5) {
				return FRContext.getFRContext().getDefaultValues().getDataTimeFormat().parseObject(text);
			}
		} catch (Exception e) {
		}
		return text;
	}

	public int getColumnCount() {
		return columnNames.size();
	}
	
	public String getColumnName(int columnIndex) {
		return (String)columnNames.get(columnIndex);
	}

	public int getColumnType(int columnIndex) {
		return columnTypes.get(columnIndex);
	}

	public int getRowCount() {
		return rowData.size();
	}

	/**
	 * Negative columns give null, and columns past the row's length give a default value rather
	 * than an exception; rowIndex is not checked.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		List rowList = (List)rowData.get(rowIndex);
		if (columnIndex < 0) {
			return null;
		} else if (columnIndex >= rowList.size()) {
			return getDefaultValueOfClass(columnIndex);
		} else {
			return rowList.get(columnIndex);
		}
	}

	/**
	 * Out-of-range row or column indexes are ignored silently; the value is stored without
	 * checking it against the column type.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount() 
				|| rowIndex < 0 || rowIndex >= getRowCount()) {
			return ;
		}
		
		List rowList = (List)rowData.get(rowIndex);
		rowList.set(columnIndex, aValue);
	}

	/**
	 * Child elements may appear in any order; ColumnNames replaces the names as soon as it is
	 * seen, while types and rows are applied only after the loop and only together.
	 */
	public void readXML(Element element) {
		super.readXML(element);
		
        // Types are read into a local list and replace columnTypes when row data is loaded.
        IntList columnTypeList = new IntList();
        String rowDataString = null;
        
        // 读数据
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
            	Element tmpElem = (Element)node;
            	String tmpName = tmpElem.getTagName();
            	String tmpVal;
                if ("ColumnNames".equals(tmpName)) {
                	if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null){
                		columnNames.clear();
	                	String[] columnNameArray = Utils.splitString(tmpVal, ",,.,,");
	                	for (int c = 0; c < columnNameArray.length; c++) {
	                		columnNames.add(columnNameArray[c]);
	                	}
                	}
                } else if ("ColumnTypes".equals(tmpName)) {
                	if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null){
	                	String[] columnTypeArray = Utils.splitString(tmpVal, ",");
	                	for (int c = 0; c < columnTypeArray.length; c++) {
	                		columnTypeList.add(Integer.parseInt(columnTypeArray[c]));
	                	}
                	}
                } else if ("RowData".equals(tmpName)) {
                	// Row text is rebuilt from the stored bytes with the platform default charset,
                	// matching getBytes in writeXML.
                	rowDataString = new String(ObjectXML.readByteArray(tmpElem));
                }
            }
        }
        
        // If either ColumnTypes or RowData is missing, the current types and rows are kept;
        // writeXML omits both when the table has no rows, so reading such a file leaves any
        // existing rows in place.
        if (columnTypeList.size() > 0 && rowDataString != null) {
        	columnTypes = columnTypeList;
        	rowData.clear();
        	
    		// Rows are split on newline and cells on tab; cells beyond the number of types get -1,
    		// which readCellValue returns as plain text.
    		String[] allTextArray = Utils.splitString(rowDataString, '\n');
			for (int r = 0; r < allTextArray.length; r++) {
				String[] lineTextArray = Utils.splitString(allTextArray[r], '\t');
				List rowDataList = new ArrayList();
				rowData.add(rowDataList);
				for (int c = 0; c < lineTextArray.length; c++) {
					// Cells are converted by column type; text has its escaped tab and newline restored.
					rowDataList.add(readCellValue(lineTextArray[c],
							c < columnTypeList.size() ? columnTypeList.get(c) : -1));
				}
			}
        }
	}

	/**
	 * 写的顺序，1是列名，2是列类型，最后是数据<br/>
	 * 字符串数据中有TAB键和NEWLINE键的，要编码
	 *
	 * @param writer 打印流
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		
		// Names are joined with the separator ",,.,," that readXML splits on.
		writer.print("<ColumnNames><![CDATA[");
		StringBuffer columnNameBuf = new StringBuffer();
		for (int i = 0; i < columnNames.size(); i++) {
			if (i != 0) {
				columnNameBuf.append(",,.,,");
			}
			columnNameBuf.append(columnNames.get(i));
		}
		writer.print(columnNameBuf);
		writer.println("]]></ColumnNames>");
		
		// With no rows, only the names are written, so the column types are not stored either.
		if(rowData.size() <= 0){
			return ;
		}
		
		writer.print("<ColumnTypes><![CDATA[");
		StringBuffer columnTypeBuf = new StringBuffer();
		for (int i = 0; i < columnTypes.size(); i++) {
			if (i != 0) {
				columnTypeBuf.append(",");
			}
			columnTypeBuf.append(columnTypes.get(i));
		}
		writer.print(columnTypeBuf);
		writer.println("]]></ColumnTypes>");
		
		StringBuffer rowDataBuf = new StringBuffer();
		for (int i = 0; i < rowData.size(); i++) {
			if (i != 0) {
				rowDataBuf.append('\n');
			}
			List rowDataList = (List)rowData.get(i);
			for (int j = 0; j < rowDataList.size(); j++) {
				if (j !=0) {
					rowDataBuf.append('\t');
				}
				Object object = rowDataList.get(j);
				// Each cell's type is looked up by its position in the row, so every row must be
				// no wider than columnTypes.
				int columnType = columnTypes.get(j);
				// Type 0 cells are cast to String and passed through encodeString with the same
				// pairs readCellValue uses, in swapped order.
				if (columnType == 0) {
					String objectText = (String)object;
					objectText = BaseCoreUtils.encodeString(objectText, 
							new String[][] {{"&t;", "&n;"}, {"\t", "\n"}});
					rowDataBuf.append(objectText);
				} else if (columnType == 1 || columnType == 2 
						|| columnType == 3 
						|| columnType == 4) {
					rowDataBuf.append(object.toString());
				} else if (columnType == 5) {
					FRContext frContext = FRContext.getFRContext();
					DefaultValues defaultValues = frContext.getDefaultValues();
					rowDataBuf.append(defaultValues.getDataTimeFormat().format(object));
				}
			}
		}
		writer.println("<RowData>");
		// The whole row text is written as a byte array of its default-charset bytes inside
		// RowData.
		ObjectXML.writeByteArray(writer, rowDataBuf.toString().getBytes());
		writer.println("</RowData>");
	}

}
