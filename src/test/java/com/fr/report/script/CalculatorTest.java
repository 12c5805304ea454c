/*
 * setUp rebuilds the sheet and the Calculator before each test, so values given with set and names
 * assigned in formulas do not carry over between tests. Each test runs an expression through eval
 * and compares both the boxed type and the value of the result. The types are Integer for
 * whole-number arithmetic, Double for division and range functions, and Long for MOD, ODD and
 * COMBIN. Bad syntax must throw ParseException, and unknown names or wrong types must throw
 * EvalError, while executeFormula turns an unknown function into the text #NAME?.
 */
package com.fr.report.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fr.report.WorkSheet;
import com.fr.report.cellElement.DefaultCellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtil;
import com.fr.report.script.core.bsh.EvalError;
import com.fr.report.script.core.bsh.ParseException;
import com.fr.report.write.ValueVerifier;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Formulas evaluated by a Calculator on a small sheet: A1..A3 hold 1, 2, 3, B1 holds =A1+A2.
 */
public class CalculatorTest {
    private WorkSheet sheet;
    private Calculator calculator;

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    @Before
    public void setUp() {
        sheet = new WorkSheet();
        // Arguments are column then row, so (0, 1) is A2 and (1, 0) below is B1.
        sheet.addCellElement(new DefaultCellElement(0, 0, new Integer(1)));
        sheet.addCellElement(new DefaultCellElement(0, 1, new Integer(2)));
        sheet.addCellElement(new DefaultCellElement(0, 2, new Integer(3)));
        sheet.addCellElement(new DefaultCellElement(1, 0, new Formula("=A1+A2")));
        calculator = new Calculator(sheet);
    }

    @Test
    public void arithmeticAndComparisons() throws Exception {
        assertEquals(new Integer(7), calculator.eval("1 + 2 * 3"));
        assertEquals(new Integer(-9), calculator.eval("-(1 + 2) * 3"));
        // Dividing two whole numbers yields a Double: 7 / 2 is 3.5.
        assertEquals(new Double(3.5), calculator.eval("7 / 2"));
        assertEquals(new Integer(1), calculator.eval("7 % 2"));
        assertEquals("a1", calculator.eval("\"a\" + 1"));
        // A3 >= 3 is true and A1 == 2 is false, so the left side of || is true and the whole
        // expression is TRUE, whatever 1/0 > 0 gives.
        assertEquals(Boolean.TRUE, calculator.eval("A3 >= 3 && !(A1 == 2) || 1/0 > 0"));
        // Single and double quotes both delimit strings, <> means not equal, and 2.0 == 2 compares
        // as numbers.
        assertEquals(Boolean.TRUE, calculator.eval("'abc' <> \"abd\" && 2.0 == 2"));
        assertEquals("no", calculator.eval("A1 > A2 ? \"yes\" : \"no\""));
    }

    @Test
    public void cellsRangesAndVariables() throws Exception {
        assertEquals(new Integer(4), calculator.eval("A1 + A3"));
        // Range functions return Double: 1 + 2 + 3 gives 6.0.
        assertEquals(new Double(6), calculator.eval("SUM(A1:A3)"));
        // B1 is a formula: the range reads its result, 1 + 2.
        assertEquals(new Double(4), calculator.eval("SUM(B1:A1)"));
        // A4 is empty and counts as 0.
        assertEquals(new Double(1.5), calculator.eval("AVERAGE(A1:A4)"));

        // A value set from outside is visible by its name in later evals.
        calculator.set("$rate", new Double(0.5));
        // A semicolon separates statements. total = 6 * 0.5 = 3 is kept in the calculator, and the
        // last statement's value, 3 * 2 = 6, is returned.
        assertEquals(new Double(6), calculator.eval("total = SUM(A1:A3) * $rate; total * 2"));
        assertEquals(new Double(3), calculator.get("total"));
    }

    @Test
    public void functions() throws Exception {
        assertEquals("up", calculator.eval("IF(A3 > A1, \"up\", \"down\")"));
        assertEquals("Hello World", calculator.eval("PROPER(LOWER(CONCATENATE(\"HELLO\", \" \", \"world\")))"));
        assertEquals("ababab", calculator.eval("REPT('ab', LEN(\"xyz\"))"));
        assertEquals(new Integer(2006), calculator.eval("YEAR(DATE(2006, 3, 25))"));
        // Serial days count so that 1970-01-02 is 25570, one more than the 25569 of 1970-01-01.
        assertEquals(new Integer(25570), calculator.eval("DATEVALUE(\"1970-01-02\")"));
        // INT(2.7) is 2, so the maximum of 1, 2, 3 and 2 is 3, returned as a Double.
        assertEquals(new Double(3), calculator.eval("MAX(A1:A3, INT(2.7))"));
        assertEquals(new Double(Math.PI), calculator.eval("pi()"));
    }

    @Test
    public void roundDownAndTruncKeepExactDecimals() throws Exception {
        // Both functions must return exactly 0.29 for two decimal places, not a value one step
        // lower.
        assertEquals(new Double(0.29), calculator.eval("ROUNDDOWN(0.29, 2)"));
        assertEquals(new Double(0.29), calculator.eval("TRUNC(0.29, 2)"));
    }

    @Test
    public void roundUpKeepsExactDecimals() throws Exception {
        // ROUNDUP to two places must leave 1.1 as 1.1 and not raise it to 1.11.
        assertEquals(new Double(1.1), calculator.eval("ROUNDUP(1.1, 2)"));
    }

    @Test
    public void oddKeepsAnOddWholeNumber() throws Exception {
        // An odd whole number comes back unchanged, negatives included, while 0 goes up to 1.
        assertEquals(new Long(3), calculator.eval("ODD(3)"));
        assertEquals(new Long(-3), calculator.eval("ODD(-3)"));
        assertEquals(new Long(1), calculator.eval("ODD(0)"));
    }

    @Test
    public void datedifCountsWholeMonths() throws Exception {
        // Whole months are counted. 1 Jan to 1 Apr is 3, in either order, while 15 Jan to 1 Apr
        // falls short of three full months and gives 2.
        assertEquals(new Integer(3), calculator.eval("DATEDIF(\"2006-01-01\", \"2006-04-01\", \"M\")"));
        assertEquals(new Integer(3), calculator.eval("DATEDIF(\"2006-04-01\", \"2006-01-01\", \"M\")"));
        assertEquals(new Integer(2), calculator.eval("DATEDIF(\"2006-01-15\", \"2006-04-01\", \"M\")"));
    }

    @Test
    public void modTakesTheDivisorsSign() throws Exception {
        // The result takes the divisor's sign. 7 = (-3)(-3) + (-2) gives -2, and -7 = 3(-3) + 2
        // gives 2.
        assertEquals(new Long(-2), calculator.eval("MOD(7, -3)"));
        assertEquals(new Long(2), calculator.eval("MOD(-7, 3)"));
        assertEquals(new Long(1), calculator.eval("MOD(7, 3)"));
    }

    @Test
    public void days360ReadsDateArguments() throws Exception {
        // On a 360-day basis, 30 Jan to 30 Mar is two 30-day months: 60.
        assertEquals(new Integer(60), calculator.eval("DAYS360(DATE(2006, 1, 30), DATE(2006, 3, 30))"));
    }

    @Test
    public void serialDaysGiveTheSameDateWestOfUTC() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Changes the JVM-wide default zone to one behind UTC, and finally restores the earlier
        // default so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 25569 is 1970-01-01, a Thursday.
            assertEquals(new Integer(2), calculator.eval("DAY(25570)"));
            // 25600 is 31 days after 25569, which is 1 Feb 1970, so MONTH gives 2.
            assertEquals(new Integer(2), calculator.eval("MONTH(25600)"));
            assertEquals(new Integer(1970), calculator.eval("YEAR(25569)"));
            assertEquals(new Integer(4), calculator.eval("WEEKDAY(25569)"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void combinOfLargeNumbers() throws Exception {
        // 30! does not fit in a long.
        assertEquals(new Long(155117520), calculator.eval("COMBIN(30, 15)"));
    }

    @Test
    public void verifierWithSingleEqualsCompares() throws Exception {
        // getNewExpression turns the verifier's single = into a comparison. A1 holds 1, so A1=2 is
        // FALSE, and A3 holds 3, so A3>=3 is TRUE.
        assertEquals(Boolean.FALSE, calculator.eval(ReportUtils.getNewExpression(new ValueVerifier("A1=2", ""))));
        assertEquals(Boolean.TRUE, calculator.eval(ReportUtils.getNewExpression(new ValueVerifier("A3>=3", ""))));
    }

    @Test
    public void errors() throws Exception {
        try {
            // An unfinished call with a trailing comma fails while parsing, before any evaluation.
            calculator.eval("SUM(1,");
            fail("parse error expected");
        } catch (ParseException expected) {
        }
        try {
            calculator.eval("NOSUCH(1)");
            fail("unknown function expected");
        } catch (EvalError expected) {
        }
        try {
            calculator.eval("undefinedName + 1");
            fail("undefined name expected");
        } catch (EvalError expected) {
        }
        try {
            calculator.eval("\"a\" * 2");
            fail("type error expected");
        } catch (EvalError expected) {
        }
        // executeFormula does not throw for an unknown function; it returns the error text #NAME?
        // as the value.
        assertEquals("#NAME?", ScriptUtil.executeFormula(calculator, new Formula("=NOSUCH(A1)")));
    }

    @Test
    public void recalculateFollowsFormulaChains() {
        // C1 = B1 * 2, and B1 = A1 + A2 = 3, so C1 must come out as 6.
        sheet.addCellElement(new DefaultCellElement(2, 0, new Formula("=B1*2")));
        // D1 refers to itself: the guard stops the recursion and the cycle fails alone.
        sheet.addCellElement(new DefaultCellElement(3, 0, new Formula("=C1+D1")));
        // The cycle in D1 must not stop recalculate from producing C1's result.
        sheet.recalculate();
        assertEquals(new Integer(6), ((Formula) sheet.getCellElement(2, 0).getValue()).getResult());
    }
}
