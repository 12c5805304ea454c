package com.fr.report.script.core.bsh;

/**
 * 条件表达式 condition ? a : b. Only the chosen branch is evaluated.
 */
public class BSHTernaryExpression extends SimpleNode {

    public Object eval(Interpreter interpreter) {
        // The condition must pass toBoolean, while the two branches may give values of different
        // kinds.
        if (toBoolean(evalOperand(0, interpreter), "?")) {
            return getChild(1).eval(interpreter);
        }
        return getChild(2).eval(interpreter);
    }
}
