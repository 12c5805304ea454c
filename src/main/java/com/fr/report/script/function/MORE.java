/*
 * Counts how many stacked numbers exceed a threshold taken from the stack's bottom element.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 MORE(range, value) 返回参数中大于第一个参数的参数个数
 */
public class MORE extends AbstractFunction {
    public MORE() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
        if (aStack.size() == 1) {
            return new Double(0);//只有范围
        }
        Object v;
        Number n;
        double d, t;
		// The threshold is read from the bottom without popping. A non-Number threshold becomes 0.
		v=aStack.get(0);
		if(!(v instanceof Number))
						v=new Double(0);
					t=((Number)v).doubleValue();
		d=0;
		
        // Every element is popped, including the threshold, which never exceeds itself. For
        // example, a bottom of 5 followed by 3, 7 and 9 gives 2.0.
        while (!aStack.isEmpty()) {
			v=aStack.pop();
            if (v instanceof Number) {
                n = (Number)v;
                if (n.doubleValue()>t) {
                    d++;
                }
            }
        }
        return new Double(d);
    }
}
