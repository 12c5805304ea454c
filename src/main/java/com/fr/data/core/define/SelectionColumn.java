package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;

/**
 * 选择列
*/

public class SelectionColumn implements Cloneable, Serializable {

    private String name = null;
	private String displayName = null;
    /**
     * Every column starts typed as String; stringClass is loaded once, on first use, and then
     * reused.
     */
    private Class classType = stringClass != null ? stringClass :
		(stringClass = loadClass("java.lang.String"));
    static Class stringClass;

    /**
     * Constructor
     * @param name 选择列的名字
     */

    public SelectionColumn(String name) {
		setName(name);
    }

    /**
     * 选择列的构造函数
     * @param name 选择列的名字
     * @param classType 选择列类型
     */

    public SelectionColumn(String name, Class classType) {
        // displayName stays null here, so toString falls back to the name.
        this(name, null, classType);
	}

    /**
     * 选择列的构造函数
     * @param name 选择列的名字
     * @param displayName 选择列的显示名
     * @param classType 选择列类型
     */

    public SelectionColumn(String name, String displayName, Class classType) {
        setName(name);
        setDisplayName(displayName);
        setClassType(classType);
	}

	/**
     * 获取字段name串
     * @return  字段name串
     */
    public String getName() {
		return name;
    }

    /**
     * 设置字段name串
     * @param name 字段name串
     */

    public void setName(String name) {
		this.name = name;
	}

    /**
     * 获取字段displayName串
     * @return  字段displayName串
     */
    public String getDisplayName() {
		return displayName;
	}

	/**
     * 设置字段displayName串
     * @param displayName 字段displayName串
     */

    public void setDisplayName(String displayName) {
		this.displayName = displayName;
    }

    /**
     * 获取字段类
     * @return  字段类
     */
    public Class getClassType() {
		return classType;
    }

    /**
     * 设置字段类
     * @param classType 字段类
     */

     public void setClassType(Class classType) {
		this.classType = classType;
    }

    /**
     * 判断两个选择列是否相等
     * @param obj   用于比较的对象
     * @return  返回选择列是否相等
     */
    public boolean equals(Object obj) {
		if (! (obj instanceof SelectionColumn)) {
			return false;
		}
		SelectionColumn newSelectionColumn = (SelectionColumn)obj;
		// Name, display name and class type must all match; hashCode is not overridden to go with
		// this.
		return ComparatorUtils.equals(newSelectionColumn.getName(), this.getName()) &&
	    	ComparatorUtils.equals(newSelectionColumn.getDisplayName(), this.getDisplayName()) &&
            ComparatorUtils.equals(newSelectionColumn.getClassType(), this.getClassType());
    }

    /**
     * 选择列的名字串
     * @return  选择列的名字串
     */

    public String toString() {
        // The display name is shown whenever it is set, even when it is an empty string.
        if (this.getDisplayName() != null) {
            return this.getDisplayName();
        }
		return this.getName();
    }

	/**
	 * 		克隆
	 */
	
	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy; the Class and String fields can be shared because Class and
		// String objects cannot be changed.
		return super.clone();
	}

    static Class loadClass(String s) {
        try {
			return Class.forName(s);
		} catch(ClassNotFoundException exception) {
			// A failure to find the class becomes an Error, because it happens in a field
			// initializer, which cannot throw a checked exception.
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

}
