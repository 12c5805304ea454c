/*
 * Gives every data function two shared behaviours: two functions are equal when they have exactly
 * the same concrete class, whatever values they have accumulated, and a clone always starts from a
 * reset state.
 */
package com.fr.data.util.function;

/**
 * 抽象函数类
 * 
 */
public abstract class AbstractDataFunction implements DataFunction {

    /**
     * 函数相等类，根据类定义来判断为相等函数。
     * @param obj 要比较的Function
     * @return 如果是同一类型的Function则返回True，否则返回False
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AbstractDataFunction)) return false;
        // Exact class match, so a SumFunction never equals an AverageFunction even though both
        // pass the instanceof test.
        return this.getClass().equals(obj.getClass());
    }
    
    /**
     * 复制一个新的对象返回
     * 
     * @return 复制的副本
     * @throws CloneNotSupportedException 复制失败
     */
    public Object clone() throws CloneNotSupportedException {
        AbstractDataFunction newAbstractFunction = 
            (AbstractDataFunction)super.clone();
        // The copy is reset, so it begins with no accumulated data instead of carrying over this
        // object's totals.
        newAbstractFunction.reset();
        return newAbstractFunction;
    }
}
