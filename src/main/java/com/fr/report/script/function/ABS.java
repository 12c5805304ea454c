/*
 * Pops arguments until it reaches the first Number and returns that Number's absolute value as a
 * Double. If no Number turns up it returns 0.0, and an empty stack gives the "#NAME?" error
 * string.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ABS extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }

        Object param = null;
        while (!stack.isEmpty()) {
            param = stack.pop();

            if (param instanceof Number) {
                break;
            }
        }

        if (!(param instanceof Number)) {
            return new Double(0.0);
        }

        return new Double(Math.abs(((Number)param).doubleValue()));
    }
}
