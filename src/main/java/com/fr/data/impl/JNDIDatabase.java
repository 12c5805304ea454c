package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * JNDI database.
 */
public class JNDIDatabase extends AbstractDatabase {
    private String jndiName;
    /**
     * Keys are tag names and values are element text from readProperties. They are handed
     * unchanged to InitialContext as its environment.
     */
    private Hashtable contextHashtable = new Hashtable();

    /**
     * Creates a new instance of JNDIDatabase.
     */
    public JNDIDatabase() {
    }

    /**
     * jndi name
     *
     * @return jndi name
     */
    public String getJNDIName() {
        return jndiName;
    }

    /**
     * Set jndi name.
     *
     * @param name jndi name.
     */
    public void setJNDIName(String name) {
        this.jndiName = name;
    }

    /**
     * Returns context.
     *
     * @return context
     */
    public Hashtable getContextHashtable() {
        return contextHashtable;
    }

    /**
     * Set context.
     *
     * @param hash context
     */
    public void setContextHashtable(Hashtable hash) {
        this.contextHashtable = hash;
    }

    /**
     * 测试连接
     * Tests connection.
     */
    public void testConnection() throws Exception {
        Context ctx = new InitialContext(contextHashtable);
        // With no initial context factory given, the name is resolved under java:comp/env. With a
        // factory given, it is looked up at the context root.
        if (contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY) == null) {
            ctx = (Context) ctx.lookup("java:comp/env");
        }
        // Throws ClassCastException if the bound object is not a DataSource.
        DataSource ds = (DataSource) ctx.lookup(jndiName);
        Connection cn = ds.getConnection();
        // Only proves that a connection can be opened. It is closed at once.
        cn.close();
    }

    /**
     * 创建连接
     * Create a database connection.
     */
    public Connection createConnection() throws Exception {
        Context ctx = new InitialContext(contextHashtable);
        if (contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY) == null) {
            ctx = (Context) ctx.lookup("java:comp/env");
        }
        DataSource ds = (DataSource) ctx.lookup(jndiName);
        // The caller owns this connection and ends it through closeConnection, which closes it.
        return ds.getConnection();
    }

    /**
     * 关闭连接
     * Closes connection.
     */
    public void closeConnection(Connection connection) throws SQLException {

        if (connection == null) {
            return;
        }
        connection.close();
    }

    /**
     * Whether the Object is equal to this object.
     *
     * @param obj The other Object.
     * @return True if the Object is equal to this object.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof JNDIDatabase)) {
            return false;
        }

        // The context properties take no part in equality. Only the JNDI name and the charset
        // names do.
        return ComparatorUtils.equals(this.getJNDIName(), ((JNDIDatabase) obj).getJNDIName()) && ComparatorUtils.equals(this.getOriginalCharsetName(), ((JNDIDatabase) obj).getOriginalCharsetName()) && ComparatorUtils.equals(this.getNewCharsetName(), ((JNDIDatabase) obj).getNewCharsetName());
    }

    /**
     * 读取XML文件
     * <JNDIDatabaseAttr jndiName="ljdata" >
     * <java.naming.factory.initial>weblogic.jndi.WLInitialContextFactory</java.naming.factory.initial>
     * <java.naming.provider.url>t3://localhost:7001</java.naming.provider.url>
     * </JNDIDatabaseAttr>
     * Reads the JNDI name and context properties from the XML specified.
     *
     * @param element Element.
     */
    public void readXML(Element element) {
        super.readXML(element);

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element) node;
            String tmpTagName = tmpElem.getTagName();
            if ("JNDIDatabaseAttr".equals(tmpTagName)) {
                String tmpVal = null;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "jndiName")) != null)
                    setJNDIName(tmpVal);

                // readProperties clears the table first. With several JNDIDatabaseAttr elements,
                // only the last one's properties remain.
                readProperties(tmpElem);
            }
        }
    }

    /*
     * Reads properties
     */
    private void readProperties(Element element) {
        contextHashtable.clear();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) continue;
            Element tmpElem = (Element) node;
            String tmpTagName = tmpElem.getTagName();
            String tmpVal;
            // Elements without a value are skipped. A repeated tag keeps its last value.
            if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                contextHashtable.put(tmpTagName, tmpVal);
            }
        }
    }

    /**
     * 输出到XML文件
     * <JNDIDatabaseAttr jndiName="ljdata" >
     * <java.naming.factory.initial>weblogic.jndi.WLInitialContextFactory</java.naming.factory.initial>
     * <java.naming.provider.url>t3://localhost:7001</java.naming.provider.url>
     * </JNDIDatabaseAttr>
     * Writes the JNDI name and context properties to XML specified.
     *
     * @param writer PrintWriter.
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);

        // print, not println, so the first property follows on the same line.
        writer.print("<JNDIDatabaseAttr " +
                "jndiName=\"" + BaseXMLUtils.xmlAttrEncode(getJNDIName()) + "\">");

        // Hashtable order is unspecified, so property order in the output can differ between
        // writes. readXML does not depend on it.
        Enumeration keyEnum = contextHashtable.keys();
        while (keyEnum.hasMoreElements()) {
            Object nextObj = keyEnum.nextElement();
            // Keys are cast to String. A table set through setContextHashtable with other key
            // types throws ClassCastException here.
            String nextKeyStr = BaseXMLUtils.xmlAttrEncode((String) nextObj);
            writer.println("<" + nextKeyStr + ">" + BaseXMLUtils.xmlAttrEncode((String) contextHashtable.get(nextObj)) + "</" + nextKeyStr + ">");
        }
        writer.println("</JNDIDatabaseAttr>");
    }
}
