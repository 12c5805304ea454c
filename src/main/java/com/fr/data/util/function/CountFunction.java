/*
 * Counts how many values are added, as a double, without looking at the values themselves.
 */
package com.fr.data.util.function;

/**
 * 统计行数的函数
 */
public class CountFunction extends AbstractDataFunction {
    private double countResult;

    /**
     * 建立统计函数
     */
    public CountFunction() {
        reset();
    }
    /**
     * 重置函数状态
     */
    public void reset() {
        this.countResult = 0d;
    }

    /**
     * 添加数据到当前的函数序列中
     * @param o　要添加到统计序列中的数据对象
     */
    public void addData(Object o) {
        // Every call counts, including null, unlike the sum and average functions, which skip
        // null.
        this.countResult += 1d;
    }

    /**
     * 返回统计后的结果值
     * @return　结果对象
     */
    public Object getResult() {
        return new Double(this.countResult);
    }
}
