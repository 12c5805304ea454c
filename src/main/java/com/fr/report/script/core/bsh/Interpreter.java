package com.fr.report.script.core.bsh;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.core.ScriptUtil;
import com.fr.report.script.AbstractFunction;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.PreparedFunctionFactory;
import com.fr.report.script.core.CellElementList;
import com.fr.report.script.core.FunctionHelper;
import com.fr.report.script.def.ClassFunctionDef;
import com.fr.report.script.def.ContentFunctionDef;
import com.fr.report.script.def.FunctionDef;
import com.fr.util.Utils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 公式解释器. Parses and evaluates formulas against the current report and workbook.
 * <p>
 * A name in a formula is read as a variable first (set with set(), or assigned in a script),
 * then as a cell reference such as A1, A1:B3 or Sheet1!A1, whose values ScriptUtil reads from
 * the report. A function call NAME(args) runs, in this order of lookup: the prepared function of
 * that name, the class NAME in com.fr.report.script.function or a user function of the
 * FunctionManager (see FunctionManager.getFunctionDef(String)), or a function class NAME in an
 * imported package. The arguments reach AbstractFunction.run on a Stack with the first argument
 * on top; a cell range gives one argument per cell.
 * <p>
 * Interpreters form a tree: ScriptUtil keeps the initial one, and each calculation works in a
 * child of it. A child sees the variables and imports of its parents, and starts with their
 * report, workbook and function maps.
 */
public class Interpreter {
    /**
     * Content functions see their arguments as $1, $2, ...; the lexer reads $1 as a name.
     */
    private static final String FUNCTION_ARGUMENT_PREFIX = "$";

    private Interpreter parent;
    private NameSpace nameSpace;

    private Report currentReport;
    private WorkBook currentWorkBook;
    private Map preparedFunctionMap;
    private HashMap workBookMap;
    // The cells whose formulas were evaluated in the current pass, see addEvaledColumnRow.
    private Set evaledColumnRowSet = new HashSet();

    public Interpreter() {
        this(null);
    }

    /**
     * A child copies the parent's report and workbook when it is created, so later setters on the
     * parent do not reach it. Both maps are the same objects as in the parent.
     */
    private Interpreter(Interpreter parent) {
        this.parent = parent;
        // The namespace chain follows the interpreter chain, which gives variable and import
        // lookup through the parents.
        this.nameSpace = new NameSpace(parent == null ? null : parent.nameSpace);
        if (parent != null) {
            this.currentReport = parent.currentReport;
            this.currentWorkBook = parent.currentWorkBook;
            this.preparedFunctionMap = parent.preparedFunctionMap;
            this.workBookMap = parent.workBookMap;
        }
    }

    public Interpreter createChildInterpreter() {
        return new Interpreter(this);
    }

    public Interpreter getParent() {
        return parent;
    }

    public NameSpace getNameSpace() {
        return nameSpace;
    }

    public Report getCurrentReport() {
        return currentReport;
    }

    public void setCurrentReport(Report currentReport) {
        this.currentReport = currentReport;
    }

    public WorkBook getCurrentWorkBook() {
        return currentWorkBook;
    }

    public void setCurrentWorkBook(WorkBook currentWorkBook) {
        this.currentWorkBook = currentWorkBook;
    }

    /**
     * Function name to PreparedFunction, used before any other function of the same name.
     */
    public void setPreparedFunctionMap(Map preparedFunctionMap) {
        this.preparedFunctionMap = preparedFunctionMap;
    }

    /**
     * Caches the workbooks that references such as '[name]Sheet1'!A1 name. Children share it.
     */
    public void setWorkBookMap(HashMap workBookMap) {
        this.workBookMap = workBookMap;
    }

    /**
     * The workbook a reference names: from the workbook map, or else created by the prepared
     * function factory of the FRContext and kept in the map. Null when there is neither.
     */
    public WorkBook getWorkBook(String name) {
        // containsKey is used, so a null workbook that was stored is returned again without asking
        // the factory.
        if (workBookMap != null && workBookMap.containsKey(name)) {
            return (WorkBook) workBookMap.get(name);
        }
        PreparedFunctionFactory preparedFunctionFactory = FRContext.getFRContext().getPreparedFunctionFactory();
        if (preparedFunctionFactory == null) {
            return null;
        }
        // Without a workbook map the factory is asked on every call.
        WorkBook workBook = preparedFunctionFactory.createWorkBook(name, currentReport, currentWorkBook);
        if (workBookMap != null) {
            workBookMap.put(name, workBook);
        }
        return workBook;
    }

    /**
     * Sets a variable in this interpreter's namespace.
     */
    public void set(String name, Object value) {
        nameSpace.setVariable(name, value);
    }

    /**
     * The value of a variable of this interpreter or a parent, null when it is not defined.
     */
    public Object get(String name) {
        return nameSpace.getVariable(name);
    }

    /**
     * Evaluates the statements and returns the value of the last one (null for none). Each call
     * starts a new pass: the cells marked as evaluated in this interpreter are forgotten, so
     * formulas in referenced cells are computed again with the current variables.
     *
     * @throws ParseException when the text is not a valid formula
     * @throws EvalError      when it cannot be evaluated
     */
    public Object eval(String statements) {
        // Only this interpreter's marks are cleared; marks in its parents still count in
        // isEvaledReportColumnRow.
        evaledColumnRowSet.clear();
        return evalStatements(statements);
    }

    /**
     * Evaluates the statements in the given workbook and report, which are current only during
     * this call. Cells marked as evaluated stay marked.
     */
    public Object eval(String statements, WorkBook workBook, Report report) {
        // Saved here and restored in finally, so the previous report and workbook come back even
        // when evaluation throws.
        Report oldReport = currentReport;
        WorkBook oldWorkBook = currentWorkBook;
        currentReport = report;
        currentWorkBook = workBook;
        try {
            return evalStatements(statements);
        } finally {
            currentReport = oldReport;
            currentWorkBook = oldWorkBook;
        }
    }

    private Object evalStatements(String statements) {
        Parser parser = new Parser(new StringReader(statements));
        Object result = null;
        // Each statement is evaluated as soon as it is parsed, so "x = 1; x + 1" gives 2. A syntax
        // error in a later statement is thrown only after the earlier statements have run.
        while (!parser.Line()) {
            result = parser.popNode().eval(this);
        }
        // Only the last result is unwrapped: "A1" gives the cell's value, while "A1:A3" stays a
        // list.
        return unwrap(result);
    }

    /**
     * Marks the formula cell as evaluated in this pass; ScriptUtil then uses its stored result
     * instead of evaluating it again, which also ends circular references.
     */
    public void addEvaledColumnRow(WorkBook workBook, Report report, ColumnRow columnRow) {
        evaledColumnRowSet.add(new EvaledColumnRow(workBook, report, columnRow));
    }

    /**
     * Whether the cell was marked in this interpreter or one of its parents.
     */
    public boolean isEvaledReportColumnRow(WorkBook workBook, Report report, ColumnRow columnRow) {
        EvaledColumnRow evaledColumnRow = new EvaledColumnRow(workBook, report, columnRow);
        // Walks up to the root, so a cell that a parent has evaluated is not evaluated again in a
        // child.
        for (Interpreter interpreter = this; interpreter != null; interpreter = interpreter.parent) {
            if (interpreter.evaledColumnRowSet.contains(evaledColumnRow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value of a name: a variable, or the CellElementList of a cell reference.
     */
    Object getNameValue(String name) {
        // Variables come first, so a variable named A1 hides cell A1; a variable set to null
        // counts as defined.
        if (nameSpace.isDefined(name)) {
            return nameSpace.getVariable(name);
        }
        if (!isCellReference(name)) {
            throw new EvalError("Undefined name: " + name);
        }

        Object cellElementObjects;
        // Runtime exceptions, EvalError and ParseException included, pass through unchanged; any
        // other Throwable is wrapped together with its message.
        try {
            cellElementObjects = ScriptUtil.createCellElementObjects(this, name);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (Throwable throwable) {
            throw new EvalError("Cannot read " + name + ": " + throwable.getMessage(), throwable);
        }
        if (cellElementObjects == null) {
            throw new EvalError("No report to read " + name + " from");
        }
        return cellElementObjects;
    }

    /**
     * "A1", "A1:B3" or "Sheet1!A1:B3": every part after the sheet is a cell.
     */
    private static boolean isCellReference(String name) {
        // Without '!', lastIndexOf gives -1 and the whole name is split. "Sheet1!A1:B3" checks A1
        // and B3, and "A1" checks only A1.
        String[] cellTexts = Utils.splitString(name.substring(name.lastIndexOf('!') + 1), ':');
        for (int i = 0; i < cellTexts.length; i++) {
            // A first element of -1 marks text that is not a cell, so a name such as total is not
            // a reference.
            if (FunctionHelper.analyzeColumnRow(cellTexts[i])[0] == -1) {
                return false;
            }
        }
        // An empty split is not a reference.
        return cellTexts.length > 0;
    }

    /**
     * A reference to one cell stands for that cell's value.
     */
    static Object unwrap(Object value) {
        // Only single-cell lists are unwrapped; an empty list stays a list.
        if (value instanceof CellElementList && ((CellElementList) value).size() == 1) {
            return ((CellElementList) value).getValue(0);
        }
        return value;
    }

    /**
     * Runs the function of that name on the arguments, the first argument on top of the stack.
     * A content function evaluates its content in a child interpreter in which the arguments are
     * the variables $1, $2, ...
     */
    Object invokeFunction(String name, List argumentList) {
        Stack stack = new Stack();
        // Pushed from last to first so that popping gives the arguments in order: for (a, b, c), c
        // goes in first and a ends on top.
        for (int i = argumentList.size() - 1; i >= 0; i--) {
            stack.push(argumentList.get(i));
        }

        Object preparedFunction = preparedFunctionMap == null ? null : preparedFunctionMap.get(name);
        // A prepared entry that is not an AbstractFunction is passed over, and the lookup goes on.
        if (preparedFunction instanceof AbstractFunction) {
            return ((AbstractFunction) preparedFunction).run(stack);
        }

        FunctionDef functionDef = FunctionManager.getFunctionDef(name);
        if (functionDef instanceof ClassFunctionDef) {
            String className = ((ClassFunctionDef) functionDef).getClassName();
            try {
                // A new function object is created for every call.
                return createFunction(loadClass(className)).run(stack);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new EvalError("Function class not found: " + className, classNotFoundException);
            }
        } else if (functionDef instanceof ContentFunctionDef) {
            // The child sees the caller's variables, but the $n variables exist only in the child.
            // The stack is not used for content functions.
            Interpreter functionInterpreter = createChildInterpreter();
            for (int i = 0; i < argumentList.size(); i++) {
                functionInterpreter.set(FUNCTION_ARGUMENT_PREFIX + (i + 1), argumentList.get(i));
            }
            return functionInterpreter.evalStatements(((ContentFunctionDef) functionDef).getContent());
        }

        // The nearest imports come first, so a package imported in this interpreter wins over one
        // imported in a parent.
        List packageList = nameSpace.getImportedPackages();
        for (int i = 0; i < packageList.size(); i++) {
            try {
                Class functionClass = loadClass(packageList.get(i) + "." + name);
                // A class of that name that is not an AbstractFunction is skipped, and the next
                // package is tried.
                if (AbstractFunction.class.isAssignableFrom(functionClass)) {
                    return createFunction(functionClass).run(stack);
                }
            } catch (ClassNotFoundException notInThisPackage) {
                // try the next package
            } catch (LinkageError notInThisPackage) {
                // e.g. a class whose name differs only in case
            }
        }

        throw new EvalError("Unknown function: " + name);
    }

    private static AbstractFunction createFunction(Class functionClass) {
        try {
            // Needs an accessible no-argument constructor; any failure to create the object
            // becomes an EvalError.
            return (AbstractFunction) functionClass.newInstance();
        } catch (Exception exception) {
            throw new EvalError("Cannot create the function " + functionClass.getName(), exception);
        }
    }

    private static Class loadClass(String className) throws ClassNotFoundException {
        // The thread's context loader is preferred; either form of forName initialises the class.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            return Class.forName(className);
        }
        return Class.forName(className, true, classLoader);
    }

    /**
     * A cell of a report of a workbook; reports and workbooks compare by identity.
     */
    private static class EvaledColumnRow {
        private WorkBook workBook;
        private Report report;
        private int column;
        private int row;

        EvaledColumnRow(WorkBook workBook, Report report, ColumnRow columnRow) {
            this.workBook = workBook;
            this.report = report;
            this.column = columnRow.getColumn();
            this.row = columnRow.getRow();
        }

        /**
         * The workbook and the report must be the very same objects; distinct objects that are
         * equal do not match.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof EvaledColumnRow)) {
                return false;
            }
            EvaledColumnRow other = (EvaledColumnRow) obj;
            return workBook == other.workBook && report == other.report
                    && column == other.column && row == other.row;
        }

        public int hashCode() {
            // The workbook is left out of the hash, but equal entries still share report, column
            // and row, so they hash alike. Column 2, row 3 adds 62 + 3063.
            return System.identityHashCode(report) + 31 * column + 1021 * row;
        }
    }
}
