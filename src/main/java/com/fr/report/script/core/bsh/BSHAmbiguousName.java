package com.fr.report.script.core.bsh;

/**
 * 引用名. A name in a formula: a variable, a cell reference such as A1, a range such as
 * A1:B3, a reference into another sheet such as Sheet1!A1 or 'My Sheet'!A1:B2, or, as the first
 * child of a BSHMethodInvocation, the name of the function called.
 */
public class BSHAmbiguousName extends SimpleNode {

    public Object eval(Interpreter interpreter) {
        // The whole text, including any range or sheet part, is passed to the interpreter to
        // resolve.
        return interpreter.getNameValue(getText());
    }

    /**
     * "AmbigousName:" followed by the text, which is how ScriptUtil picks out the reference names
     * to rewrite. A function name is not a reference (LOG10 or ATAN2 would otherwise be shifted
     * like cells when rows are inserted), so it shows itself as "MethodName:".
     */
    public String toString() {
        // Only the direct parent is checked. ScriptUtil matches these prefixes exactly, so
        // renaming either one changes which names get rewritten.
        if (jjtGetParent() instanceof BSHMethodInvocation) {
            return "MethodName:" + getText();
        }
        return "AmbigousName:" + getText();
    }
}
