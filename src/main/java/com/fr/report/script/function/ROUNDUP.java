/*
 * Rounds away from zero at a given decimal position. Positive numbers use ceil and negative
 * numbers use floor, with a Long returned for zero digits and a Double otherwise.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

 /**
 * 使用方法 ROUNDUP(number,num_digits)
 向远离0的方向舍入到num_digits位小数.
比如123.456向上舍入保留两位为123.46
 */

public class ROUNDUP extends AbstractFunction {
    public ROUNDUP() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 2)
            return ("#NAME?");

			Object para1=aStack.pop();
			Object para2=aStack.pop();
			double t=1;
		if((para1 instanceof Number)&&(para2 instanceof Number)){
			if(((Number)para2).intValue()<0){
				
				// For example, 5601 with -2 gives ceil(56.01)=57, times 100, which is 5700.0, and
				// -5601 gives -5700.0 through floor.
				for(int i=1;i<=(-1*((Number)para2).intValue());i++)t*=10;
				if(((Number)para1).doubleValue()>=0)
					return new Double((long)Math.ceil(((Number)para1).doubleValue()/t)*t);
				else
					return new Double((long)Math.floor(((Number)para1).doubleValue()/t)*t);
			}else if(((Number)para2).intValue()==0){
				// Zero digits move to the next whole number away from zero, so 2.1 gives 3 and
				// -2.1 gives -3.
				if(((Number)para1).doubleValue()>=0)
					return new Long((long)Math.ceil(((Number)para1).doubleValue()));
				else
					return new Long((long)Math.floor(((Number)para1).doubleValue()));
					
			}
				// The number is built from its decimal string and multiplied as a BigDecimal, so
				// the scaled value matches the printed digits before ceil or floor. For example,
				// 123.451 with 2 gives ceil(12345.1)=12346, divided by 100, which is 123.46.
				for(int i=1;i<=((Number)para2).intValue();i++)t*=10;
				if(((Number)para1).doubleValue()>=0)
					return new Double((long)Math.ceil(new BigDecimal(Double.toString(((Number)para1).doubleValue())).multiply(new BigDecimal(t)).doubleValue())/t);
				else
					return new Double((long)Math.floor(new BigDecimal(Double.toString(((Number)para1).doubleValue())).multiply(new BigDecimal(t)).doubleValue())/t);
		}
		return "#NAME?";
    }
}
