/*
 * Extracts the minute from the first argument that is a Date or parses with the shared time
 * format.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

 /**
 * 使用方法 MINUTE(serial_number) 负责计算时间值序列号中的分钟数
 */
public class MINUTE extends AbstractFunction {
    public MINUTE() {
    }

    public Object run(Stack aStack) {
		GregorianCalendar temp;
        if (aStack.size() < 1)
            return ("#NAME?");
		Object ret=null;
        while(!aStack.isEmpty()){
			ret=aStack.pop();

			// Unlike the hour function, numbers are not skipped. They are converted to text and
			// parsed like any other value.
			if(ret instanceof Date){
						temp = new GregorianCalendar();
						temp.setTime((Date)ret);
						return new Integer(temp.get(GregorianCalendar.MINUTE));
			}else{
				try {
					java.util.Date d = FunctionHelper.Time_FORMAT.parse(ret+"");
					temp = new GregorianCalendar();
					temp.setTime(d);
					return new Integer(temp.get(GregorianCalendar.MINUTE));
				} catch (ParseException ee) {} // 解析失败则继续取下一个参数

			}
		}//while
		// Reached when no popped value could be read as a time.
		return "#NAME?";
    }
}
