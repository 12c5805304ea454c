/*
 * Makes a column name unique against names already taken. It first replaces spaces with
 * underscores, then, if the result is taken, tries suffixes _2 through _1199 in order and returns
 * the first free one.
 */
package com.fr.data.core.bind;

import com.fr.util.Utils;

import java.util.List;

/**
 * Bind工具类
 *
 */
public class BindUtils {
    /**
     * 如果有重复的columnName，获得唯一列名
     *
     * @param columnNameList 所有列的名字
     * @param currentColumnName 字段名
     *
     * @return 唯一列名
     *
     * @see List
     */
    public static String getOnlyColumnName(List columnNameList, String currentColumnName) {
        currentColumnName = Utils.replaceAllString(currentColumnName, " ", "_");
        // The check uses the underscored name, so "a b" against a list holding "a_b" returns
        // "a_b_2".
        if (columnNameList.contains(currentColumnName)) {
            for (int i = 2; i < 1200; i++) {
                String newColumnName = new StringBuffer().append(currentColumnName).append("_").append(i).toString();
                if (!columnNameList.contains(newColumnName)) {
                    return newColumnName;
                }
            }
            // When every suffix up to _1199 is taken, the underscored name is returned even though
            // it is still a duplicate.
            return currentColumnName;
        }
        return currentColumnName;
    }
    
    /**
     * 如果有重复的columnName，获得唯一列名
     *
     * @param columnNameArray 所有列的名字
     * @param currentColumnName 字段名
     *
     * @return 唯一列名
     *
     */
    public static String getOnlyColumnName(String[] columnNameArray, String currentColumnName) {
        currentColumnName = Utils.replaceAllString(currentColumnName, " ", "_");
        // The array overload treats a result of -1 from Utils.binarySearch as absent and otherwise
        // follows the same suffix rule as the List version.
        if (Utils.binarySearch(columnNameArray, currentColumnName) != -1) {
            for (int i = 2; i < 1200; i++) {
                String newColumnName = new StringBuffer().append(currentColumnName).append("_").append(i).toString();
                if (Utils.binarySearch(columnNameArray, newColumnName) == -1) {
                    return newColumnName;
                }
            }
            return currentColumnName;
        }
        return currentColumnName;
    }
}
