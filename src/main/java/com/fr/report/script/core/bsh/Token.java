package com.fr.report.script.core.bsh;

/**
 * 记号. One lexical unit of a formula. The tokens of one parse are chained through
 * <code>next</code> in source order, so a caller can walk from a node's first token to its last.
 */
public class Token {
    public static final int EOF = 0;
    public static final int NAME = 1;
    public static final int NUMBER = 2;
    public static final int STRING = 3;
    public static final int OPERATOR = 4;

    /**
     * One of the constants above.
     */
    public int kind;
    public String image;

    // Lines and columns are 1-based. The end column is the column of the last character, so
    // a one-character token has beginColumn == endColumn. Every character counts as one column.
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;

    // Offsets in the parsed text, end exclusive.
    int beginOffset;
    /**
     * For example, a token "ab" that starts at offset 4 has beginOffset 4 and endOffset 6.
     */
    int endOffset;

    public Token next;

    // The value of a number or string literal.
    Object value;

    /**
     * The source text of the token, quotes of a string literal included.
     */
    public String toString() {
        return image;
    }
}
