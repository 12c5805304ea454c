/*
 * Returns the arc sine of the first Number popped, as a Double, and skips any non-Number values
 * above it.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ASIN extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
            // result keeps its 0 when the stack holds no Number, so the call then returns 0.0
            // rather than an error string.
            double result = 0;
            Object param = null;
            while (!stack.isEmpty()) {
                param = stack.pop();

                if (param instanceof Number) {
                    result = Math.asin(((Number)param).doubleValue());
                    break;
                }
            }

            return new Double(result);
    }
   
}
