package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使用方法 AVERAGE(number1, number2, ...) 返回参数中数字的算术平均值.
 */
public class AVERAGE extends AbstractFunction {

    public Object run(Stack s) {
        double sum = 0.0;
        int count = 0;

        // Only Number parameters take part, e.g. AVERAGE(1, 2, "a") gives 1.5. Empty cells come
        // in as 0 and count.
        while (!s.isEmpty()) {
            Object p = s.pop();

            if (p instanceof Number) {
                sum += ((Number) p).doubleValue();
                count++;
            }
        }

        // With no numeric parameter, including no parameter at all, this returns an error text
        // instead of dividing by zero.
        if (count == 0) {
            return "#NAME?";
        }
        // For example, the parameters 1, 2 and 4 give 7 / 3 = 2.333...
        return new Double(sum / count);
    }
}
