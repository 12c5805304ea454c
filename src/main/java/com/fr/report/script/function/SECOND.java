package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * Returns the second of a time, e.g. SECOND("10:35:45")=45.
 * 
 */
public class SECOND extends AbstractFunction {

    /**
	 * Executes SECOND
	 * 
	 * @param s
	 *            Stack the parameters of the current executed script function
	 *            will be inClude the stack
	 * @return SECOND.
	 */
    public Object run(Stack s) {

        if (s.size() < 1) {
            return "#NAME?";
        }

        Object p = null;

        // Each parameter is popped in turn; the first Date, or the first value whose text parses
        // with Time_FORMAT, decides the result and the rest are left on the stack.
        while (!s.isEmpty()) {
            p = s.pop();

            if (p instanceof java.util.Date) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime((java.util.Date) p);
                return new Integer(calendar.get(Calendar.SECOND));
            }
            try {
                java.util.Date date = FunctionHelper.Time_FORMAT.parse("" + p);
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                return new Integer(calendar.get(Calendar.SECOND));
            } catch (ParseException e) {
                // not a time, try the next parameter
            }
        }

        // Reached only when no parameter was a Date or parsable time text.
        return "#NAME?";
    }
}
