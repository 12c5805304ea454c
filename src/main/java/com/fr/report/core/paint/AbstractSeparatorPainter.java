package com.fr.report.core.paint;

import com.fr.base.core.list.DoubleList;
import com.fr.report.painter.AbstractPainter;

/**
 * Separator接口实现的一些默认方法.继承这个类需要实现方法analyzePreferredHeight.
 *
 * @see SeparatorPainter
 * @see AbstractPainter
 */
public abstract class AbstractSeparatorPainter extends AbstractPainter
	implements SeparatorPainter {

	private DoubleList separatorDoubleList = new DoubleList(); //记录当前cellElement高度方向separator值的列表.

	/**
	 * 添加相对于当前cellElement的高度的value.
	 *
	 * @param val 相对于当前cellElement的高度的value.
	 */
	public void addSeparatorValue(double val) {
		// Duplicate values are ignored, so each separator height appears once and the count
		// reflects distinct positions.
		if (this.separatorDoubleList.contain(val)){
			return;
		}
		this.separatorDoubleList.add(val);
	}
	
	/**
	 * @return 获得分隔符的个数.
	 */
	public int getSeparatorCount(){
		return this.separatorDoubleList.size();
	}
	
	/**
	 * 获得指定index的分隔符.
	 *
	 * @param index 分隔符index.
	 * @return 指定index的分隔符.
	 */
	public double getSeparator(int index) {
		return this.separatorDoubleList.get(index);
	}
	
	/**
	 * @return 获得分隔符列表.
	 */
	public DoubleList toSeparatorDoubleList() {
		// Returns the live list, not a copy; callers that change it change this painter's
		// separators.
		return this.separatorDoubleList;
	}
}
