package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * SUMSQ get the sum of the quadratic number parameters.
 * 
 */
public class SUMSQ extends AbstractFunction {

    /**
     * Executes SUMSQ
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return the sum of the quadratic number parameters
     */
    public Object run(Stack s) {
        Object p = null;
        double tmp = 0.0;

        while (!s.isEmpty()) {
            p = s.pop();

            // Each Number adds its square, e.g. 3 and -4 give 25.0.
            if (p instanceof Number) {
                // Numbers
                tmp = tmp + ((Number) p).doubleValue() * ((Number) p).doubleValue();
            } else if (p instanceof Boolean && ((Boolean) p).booleanValue()) {
                // Boolean true
                tmp = tmp + 1;
            }
        }

        return new Double(tmp);
    }
}
