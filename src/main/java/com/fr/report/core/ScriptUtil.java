package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.SheetColumnRow;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.report.script.core.CellElementList;
import com.fr.report.script.core.FunctionHelper;
import com.fr.report.script.core.ReportBshUtils;
import com.fr.report.script.core.bsh.BSHAmbiguousName;
import com.fr.report.script.core.bsh.BSHMethodInvocation;
import com.fr.report.script.core.bsh.Interpreter;
import com.fr.report.script.core.bsh.NameSpace;
import com.fr.report.script.core.bsh.ParseException;
import com.fr.report.script.core.bsh.Parser;
import com.fr.report.script.core.bsh.SimpleNode;
import com.fr.report.script.core.bsh.Token;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static; the two fields below are the only state shared between calls.
 */
public class ScriptUtil {

    /**
     * Created on the first getInitInterpreter call and returned by every later call;
     * executeFormula also compares parents against it.
     */
    private static Interpreter interpreter;
    /**
     * Package count seen on the last import pass; it starts at 0, so the first call always
     * imports.
     */
    private static int packageLength;

    /**
      * 获得初始化的脚本解释器
      */
    public static Interpreter getInitInterpreter() {
        if (interpreter == null) {
            interpreter = new Interpreter();
        }
        // Only the number of packages is compared. For example, 120 packages last time and 125 now
        // re-imports all 125, including ones imported before.
        Package[] packages = Package.getPackages();
        if (packages.length != packageLength) {
            packageLength = packages.length;
            NameSpace nameSyppace = interpreter.getNameSpace();

            for (int i = 0; i < packages.length; i++) {
                String packageName = packages[i].getName();
                // The first two checks are prefix matches, but the third is an exact match, so
                // subpackages such as com.fr.report.script.core are still imported.
                if (packageName.startsWith("com.fr.design") || packageName.startsWith("weblogic") || packageName.equals("com.fr.report.script")) {
                    // 这些包不导入
                    continue;
                }

                nameSyppace.importPackage(packageName);
            }
        }

        // The same instance is returned whether or not an import pass ran.
        return interpreter;
    }

    /**
      * 执行单元格公式
      * @param interpreter 解释器
      * @param oldValue  原始公式
      * @param workBook 所在的工作簿
      * @param report 所在的sheet
      * @param column 列
      * @param row 行
      * @return 公式的结果值
      */
    public static Object executeFormula(Interpreter interpreter, Formula oldValue, WorkBook workBook, Report report, int column, int row) throws Exception {
        ColumnRow tmpColumnRow = new ColumnRow(column, row);

        // The stored result is whatever was last set on the formula through setResult, such as the
        // value createCellElementObjects saves after evaluating it. If none was set, it may be
        // empty.
        if (interpreter.isEvaledReportColumnRow(workBook, report, tmpColumnRow)) {
            // 先防个死循环
            return oldValue.getResult();
        }

        // Climbs to the ancestor whose parent is the shared interpreter, so nested evaluations
        // record cells on one common interpreter. The interpreter passed in must descend from the
        // shared one rather than be it. Each loop test calls getInitInterpreter again, which may
        // run an import pass.
        Interpreter tmpInterpreter = interpreter;
        while (tmpInterpreter.getParent() != getInitInterpreter()) {
            tmpInterpreter = tmpInterpreter.getParent();
        }
        // The cell is recorded before evaluation, so a formula that reaches back to this cell hits
        // the guard above instead of recursing.
        tmpInterpreter.addEvaledColumnRow(workBook, report, tmpColumnRow);

        // Requires content that starts with '='; for example "=A1+1" is evaluated as "A1+1".
        String evalString = oldValue.getContent().substring(1); // remove '='

        // Evaluates with the interpreter given, not the ancestor found above, so its current
        // workbook and report are the ones passed here.
        Object obj = interpreter.eval(evalString, workBook, report);

        if (obj instanceof Number) {
            if (obj instanceof Double) {
                double dou = ((Double) obj).doubleValue();
                if (Double.isNaN(dou) || Double.isInfinite(dou)) {
                    return "\u221e";
                }
            } else if (obj instanceof Integer) {
                if (Integer.MAX_VALUE == ((Integer) obj).intValue()) {
                    return "\u221e";
                }
            }
        }

        return obj;
    }

    /**
      * 执行单元格公式。
      * @param calculator 解释器
      * @param oldValue  原始公式
      * @return 公式的结果
      */
    public static Object executeFormula(Calculator calculator, Formula oldValue) {
        try {
            String evalString = oldValue.getContent().substring(1); // remove '='

            // This overload has no re-entry guard; cycle handling is left to the calculator.
            Object obj = calculator.eval(evalString);

            // Special values are mapped the same way as in the interpreter overload.
            if (obj instanceof Number) {
                if (obj instanceof Double) {
                    double dou = ((Double) obj).doubleValue();
                    if (Double.isNaN(dou) || Double.isInfinite(dou)) {
                        return "\u221e";
                    }
                } else if (obj instanceof Integer) {
                    if (Integer.MAX_VALUE == ((Integer) obj).intValue()) {
                        return "\u221e";
                    }
                }
            }

            return obj;
        } catch (Throwable exp) {
            exp.printStackTrace();

        }
        // Reached only after a Throwable, including a null formula or an empty content string
        // failing at substring(1); every failure gives this text instead of an exception.
        return "#NAME?";
    }

    /**
     * 根据 String 描述，生成引用的单元格表达式
     * @param interpreter 解释器
     * @param statement 单元格描述
     * @return 如果未找到，则返回null
     * @exception Throwable 错误
     */
    public static Object createCellElementObjects(Interpreter interpreter, String statement) throws Throwable {

        // The statement may carry an optional sheet prefix ending in '!', optionally quoted and
        // optionally starting with a bracketed workbook name, followed by one or more cell names
        // joined by ':'.
        Report curReport = interpreter.getCurrentReport();
        WorkBook curWorkBook = interpreter.getCurrentWorkBook();

        String argText = statement;

        // Only these two cases return null; a statement whose cells do not parse returns an empty
        // list instead.
        if (argText == null || curReport == null) {
            return null;
        }

        argText = argText.trim();

        //计算出创建引用分别位于哪个工作簿和哪一张报表中
        int sheetIndex = -1;
        // A sheet prefix is only split off when there is a current workbook.
        if (curWorkBook != null) {
            // The first '!' separates the sheet part from the cell part.
            int idx = argText.indexOf('!');
            if (idx != -1) {
                String sheetName = argText.substring(0, idx);
                // Drops the first and last characters, so "'My Sheet'" becomes "My Sheet".
                if (sheetName.startsWith("'") && sheetName.length() > 1) {
                    sheetName = sheetName.substring(1, sheetName.length() - 1);
                }

                //计算出位于哪一个工作簿中
                int closeBracketIndex = sheetName.indexOf(']');
                if (closeBracketIndex != -1) {
                    String workBookName = sheetName.substring(1, closeBracketIndex);
                    curWorkBook = interpreter.getWorkBook(workBookName);
                    if (curWorkBook == null) {
                        return null;
                    }
                    sheetName = sheetName.substring(closeBracketIndex + 1);
                }

                // From here argText holds only the cell part, such as "A1:B3".
                argText = argText.substring(idx + 1);

                if (sheetName != null && sheetName.length() > 0) {
                    // The sheet is looked up by exact name in the chosen workbook. A bracket
                    // naming no known workbook has already returned null above.
                    for (int i = 0; i < curWorkBook.getReportCount(); i++) {
                        if (sheetName.equals(curWorkBook.getSheetName(i))) {
                            sheetIndex = i;
                            break;
                        }
                    }

                    // When no sheet is named exactly, "_2" is read as sheet index 2; a non-numeric
                    // suffix leaves -1, and then the interpreter's current report is used.
                    if (sheetIndex == -1 && sheetName.startsWith("_")) {
                        try {
                            sheetIndex = Integer.parseInt(sheetName.substring(1));
                        } catch (NumberFormatException ex) {
                            // Just to be safe, do nothing here
                        }
                    }
                }
            }
        }

        //具体单元格范围的计算
        int columnBegin = -1, columnEnd = -1;
        int rowBegin = -1, rowEnd = -1;

        // Builds a bounding box over every part that parses to a valid column and row. "B3:A1"
        // gives the same box as "A1:B3", and "A1:xyz" is just A1. If nothing parses, the ends stay
        // -1 and the loops below never run.
        String[] cellColumnRowAreas = Utils.splitString(argText, ':');
        for (int i = 0; i < cellColumnRowAreas.length; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);

            if (columnRow.getColumn() != -1 && columnRow.getRow() != -1) {
                if (columnBegin == -1) {
                    columnBegin = columnRow.getColumn();
                    columnEnd = columnRow.getColumn();
                    rowBegin = columnRow.getRow();
                    rowEnd = columnRow.getRow();
                } else {
                    columnBegin = Math.min(columnBegin, columnRow.getColumn());
                    columnEnd = Math.max(columnEnd, columnRow.getColumn());
                    rowBegin = Math.min(rowBegin, columnRow.getRow());
                    rowEnd = Math.max(rowEnd, columnRow.getRow());
                }
            }
        }

        CellElementList cellElementObjects = new CellElementList();

        // Switching the report only after the range is known keeps the bounds independent of which
        // sheet is read.
        if (sheetIndex != -1 && curWorkBook != null) {
            curReport = curWorkBook.getReport(sheetIndex);
        }

        //如果单元格未包括合并单元格左上角单元格，那么不要加入列表
        for (int i = Math.max(0, columnBegin); i <= columnEnd; i++) {
            for (int j = Math.max(0, rowBegin); j <= rowEnd; j++) {
                CellElement cellElement = curReport.getCellElement(i, j);

                // A null cell means nothing is stored at that position.
                if (cellElement == null) {
                    //空单元格加入0
                    cellElementObjects.pushValue(new Double(0));
                } else if (i == cellElement.getColumn() && j == cellElement.getRow()) {
                    Object cellValue = cellElement.getValue();
                    // The nested formula is evaluated with the same interpreter, so the cycle
                    // guard in executeFormula sees the cells already being evaluated.
                    if (cellValue instanceof Formula) {
                        Formula formula = (Formula) cellValue;

                        // 执行公式。
                        cellValue = executeFormula(interpreter,
                                (Formula) cellValue,
                                curWorkBook,
                                curReport,
                                cellElement.getColumn(),
                                cellElement.getRow());

                        // Stored after evaluation, so a later guard hit on this cell returns this
                        // value.
                        formula.setResult(cellValue);//执行结果
                    } else if (cellValue instanceof String && ((String) cellValue).length() <= 0) {
                        //如果是空字符串，加入0
                        cellValue = new Double(0);
                    }

                    // Other values, including a null value, are pushed as they are.
                    cellElementObjects.pushValue(cellValue);
                }
            }
        }

        // The declared type is Object, but the value here is always a CellElementList.
        return cellElementObjects;
    }

    /**
      * 使用公式表达式，通过移动Row位置
      * @param formulaContent 公式表达式
      * @param rowIndex 老的行
      * @param rowChanged 要移动行的位置。
      */
    public static String moveRow(String formulaContent, int rowIndex, int rowChanged) {
        // Passes -1 and 0 for the column pair, so only the row pair reaches the converter.
        return changePosition(formulaContent, rowIndex, rowChanged, -1, 0);
    }

    /**
      * 使用公式表达式，通过移动Column位置
      * @param formulaContent 公式表达式
      * @param columnIndex 老的列
      * @param columnChanged 要移动列的位置。
      */
    public static String moveColumn(String formulaContent, int columnIndex, int columnChanged) {
        // Passes -1 and 0 for the row pair, so only the column pair reaches the converter.
        return changePosition(formulaContent, -1, 0, columnIndex, columnChanged);
    }

    /**
      * 使用公式表达式，移动一个位置变到一个新的位置。
      * @param formulaContent 原始表达式
      * @param rowIndex 老的行
      * @param rowChanged 要移动的行个数
      * @param columnIndex 老的列
      * @param colChanged 要移动的列个数
      */
    public static String changePosition(String formulaContent, int rowIndex, int rowChanged, int columnIndex, int colChanged) {

        // The parser is given a ';'-terminated copy, such as "A1+B1;", but the splice below reads
        // the original text, so the result gains no semicolon.
        String tmpS = formulaContent.endsWith(";") ? formulaContent : new StringBuffer().append(formulaContent).append(";").toString();

        Parser parser = new Parser(new StringReader(tmpS));
        List simpleNodeList = new ArrayList();
        try {
            // Line() returns true at end of input. If parsing throws, the names found so far are
            // still replaced, and the rest of the text is copied unchanged.
            while (!parser.Line()) {
                SimpleNode node = parser.popNode();
                collectSimpleNode(node, simpleNodeList);
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        // A second pass over the original text, line by line, matching nodes by their line number.
        StringReader oldStringReader = new StringReader(formulaContent);
        BufferedReader bufReader = new BufferedReader(oldStringReader);
        StringWriter newStringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(newStringWriter);
        try {
            int lineNumber = 1;
            String line;
            while ((line = bufReader.readLine()) != null) {
                // A separator is written only between lines, so no trailing newline is added;
                // println writes the platform line separator whatever the input used.
                if (lineNumber > 1) {
                    writer.println();
                }
                int curStartColumn = 0;
                StringBuffer lineTextBuf = new StringBuffer();
                // Nodes on this line are replaced and removed; a node on a later line ends the
                // scan, and nodes on earlier lines are dropped. This relies on the list being in
                // source order.
                for (int i = 0; i < simpleNodeList.size(); i++) {
                    SimpleNode simpleNode = (SimpleNode) simpleNodeList.get(i);
                    if (simpleNode.getLineNumber() == lineNumber) {
                        // 换名字。
                        String newNodeText = FunctionHelper.convertAmbigousText(simpleNode.getText(), rowIndex, rowChanged, columnIndex, colChanged);
                        // Node columns are treated as 1-based and inclusive. In "A1+B1", A1 spans
                        // 1..2 and B1 spans 4..5, so this appends "" then the new A1 text, then
                        // "+" and the new B1 text, and the tail from index 5 is "".
                        lineTextBuf.append(line.substring(curStartColumn, ReportBshUtils.getBeginColumn(simpleNode) - 1));
                        lineTextBuf.append(newNodeText);
                        curStartColumn = ReportBshUtils.getEndColumn(simpleNode);

                        // find it remove, prepair next find
                        simpleNodeList.remove(i);
                        // Steps back after removal so the element that moved into index i is not
                        // skipped.
                        i--;
                    } else if (simpleNode.getLineNumber() > lineNumber) {
                        break; // continue next line

                    } else if (simpleNode.getLineNumber() < lineNumber) {
                        simpleNodeList.remove(i);
                        i--;
                    }
                }

                // Copies whatever follows the last replaced name, or the whole line when no name
                // was on it.
                lineTextBuf.append(line.substring(curStartColumn));
                writer.print(lineTextBuf);
                lineNumber++;
            }
        } catch (IOException ioE) {
            ioE.printStackTrace();
        }
        return newStringWriter.getBuffer().toString();
    }

    /**
     * 通过公式扩展组件，替换公式中的各个引用名，重新生成公式。
     * @param formulaContent 函数表达式
     * @param expandExecuter 扩展组件
     * @return 重新生成一个表达式
     */
    public static String changeFormulaContent(String formulaContent, ExpandExecuter expandExecuter) {
        // Same parse-then-splice steps as changePosition; only the source of each name's
        // replacement text differs.
        String tmpS = formulaContent.endsWith(";") ? formulaContent : new StringBuffer().append(formulaContent).append(";").toString();

        Parser parser = new Parser(new StringReader(tmpS));
        List simpleNodeList = new ArrayList();
        try {
            while (!parser.Line()) {
                SimpleNode node = parser.popNode();
                collectSimpleNode(node, simpleNodeList);
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        StringReader oldStringReader = new StringReader(formulaContent);
        BufferedReader bufReader = new BufferedReader(oldStringReader);
        StringWriter newStringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(newStringWriter);
        try {
            int lineNumber = 1;
            String line;
            while ((line = bufReader.readLine()) != null) {
                if (lineNumber > 1) {
                    writer.println();
                }
                int curStartColumn = 0;
                StringBuffer lineTextBuf = new StringBuffer();
                for (int i = 0; i < simpleNodeList.size(); i++) {
                    SimpleNode simpleNode = (SimpleNode) simpleNodeList.get(i);
                    if (simpleNode.getLineNumber() == lineNumber) {
                        // 换名字。
                        String newNodeText = expandExecuter.convertAmbigousNameToNewText(simpleNode.getText());
                        // The replacement for each name is whatever expandExecuter returns for
                        // that name's text alone.
                        lineTextBuf.append(line.substring(curStartColumn, ReportBshUtils.getBeginColumn(simpleNode) - 1));
                        lineTextBuf.append(newNodeText);
                        curStartColumn = ReportBshUtils.getEndColumn(simpleNode);

                        // find it remove, prepair next find
                        simpleNodeList.remove(i);
                        i--;
                    } else if (simpleNode.getLineNumber() > lineNumber) {
                        break; // continue next line

                    } else if (simpleNode.getLineNumber() < lineNumber) {
                        simpleNodeList.remove(i);
                        i--;
                    }
                }

                lineTextBuf.append(line.substring(curStartColumn));
                writer.print(lineTextBuf);
                lineNumber++;
            }
        } catch (IOException ioE) {
            ioE.printStackTrace();
        }
        return newStringWriter.getBuffer().toString();
    }

    /**
     * 通过公式组件，结合左父格、上父格和公式位置替换公式中的各个引用名，重新生成公式。
     * @param formulaContent 函数表达式
     * @param complexExecuter 组件
     * @return 重新生成一个表达式
     */
    public static String changeFormulaContentComplex(String formulaContent, LinearExecuter complexExecuter, CellElement leftParent, CellElement upParent, ColumnRow formulaPosition) {
        // Same parse-then-splice steps as changePosition; the same leftParent, upParent and
        // formulaPosition are passed for every name.
        String tmpS = formulaContent.endsWith(";") ? formulaContent : new StringBuffer().append(formulaContent).append(";").toString();

        Parser parser = new Parser(new StringReader(tmpS));
        List simpleNodeList = new ArrayList();
        try {
            while (!parser.Line()) {
                SimpleNode node = parser.popNode();
                collectSimpleNode(node, simpleNodeList);
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }

        StringReader oldStringReader = new StringReader(formulaContent);
        BufferedReader bufReader = new BufferedReader(oldStringReader);
        StringWriter newStringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(newStringWriter);
        try {
            int lineNumber = 1;
            String line;
            while ((line = bufReader.readLine()) != null) {
                if (lineNumber > 1) {
                    writer.println();
                }
                int curStartColumn = 0;
                StringBuffer lineTextBuf = new StringBuffer();
                for (int i = 0; i < simpleNodeList.size(); i++) {
                    SimpleNode simpleNode = (SimpleNode) simpleNodeList.get(i);
                    if (simpleNode.getLineNumber() == lineNumber) {
                        // 换名字。
                        String newNodeText = complexExecuter.convertAmbigousNameToNewText(simpleNode.getText(), leftParent, upParent, formulaPosition);
                        lineTextBuf.append(line.substring(curStartColumn, ReportBshUtils.getBeginColumn(simpleNode) - 1));
                        lineTextBuf.append(newNodeText);
                        curStartColumn = ReportBshUtils.getEndColumn(simpleNode);

                        // find it remove, prepair next find
                        simpleNodeList.remove(i);
                        i--;
                    } else if (simpleNode.getLineNumber() > lineNumber) {
                        break; // continue next line

                    } else if (simpleNode.getLineNumber() < lineNumber) {
                        simpleNodeList.remove(i);
                        i--;
                    }
                }

                lineTextBuf.append(line.substring(curStartColumn));
                writer.print(lineTextBuf);
                lineNumber++;
            }
        } catch (IOException ioE) {
            ioE.printStackTrace();
        }
        return newStringWriter.getBuffer().toString();
    }

    public static void collectSimpleNode(SimpleNode simpleNode, List simpleNodeList) {
        // Nodes are matched by their toString prefix and collected in pre-order: a node comes
        // before its children, and children from left to right. Children of a matched node are
        // still searched.
        if (simpleNode.toString().startsWith("AmbigousName:")) {  //只收集引用名节点
            simpleNodeList.add(simpleNode);
        }
        for (int i = 0; i < simpleNode.jjtGetNumChildren(); i++) {
            collectSimpleNode(simpleNode.getChild(i), simpleNodeList);
        }
    }

    /**
     * 生成一个函数的列表;
     */
    public static void createPreparedFunctionList(String formulaContent,
                                                  Map map) throws Exception {
        // Unlike the rewriting methods, a ParseException reaches the caller here, and the map may
        // already hold entries from earlier statements.
        String tmpS = formulaContent.endsWith(";") ? formulaContent : new StringBuffer().append(formulaContent).append(";").toString();

        Parser parser = new Parser(new StringReader(tmpS));

        while (!parser.Line()) {
            SimpleNode node = parser.popNode();

            // The map gains function name keys, each mapped to a list of argument lists, with one
            // list added per call.
            collectSimpleNode(node, map);
        }
    }


    private static void collectSimpleNode(SimpleNode node, Map map) {
        // An invocation's subtree is not searched further, so a call nested inside another call's
        // arguments is not recorded under its own name; its tokens appear among the outer call's
        // arguments.
        if (node instanceof BSHMethodInvocation) {

            // Without a first token, nothing is recorded for this call.
            Token tmpToken = node.firstToken;
            if (tmpToken == null) {
                return;
            }

            //取函数名
            String functionName = tmpToken.toString();

            //取函数参数，跳过函数名之后的第一个记号
            List argumentList = new ArrayList();
            // Skips the token right after the name, and the loop condition advances once more
            // before testing, stopping at the call's last token or at the end of the chain.
            tmpToken = tmpToken.next;
            while ((tmpToken = tmpToken.next) != null && !tmpToken.equals(node.lastToken)) {
                String tokenText = tmpToken.toString();

                // Each remaining token other than a comma becomes its own entry, so "SUM(A1+1,
                // 'x')" records ["A1", "+", "1", "x"] under "SUM". A token that trims to "" is
                // still added.
                if (!",".equals(tokenText)) {
                    tokenText = tokenText.trim();

                    if (tokenText.length() > 0) {
                        if (tokenText.startsWith("\"") && tokenText.endsWith("\"")) {
                            tokenText = tokenText.substring(1, tokenText.length() - 1);
                        } else if (tokenText.startsWith("'") && tokenText.endsWith("'")) {
                            tokenText = tokenText.substring(1, tokenText.length() - 1);
                        }
                    }

                    argumentList.add(tokenText);
                }
            }

            //将函数及其参数放入 Map
            Object tmpList = map.get(functionName);
            if (tmpList == null) {
                tmpList = new ArrayList();
                map.put(functionName, tmpList);
            }
            //此处注意 argumentList 是多级数组
            ((List) tmpList).add(argumentList);

        } else {
            // Nodes that are not invocations are searched through all their children, so calls
            // anywhere in the tree are found.
            int cCount = node.jjtGetNumChildren();

            for (int i = 0; i < cCount; i++) {
                collectSimpleNode(node.getChild(i), map);
            }
        }
    }

    /**
     * 解析公式中的各个引用坐标
     * @param formulaContent 公式内容
     * @param curReport 当前 sheet
     * @param curWorkBook 当前工作簿
     * @return 公式中得到的各个引用坐标
     */
    public static SheetColumnRow[] analyzeSheetColumnRows(String formulaContent,
                                                          Report curReport,
                                                          WorkBook curWorkBook) {
        // Collects coordinates from every statement; the array is built from whatever was
        // gathered, so it is never null, and a parse failure keeps the coordinates found before
        // it.
        List sheetColumnRowList = new ArrayList();

        String tmpS = formulaContent.endsWith(";") ? formulaContent : new StringBuffer().append(formulaContent).append(";").toString();
        try {
            Parser parser = new Parser(new StringReader(tmpS));

            while (!parser.Line()) {
                SimpleNode node = parser.popNode();
                analyzeSheetColumnRowsSub(node, curReport, curWorkBook, sheetColumnRowList);
            }
        } catch (Throwable exception) {
            // The failing text is printed with its added ';'.
            System.err.println(new StringBuffer().append("Parse Error: ").append(tmpS).toString());
            exception.printStackTrace();
        }

        SheetColumnRow[] sheetColumnRows = new SheetColumnRow[sheetColumnRowList.size()];
        sheetColumnRowList.toArray(sheetColumnRows);

        return sheetColumnRows;
    }

    private static void analyzeSheetColumnRowsSub(SimpleNode node,
                                                  Report curReport,
                                                  WorkBook curWorkBook,
                                                  List sheetColumnRowList) {

        // Every ambiguous name is resolved as a cell reference; a name whose parts the converter
        // reports as -1 adds nothing. Children of a name node are not visited.
        if (node instanceof BSHAmbiguousName) {
            List curSheetColumnRowList = createSheetColumnRowList(node.getText(), curReport, curWorkBook);

            sheetColumnRowList.addAll(curSheetColumnRowList);

        } else {
            // An exception in a subtree is printed, and the remaining children at that level are
            // skipped.
            try {
                int cCount = node.jjtGetNumChildren();
                for (int i = 0; i < cCount; i++) {
                    analyzeSheetColumnRowsSub(node.getChild(i), curReport, curWorkBook, sheetColumnRowList);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * 根据 String 描述，生成单元格列表
     * @param statement 单元格描述
     * @param curReport 当前 sheet
     * @param curWorkBook 当前工作簿
     * @return 如果未找到，则返回 null
     */
    public static List createSheetColumnRowList(String statement, Report curReport, WorkBook curWorkBook) {
        // Resolves the reference the same way as createCellElementObjects, but records coordinates
        // instead of values and does not treat a bracketed workbook name specially.
        List sheetColumnRowList = new ArrayList();

        String argText = statement;

        // Only these two cases return null; an unparsable range returns an empty list.
        if (argText == null || curReport == null) {
            return null;
        }

        argText = argText.trim();

        //计算出创建引用位于哪一张报表中
        int sheetIndex = -1;
        if (curWorkBook != null) {
            int idx = argText.indexOf('!');
            if (idx != -1) {
                String sheetName = argText.substring(0, idx);
                if (sheetName.startsWith("'") && sheetName.length() > 1) {
                    sheetName = sheetName.substring(1, sheetName.length() - 1);
                }

                argText = argText.substring(idx + 1);

                if (sheetName != null && sheetName.length() > 0) {
                    for (int i = 0; i < curWorkBook.getReportCount(); i++) {
                        if (sheetName.equals(curWorkBook.getSheetName(i))) {
                            sheetIndex = i;
                            break;
                        }
                    }

                    if (sheetIndex == -1 && sheetName.startsWith("_")) {
                        try {
                            sheetIndex = Integer.parseInt(sheetName.substring(1));
                        } catch (NumberFormatException ex) {
                            // Just to be safe, do nothing here
                        }
                    }
                }
            }

            // Without a matching sheet name, the index falls back to the position of curReport in
            // the workbook by identity, so coordinates carry a real sheet index when the report
            // belongs to it. Without a workbook, the index stays -1.
            if (sheetIndex == -1) {
                for (int i = 0; i < curWorkBook.getReportCount(); i++) {
                    if (curWorkBook.getReport(i) == curReport) {
                        sheetIndex = i;
                        break;
                    }
                }
            }
        }

        //具体单元格范围的计算
        int columnBegin = -1, columnEnd = -1;
        int rowBegin = -1, rowEnd = -1;

        String[] cellColumnRowAreas = Utils.splitString(argText, ':');
        for (int i = 0; i < cellColumnRowAreas.length; i++) {
            ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(cellColumnRowAreas[i]);

            if (columnRow.getColumn() != -1 && columnRow.getRow() != -1) {
                if (columnBegin == -1) {
                    columnBegin = columnRow.getColumn();
                    columnEnd = columnRow.getColumn();
                    rowBegin = columnRow.getRow();
                    rowEnd = columnRow.getRow();
                } else {
                    columnBegin = Math.min(columnBegin, columnRow.getColumn());
                    columnEnd = Math.max(columnEnd, columnRow.getColumn());
                    rowBegin = Math.min(rowBegin, columnRow.getRow());
                    rowEnd = Math.max(rowEnd, columnRow.getRow());
                }
            }
        }

        // A local copy is used so the report given by the caller is only read, never reassigned.
        Report tmpCurReport = curReport;
        if (sheetIndex != -1 && curWorkBook != null) {
            tmpCurReport = curWorkBook.getReport(sheetIndex);
        }

        //如果单元格未包括合并单元格左上角单元格，那么不要加入列表
        for (int i = Math.max(0, columnBegin); i <= columnEnd; i++) {
            for (int j = Math.max(0, rowBegin); j <= rowEnd; j++) {
                CellElement cellElement = tmpCurReport.getCellElement(i, j);

                if (cellElement == null) {
                    sheetColumnRowList.add(new SheetColumnRow(sheetIndex, i, j));
                } else if (i == cellElement.getColumn() && j == cellElement.getRow()) {
                    sheetColumnRowList.add(new SheetColumnRow(sheetIndex, i, j));
                }
            }
        }

        return sheetColumnRowList;
    }

    //打印公式的语法树，用于调试
    public static void printFormula(String formulaContent) {
        // Debug aid that prints each statement's syntax tree to standard error, after adding ';'
        // like the other parsing methods.
        String tmpS = formulaContent.endsWith(";") ? formulaContent : new StringBuffer().append(formulaContent).append(";").toString();
        Parser parser = new Parser(new StringReader(tmpS));
        try {
            while (!parser.Line()) {
                SimpleNode node = parser.popNode();

                // The root passed in is not printed itself; its direct children are printed at
                // level 0.
                printSimpleNode(node, 0);
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
    }

    private static void printSimpleNode(SimpleNode node,
                                        int level) {
        try {
            int cCount = node.jjtGetNumChildren();
            // All direct children of a node are printed before any of their subtrees, so each
            // group of siblings appears together, followed by each child's descendants.
            for (int i = 0; i < cCount; i++) {
                SimpleNode tmpNode = node.getChild(i);
                System.err.println(new StringBuffer().append("node=").append(tmpNode.getClass()).append("  text=").append(tmpNode.getText()).append("   level=").append(level).append("  parent=").append(tmpNode.jjtGetParent()).append("  startCol=").append(ReportBshUtils.getBeginColumn(tmpNode)).append("  eenddCol=").append(ReportBshUtils.getEndColumn(tmpNode)).toString());
            }
            for (int i = 0; i < cCount; i++) {
                printSimpleNode(node.getChild(i), level + 1);
            }
        } catch (Exception exp) {
            // A failure while printing one subtree is reported, and the rest of that subtree is
            // skipped.
            exp.printStackTrace();
        }
    }
}
