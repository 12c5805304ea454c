/*
 * One cell of the edited report, over its element in the template XML: reads its place and value
 * and writes an edited value back.
 */

/* Value types the editor shows as text and lets the user change. */
var FR_TEXT_TYPES = {"String": true, "Integer": true, "Double": true, "Float": true, "Boolean": true, "Date": true, "Formula": true};

function JCell(element) {
	this.element = element;
	var location = FR_childElements(element, "Location")[0];
	this.column = JCell.intAttribute(location, "column", 0);
	this.row = JCell.intAttribute(location, "row", 0);
	this.columnSpan = JCell.intAttribute(location, "columnSpan", JCell.intAttribute(location, "columnCount", 1));
	this.rowSpan = JCell.intAttribute(location, "rowSpan", JCell.intAttribute(location, "rowCount", 1));
}

JCell.intAttribute = function(element, name, defaultValue) {
	var value = element == null ? null : element.getAttribute(name);
	return value == null || value == "" ? defaultValue : parseInt(value, 10);
};

JCell.prototype.getObjectElement = function() {
	var objects = FR_childElements(this.element, "Object");
	return objects.length > 0 ? objects[0] : null;
};

/*
 * The type of the value, "String" when the cell has none.
 */
JCell.prototype.getType = function() {
	var object = this.getObjectElement();
	if (object == null) {
		return "String";
	}
	var type = object.getAttribute("type");
	return type == null || type == "" ? "String" : type;
};

JCell.prototype.isEditable = function() {
	return FR_TEXT_TYPES[this.getType()] == true;
};

/*
 * The text shown for the cell: a formula shows its expression, as it is edited.
 */
JCell.prototype.getText = function() {
	var object = this.getObjectElement();
	if (object == null) {
		return "";
	}
	if (!this.isEditable()) {
		return "[" + this.getType() + "]";
	}
	return FR_elementText(object);
};

/*
 * Writes the text as the cell value: "=..." is a formula, a number a Double, anything else a
 * String.
 */
JCell.prototype.setText = function(text) {
	var object = this.getObjectElement();
	if (object == null) {
		object = this.element.ownerDocument.createElement("Object");
		this.element.appendChild(object);
	}
	var type = "String";
	if (text.charAt(0) == "=") {
		type = "Formula";
	} else if (text != "" && !isNaN(Number(text))) {
		type = "Double";
	}
	object.setAttribute("type", type);
	var results = FR_childElements(object, "Result");
	for (var i = 0; i < results.length; i++) {
		object.removeChild(results[i]);
	}
	FR_setElementText(object, text);
};
