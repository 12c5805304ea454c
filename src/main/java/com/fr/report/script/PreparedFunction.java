package com.fr.report.script;

/**
 * 预编译函数. A function made ready before the formulas of a report are calculated. The
 * PreparedFunctionFactory of the FRContext creates one for each function name found in the
 * formulas, from all the argument lists that name is called with (for instance to fetch the
 * results of all calls at once). While the report is calculated, a call of that name runs this
 * function instead of any other of the same name.
 */
public abstract class PreparedFunction extends AbstractFunction {
}
