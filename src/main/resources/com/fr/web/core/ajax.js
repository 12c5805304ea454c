/*
 * Small XMLHttpRequest helpers of the report pages and the editor.
 */

function createXMLHttpRequest() {
	if (window.XMLHttpRequest) {
		return new XMLHttpRequest();
	}
	return new ActiveXObject("Microsoft.XMLHTTP");
}

/*
 * Sends the request and calls callback(request) once the answer is complete.
 */
function ajaxSend(method, url, body, callback) {
	var request = createXMLHttpRequest();
	request.open(method, url, true);
	request.onreadystatechange = function() {
		if (request.readyState == 4 && callback) {
			callback(request);
		}
	};
	if (body != null) {
		request.setRequestHeader("Content-Type", "text/xml; charset=UTF-8");
	}
	request.send(body);
	return request;
}

function ajaxGet(url, callback) {
	return ajaxSend("GET", url, null, callback);
}

function ajaxPost(url, body, callback) {
	return ajaxSend("POST", url, body, callback);
}
