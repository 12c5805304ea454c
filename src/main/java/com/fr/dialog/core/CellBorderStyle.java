/*
 * Holds the border settings for a block of cells as six independent style-and-colour pairs: one
 * for each outer side, one for all inner vertical lines and one for all inner horizontal lines.
 * Each pair is read and written through its own getter and setter, and nothing links one side to
 * another, so callers must set every side they need separately.
 */
package com.fr.dialog.core;

import java.awt.Color;

/**
 * 单元格区域的边框: line style and colour of the four outer sides of a block of cells and of its
 * inner vertical and horizontal lines. Style 0 is no line.
 */
public class CellBorderStyle {

	/**
	 * Style and colour are kept apart, so a side with style 0 still carries a colour. That colour
	 * is black unless changed, so turning a side's style on without setting a colour draws it in
	 * black.
	 */
	private int topStyle = 0;
	private Color topColor = Color.black;
	private int leftStyle = 0;
	private Color leftColor = Color.black;
	private int bottomStyle = 0;
	private Color bottomColor = Color.black;
	private int rightStyle = 0;
	private Color rightColor = Color.black;
	/**
	 * The setters store any int and any Color, null included, without checking. The inner vertical
	 * and inner horizontal pairs each apply to all lines of that direction inside the block.
	 */
	private int verticalStyle = 0;
	private Color verticalColor = Color.black;
	private int horizontalStyle = 0;
	private Color horizontalColor = Color.black;

	public CellBorderStyle() {
	}

	public int getTopStyle() {
		return topStyle;
	}

	public void setTopStyle(int topStyle) {
		this.topStyle = topStyle;
	}

	public Color getTopColor() {
		return topColor;
	}

	public void setTopColor(Color topColor) {
		this.topColor = topColor;
	}

	public int getLeftStyle() {
		return leftStyle;
	}

	public void setLeftStyle(int leftStyle) {
		this.leftStyle = leftStyle;
	}

	public Color getLeftColor() {
		return leftColor;
	}

	public void setLeftColor(Color leftColor) {
		this.leftColor = leftColor;
	}

	public int getBottomStyle() {
		return bottomStyle;
	}

	public void setBottomStyle(int bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	public Color getBottomColor() {
		return bottomColor;
	}

	public void setBottomColor(Color bottomColor) {
		this.bottomColor = bottomColor;
	}

	public int getRightStyle() {
		return rightStyle;
	}

	public void setRightStyle(int rightStyle) {
		this.rightStyle = rightStyle;
	}

	public Color getRightColor() {
		return rightColor;
	}

	public void setRightColor(Color rightColor) {
		this.rightColor = rightColor;
	}

	public int getVerticalStyle() {
		return verticalStyle;
	}

	public void setVerticalStyle(int verticalStyle) {
		this.verticalStyle = verticalStyle;
	}

	public Color getVerticalColor() {
		return verticalColor;
	}

	public void setVerticalColor(Color verticalColor) {
		this.verticalColor = verticalColor;
	}

	public int getHorizontalStyle() {
		return horizontalStyle;
	}

	public void setHorizontalStyle(int horizontalStyle) {
		this.horizontalStyle = horizontalStyle;
	}

	public Color getHorizontalColor() {
		return horizontalColor;
	}

	public void setHorizontalColor(Color horizontalColor) {
		this.horizontalColor = horizontalColor;
	}
}
