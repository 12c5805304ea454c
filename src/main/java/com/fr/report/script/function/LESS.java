/*
 * Counts how many stacked numbers fall below a threshold taken from the stack's bottom element.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 LESS(range, value) 返回参数中小于第一个参数的参数个数
 */
public class LESS extends AbstractFunction {
    public LESS() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
        // With only the threshold present, nothing can be counted.
        if (aStack.size() == 1) {
            return new Double(0);
        }
        Object v;
        Number n;
        double d, t;
		// get(0) reads the bottom of the stack without removing it. A non-Number threshold is
		// treated as 0.
		v=aStack.get(0);
		if(!(v instanceof Number))
						v=new Double(0);
					t=((Number)v).doubleValue();
		d=0;
		
        // The loop pops every element, including the threshold itself, which never counts because
        // it is not below itself. For example, a bottom of 5 followed by 3, 7 and 4 gives 2.0.
        while (!aStack.isEmpty()) {
			v=aStack.pop();
            if (v instanceof Number) {
                n = (Number)v;
                if (n.doubleValue()<t) {
                    d++;
                }
            }
        }
        return new Double(d);
    }
}
