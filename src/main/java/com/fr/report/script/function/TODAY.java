package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * Return to current date based on system
 * 
 */

public class TODAY extends AbstractFunction {

    /**
     * Executes TODAY
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return TODAY.
     */
    public Object run(Stack s) {
        Calendar ca = Calendar.getInstance();
        // Returns the formatted text of the current date, not a Date object.
        return "" + FunctionHelper.Date_FORMAT.format(ca.getTime());
    }
}
