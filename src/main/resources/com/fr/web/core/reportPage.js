/*
 * Functions the report pages call: paging, reload, export, print, mail and hyperlinks.
 * The server fills in its own URL below when it sends this file.
 */

var FR_servletURL = "$(ServletURL)";

function showReportPage(sessionID, pn) {
	window.location = FR_servletURL + "?op=reportpage&sessionID=" + encodeURIComponent(sessionID) + "&pn=" + pn;
}

function showReportlet(reportlet) {
	window.location = FR_servletURL + "?reportlet=" + encodeURIComponent(reportlet);
}

/*
 * For pages made with the tags: the address of this page showing page pn, or of this page as
 * it is when pn is not given.
 */
function showPage(pn) {
	var href = window.location.href;
	var hashIndex = href.indexOf("#");
	if (hashIndex >= 0) {
		href = href.substring(0, hashIndex);
	}
	if (pn == null) {
		return href;
	}
	href = href.replace(/([?&])pn=[^&]*(&|$)/, "$1").replace(/[?&]$/, "");
	return href + (href.indexOf("?") < 0 ? "?" : "&") + "pn=" + pn;
}

function doHyperlink(url, target) {
	if (target == null || target == "" || target == "_self") {
		window.location = url;
	} else {
		window.open(url, target);
	}
}

function exportReport(sessionID) {
	var format = window.prompt("Export format: pdf, excel, svg, csv or text", "excel");
	if (format) {
		window.location = FR_servletURL + "?op=export&sessionID=" + encodeURIComponent(sessionID)
				+ "&format=" + encodeURIComponent(format);
	}
}

/*
 * printers: the printer names the server allows, separated by ",,.,,".
 */
function serverPrint(sessionID, pn, printers) {
	var printerArray = printers.length > 0 ? printers.split(",,.,,") : [];
	var printer = window.prompt("Printer (" + printerArray.join(", ") + ")", printerArray.length > 0 ? printerArray[0] : "");
	if (printer == null) {
		return;
	}
	var range = window.confirm("Print all pages? (Cancel prints the current page)") ? "all" : "current";
	window.open(FR_servletURL + "?op=print&sessionID=" + encodeURIComponent(sessionID) + "&range=" + range
			+ "&pageIndex=" + pn + "&serverPrinter=" + encodeURIComponent(printer),
			"fr_print", "width=320,height=160");
}

/*
 * Opens a window with the mail form; the server sends the report as an attachment.
 */
function emailReport(sessionID, from) {
	var mailWindow = window.open("", "fr_email", "width=420,height=360");
	var doc = mailWindow.document;
	doc.open();
	doc.write("<html><head><title>Email</title></head><body>");
	doc.write("<form method='post' accept-charset='UTF-8' action='" + FR_servletURL + "'>");
	doc.write("<input type='hidden' name='op' value='email'>");
	doc.write("<input type='hidden' name='sessionID'>");
	doc.write("<table>");
	doc.write("<tr><td>From</td><td><input type='text' name='from' size='36'></td></tr>");
	doc.write("<tr><td>To</td><td><input type='text' name='to' size='36'></td></tr>");
	doc.write("<tr><td>Cc</td><td><input type='text' name='cc' size='36'></td></tr>");
	doc.write("<tr><td>Bcc</td><td><input type='text' name='bcc' size='36'></td></tr>");
	doc.write("<tr><td>Subject</td><td><input type='text' name='subject' size='36'></td></tr>");
	doc.write("<tr><td>Format</td><td><select name='format'><option>PDF</option><option>Excel</option>"
			+ "<option>SVG</option><option>CSV</option><option>Text</option></select></td></tr>");
	doc.write("<tr><td>Message</td><td><textarea name='message' rows='5' cols='30'></textarea></td></tr>");
	doc.write("</table><input type='submit' value='Send'></form></body></html>");
	doc.close();
	var form = doc.forms[0];
	form.sessionID.value = sessionID;
	if (from != null) {
		form.from.value = from;
	}
}

/*
 * Prints through the PDF reader inside the page: the server first checks that no other PDF print
 * of the session is running, then sends the reader object that loads the PDF export.
 */
function doPDFPrintDIV(sessionID) {
	var query = "?op=fr_pdfprint&sessionID=" + encodeURIComponent(sessionID);
	FR_get(FR_servletURL + query + "&isCheck=true", function(request) {
		if (request.responseText.indexOf("ok") < 0) {
			window.alert("PDF print is not available now.");
			return;
		}
		FR_get(FR_servletURL + query, function(objectRequest) {
			var printDIV = document.getElementById("fr_pdfprint");
			if (printDIV == null) {
				printDIV = document.createElement("div");
				printDIV.id = "fr_pdfprint";
				document.body.appendChild(printDIV);
			}
			printDIV.innerHTML = objectRequest.responseText;
		});
	});
}

/*
 * GETs the url and calls callback(request) with the complete answer.
 */
function FR_get(url, callback) {
	var request = window.XMLHttpRequest ? new XMLHttpRequest() : new ActiveXObject("Microsoft.XMLHTTP");
	request.open("GET", url, true);
	request.onreadystatechange = function() {
		if (request.readyState == 4) {
			callback(request);
		}
	};
	request.send(null);
}
