/*
 * Turns a value typed into a cell into a typed object. Strings starting with = become Formula,
 * other non-empty strings become Integer if they parse, else Double, and everything else comes
 * back unchanged.
 */
package com.fr.cell.core;

import com.fr.report.cellElement.Formula;

public class GUIHelper {
    /**
     * 将编辑的字符串转换成Object, 判断是 double, 还是 int, 还是普通String, 还是Formula
     *
     * @param newValue 新值
     * @return 新的值
     */
    public static Object convertGeneralStringAccordingToExcel(Object newValue) {
        if (newValue != null && newValue instanceof String) {
            String valueString = (String) newValue;
            if (valueString.startsWith("=")) {
                return new Formula(valueString);
            } else if (valueString.length() > 0) {
                try {
                    // For example, 12 yields Integer 12; 1.5 fails here and yields Double 1.5; abc
                    // fails both and is returned as the same String.
                    return new Integer(valueString);

                } catch (NumberFormatException integerException) {
                    try {
                        return new Double(valueString);

                    } catch (NumberFormatException doubleException) {
                        // do nothing
                    }
                }
            }
        }

        return newValue;
    }
}
