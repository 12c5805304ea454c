/*
 * Returns the smallest numeric argument as a Double, ignoring other values.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 MIN(value1, value2, ...)
 */
 //问题：是否只求数字中的最小值?
public class MIN extends AbstractFunction {
    public MIN() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");

        Number n = null;
        // With no Number among the arguments, the result stays at Double.MAX_VALUE.
        double d = Double.MAX_VALUE;
        Object o=null;
        while (!aStack.isEmpty()) {
            o = aStack.pop();
            if (o instanceof Number) {
                n = (Number)o;
                d = Math.min(d, n.doubleValue());
            }
        }
        return new Double(d);
    }
}
