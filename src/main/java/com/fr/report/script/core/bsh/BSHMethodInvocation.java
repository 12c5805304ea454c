package com.fr.report.script.core.bsh;

import java.util.List;

/**
 * 函数调用, e.g. SUM(A1:A3, 5). The first child is the function name (a BSHAmbiguousName), the
 * second the BSHArguments. The node spans from the name to the closing parenthesis.
 */
public class BSHMethodInvocation extends SimpleNode {

    public Object eval(Interpreter interpreter) {
        String functionName = getChild(0).getText();
        // Arguments are evaluated before the lookup, so an argument's error is thrown before an
        // unknown-function error.
        List argumentList = (List) getChild(1).eval(interpreter);
        return interpreter.invokeFunction(functionName, argumentList);
    }
}
