/*
 * Rounds a number toward zero to a multiple of another number, or floors a lone argument. Both
 * values are taken off the evaluation stack, and error strings are returned for non-numeric or
 * mixed-sign input.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 FLOOR(number,significance) 
 * 表达式FLOOR(number,significance)将number向下舍入(向着零值)为significance的最近倍数
 */
public class FLOOR extends AbstractFunction {
    public FLOOR() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
        // With one argument, Math.floor rounds toward negative infinity. A single non-Number falls
        // through to "#NAME?".
        if (aStack.size() == 1) {
			Object tmp=aStack.pop();
			if(tmp instanceof Number){
				return new Double(Math.floor(((Number)tmp).doubleValue()));
			}
        } else {
			// The first popped value t1 is treated as the number and the second, t2, as the
			// multiple.
			Object tmp1=aStack.pop();
			Object tmp2=aStack.pop();
			if(tmp1 instanceof Number && tmp2 instanceof Number){
				double t1,t2;
				t1=((Number) tmp1).doubleValue();
				t2=((Number) tmp2).doubleValue();
				// A negative product means the signs differ, so no multiple toward zero exists.
				if(t1*t2<0) return "#VALUE?";
				else if(t1>=0){
					if(t1==0)return new Double(0);
					else if(t2==0) return "#VALUE?";
					else if(t2>t1)return new Double(0);
					else{
					    double rt=1;
					    // The loop starts three steps above the rounded quotient so that its first
					    // hit is the largest multiple not above t1. For example, t1=7 and t2=2
					    // give round(3.5)+3=7, then i runs 7,6,5,4,3 and stops at 2*3=6.
					    rt=Math.round(t1/t2)+3;
						for(long i=(long)rt;i>=0;i--)
							if(t2*i<=t1){
								rt=t2*i;
								break;
							}
						return new Double(rt);
					}
				}//if(t1>=0)
				else{
					// Both values are negative here, because mixed signs were rejected above.
					if((t2==0)||(t1==0)) return new Double(0);
					else if(t2==0) return "#VALUE?";
					else if(t2<t1)return new Double(0);
					else{
					    double rt=1;
					    // This mirrors the positive search, but counts down to the first multiple
					    // not below t1. For example, t1=-7 and t2=-2 give a start of 7 and stop at
					    // i=3, returning -6.
					    rt=Math.round(t1/t2)+3;
						for(long i=(long)rt;i>=0;i--)
							if(t2*i>=t1){
								rt=t2*i;
								break;
							}
						return new Double(rt);
					}
				} //else <0
			}//param type		
		}//aStack >=2
        return "#NAME?";
    }
}
