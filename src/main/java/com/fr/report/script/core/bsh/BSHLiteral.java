package com.fr.report.script.core.bsh;

/**
 * 常量: a number, a string, true, false or null.
 */
public class BSHLiteral extends SimpleNode {
    private Object value;

    BSHLiteral(Object value) {
        this.value = value;
    }

    public Object eval(Interpreter interpreter) {
        // The same object is returned on every evaluation of this node.
        return value;
    }
}
