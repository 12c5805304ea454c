/*
 * Exercises formula rewriting two ways: through WorkSheet.insertRow and insertColumn, which must
 * update a Formula already stored in a cell, and through ScriptUtil.moveRow and moveColumn applied
 * directly to formula text. ProcessFormula is checked separately for finding nested function calls
 * by index and editing them in place.
 */
package com.fr.report.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fr.report.WorkSheet;
import com.fr.report.cellElement.DefaultCellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.ProcessFormula;

import org.junit.Test;

/**
 * Cell references in formulas follow inserted and removed rows and columns; function names and
 * references into other sheets do not move.
 */
public class ScriptUtilTest {

    @Test
    public void insertedRowsAndColumnsMoveReferences() {
        WorkSheet sheet = new WorkSheet();
        // The cell sits at column 0, row 4 (A5), below every referenced row; inserting at row
        // index 1 (row 2) turns A3 into A4 and B2 into B3, while A1 above it stays.
        sheet.addCellElement(new DefaultCellElement(0, 4, new Formula("=SUM(A1:A3) + LOG10(B2) + Sheet2!A3")));
        sheet.insertRow(1);
        assertEquals("=SUM(A1:A4) + LOG10(B3) + Sheet2!A3", ((Formula) sheet.getCellElement(0, 5).getValue()).getContent());
        // Inserting column 0 shifts every same-sheet column letter right, but Sheet2!A3 stays
        // because it points into another sheet.
        sheet.insertColumn(0);
        assertEquals("=SUM(B1:B4) + LOG10(C3) + Sheet2!A3", ((Formula) sheet.getCellElement(1, 5).getValue()).getContent());
    }

    @Test
    public void removedRowsMoveReferencesBelow() {
        // References at row index 2 or beyond move up by one, so A4 becomes A3 while A1 and B2
        // stay and the lowercase a2 comes back unchanged; in the second case columns from index 1
        // (B) move left, so D2 becomes C2 and C2 becomes B2, with the newline and spaces kept.
        assertEquals("A1+a2:A3*B2", ScriptUtil.moveRow("A1+a2:A4*B2", 2, -1));
        assertEquals("IF(C2>0,\n  B2, 1)", ScriptUtil.moveColumn("IF(D2>0,\n  C2, 1)", 1, -1));
    }

    @Test
    public void processFormulaFindsAndReplacesCalls() {
        // Function 1 is the nested SUM, so IF, which appears first, holds index 0.
        ProcessFormula processFormula = new ProcessFormula("IF(A1 > 0, SUM(A1:A3, 2), 0)");
        assertEquals(2, processFormula.getFunctionCount());
        assertEquals("SUM", processFormula.getFunctionName(1));
        assertArrayEquals(new String[]{"A1:A3", "2"}, processFormula.getArguments(1));

        // Only SUM's first argument is replaced; the rest of the text, spacing included, stays as
        // it was.
        processFormula.setArgument(1, 0, "B1:B3");
        assertEquals("IF(A1 > 0, SUM(B1:B3, 2), 0)", processFormula.getContent());
        // The whole call, name and parentheses included, is swapped for the given text.
        processFormula.replaceFunction(1, "MAX(1, 2)");
        assertEquals("IF(A1 > 0, MAX(1, 2), 0)", processFormula.getContent());
    }
}
