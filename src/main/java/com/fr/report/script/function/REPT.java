package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使用方法 REPT(text, number_times) 按给定次数重复显示文本, e.g. REPT("ab", 3) = "ababab".
 */
public class REPT extends AbstractFunction {

    public Object run(Stack s) {
        if (s.size() < 2) {
            return "#NAME?";
        }

        Object text = s.pop();
        // The text is popped before the count.
        Object times = s.pop();

        // The count is truncated to a whole number; 0 gives "", a negative or non-numeric count an
        // error.
        if (!(times instanceof Number) || ((Number) times).intValue() < 0) {
            return "#VALUE?";
        }

        StringBuffer buf = new StringBuffer();
        // intValue truncates the count, so 2.9 repeats the text twice.
        for (int i = ((Number) times).intValue(); i > 0; i--) {
            // append(Object) writes a null text as "null".
            buf.append(text);
        }
        return buf.toString();
    }
}
