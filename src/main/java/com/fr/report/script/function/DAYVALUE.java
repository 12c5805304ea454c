/*
 * Turns a date string into a day serial by dividing its epoch milliseconds into whole days and
 * adding 25570. Only one argument is examined, and a Number argument, a parse failure or an empty
 * stack returns "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.Stack;

public class DAYVALUE extends AbstractFunction{
	public Object run(Stack stack) {
        if (stack.size() < 1) {
            return "#NAME?";
        }
           
        if (!stack.isEmpty()) {
            Object param = stack.pop();
            if (!(param instanceof Number)) {
                try {
                    // The integer division truncates toward zero, so an instant one and a half
                    // days after the epoch gives 1 + 25570 = 25571.
                    Date d = FunctionHelper.Date_FORMAT.parse(""+param);
                    // 换算为日期序列值
                    int value = (int)(d.getTime()/(1000 * 24 * 60 * 60)) + 25570;
                    return new Integer(value);
                        }
                catch (ParseException e) {

                }
            }
            
        }
        return "#NAME?";
    	         
           
    }
    
}
