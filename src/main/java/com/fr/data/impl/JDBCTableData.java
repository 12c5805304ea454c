package com.fr.data.impl;

/**
 * JDBC 数据表
 */
public class JDBCTableData extends DBTableData {
    public JDBCTableData() {
        super();
    }

    /**
     * Returns the driver.
     *
     * @return The driver.
     */
    public String getDriver() {
        // Every accessor delegates to the held JDBCDatabase. This table data keeps no copy of
        // driver, URL, user or password.
        return getJDBCDatabase().getDriver();
    }

    /**
     * Sets the driver.
     *
     * @param driver The driver.
     */
    public void setDriver(String driver) {
        getJDBCDatabase().setDriver(driver);
    }

    /**
     * Returns the url.
     *
     * @return The url.
     */
    public String getURL() {
        return getJDBCDatabase().getURL();
    }

    /**
     * Sets the url.
     *
     * @param url The url.
     */
    public void setURL(String url) {
        getJDBCDatabase().setURL(url);
    }

    /**
     * Returns the user.
     *
     * @return The user.
     */
    public String getUser() {
        return getJDBCDatabase().getUser();
    }

    /**
     * Sets the user.
     *
     * @param user The user.
     */
    public void setUser(String user) {
        getJDBCDatabase().setUser(user);
    }

    /**
     * Returns the password.
     *
     * @return The password.
     */
    public String getPassword() {
        return getJDBCDatabase().getPassword();
    }

    /**
     * Sets the password.
     *
     * @param password The password.
     */
    public void setPassword(String password) {
        getJDBCDatabase().setPassword(password);
    }

    /**
     * Returns JDBCDatabase.
     *
     * @return JDBCDatabase.
     */
    public JDBCDatabase getJDBCDatabase() {
        // Throws ClassCastException when the held database is another Database kind, such as a
        // JNDIDatabase. A null database casts to null, and the accessors above then throw
        // NullPointerException.
        return (JDBCDatabase) super.getDatabase();
    }

    /**
     * Set JDBCDatabase.
     *
     * @param database Database.
     */
    public void setJDBCDatabase(JDBCDatabase database) {
        super.setDatabase(database);
    }
}
