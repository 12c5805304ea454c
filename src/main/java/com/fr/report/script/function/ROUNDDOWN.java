/*
 * Truncates toward zero at a given decimal position. It returns a Long for zero digits and a
 * Double otherwise, and negative digits act left of the point.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

 /**
 * 使用方法 ROUNDDOWN(number,num_digits) 向数值的绝对值减小的方向舍入到num_digits位小数.
比如123.456向下舍入保留两位为123.45
 */
public class ROUNDDOWN extends AbstractFunction {
    public ROUNDDOWN() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 2)
            return ("#NAME?");

			Object para1=aStack.pop();
			Object para2=aStack.pop();
			double t=1;
		if((para1 instanceof Number)&&(para2 instanceof Number)){
			if(((Number)para2).intValue()<0){
				
				// The cast to long drops the fraction toward zero. For example, 5675 with -2 gives
				// 56*100=5600.0, and -5675 gives -5600.0.
				for(int i=1;i<=(-1*((Number)para2).intValue());i++)t*=10;
				if(((Number)para1).doubleValue()>=0)
					return new Double((long)(((Number)para1).doubleValue()/t)*t);
				else
					return new Double((long)(((Number)para1).doubleValue()/t)*t);
			}else if(((Number)para2).intValue()==0){
				// Zero digits simply truncate, so -3.9 gives -3.
				if(((Number)para1).doubleValue()>=0)
					return new Long((long)(((Number)para1).doubleValue()));
				else
					return new Long((long)(((Number)para1).doubleValue()));
					
			}
				// Positive digits truncate the decimal value of the number, e.g. 123.456 with 2
				// gives 123.45.
				return new Double(new BigDecimal(String.valueOf(((Number)para1).doubleValue())).setScale(((Number)para2).intValue(), BigDecimal.ROUND_DOWN).doubleValue());
		}
		return "#NAME?";
    }
}
