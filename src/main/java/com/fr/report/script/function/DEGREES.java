/*
 * Converts the top value from radians to degrees as a Double, so pi gives 180.0. A missing or
 * non-Number top yields "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class DEGREES extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
        Object value = stack.pop();
        if (value instanceof Number) {
            return new Double(Math.toDegrees(((Number)value).doubleValue()));
        }
        return "#NAME?";
    }
  
}
