/*
 * A serializable Comparator that passes every pair straight to ComparatorUtils.compare, so sorting
 * follows its ordering.
 */
package com.fr.data.util;

import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 缺省比较器: 数字和数字字符串按数值比较, 日期按时间比较, 其余按字符串比较, null最小.
 */
public class DefaultComparator implements Comparator, Serializable {

	public DefaultComparator() {
	}

	public int compare(Object obj1, Object obj2) {
		return ComparatorUtils.compare(obj1, obj2);
	}
}
