package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * UPPER change everything to upper case.
 * 
 */
public class UPPER extends AbstractFunction {

    /**
     * Executes UPPER
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return UPPER
     */
    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }

        Object o = s.pop();

        // A null parameter stays null instead of becoming "NULL".
        if (o != null) {
            return ("" + o).toUpperCase();
        } else {
            return null;
        }
    }
}
