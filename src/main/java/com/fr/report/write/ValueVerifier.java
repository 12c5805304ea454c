/*
 * Holds one validation rule: a comparison expression, a message shown when it fails, and a
 * severity. Setting the expression also splits it into left and right operand texts. Callers
 * evaluate those operands elsewhere and store the results and the cells each side refers to
 * through the setters. getSheetColumnRows then merges both sides' cells, and toString renders a
 * localized one-line summary.
 */
package com.fr.report.write;

import com.fr.base.SheetColumnRow;
import com.fr.cell.locale.CellInter;
import com.fr.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueVerifier implements Cloneable, Serializable {
    /**
     * Severity codes for type; toString prints a label only for these two values, so any other
     * value renders as empty brackets.
     */
    public static final int ERROR = 1;
    public static final int WARNING = 2;

    private String expression = "";
    /**
     * Both operand texts stay null until setExpression finds a separator or the setters assign
     * them directly; the no-argument constructor leaves them null.
     */
    private String leftExpression = null;
    private String rightExpression = null;
    /**
     * A new verifier counts as an error until setType says otherwise.
     */
    private int type = ERROR;
    private String message = "";

    /**
     * These three values are only stored and returned; nothing in this class computes or compares
     * them.
     */
    private Object result;
    private Object leftResult;
    private Object rightResult;

    /**
     * Cells referenced by each operand; either array may be null, which getSheetColumnRows treats
     * as empty.
     */
    private SheetColumnRow[] leftSheetColumnRows;
    private SheetColumnRow[] rightSheetColumnRows;

    public ValueVerifier() {

    }

    /**
     * Goes through setExpression rather than the field, so the left and right operands are derived
     * at construction.
     */
    public ValueVerifier(String expression, String message) {
        setExpression(expression);
        setMessage(message);
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
        // Two-character operators come before the single characters they contain, so "A1>=10"
        // splits on ">=" into "A1" and "10" instead of splitting on ">" and leaving "=10" on the
        // right.
        final String[] seps = new String[]{
                ">=", "<=", "==", ">", "<", "="};
        for (int i = 0; i < seps.length; i++) {
            String[] splitS = Utils.splitString(this.expression, seps[i]);
            // The first separator whose split gives exactly two parts wins; if none does, the left
            // and right operands keep whatever values they held before.
            if (splitS != null && splitS.length == 2) {
                this.leftExpression = splitS[0];
                this.rightExpression = splitS[1];
                break;
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLeftExpression() {
        return this.leftExpression;
    }

    public void setLeftExpression(String leftExpression) {
        this.leftExpression = leftExpression;
    }

    public String getRightExpression() {
        return this.rightExpression;
    }

    public void setRightExpression(String rightExpression) {
        this.rightExpression = rightExpression;
    }

    public Object getResult() {
        return this.result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getLeftResult() {
        return this.leftResult;
    }

    public void setLeftResult(Object leftResult) {
        this.leftResult = leftResult;
    }

    public Object getRightResult() {
        return this.rightResult;
    }

    public void setRightResult(Object rightResult) {
        this.rightResult = rightResult;
    }

    public SheetColumnRow[] getLeftSheetColumnRows() {
        return this.leftSheetColumnRows;
    }

    public void setLeftSheetColumnRows(SheetColumnRow[] leftSheetColumnRows) {
        this.leftSheetColumnRows = leftSheetColumnRows;
    }

    public SheetColumnRow[] getRightSheetColumnRows() {
        return this.rightSheetColumnRows;
    }

    public void setRightSheetColumnRows(SheetColumnRow[] rightSheetColumnRows) {
        this.rightSheetColumnRows = rightSheetColumnRows;
    }

    /**
     * Left cells come first, then right cells, in their original order; with both sides null or
     * empty the result is an empty array, not null.
     */
    public SheetColumnRow[] getSheetColumnRows() {
        List allSCR = new ArrayList();
        SheetColumnRow[] leftSheetColumnRows = getLeftSheetColumnRows();
        if (leftSheetColumnRows != null && leftSheetColumnRows.length > 0) {
            for (int i = 0; i < leftSheetColumnRows.length; i++) {
                allSCR.add(leftSheetColumnRows[i]);
            }
        }
        SheetColumnRow[] rightSheetColumnRows = getRightSheetColumnRows();
        if (rightSheetColumnRows != null && rightSheetColumnRows.length > 0) {
            for (int i = 0; i < rightSheetColumnRows.length; i++) {
                allSCR.add(rightSheetColumnRows[i]);
            }
        }
        SheetColumnRow[] allSheetColumnRows = new SheetColumnRow[allSCR.size()];
        allSCR.toArray(allSheetColumnRows);
        return allSheetColumnRows;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("[");
        if (getType() == ERROR)
            strBuf.append(CellInter.getLocText("Error"));
        else if (getType() == WARNING)
            strBuf.append(CellInter.getLocText("Warning"));
        strBuf.append("]");
        strBuf.append(" ");
        strBuf.append(CellInter.getLocText("Expression"));
        strBuf.append(": ");
        strBuf.append(this.expression);
        strBuf.append("  ");
        strBuf.append(CellInter.getLocText("Message"));
        strBuf.append(": ");
        strBuf.append(this.message);
        return strBuf.toString();
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the result objects and both
     * SheetColumnRow arrays with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
