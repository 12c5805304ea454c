/*
 * Rounds half up to a given number of decimal places, or to tens, hundreds and so on when the
 * digit count is negative. It returns a Long for zero digits and a Double otherwise.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 ROUND(number,num_digits) 将number四舍五入到num_digits位小数.
 num_digits为负数时,在小数点左侧进行舍入,如round(5675,-2)舍入到百位.
 */

public class ROUND extends AbstractFunction {
    public ROUND() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 2)
            return ("#NAME?");

			Object para1=aStack.pop();
			Object para2=aStack.pop();
			double t=1;
		if((para1 instanceof Number)&&(para2 instanceof Number)){
			// Negative digits scale down by t=10^|digits|, round, then scale back. For example,
			// 5675 with -2 gives round(56.75)=57, times 100, which is 5700.0.
			if(((Number)para2).intValue()<0){
				
				for(int i=1;i<=(-1*((Number)para2).intValue());i++)t*=10;
				if(((Number)para1).doubleValue()>=0)
					return new Double(java.lang.Math.round(((Number)para1).doubleValue()/t)*t);
				else
					return new Double(java.lang.Math.round(((Number)para1).doubleValue()/t)*t);
			}else if(((Number)para2).intValue()==0){
				// Math.round rounds halves toward positive infinity, so 2.5 gives 3 and -2.5 gives
				// -2.
				if(((Number)para1).doubleValue()>=0)
					return new Long(java.lang.Math.round(((Number)para1).doubleValue()));
				else
					return new Long(java.lang.Math.round(((Number)para1).doubleValue()));
					
			}
				// Positive digits scale up, round, then divide. For example, 3.14159 with 2 gives
				// round(314.159)=314, divided by 100, which is 3.14.
				for(int i=1;i<=((Number)para2).intValue();i++)t*=10;
				if(((Number)para1).doubleValue()>=0)
					return new Double(java.lang.Math.round(((Number)para1).doubleValue()*t)/t);
				else
					return new Double(java.lang.Math.round(((Number)para1).doubleValue()*t)/t);
		}
		return "#NAME?";
    }
}
