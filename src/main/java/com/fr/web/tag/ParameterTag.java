/*
 * Adds one name/value pair to the enclosing InitTag's parameter map when a name is given. Any
 * failure, such as a missing InitTag parent or a null value, is silently ignored.
 */
package com.fr.web.tag;

import java.util.Map;

import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * Param标签
 * 
 *
 */
public class ParameterTag extends SimpleTagSupport {
	private String name;
	private String value;

	public void setName(String paramName) {
		this.name = paramName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void doTag() {
		try {

			if (name != null) {
				Map parameterMap = ((InitTag) getParent()).getParameterMap();

				parameterMap.put(name, value);
			}
		} catch (Exception ex) {

		}
	}
}
