package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 使用方法 DATEVALUE(date_text) 将日期文本(yyyy-MM-dd)转换为日期序列值, e.g.
 * DATEVALUE("1970-01-02") = 25570. The serial counts days so that 25569 is 1970-01-01, as DAY,
 * MONTH and YEAR read it.
 */
public class DATEVALUE extends AbstractFunction {

    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }

        Object p = s.pop();
        Date date;
        if (p instanceof Date) {
            date = (Date) p;
        } else {
            try {
                // Anything that is not a Date is turned into text and parsed. Text the format
                // cannot parse gives "#VALUE?".
                date = FunctionHelper.Date_FORMAT.parse("" + p);
            } catch (ParseException e) {
                return "#VALUE?";
            }
        }

        // The day is counted in the local time zone, so the time of day never moves the date.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        long localTime = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // Math.floor rather than integer division, so instants before 1970 round down. For
        // example, 1970-01-02 00:00 local is 86,400,000 ms, which gives 1 + 25569 = 25570; one
        // millisecond before 1970 gives -1 + 25569 = 25568.
        return new Integer((int) Math.floor(localTime / (1000.0 * 24 * 60 * 60)) + 25569);
    }
}
