/*
 * Raises the first popped number to the power of the second popped number.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 计算number底的power次幂
 */

public class POWER extends AbstractFunction {
    public POWER() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 2)
            return ("#NAME?");
			Object base=aStack.pop();
			Object power=aStack.pop();

			if((base instanceof Number) && (power instanceof Number)){
					// Math.pow rules apply, so 2 and 3 give 8.0, and a negative base with a
					// fractional power gives NaN.
					return new Double(java.lang.Math.pow(((Number)base).doubleValue(),((Number
)power).doubleValue()));
			}
		return ("#NAME?");
    }
}
