package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * Tan function is the trigonometric function.Returns value of the parameters
 * Tan radian.
 * 
 */
public class TAN extends AbstractFunction {

    /**
     * Executes TAN
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return TAN
     */
    public Object run(Stack s) {
        double number = 0;
        Object p = null;

        // Only the first Number popped is used; with none the result is 0.0, which is tan(0).
        while (!s.isEmpty()) {
            p = s.pop();
            if (p instanceof Number) {
                number = ((Number) p).doubleValue();
                number = Math.tan(number);
                break;
            }
        }
        return new Double(number);
    }
}
