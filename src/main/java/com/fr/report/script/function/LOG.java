/*
 * Computes a logarithm of the first popped number, to an optional second popped base that defaults
 * to 10.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法LOG(number,base) 计算实数number以base为底的对数
 * 如果省略底数,使用10作为底数
 */
public class LOG extends AbstractFunction {
    public LOG() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
			Object o=null;
		o=aStack.pop();
		if(o instanceof Number){
			// Without a base, the result is ln(x)/ln(10). For example, 100 gives 2.
			if (aStack.size() < 1)//缺省底数为10
            	    return new Double(Math.log(((Number)o).doubleValue())/Math.log(10));
			else{
					Object base=aStack.pop();
      	      		// Any base uses the change-of-base rule ln(x)/ln(base). For example, 8 with
      	      		// base 2 gives about 3.
      	      		return new Double(Math.log(((Number)o).doubleValue())/Math.log(((Number)base).doubleValue()));
			}
        }else return ("#NAME?");
    }
}
