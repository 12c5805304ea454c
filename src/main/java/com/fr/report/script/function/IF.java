/*
 * Evaluates a three-way conditional using a Boolean condition popped first, followed by the true
 * and false values.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 IF(logical_test,value_if_true,value_if_false) 条件 为真则返回一值 否则返回另一值
 */
public class IF extends AbstractFunction {
    public IF() {
    }

    public Object run(Stack aStack) {
        // Fewer than three arguments is an error, while extra arguments stay on the stack unread.
        if (aStack.size() < 3)
            return ("#NAME?");

		Object tmp=null,t1=null,t2=null;

			tmp=aStack.pop();
			t1=aStack.pop();
			t2=aStack.pop();
			if(tmp instanceof Boolean){
			if(((Boolean)tmp).booleanValue()){
							// A numeric branch is always widened to Double, and any other value is
							// returned as its string form, with null becoming "null".
							if(t1 instanceof Number){
								return new Double(((Number)t1).doubleValue());
							}else{
								return t1+"";
								}
							}
			else if(!((Boolean)tmp).booleanValue()){
							if(t2 instanceof Number){
								return new Double(((Number)t2).doubleValue());
							}else{
								return t2 +"";
								}
							}
			}//其它类型
        // Reached only when the condition is not a Boolean.
        return ("#NAME?");
    }
}
