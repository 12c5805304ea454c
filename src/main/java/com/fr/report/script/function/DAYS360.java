/*
 * Counts the days between two dates on a 360-day year of twelve 30-day months. The start date is
 * popped first and the end date second, and each may be a date String, a Date or a day serial
 * Number. With no third argument, or a third argument of "FALSE", a start on the 31st moves to the
 * 30th. An end on the 31st then moves to the 1st of the next month if the start day is before the
 * 30th, and to the 30th otherwise. With "TRUE", any 31st on either date becomes the 30th, and any
 * other third value leaves both dates as they are.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 函数名称 DAYS360
 * 函数功能 返回两个日期之间相差的天数。
 *
 */

public class DAYS360 extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2) {
			return "#NAME?";
		}
		Object[] p = { null, null, null };
		p[0] = stack.pop();
		p[1] = stack.pop();
		
		int nDay;

		Date d1 = new Date();
		Date d2 = new Date();
		GregorianCalendar nd1 = new GregorianCalendar();
		GregorianCalendar nd2 = new GregorianCalendar();
		// A parse failure returns an error value.
		try {
			if (p[0] instanceof String)
				d1=FunctionHelper.Date_FORMAT.parse("" + p[0]);
			else if (p[0] instanceof Date)
				d1 = new Date(((Date) p[0]).getTime());
			if (p[1] instanceof String)
				d2=FunctionHelper.Date_FORMAT.parse("" + p[1]);
			else if (p[1] instanceof Date)
				d2 = new Date(((Date) p[1]).getTime());
		} catch (ParseException e) {
			return "#NAME?";
		}
		if (p[0] instanceof Number) {
			nd1.clear();
			// A serial becomes a date by adding (serial - 25569) days to the 1970 start set here,
			// so serial 25570 lands one day after it.
			nd1.set(1970, 0, 1);
			nd1.add(GregorianCalendar.DAY_OF_MONTH, (int) (((Number) p[0]).longValue() - 25569));
			d1 = nd1.getTime();
		}
		if (p[1] instanceof Number) {
			nd2.clear();
			nd2.set(1970, 0, 1);
			nd2.add(GregorianCalendar.DAY_OF_MONTH, (int) (((Number) p[1]).longValue() - 25569));
			d2 = nd2.getTime();
		}
		nd1.setTime(d1);	
		nd2.setTime(d2);
		
		if (stack.size() < 1) { //判断参数个数，如果为2，按默认值false取值
			if (nd1.get(GregorianCalendar.DAY_OF_MONTH) == 31) {
			// Stepping the Date back one day and re-syncing the calendar makes the later
			// day-of-month checks read the adjusted start date.
			d1.setTime(d1.getTime() - 1000*60*60*24);
			nd1.setTime(d1);
			}			
			if (nd2.get(GregorianCalendar.DAY_OF_MONTH) == 31 && nd1.get(GregorianCalendar.DAY_OF_MONTH) < 30){
			d2.setTime(d2.getTime() + 1000*60*60*24);
			nd2.setTime(d2);			
			}
			if (nd2.get(GregorianCalendar.DAY_OF_MONTH) == 31 && nd1.get(GregorianCalendar.DAY_OF_MONTH) == 30){
			d2.setTime(d2.getTime() - 1000*60*60*24);
			nd2.setTime(d2);				
			}
			
		}
		else {//参数个数为3						
			p[2] = stack.pop();
			// 如果第三个参数为FALSE，按默认方法取值
			if (p[2] instanceof String && p[2].toString().equals("FALSE")) {
			if (nd1.get(GregorianCalendar.DAY_OF_MONTH) == 31) {
			d1.setTime(d1.getTime() - 1000*60*60*24);
			nd1.setTime(d1);
			}			
			if (nd2.get(GregorianCalendar.DAY_OF_MONTH) == 31 && nd1.get(GregorianCalendar.DAY_OF_MONTH) < 30){
			d2.setTime(d2.getTime() + 1000*60*60*24);
			nd2.setTime(d2);			
			}
			if (nd2.get(GregorianCalendar.DAY_OF_MONTH) == 31 && nd1.get(GregorianCalendar.DAY_OF_MONTH) == 30){
			d2.setTime(d2.getTime() - 1000*60*60*24);
			nd2.setTime(d2);				
			}		
			}
			//第3参数为TRUE的情况，将参数2、参数1天数为31时同时减一天
			if (p[2] instanceof String && p[2].toString().equals("TRUE")) {
			if (nd1.get(GregorianCalendar.DAY_OF_MONTH) == 31) {
			d1.setTime(d1.getTime() - 1000*60*60*24);
			nd1.setTime(d1);
			}			
			if (nd2.get(GregorianCalendar.DAY_OF_MONTH) == 31) {
			d2.setTime(d2.getTime() - 1000*60*60*24);
			nd2.setTime(d2);	
			}				
			}			
			
		}
		
		// Under the default rule, March 31 to May 31 adjusts both dates to the 30th and gives 30*2
		// + (30 - 30) = 60.
		nDay = 360*(nd2.get(GregorianCalendar.YEAR) - nd1.get(GregorianCalendar.YEAR))
		   	+ 30*(nd2.get(GregorianCalendar.MONTH) - nd1.get(GregorianCalendar.MONTH))
		  	+ nd2.get(GregorianCalendar.DAY_OF_MONTH) - nd1.get(GregorianCalendar.DAY_OF_MONTH);
	
        
		
		return new Integer(nDay);
	}
	
  
}
