package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * The only parameter is converted to text and the leading and trailing
 * blanks are removed, eg: TRIM(" A ")="A".
 * 
 */
public class TRIM extends AbstractFunction {

    /**
     * Executes TRIM
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return TRIM
     */
    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }
        Object p = s.pop();

        // A null parameter stays null instead of becoming the text "null".
        if (p == null) {
            return p;
        } else {
            return ("" + p).trim();
        }
    }
}
