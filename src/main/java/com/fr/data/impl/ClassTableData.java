/*
 * Wraps a TableData that is created by reflection from a class name, and forwards column, row,
 * value, parameter and release calls to it. The instance is created on the first forwarded call
 * and then reused. readXML and writeXML keep only the class name, in a ClassTableDataAttr element.
 * clone builds a fresh wrapper with the same name, so the copy creates its own instance.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLObject;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 由类名指定实现的TableData.
 * 所有操作都委托给按类名创建的TableData实例.
 */
public class ClassTableData extends AbstractTableData  implements XMLObject{
	private String className;

    /**
     * 返回实际的TableData
     */
    private TableData returnTableData = null;

    public ClassTableData() {
    }

    public ClassTableData(String className) {
        super();
        setClassName(className);
    }

    /**
     * 返回实现的数据模型的名字.
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置实现的数据模型的名字.
     * @param className 类名字
     */
    public void setClassName(String className) {
        // Changing the name does not replace an instance already created by an earlier call.
        this.className = className;
    }

    /**
     * 检查实际的TableData.如果为null则根据类名创建实例.
     */
    private void checkInTableData() {
        // The class is loaded through FRCoreContext and is built with newInstance, so it needs a
        // public no-argument constructor. If loading or construction throws, the stack trace is
        // printed and the field stays null, so the next call tries again.
        if(returnTableData == null) {
            try {
                returnTableData = (TableData)FRCoreContext.classForNameWithClasses(getClassName()).newInstance();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * 取的数据表的列数.
     * @return 返回列数(int类型)
     */
    public int getColumnCount() {
        checkInTableData();
        return returnTableData.getColumnCount();
    }

    /**
     * 返回指定列的列名.
     * @param columnIndex 列的索引
     * @return 返回指定的列名称(字符串)
     */
    public String getColumnName(int columnIndex) {
        checkInTableData();
        return returnTableData.getColumnName(columnIndex);
    }

    /**
     * 取得数据表的记录条数
     * @return 数据表的记录条数
     */
    public int getRowCount() {
        checkInTableData();
        return returnTableData.getRowCount();
    }

    /**
     * 返回指定行列号的数据
     * @param rowIndex 行索引
     * @param columnIndex 列索引
     * @return 数据项内容
     */
    public Object getValueAt(int rowIndex,
        int columnIndex) {
        checkInTableData();
        return returnTableData.getValueAt(rowIndex, columnIndex);
    }
    
    public Parameter[] getParameters() {
    	checkInTableData();
    	return returnTableData.getParameters();
    }
    
    /**
     * The parameters are stored on the wrapped instance, not on this object, and getParameters
     * reads them back from the same place.
     */
    public void setParameters(Parameter[] ps) {
    	checkInTableData();
    	returnTableData.setParameters(ps);
    }

    public void release() throws Exception {
        checkInTableData();
        returnTableData.release();
    }
    
	public Object clone() throws CloneNotSupportedException {
		return new ClassTableData(getClassName());
	}

	/**
	 * Only a className attribute on a ClassTableDataAttr child is read; all other children are
	 * ignored.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if(node instanceof Element) {
				Element tmpElem = (Element)node;
				String tmpTagName = tmpElem.getTagName();
				
				String tmpVal = null;
				if(tmpTagName.equals("ClassTableDataAttr")) {
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "className")) != null) {
						setClassName(tmpVal);
					}
				}
				
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ClassTableDataAttr className=\"" + this.getClassName() + "\" />");
	}
}
