package com.fr.data.source.sql;

import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询向导中的数据库表或视图: 表名, 类型, 显示名, 别名和选出的字段.
 */
public class SQLTable implements Cloneable, Serializable {
	private String name;
	// TABLE或VIEW
	private String type;
	private String displayName;
	private String alias;
	/**
	 * Chosen column names in the order they were added; duplicates are kept. An empty list makes
	 * SelectSQL select all columns.
	 */
	private List columnNameList = new ArrayList();

	/**
	 * @param name 表名
	 * @param type 数据库给出的表类型, 如TABLE, VIEW
	 */
	public SQLTable(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void addColumnName(String columnName) {
		columnNameList.add(columnName);
	}

	public int getColumnNameCount() {
		return columnNameList.size();
	}

	public String getColumnName(int index) {
		return (String)columnNameList.get(index);
	}

	/**
	 * 显示的文字: 表名, 有显示名时加上括号中的显示名.
	 */
	public String toDisplayString() {
		// An empty display name counts as none, so no "()" is shown.
		if (displayName == null || displayName.length() == 0) {
			return name;
		}
		return name + "(" + displayName + ")";
	}

	/**
	 * Tables are the same table when their names match, so a table already chosen is not
	 * chosen twice.
	 */
	public boolean equals(Object obj) {
		// Only the name is compared; type, alias, display name and columns play no part.
		return obj instanceof SQLTable && ComparatorUtils.equals(((SQLTable)obj).getName(), this.getName());
	}

	public int hashCode() {
		// Hashes the name alone, matching equals; a null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return toDisplayString();
	}

	/**
	 * The copy has its own column list, so columns read into it do not show up here.
	 */
	public Object clone() throws CloneNotSupportedException {
		SQLTable newSQLTable = (SQLTable)super.clone();
		newSQLTable.columnNameList = new ArrayList(columnNameList);
		return newSQLTable;
	}
}
