package com.fr.report.script.core.bsh;

/**
 * 二元运算 left operator right. Supported: || && == != &lt;&gt; &lt; &lt;= &gt; &gt;= + - * / %.
 * <ul>
 * <li>&& and || need Boolean operands and skip the right one when the left decides.</li>
 * <li>+ joins text when either side is a String, e.g. "A" + 1 gives "A1".</li>
 * <li>Arithmetic on two whole numbers (Integer, Long, Short, Byte) stays whole, except /, which
 * always divides as double, so 1/2 gives 0.5 and 1/0 gives Infinity.</li>
 * <li>Numbers compare by value whatever their class; other values compare with compareTo when
 * of the same kind (text with text, date with date), and == uses equals.</li>
 * </ul>
 */
public class BSHBinaryExpression extends SimpleNode {
    private String operator;

    BSHBinaryExpression(String operator) {
        this.operator = operator;
    }

    public Object eval(Interpreter interpreter) {
        // Handled before both sides are evaluated so that the right side runs only when needed;
        // false && f() never calls f.
        if ("&&".equals(operator)) {
            return Boolean.valueOf(toBoolean(evalOperand(0, interpreter), operator)
                    && toBoolean(evalOperand(1, interpreter), operator));
        }
        if ("||".equals(operator)) {
            return Boolean.valueOf(toBoolean(evalOperand(0, interpreter), operator)
                    || toBoolean(evalOperand(1, interpreter), operator));
        }

        Object left = evalOperand(0, interpreter);
        Object right = evalOperand(1, interpreter);

        if ("==".equals(operator)) {
            return Boolean.valueOf(isEqual(left, right));
        } else if ("!=".equals(operator) || "<>".equals(operator)) {
            return Boolean.valueOf(!isEqual(left, right));
        } else if ("<".equals(operator)) {
            return Boolean.valueOf(compare(left, right) < 0);
        } else if ("<=".equals(operator)) {
            return Boolean.valueOf(compare(left, right) <= 0);
        } else if (">".equals(operator)) {
            return Boolean.valueOf(compare(left, right) > 0);
        } else if (">=".equals(operator)) {
            return Boolean.valueOf(compare(left, right) >= 0);
        }

        // Text joining is checked before the number test, so "n=" + null gives "n=null".
        if ("+".equals(operator) && (left instanceof String || right instanceof String)) {
            return String.valueOf(left) + String.valueOf(right);
        }
        if (!(left instanceof Number) || !(right instanceof Number)) {
            throw new EvalError("Operator " + operator + " cannot be applied to " + left + " and " + right);
        }

        return arithmetic((Number) left, (Number) right);
    }

    private Object arithmetic(Number left, Number right) {
        // A whole-number % 0 goes to the double branch and gives NaN instead of the
        // ArithmeticException that long % 0 would throw.
        if (isWholeNumber(left) && isWholeNumber(right) && !"/".equals(operator)
                && !("%".equals(operator) && right.longValue() == 0)) {
            long a = left.longValue();
            long b = right.longValue();
            long result;
            if ("+".equals(operator)) {
                result = a + b;
            } else if ("-".equals(operator)) {
                result = a - b;
            } else if ("*".equals(operator)) {
                result = a * b;
            } else {
                // Only % can reach here, because / was excluded above.
                result = a % b;
            }
            return createWholeNumber(result);
        }

        // Reached for /, for any operand that is not a whole number, and for whole % 0; 7 / 2
        // gives 3.5.
        double a = left.doubleValue();
        double b = right.doubleValue();
        if ("+".equals(operator)) {
            return new Double(a + b);
        } else if ("-".equals(operator)) {
            return new Double(a - b);
        } else if ("*".equals(operator)) {
            return new Double(a * b);
        } else if ("/".equals(operator)) {
            return new Double(a / b);
        }
        return new Double(a % b);
    }

    static boolean isWholeNumber(Object value) {
        return value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte;
    }

    /**
     * An Integer when the value fits, otherwise a Long.
     */
    static Number createWholeNumber(long value) {
        // Results that fit stay Integer: 2 + 3 gives Integer 5, while 2147483647 + 1 gives Long
        // 2147483648.
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            return new Integer((int) value);
        }
        return new Long(value);
    }

    private static boolean isEqual(Object left, Object right) {
        // Compared by double value, so 1 == 1.0 is true across Integer and Double.
        if (left instanceof Number && right instanceof Number) {
            return ((Number) left).doubleValue() == ((Number) right).doubleValue();
        }
        // null == null is true, and null against any other value is false.
        return left == null ? right == null : left.equals(right);
    }

    private int compare(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        // The right value must be of the left value's class or a subclass, so comparing with null,
        // or text with a number, throws EvalError.
        if (left instanceof Comparable && left.getClass().isInstance(right)) {
            return ((Comparable) left).compareTo(right);
        }
        throw new EvalError("Operator " + operator + " cannot compare " + left + " and " + right);
    }
}
