package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ExpManager;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;

import java.io.Serializable;
import java.util.List;

public class LinearExecuter {
	
	class PackageData implements Cloneable, Serializable {
		private ValueObject[] values;
		
		public PackageData() {
			
		}
		
		public PackageData(ValueObject[] values) {
			this.values = values;
		}

		public ValueObject[] getValues() {
			return values;
		}

		public void setValues(ValueObject[] values) {
			this.values = values;
		}
		
		/**
		 * Joins values with commas, writing nothing for a null entry or null value, so [a,null,b]
		 * gives "a,,b". A null values array throws NullPointerException.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < values.length; i++) {
				if(i != 0) {
					sb.append(',');
				}
				ValueObject valueObject = values[i];
				if(valueObject != null && valueObject.getValue() != null) {
					sb.append(valueObject.getValue().toString());
				} else {
					sb.append("");
				}
			}
			return sb.toString();
		}
		
		/**
		 * The copy shares the same values array with the original.
		 */
		public Object clone() throws CloneNotSupportedException {
			PackageData returnPackageData = (PackageData)super.clone();
			returnPackageData.setValues(values);
			return returnPackageData;
		}
	}
	
	class DataObject implements Cloneable, Serializable{
		private PackageData[][] packageData;
		
		public DataObject() {
			
		}

		public PackageData[][] getPackageData() {
			return packageData;
		}

		public void setPackageData(PackageData[][] packageData) {
			this.packageData = packageData;
		}
	}
	
	/**
	 * One value from the data object plus where it sits in the template and the result grid.
	 * firstValueRowIndex stays -1 until set.
	 */
	class ValueObject implements Cloneable, Serializable{
		//值本身
		private Object value;
		//值所在行的第1个单元素的索引
		private int firstValueRowIndex = -1;
		//值所在行的第1个单元素的连接条件(值在最终结果集中占跨格)
		private List valueLineJoinConditionList;
		//值在最终结果集中的索引
		private int valueIndexInDataObject;
		//值所在包行，列按照模板中的位置
		private ColumnRow packagePositionInDataObject;
		//值所在行，列按照模板中的位置
		private ColumnRow valuePositionInDataObject;
		
		public ValueObject() {
			
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		public int getFirstValueRowIndex() {
			return firstValueRowIndex;
		}

		public void setFirstValueRowIndex(int firstValueRowIndex) {
			this.firstValueRowIndex = firstValueRowIndex;
		}

		public List getValueLineJoinConditionList() {
			return valueLineJoinConditionList;
		}

		public void setValueLineJoinConditionList(List valueLineJoinConditionList) {
			this.valueLineJoinConditionList = valueLineJoinConditionList;
		}

		public int getValueIndexInDataObject() {
			return valueIndexInDataObject;
		}

		public void setValueIndexInDataObject(int valueIndexInDataObject) {
			this.valueIndexInDataObject = valueIndexInDataObject;
		}

		public ColumnRow getPackagePositionInDataObject() {
			return packagePositionInDataObject;
		}

		public void setPackagePositionInDataObject(
				ColumnRow packagePositionInDataObject) {
			this.packagePositionInDataObject = packagePositionInDataObject;
		}

		public ColumnRow getValuePositionInDataObject() {
			return valuePositionInDataObject;
		}

		public void setValuePositionInDataObject(
				ColumnRow valuePositionInDataObject) {
			this.valuePositionInDataObject = valuePositionInDataObject;
		}
		
		/**
		 * Throws NullPointerException while value is null.
		 */
		public String toString() {
			return value.toString();
		}
		
		/**
		 * All fields are copied by reference, so the join-condition list and positions are shared
		 * with the original.
		 */
		public Object clone() throws CloneNotSupportedException {
			ValueObject returnValueObject = (ValueObject)super.clone();
			returnValueObject.setValue(value);
			returnValueObject.setFirstValueRowIndex(firstValueRowIndex);
			returnValueObject.setValueLineJoinConditionList(valueLineJoinConditionList);
			returnValueObject.setValueIndexInDataObject(valueIndexInDataObject);
			returnValueObject.setPackagePositionInDataObject(packagePositionInDataObject);
			returnValueObject.setValuePositionInDataObject(valuePositionInDataObject);
			return returnValueObject;
		}
	}
	
	class ColumnIndexAndConditionIndex {
		private int columnIndex;
		private int conditionIndex;
		
		public ColumnIndexAndConditionIndex(int columnIndex, int conditionIndex) {
			this.columnIndex = columnIndex;
			this.conditionIndex = conditionIndex;
		}

		public int getColumnIndex() {
			return columnIndex;
		}

		public int getConditionIndex() {
			return conditionIndex;
		}
	}
	
	/**
	 * A grid entry: a value with its cell element and the rows and columns it spans.
	 */
	class ValueAndCellElement implements Cloneable, Serializable{
		private Object value;
		private CellElement cellElement;
		private int rowSpan;
		private int columnSpan;
		
		public ValueAndCellElement() {
			
		}
		
		public ValueAndCellElement(Object value, CellElement cellElement, int rowSpan, int columnSpan) {
			this.value = value;
			this.cellElement = cellElement;
			this.rowSpan = rowSpan;
			this.columnSpan = columnSpan;
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}
		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
		public int getColumnSpan() {
			return columnSpan;
		}
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
		public int getRowSpan() {
			return rowSpan;
		}
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}
		public Object getValue() {
			return value;
		}
		
		public void setValue(Object value) {
			this.value = value;
		}
		
		/**
		 * The cell element is cloned on its own; the value is shared. A null cell element throws
		 * NullPointerException.
		 */
		public Object clone() throws CloneNotSupportedException {
			ValueAndCellElement tmp = (ValueAndCellElement)super.clone();
			CellElement tmpCellElement = (CellElement)cellElement.clone();
			tmp.setCellElement(tmpCellElement);
			tmp.setColumnSpan(columnSpan);
			tmp.setRowSpan(rowSpan);
			tmp.setValue(value);
			return tmp;
		}
		
		/**
		 * Throws NullPointerException while value is null.
		 */
		public String toString() {
			return value.toString();
		}
	}
	
	class DataObjectAndCellElement implements Cloneable, Serializable{
		private DataObject dataObject;
		private CellElement cellElement;
		private int rowSpan;
		private int columnSpan;
		public DataObjectAndCellElement(DataObject dataObject, CellElement cellElement, int rowSpan, int columnSpan) {
			this.dataObject = dataObject;
			this.cellElement = cellElement;
			this.rowSpan = rowSpan;
			this.columnSpan = columnSpan;
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}
		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
		public int getColumnSpan() {
			return columnSpan;
		}
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
		public DataObject getDataObject() {
			return dataObject;
		}
		public void setDataObject(DataObject dataObject) {
			this.dataObject = dataObject;
		}
		public int getRowSpan() {
			return rowSpan;
		}
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}
		
		/**
		 * The cell element is cloned; the data object is shared.
		 */
		public Object clone() throws CloneNotSupportedException {
			DataObjectAndCellElement tmp = (DataObjectAndCellElement)super.clone();
			CellElement tmpCellElement = (CellElement)cellElement.clone();
			tmp.setCellElement(tmpCellElement);
			tmp.setColumnSpan(columnSpan);
			tmp.setRowSpan(rowSpan);
			tmp.setDataObject(dataObject);
			return tmp;
		}
		
		/**
		 * DataObject has no toString of its own, so this prints the default object form.
		 */
		public String toString() {
			return dataObject.toString();
		}
	}
	
	class PackageDataAndCellElement implements Cloneable, Serializable{
		private PackageData packageData;
		private CellElement cellElement;
		private int rowSpan;
		private int columnSpan;
		public PackageDataAndCellElement(PackageData packageData, CellElement cellElement, int rowSpan, int columnSpan) {
			this.packageData = packageData;
			this.cellElement = cellElement;
			this.rowSpan = rowSpan;
			this.columnSpan = columnSpan;
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}
		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
		public int getColumnSpan() {
			return columnSpan;
		}
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}
		public PackageData getPackageData() {
			return packageData;
		}
		public void setPackageData(PackageData packageData) {
			this.packageData = packageData;
		}
		public int getRowSpan() {
			return rowSpan;
		}
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}
		
		/**
		 * The cell element is cloned; the package data is shared.
		 */
		public Object clone() throws CloneNotSupportedException {
			PackageDataAndCellElement tmp = (PackageDataAndCellElement)super.clone();
			CellElement tmpCellElement = (CellElement)cellElement.clone();
			tmp.setCellElement(tmpCellElement);
			tmp.setColumnSpan(columnSpan);
			tmp.setRowSpan(rowSpan);
			tmp.setPackageData(packageData);
			return tmp;
		}
		
		public String toString() {
			return packageData.toString();
		}
	}

	/**
	 * dataList rows are ElementArrayLists grown by adjustMaxRowCount; targetDataList rows hold the
	 * ValueAndCellElement entries the searches scan.
	 */
	private DataObject[][] datas;
	private ElementArrayList dataList = new ElementArrayList();
	private ElementArrayList targetDataList = new ElementArrayList();

	/**
	 * Collects grid positions (column, row) for cellElement starting at startRow/startColumn. With
	 * cellElementIndex -1 every match is added; otherwise the search returns after the first value
	 * whose index in the data object equals cellElementIndex. When neither direction expands, only
	 * the start position is added.
	 */
	private void searchArea(CellElement cellElement, int cellElementIndex, List positionList,
			int startRow, int startColumn,
			boolean moreColumns, boolean moreRows) {
		
		if(moreColumns || moreRows) {
			if(moreColumns && moreRows) {
				//行列都扩大
	   	    	for(int r = startRow; r <  targetDataList.size(); r++) {
	   	   			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
	   	   			for(int c = startColumn; c < rowList.size(); c++) {
	   	   				Object ob = rowList.get(c);
	   	   				if(ob instanceof ValueAndCellElement) {
	   	   					ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
	   	   					if(tmpValueAndCellElement.getCellElement().equals(cellElement)) {
	   	   						if(cellElementIndex == -1) {
	   	   							ColumnRow position = new ColumnRow(c, r);
	   	   		   	   			positionList.add(position);
	   	   						} else {
		   	   						Object object = tmpValueAndCellElement.getValue();
		   	   						if(object instanceof ValueObject) {
		   	   							ValueObject valueObject = (ValueObject)object;
		   	   							if(valueObject.getValueIndexInDataObject() == cellElementIndex) {
		   	   								ColumnRow position = new ColumnRow(c, r);
			   	   		   	   			    positionList.add(position);
			   	   		   	   				return;
		   	   							}
		   	   						}
	   	   						}
	   	   					}
	   	   				}
	   	   			}
	   	   		}
			} else {
				if(moreColumns) {
					//只扩大列
					ElementArrayList rowList = (ElementArrayList)targetDataList.get(startRow);
	   	   			for(int c = startColumn; c < rowList.size(); c++) {
	   	   				Object ob = rowList.get(c);
	   	   				if(ob instanceof ValueAndCellElement) {
	   	   				    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
	   	   				    if(cellElementIndex == -1) {
	   	   				    	if(tmpValueAndCellElement.getCellElement().equals(cellElement)) {
	   	   				    		ColumnRow position = new ColumnRow(c, startRow);
	   	   		   	   			    positionList.add(position);
	   	   				    	}
	   	   				    } else {
		   	   					Object object = tmpValueAndCellElement.getValue();
		   	   					if(object instanceof ValueObject) {
		   	   						ValueObject valueObject = (ValueObject)object;
		   	   						if(valueObject.getValueIndexInDataObject() == cellElementIndex) {
		   	   							ColumnRow position = new ColumnRow(c, startRow);
		   	   		   	   			    positionList.add(position);
		   	   		   	   				return;
		   	   						}
		   	   					}
	   	   				    }
	   	   			    }
	   	   		    }
				} else {
					//只扩大行数
					for(int r = startRow; r <  targetDataList.size(); r++) {
		   	   			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
		   	   			// Every row from startRow on must have more than startColumn entries, or
		   	   			// get throws.
		   	   			Object ob = rowList.get(startColumn);
		   	   			if(ob instanceof ValueAndCellElement) {
		   	   				ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
		   	   				if(cellElementIndex == -1) {
		   	   					if(tmpValueAndCellElement.getCellElement().equals(cellElement)) {
	   	   							ColumnRow position = new ColumnRow(startColumn, r);
	   	   		   	   			positionList.add(position);
		   	   					}
		   	   				} else {
		   	   					Object object = tmpValueAndCellElement.getValue();
		   	   					if(object instanceof ValueObject) {
		   	   						ValueObject valueObject = (ValueObject)object;
		   	   						if(valueObject.getValueIndexInDataObject() == cellElementIndex) {
		   	   							ColumnRow position = new ColumnRow(startColumn, r);
		   	   		   	   			    positionList.add(position);
		   	   		   	   				return;
		   	   						}
		   	   					}
		   	   				}
		   	   			}
		   	   		}
				}
			}
		} else {
			ColumnRow columnRow = new ColumnRow(startColumn, startRow);
			positionList.add(columnRow);
		}
	}

	/**
	 * 从右向左查找
	 */
	private void addCellElementToList(CellElement parent, CellElement cellElement,
			List parentToCellElementList) {
		// Walks from cellElement back toward parent, taking the left parent when it is parent or
		// lies under parent, otherwise the up parent. The list ends up ordered from the child
		// toward parent, and parent itself is never added. If cellElement is not under parent,
		// nothing is added.
		if(parent.equals(cellElement)) {
			return;
		}
		if(isParentOrNot(parent, cellElement)) {
			parentToCellElementList.add(cellElement);
			CellExpandAttr tmpCellExpandAttr = cellElement.getCellExpandAttr();
			CellElement leftParent = tmpCellExpandAttr.getLeftParentCellElement();
			if(leftParent != null && 
					(isParentOrNot(parent, leftParent) || parent.equals(leftParent))) {
				addCellElementToList(parent, leftParent, parentToCellElementList);
			} else {
			    CellElement upParent = tmpCellExpandAttr.getUpParentCellElement();
			    addCellElementToList(parent, upParent, parentToCellElementList);
			}
		}
	}

	/**
	 * Turns package column indices into the value indices of matching cells, scanning the whole
	 * target grid row by row. The result follows grid order and may hold the same index more than
	 * once.
	 */
	private int[] modifyIndices(CellElement targetCellElement, int[] indices) {
		IntList newIndexList = new IntList();
		for(int r = 0; r < targetDataList.size(); r++) {
   	   		ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
   	   		for(int c = 0; c < rowList.size(); c++) {
   	   			Object ob = rowList.get(c);
   	   			if(ob instanceof ValueAndCellElement) {
   	   			    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
   	   			    if(tmpValueAndCellElement.getCellElement().equals(targetCellElement)) {
	   					Object object = tmpValueAndCellElement.getValue();
	   					if(object instanceof ValueObject) {
	   						ValueObject valueObject = (ValueObject)object;
	   						
		   	   				ColumnRow packagePosition = valueObject.getPackagePositionInDataObject();
			   				int packageColumnIndex = packagePosition.getColumn();
			   				boolean isContained = false;
		   				    for(int i = 0; i < indices.length; i++) {
		   					    if(indices[i] == packageColumnIndex) {
		   						    isContained = true;
		   						    break;
		   					    }
		   				    }
		   				    if(isContained) {
		   				    	newIndexList.add(valueObject.getValueIndexInDataObject());
		   				    }
	   					}
   	   				}
   	   			}
   	   		}
		}
		
		return newIndexList.toArray();
	}

	/**
	 * Adds the position of every target cell whose package column (or package row, see below) is
	 * among indices. A null start position adds nothing.
	 */
	private void fillPositionWithIndices(CellElement targetCellElement, List positionList, int[] indices, int direction) {
		ColumnRow startColumnRow = getStartSearchColumnRow(targetCellElement);
		if(startColumnRow == null) {
			return;
		}
		
		int startSearchRow = startColumnRow.getRow();
		int startSearchColumn = startColumnRow.getColumn();
		
		// with both a left and an up parent, direction 0 matches on the package row instead of the column
		boolean useColumn = true;
		CellExpandAttr tmpCellExpandAttr = targetCellElement.getCellExpandAttr();
		if(tmpCellExpandAttr != null && 
				tmpCellExpandAttr.getLeftParentCellElement() != null &&
				tmpCellExpandAttr.getUpParentCellElement() != null &&
				direction == 0) {
			useColumn = false;
		}
		
		// Rows and columns before the start position are skipped.
		for(int r = startSearchRow; r <  targetDataList.size(); r++) {
   	   		ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
   	   		for(int c = startSearchColumn; c < rowList.size(); c++) {
   	   			Object ob = rowList.get(c);
   	   			if(ob instanceof ValueAndCellElement) {
   	   			    ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
   	   			    if(tmpValueAndCellElement.getCellElement().equals(targetCellElement)) {
	   					Object object = tmpValueAndCellElement.getValue();
	   					if(object instanceof ValueObject) {
	   						ValueObject valueObject = (ValueObject)object;
	   						
		   	   				ColumnRow packagePosition = valueObject.getPackagePositionInDataObject();
			   				int packageColumnIndex = packagePosition.getColumn();
			   				if(!useColumn) {
			   					packageColumnIndex = packagePosition.getRow();
			   				}
			   				boolean isContained = false;
		   				    for(int i = 0; i < indices.length; i++) {
		   					    if(indices[i] == packageColumnIndex) {
		   						    isContained = true;
		   						    break;
		   					    }
		   				    }
		   				    if(isContained) {
		   				    	ColumnRow position = new ColumnRow(c, r);
		   	   		   	   		positionList.add(position);
		   				    }
	   					}
   	   				}
   	   			}
   	   		}
		}
	}

	/**
	 * Pads dataList with empty rows up to rowSize; the list is never shortened.
	 */
	private void adjustMaxRowCount(int rowSize) {
		if(rowSize > dataList.size()) {
			for(int i = dataList.size(); i < rowSize; i++) {
				dataList.add(new ElementArrayList());
			}
		}
	}

	/**
	 * Inserts datas before the element at startIndex. Example: list [1,2,3], startIndex 1, datas
	 * [9,8] gives [1,9,8,2,3]; startIndex 3 appends them at the end. A startIndex below 0 or above
	 * the size leaves datas out.
	 */
	private void addDatasIntoDoubleList(DoubleList list, int startIndex, double[] datas) {
		try {
			// The copy is taken before clear, so if cloning fails the list is left as it was.
			DoubleList tmpDoubleList = (DoubleList)list.clone();
			list.clear();
			for(int i = 0; i < tmpDoubleList.size() + datas.length; i++) {
				if(i == startIndex) {
					list.add(datas);
				}
				if(i >= tmpDoubleList.size()) {
					break;
				}
				list.add(tmpDoubleList.get(i));
			}
		} catch (CloneNotSupportedException e) {
			ExpManager.printStackTrace(e);
		}
	}

}
