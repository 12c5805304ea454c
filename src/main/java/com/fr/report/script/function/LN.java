/*
 * Computes the natural logarithm of the first numeric argument on the stack.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法LN(number) number 是想要计算其自然对数的正实数. 只有一个参数.
 计算实数number的自然对数(e为底)
 */
public class LN extends AbstractFunction {
    public LN() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
			Object o=null;
        // Non-numeric values are discarded until a Number appears. If none is found, 0.0 is
        // returned.
        do {
			if(aStack.isEmpty())
				return new Double(0);
            o = aStack.pop();
        } while (!(o instanceof Number));

		// A zero argument yields negative infinity and a negative argument yields NaN, following
		// Math.log.
		return new Double(Math.log(((Number)o).doubleValue()));	

    }
}
