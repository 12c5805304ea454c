/*
 * Converts an angle from degrees to radians.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

 /**
 * 使用方法 把一个角从角度转换为弧度
 */
 //todo 改进成其它字样?
public class RADIANS extends AbstractFunction {
    public RADIANS() {
    }

    public Object run(Stack aStack) {
        if (aStack.size() < 1)
            return ("#NAME?");

			Object tmp=aStack.pop();
			if(tmp instanceof Number){
				// For example, 180 gives Math.PI.
				return new Double(java.lang.Math.toRadians(((Number)tmp).doubleValue()));						
			}else return "#NAME?";
    }
}
