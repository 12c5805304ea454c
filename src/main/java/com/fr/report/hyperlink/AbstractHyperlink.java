package com.fr.report.hyperlink;

/**
 * Keeps the target frame of a hyperlink; clone is a shallow copy, subclasses clone what they
 * hold.
 */
public abstract class AbstractHyperlink implements Hyperlink {
	/**
	 * Null opens the link in the current frame, as Hyperlink.getTargetFrame allows.
	 */
	private String targetFrame = null;

	public String getTargetFrame() {
		return targetFrame;
	}

	public void setTargetFrame(String targetFrame) {
		this.targetFrame = targetFrame;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
