/*
 * Builds a preset in which all six sections get their own Style with border line style 1 in black
 * on every side; every section except the detail rows also gets a bold report font.
 */
package com.fr.report.core.style;

import com.fr.base.Style;
import com.fr.report.core.ReportUtils;

/**
 * 粗体样式
 */
public class GroupTableStyle_Bold extends AbstractGroupTableStyle {

    public GroupTableStyle_Bold() {
        super();
        // A new Style is made for each section because the setters keep the reference they are
        // given, so one shared instance would tie every section's later edits together.
        Style style = new Style();
        TableStyleUtil.applyBorder(style, 1);
        ReportUtils.boldReportFont(style);
        setTitleCellStyle(style);

        style = new Style();
        TableStyleUtil.applyBorder(style, 1);
        ReportUtils.boldReportFont(style);
        setHeaderCellStyle(style);

        style = new Style();
        TableStyleUtil.applyBorder(style, 1);
        ReportUtils.boldReportFont(style);
        setGroupHeaderCellStyle(style);

        style = new Style();
        TableStyleUtil.applyBorder(style, 1);
        setDetailCellStyle(style);

        style = new Style();
        TableStyleUtil.applyBorder(style, 1);
        ReportUtils.boldReportFont(style);
        setGroupFooterCellStyle(style);

        style = new Style();
        TableStyleUtil.applyBorder(style, 1);
        ReportUtils.boldReportFont(style);
        setFooterCellStyle(style);
    }
}
