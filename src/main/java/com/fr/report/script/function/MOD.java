package com.fr.report.script.function;

import com.fr.base.core.ExpManager;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 MOD(number, divisor) 返回两数相除的余数. 
结果的正负号与divisor相同.调用函数为 MOD(value, value). 只有两个参数.
 */
public class MOD extends AbstractFunction {
    public MOD() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 2)
            return ("#NAME?");
		Object para1=aStack.pop();
		Object para2=aStack.pop();
		if((para1 instanceof Number)&&(para2 instanceof Number)){
			try{
				// Both operands are truncated to long. A zero divisor throws, is logged, and gives
				// "#NAME?".
				long ret=((Number)para1).longValue()%((Number)para2).longValue();
				// The sign follows the divisor, e.g. MOD(7,-3) gives -1, not 2. A fractional
				// positive divisor such as 0.5 has intValue 0 and takes the negative branch.
				if(((Number)para2).intValue()>0)
					return new Long(java.lang.Math.abs((long)ret));
				else
					return new Long(-java.lang.Math.abs((long)ret));
			}catch(Exception exp){
				ExpManager.printStackTrace(exp);
			}
		}
		return "#NAME?";
    }
}
