/*
 * Measures the gap between two date strings, popped first and second, in the unit named by the
 * third argument. The units are "D" for days, "M" for whole months and "Y" for years. "MD", "YM"
 * and "YD" compare only the day of month, the month, or the day of year. Each result is
 * non-negative, so swapping the two dates does not change it. Dates are parsed with the
 * FunctionHelper format. A parse failure, a non-String unit or fewer than three arguments returns
 * "#NAME?", while an unrecognised unit string returns 0.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

public class DATEDIF extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 3) {
			return "#NAME?";
		}
		int nDay = 0;
        Object[] p = {null,null,null};
        p[0] = stack.pop();
        p[1] = stack.pop();
        p[2] = stack.pop();
        if (p[2] instanceof String) {
            try {
                Date startDate = FunctionHelper.Date_FORMAT.parse(""+p[0]);
                Date secondDate = FunctionHelper.Date_FORMAT.parse(""+p[1]);
                GregorianCalendar calendar0 =new GregorianCalendar();
				calendar0.setTime(startDate);
                GregorianCalendar calendar1 =new GregorianCalendar();
				calendar1.setTime(secondDate);
				if (p[2].equals("D")) {
				// Adding the zone and daylight offsets converts each instant to local time before
				// dividing by one day. This keeps dates on either side of a daylight-saving change
				// whole days apart.
				long localTime0 = startDate.getTime() + calendar0.get(GregorianCalendar.ZONE_OFFSET) + calendar0.get(GregorianCalendar.DST_OFFSET);
				long localTime1 = secondDate.getTime() + calendar1.get(GregorianCalendar.ZONE_OFFSET) + calendar1.get(GregorianCalendar.DST_OFFSET);
				nDay = Math.abs((int)((localTime0 - localTime1)/(1000 * 24 * 60 * 60)));
				}
				if (p[2].equals("M") ) {
					if (calendar0.get(GregorianCalendar.YEAR) == calendar1.get(GregorianCalendar.YEAR) &&
					calendar0.get(GregorianCalendar.MONTH) == calendar1.get(GregorianCalendar.MONTH)) nDay = 0;
					else {
					// Whole months: the month difference, less one when the later date's day of month
					// is before the earlier date's; January 1 to April 1 gives 3, January 15 to April 1 gives 2.
					int months = 12 * (calendar0.get(GregorianCalendar.YEAR) - calendar1.get(GregorianCalendar.YEAR)) + calendar0.get(GregorianCalendar.MONTH) -calendar1.get(GregorianCalendar.MONTH);
					nDay = Math.abs(months) - (months * (calendar0.get(GregorianCalendar.DAY_OF_MONTH) - calendar1.get(GregorianCalendar.DAY_OF_MONTH)) < 0 ? 1 : 0);
					}
				}
				// "Y" compares calendar years only, so December 31 to January 1 of the next year
				// gives 1.
				if (p[2].equals("Y")) nDay = Math.abs(calendar0.get(GregorianCalendar.YEAR) - calendar1.get(GregorianCalendar.YEAR));
				if (p[2].equals("MD")) nDay = Math.abs(calendar0.get(GregorianCalendar.DAY_OF_MONTH) - calendar1.get(GregorianCalendar.DAY_OF_MONTH));
				if (p[2].equals("YM")) nDay = Math.abs(calendar0.get(GregorianCalendar.MONTH) -calendar1.get(GregorianCalendar.MONTH)); 
				if (p[2].equals("YD")) nDay = Math.abs(calendar0.get(GregorianCalendar.DAY_OF_YEAR) - calendar1.get(GregorianCalendar.DAY_OF_YEAR));
							
        return new Integer(nDay);
            }
            catch (ParseException e) {

            }
        }
		return "#NAME?";
	}

}
