/*
 * Multiplies every numeric argument together and returns a Double.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法PRODUCT(value1, value2, ...) 将所有作为参数的数组相乘起来. 
调用方式为 PRODUCT(value1, value2, ...).
 */

public class PRODUCT extends AbstractFunction {
    public PRODUCT() {
    }

    public Object run(Stack aStack) {
        // An empty stack, or one with no numbers, yields the empty product 1.0.
        double sum = 1;
        Object o=null;
        Number n=null;
        while (!aStack.isEmpty()) {
            o = aStack.pop();
            if (o instanceof Number) {
                n = (Number)o;
                sum = sum * n.doubleValue();
            }else if(o instanceof Boolean && ((Boolean)o).booleanValue()){
                    sum = sum *1;
			    }
        }
        return new Double(sum);
    }
}
