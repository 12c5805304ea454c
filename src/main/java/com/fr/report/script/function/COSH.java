/*
 * Computes the hyperbolic cosine of the top value as (e^-x + e^x)/2, so 0 gives 1.0. A missing or
 * non-Number top gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class COSH extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return "#NAME?";
		}

		Object value = stack.pop();
		if (value instanceof Number) {
			double tmp = ((Number)value).doubleValue();
			return new Double((Math.pow(Math.E,-tmp) + Math.pow(Math.E,tmp))/2);
		}
		
		return "#NAME?";
	}
   
}
