package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使用方法 CODE(text) 返回文本字符串中第一个字符的数字代码, e.g. CODE("A") = 65. The reverse of
 * CHAR.
 */
public class CODE extends AbstractFunction {

    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }

        // Any parameter is turned into text first. CODE(12) reads "1" and gives 49, and null
        // becomes "null".
        String text = "" + s.pop();

        // An empty text has no first character.
        if (text.length() == 0) {
            return "#VALUE?";
        }
        // The char widens to its UTF-16 code unit.
        return new Integer(text.charAt(0));
    }
}
