package com.fr.data;

import java.io.Serializable;

/**
 * 图表数据: 若干系列(series), 每个系列在每个X轴标签上有一个值.
 */
public interface ChartData extends Serializable {

	/**
	 * 返回X轴标签的个数
	 */
	public int getXLabelCount();

	/**
	 * 返回X轴标签
	 */
	public String getXLabel(int xLabelIndex);

	/**
	 * 返回序列的个数
	 */
	public int getSeriesCount();

	/**
	 * 返回序列标签
	 */
	public String getSeriesLabel(int seriesIndex);

	/**
	 * 返回数据点的数值
	 */
	public Number getValueAt(int seriesIndex, int xLabelIndex);

	/**
	 * 返回数据点的原始值(如日期或字符串)
	 */
	public Object getYLabel(int seriesIndex, int xLabelIndex);
}
