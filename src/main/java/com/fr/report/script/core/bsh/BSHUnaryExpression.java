/*
 * Evaluates its one operand, then applies the prefix operator: ! negates a Boolean, + returns a
 * number unchanged, and - negates it, keeping Integer, Long, Short or Byte whole and giving a
 * Double for any other number.
 */
package com.fr.report.script.core.bsh;

/**
 * 一元运算: -x, +x or !x. - keeps whole numbers whole; ! needs a Boolean.
 */
public class BSHUnaryExpression extends SimpleNode {
    private String operator;

    BSHUnaryExpression(String operator) {
        this.operator = operator;
    }

    public Object eval(Interpreter interpreter) {
        Object value = evalOperand(0, interpreter);

        if ("!".equals(operator)) {
            return Boolean.valueOf(!toBoolean(value, operator));
        }
        if (!(value instanceof Number)) {
            throw new EvalError("Operator " + operator + " cannot be applied to " + value);
        }
        if ("+".equals(operator)) {
            return value;
        }
        if (BSHBinaryExpression.isWholeNumber(value)) {
            // Negating as a long keeps -2147483648 from overflowing, so createWholeNumber returns
            // the Long 2147483648.
            return BSHBinaryExpression.createWholeNumber(-((Number) value).longValue());
        }
        return new Double(-((Number) value).doubleValue());
    }
}
