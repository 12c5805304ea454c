/*
 * Converts the first Number popped into the character with that integer code, dropping any
 * fraction. Non-Number values are skipped, and an empty string is returned when no Number exists.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class CHAR extends AbstractFunction{
	public Object run(Stack stack) {
		Object param = null;
        while (!stack.isEmpty()) {
            param = stack.pop();
            if (param instanceof Number) {
                break;
            }
        }

        if (!(param instanceof Number)) {
            return "";
        }
        return new Character((char)((Number)param).intValue());
    }

}
