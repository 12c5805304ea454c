package com.fr.report.script.core;

import com.fr.report.script.core.bsh.SimpleNode;

/**
 * Source positions of syntax tree nodes, used to splice new text into a formula.
 */
public class ReportBshUtils {

    /**
     * The 1-based column of the first character of the node; column - 1 is its offset in the line.
     */
    public static int getBeginColumn(SimpleNode simpleNode) {
        // Offsets column - 1 and endColumn bracket the node. For "A1" at the start of a line they
        // are 0 and 2.
        return simpleNode.firstToken.beginColumn;
    }

    /**
     * The 1-based column of the last character of the node, which is the offset just after the
     * node in its line.
     */
    public static int getEndColumn(SimpleNode simpleNode) {
        return simpleNode.lastToken.endColumn;
    }
}
