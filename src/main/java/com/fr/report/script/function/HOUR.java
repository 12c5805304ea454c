/*
 * Extracts the hour of day (0–23) from the first argument that yields a time. Arguments are popped
 * in turn: a Date is read directly, other non-numbers are parsed with the shared time format, and
 * numbers are skipped.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

 /**
 * 使用方法 HOUR(serial_number)
 * 表达式HOUR(serial_number)将serial_number所表示的日期值返回 0 至 23 之间的数字
 */
 //问题:可能需要转换TIME函数
 //24小时制
public class HOUR extends AbstractFunction {
    public HOUR() {
    }

    public Object run(Stack aStack) {
		GregorianCalendar temp;
        if (aStack.size() < 1)
            return ("#NAME?");
		Object ret=null;
        // The loop keeps popping until one value can be read, so later arguments are only reached
        // when earlier ones fail.
        while(!aStack.isEmpty()){
			ret=aStack.pop();
			if(ret instanceof Number){
			
			}else if(ret instanceof Date){
						temp = new GregorianCalendar();
						temp.setTime((Date)ret);
						return new Integer(temp.get(GregorianCalendar.HOUR_OF_DAY));
			}else{
				try {
					// Concatenation turns null into the string "null", which then goes through the
					// parser like any other text.
					java.util.Date d = FunctionHelper.Time_FORMAT.parse(ret+"");
					temp = new GregorianCalendar();
					temp.setTime(d);
					return new Integer(temp.get(GregorianCalendar.HOUR_OF_DAY));
				} catch (ParseException ee) {
				
				}
			}
		}//while
		// Reached when the stack runs out without a Date or a parseable string.
		return "#NAME?";
    }
}
