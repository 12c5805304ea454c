/*
 * What the editor's buttons do with the edited report.
 */

/*
 * POSTs the edited template XML to the url (an op=edit_* request of the servlet, which hands it to
 * the reportlet) and calls callback(request) with the answer.
 */
function saveReport(url, callback) {
	if (jWorkBook == null || jWorkBook.report == null) {
		return;
	}
	ajaxPost(url, jWorkBook.report.toXML(), function(request) {
		if (request.status != 200) {
			window.alert("Save failed: " + request.status);
		}
		if (callback) {
			callback(request);
		}
	});
}
