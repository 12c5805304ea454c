package com.fr.data.factory;

import java.io.Serializable;
import java.util.Map;

/**
 * 为单元格提供Map(如显示值对照表)的工厂, 以名字区分.
 */
public abstract class MapFactory implements Cloneable, Serializable {

	/**
	 * 返回工厂的名字
	 */
	public abstract String getName();

	/**
	 * 创建Map
	 * @return Map
	 * @throws Exception 不能创建时抛出
	 */
	public abstract Map createMap() throws Exception;

	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy. Subclasses holding mutable state must copy it themselves.
		return super.clone();
	}
}
