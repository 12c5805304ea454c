/*
 * Tracks the largest non-null value added, judged by a replaceable Comparator that defaults to
 * DefaultComparator; the result is the winning object itself.
 */
package com.fr.data.util.function;

import com.fr.data.util.DefaultComparator;

import java.util.Comparator;

/**
 * 最大值函数
 * 
 */
public class MaxFunction extends AbstractDataFunction {

    private Comparator comparator = null;
    /**
     * The constructor's reset() replaces this initial value with null.
     */
    private Object maxResult = new Double(Double.MIN_VALUE);

    /**
     * 构造函数
     */
    public MaxFunction() {
        this(null);
    }
    /**
     * 构造函数
     * @param c　比较器
     */
    public MaxFunction(Comparator c) {
        // A null comparator means DefaultComparator is used.
        if(c == null) c = new DefaultComparator();
        this.setComparator(c);
        reset();
    }

    /**
     * 返回比较器对象
     * @return 比较器对象
     */
    public Comparator getComparator(){
        return this.comparator;
    }

    /**
     * 设置待使用的比较器对象
     * @param c　比较器
     */
    public void setComparator(Comparator c){
        this.comparator = c;
    }

    /**
     * 复位
     */
    public void reset() {
        this.maxResult = null;
    }

    /**
     * 添加数据
     * @param data　要添加的数据
     */
    public void addData(Object data) {
        if(data == null) return;
        // The first non-null value is taken without comparison, so the comparator never sees a
        // null current value.
        if(this.maxResult == null){
            this.maxResult = data;
            return;
        }
        int result = this.comparator.compare(this.maxResult, data);
        // Only a strictly greater value replaces the current one, so among equal values the
        // earliest one added is kept.
        if(result < 0) {
            this.maxResult = data;
        }
    }

    /**
     * 返回结果
     * @return　基于比较器的最大对象值
     */
    public Object getResult() {
        return this.maxResult;
    }
}
