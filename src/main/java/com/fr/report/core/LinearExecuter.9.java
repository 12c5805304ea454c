package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.script.core.FunctionHelper;
import com.fr.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinearExecuter {
	private DataObject[][] datas;
	private ElementArrayList dataList = new ElementArrayList();
	private ElementArrayList targetDataList = new ElementArrayList();

	class DataObject implements Cloneable, Serializable{
		private PackageData[][] packageData;
		
		public DataObject(){
			
		}

		public PackageData[][] getPackageData() {
			return packageData;
		}

		public void setPackageData(PackageData[][] packageData) {
			this.packageData = packageData;
		}
	}
	
	class PackageData implements Cloneable, Serializable{
		private ValueObject[] values;
		
		public PackageData(){
			
		}
		
		public PackageData(ValueObject[] values){
			this.values = values;
		}

		public ValueObject[] getValues() {
			return values;
		}

		public void setValues(ValueObject[] values) {
			this.values = values;
		}
		
		/**
		 * A null entry or null value leaves an empty field, so a, null, b prints as "a,,b". values
		 * itself must not be null.
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < values.length; i++){
				if(i != 0){
					sb.append(',');
				}
				ValueObject valueObject = values[i];
				if(valueObject == null || valueObject.getValue() == null){
					sb.append("");
				}else{
					sb.append(valueObject.getValue().toString());
				}
			}
			return sb.toString();
		}
		
		/**
		 * The clone shares the same values array with the original, so changing an element shows
		 * in both.
		 */
		public Object clone()throws CloneNotSupportedException{
			PackageData returnPackageData = (PackageData)super.clone();
			returnPackageData.setValues(values);
			return returnPackageData;
		}
	}
	
	/**
	 * Only a zero length is checked; the cells moved per row are limited by pasteColumnLength and
	 * by how long that row is. Rows 0..endRowIndex inclusive must exist in targetDataList.
	 */
	private void cutColumn(int cutColumnIndex, int cutColumnLength,
			ColumnRow pasteColumnRow, int pasteColumnLength, int endRowIndex) {
		if(cutColumnLength == 0){
			return;
		}
		int pasteRow = pasteColumnRow.getRow();
		int pasteColumn = pasteColumnRow.getColumn();
		
		ElementArrayList toPasteArrayList = new ElementArrayList();
		for(int r = 0; r <= endRowIndex; r++){
			ElementArrayList toCutRowList = (ElementArrayList)targetDataList.get(r);
			ElementArrayList toPasteRowList = new ElementArrayList();
			int cutLength = 0;
			for(int c = 0; c < pasteColumnLength && toCutRowList.size() > cutColumnIndex + c; c++){
				toPasteRowList.add(toCutRowList.get(c + cutColumnIndex));
				cutLength = c + 1;
			}
			// The last cell actually taken from this row is the template for padding: its cell
			// element and spans are kept with an empty value, and a row whose last cell is not a
			// ValueAndCellElement is padded with nulls.
			Object ob = toCutRowList.get(cutLength + cutColumnIndex - 1);
			Object toFillObject = null;
			if(ob instanceof ValueAndCellElement){
				ValueAndCellElement former = (ValueAndCellElement)ob;
				toFillObject = new ValueAndCellElement("", former.getCellElement(), former.getRowSpan(), former.getColumnSpan());
			}
			
			// Pads every pasted row to pasteColumnLength so the pasted block is rectangular even
			// where source rows were shorter.
			for(int c = cutLength; c < pasteColumnLength; c++){
				toPasteRowList.add(c, toFillObject);
			}
			
			// Each removal shifts the rest of the row left, so removing at the same index
			// cutLength times drops the whole taken run.
			for(int c = 0; c < cutLength; c++){
				toCutRowList.remove(cutColumnIndex);
			}
			toPasteArrayList.add(toPasteRowList);
		}
		// Rows are inserted at pasteRow in reverse, so each insert pushes the earlier ones down
		// and they end up in their original order starting at pasteRow.
		for(int toPasteIndex = toPasteArrayList.size() - 1; toPasteIndex >= 0; toPasteIndex--){
			ElementArrayList toPasteRowList = (ElementArrayList)toPasteArrayList.get(toPasteIndex);
			// Leading nulls move the pasted cells to start at pasteColumn.
			for(int i = 0; i < pasteColumn; i++){
				toPasteRowList.add(0, null);
			}
			targetDataList.add(pasteRow, toPasteRowList);
		}
	}

	private void copyColumn(int columnIndex, int rowCount, int times) {
		Object[] toCopyObjectArray = new Object[rowCount];
		for(int r = 0; r < rowCount; r++){
			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
			toCopyObjectArray[r] = rowList.get(columnIndex);
		}
		
		for(int o = 0; o < toCopyObjectArray.length; o++){
			for(int t = 0; t < times; t++){
				// Block t covers rows rowCount*(t+1) to rowCount*(t+2)-1. With rowCount 2 and
				// times 2, rows 0,1 go to rows 2,3 and 4,5, so targetDataList needs
				// rowCount*(times+1) rows. The same object references are stored in every block.
				ElementArrayList tmpList = (ElementArrayList)targetDataList.get(rowCount * (t + 1) + o);
				tmpList.set(columnIndex, toCopyObjectArray[o]);
			}
		}
	}

	/**
	 * True when o occurs in any of the lists; every array element must be non-null.
	 */
	private boolean contain(IntList[] array, int o) {
		for(int i = 0; i < array.length; i++){
			IntList intList = array[i];
			for(int il = 0; il < intList.size();il++){
				if(intList.get(il) == o){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * dataList rows are addressed by the references in the text; the positions written back come
	 * from the ValueAndCellElement entries in targetDataList. Null input is returned as null.
	 */
	public String convertAmbigousNameToNewText(String oldAmbigousText, CellElement leftParent, CellElement upParent, ColumnRow formulaPositionInDataObject){
		if(oldAmbigousText == null){
			return oldAmbigousText;
		}
		String ambigousText = oldAmbigousText.trim();
		
		String reportletPath = null;
		String sheetName = null;
		int reportletIdx = ambigousText.indexOf("!!");
		String allSheetText;
		// Splits on the first "!!" for the reportlet path, then on the first "!" of the rest for
		// the sheet, so "path!!Sheet1!A1:B2" gives path, Sheet1 and "A1:B2".
		if(reportletIdx != -1){
			reportletPath = ambigousText.substring(0, reportletIdx);
			allSheetText = ambigousText.substring(reportletIdx + 2);
		}else{
			allSheetText = ambigousText;
		}
		int sheetIdx = allSheetText.indexOf("!");
		String cellText;
		if(sheetIdx != -1){
			sheetName = allSheetText.substring(0, sheetIdx);
			cellText = allSheetText.substring(sheetIdx + 1);
		}else{
			cellText = allSheetText;
		}
		
		if(cellText == null){
			return ambigousText;
		}
		StringBuffer newCellTextBuf = new StringBuffer();
		String[] argTextArray = Utils.splitString(cellText, ':');
		for(int i = 0; i < argTextArray.length; i++){
			int[] columnRowInt = FunctionHelper.analyzeColumnRow(argTextArray[i]);
			// Any part that is not a valid reference or lies outside dataList returns the whole
			// text unchanged apart from trimming.
			if(columnRowInt[0] == -1 || columnRowInt[1] == -1){
				return ambigousText;
			}
			if(i!=0){
				newCellTextBuf.append(":");
			}
			if(columnRowInt[1] >= dataList.size()){
				//错了
				return ambigousText;
			}
				
			ElementArrayList backupElementArrayList = (ElementArrayList)dataList.get(columnRowInt[1]);
			if(columnRowInt[0] >= backupElementArrayList.size()){
				return ambigousText;
			}
	
			ColumnRow primaryPosition = new ColumnRow(columnRowInt[0], columnRowInt[1]);
			List positionList = new ArrayList();
			getExpandedPositionList(primaryPosition, positionList, leftParent, upParent, formulaPositionInDataObject);
			// Positions are zero-based, so column 0, row 2 is written as "A3". Each part becomes a
			// comma list such as "A1,A2,A3", and parts stay joined by ':'. A part with no
			// positions adds nothing but its separator.
			for(int pIndex = 0; pIndex < positionList.size(); pIndex++){
				ColumnRow position = (ColumnRow)positionList.get(pIndex);
				newCellTextBuf.append(ReportUtils.convertIntToABC(position.getColumn() + 1));
				newCellTextBuf.append(position.getRow() + 1);
				if(pIndex != positionList.size() - 1){
					newCellTextBuf.append(',');
				}
			}
		}
		StringBuffer newAmbigousTextBuf = new StringBuffer();
		if(reportletPath != null){
			newAmbigousTextBuf.append(reportletPath);
			newAmbigousTextBuf.append("!!");
		}
		if(sheetName != null){
			newAmbigousTextBuf.append(sheetName);
			newAmbigousTextBuf.append("!");
		}
		newAmbigousTextBuf.append(newCellTextBuf);
		return newAmbigousTextBuf.toString();
		
	}
	
	private void getExpandedPositionList(ColumnRow primaryPosition, List positionList, CellElement leftParent, CellElement upParent, ColumnRow formulaPositionInDataObject){
		int primaryRow = primaryPosition.getRow();
		int primaryColumn = primaryPosition.getColumn();
		ElementArrayList dataRowList = (ElementArrayList)dataList.get(primaryRow);
		Object ob = dataRowList.get(primaryColumn);
		if(ob instanceof CellElement){
			CellElement cellElement = (CellElement)ob;
			// Without a formula position only the first match in row-major order is returned, not
			// every expansion of the cell.
			if(formulaPositionInDataObject == null){
				for(int r = 0; r < targetDataList.size(); r++){
					boolean isFound = false;
					ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
					for(int c = 0; c < rowList.size(); c++){
						Object firstObject = rowList.get(c);
						if(firstObject != null && firstObject instanceof ValueAndCellElement && ((ValueAndCellElement)firstObject).getCellElement().equals(cellElement)){
							positionList.add(new ColumnRow(c, r));
							isFound = true;
							break;
						}
					}
					if(isFound){
						return;
					}
				}
				return;
			}
			if(leftParent == null && upParent == null){
				fillPositionListAccordingToCellElementAll(cellElement, positionList);
			}else if(leftParent != null && upParent == null){
				if(leftParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getColumn());
				}else if(!isParentOrNot(leftParent, cellElement)){
					if(isParentOrNot(cellElement, leftParent)){
						fillPositionListWithParentOfCellElement(cellElement, positionList, leftParent, formulaPositionInDataObject.getColumn());
					}else{
						fillPositionListAccordingToCellElementAll(cellElement, positionList);
					}
				}else{
					CellExpandAttr leftCellExpandAttr = leftParent.getCellExpandAttr();
					int direction = leftCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, leftParent, formulaPositionInDataObject.getColumn(), direction);
				}
			}else if(leftParent == null){
				if(upParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getColumn());
				}else if(!isParentOrNot(upParent, cellElement)){
					if(isParentOrNot(cellElement, upParent)){
						fillPositionListWithParentOfCellElement(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn());
					}else{
						fillPositionListAccordingToCellElementAll(cellElement, positionList);
					}
				}else{
					CellExpandAttr upCellExpandAttr = upParent.getCellExpandAttr();
					int direction = upCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn(), direction);
				}
			}else{
				if(leftParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getRow());
				}else if(upParent.equals(cellElement)){
					fillPositionListAccordingToCellElementSelf(cellElement, positionList, formulaPositionInDataObject.getColumn());
				}else if(isParentOrNot(leftParent, cellElement) && isParentOrNot(upParent, cellElement)){
					fillPositionListAccordingToDoubleParent(cellElement, positionList, leftParent, upParent, formulaPositionInDataObject);
					
				}else if(isParentOrNot(leftParent, cellElement)){
					CellExpandAttr leftCellExpandAttr = leftParent.getCellExpandAttr();
					int direction = leftCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, leftParent, formulaPositionInDataObject.getRow(), direction);
				}else if(isParentOrNot(upParent, cellElement)){
					CellExpandAttr upCellExpandAttr = upParent.getCellExpandAttr();
					int direction = upCellExpandAttr.getDirection();
					fillPositionListAccordingToCellElementParent(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn(), direction);
				}else if(isParentOrNot(cellElement, leftParent)){
					fillPositionListWithParentOfCellElement(cellElement, positionList, leftParent, formulaPositionInDataObject.getRow());
				}else if(isParentOrNot(cellElement, upParent)){
					fillPositionListWithParentOfCellElement(cellElement, positionList, upParent, formulaPositionInDataObject.getColumn());
				}else{
					fillPositionListAccordingToCellElementAll(cellElement, positionList);
				}
			}
		}else if(ob instanceof LinearTmpCESpan){
			// spanned placeholders have no position of their own
		}else{
			positionList.add(primaryPosition);
		}
	}
	
	private void fillPositionListAccordingToDoubleParent(CellElement cellElement, List positionList, CellElement leftParent, CellElement upParent, ColumnRow formulaPosition) {
		List leftParentToCellElementList = new ArrayList();
		addCellElementToList(leftParent, cellElement, leftParentToCellElementList);
		List leftPositionList = new ArrayList();
		int listSize = leftParentToCellElementList.size();
		// The left chain is resolved with the formula's row and direction 0, the up chain below
		// with its column and direction 1.
		int[] indices = new int[]{formulaPosition.getRow()};
		for(int i = listSize - 1; i>=0; i--){
			CellElement targetCellElement = (CellElement)leftParentToCellElementList.get(i);
			if(i > 0){
				indices = modifyIndices(targetCellElement, indices);
			}else{
				fillPositionWithIndices(targetCellElement, leftPositionList, indices, 0);
			}
		}
		List upParentToCellElementList = new ArrayList();
		addCellElementToList(upParent, cellElement, upParentToCellElementList);
		List upPositionList = new ArrayList();
		int upListSize = upParentToCellElementList.size();
		int[] upIndices = new int[]{formulaPosition.getColumn()};
		for(int i = upListSize - 1; i >= 0; i--){
			CellElement targetCellElement = (CellElement)upParentToCellElementList.get(i);
			if(i > 0){
				upIndices = modifyIndices(targetCellElement, upIndices);
			}else{
				fillPositionWithIndices(targetCellElement, upPositionList, upIndices, 1);
			}
		}
		for(int leftI = 0; leftI < leftPositionList.size(); leftI++){
			ColumnRow leftColumnRow = (ColumnRow)leftPositionList.get(leftI);
			for(int upI = 0; upI < upPositionList.size(); upI++){
				ColumnRow upColumnRow = (ColumnRow)upPositionList.get(upI);
				// Keeps only positions reached from both parents, in left-list order; the break
				// adds each left position at most once.
				if(leftColumnRow.equals(upColumnRow)){
					positionList.add(leftColumnRow);
					break;
				}
			}
		}
	}
	
	/**
	 * No position in targetDataList means nothing is added. Every expanding case makes the same
	 * call, so direction and parents do not change the search; -1 stands where the Self variant
	 * passes an index.
	 */
	private void fillPositionListAccordingToCellElementAll(CellElement cellElement, List positionList) {
		ColumnRow startColumnRow = getStartSearchColumnRow(cellElement);
		if(startColumnRow == null){
			return;
		}
		//start to expand
		int startSearchRow = startColumnRow.getRow();
		int startSearchColumn = startColumnRow.getColumn();
		
		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		if(cellExpandAttr == null){
			searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, false, false);
			return;
		}
		CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
		CellElement upParent = cellExpandAttr.getUpParentCellElement();
		// every expanding case searches along both rows and columns
		if(leftParent == null && upParent == null){
			if(cellExpandAttr.getDirection() == 0){
				searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
			}else if(cellExpandAttr.getDirection() == 1){
				searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
			}else{
				searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
			}
		}else if(leftParent != null && upParent != null){
			searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
		}else{
			searchArea(cellElement, -1, positionList, startSearchRow, startSearchColumn, true, true);
		}
	}
	
	/**
	 * Same search as the All variant, but the given index is passed through instead of -1.
	 */
	private void fillPositionListAccordingToCellElementSelf(CellElement cellElement, List positionList, int index) {
		ColumnRow startColumnRow = getStartSearchColumnRow(cellElement);
		if(startColumnRow == null){
			return;
		}
		//start to expand
		int startSearchRow = startColumnRow.getRow();
		int startSearchColumn = startColumnRow.getColumn();
		
		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		if(cellExpandAttr == null){
			searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, false, false);
			return;
		}
		CellElement leftParent = cellExpandAttr.getLeftParentCellElement();
		CellElement upParent = cellExpandAttr.getUpParentCellElement();
		// every expanding case searches along both rows and columns
		if(leftParent == null && upParent == null){
			if(cellExpandAttr.getDirection() == 0){
				searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
			}else if(cellExpandAttr.getDirection() == 1){
				searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
			}else{
				searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
			}
		}else if(leftParent != null && upParent != null){
			searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
		}else{
			searchArea(cellElement, index, positionList, startSearchRow, startSearchColumn, true, true);
		}
	}
	
	private void fillPositionListAccordingToCellElementParent(CellElement cellElement, List positionList, CellElement parentCellElement, int index, int direction) {
		List parentToCellElementList = new ArrayList();
		addCellElementToList(parentCellElement, cellElement, parentToCellElementList);
		int listSize = parentToCellElementList.size();
		int[] indices = new int[]{index};
		// The chain is walked from its end; every entry but the first remaps the indices, and only
		// the first turns them into positions.
		for(int i = listSize - 1; i>=0; i--){
			CellElement targetCellElement = (CellElement)parentToCellElementList.get(i);
			if(i > 0){
				indices = modifyIndices(targetCellElement, indices);
			}else{
				fillPositionWithIndices(targetCellElement, positionList, indices, direction);
			}
		}
	}
	
	private void fillPositionListWithParentOfCellElement(CellElement cellElement, List positionList, CellElement sonCellElement, int formulaIndex) {
		List sonToParentList = new ArrayList();
		addCellElementToList(cellElement, sonCellElement, sonToParentList);
		int packageIndex = 0;
		// The first chain entry maps the formula's value index to a package index; each later
		// entry maps the previous package index again.
		for(int i = 0; i < sonToParentList.size(); i++){
			CellElement tmpCellElement = (CellElement)sonToParentList.get(i);
			if(i == 0){
				packageIndex = getPackageIndexAccordingToValueIndex(tmpCellElement, formulaIndex);
			}else{
				packageIndex = getPackageIndexAccordingToValueIndex(tmpCellElement, packageIndex);
			}
		}
		fillPositionListAccordingToCellElementSelf(cellElement, positionList, packageIndex);
	}

	/**
	 * Only the first row of package data is used. Returns the first package whose running value
	 * count exceeds valueIndex: with packages holding 2, 3 and 1 values, index 3 gives counts 2
	 * then 5, so package 1. A missing DataObject, no package rows or an index past the total all
	 * give 0.
	 */
	private int getPackageIndexAccordingToValueIndex(CellElement cellElement, int valueIndex) {
		int packageIndex = 0;
		int row = cellElement.getRow();
		int column = cellElement.getColumn();
		DataObject dataObject = datas[row][column];
		if(dataObject == null){
			return packageIndex;
		}
		PackageData[][] packageData2D = dataObject.getPackageData();
		if(packageData2D == null || packageData2D.length <= 0){
			return packageIndex;
		}
		PackageData[] packageData1D = packageData2D[0];
		int count = 0;
		for(int i = 0; i < packageData1D.length; i++){
			count += packageData1D[i].getValues().length;
			if(count > valueIndex){
				return i;
			}
		}
		return packageIndex;
	}

	/**
	 * Returns a new ColumnRow at the first match in row-major order, or null when the cell has no
	 * entry in targetDataList.
	 */
	private ColumnRow getStartSearchColumnRow(CellElement cellElement) {
		ColumnRow columnRow = new ColumnRow(cellElement.getColumn(), cellElement.getRow());
		for(int r = 0; r < targetDataList.size(); r++){
			ElementArrayList rowList = (ElementArrayList)targetDataList.get(r);
			for(int c = 0; c < rowList.size(); c++){
				Object ob = rowList.get(c);
				if(ob instanceof ValueAndCellElement){
					ValueAndCellElement tmpValueAndCellElement = (ValueAndCellElement)ob;
					if(tmpValueAndCellElement.getCellElement().equals(cellElement)){
						columnRow.setRow(r);
						columnRow.setColumn(c);
						return columnRow;
					}
				}
			}
		}
		return null;
	}

}
