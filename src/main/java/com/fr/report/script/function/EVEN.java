/*
 * Rounds the first Number popped away from zero to the nearest even integer and returns it as a
 * Long. Earlier non-Number values are discarded, and 0.0 is returned if no Number is found.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

public class EVEN extends AbstractFunction{
    //函数EVEN,返回沿远离零方向取整后最接近的偶数。
    public Object run(Stack stack) {
            if (stack.size() < 1) {
                return "#NAME?";
            }
            Object param = null;
            while (!stack.isEmpty()) {
                param = stack.pop();

                if (param instanceof Number) {
                    break;
                }
            }

            if (!(param instanceof Number)) {
                return new Double(0.0);
            }
            // Even Long values are returned at once, without going through the double conversion.
            if (param instanceof Long && ((Number) param).longValue() % 2 == 0) {
                return new Long(((Number) param).longValue());
            }
            
            double tmp = ((Number)param).doubleValue();
            long t = ((long)tmp)%2;
            if (tmp == (long)tmp && t == 0) return new Long((long)tmp);
            // t is the remainder of the truncated value: 2.5 truncates to an even 2 and becomes 4,
            // while 3.2 truncates to an odd 3 and becomes 4. Negative values mirror this, so -2.5
            // gives -4.
            if (tmp > 0) {
                if (t == 0) return new Long(((long)tmp)+2);
                else return new Long(((long)tmp)+1);
            }          
            else {
                if (t == 0) return new Long(((long)tmp)-2);
                else return new Long(((long)tmp)-1);    
            }    
    }

   
}
