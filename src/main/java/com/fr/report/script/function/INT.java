/*
 * Truncates a number's fractional part and returns the result as a Double.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 INT(number)截去数字的小数部分取整.
 */
public class INT extends AbstractFunction {
    public INT() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");

			Object tmp=aStack.pop();
			if(tmp instanceof Number){
				// longValue drops the fraction toward zero, so -2.7 gives -2.0 rather than -3.0.
				return new Double(((Number)tmp).longValue());						
			}else return "#NAME?";
    }
}
