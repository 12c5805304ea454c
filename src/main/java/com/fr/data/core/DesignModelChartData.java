package com.fr.data.core;

import com.fr.data.ChartData;
import com.fr.data.impl.ArrayChartData;

/**
 * 设计模式下绑定图表显示的示例数据.
 */
public class DesignModelChartData {

	/**
	 * 返回示例图表数据: 两个系列, 四个X轴标签.
	 * A new object is returned each time, so a caller cannot change the sample for others.
	 */
	public static ChartData getDesignChartData() {
		// The two series names match the two value rows, and the four labels match the four values
		// in each row.
		return new ArrayChartData(
				new String[] {"Series1", "Series2"},
				new String[] {"A", "B", "C", "D"},
				new Object[][] {
					{new Integer(20), new Integer(35), new Integer(28), new Integer(42)},
					{new Integer(15), new Integer(25), new Integer(38), new Integer(30)}
				});
	}
}
