/*
 * Adds up values as a double: numbers by their value, true as one, and other objects by parsing
 * their text, with null and unparsable text ignored.
 */
package com.fr.data.util.function;

/**
 * 合计函数
 * 
 */
public class SumFunction extends AbstractDataFunction {

    private double sumResult;
    
    /**
     * 构造
     */
    public SumFunction() {
        reset();
    }
    /**
     * 重置函数状态
     */
    public void reset() {
        this.sumResult = 0d;
    }

    /**
     * 添加数据到当前的函数序列中
     * @param data 要添加到统计序列中的数据对象
     */
    public void addData(Object data) {
        if(data == null) return;
        if (data instanceof Number) {
            this.sumResult += ((Number) data).doubleValue();
        } else if (data instanceof Boolean) {
            // A false Boolean adds nothing.
            if(((Boolean)data).booleanValue() == true) {
                this.sumResult += 1d;
            }
        } else {
            try {
                // For example, "3.5" adds 3.5, while "abc" throws NumberFormatException and leaves
                // the sum unchanged.
                this.sumResult += Double.valueOf(data.toString()).doubleValue();
            }catch (NumberFormatException exp) {
                //do nothing;
            }
        }
    }

    /**
     * 返回统计后的结果值
     * @return 结果对象
     */
    public Object getResult() {
        // If nothing numeric has been added, the sum is 0.0.
        return new Double(this.sumResult);
    }
}
