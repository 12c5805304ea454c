package com.fr.report.script.function;

/**
 * Text helpers for showing conditions.
 */
public class Utils {
    /**
     * The index is the operator code, so the order of this array must not change.
     */
    private static final String[] CONDITION_STRINGS = {
            "=", "<>", ">", ">=", "<", "<=",
            " begins with ", " does not begin with ", " ends with ", " does not end with ",
            " contains ", " does not contain "
    };

    /**
     * The operator text of a condition operator code, as numbered in
     * DesignConstants.getAllOperators: 0 "=", 1 "&lt;&gt;", 2 "&gt;", 3 "&gt;=", 4 "&lt;",
     * 5 "&lt;=", then the text tests 6 begins with to 11 does not contain. Other codes give "".
     */
    public static String getConditionStringForByteCode(int op) {
        // Codes outside the array give "" instead of an ArrayIndexOutOfBoundsException.
        if (op < 0 || op >= CONDITION_STRINGS.length) {
            return "";
        }
        return CONDITION_STRINGS[op];
    }
}
