/*
 * Returns Math.PI as a Double and leaves any arguments on the stack unpopped.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使用方法 PI() 返回圆周率 3.14159265358979. 无参数.
 */
public class PI extends AbstractFunction {

    public Object run(Stack s) {
        return new Double(Math.PI);
    }
}
