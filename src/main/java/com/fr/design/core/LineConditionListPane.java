package com.fr.design.core;

/**
 * The condition list pane of a data column: the conditions a row must meet to be shown, joined
 * by and/or, each comparing a column with a value, a parameter or a cell, or a formula. It is
 * LineConditionListPane2 by the name the data column dialog uses; the column (a LinearDSColumn or
 * BindColumnPainter) is the LineConditionList populated and updated.
 */
public class LineConditionListPane extends LineConditionListPane2 {
}
