package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 使用方法 RAND() 返回大于等于 0 且小于 1 的随机数, 每次计算都不同. 无参数.
 */
public class RAND extends AbstractFunction {

    public Object run(Stack s) {
        // Any parameters are left on the stack unread.
        return new Double(Math.random());
    }
}
