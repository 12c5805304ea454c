/*
 * Returns the number of ways to choose k items from n, where n is popped first and k second. Both
 * must be non-negative whole numbers with n >= k, otherwise the result is "#VALUE?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigInteger;
import java.util.Stack;

public class COMBIN extends AbstractFunction{
    public Object run(Stack stack) {        
    if (stack.size() < 2) {
        return "#NAME?";
    }
        Object value1 = stack.pop();
        Object value2 = stack.pop();
        
        if (value1 instanceof Number && value2 instanceof Number) {
        	double tmp11 = ((Number)value1).doubleValue();
            int tmp1 = ((Number)value1).intValue();
            double tmp22 = ((Number)value2).doubleValue();
            int tmp2 = ((Number)value2).intValue();
            if (tmp1 < tmp2 || tmp1 < 0 || tmp2 < 0) return "#VALUE?";            
            // A fraction lost when converting to int shows up here, so an input such as 2.5 is
            // rejected.
            if (tmp11 - tmp1 != 0 || tmp22 - tmp2 != 0) return "#VALUE?";
            return new Long(combin(tmp1, tmp2));
            
        }
        	
      return "#NAME?";
}	
	private long combin(int n, int k) {
		int m = Math.min(k, n - k);
		BigInteger tmp = BigInteger.ONE;
		for(int i = 1; i <= m; i++) {
			// Loops over min(k, n-k) terms, multiplying and then dividing by i, and each division
			// comes out exact. For n=5, k=2 this gives 4/1 = 4, then 4*5/2 = 10.
			tmp = tmp.multiply(BigInteger.valueOf(n - m + i)).divide(BigInteger.valueOf(i));
		}
		return tmp.longValue();
	}
}
