package com.fr.report.script.core.bsh;

import java.util.ArrayList;
import java.util.List;

/**
 * 语法树节点. Each node knows the tokens it was parsed from (firstToken to lastToken, both
 * included), its parent and its children, and evaluates itself against an interpreter.
 */
public abstract class SimpleNode {
    public Token firstToken;
    public Token lastToken;

    private SimpleNode parent;
    /**
     * Children keep the order in which addChild was called, and getChild indexes that order.
     */
    private List childList = new ArrayList();
    // The whole text the parser read; getText cuts the node's span out of it.
    String source;

    /**
     * Evaluates this node. A cell reference evaluates to a CellElementList, every other node to a
     * plain value.
     */
    public abstract Object eval(Interpreter interpreter);

    public SimpleNode jjtGetParent() {
        return parent;
    }

    public int jjtGetNumChildren() {
        return childList.size();
    }

    public SimpleNode getChild(int index) {
        return (SimpleNode) childList.get(index);
    }

    void addChild(SimpleNode node) {
        // The parent is set before the child is listed, so every child in the list can already
        // reach its parent.
        node.parent = this;
        childList.add(node);
    }

    /**
     * The source text of the node exactly as written, from the start of its first token to the
     * end of its last token.
     */
    public String getText() {
        // The end offset is exclusive, like substring's, so no adjustment is needed. Both tokens
        // and source must be set before this is called.
        return source.substring(firstToken.beginOffset, lastToken.endOffset);
    }

    /**
     * The 1-based line on which the node starts.
     */
    public int getLineNumber() {
        return firstToken.beginLine;
    }

    /**
     * The node kind, e.g. "BinaryExpression" for a BSHBinaryExpression.
     */
    public String toString() {
        String className = getClass().getName();
        // Skips the package and then the three characters of the "BSH" prefix. For example,
        // "com.fr.report.script.core.bsh.BSHBinaryExpression" gives "BinaryExpression". A simple
        // name without that prefix still loses its first three characters.
        return className.substring(className.lastIndexOf('.') + 1 + "BSH".length());
    }

    /**
     * Evaluates a child as an operand: a reference to a single cell gives that cell's value.
     */
    Object evalOperand(int index, Interpreter interpreter) {
        return Interpreter.unwrap(getChild(index).eval(interpreter));
    }

    /**
     * Operands of the logical operators must be Boolean.
     */
    static boolean toBoolean(Object value, String operator) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        throw new EvalError("Operator " + operator + " needs a boolean, not: " + value);
    }

}
