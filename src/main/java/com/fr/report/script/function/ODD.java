package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 ODD(operand)
 计算操作数,返回最接近的奇数.
 调用函数ODD(operand).只有一个参数.
 */

public class ODD extends AbstractFunction {
    public ODD() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");
			Object o=null;
		// Non-numeric arguments are skipped. If no number is found the result is 0.
		do{
			if(aStack.isEmpty())return new Double(0);
            o = aStack.pop();
        }while(!(o instanceof Number));
		
		long t;
		double tt;
		// Odd Long values come back unchanged. Other values are truncated and then moved away from
		// zero.
		if(o instanceof Long){
			  t=((Number)o).longValue();
				  if(java.lang.Math.abs(t%2)==1)
					return new Long(((Number)o).longValue());
				else{
						tt=((Number)o).doubleValue();
						t=(long)tt%2;
						if(tt>=0){
							if(t==0){
								return new Long((long)tt+1);
							}else return new Long((long)tt+2);
						}else{
							if(t==0){
								return new Long((long)tt-1);
							}else return new Long((long)tt-2);
						}
					}
		}else{
			// An odd whole number comes back unchanged. Other values are truncated and then moved
			// away from zero to an odd number, e.g. 2.5 gives 3 and 3.5 gives 5. Zero gives 1.
			tt=((Number)o).doubleValue();
			t=(long)tt%2;
			if(tt==(long)tt && t!=0)
				return new Long((long)tt);
		 	if(tt>=0){
				if(t==0){
					return new Long((long)tt+1);
				}else return new Long((long)tt+2);
			}else{
				if(t==0){
					return new Long((long)tt-1);
				}else return new Long((long)tt-2);
			}

		}
    }
}
