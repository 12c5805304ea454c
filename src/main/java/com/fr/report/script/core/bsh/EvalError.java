package com.fr.report.script.core.bsh;

/**
 * 计算错误. Thrown while a parsed formula is evaluated: an unknown name or function, or an
 * operator applied to values it does not accept.
 */
public class EvalError extends RuntimeException {

    /**
     * Unchecked, like ParseException, so callers of eval need not declare it.
     */
    public EvalError(String message) {
        super(message);
    }

    /**
     * Keeps the cause, such as the ClassNotFoundException of a function class.
     */
    public EvalError(String message, Throwable cause) {
        super(message, cause);
    }
}
