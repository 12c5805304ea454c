/*
 * Counts the characters in a value's string form.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 LEN(text) 返回文本字符串中的字符数
 */
 //问题:可否统计汉字为1位
public class LEN extends AbstractFunction {
    public LEN() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");

			Object tmp=aStack.pop();
			// Null counts as zero, while numbers are measured as printed, so 12.5 gives 4.
			if(tmp!=null){
				return new Integer((((tmp)+"").length()));						
			}else return new Integer(0);
    }
}
