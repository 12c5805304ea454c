/*
 * Returns the current date and time as a string in the shared time format, ignoring any arguments.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

 /**
 * 使用方法 NOW() 将当前日期和时间格式化为字符串返回.调用方法NOW(). 无参数.
 */
public class NOW extends AbstractFunction {
    public NOW() {
    }

    /**
     * The stack is not read, so arguments passed to NOW remain on it.
     */
    public Object run(Stack aStack) {
	    Object result = "";
        try {
		   Calendar dt = Calendar.getInstance();
		   // If formatting throws, the initial empty string is returned.
		   result = new StringBuffer().append("").append(FunctionHelper.Time_FORMAT.format(dt.getTime())).toString();
        } catch (Exception e) {
            // 格式化失败时返回空串
        }
        return result;
    }
}
