/*
 * Returns the arc tangent of the first Number popped and discards earlier non-Number values. A
 * stack without any Number yields "#NAME?" rather than 0.0.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ATAN extends AbstractFunction{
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

        // When the loop ends without a Number, param holds the last popped value, and this check
        // catches that case.
        if (!(param instanceof Number)) {
            return "#NAME?";
        }

        return new Double(Math.atan(((Number)param).doubleValue()));
    }
   
}
