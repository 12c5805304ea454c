package com.fr.design.actions.format.style;

import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.util.EventObject;

/**
 * 单元格样式相关的接口
 * 
 */
public interface StyleActionInterface {


	/**
	 * 设置样式
	 *
	 * @param originStyle 初始样式
	 * @param dstStyle 目标样式
	 *
	 * @return 样式是否有更新
	 */
	public boolean executeStyle(Style originStyle, Style dstStyle);


	/**
	 * Execute the action.
	 * 
	 * @param evt
	 *            the ActionEvent instance.
	 * @param jwb
	 *            the current report pane.
	 * 
	 * @return true if the executation of action is effective; false means the
	 *         action is redundant.
	 */
	public boolean executeAction(EventObject evt, ReportPane jwb);

	/**
	 * Update the gui control about style such as border etc.
	 * 
	 * @param style
	 *            the style instance to be set.
	 */
	public void updateStyle(Style style);

}
