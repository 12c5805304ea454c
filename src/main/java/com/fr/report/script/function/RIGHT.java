/*
 * Returns the trailing characters of a value's string form, one character by default.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 RIGHT(text,num_chars) 根据所指定的字符数返回文本字符串中最后一个或多个字符.
 */
public class RIGHT extends AbstractFunction {
    public RIGHT() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");

		Object o;
		int count=1;// 默认参数为1
		o=aStack.pop();
		// The count is optional, and a non-numeric count keeps 1.
		if(!aStack.isEmpty()){
				Object tmp=aStack.pop();
				if(tmp instanceof Number){	
						count=((Number)tmp).intValue();
				}
		}
			// The start index is length minus count, so "abcdef" with 2 gives "ef". A count larger
			// than the length makes the index negative, and the resulting exception returns
			// "#NAME?".
			try{
				return (new StringBuffer().append("").append(o).toString()).substring((new StringBuffer().append("").append(o).toString()).length()-count);
			}catch(Exception exp){
				return "#NAME?";
			}
    }

}
