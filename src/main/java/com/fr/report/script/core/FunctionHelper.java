package com.fr.report.script.core;

import com.fr.base.core.BaseCoreUtils;
import com.fr.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the formula functions and the formula rewriting: the date and time text
 * formats, and reading and moving cell references.
 */
public class FunctionHelper {

    /**
     * 日期格式 yyyy-MM-dd, e.g. 2006-03-25. Parsing reads a date at the start of the text, so a
     * date-time text gives its date.
     */
    public static class Date_FORMAT {
        /**
         * SimpleDateFormat is not thread-safe, so this shared instance is used only through
         * synchronized methods.
         */
        private static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

        public static synchronized String format(Date date) {
            return FORMAT.format(date);
        }

        public static synchronized Date parse(String text) throws ParseException {
            // Throws ParseException when no date starts the text. Text after the date is ignored.
            return FORMAT.parse(text);
        }
    }

    /**
     * 时间格式. Formats as yyyy-MM-dd HH:mm:ss, e.g. 2006-03-25 10:35:45; parses that or a bare
     * time of day HH:mm:ss, e.g. 10:35:45.
     */
    public static class Time_FORMAT {
        private static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private static final DateFormat TIME_OF_DAY_FORMAT = new SimpleDateFormat("HH:mm:ss");

        public static synchronized String format(Date date) {
            return FORMAT.format(date);
        }

        public static synchronized Date parse(String text) throws ParseException {
            try {
                return FORMAT.parse(text);
            } catch (ParseException notDateTime) {
                // A bare time such as 10:35:45 parses to that time on 1970-01-01 in the default
                // time zone.
                return TIME_OF_DAY_FORMAT.parse(text);
            }
        }
    }

    /**
     * Reads a cell such as "A1" or "ab12" (letters, then a row number from 1).
     *
     * @return {column, row}, both 0-based, e.g. {27, 11} for "AB12"; {-1, -1} when the text is
     * not a cell
     */
    public static int[] analyzeColumnRow(String cellText) {
        int[] columnRow = new int[]{-1, -1};
        // Surrounding spaces are allowed; spaces inside the text fail the digit check below.
        String text = cellText.trim();

        int letterCount = 0;
        while (letterCount < text.length() && isLetter(text.charAt(letterCount))) {
            letterCount++;
        }
        // Up to six letters keep the column inside int; the row has at most nine digits.
        if (letterCount == 0 || letterCount > 6 || text.length() - letterCount > 9 || letterCount == text.length()) {
            return columnRow;
        }

        int column = 0;
        for (int i = 0; i < letterCount; i++) {
            // For "AB" this gives 1 * 26 + 2 = 28, which becomes column 27 after subtracting one
            // below.
            column = column * 26 + (Character.toUpperCase(text.charAt(i)) - 'A' + 1);
        }
        int row = 0;
        for (int i = letterCount; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return columnRow;
            }
            row = row * 10 + (c - '0');
        }
        // Row numbers start at 1, so "A0" is not a cell.
        if (row < 1) {
            return columnRow;
        }

        columnRow[0] = column - 1;
        columnRow[1] = row - 1;
        return columnRow;
    }

    private static boolean isLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Moves the cells of a reference name after rows or columns were inserted or removed.
     * <p>
     * With a change of +n (n rows inserted at rowIndex), a row at or after rowIndex moves down by
     * n. With -n (rows rowIndex to rowIndex + n - 1 removed), a row after the removed ones moves
     * up by n, and a reference into the removed rows stays as it is. Columns work the same; an
     * index of -1 leaves that direction alone. Each end of a range moves on its own, so
     * inserting a row inside A1:A5 gives A1:A6.
     * <p>
     * A name that is not a cell reference (a variable, a function name) comes back unchanged, and
     * so does a reference with a sheet part such as Sheet2!A1, which points into another sheet
     * than the one being changed. A moved cell is written in upper case.
     */
    public static String convertAmbigousText(String ambigousText, int rowIndex, int rowChanged,
                                             int columnIndex, int colChanged) {
        if (ambigousText.indexOf('!') != -1) {
            return ambigousText;
        }

        // Each end of a range is read separately. If any end is not a cell, the whole text is
        // returned unchanged.
        String[] cellTexts = Utils.splitString(ambigousText, ':');
        StringBuffer newTextBuf = new StringBuffer();
        for (int i = 0; i < cellTexts.length; i++) {
            int[] columnRow = analyzeColumnRow(cellTexts[i]);
            if (columnRow[0] == -1) {
                return ambigousText;
            }

            int column = columnIndex == -1 ? columnRow[0] : movePosition(columnRow[0], columnIndex, colChanged);
            int row = rowIndex == -1 ? columnRow[1] : movePosition(columnRow[1], rowIndex, rowChanged);

            if (i > 0) {
                newTextBuf.append(':');
            }
            // An end that does not move keeps its original text and case.
            if (column == columnRow[0] && row == columnRow[1]) {
                newTextBuf.append(cellTexts[i]);
            } else {
                newTextBuf.append(BaseCoreUtils.convertIntToABC(column + 1)).append(row + 1);
            }
        }

        return newTextBuf.toString();
    }

    /**
     * Inserting 2 at 4 moves row 5 to 7 and leaves row 3. Removing 2 at 4 (rows 4 and 5) moves row
     * 6 to 4 and leaves rows 3 to 5.
     */
    private static int movePosition(int position, int index, int changed) {
        if (changed >= 0) {
            return position >= index ? position + changed : position;
        }
        return position >= index - changed ? position + changed : position;
    }
}
