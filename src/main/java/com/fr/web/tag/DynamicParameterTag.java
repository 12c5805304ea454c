/*
 * Copies each request parameter, using its first value, into the enclosing InitTag's parameter
 * map, overwriting same-named entries. The parent must be an InitTag, because getParent is cast to
 * one.
 */
package com.fr.web.tag;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * 动态参数
 * 
 *
 */
public class DynamicParameterTag extends SimpleTagSupport {
	public void doTag() {

		PageContext context = (PageContext) getJspContext();

		ServletRequest req = context.getRequest();

		Enumeration en = req.getParameterNames();

		Map parameterMap = ((InitTag) getParent()).getParameterMap();
		while (en.hasMoreElements()) {
			Object key = en.nextElement();
			parameterMap.put(key, req.getParameter(key.toString()));
		}

	}
}
