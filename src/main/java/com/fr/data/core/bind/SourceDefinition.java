/*
 * Declares a copyable, serializable data source that yields its table data and parameters and can
 * be written to and read from XML.
 */
package com.fr.data.core.bind;

import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 数据来源定义: 内部的数据集或按名字取得的共享数据集.
 */
public interface SourceDefinition extends Cloneable, Serializable {

	/**
	 * 数据源名字
	 */
	public String getName();

	/**
	 * 返回数据集
	 * @throws Exception 取数据集出错
	 */
	public TableData getTableData() throws Exception;

	/**
	 * 数据集的参数
	 */
	public Parameter[] getParameters();

	public void readXML(Element element);

	public void writeXML(PrintWriter writer);

	/**
	 * Public so callers can copy a source through the interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
