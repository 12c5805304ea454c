/*
 * Runs one HQL query through Hibernate and presents its result as a table of named columns and
 * rows. Each of the four accessors calls execute whenever columnNames is still empty, so the query
 * runs on first access and its results stay cached in columnNames and rowData afterwards. execute
 * points the thread's context class loader at the context's class path, builds a fresh
 * SessionFactory, reads the query's aliases and types to choose column names, and fills the rows.
 * readXML and writeXML persist only the HQL text inside an HQL element, and clone copies just that
 * text.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLObject;
import com.fr.base.core.ExpManager;
import com.fr.data.AbstractTableData;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.type.Type;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 利用Hibernate查询语句直接生成数据表定义
 * 
 */

public class HibernateTableData extends AbstractTableData implements XMLObject {
    /**
     * Filled by execute; while it is empty, every accessor treats the query as not yet run and
     * calls execute again.
     */
    private List columnNames = new ArrayList();
    
    /**
     * Each entry is an Object[] indexed by column position; in the single scalar case each array
     * has length 2 and its second slot is null.
     */
    private List rowData = new ArrayList();
    
    private String hql;
    
    /**
     * With empty HQL, execute returns at once, so counts stay 0 until setHql supplies a query.
     */
    public HibernateTableData() {
        this("");
    }
    
    public HibernateTableData(String hql) {
        this.setHql(hql);
    }

    public String getHql() {
        return this.hql;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }
    
    public int getColumnCount() {
        if (columnNames.size() <= 0) {
            this.execute();
        }
        return columnNames.size();
    }

    public String getColumnName(int columnIndex) {
        if (columnNames.size() <= 0) {
            this.execute();
        }
        // Out-of-range indexes throw from List.get.
        return (String)columnNames.get(columnIndex);
    }
    
    public int getRowCount() {
        if (columnNames.size() <= 0) {
            this.execute();
        }
        return rowData.size();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnNames.size() <= 0) {
            this.execute();
        }
        // Each row is an Object[] whose positions follow columnNames.
        return ((Object[]) rowData.get(rowIndex))[columnIndex];
    }
    
    /**
     * 执行HQL查询，读取字段名和行数据
     */
    private void execute() {
        // Null or empty HQL leaves both lists empty without contacting Hibernate.
        if (this.hql == null || this.hql.length() <= 0) {
            return;
        }
        // Saved so the finally block can put the caller's loader back whatever happens.
        ClassLoader oldLoader = java.lang.Thread.currentThread().getContextClassLoader();
        SessionFactory sf = null;
        Session session = null;
        Transaction tx = null;
        try {
            FRContext frContext = FRContext.getFRContext();
            List classPathList = frContext.getClassPathList();

            URL[] urls;
            if ( classPathList != null ){
	            int count = classPathList.size();
	            urls = new URL[count];
	            for (int i=0; i < count; i++) {
	                String directory = "file:///" + classPathList.get(i).toString();
	                urls[i] = new URL(directory);
	            }
            }
            else{
            	// Without a class path list, only the current working directory is searched.
            	urls = new URL[1];
            	urls[0] = new File(".").toURI().toURL();
            }
            URLClassLoader urlClassLoader = new URLClassLoader(urls);
            // Set as context loader so resources and classes Hibernate looks up through it during
            // configuration come from these URLs.
            java.lang.Thread.currentThread().setContextClassLoader(urlClassLoader);
            // A new SessionFactory is built on every execution and closed again in the finally
            // block.
            sf = new Configuration().configure().buildSessionFactory();
            if (sf == null) {
                throw new Exception("Failed to create the SessionFactory for Hibernate");
            }
            session = sf.openSession();
            if (session == null) {
                throw new Exception("Failed to create the Session object for Hibernate");
                
            }
            tx = session.beginTransaction();
            Query hb_query = session.createQuery(hql);
            hb_query.setFetchSize(1);
            // 取到了字段名和字段类型
            String[] aliaseNames = hb_query.getReturnAliases(); // 取得返回字段名称(数组)
            Type[] types = hb_query.getReturnTypes(); // 取得返回数据类型(数组)
            
            // A single entity or component result is spread into its bean properties, e.g. a class
            // with getId and getName yields columns "id" and "name"; "class", from getClass, is
            // dropped.
            if (types.length == 1 && ( types[0].isComponentType() || types[0].isEntityType() )) {
                PropertyDescriptor[] pd = PropertyUtils.getPropertyDescriptors(types[0].getReturnedClass());
                for (int j = 0; j < pd.length; j++) {
                    String fieldName = pd[j].getName();
                    if (!fieldName.equals("class")) {
                        columnNames.add(fieldName);
                    }
                }

                List list = hb_query.list();
                Iterator it = list.iterator();
                // 遍历数据，直接给rowData赋值
                while (it.hasNext()) {
                    Object ob = it.next();
                    // A row whose property read fails is logged and skipped; the other rows still
                    // load.
                    try {
                        Object[] rowElements = new Object[columnNames.size()];
                        for (int id = 0; id < columnNames.size(); id++) {
                            rowElements[id] = PropertyUtils.getProperty(ob, (String)columnNames.get(id));
                        }
                        rowData.add(rowElements);
                    } catch (Exception e) {
                    	ExpManager.printStackTrace(e);
                    }
                }
            } else if (types.length == 1) {
                String fieldName;
                // An unaliased scalar comes back with alias "0", which is shown as "Column_0".
                if (aliaseNames[0].equals("0")) {
                    fieldName = "Column_0";
                } else {
                    fieldName = aliaseNames[0];
                }
                columnNames.add(fieldName);
                Iterator it = hb_query.iterate();
                while (it.hasNext()) {
                    Object rowElement = it.next();
                    // The array has two slots though only one column is reported; getValueAt only
                    // ever reads slot 0 here.
                    Object[] rowElements = new Object[2];
                    rowElements[0] = rowElement;
                    rowElements[1] = null;
                    rowData.add(rowElements);
                }
            } else {
                for (int i = 0; i < types.length; i++) {
                    String fieldName;
                    if (aliaseNames != null && aliaseNames.length > i) {
                        // Unaliased positions carry their index as alias, so position 2 with alias
                        // "2" becomes "Column_2"; positions without any alias fall back to the
                        // type name.
                        if (aliaseNames[i].equals(i + "")) {
                            fieldName = "Column_" + aliaseNames[i];
                        } else {
                            fieldName = aliaseNames[i];
                        }
                    } else {
                        fieldName = types[i].getName();
                    }
                    
                    columnNames.add(fieldName);
                }
                Iterator it = hb_query.iterate();
                while (it.hasNext()) {
                    Object[] rowElements = (Object[]) it.next();
                    rowData.add(rowElements);
                }
            }
            // If an exception skips this commit, the still-active transaction is rolled back in
            // the finally block.
            tx.commit();
        } catch (Exception e) {
        	ExpManager.printStackTrace(e);
        } finally {
            try {
                if (tx != null && tx.isActive()) {
                    tx.rollback();
                }
                if (session != null) {
                    session.close();
                }
                if (sf != null) {
                    sf.close();
                }
            } catch (Exception e) {
                ExpManager.printStackTrace(e);
            }
            // Restored last so the temporary loader does not stay attached to the calling thread.
            java.lang.Thread.currentThread().setContextClassLoader(oldLoader);
        }
    }
    
    public void readXML(Element element) {
        // 遍历所有子节点
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpTagName = tmpElem.getTagName();
                String tmpVal;
                
                // 取出<HQL>里的语句
                if (tmpTagName.equals("HQL")) {                    
                    // Only HQL child elements are read; when getElementValue returns null the
                    // current HQL is kept.
                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        setHql(tmpVal);
                    }
                }                
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        /* include the hql */
        writer.println("<HQL>");
        // CDATA lets the query hold characters such as < without XML escaping.
        writer.println("<![CDATA[" + getHql() + "]]>");
        writer.println("</HQL>");
    }
    
    /**
     * 复制生成新的对象
     */
    public Object clone() throws CloneNotSupportedException {
        // Only the HQL is copied; the new object runs its own query on first access.
        return new HibernateTableData(getHql());
    }
}
