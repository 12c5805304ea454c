/*
 * With one Number, returns its ceiling. With two, rounds the first popped away from zero to a
 * multiple of the second popped. Operands of opposite sign give "#VALUE?", and a non-Number gives
 * "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class CEILING extends AbstractFunction{
 	public Object run(Stack stack) {        
    if (stack.size() < 1) {
        return "#NAME?";
    }
    if (stack.size() == 1) {
    	Object value = stack.pop();
    	if (value instanceof Number) {
    		return new Double(Math.ceil(((Number)value).doubleValue()));
   		}
	}

	else {
	
		Object value1 = stack.pop();
		Object value2 = stack.pop();
			
		if (value1 instanceof Number && value2 instanceof Number) {
			double tmp1 = ((Number) value1).doubleValue();
			double tmp2 = ((Number) value2).doubleValue();
			if (tmp1*tmp2 < 0) return "#VALUE?";
			if (tmp1 >= 0) {
				if (tmp2 == 0 || tmp1 == 0) return new Double(0);
				// A significance at least as large as the value is itself the result, so value 3
				// with significance 5 gives 5.
				if (tmp2 >= tmp1) return new Double(tmp2);
				double tmp = 1;
				tmp = Math.round(tmp1/tmp2) - 1;
				// The search starts one below the rounded quotient. For value 7 and significance 2
				// it tries 3 (6 < 7) and then 4, returning 8.
				for (long i = (long)tmp; i < tmp + 100; i++) {
					if (tmp2*i >= tmp1) {
						tmp = tmp2*i;
						break;
					}                
				}
				
				return new Double(tmp);
			}
			else {            
				if (tmp2 == 0 || tmp1 == 0) return new Double(0);
				if (tmp2 <= tmp1)  return new Double(tmp2);
				double tmp = 1;
				tmp = Math.round(tmp1/tmp2) - 1;
				for (long i = (long)tmp; i < tmp + 100; i++) {
					if (tmp2*i <= tmp1) {
						tmp = tmp2*i;
						break;
					}                
				}
				return new Double(tmp);
				}            
		}
	}
	return "#NAME?";
}
   
}
