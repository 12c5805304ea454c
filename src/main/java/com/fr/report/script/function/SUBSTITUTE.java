package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.util.Utils;

import java.util.Stack;

/**
 * In string, using New String Replace Old String is appeared in text. If
 * Instance number is specify the substitution text Instance number, than will
 * replace only this text. e.g.:
 * SUBSTITUTE("WindowsNTWindows95Windows98", "Windows", "Excel", 2) ==
 * "WindowsNTExcel95Windows98".
 * 
 */
public class SUBSTITUTE extends AbstractFunction {

    /**
     * Executes SUBSTITUTE
     * 
     * @param s
     *            Stack the parameters of the current executed script function
     *            will be inClude the stack
     * @return Substituted String.
     */
    public Object run(Stack s) {
        if (s.size() < 3) {
            return "#NAME?";
        }
        // Popped in order: text, old substring, new substring, so p1 is the first script argument.
        Object p1 = s.pop();
        Object p2 = s.pop();
        Object p3 = s.pop();
        int num = -1;

        if (!s.isEmpty()) {
            Object p = s.pop();

            if (p instanceof Number) {
                // The optional fourth argument picks which occurrence to replace; its sign is
                // dropped, and -1 is passed when it is absent or not a number.
                num = Math.abs(((Number) p).intValue());
            }
        }
        return Utils.replaceAllString("" + p1, "" + p2, "" + p3, num);
    }
}
