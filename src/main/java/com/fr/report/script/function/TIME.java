package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * Converts hours minutes and seconds given as numbers to a Date holding that
 * time of day
 * 
 */
public class TIME extends AbstractFunction {

    /**
     * Executes TIME
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return TIME
     */
    public Object run(Stack s) {
        if (s.size() < 3)
            return "#NAME?";
        // Popped order is hour, minute, second, matching the script argument order.
        Object h = s.pop();
        Object m = s.pop();
        Object se = s.pop();
        if (h instanceof Number && m instanceof Number && se instanceof Number) {
            // The year passed is 70 literally, not 1970; the calendar is lenient, so out-of-range
            // parts roll over, e.g. 25 hours moves to the next day.
            GregorianCalendar calendar = new GregorianCalendar(70, 0, 1, ((Number) h).intValue(), ((Number) m).intValue(),
                    ((Number) se).intValue());
            return calendar.getTime();
        }
        return "#NAME?";
    }
}
