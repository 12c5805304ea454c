package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * Returns the sine of a number (radian)
 * 
 */

public class SIN extends AbstractFunction {

    /**
     * Executes SIN
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return SIN.
     */

    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }

        double number = 0;

        Object p = null;

        // Only the first Number popped is used; the loop stops there.
        while (!s.isEmpty()) {
            p = s.pop();

            if (p instanceof Number) {
                number = ((Number) p).doubleValue();

                number = Math.sin(number);

                break;
            }
        }
        // With no numeric parameter this returns 0.0, which is sin(0).
        return new Double(number);
    }
}
