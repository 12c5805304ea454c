/*
 * Adapts an HttpServletRequest to ReportletRequest. Parameters live in this object's own HashMap,
 * apart from the servlet request's parameters, and WebUtils.createReportletRequest fills it.
 * Attributes are read and written straight through to the wrapped request, so the attribute
 * methods need a request, which the no-argument constructor leaves unset.
 */
package com.fr.web.core;

import com.fr.report.core.EnumerationToIterator;
import com.fr.web.ReportletRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ReportletRequestImp implements ReportletRequest {

  /**
   * Keyed by parameter name; setting an existing name replaces its value.
   */
  private Map parameterMap = new HashMap();

  private HttpServletRequest httpServletRequest;

  public ReportletRequestImp() {
  }

  public ReportletRequestImp(HttpServletRequest httpServletRequest) {
    this.httpServletRequest = httpServletRequest;
  }

  /**
   * 返回参数名name对应的值
   */
  public Object getParameter(String name) {
    return parameterMap.get(name);
  }

  /**
   * 设置参数
   * @param name 参数名
   * @param o 对象
   */
  public void setParameter(String name, Object o) {
    parameterMap.put(name, o);
  }

  /**
   * 移去参数名对应的参数
   * @param name 参数名
   */
  public void removeParameter(String name) {
    parameterMap.remove(name);
  }

  /**
   * 返回所有参数名，返回Iterator对象
   */
  public Iterator getParameterNames() {
    // Iterates the live key set, so removing parameters other than through this iterator while
    // iterating fails fast.
    return parameterMap.keySet().iterator();
  }

  /**
   * 返回name对应的属性
   */
  public Object getAttribute(String name) {
    return httpServletRequest.getAttribute(name);
  }

  /**
   * 设置属性
   * @param name 参数名
   * @param o 属性值
   */
  public void setAttribute(String name, Object o) {
    httpServletRequest.setAttribute(name, o);
  }

  /**
   * 返回所有属性名
   */
  public Iterator getAttributeNames() {
    // Wraps the request's attribute Enumeration so callers get an Iterator.
    return new EnumerationToIterator(httpServletRequest.getAttributeNames());
  }

  /**
   * 移去属性
   * @param name 属性名
   */
  public void removeAttribute(String name) {
    httpServletRequest.removeAttribute(name);
  }

  /**
   * 返回HttpServletRequest
   */
  public HttpServletRequest getHttpServletRequest() {
    return httpServletRequest;
  }

  /**
   * 设置HttpServletRequest
   * @param httpServletRequest HttpServletRequest
   */
  public void setHttpServletRequest(HttpServletRequest httpServletRequest) {
    this.httpServletRequest = httpServletRequest;
  }
}
