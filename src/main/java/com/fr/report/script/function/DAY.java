/*
 * Returns the day of month from the first argument it can read. A Number is treated as a day
 * serial and read in UTC, and a Date is read in the local zone. Anything else is parsed as a date
 * string. Arguments that fail to parse are skipped and the next one is tried, and "#NAME?" comes
 * back only when the stack runs out.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;

public class DAY extends AbstractFunction{
	public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
        while (!stack.isEmpty()) {
            Object param = stack.pop();
            if (param instanceof Number) {
                long par =((Number)param).longValue();
                Date Date =new Date();
				// The serial number minus 25569 gives days from the epoch; for example, 25570
				// gives one day after it. The day is then read in UTC.
				Date.setTime((par-25569) * 1000 * 24 * 60 * 60);
                // UTC matches the zone-free millisecond value built above, so the local offset
                // cannot push the day across midnight.
                GregorianCalendar nd =new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				nd.setTime(Date);
                return new Integer(nd.get(GregorianCalendar.DAY_OF_MONTH));
            }
            if (param instanceof Date) {
			GregorianCalendar nd =new GregorianCalendar();
            nd.setTime((Date)param);
            return new Integer(nd.get(GregorianCalendar.DAY_OF_MONTH));
            }            
            try {
                Date d = FunctionHelper.Date_FORMAT.parse(""+param);
                GregorianCalendar nd =new GregorianCalendar();
                nd.setTime(d);
                return new Integer(nd.get(GregorianCalendar.DAY_OF_MONTH));
            }
            catch (ParseException e) {

            }
        }
        return "#NAME?";
    }
   
}
