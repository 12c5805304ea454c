/*
 * Builds a local-midnight Date from year, month and day, popped in that order. Fewer than three
 * values, or any non-Number, gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.GregorianCalendar;
import java.util.Stack;

public class DATE extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 3) {
			return "#NAME?";
		}
		Object year = stack.pop();
		Object month = stack.pop();
		Object date = stack.pop();
		if (!(year instanceof Number && month instanceof Number && date instanceof Number)) {
			return "#NAME?";
		}
		// Calendar months count from 0, so month 1 maps to January.
		GregorianCalendar calendar = new GregorianCalendar(((Number) year).intValue(), ((Number) month).intValue() - 1, ((Number) date).intValue());
		return calendar.getTime();
	}
	
}
