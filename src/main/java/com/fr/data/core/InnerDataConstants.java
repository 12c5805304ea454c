/*
 * Holds shared Swing icons for column list entries, each loaded from a classpath image.
 */
package com.fr.data.core;

import com.fr.util.Utils;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 数据定义面板中列表项的图标.
 */
public class InnerDataConstants {
	/**
	 * All five icons are created during the class's static initialization, so they are built
	 * together once and then shared by every caller.
	 */
	public static final Icon NORMAL_COLUMN_ICON = new ImageIcon(Utils.readImage("/com/fr/data/core/images/normalColumn.png"));
	public static final Icon SELECT_COLUMN_ICON = new ImageIcon(Utils.readImage("/com/fr/data/core/images/selectColumn.png"));
	public static final Icon SORT_COLUMN_ICON = new ImageIcon(Utils.readImage("/com/fr/data/core/images/sortColumn.png"));
	public static final Icon SORT_ASC_COLUMN_ICON = new ImageIcon(Utils.readImage("/com/fr/data/core/images/sortAscColumn.png"));
	public static final Icon SORT_DESC_COLUMN_ICON = new ImageIcon(Utils.readImage("/com/fr/data/core/images/sortDescColumn.png"));
}
