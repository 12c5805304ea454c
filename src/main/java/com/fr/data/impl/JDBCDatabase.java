package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.pool.ConnectionPool;
import com.fr.data.pool.ConnectionPoolManager;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * JDBC 数据库
 */

public class JDBCDatabase extends AbstractDatabase {
    // 驱动
    private String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
    // 地址
    private String url = "";
    // 用户名
    private String user = "";
    // 密码
    private String password = "";
    // 是否加密密码
    private boolean encryptPassword = true;

    /**
     * Default constructor.
     */
    public JDBCDatabase() {
        // Passes "" for all four values, so the driver field's initial value is replaced by an
        // empty string at once.
        this("", "", "", "");
    }

    /**
     * 创建一个JDBCDatabase
     *
     * @param driver   驱动
     * @param url      地址
     * @param user     用户名
     * @param password 密码
     */
    public JDBCDatabase(String driver, String url, String user, String password) {
        setDriver(driver);
        setURL(url);
        setUser(user);
        setPassword(password);
    }

    /**
     * Returns the driver.
     *
     * @return The driver.
     */
    public String getDriver() {
        return driver;
    }

    /**
     * Sets the driver.
     *
     * @param driver The driver.
     */
    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * Returns the url.
     *
     * @return The url.
     */
    public String getURL() {
        return url;
    }

    /**
     * Sets the url.
     *
     * @param url The url.
     */
    public void setURL(String url) {
        this.url = url;
    }

    /**
     * Returns the user.
     *
     * @return The user.
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the user.
     *
     * @param user The user.
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the password.
     *
     * @return The password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password.
     *
     * @param password The password.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Return whether encrypt the password stored in xml templet file.
     *
     * @return True if encrypt the password.
     */
    public boolean isEncryptPassword() {
        return this.encryptPassword;
    }

    /**
     * Set whether encrypt the password.
     *
     * @param encryptPassword True if encrypt.
     */
    public void setEncryptPassword(boolean encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    /**
     * Tests connection.
     */
    public void testConnection() throws Exception {
        ConnectionPoolManager cpm = ConnectionPoolManager.getConnectionPoolManager();
        // The pool is fetched by driver, URL, user and password on each call. A connection is
        // therefore released to the pool chosen by the values current at close time, so they are
        // expected unchanged since createConnection.
        ConnectionPool cp = cpm.getConnectionPool(getDriver(), getURL(), getUser(), getPassword());
        cp.testConnection();
    }

    /**
     * Create a database connection.
     */
    public Connection createConnection() throws SQLException {
        ConnectionPoolManager cpm = ConnectionPoolManager.getConnectionPoolManager();
        ConnectionPool cp = cpm.getConnectionPool(getDriver(), getURL(), getUser(), getPassword());

        return cp.getConnection();
    }

    /**
     * Closes connection.
     */
    public void closeConnection(Connection connection) throws Exception {
        ConnectionPoolManager cpm = ConnectionPoolManager.getConnectionPoolManager();
        ConnectionPool cp = cpm.getConnectionPool(getDriver(), getURL(), getUser(), getPassword());
        cp.releaseConnection(connection);
    }

    /**
     * Whether the Object is equal to this object.
     *
     * @param obj The other Object.
     * @return True if the Object is equal to this object.
     */
    public boolean equals(Object obj) {
        // Null and other Database kinds are never equal. Subclasses of JDBCDatabase pass this
        // check.
        if (!(obj instanceof JDBCDatabase)) {
            return false;
        }

        // Compares connection settings, the plain password and both charset names. encryptPassword
        // takes no part in equality.
        return ComparatorUtils.equals(this.getURL(), ((JDBCDatabase) obj).getURL())
                && ComparatorUtils.equals(this.getDriver(), ((JDBCDatabase) obj).getDriver())
                && ComparatorUtils.equals(this.getUser(), ((JDBCDatabase) obj).getUser())
                && ComparatorUtils.equals(this.getPassword(), ((JDBCDatabase) obj).getPassword())
                && ComparatorUtils.equals(this.getOriginalCharsetName(), ((JDBCDatabase) obj).getOriginalCharsetName())
                && ComparatorUtils.equals(this.getNewCharsetName(), ((JDBCDatabase) obj).getNewCharsetName());
    }

    /**
     * 读取XML文件
     *
     * @param element Element.
     */
    public void readXML(Element element) {
        // The superclass part is read first. Each attribute below overrides its field only when
        // present, so a reused instance keeps old values for absent attributes.
        super.readXML(element);

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (!(node instanceof Element)) {
                continue;
            }

            Element tmpElem = (Element) node;
            String tmpTagName = tmpElem.getTagName();

            if ("JDBCDatabaseAttr".equals(tmpTagName)) {
                String tmpVal = null;

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                    this.setDriver(tmpVal);

                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                    this.setURL(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                    this.setUser(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                    // The stored password always goes through unPasswordString, whatever the
                    // encryptPassword attribute says. That attribute is read after this one.
                    this.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "encryptPassword")) != null) {
                    // Boolean.valueOf gives true only for "true" in any case. Any other text sets
                    // false.
                    this.setEncryptPassword(Boolean.valueOf(tmpVal).booleanValue());
                }

                // writeXML in this class does not write this attribute or newCharsetName.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetName")) != null) {
                    this.setOriginalCharsetName(tmpVal);
                }

                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "newCharsetName")) != null) {
                    this.setNewCharsetName(tmpVal);
                }
            }
        }
    }

    /**
     * 输出到XML文件
     *
     * @param writer PrintWriter.
     */
    public void writeXML(PrintWriter writer) {
        // Superclass output comes first, in the same order readXML reads it.
        super.writeXML(writer);
        writer.print("<JDBCDatabaseAttr");
        writer.print(" url=\"" + BaseXMLUtils.xmlAttrEncode(getURL()) + "\"");
        writer.print(" driver=\"" + BaseXMLUtils.xmlAttrEncode(getDriver()) + "\"");
        writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(getUser()) + "\"");

        if (this.isEncryptPassword()) {
            // println ends the line here, so encryptPassword and " />" follow on the next line
            // inside the same tag.
            writer.println(" password=\"" + BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(getPassword())) + "\"");
        } else {
            writer.println(" password=\"" + BaseXMLUtils.xmlAttrEncode(getPassword()) + "\"");
        }

        writer.print(" encryptPassword=\"" + this.isEncryptPassword() + "\"");
        writer.println(" />");
    }
}
