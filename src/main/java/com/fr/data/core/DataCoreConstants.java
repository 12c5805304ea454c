/*
 * Maps a Java class to one of the type codes listed for the class by testing it against a fixed
 * chain of types.
 */
package com.fr.data.core;

import java.awt.Image;
import java.util.Date;

/**
 * 数据类型编号: 0 字符串, 1 整数, 2 单精度数, 3 双精度数(及其它数字), 4 布尔, 5 日期, 6 图片.
 * EditableTableData和参数类型使用这些编号.
 */
public class DataCoreConstants {

	/**
	 * 返回类对应的类型编号, 未知的类(包括null)为字符串类型0.
	 * @param classType 类
	 * @return 类型编号
	 */
	public static int getClassType(Class classType) {
		if (classType == null) {
			return 0;
		}
		// The order matters because Float is also a Number, so it must be tested before the Number
		// branch. For example, Long.class and BigDecimal.class fall through to code 3.
		if (Integer.class.isAssignableFrom(classType)
				|| Short.class.isAssignableFrom(classType)
				|| Byte.class.isAssignableFrom(classType)) {
			return 1;
		} else if (Float.class.isAssignableFrom(classType)) {
			return 2;
		} else if (Number.class.isAssignableFrom(classType)) {
			return 3;
		} else if (Boolean.class.isAssignableFrom(classType)) {
			return 4;
		} else if (Date.class.isAssignableFrom(classType)) {
			return 5;
		} else if (Image.class.isAssignableFrom(classType)) {
			return 6;
		}
		return 0;
	}
}
