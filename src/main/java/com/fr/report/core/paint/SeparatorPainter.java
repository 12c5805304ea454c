package com.fr.report.core.paint;

/**
 * A cell painter whose content can be cut across pages. While paginating, the pager records where
 * the cell is cut (a height measured from the cell's top) and asks how tall the content wants to
 * be for a given width.
 *
 * @see AbstractSeparatorPainter
 */
public interface SeparatorPainter {

	/**
	 * Records a page cut at the given height from the top of the cell.
	 *
	 * @param val height of the cut, measured from the cell's top
	 */
	public void addSeparatorValue(double val);

	/**
	 * The height the content needs when painted into the given width, taking the recorded cuts into
	 * account.
	 *
	 * @param width the width painted into
	 * @return the preferred height
	 */
	public double analyzePreferredHeight(double width);
}
