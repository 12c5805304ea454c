package com.fr.report.compositeElement.core;

/**
 * A data field name offered to formulas, with the class of its values. The formula dialog sets
 * a sample value of that class for every field to check a formula.
 */
public class ColumnNameClass {
	private String columnName;
	/**
	 * Field values are taken as text unless told otherwise.
	 */
	private Class columnClass = String.class;

	/**
	 * There is no setter for the class, so every instance built here stays typed as String.
	 */
	public ColumnNameClass(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	public Class getColumnClass() {
		return columnClass;
	}
}
