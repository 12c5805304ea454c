/*
 * Returns the cosine of the top value, which Math.cos treats as radians, as a Double. An empty
 * stack or a non-Number top yields "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class COS extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
            Object value = stack.pop();

            if (!(value instanceof Number)) {
                return "#NAME?";
            }

            return new Double(Math.cos(((Number)value).doubleValue()));
    }
    
}
