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
 * YEAR, Get the parameter date year value. Year model: 1970
 * 
 */
public class YEAR extends AbstractFunction {

    /**
     * Executes YEAR
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return YEAR.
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
                // A Number is a day serial with 25569 meaning the epoch day, e.g. 25569 gives
                // 1970; the fraction is dropped.
                long par = ((Number) p).longValue();
                Date date = new Date();
                // This instant is in UTC, so the calendar below reads it in UTC as well.
                date.setTime((par - 25569) * 1000l * 24 * 60 * 60);
                GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                calendar.setTime(date);
                return new Integer(calendar.get(Calendar.YEAR));
            } else if (p instanceof java.util.Date) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime((java.util.Date) p);
                return new Integer(calendar.get(Calendar.YEAR));
            } else {
                try {
                    java.util.Date date = FunctionHelper.Date_FORMAT.parse("" + p);
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    // Text is parsed with Date_FORMAT; text that fails to parse moves on to the
                    // next parameter.
                    return new Integer(calendar.get(Calendar.YEAR));
                } catch (ParseException e) {
                    // not a date, try the next parameter
                }
            }
        }
        
        // Reached only when no parameter could be read as a date.
        return "#NAME?";
    }
}
