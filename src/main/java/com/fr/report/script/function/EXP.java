/*
 * Returns e raised to the top value as a Double, so 1 gives about 2.718. An empty stack or a
 * non-Number top yields "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class EXP extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
            Object value = stack.pop();

            if (!(value instanceof Number)) {
                return "#NAME?";
            }

            return new Double(Math.exp(((Number)value).doubleValue()));
    }
  
}
