package com.fr.report.script.core.bsh;

/**
 * 语法错误. Thrown by the parser when the formula text does not follow the grammar.
 */
public class ParseException extends RuntimeException {

    /**
     * Unchecked, like EvalError; the Parser's messages end with the whole formula text.
     */
    public ParseException(String message) {
        super(message);
    }
}
