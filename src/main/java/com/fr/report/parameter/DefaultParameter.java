package com.fr.report.parameter;

/**
 * 默认类型的参数
 */
public class DefaultParameter extends AbstractParameter {
    /**
     * 创建默认的对象
     */
    public DefaultParameter() {
        // With no arguments, the name is empty and the value, through the next constructor, is an
        // empty string rather than null.
        this("");
    }

    /**
     * 根据名称创建对象，对象拥有一个默认值
     *
     * @param name 对象名称
     */
    public DefaultParameter(String name) {
        this(name, "");
    }

    /**
     * 根据名称和值创建对象
     *
     * @param name  name
     * @param value 参数值
     */
    public DefaultParameter(String name, Object value) {
        super(name, value);
    }
}
