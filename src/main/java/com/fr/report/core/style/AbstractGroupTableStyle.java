/*
 * Holds one Style for each section of a grouped table (title, header, group header, detail, group
 * footer and footer) for subclasses to fill in from their constructors. Each getter returns
 * whatever its matching set...CellStyle method last stored, and it is null until that setter runs,
 * since this constructor assigns nothing. The getters use plain names while the setters add
 * "Cell", so the two sets do not pair up under JavaBeans naming.
 */
package com.fr.report.core.style;

import com.fr.base.Style;

public abstract class AbstractGroupTableStyle implements GroupTableStyle {

    private Style titleStyle;
    private Style headerStyle;

    private Style groupHeaderStyle;
    private Style detailStyle;
    private Style groupFooterStyle;

    private Style footerStyle;

    public AbstractGroupTableStyle() {
    }

    public Style getTitleStyle() {
        return titleStyle;
    }

    public void setTitleCellStyle(Style titleStyle) {
        this.titleStyle = titleStyle;
    }

    public Style getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderCellStyle(Style headerStyle) {
        this.headerStyle = headerStyle;
    }

    public Style getDetailStyle() {
        return detailStyle;
    }

    public void setDetailCellStyle(Style detailStyle) {
        this.detailStyle = detailStyle;
    }

    public Style getFooterStyle() {
        return footerStyle;
    }

    public void setFooterCellStyle(Style footerStyle) {
        this.footerStyle = footerStyle;
    }

    public Style getGroupHeaderStyle() {
        return groupHeaderStyle;
    }

    public void setGroupHeaderCellStyle(Style groupHeaderStyle) {
        this.groupHeaderStyle = groupHeaderStyle;
    }

    public Style getGroupFooterStyle() {
        return groupFooterStyle;
    }

    public void setGroupFooterCellStyle(Style groupFooterStyle) {
        this.groupFooterStyle = groupFooterStyle;
    }
}
