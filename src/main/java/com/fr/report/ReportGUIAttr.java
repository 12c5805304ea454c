package com.fr.report;

import com.fr.report.write.Note;

import java.io.Serializable;

/**
 * Design attributes of a report: whether its cells may be edited, where Tab and Enter move the
 * selection (one of the ReportConstants.MOVE_DIRECTION values), and its tooltip and note.
 */
public class ReportGUIAttr implements Cloneable, Serializable {
	private boolean editable = true;
	/**
	 * Holds one of the ReportConstants.MOVE_DIRECTION values, but the setters store any int as
	 * given.
	 */
	private int tabMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
	private int enterMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
	/**
	 * null means no tooltip and no note.
	 */
	private String tooltipText = null;
	/**
	 * null means no note; clone keeps it null.
	 */
	private Note note = null;

	public ReportGUIAttr() {
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getTabMoveDirection() {
		return tabMoveDirection;
	}

	public void setTabMoveDirection(int tabMoveDirection) {
		this.tabMoveDirection = tabMoveDirection;
	}

	public int getEnterMoveDirection() {
		return enterMoveDirection;
	}

	public void setEnterMoveDirection(int enterMoveDirection) {
		this.enterMoveDirection = enterMoveDirection;
	}

	public String getTooltipText() {
		return tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public Note getNote() {
		return note;
	}

	public void setNote(Note note) {
		this.note = note;
	}

	/**
	 * The note is cloned, so the copy can be edited without changing this one.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field shallowly; only the note is mutable, so only it is
		// replaced below.
		ReportGUIAttr newReportGUIAttr = (ReportGUIAttr) super.clone();
		if (note != null) {
			newReportGUIAttr.setNote((Note) note.clone());
		}
		return newReportGUIAttr;
	}
}
