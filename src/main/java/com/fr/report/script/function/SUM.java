package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class SUM extends AbstractFunction {

    /**
     * If the Boolean is true,it will be regarded as 1 and participate in sum.
     * 
     * @param s
     *            perform script function required parameters, respectively, in
     *            the right to the left as normal
     * @return SUM Object
     * 
     */
    public Object run(Stack s) {
        Object p = null;
        double tmp = 0.0;

        // Non-numeric and false Boolean parameters add nothing; an empty stack gives 0.0.
        while (!s.isEmpty()) {
            p = s.pop();

            if (p instanceof Number) {
                tmp = tmp + ((Number) p).doubleValue();
            }
            // Boolean
            else if (p instanceof Boolean && ((Boolean) p).booleanValue()) {
                // A true Boolean counts as 1.
                tmp = tmp + 1.0;
            }
        }

        return new Double(tmp);
    }
}
