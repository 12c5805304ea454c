/*
 * Returns the inverse hyperbolic tangent of the top value as ln((1+x)/(1-x))/2. A missing or
 * non-Number top gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class ATANH extends AbstractFunction{
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return "#NAME?";
		}

		Object value = stack.pop();

		if (!(value instanceof Number)) {
			return "#NAME?";
		}
		double tmp = ((Number)value).doubleValue();
		// For x = 0 the ratio is 1, so the result is 0.
		return new Double(Math.log((1+tmp)/(1-tmp))/2);
	}

	
}
