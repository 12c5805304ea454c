package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * SQRT,Output the Square Root of the Given Data.
 * 
 */
public class SQRT extends AbstractFunction {

    /**
     * Executes SQRT
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return SQRT
     */
    public Object run(Stack s) {
        if (s.size() < 1)
            return "#NAME?";
        // Only the top parameter is read; a non-number gives "#NAME?".
        Object p = s.pop();
        if (p instanceof Number) {
            // Negative input yields NaN rather than an error string.
            return new Double(Math.sqrt(((Number) p).doubleValue()));
        }
        return "#NAME?";
    }
}
