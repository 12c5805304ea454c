/*
 * XML and text helpers of the report editor.
 */

/*
 * The child elements of node, all or only those named tagName.
 */
function FR_childElements(node, tagName) {
	var elements = [];
	for (var child = node.firstChild; child != null; child = child.nextSibling) {
		if (child.nodeType == 1 && (tagName == null || child.nodeName == tagName)) {
			elements.push(child);
		}
	}
	return elements;
}

/*
 * The text of an element, CDATA included, without the line breaks around it.
 */
function FR_elementText(element) {
	var text = "";
	for (var child = element.firstChild; child != null; child = child.nextSibling) {
		if (child.nodeType == 3 || child.nodeType == 4) {
			text += child.nodeValue;
		}
	}
	return text.replace(/^[\r\n]+|[\r\n]+$/g, "");
}

/*
 * Replaces the text of an element by one CDATA section; child elements are kept.
 */
function FR_setElementText(element, text) {
	var child = element.firstChild;
	while (child != null) {
		var next = child.nextSibling;
		if (child.nodeType == 3 || child.nodeType == 4) {
			element.removeChild(child);
		}
		child = next;
	}
	element.insertBefore(element.ownerDocument.createCDATASection(text), element.firstChild);
}

function FR_parseXML(text) {
	if (window.DOMParser) {
		return new DOMParser().parseFromString(text, "text/xml");
	}
	var xmlDoc = new ActiveXObject("Microsoft.XMLDOM");
	xmlDoc.async = false;
	xmlDoc.loadXML(text);
	return xmlDoc;
}

function FR_serializeXML(xmlDoc) {
	if (window.XMLSerializer) {
		return new XMLSerializer().serializeToString(xmlDoc);
	}
	return xmlDoc.xml;
}

function FR_htmlEncode(text) {
	return String(text).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/"/g, "&quot;");
}
