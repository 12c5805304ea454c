/*
 * Computes the inverse hyperbolic sine of the first Number popped as ln(x + sqrt(x*x + 1)) and
 * skips non-Number values. It returns 0.0 when no Number is found.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ASINH extends AbstractFunction{
    public Object run(Stack stack) {        
    if (stack.size() < 1) {
        return "#NAME?";
    }
        double result = 0;
        Object param = null;
        while (!stack.isEmpty()) {
            param = stack.pop();

            if (param instanceof Number) {
            	double tmp = ((Number)param).doubleValue();
                // For x = 0 this is ln(0 + 1) = 0.
                result = Math.log( tmp + Math.sqrt( tmp * tmp + 1));
                break;
            }
        }

        return new Double(result);
}
  
}
