package com.fr.report.script;

import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.List;

/**
 * 预编译函数工厂
 */
public abstract class PreparedFunctionFactory {
    /**
     * 创建预编译函数
     *
     * @param functionClazz    函数类
     * @param parameterList    参数列表
     * @param workingReport    工作报表
     * @param workingWorkBook  工作WorkBook
     * @return 返回预编译函数对象
     */
    public PreparedFunction createPreparedFunction(String functionClazz, List parameterList, Report workingReport, WorkBook workingWorkBook) {
        // This default creates no function and always returns null, so callers must handle null.
        return null;
    }

    /**
     * 创建WorkBook
     *
     * @param path                路径
     * @param workingReport       报表
     * @param startingWoringBook  WorkBook
     * @return 返回WorkBook
     */
    public WorkBook createWorkBook(String path, Report workingReport, WorkBook startingWoringBook) {
        // This default ignores the path and the report and returns the starting workbook as it is.
        return startingWoringBook;
    }

}
