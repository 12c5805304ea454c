package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;

/**
 * Return to Objects of day of the week, the type is int
 */
public class WEEKDAY extends AbstractFunction {

    /**
     * Executes Weekday
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return Weekday.
     */
    public Object run(Stack s) {

        if (s.size() < 1) {
            return "#NAME?";
        }

        // Each parameter is tried in turn; the first Number, Date, or text parsable with
        // Date_FORMAT decides the result.
        while (!s.isEmpty()) {
            Object p = s.pop();

            if (p instanceof Number) {
                // A Number is a day serial with 25569 meaning the epoch day, e.g. 25570 is one day
                // after it; the fraction is dropped.
                long par = ((Number) p).longValue();

                Date date = new Date();
                // The millisecond value is an instant in UTC, and the calendar below reads it in
                // UTC as well, so the day does not depend on the default time zone.
                date.setTime((par - 25569) * 1000l * 24 * 60 * 60);
                GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                calendar.setTime(date);
                // DAY_OF_WEEK runs 1 to 7 from Sunday, so the result is 0 for Sunday up to 6 for
                // Saturday.
                return new Integer(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            } else if (p instanceof java.util.Date) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime((java.util.Date) p);
                return new Integer(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            } else {
                try {
                    java.util.Date date = FunctionHelper.Date_FORMAT.parse("" + p);
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    return new Integer(calendar.get(Calendar.DAY_OF_WEEK) - 1);
                } catch (ParseException e) {
                    // not a date, try the next parameter
                }
            }
        }

        // Reached only when no parameter could be read as a date.
        return "#NAME?";
    }
}
