package com.fr.report.script.core.bsh;

/**
 * 赋值, e.g. total = A1 + A2. The variable is set in the namespace of the interpreter that
 * evaluates the statement, and the assigned value is the result.
 */
public class BSHAssignment extends SimpleNode {

    public Object eval(Interpreter interpreter) {
        // The value is computed before the name is set, so x = x + 1 reads the old x.
        Object value = evalOperand(1, interpreter);
        interpreter.set(getChild(0).getText(), value);
        return value;
    }
}
