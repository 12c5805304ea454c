package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * SINH,Sine hyperbolic function
 * 
 */
public class SINH extends AbstractFunction {

    /**
     * Executes SINH
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return SINH
     */
    public Object run(Stack s) {
        if (s.size() < 1)
            return "#NAME?";
        double result;
        double d;
        // Only the top parameter is read; any others stay on the stack.
        Object p = s.pop();

        if (p instanceof Number) {
            d = ((Number) p).doubleValue();
            // sinh(d) = (e^d - e^-d) / 2, e.g. d = 0 gives 0.0.
            result = (Math.pow(Math.E, d) - Math.pow(Math.E, -d)) / 2;
            return new Double(result);

        }
        return "#NAME?";
    }
}
