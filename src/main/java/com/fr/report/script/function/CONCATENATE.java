/*
 * Pops all arguments, top first, and appends each one's string form (null appends as "null"). It
 * returns the StringBuffer itself, not a String.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class CONCATENATE extends AbstractFunction{
 	public Object run(Stack stack) {
    StringBuffer sb = new StringBuffer();
    while (!stack.isEmpty()) {        
        Object param = stack.pop();
        
        sb.append("" + param);
    }
    return sb;    
  }          
}
