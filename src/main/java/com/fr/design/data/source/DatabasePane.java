/*
 * Edits one database connection definition in a Swing form and converts it to and from a Database
 * object. populate copies a JDBCDatabase or JNDIDatabase into the matching card, the two charset
 * combos and the table/column name-map controls. update reads only the card whose radio button is
 * selected back into a new Database, then attaches the charsets and any name maps. The test button
 * and both map Definition buttons call update, so they act on what is on screen at that moment.
 * The JNDI extra-attribute dialog shows text fields owned by the JNDI card, not copies, so edits
 * made there reach update directly.
 */
package com.fr.design.data.source;

import com.fr.data.core.SimpleDBMap;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.JNDIDatabase;
import com.fr.design.gui.ActionLabel;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;
import com.fr.web.core.ServerConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * The two map panes are the mutable state shared by populate, update and the listeners. Each stays
 * null until a map is loaded or its Definition button is pressed, and it is set back to null when
 * its check box is cleared. A null pane is what makes update store no map.
 */
public class DatabasePane extends UpdatePane {

    /**
     * Twelve JDBC presets, each pairing a driver class name with a URL prefix. The list order is
     * the order of the driver combo items. The driver names are distinct, so the wizard lookup
     * matches at most one entry.
     */
    static List jdbcDriverUrlNameList = new ArrayList();

    static {
        // Runs once at class load, before any JDBCDefPane exists, so every instance's combo lists
        // all twelve entries.
        jdbcDriverUrlNameList.add(new DriverURLName("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:"));
        jdbcDriverUrlNameList.add(new DriverURLName("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@localhost:1521:"));
        jdbcDriverUrlNameList.add(new DriverURLName("COM.ibm.db2.jdbc.app.DB2Driver", "jdbc:db2:"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.microsoft.jdbc.sqlserver.SQLServerDriver", "jdbc:microsoft:sqlserver://localhost:1433;DatabaseName="));
        jdbcDriverUrlNameList.add(new DriverURLName("org.gjt.mm.mysql.Driver", "jdbc:mysql://localhost/"));
        jdbcDriverUrlNameList.add(new DriverURLName("org.hsqldb.jdbcDriver", "jdbc:hsqldb:file:[PATH_TO_DB_FILES]"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.sybase.jdbc2.jdbc.SybDriver", "jdbc:sybase:Tds:localhost:2638"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.inet.tds.TdsDriver", "jdbc:inetdae7:localhost:1433/"));
        jdbcDriverUrlNameList.add(new DriverURLName("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/"));
        jdbcDriverUrlNameList.add(new DriverURLName("COM.cloudscape.JDBCDriver", "jdbc:cloudscape:/cloudscape/"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.internetcds.jdbc.tds.Driver", "jdbc:freetds:sqlserver://localhost/"));
        jdbcDriverUrlNameList.add(new DriverURLName("com.merant.datadirect.jdbc.sqlserver.SQLServerDriver", "jdbc:sqlserver://localhost:1433/"));
    }

    /**
     * Five JNDI presets, each pairing an initial context factory class with a sample provider URL.
     * The JNDI wizard copies the URL unchanged, unlike the JDBC wizard, which appends text.
     */
    static List jndiDriverUrlNameList;

    static {
        jndiDriverUrlNameList = new ArrayList();
        jndiDriverUrlNameList.add(new DriverURLName("weblogic.jndi.WLInitialContextFactory", "t3://localhost:7001"));
        jndiDriverUrlNameList.add(new DriverURLName("com.ibm.websphere.naming.WsnInitialContextFactory", "iiop://localhost:2809"));
        jndiDriverUrlNameList.add(new DriverURLName("org.jboss.naming.HttpNamingContextFactory", "http://jboss_server_address:8080/invoker/JNDIFactory"));
        jndiDriverUrlNameList.add(new DriverURLName("org.jnp.interfaces.NamingContextFactory", "localhost:1099"));
        jndiDriverUrlNameList.add(new DriverURLName("com.caucho.burlap.BurlapContextFactory", "http://localhost:8080/hello/burlap"));
    }

    /**
     * Each card wraps its definition pane at NORTH, so the form keeps its preferred height instead
     * of stretching to fill the card.
     */
    private JPanel jdbcPane = new JPanel();
    private JPanel jndiPane = new JPanel();

    private JRadioButton jdbcRadioButton;
    private JRadioButton jndiRadioButton;
    /**
     * Java runs these field initialisers before the constructor body calls initComponents, so the
     * panes already exist when they are placed into the cards.
     */
    private JDBCDefPane jdbcDefPane = new JDBCDefPane();
    private JNDIDefPane jndiDefPane = new JNDIDefPane();
    private JPanel cardsPane;

    /**
     * Both combos list the same encoding array. update treats index 0 as no charset and stores
     * null for it.
     */
    private JComboBox originalCharSetComboBox = new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);
    private JComboBox newCharSetComboBox = new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);

    /**
     * The check box enables the Definition button, and clearing it discards the map pane together
     * with its entries.
     */
    private JCheckBox tableNameMapCheckBox;
    private JButton tableNameDefinMapButton;
    private SimpleDBMapPane tableNameDBMapPane;

    private JCheckBox columnNameMapCheckBox;
    private JButton columnNameDefinMapButton;
    private SimpleDBMapPane columnNameDBMapPane;

    public DatabasePane() {
        initComponents();
    }

    /**
     * Builds the whole form. Some listeners installed here refer to buttons assigned later in this
     * method. That works because the listeners run only on user events, after construction has
     * finished.
     */
    protected void initComponents() {

        this.setLayout(new BorderLayout());
        // createNorthPane comes from the superclass. Its layout is replaced here so that the type
        // row can go NORTH and the card area CENTER.
        JPanel northPane = createNorthPane();
        northPane.setLayout(new BorderLayout());

        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new GridLayout(1, 3));
        typePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Datasource-Database_Type")));

        // JDBC starts selected, which agrees with CardLayout showing the first card added (JDBC)
        // by default.
        jdbcRadioButton = new JRadioButton("JDBC", true);
        jndiRadioButton = new JRadioButton("JNDI");
        typePane.add(createCenterPane(jdbcRadioButton, null));
        typePane.add(createCenterPane(jndiRadioButton, null));

        // The group makes the two choices exclusive. Both buttons share radioActionListener, which
        // picks the card from whichever button is selected, not from the event source.
        ButtonGroup bg = new ButtonGroup();
        bg.add(jdbcRadioButton);
        bg.add(jndiRadioButton);
        // radioActionListener is assigned by a field initialiser, which Java runs before the
        // constructor body calls initComponents.
        jdbcRadioButton.addActionListener(radioActionListener);
        jndiRadioButton.addActionListener(radioActionListener);

        JPanel testPane = new JPanel();
        typePane.add(testPane);
        testPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        JButton testButton = new JButton(DesignInter.getLocText("Datasource-Test_Connection"));
        testPane.add(testButton);
        testButton.addActionListener(testConnectionActionListener);
        testPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 4));


        cardsPane = new JPanel();
        northPane.add(cardsPane, BorderLayout.CENTER);
        // The names "JDBC" and "JNDI" are the keys applyCardsPane passes to CardLayout.show.
        // CardLayout.show does nothing for an unknown name, so renaming a card on only one side
        // would stop the switch without any error.
        cardsPane.setLayout(new CardLayout());
        jdbcPane.setLayout(new BorderLayout());
        jdbcPane.add(jdbcDefPane, BorderLayout.NORTH);
        cardsPane.add(jdbcPane, "JDBC");
        jndiPane.setLayout(new BorderLayout());
        jndiPane.add(jndiDefPane, BorderLayout.NORTH);
        cardsPane.add(jndiPane, "JNDI");

        JPanel southPane = new JPanel();
        add(southPane, BorderLayout.SOUTH);
        // Stacks the charset row above the name-map row.
        southPane.setLayout(new javax.swing.BoxLayout(southPane, javax.swing.BoxLayout.Y_AXIS));

        JPanel chartSetPane = new JPanel();
        southPane.add(chartSetPane);
        chartSetPane.setLayout(new GridLayout(1, 2));
        chartSetPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter.getLocText("Datasource-Convert_CharSet")));

        chartSetPane.add(createCenterPane(new JLabel(DesignInter.getLocText("Datasource-Original_CharSet") + ":"), originalCharSetComboBox));
        chartSetPane.add(createCenterPane(new JLabel(DesignInter.getLocText("Datasource-New_CharSet") + ":"), newCharSetComboBox));

        JPanel nameLineMapPane = new JPanel();
        southPane.add(nameLineMapPane);
        nameLineMapPane.setLayout(new GridLayout(1, 2));
        nameLineMapPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), DesignInter.getLocText("DS-Real_Name_<->_Display_Name")));
        // table name
        JPanel tableNamePane = new JPanel();
        nameLineMapPane.add(tableNamePane);
        tableNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
        tableNameMapCheckBox = new JCheckBox(DesignInter.getLocText("DS-Define_Table_Name_Map"));
        tableNamePane.add(tableNameMapCheckBox);
        // Clearing the box drops the table map pane, so update will then store a null table map
        // and the entries that were typed are lost. Ticking the box again only enables the button.
        // A new pane is made on the next click.
        tableNameMapCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                JCheckBox checkBox = (JCheckBox) evt.getSource();
                if (checkBox.isSelected()) {
                    tableNameDefinMapButton.setEnabled(true);
                } else {
                    tableNameDefinMapButton.setEnabled(false);
                    tableNameDBMapPane = null;
                }
            }
        });
        tableNameDefinMapButton = new JButton(DesignInter.getLocText("Definition"));
        tableNamePane.add(tableNameDefinMapButton);
        // On click, the button makes sure a pane exists and reads its current map. If that map is
        // a SimpleDBMap, it reloads the pane with that map plus a Database freshly built from this
        // form, so the map editor works against the connection settings now on screen. It then
        // shows the pane in a dialog.
        tableNameDefinMapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (tableNameDBMapPane == null) {
                    tableNameDBMapPane = new SimpleDBMapPane();
                }

                Object obj = tableNameDBMapPane.update();
                if (obj instanceof SimpleDBMap) {
                    // This call builds a complete Database, which includes reading this same map
                    // pane once more. The result serves only as context for populate.
                    Object dbObj = update();
                    if (dbObj instanceof Database) {
                        tableNameDBMapPane.populate((Database) dbObj, (SimpleDBMap) obj);
                    }
                }
                // The cast assumes the form sits inside a JDialog. Each click builds a new
                // SpecifiedDialog around the same pane, so edits persist between clicks.
                // setVisible blocks until the dialog closes, because SpecifiedDialog makes itself
                // modal.
                SpecifiedDialog specifiedDialog = new SpecifiedDialog((JDialog) SwingUtilities.getWindowAncestor(DatabasePane.this), tableNameDBMapPane);
                specifiedDialog.setVisible(true);
            }
        });

        // column name
        JPanel columnNamePane = new JPanel();
        nameLineMapPane.add(columnNamePane);
        columnNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
        columnNameMapCheckBox = new JCheckBox(DesignInter.getLocText("DS-Define_Column_Name_Map"));
        columnNamePane.add(columnNameMapCheckBox);
        // Mirrors the table-name listener, for the column map pane and its button.
        columnNameMapCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                JCheckBox checkBox = (JCheckBox) evt.getSource();
                if (checkBox.isSelected()) {
                    columnNameDefinMapButton.setEnabled(true);
                } else {
                    columnNameDefinMapButton.setEnabled(false);
                    columnNameDBMapPane = null;
                }
            }
        });
        columnNameDefinMapButton = new JButton(DesignInter.getLocText("Definition"));
        columnNamePane.add(columnNameDefinMapButton);
        // Same flow as the table-name Definition button, applied to column names.
        columnNameDefinMapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (columnNameDBMapPane == null) {
                    columnNameDBMapPane = new SimpleDBMapPane();
                }

                Object obj = columnNameDBMapPane.update();
                if (obj instanceof SimpleDBMap) {
                    Object dbObj = update();
                    if (dbObj instanceof Database) {
                        columnNameDBMapPane.populate((Database) dbObj, (SimpleDBMap) obj);
                    }
                }
                SpecifiedDialog specifiedDialog = new SpecifiedDialog((JDialog) SwingUtilities.getWindowAncestor(DatabasePane.this), columnNameDBMapPane);
                specifiedDialog.setVisible(true);
            }
        });
    }

    private JPanel createLeftPane(JComponent comp) {
        return createLeftPane(comp, null);
    }

    /**
     * Lays the components out left-aligned in one row with no gaps. The second component is
     * optional, for example the URL field followed by its wizard button.
     */
    private JPanel createLeftPane(JComponent comp, JComponent comp2) {
        JPanel leftPane = new JPanel();
        leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        leftPane.add(comp);
        if (comp2 != null) {
            leftPane.add(comp2);
        }
        return leftPane;
    }

    /**
     * Works like createLeftPane, but centres the components with 2-pixel gaps. It is used for the
     * radio buttons and for the label/combo pairs.
     */
    private JPanel createCenterPane(JComponent comp, JComponent comp2) {
        JPanel leftPane = new JPanel();
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
        leftPane.add(comp);
        if (comp2 != null) {
            leftPane.add(comp2);
        }
        return leftPane;
    }

    ActionListener radioActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            applyCardsPane();
        }
    };

    /**
     * Reads the current selection rather than an event. That lets populate call it after
     * setSelected. Any state other than JNDI selected shows the JDBC card.
     */
    private void applyCardsPane() {
        CardLayout cl = (CardLayout) cardsPane.getLayout();
        if (jndiRadioButton.isSelected()) {
            cl.show(cardsPane, "JNDI");
        } else {
            cl.show(cardsPane, "JDBC");
        }
    }

    /**
     * A null database leaves the form untouched. A Database that is neither JDBC nor JNDI changes
     * no card and no radio button, but its charsets and maps are still applied. setSelected on a
     * radio button fires no ActionEvent, so the card is switched explicitly further down.
     */
    public void populate(Database database) {
        if (database == null) {
            return;
        }
        if (database instanceof JDBCDatabase) {
            jdbcDefPane.populate((JDBCDatabase) database);
            jdbcRadioButton.setSelected(true);
        } else if (database instanceof JNDIDatabase) {
            jndiDefPane.populate((JNDIDatabase) database);
            jndiRadioButton.setSelected(true);
        }
        // The raw charset names are selected as combo items.
        originalCharSetComboBox.setSelectedItem(database.getOriginalCharsetName());
        newCharSetComboBox.setSelectedItem(database.getNewCharsetName());
        applyCardsPane();

        // tableNameMap
        Map tableNameMap = database.getTableNameMap();
        // With a SimpleDBMap present, this reuses or creates the pane and loads it, then ticks the
        // box. In the else branch, unticking a box that was ticked fires the item listener. That
        // listener nulls the pane, so a map from an earlier populate is not carried into update.
        if (tableNameMap != null && tableNameMap instanceof SimpleDBMap) {
            if (tableNameDBMapPane == null) {
                tableNameDBMapPane = new SimpleDBMapPane();
            }
            tableNameDBMapPane.populate(database, (SimpleDBMap) tableNameMap);
            tableNameMapCheckBox.setSelected(true);
            tableNameDefinMapButton.setEnabled(true);
        } else {
            tableNameMapCheckBox.setSelected(false);
            tableNameDefinMapButton.setEnabled(false);
        }
        // columnNameMap
        Map columnNameMap = database.getColumnNameMap();
        // Same handling for the column name map.
        if (columnNameMap != null && columnNameMap instanceof SimpleDBMap) {
            if (columnNameDBMapPane == null) {
                columnNameDBMapPane = new SimpleDBMapPane();
            }
            columnNameDBMapPane.populate(database, (SimpleDBMap) columnNameMap);
            columnNameMapCheckBox.setSelected(true);
            columnNameDefinMapButton.setEnabled(true);
        } else {
            columnNameMapCheckBox.setSelected(false);
            columnNameDefinMapButton.setEnabled(false);
        }
    }

    /**
     * Always returns a new JDBCDatabase or JNDIDatabase, never null, built from the card whose
     * radio button is selected. For each map, a null pane stores a null map. A pane whose update
     * returns anything other than a SimpleDBMap leaves that setter uncalled.
     */
    public Object update() {
        Database database;
        if (jndiRadioButton.isSelected()) {
            database = jndiDefPane.update();
        } else {
            database = jdbcDefPane.update();
        }

        // Index 0 means no conversion and becomes null. For example, index 3 stores the string at
        // position 3 of the encoding array.
        if (originalCharSetComboBox.getSelectedIndex() == 0) {
            database.setOriginalCharsetName(null);
        } else {
            database.setOriginalCharsetName((String) originalCharSetComboBox.getSelectedItem());
        }
        if (newCharSetComboBox.getSelectedIndex() == 0) {
            database.setNewCharsetName(null);
        } else {
            database.setNewCharsetName((String) newCharSetComboBox.getSelectedItem());
        }

        // tableNameMap

        if (tableNameDBMapPane == null) {
            database.setTableNameMap(null);
        } else {
            Object obj = tableNameDBMapPane.update();
            if (obj instanceof SimpleDBMap) {
                database.setTableNameMap((SimpleDBMap) obj);
            }
        }
        // columnNameMap
        if (columnNameDBMapPane == null) {
            database.setColumnNameMap(null);
        } else {
            Object obj = columnNameDBMapPane.update();
            if (obj instanceof SimpleDBMap) {
                database.setColumnNameMap((SimpleDBMap) obj);
            }
        }

        return database;
    }

    /**
     * Builds a Database from the current form without storing it anywhere, then calls
     * testConnection. The success message appears only when testConnection returns normally. Any
     * Exception, whether thrown while building or while connecting, shows the failure message and
     * prints the stack trace.
     */
    ActionListener testConnectionActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                Database database = ((Database) update());
                database.testConnection();
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this), DesignInter.getLocText("Datasource-Connection_successfully") + "!", DesignInter.getLocText("Successfully"), JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatabasePane.this), DesignInter.getLocText("Datasource-Connection_failed") + "!", DesignInter.getLocText("Failed"), JOptionPane.INFORMATION_MESSAGE);
                exp.printStackTrace();
            }
        }
    };

    /**
     * Four rows: driver, URL, user name and password. The driver combo is editable, so any class
     * name can be typed. Both update and the wizard read the editor text, so typed text counts
     * even if it was never committed as a selection.
     */
    class JDBCDefPane extends JPanel {
        JComboBox driverComboBox;

        JTextField urlTextField;
        private JTextField userNameTextField;
        private JPasswordField passwordTextField;

        /**
         * Looks up the typed driver name among the JDBC presets by exact equals. On a match, the
         * URL becomes the preset prefix followed by the literal text DatabaseName; for example,
         * the prefix jdbc:odbc: gives jdbc:odbc:DatabaseName. Empty text or no match leaves the
         * URL as it is.
         */
        ActionListener driverUrlNameActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String driverName = (String) driverComboBox.getEditor().getItem();
                if (driverName == null || driverName.length() <= 0) {
                    return;
                }
                for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
                    DriverURLName driverURLName = (DriverURLName) jdbcDriverUrlNameList.get(i);
                    if (driverURLName.getDriver().equals(driverName)) {
                        urlTextField.setText(driverURLName.getURL() + "DatabaseName");
                    }
                }
            }
        };

        public JDBCDefPane() {

            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("JDBC") + ":"));

            JPanel leftLabelPane = new JPanel();
            this.add(leftLabelPane, BorderLayout.WEST);
            leftLabelPane.setLayout(new SpringLayout());
            leftLabelPane.add(new JLabel(DesignInter.getLocText("Driver") + ":"));
            driverComboBox = new JComboBox();
            driverComboBox.setEditable(true);
            for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
                driverComboBox.addItem(((DriverURLName) jdbcDriverUrlNameList.get(i)).getDriver());
            }
            leftLabelPane.add(createLeftPane(driverComboBox));

            leftLabelPane.add(new JLabel(DesignInter.getLocText("URL") + ":"));
            urlTextField = new JTextField(40);
            JButton wizardButton = new JButton(".");
            wizardButton.setToolTipText(DesignInter.getLocText("Wizard") + "...");
            wizardButton.addActionListener(driverUrlNameActionListener);
            // The wizard button is fixed at 25 pixels wide and matches the URL field's height.
            wizardButton.setPreferredSize(new Dimension(25, urlTextField.getPreferredSize().height));
            leftLabelPane.add(createLeftPane(urlTextField, wizardButton));

            leftLabelPane.add(new JLabel(DesignInter.getLocText("Username") + ":"));
            userNameTextField = new JTextField(15);
            leftLabelPane.add(createLeftPane(userNameTextField));

            leftLabelPane.add(new JLabel(DesignInter.getLocText("Password") + ":"));
            passwordTextField = new JPasswordField(15);
            leftLabelPane.add(createLeftPane(passwordTextField));

            // The counts of 4 rows by 2 columns must match the eight components added above, in
            // label/field order. Adding a row means raising the row count too.
            DesignUtils.makeCompactGrid(leftLabelPane,
                    4, 2, //rows, cols
                    6, 6,        //initX, initY
                    2, 2);       //xPad, yPad

        }

        /**
         * A null argument is replaced by a default JDBCDatabase, so the fields are reset to its
         * defaults instead of keeping old text.
         */
        public void populate(JDBCDatabase jdbcDatabase) {
            if (jdbcDatabase == null) {
                jdbcDatabase = new JDBCDatabase();
            }
            driverComboBox.getEditor().setItem(jdbcDatabase.getDriver());
            urlTextField.setText(jdbcDatabase.getURL());
            userNameTextField.setText(jdbcDatabase.getUser());
            passwordTextField.setText(jdbcDatabase.getPassword());
        }

        /**
         * Builds a new object on each call. The password char array is turned into a String here.
         */
        public JDBCDatabase update() {
            JDBCDatabase jdbcDatabase = new JDBCDatabase();
            jdbcDatabase.setDriver((String) driverComboBox.getEditor().getItem());
            jdbcDatabase.setURL(urlTextField.getText());
            jdbcDatabase.setUser(userNameTextField.getText());
            jdbcDatabase.setPassword(new String(passwordTextField.getPassword()));
            return jdbcDatabase;
        }
    }

    /**
     * Holds fourteen ContextTextFields, each tagged with a standard JNDI environment key. Three of
     * them are shown inline; the other eleven appear only in the Other Attributes dialog. populate
     * and update pass each key string explicitly rather than reading contextName.
     */
    class JNDIDefPane extends JPanel {
        private JTextField jndiNameTextField;
        /**
         * The initial factory is a combo, not a ContextTextField. Its key,
         * java.naming.factory.initial, is handled separately in populate and update.
         */
        JComboBox INITIAL_CONTEXT_FACTORY_ComboBox;
        ContextTextField PROVIDER_URL_TF = new ContextTextField("java.naming.provider.url");
        private ContextTextField SECURITY_PRINCIPAL_TF = new ContextTextField("java.naming.security.principal");
        private ContextTextField SECURITY_CREDENTIALS_TF = new ContextTextField("java.naming.security.credentials");

        private ContextTextField OBJECT_FACTORIES_TF = new ContextTextField("java.naming.factory.object");
        private ContextTextField STATE_FACTORIES_TF = new ContextTextField("java.naming.factory.state");
        private ContextTextField URL_PKG_PREFIXES_TF = new ContextTextField("java.naming.factory.url.pkgs");
        private ContextTextField DNS_URL_TF = new ContextTextField("java.naming.dns.url");
        private ContextTextField AUTHORITATIVE_TF = new ContextTextField("java.naming.authoritative");
        private ContextTextField BATCHSIZE_TF = new ContextTextField("java.naming.batchsize");
        private ContextTextField REFERRAL_TF = new ContextTextField("java.naming.referral");
        private ContextTextField SECURITY_PROTOCOL_TF = new ContextTextField("java.naming.security.protocol");
        private ContextTextField SECURITY_AUTHENTICATION_TF = new ContextTextField("java.naming.security.authentication");
        private ContextTextField LANGUAGE_TF = new ContextTextField("java.naming.language");
        private ContextTextField APPLET_TF = new ContextTextField("java.naming.applet");

        private JDialog otherAttrDialog;

        /**
         * Same exact-match lookup as the JDBC wizard, but over the JNDI presets. The matched
         * provider URL is copied unchanged.
         */
        ActionListener driverUrlNameActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String driverName = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
                if (driverName == null || driverName.length() <= 0) {
                    return;
                }
                for (int i = 0; i < jndiDriverUrlNameList.size(); i++) {
                    DriverURLName driverURLName = (DriverURLName) jndiDriverUrlNameList.get(i);
                    if (driverURLName.getDriver().equals(driverName)) {
                        PROVIDER_URL_TF.setText(driverURLName.getURL());
                    }
                }
            }
        };

        public JNDIDefPane() {

            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("JNDI") + ":"));

            JPanel nContentPane = new JPanel();
            this.add(nContentPane, BorderLayout.NORTH);
            nContentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
            nContentPane.add(new JLabel(DesignInter.getLocText("Datasource-JNDI_Name") + ":"));
            jndiNameTextField = new JTextField(24);

            nContentPane.add(jndiNameTextField, BorderLayout.NORTH);

            JPanel centerPane = new JPanel();
            this.add(centerPane, BorderLayout.CENTER);
            centerPane.setLayout(new BorderLayout());
            centerPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Datasource-Context")));

            JPanel contextPane = new JPanel();
            centerPane.add(contextPane, BorderLayout.WEST);
            contextPane.setLayout(new SpringLayout());
            contextPane.add(new JLabel("INITIAL_CONTEXT_FACTORY:", JLabel.RIGHT));
            INITIAL_CONTEXT_FACTORY_ComboBox = new JComboBox();
            INITIAL_CONTEXT_FACTORY_ComboBox.setEditable(true);
            for (int i = 0; i < jndiDriverUrlNameList.size(); i++) {
                INITIAL_CONTEXT_FACTORY_ComboBox.addItem(((DriverURLName) jndiDriverUrlNameList.get(i)).getDriver());
            }
            contextPane.add(INITIAL_CONTEXT_FACTORY_ComboBox);

            // Sets the preferred width to 80 pixels and keeps the combo's own height.
            INITIAL_CONTEXT_FACTORY_ComboBox.setPreferredSize(new Dimension(80, INITIAL_CONTEXT_FACTORY_ComboBox.getPreferredSize().height));

            contextPane.add(new JLabel("PROVIDER_URL:", JLabel.RIGHT));
            JButton wizardButton = new JButton(".");
            wizardButton.setToolTipText(DesignInter.getLocText("Wizard") + "...");
            wizardButton.addActionListener(driverUrlNameActionListener);
            wizardButton.setPreferredSize(new Dimension(25, PROVIDER_URL_TF.getPreferredSize().height));
            contextPane.add(createLeftPane(PROVIDER_URL_TF, wizardButton));

            contextPane.add(new JLabel("SECURITY_PRINCIPAL:", JLabel.RIGHT));
            contextPane.add(SECURITY_PRINCIPAL_TF);

            contextPane.add(new JLabel("SECURITY_CREDENTIALS:", JLabel.RIGHT));
            contextPane.add(SECURITY_CREDENTIALS_TF);

            // The four rows are: factory, the provider URL row (field plus wizard button),
            // principal and credentials.
            DesignUtils.makeCompactGrid(contextPane,
                    4, 2, //rows, cols
                    6, 6,        //initX, initY
                    2, 2);       //xPad, yPad

            JPanel actionPane = new JPanel();
            centerPane.add(actionPane, BorderLayout.EAST);
            actionPane.setLayout(new BorderLayout());
            actionPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 6));

            ActionLabel actionLabel = new ActionLabel(DesignInter.getLocText("Datasource-Other_Attributes"));
            actionPane.add(actionLabel, BorderLayout.SOUTH);
            // Each click shows the same cached dialog from createJDialog, so the attribute fields
            // are not rebuilt.
            actionLabel.setActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    JDialog wDialog = createJDialog();
                    wDialog.setVisible(true);
                }
            });

            this.add(new JLabel(DesignInter.getLocText("Datasource-JNDI_DES")), BorderLayout.SOUTH);
        }


        /**
         * A null argument is replaced by a default JNDIDatabase. Each field is written only when
         * its key has a non-null value, so a key missing from the table leaves that field's
         * current text as it is.
         */
        public void populate(JNDIDatabase jndiDatabase) {
            if (jndiDatabase == null) {
                jndiDatabase = new JNDIDatabase();
            }
            jndiNameTextField.setText(jndiDatabase.getJNDIName());
            Hashtable contextHashtable = jndiDatabase.getContextHashtable();

            // The factory is set through the combo editor, so a factory name that is not among the
            // presets still shows.
            Object INITIAL_CONTEXT_FACTORY = contextHashtable.get("java.naming.factory.initial");
            if (INITIAL_CONTEXT_FACTORY != null) {
                INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().setItem(INITIAL_CONTEXT_FACTORY);
            }
            populateContextAttributes(contextHashtable, PROVIDER_URL_TF, "java.naming.provider.url");
            populateContextAttributes(contextHashtable, SECURITY_PRINCIPAL_TF, "java.naming.security.principal");
            populateContextAttributes(contextHashtable, SECURITY_CREDENTIALS_TF, "java.naming.security.credentials");

            populateContextAttributes(contextHashtable, OBJECT_FACTORIES_TF, "java.naming.factory.object");
            populateContextAttributes(contextHashtable, STATE_FACTORIES_TF, "java.naming.factory.state");
            populateContextAttributes(contextHashtable, URL_PKG_PREFIXES_TF, "java.naming.factory.url.pkgs");
            populateContextAttributes(contextHashtable, DNS_URL_TF, "java.naming.dns.url");
            populateContextAttributes(contextHashtable, AUTHORITATIVE_TF, "java.naming.authoritative");
            populateContextAttributes(contextHashtable, BATCHSIZE_TF, "java.naming.batchsize");
            populateContextAttributes(contextHashtable, REFERRAL_TF, "java.naming.referral");
            populateContextAttributes(contextHashtable, SECURITY_PROTOCOL_TF, "java.naming.security.protocol");
            populateContextAttributes(contextHashtable, SECURITY_AUTHENTICATION_TF, "java.naming.security.authentication");

            populateContextAttributes(contextHashtable, LANGUAGE_TF, "java.naming.language");
            populateContextAttributes(contextHashtable, APPLET_TF, "java.naming.applet");
        }

        /**
         * A null value leaves the field unchanged. A value that is present is cast to String
         * before being shown.
         */
        private void populateContextAttributes(Hashtable properties, JTextField textField, String contextAttr) {
            Object PROVIDER_URL = properties.get(contextAttr);
            if (PROVIDER_URL != null) {
                textField.setText((String) PROVIDER_URL);
            }
        }

        /**
         * The JNDI name is stored even when empty. Context entries are put into the table returned
         * by getContextHashtable of the new object. Fields that are blank or only whitespace are
         * omitted, so the table holds only keys the user filled in.
         */
        public JNDIDatabase update() {
            JNDIDatabase jndiDatabase = new JNDIDatabase();
            jndiDatabase.setJNDIName(jndiNameTextField.getText());
            Hashtable contextHashtable = jndiDatabase.getContextHashtable();

            // trim is used only for the emptiness test; the text is stored untrimmed. For example,
            // "  x " is put as "  x ".
            String factoryString = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
            if (factoryString != null && factoryString.trim().length() > 0) {
                contextHashtable.put("java.naming.factory.initial", factoryString);
            }
            updateContextAttributes(contextHashtable, PROVIDER_URL_TF, "java.naming.provider.url");
            updateContextAttributes(contextHashtable, SECURITY_PRINCIPAL_TF, "java.naming.security.principal");
            updateContextAttributes(contextHashtable, SECURITY_CREDENTIALS_TF, "java.naming.security.credentials");

            updateContextAttributes(contextHashtable, OBJECT_FACTORIES_TF, "java.naming.factory.object");
            updateContextAttributes(contextHashtable, STATE_FACTORIES_TF, "java.naming.factory.state");
            updateContextAttributes(contextHashtable, URL_PKG_PREFIXES_TF, "java.naming.factory.url.pkgs");
            updateContextAttributes(contextHashtable, DNS_URL_TF, "java.naming.dns.url");
            updateContextAttributes(contextHashtable, AUTHORITATIVE_TF, "java.naming.authoritative");
            updateContextAttributes(contextHashtable, BATCHSIZE_TF, "java.naming.batchsize");
            updateContextAttributes(contextHashtable, REFERRAL_TF, "java.naming.referral");
            updateContextAttributes(contextHashtable, SECURITY_PROTOCOL_TF, "java.naming.security.protocol");
            updateContextAttributes(contextHashtable, SECURITY_AUTHENTICATION_TF, "java.naming.security.authentication");

            updateContextAttributes(contextHashtable, LANGUAGE_TF, "java.naming.language");
            updateContextAttributes(contextHashtable, APPLET_TF, "java.naming.applet");
            return jndiDatabase;
        }

        /**
         * Same rule as the factory: only text that is non-blank after trimming is put, and it is
         * stored untrimmed.
         */
        private void updateContextAttributes(Hashtable contextHashtable, JTextField textField, String contextAttr) {
            String tValue = textField.getText();
            if (tValue != null && tValue.trim().length() > 0) {
                contextHashtable.put(contextAttr, tValue);
            }
        }

        /**
         * Builds the dialog once and keeps it, so the eleven fields are added to a container only
         * once and keep their text between openings. The cast assumes the window holding this pane
         * is a JDialog, which then owns the dialog.
         */
        final JDialog createJDialog() {
            if (otherAttrDialog == null) {
                otherAttrDialog = new OtherAttrDialog(this, (JDialog) SwingUtilities.getWindowAncestor(JNDIDefPane.this));
            }
            return otherAttrDialog;
        }

        /**
         * Adds the JNDI pane's own field objects to its panel. A Swing component has a single
         * parent, so the fields now live in this dialog, while populate and update still read and
         * write those same objects after the dialog closes.
         */
        class OtherAttrDialog extends BaseDialog {
            private final JNDIDefPane jndiDefPane;

            public OtherAttrDialog(final JNDIDefPane jndiDefPane, Dialog dialog) {
                super(dialog);
                this.jndiDefPane = jndiDefPane;
                initComponents();
            }

            protected void initComponents() {
                super.initComponents();
                JPanel defaultPane = (JPanel) getContentPane();

                JPanel northFlowPane = new JPanel();
                defaultPane.add(northFlowPane, BorderLayout.NORTH);
                northFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

                JPanel contextPane = new JPanel();
                northFlowPane.add(contextPane);
                contextPane.setLayout(new SpringLayout());

                contextPane.add(new JLabel("OBJECT_FACTORIES:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.OBJECT_FACTORIES_TF);

                contextPane.add(new JLabel("STATE_FACTORIES:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.STATE_FACTORIES_TF);

                contextPane.add(new JLabel("URL_PKG_PREFIXES:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.URL_PKG_PREFIXES_TF);

                contextPane.add(new JLabel("DNS_URL:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.DNS_URL_TF);

                contextPane.add(new JLabel("AUTHORITATIVE:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.AUTHORITATIVE_TF);

                contextPane.add(new JLabel("BATCHSIZE:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.BATCHSIZE_TF);

                contextPane.add(new JLabel("REFERRAL:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.REFERRAL_TF);

                contextPane.add(new JLabel("SECURITY_PROTOCOL:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.SECURITY_PROTOCOL_TF);

                contextPane.add(new JLabel("SECURITY_AUTHENTICATION:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.SECURITY_AUTHENTICATION_TF);

                contextPane.add(new JLabel("LANGUAGE:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.LANGUAGE_TF);

                contextPane.add(new JLabel("APPLET:", JLabel.RIGHT));
                contextPane.add(jndiDefPane.APPLET_TF);

                // Eleven rows, one for each label/field pair added above.
                DesignUtils.makeCompactGrid(contextPane,
                        11, 2, //rows, cols
                        6, 6,        //initX, initY
                        2, 2);       //xPad, yPad

                defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

                this.setTitle(DesignInter.getLocText("Datasource-Other_Attributes"));
                this.setSize(450, 320);
                // Modal, so the setVisible call in the Other Attributes listener blocks until the
                // dialog is closed.
                this.setModal(true);
                GUIUtil.setWindowCenter(getOwner(), this);
            }
        }
    }

    /**
     * Immutable pair of a driver or factory class name and its URL. The wizards compare the driver
     * with equals, so matching is exact and case-sensitive.
     */
    static class DriverURLName {
        private String driver;
        private String url;

        public DriverURLName(String driver, String url) {
            this.driver = driver;
            this.url = url;
        }

        public String getDriver() {
            return driver;
        }

        public String getURL() {
            return url;
        }
    }

    /**
     * A text field that remembers which JNDI environment key it edits, and is 33 columns wide.
     */
    static class ContextTextField extends JTextField {
        private String contextName;

        public ContextTextField(String contextName) {
            this.setContextName(contextName);
            this.setColumns(33);
        }

        public String getContextName() {
            return contextName;
        }

        public void setContextName(String contextName) {
            this.contextName = contextName;
        }

        /**
         * Writes key to current text, including empty text. updateContextAttributes, by contrast,
         * skips blank values.
         */
        public void applyProperties(Properties properties) {
            properties.put(this.contextName, this.getText());
        }
    }


    /**
     * A modal wrapper that puts the given map pane in the centre, with the standard control
     * buttons below. The two constructors differ only in the owner's type. The dialog has a fixed
     * 480 by 360 size and is centred on its owner.
     */
    static class SpecifiedDialog extends BaseDialog {
        private SimpleDBMapPane nameDBMapPane;

        public SpecifiedDialog(Frame parent, SimpleDBMapPane nameDBMapPane) {
            super(parent);
            this.nameDBMapPane = nameDBMapPane;
            initComponents();
        }

        public SpecifiedDialog(Dialog parent, SimpleDBMapPane nameDBMapPane) {
            super(parent);
            this.nameDBMapPane = nameDBMapPane;
            initComponents();
        }

        protected void initComponents() {
            super.initComponents();
            JPanel defaultPane = (JPanel) getContentPane();

            // The pane passed in is added directly, not copied. A later dialog built around the
            // same pane takes it over, and its contents survive between dialogs.
            defaultPane.add(nameDBMapPane, BorderLayout.CENTER);
            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

            this.setSize(480, 360);
            this.setTitle(DesignInter.getLocText("Row"));
            this.setModal(true);
            GUIUtil.setWindowCenter(getOwner(), this);
        }
    }

}
