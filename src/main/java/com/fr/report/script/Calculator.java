package com.fr.report.script;

import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.core.ScriptUtil;
import com.fr.report.script.core.bsh.Interpreter;

import java.util.Map;

/**
 * 计算器
 */
public class Calculator {

    //当前计算使用的解释器
    private Interpreter interpreter;

    private Report currentReport;

    private WorkBook currentWorkBook;

    private Map preparedFunctionMap;

    /**
     * 创建默认的对象
     */
    public Calculator() {
        // The constructors chain down to the full one, and any argument not given becomes null.
        this(null);
    }

    /**
     * 根据当前Report创建对象
     *
     * @param curReport 当前Report
     */
    public Calculator(Report curReport) {
        this(curReport, null);
    }

    /**
     * 根据当前报表和WorkBook创建对象
     *
     * @param curReport   当前报表
     * @param curWorkBook 当前WorkBook
     */
    public Calculator(Report curReport, WorkBook curWorkBook) {
        this(curReport, curWorkBook, null);
    }

    /**
     * 根据当前报表、当前WorkBook和预编译的函数创建对象
     *
     * @param curReport           当前报表
     * @param curWorkBook         当前WorkBook
     * @param preparedFunctionMap 预编译的函数
     */
    public Calculator(Report curReport, WorkBook curWorkBook, Map preparedFunctionMap) {
        setCurrentReport(curReport);
        setCurrentWorkBook(curWorkBook);
        setPreparedFunctionMap(preparedFunctionMap);
    }

    /**
     * 获取当前WorkBook
     *
     * @return 当前WorkBook对象
     */
    public WorkBook getCurrentWorkBook() {
        return currentWorkBook;
    }

    /**
     * 设置当前WorkBook
     *
     * @param currentWorkBook 当前WorkBook对象
     */
    public void setCurrentWorkBook(WorkBook currentWorkBook) {
        this.currentWorkBook = currentWorkBook;
    }

    /**
     * 获取当前Report
     *
     * @return 当前Report对象
     */
    public Report getCurrentReport() {
        return currentReport;
    }

    /**
     * 设置当前Report
     *
     * @param currentReport 当前Report对象
     */
    public void setCurrentReport(Report currentReport) {
        this.currentReport = currentReport;
    }

    /**
     * 获取预编译函数的Map对象
     *
     * @return 预编译函数的Map对象
     */
    public Map getPreparedFunctionMap() {
        return preparedFunctionMap;
    }

    /**
     * 设置预编译的函数
     *
     * @param preparedFunctionMap 预编译的函数
     */
    public void setPreparedFunctionMap(Map preparedFunctionMap) {
        this.preparedFunctionMap = preparedFunctionMap;
    }

    /**
     * 创建当前的Interpreter对象
     *
     * @return 当前的Interpreter对象
     */
    private Interpreter createCurrentInterpreter() {
        // The interpreter is created on first use, as a child of the shared initial interpreter,
        // and then reused. Variables stored through set() therefore stay visible to later eval()
        // and get() calls on the same Calculator.
        if (interpreter == null) {
            interpreter = ScriptUtil.getInitInterpreter().createChildInterpreter();
        }

        return interpreter;
    }

    /**
     * 分析表达式并计算
     *
     * @param statements 表达式
     * @return 计算结果
     * @throws Exception eval异常
     */
    public Object eval(String statements) throws Exception {
        Interpreter interpreter = createCurrentInterpreter();
        // The report, workbook and function map are pushed before every eval, so setter changes
        // made after the interpreter exists still take effect. set() and get() do not push them.
        interpreter.setCurrentReport(getCurrentReport());
        interpreter.setCurrentWorkBook(getCurrentWorkBook());
        interpreter.setPreparedFunctionMap(preparedFunctionMap);
        return interpreter.eval(statements);
    }

    /**
     * 设置变量名name的值
     *
     * @param name  变量名
     * @param value 值
     * @throws Exception 设置值异常
     */
    public void set(String name, Object value) throws Exception {
        createCurrentInterpreter().set(name, value);
    }

    /**
     * 获取变量名为name的值
     *
     * @param name 变量名
     * @return 返回对应的值
     * @throws Exception 获取值异常
     */
    public Object get(String name) throws Exception {
        return createCurrentInterpreter().get(name);
    }

}
