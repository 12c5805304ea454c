package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * TANH, the hyperbolic tangent.
 * 
 */
public class TANH extends AbstractFunction {

    /**
     * Executes TANH
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return TANH
     */
    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }
        // Only the top parameter is read; any others stay on the stack.
        Object p = s.pop();

        if (p instanceof Number) {
            double d = ((Number) p).doubleValue();
            // tanh(d) = (e^d - e^-d) / (e^d + e^-d); large |d| makes both powers overflow to
            // infinity and the ratio becomes NaN.
            return new Double((Math.pow(Math.E, d) - Math.pow(Math.E, -d)) / (Math.pow(Math.E, -d) + Math.pow(Math.E, d)));
        }

        return "#NAME?";
    }
}
