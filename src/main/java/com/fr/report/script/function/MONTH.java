package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;

 /**
 * 使用方法 MONTH(serial_number) 负责计算时间值序列号中的月数
 */
public class MONTH extends AbstractFunction {
    public MONTH() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
		Object ret=null;
        while(!aStack.isEmpty()){
			ret=aStack.pop();
			if(ret instanceof Number){
					// A number is a day count where 25569 is day zero of the epoch. The time is
					// worked out in UTC milliseconds, and the month is read in UTC as well.
					long par=((Number)ret).longValue();
					java.util.Date dt=new java.util.Date();
					dt.setTime((par-25569)*1000*24*60*60);
					GregorianCalendar temp;
					temp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
					temp.setTime(dt);
					return new Integer(temp.get(GregorianCalendar.MONTH)+1);
			}
			else if(ret instanceof Date){
						GregorianCalendar temp;
						temp = new GregorianCalendar();
						temp.setTime((Date)ret);
						return new Integer(temp.get(GregorianCalendar.MONTH)+1);
			}else{
				try {
					// Text is parsed with the shared date format. A failure tries the next
					// argument.
					java.util.Date d = FunctionHelper.Date_FORMAT.parse(ret+"");
					GregorianCalendar temp;
					temp = new GregorianCalendar();
					temp.setTime(d);
					return new Integer(temp.get(GregorianCalendar.MONTH)+1);
				} catch (ParseException ee) {

				}
			}
		}//while
		return "#NAME?";
    }
}
