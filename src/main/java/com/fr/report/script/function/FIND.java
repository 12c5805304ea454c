/*
 * Returns the zero-based index of the first popped text within the second, searching from an
 * optional third Number. No match gives "#VALUE?"; for example, "b" in "abc" gives 1.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class FIND extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2) {
			return "#NAME?";
		}
		Object f_s = stack.pop();
		Object w_s = stack.pop();
		int start = 0;
		if (!stack.isEmpty()) {
			Object st = stack.pop();
			if (st instanceof Number) start =  ((Number)st).intValue();
		}
		int result = ("" + w_s).indexOf("" + f_s, start);
		if (result == -1) return "#VALUE?";
		return new Integer(result);
	}

}
