package com.fr.report.script.core.bsh;

import com.fr.report.script.core.CellElementList;

import java.util.ArrayList;
import java.util.List;

/**
 * 函数参数. The parenthesised argument list of a function call; each child is one argument.
 */
public class BSHArguments extends SimpleNode {

    /**
     * The argument nodes in source order.
     */
    public SimpleNode[] getSimpleNodeArguments() {
        // The array is new on each call, so writing into it leaves the node's children as they
        // are.
        SimpleNode[] arguments = new SimpleNode[jjtGetNumChildren()];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = getChild(i);
        }
        return arguments;
    }

    /**
     * Evaluates the arguments into a List in source order. A cell range contributes every value
     * it holds, in its own order, so SUM(A1:A3, 5) gets four values.
     */
    public Object eval(Interpreter interpreter) {
        List valueList = new ArrayList();
        // A call such as f() has no children and gives an empty list.
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            Object value = getChild(i).eval(interpreter);
            // Only a CellElementList is spread out; any other value, another list included, is
            // added as one argument.
            if (value instanceof CellElementList) {
                CellElementList cellElementList = (CellElementList) value;
                for (int j = 0; j < cellElementList.size(); j++) {
                    valueList.add(cellElementList.getValue(j));
                }
            } else {
                valueList.add(value);
            }
        }
        return valueList;
    }
}
