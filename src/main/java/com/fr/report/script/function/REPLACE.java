/*
 * Replaces a span of characters in text, given a 1-based start and a count, with new text. The
 * values are popped as text, start, count and replacement.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 REPLACE(old_text,start_num,num_chars,new_text)
 使用其它文本串替换文本串中指定数目的字符,开始位置由做用户指定
 */
public class REPLACE extends AbstractFunction {
    public REPLACE() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 4)
            return ("#NAME?");

		Object o;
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
		// The replacement is popped only after start and count pass the check, so a rejected call
		// leaves it on the stack.
		if(st>=1 &&lth>=0){
			Object ss;
			ss=aStack.pop();
			if(o!=null){
				String tt=new StringBuffer().append("").append(o).toString();
				// A start beyond the text length gives an empty string rather than an appended
				// result.
				if(st>tt.length())return "";
				else{
					StringBuffer buf=new StringBuffer();
					// The tail starts at st+lth-1, clipped to the length. For example, "abcdef"
					// with start 2, count 3 and "X" gives "a"+"X"+"ef", which is "aXef". A null
					// replacement is appended as "null".
					buf.append(tt.substring(0,st-1)).append(ss).append(tt.substring(Math.min(st+lth-1,tt.length())));
					return (buf.toString());
				}
			}else return "#VALUE?";
		}else return "#VALUE?";
	}
}
