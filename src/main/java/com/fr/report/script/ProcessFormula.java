/*
 * Parses a formula string into one syntax tree per statement, then reports on the function calls
 * in it and rewrites it by text position. Every query walks the stored trees depth-first, in list
 * order, and counts each name node whose parent is a method invocation. A shared counter carries
 * the running count from one tree to the next, so a function index counts across all statements.
 * Edits find a begin and end column, splice new text into the raw content, and call setContent so
 * the trees are rebuilt before the next call.
 */
package com.fr.report.script;

import com.fr.report.core.ObjectInteger;
import com.fr.report.core.ScriptUtil;
import com.fr.report.script.core.ReportBshUtils;
import com.fr.report.script.core.bsh.BSHAmbiguousName;
import com.fr.report.script.core.bsh.BSHArguments;
import com.fr.report.script.core.bsh.BSHMethodInvocation;
import com.fr.report.script.core.bsh.EvalError;
import com.fr.report.script.core.bsh.ParseException;
import com.fr.report.script.core.bsh.Parser;
import com.fr.report.script.core.bsh.SimpleNode;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 辅助类, 主要用于处理表达式
 */
public class ProcessFormula implements Serializable, Cloneable {
    /**
     * Raw formula text as last given to setContent; replacePositionContent reads it line by line.
     */
    private String content;
    /**
     * One top-level SimpleNode per parsed statement, in source order; cleared and refilled on
     * every setContent.
     */
    private List simpleNodeList = new ArrayList();

    /**
     * Parses at once; content must be non-null because setContent calls endsWith on it.
     */
    public ProcessFormula(String content) {
        setContent(content);
    }

    /**
     * 获取函数的个数
     *
     * @return 函数的个数
     */
    public int getFunctionCount() {
        int count = 0;

        for (int i = 0; i < simpleNodeList.size(); i++) {
            // The running count is passed into each tree's walk and returned, so the total covers
            // every statement.
            count = caculateFunctionCount((SimpleNode) simpleNodeList.get(i), count);
        }

        return count;
    }

    /**
     * Returns count plus the number of calls found in this subtree, checking the node itself
     * before its children.
     */
    private int caculateFunctionCount(SimpleNode node, int count) {
        if (node == null) {
            return count;
        }

        //如果是方法
        if (node instanceof BSHAmbiguousName) {
            // A call is recognized by its name node having a method-invocation parent; a bare name
            // such as A1 in an argument has another parent and is not counted.
            SimpleNode parentNode = (SimpleNode) node.jjtGetParent();

            if ((parentNode != null) && parentNode instanceof BSHMethodInvocation) {
                count++;
            }
        }

        // On any exception while walking children the stack trace is printed and the count reached
        // so far is returned.
        try {
            int cCount = node.jjtGetNumChildren();

            for (int i = 0; i < cCount; i++) {
                count = caculateFunctionCount(node.getChild(i), count);
            }

            return count;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return count;
    }

    /**
     * 获取函数的名称, 第几个从0开始
     *
     * @param index 索引
     * @return 函数名称
     */
    public String getFunctionName(int index) {
        // The counter is shared by all trees, so if the first statement holds two calls, index 2
        // finds the first call of the second statement.
        ObjectInteger objectInteger = new ObjectInteger(0);

        for (int i = 0; i < simpleNodeList.size(); i++) {
            String functionName = caculateFunctionName((SimpleNode) simpleNodeList.get(i), index, objectInteger);

            if (functionName != null) {
                return functionName;
            }
        }

        // Null when index is negative or not below getFunctionCount().
        return null;
    }

    private String caculateFunctionName(SimpleNode node, int index, ObjectInteger countInteger) {
        if (node == null) {
            return null;
        }

        //如果是方法
        if (node instanceof BSHAmbiguousName) {
            SimpleNode parentNode = (SimpleNode) node.jjtGetParent();

            if ((parentNode != null) && parentNode instanceof BSHMethodInvocation) {
                // The match is tested before the increment, so a call matches when exactly index
                // calls were passed before it.
                if (index == countInteger.getValue()) {
                    return node.getText();
                }

                countInteger.setValue(countInteger.getValue() + 1);
            }
        }

        try {
            int cCount = node.jjtGetNumChildren();

            for (int i = 0; i < cCount; i++) {
                String functionName = caculateFunctionName(node.getChild(i), index, countInteger);

                if (functionName != null) {
                    return functionName;
                }
            }

            return null;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return null;
    }

    /**
     * 获取第index个函数的所有参数. 索引从0开始
     */
    public String[] getArguments(int index) {
        ObjectInteger objectInteger = new ObjectInteger(0);

        for (int i = 0; i < simpleNodeList.size(); i++) {
            String[] tmpArgs = caculateFunctionArguments((SimpleNode) simpleNodeList.get(i), index, objectInteger);

            if (tmpArgs != null) {
                return tmpArgs;
            }
        }

        // An empty array both for a missing function and for a call with no arguments; callers
        // cannot tell these apart.
        return new String[0];
    }

    private String[] caculateFunctionArguments(SimpleNode node, int index, ObjectInteger countInteger) {
        if (node == null) {
            return null;
        }

        //如果是方法
        if (node instanceof BSHAmbiguousName) {
            SimpleNode parentNode = (SimpleNode) node.jjtGetParent();

            if ((parentNode != null) && parentNode instanceof BSHMethodInvocation) {
                if (index == countInteger.getValue()) {
                    // Searches the invocation's children for its arguments node; if none is there,
                    // the counter still moves past this call.
                    int childCount = parentNode.jjtGetNumChildren();

                    for (int i = 0; i < childCount; i++) {
                        SimpleNode tmpSimpleNode = parentNode.getChild(i);

                        if (tmpSimpleNode instanceof BSHArguments) {
                            BSHArguments bshArguments = (BSHArguments) tmpSimpleNode;

                            try {
                                SimpleNode[] simpleNodeArguments = bshArguments.getSimpleNodeArguments();
                                String[] simpleArgumentTexts = new String[simpleNodeArguments.length];

                                for (int s = 0; s < simpleArgumentTexts.length; s++) {
                                    // Each argument's source text, e.g. SUM(A1, 100,"ABC") yields
                                    // three strings, the last one including its quotes.
                                    simpleArgumentTexts[s] = simpleNodeArguments[s].getText();
                                }

                                return simpleArgumentTexts;
                            } catch (EvalError evalError) {
                                // Treated like not found: null goes back to the caller.
                                return null;
                            }
                        }
                    }
                }

                countInteger.setValue(countInteger.getValue() + 1);
            }
        }

        try {
            int cCount = node.jjtGetNumChildren();

            for (int i = 0; i < cCount; i++) {
                String[] tmpArgs = caculateFunctionArguments(node.getChild(i), index, countInteger);

                if (tmpArgs != null) {
                    return tmpArgs;
                }
            }

            return null;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return null;
    }

    /**
     * 用text替换第functionIndex个函数的第argumentIndex个参数
     */
    public void setArgument(int functionIndex, int argumentIndex, String text) {
        // The position of the matching tree in simpleNodeList is passed on as the text line to
        // edit.
        int lineIndex = 0;
        int[] startEndColumns = null;
        ObjectInteger objectInteger = new ObjectInteger(0);

        for (int i = 0; i < simpleNodeList.size(); i++) {
            SimpleNode lineSimpleNode = (SimpleNode) simpleNodeList.get(i);
            startEndColumns = getFunctionArgumentStartEndColumns(lineSimpleNode, functionIndex, argumentIndex,
                    objectInteger);

            if (startEndColumns != null) {
                lineIndex = i;

                break;
            }
        }

        // Nothing changes when the function or argument index is out of range.
        if (startEndColumns != null) {
            replacePositionContent(lineIndex, startEndColumns[0], startEndColumns[1], text);
        }
    }

    /**
     * 获取第functionIndex个函数的第argumentIndex个参数的起始列和结束列
     */
    private int[] getFunctionArgumentStartEndColumns(SimpleNode node, int functionIndex, int argumentIndex,
                                                     ObjectInteger functionCountInteger) {
        if (node == null) {
            return null;
        }

        //如果是方法
        if (node instanceof BSHAmbiguousName) {
            SimpleNode parentNode = (SimpleNode) node.jjtGetParent();

            if ((parentNode != null) && parentNode instanceof BSHMethodInvocation) {
                if (functionIndex == functionCountInteger.getValue()) {
                    int childCount = parentNode.jjtGetNumChildren();

                    for (int i = 0; i < childCount; i++) {
                        SimpleNode tmpSimpleNode = parentNode.getChild(i);

                        if (tmpSimpleNode instanceof BSHArguments) {
                            BSHArguments bshArguments = (BSHArguments) tmpSimpleNode;

                            try {
                                SimpleNode[] simpleNodeArguments = bshArguments.getSimpleNodeArguments();

                                // An argumentIndex past the last argument, e.g. 3 for a
                                // three-argument call, gives null and so no edit.
                                if (argumentIndex < simpleNodeArguments.length) {
                                    // Begin and end columns of the one argument node, used by
                                    // replacePositionContent as a 1-based inclusive range.
                                    return new int[]{
                                            ReportBshUtils.getBeginColumn(simpleNodeArguments[argumentIndex]),
                                            ReportBshUtils.getEndColumn(simpleNodeArguments[argumentIndex])
                                    };
                                }

                                return null;
                            } catch (EvalError evalError) {
                                return null;
                            }
                        }
                    }
                }

                functionCountInteger.setValue(functionCountInteger.getValue() + 1);
            }
        }

        try {
            int cCount = node.jjtGetNumChildren();

            for (int i = 0; i < cCount; i++) {
                int[] tmpStartEndColumns = getFunctionArgumentStartEndColumns(node.getChild(i), functionIndex,
                        argumentIndex, functionCountInteger);

                if (tmpStartEndColumns != null) {
                    return tmpStartEndColumns;
                }
            }

            return null;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return null;
    }

    /**
     * 用text替换第functionIndex个函数
     */
    public void replaceFunction(int functionIndex, String text) {
        int lineIndex = 0;
        int[] startEndColumns = null;
        ObjectInteger objectInteger = new ObjectInteger(0);

        for (int i = 0; i < simpleNodeList.size(); i++) {
            SimpleNode lineSimpleNode = (SimpleNode) simpleNodeList.get(i);
            startEndColumns = getFunctionStartEndColumns(lineSimpleNode, functionIndex, objectInteger);

            if (startEndColumns != null) {
                lineIndex = i;

                break;
            }
        }

        if (startEndColumns != null) {
            replacePositionContent(lineIndex, startEndColumns[0], startEndColumns[1], text);
        }
    }

    /**
     * 获取第functionIndex个函数的起始列和结束列
     *
     * @param node                 语法树节点
     * @param functionIndex        函数的索引值
     * @param functionCountInteger 已经数过的函数个数
     * @return 起始列和结束列, 未找到时为null
     */
    private int[] getFunctionStartEndColumns(SimpleNode node, int functionIndex, ObjectInteger functionCountInteger) {
        if (node == null) {
            return null;
        }

        //如果是方法
        if (node instanceof BSHAmbiguousName) {
            SimpleNode parentNode = (SimpleNode) node.jjtGetParent();

            if ((parentNode != null) && parentNode instanceof BSHMethodInvocation) {
                if (functionIndex == functionCountInteger.getValue()) {
                    // The span of the whole invocation node, not just its name, so replaceFunction
                    // swaps out the call with its arguments.
                    return new int[]{
                            ReportBshUtils.getBeginColumn(parentNode), ReportBshUtils.getEndColumn(parentNode)
                    };
                }

                // Calls before the target are counted here; nested calls are reached later through
                // the child loop.
                functionCountInteger.setValue(functionCountInteger.getValue() + 1);
            }
        }

        try {
            int cCount = node.jjtGetNumChildren();

            for (int i = 0; i < cCount; i++) {
                int[] tmpStartEndColumns = getFunctionStartEndColumns(node.getChild(i), functionIndex,
                        functionCountInteger);

                if (tmpStartEndColumns != null) {
                    return tmpStartEndColumns;
                }
            }

            return null;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return null;
    }

    /**
     * 将第lineIndex行中startColumn(从1开始)到endColumn之间的内容替换为newText
     */
    private void replacePositionContent(int lineIndex, int startColumn, int endColumn, String newText) {
        // Rebuilds the whole content line by line, changing only the line at lineIndex.
        StringReader oldStringReader = new StringReader(getContent());
        BufferedReader bufReader = new BufferedReader(oldStringReader);
        StringWriter newStringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(newStringWriter);

        try {
            int lineNumber = 0;
            String s;

            while ((s = bufReader.readLine()) != null) {
                // A separator is written before every line but the first, so no trailing newline
                // is added and line breaks become PrintWriter's system line separator.
                if (lineNumber > 0) {
                    writer.println();
                }

                if (lineIndex == lineNumber) {
                    // For the line SUM(A1, 100,"ABC") and columns 5 to 6 (the text A1),
                    // substring(0, 4) keeps "SUM(" and substring(6) keeps from ", 100" on, so
                    // endColumn is inclusive.
                    writer.print(s.substring(0, startColumn - 1));
                    writer.print(newText);
                    writer.print(s.substring(endColumn));
                } else {
                    writer.print(s);
                }

                lineNumber++;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Reparsing makes the trees and columns match the new text before any later edit or query.
        setContent(newStringWriter.toString());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        simpleNodeList.clear();

        // A semicolon is appended only for the parser; the stored content keeps the text as given.
        String tmpS = content.endsWith(";") ? content : (content + ";");
        Parser parser = new Parser(new StringReader(tmpS));

        try {
            // Line() returns true at end of input; each false return leaves one statement node to
            // pop.
            while (!parser.Line()) {
                SimpleNode node = parser.popNode();

                simpleNodeList.add(node);
            }
        } catch (ParseException parseException) {
            // On a parse error the trees collected before it are kept and later statements are
            // dropped, so queries see only the earlier ones.
            parseException.printStackTrace();
        }
    }

    /**
     * Demo: counts the two calls in a sample formula, prints each name and its arguments, then
     * edits the text twice.
     */
    public static void main(String[] args) {
        String content = "SUM(A1, 100,\"ABC\") + AVG(300)";
        ScriptUtil.printFormula(content);

        ProcessFormula processFormula = new ProcessFormula(content);

        System.err.println("FCount=" + processFormula.getFunctionCount());
        // Argument counts of function 0 and function 1.
        System.err.println("Argus1=" + processFormula.getArguments(0).length);
        System.err.println("Argus2=" + processFormula.getArguments(1).length);

        int functionCount = processFormula.getFunctionCount();

        System.err.println("FCount=" + functionCount);

        for (int i = 0; i < functionCount; i++) {
            String functionName = processFormula.getFunctionName(i);

            System.err.println("functionName=" + i + "   " + functionName);

            String[] tmpArguets = processFormula.getArguments(i);

            System.err.println("tmpArguets=" + i + "   cout=" + tmpArguets.length);

            for (int j = 0; j < tmpArguets.length; j++) {
                System.err.println("          j=" + tmpArguets[j]);
            }
        }

        // Replaces argument 2 (the third) of function 0 with a longer quoted string.
        processFormula.setArgument(0, 2, "\"DDDDDDDDDD\"");
        System.err.println("NewText=" + processFormula.getContent());

        // Runs on the trees rebuilt by the previous edit, so its columns already reflect the
        // longer text; one call becomes two.
        processFormula.replaceFunction(1, "HH(100) + BB(\"sss\")");
        System.err.println("NewText=" + processFormula.getContent());
    }
}
