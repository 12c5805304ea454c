/*
 * The edited report: the template XML the server sent and its sheets of cells.
 */

function JReport(xmlDoc) {
	this.xmlDoc = xmlDoc;
	this.sheets = [];
	var cellLists = xmlDoc.getElementsByTagName("CellElementList");
	for (var i = 0; i < cellLists.length; i++) {
		this.sheets.push(new JSheet(cellLists[i]));
	}
}

JReport.prototype.toXML = function() {
	return FR_serializeXML(this.xmlDoc);
};

/*
 * One sheet: its cells, and how many columns and rows they reach.
 */
function JSheet(cellListElement) {
	this.cells = [];
	this.columnCount = 0;
	this.rowCount = 0;
	var cellElements = FR_childElements(cellListElement, null);
	for (var i = 0; i < cellElements.length; i++) {
		var cell = new JCell(cellElements[i]);
		this.cells.push(cell);
		this.columnCount = Math.max(this.columnCount, cell.column + cell.columnSpan);
		this.rowCount = Math.max(this.rowCount, cell.row + cell.rowSpan);
	}
}

/*
 * The cell starting at the column and row, or null.
 */
JSheet.prototype.getCell = function(column, row) {
	for (var i = 0; i < this.cells.length; i++) {
		if (this.cells[i].column == column && this.cells[i].row == row) {
			return this.cells[i];
		}
	}
	return null;
};

/*
 * True when a span of another cell covers the column and row.
 */
JSheet.prototype.isCovered = function(column, row) {
	for (var i = 0; i < this.cells.length; i++) {
		var cell = this.cells[i];
		if (column >= cell.column && column < cell.column + cell.columnSpan
				&& row >= cell.row && row < cell.row + cell.rowSpan
				&& (column != cell.column || row != cell.row)) {
			return true;
		}
	}
	return false;
};
