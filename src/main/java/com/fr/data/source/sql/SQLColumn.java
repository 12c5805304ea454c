/*
 * Holds one serializable column name, fixed by the constructor and read back unchanged.
 */
package com.fr.data.source.sql;

import java.io.Serializable;

/**
 * 数据库表的字段
 */
public class SQLColumn implements Serializable {
	private String name;

	public SQLColumn(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
