/*
 * Computes the base-10 logarithm of a single number as the ratio of natural logarithms.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法LOG10(number) number 是想要计算其以10为底对数的正实数. 只有一个参数.
 计算实数number的以10为底的对数
 */
public class LOG10 extends AbstractFunction {
    public LOG10() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
			Object o=null;
		o=aStack.pop();
		if(o instanceof Number)
				return new Double(Math.log(((Number)o).doubleValue())/Math.log(10));
		// A non-numeric argument gives 0.0 rather than an error string.
		return new Double(0);		
    }
}
