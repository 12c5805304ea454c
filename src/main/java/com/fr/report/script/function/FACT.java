/*
 * Multiplies 1 through the truncated value of the first Number popped and returns the product as a
 * Long, so 4.7 gives 24. Zero gives Integer 1, and no Number gives 0.0.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class FACT extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return "#NAME?";
		}
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				break;
			}
		}
		if (!(param instanceof Number)) {
			return new Double(0.0);
		}
		double tmp = ((Number) param).doubleValue();
		if (tmp == 0) return new Integer(1);
		 long result = 1;
		for(int i=1; i <= (int)tmp; i++) {
		 result *= i;
		}
		return new Long(result);
	}


}
