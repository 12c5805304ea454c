/*
 * Tracks the smallest non-null value added, judged by a replaceable Comparator that defaults to
 * DefaultComparator; the result is the winning object itself.
 */
package com.fr.data.util.function;

import com.fr.data.util.DefaultComparator;

import java.util.Comparator;

/**
 * 最小值函数
 * 
 */
public class MinFunction extends AbstractDataFunction {

    private Comparator comparator = null;
    /**
     * The constructor's reset() replaces this initial value with null.
     */
    private Object minResult = new Double(Double.MAX_VALUE);

    /**
     * 构造
     */
    public MinFunction() {
        this(null);
    }
    
    /**
     * 构造
     * @param c　比较器
     */
    public MinFunction(Comparator c) {
        // A null comparator means DefaultComparator is used.
        if(c == null) c = new DefaultComparator();
        this.setComparator(c);
        reset();
    }

    /**
     * 返回比较器对象
     * @return　比较器对象
     */
    public Comparator getComparator(){
        return this.comparator;
    }

    /**
     * 设置待要使用的比较器对象
     * @param c　比较器对象
     */
    public void setComparator(Comparator c){
        this.comparator = c;
    }

    /**
     * 复位
     */
    public void reset() {
        this.minResult = null;
    }

    /**
     * 添加数据
     * @param data　数据对象
     */
    public void addData(Object data) {
        if(data == null) return;
        // The first non-null value is taken without comparison, so the comparator never sees a
        // null current value.
        if(this.minResult == null){
            this.minResult = data;
            return;
        }
        int result = this.comparator.compare(this.minResult, data);
        // Only a strictly smaller value replaces the current one, so among equal values the
        // earliest one added is kept.
        if(result > 0) {
            this.minResult = data;
        }
    }

    /**
     * 返回结果
     * @return　结果
     */
    public Object getResult() {
        return this.minResult;
    }
}
