package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * SIGN get the number Flag
 * 
 */
public class SIGN extends AbstractFunction {

    /**
	 * Executes SIGN
	 * 
	 * @param s
	 *            Stack the parameters of the current executed script function
	 *            will be inClude the stack
	 * @return the number Flag
	 */
    public Object run(Stack s) {

        if (s.size() < 1) {
            return "#NAME?";
        }

        Object p = null;

        // Non-numbers are skipped; the first Number popped decides the sign.
        while (!s.isEmpty()) {
            p = s.pop();

            if (p instanceof Number) {
                // Numbers
                double tmp = ((Number) p).doubleValue();

                // A NaN value fails all three comparisons and falls through to the next parameter.
                if (tmp > 0.0) {
                    return new Integer(1);
                } else if (tmp < 0.0) {
                    return new Integer(-1);
                } else if (tmp == 0.0) {
                    return new Integer(0);
                }
            }
        }
        // With no numeric parameter the result is a Double 0.0, not an Integer.
        return new Double(0.0);
    }
}
