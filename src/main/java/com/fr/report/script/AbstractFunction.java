package com.fr.report.script;

import java.util.Stack;

/**
 * 公式函数的基类. A function called from a formula, e.g. SUM(A1:A3, 5). The interpreter
 * creates an instance for each call and passes the evaluated arguments on a Stack with the first
 * argument on top, so the arguments pop in the order they were written; a cell range gives one
 * argument per cell. The result becomes the value of the call.
 */
public abstract class AbstractFunction {

    /**
     * Pops the arguments, first-written first. Any range has already been expanded into one
     * argument per cell.
     */
    public abstract Object run(Stack stack);
}
