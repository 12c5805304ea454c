package com.fr.report.form;

import java.io.Serializable;

/**
 * The HTML form a SubmitForm is submitted with: its name, its action URL ("" for the default
 * action), its method ("", "get" or "post") and its target frame.
 */
public class FormDefinition implements Cloneable, Serializable {
	/**
	 * Defaults give a form named Form1, sent by post, with empty action and target.
	 */
	private String name = "Form1";
	private String action = "";
	private String method = "post";
	private String target = "";

	public FormDefinition() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * A shallow copy suffices here because every field is an immutable String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
