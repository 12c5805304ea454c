/*
 * Keeps the date of the last value added and reports it as epoch milliseconds; after reset the
 * result is the current date.
 */
package com.fr.data.util.function;

import java.sql.Date;

/**
 * 返回日期类型数据的函数
 * 
 */
public class DateFunction extends AbstractDataFunction {
    private java.sql.Date result;
    
    /**
     * 建立取日期的函数
     */
    public DateFunction() {
        reset();
    }
    /**
     * 重置函数状态
     */
    public void reset() {
        // Until data arrives, the result is the date at the moment of reset, not null.
        result = new java.sql.Date(System.currentTimeMillis());
    }

    /**
     * 添加数据到当前的函数序列中，它只需保留最后一次添加的
     * 数据
     * @param data　要添加到统计序列中的数据对象
     */
    public void addData(Object data) {
        if(data == null) return;
        if (data instanceof java.sql.Date) {
            result = (java.sql.Date) data;
        } else {
            try {
                // Only the first ten characters are parsed, so yyyy-mm-dd text followed by a time
                // still works; shorter or malformed text throws.
                result = java.sql.Date.valueOf(data.toString().substring(0, 10));
            }catch (RuntimeException exp) {
                // Any parse failure clears the result, so getResult returns null until a valid
                // value is added.
                result = null;
            }
        }        
    }

    /**
     * 返回统计后的结果值
     * @return　结果对象
     */
    public Object getResult() {
        return this.result == null ? null : new Long(this.result.getTime());
    }
}
