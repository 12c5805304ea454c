package com.fr.data;

/**
 * ChartData的抽象父类, 所有图表数据的实现类均可继承此类.
 */
public abstract class AbstractChartData implements ChartData {
}
