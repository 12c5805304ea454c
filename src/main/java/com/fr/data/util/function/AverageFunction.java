/*
 * Computes the arithmetic mean of the added values as a double, keeping a running sum and a count
 * that reset() sets back to zero.
 */
package com.fr.data.util.function;

/**
 * 取平均值函数(返回结果是double类型的).
 * 
 */
public class AverageFunction extends AbstractDataFunction {
    private double sumResult;
    private double countResult;
    
    /**
     * 构造平均函数
     */
    public AverageFunction() {
        reset();
    }

    /**
     * 重置函数状态
     */
    public void reset() {
        this.sumResult = 0d;
        this.countResult = 0d;
    }
    /**
     * 添加数据到当前的函数序列中
     * @param data 要添加到统计序列中的数据对象
     */
    public void addData(Object data) {
        // Null is skipped entirely, so it changes neither the sum nor the count.
        if(data == null) return;
        if (data instanceof Number) {
            this.sumResult += ((Number) data).doubleValue();
        } else if (data instanceof Boolean) {
            if(((Boolean)data).booleanValue() == true) {
                this.sumResult += 1d;
            }
        } else {
            try {
                // Other objects are parsed from their text; unparsable text adds nothing to the
                // sum but is still counted below, e.g. 2, "x", 4 gives 6 / 3 = 2.0.
                this.sumResult += Double.valueOf(data.toString()).doubleValue();
            }catch (NumberFormatException exp) {
                //do nothing;
            }
        }
        this.countResult += 1d;
    }

    /**
     * 返回统计后的结果值
     * @return　结果对象
     */
    public Object getResult() {
        // With no non-null data the count is zero, and the mean is 0.0 rather than NaN.
        return new Double(this.countResult == 0d ? 0d : this.sumResult / this.countResult);
    }
}
