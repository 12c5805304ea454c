/*
 * The report editor: JWorkBook shows the cells of the report as a table of text fields inside the
 * element of the given id, and openReport loads a report into it.
 */

function JWorkBook(id) {
	this.container = document.getElementById(id);
	this.report = null;
}

JWorkBook.prototype.load = function(xmlDoc) {
	this.report = new JReport(xmlDoc);
	this.render();
};

JWorkBook.prototype.render = function() {
	var html = [];
	for (var s = 0; s < this.report.sheets.length; s++) {
		var sheet = this.report.sheets[s];
		html.push("<table class='gridTable' border='1' cellspacing='0' cellpadding='0'>");
		for (var r = 0; r < sheet.rowCount; r++) {
			html.push("<tr>");
			for (var c = 0; c < sheet.columnCount; c++) {
				if (sheet.isCovered(c, r)) {
					continue;
				}
				var cell = sheet.getCell(c, r);
				if (cell == null) {
					html.push("<td></td>");
					continue;
				}
				html.push("<td colspan='" + cell.columnSpan + "' rowspan='" + cell.rowSpan + "'>");
				if (cell.isEditable()) {
					html.push("<input type='text' value=\"" + FR_htmlEncode(cell.getText())
							+ "\" onchange='jWorkBook.cellChanged(" + s + "," + c + "," + r + ",this.value)'>");
				} else {
					html.push(FR_htmlEncode(cell.getText()));
				}
				html.push("</td>");
			}
			html.push("</tr>");
		}
		html.push("</table><br>");
	}
	this.container.innerHTML = html.join("");
};

JWorkBook.prototype.cellChanged = function(sheetIndex, column, row, text) {
	this.report.sheets[sheetIndex].getCell(column, row).setText(text);
};

/*
 * Loads the template XML at the url into jWorkBook, showing the "loading" element meanwhile.
 */
function openReport(url) {
	var loading = document.getElementById("loading");
	if (loading != null) {
		loading.style.display = "";
	}
	ajaxGet(url, function(request) {
		if (loading != null) {
			loading.style.display = "none";
		}
		var xmlDoc = request.responseXML;
		if (xmlDoc == null || xmlDoc.documentElement == null) {
			xmlDoc = FR_parseXML(request.responseText);
		}
		jWorkBook.load(xmlDoc);
	});
}
