/*
 * Pops exactly two arguments and returns Math.atan2 of them, with the first popped as y and the
 * second as x. Any further arguments stay on the stack.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ATAN2 extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 2) {
            return "#NAME?";
        }

        Object value1 = stack.pop();
        Object value2 = stack.pop();

        if (!(value1 instanceof Number && value2 instanceof Number)) {
            return "#NAME?";
        }
        // For y = 1 and x = 1 the angle is pi/4, about 0.785.
        return new Double(Math.atan2(((Number) value1).doubleValue(),((Number) value2).doubleValue()));
    }
    
}
