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
				long divisor=((Number)para2).longValue();
				long ret=((Number)para1).longValue()%divisor;
				// The sign follows the divisor, e.g. MOD(7,-3) gives -2 and MOD(-7,3) gives 2.
				if(ret!=0 && (ret<0)!=(divisor<0))
					ret+=divisor;
				return new Long(ret);
			}catch(Exception exp){
				ExpManager.printStackTrace(exp);
			}
		}
		return "#NAME?";
    }
}
