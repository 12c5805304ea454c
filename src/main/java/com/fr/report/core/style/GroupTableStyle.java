package com.fr.report.core.style;

import com.fr.base.Style;

/**
 * A set of cell styles for the regions of a grouped table, applied when a group report is built:
 * title, header, group header, detail, group footer and footer.
 *
 * @see AbstractGroupTableStyle
 */
public interface GroupTableStyle {

	/**
	 * Each getter returns the style put on the cells of its region of the table.
	 */
	public Style getTitleStyle();

	public Style getHeaderStyle();

	public Style getGroupHeaderStyle();

	public Style getDetailStyle();

	public Style getGroupFooterStyle();

	public Style getFooterStyle();
}
