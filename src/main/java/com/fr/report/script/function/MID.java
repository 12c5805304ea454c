/*
 * Extracts a substring by 1-based start and length. The text, start and length are popped in that
 * order.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 返回文本串中从指定位置开始的特定数目的字符，该数目由用户指定
 */
public class MID extends AbstractFunction {
    public MID() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 3)
            return ("#NAME?");

		Object o;
		// Start and length stay at -1 when not numeric, which fails the range check and returns
		// "#VALUE?".
		int st=-1;
		o=aStack.pop();
		Object tmp=aStack.pop();
		if(tmp instanceof Number){	
						st=((Number)tmp).intValue();
		}
		int lth=-1;
		tmp=aStack.pop();
		if(tmp instanceof Number){	
						lth=((Number)tmp).intValue();
		}
		// Only three values are consumed, and any extra arguments stay on the stack.
		if(st>=1 &&lth>=0){
			if(o!=null){
				String tt=new StringBuffer().append("").append(o).toString();
				// A start past the end gives an empty string. Otherwise the end is clipped to the
				// text length, so "abcdef" with start 2 and length 3 gives "bcd", and length 10
				// gives "bcdef".
				if(st>tt.length())return "";
				else return tt.substring(st-1,Math.min(st+lth-1,tt.length()));//java字串下标从0开始,但操作逻辑相同
			}else return "#VALUE?";
		}else return "#VALUE?";
	}
}
