/*
 * Drains the whole stack and counts the values that are Numbers, returning the tally as a Double.
 * An empty stack gives 0.0, not an error.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class COUNT extends AbstractFunction{
    public Object run(Stack stack) {
            double result = 0.0;
            Object param = null;
            while (!stack.isEmpty()) {
                param = stack.pop();

                if (param instanceof Number) {
                	result++;
                }
            }

            return new Double(result);
    }
  
}
