/*
 * Folds every Boolean on the stack into a logical AND and ignores other values. The stack is
 * always fully drained, and a stack with no Booleans yields true.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class AND extends AbstractFunction{
    public Object run(Stack stack) {        
            boolean result = true;
            Object param = null;
            while (!stack.isEmpty()) {
                param = stack.pop();

                if (param instanceof Boolean) {
                    result &= ((Boolean)param).booleanValue();
                }
                
            }
            return new Boolean(result);
    }      
}
