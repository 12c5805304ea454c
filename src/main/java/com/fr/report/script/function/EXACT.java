/*
 * Pops two values and returns, as a Boolean, whether ComparatorUtils.equals considers them equal.
 * Fewer than two values gives "#NAME?".
 */
package com.fr.report.script.function;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class EXACT extends AbstractFunction{
    public Object run(Stack stack) {
        if (stack.size() < 2) {
            return "#NAME?";
        }
        Object value1 = stack.pop();
        Object value2 = stack.pop();
        return new Boolean(ComparatorUtils.equals(value1,value2));
    }

}
