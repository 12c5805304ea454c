package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使用方法 PROPER(text) 将文本中每个单词的首字母大写, 其余字母小写, e.g.
 * PROPER("this is a TITLE") = "This Is A Title".
 */
public class PROPER extends AbstractFunction {

    public Object run(Stack s) {
        if (s.size() < 1) {
            return "#NAME?";
        }

        // Only the top parameter is read. Any others stay on the stack.
        Object o = s.pop();

        // A null parameter stays null, as in UPPER and LOWER.
        if (o == null) {
            return null;
        }

        // A letter that follows anything but a letter starts a word, so "2-way" gives "2-Way".
        String text = "" + o;
        StringBuffer buf = new StringBuffer(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            buf.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Every non-letter ends a word, apostrophes included, so "don't" gives "Don'T". Digits
            // pass through unchanged.
            wordStart = !Character.isLetter(c);
        }
        return buf.toString();
    }
}
