package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * Number of integer. Intercepted by the specified number of digits after
 * reservation, the number of digits after the removal, if the specified
 * precision is negative, from the decimal position to the left of the corresponding digit to zero.
 * 
 */
public class TRUNC extends AbstractFunction {

    /**
     * Executes TRUNC
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return TRUNC
     */
    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }

        // With one argument it is cast to Number without a check, and the fraction is dropped
        // toward zero: 3.7 gives 3 and -3.7 gives -3.
        if (s.size() == 1) {
            Object o = s.pop();
            return new Long((long) ((Number) o).doubleValue());
        }

        // The value is popped first and the digit count second.
        Object o1 = s.pop();
        Object o2 = s.pop();
        double m = 1.0;

        if (o1 instanceof Number && o2 instanceof Number) {
        	// 负数
            if (((Number) o2).intValue() < 0) {
                // Negative precision zeroes digits left of the point: -1234.5 with -2 gives m =
                // 100 and -1200.0.
                for (int i = 1; i <= -1 * ((Number) o2).intValue(); i++) {
                    m *= 10.0;
                }

                if (((Number) o1).doubleValue() >= 0) {
                    return new Double(((long) (((Number) o1).doubleValue()/m)) * m);
                } else {
                    return new Double(((long) (((Number) o1).doubleValue()/m)) * m);
                }
                
            } else if (((Number) o2).intValue() == 0) {
            	// 零
                if (((Number) o1).doubleValue() >= 0) {
                    // Zero precision returns a Long, while the other branches return a Double.
                    return new Long((long)((Number) o1).doubleValue());
                } else {
                    return new Long((long)((Number) o1).doubleValue());
                }
                
            } else {
            	// 正数
                // Positive precision keeps that many decimals of the decimal value: 1.2345
                // with 2 gives 1.23, and 0.29 with 2 stays 0.29.
                return new Double(new BigDecimal(String.valueOf(((Number) o1).doubleValue())).setScale(((Number) o2).intValue(), BigDecimal.ROUND_DOWN).doubleValue());
            }
        }

        return "#NAME?";
    }
}
