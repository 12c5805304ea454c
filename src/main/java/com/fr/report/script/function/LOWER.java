/*
 * Lowercases a value's string form.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 LOWER(text) 将一个文本字符串的所有大写字母转换为小写字母.
 */
public class LOWER extends AbstractFunction {
    public LOWER() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");

			Object tmp=aStack.pop();
			if(tmp!=null){
					// toLowerCase uses the default locale. A null argument returns null rather
					// than text.
					return (((tmp)+"").toLowerCase());						
			}
			else return null;
    }
}
