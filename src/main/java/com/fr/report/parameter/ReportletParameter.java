/*
 * A parameter type whose clone gives the copy its own clone of a Formula value, rather than the
 * same Formula object.
 */
package com.fr.report.parameter;

import com.fr.report.cellElement.Formula;

/**
 * 表示Reportlet的一个参数
 */
public class ReportletParameter extends AbstractParameter {
    /**
     * 当前类型
     */
    public static final int CURRENT_TYPE = 10;

    /**
     * 公式类型
     */
    public static final int FORMULA_TYPE = 11;

    /**
     * 创建默认的Reportlet参数
     */
    public ReportletParameter() {
        // Type 0 is neither CURRENT_TYPE nor FORMULA_TYPE.
        setType(0);
    }

    /**
     * 获取参数类型
     *
     * @return 整型的类型
     */
    public int getType() {
        return super.getType();
    }

    /**
     * 设置参数类型
     *
     * @param type 整型的类型
     */
    public void setType(int type) {
        super.setType(type);
    }

    /**
     * 克隆对象
     *
     * @return 返回克隆的对象
     * @throws CloneNotSupportedException 不支持克隆
     */
    public Object clone() throws CloneNotSupportedException {
        // Values that are not a Formula stay as super.clone left them.
        ReportletParameter reportletParameter = (ReportletParameter) super.clone();
        //值是公式的话
        if (getValue() instanceof Formula) {
            Formula newFormula = (Formula) getValue();
            // Replaces the copy's value with a clone of this parameter's Formula.
            reportletParameter.setValue(newFormula.clone());
        }

        return reportletParameter;
    }

}
