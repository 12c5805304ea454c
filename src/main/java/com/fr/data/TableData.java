/*
 * Declares what every data set used by a template must provide: column count, names and classes,
 * indexed row and cell access, a parameter array that can be read and replaced, a release step
 * that may throw, and public cloning.
 */
package com.fr.data;

import com.fr.report.parameter.Parameter;

import java.io.Serializable;

/** 
 * 模板所使用的所有数据源的父接口
 */
public interface TableData extends Cloneable, Serializable 
{
       public int getColumnCount();
       
       public String getColumnName(int columnIndex);   
       
       public Class getColumnClass(int columnIndex);
       
       public boolean hasRow(int rowIndex);
       
       public int getRowCount();
       
       public Object getValueAt(int rowIndex, int columnIndex);        
       
       public Parameter[] getParameters();       
       
       public void setParameters(Parameter[] parameters);
       
       public void release() throws Exception;
       
       public Object clone() throws CloneNotSupportedException;
}
