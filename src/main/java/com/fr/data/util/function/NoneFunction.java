package com.fr.data.util.function;

/**
 * 系统提供的一个空函数(表示不使用函数)
 */
public class NoneFunction extends AbstractDataFunction {
    
    private Object result;

    public NoneFunction(){
        reset();
    }

    /**
     * 重置函数状态
     */
    public void reset() {
        // The result is null until data is added.
        this.result = null;
    }

    /**
     * 添加数据到当前的函数序列中，
     * 当前直接存放进来数据就行了，不产生其他任何附属作用
     * @param o 要添加到统计序列中的数据对象
     */
    public void addData(Object o) {
        this.result = o;
    }

    /**
     * 返回统计后的结果值,其实就是把添加进来的数据放到这里
     * 返回而已
     * @return 结果对象
     */
    public Object getResult() {
        return this.result;
    }
}
