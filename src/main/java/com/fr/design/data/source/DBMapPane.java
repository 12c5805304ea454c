/*
 * Edits the settings of a database-backed dictionary: the table to read, the key and value column
 * indexes, and whether all rows or a single row are read. populate lists tables through a live
 * connection and copies a DBMap into the controls. update builds a new DBMap from the controls,
 * and previewSQL runs a select over the chosen table to fill the preview. The Database taken from
 * the last populate is kept in a field and reused by update and previewSQL.
 */
package com.fr.design.data.source;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.cell.core.JNumberField;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.chart.IntComboBox;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Database Dic's Pane
 *
 */
public class DBMapPane extends UpdatePane {
    //数据库
    private Database database;
    /**
     * Holds SQLTable objects rather than strings; update relies on this when it reads the selected
     * item's name.
     */
    private JComboBox tableNameComboBox;
    //key column
    private IntComboBox keyColumnIndexComboBox;
    //value column
    private IntComboBox valueColumnIndexComboBox;
    /**
     * Holds the preview row limit, which comes from and is written back to DesignerEnvManager.
     */
    private JNumberField maxPreviewNumberField;
    private PreviewTablePane previewTablePane;
    private JRadioButton allData;
    private JRadioButton oneData;

    public DBMapPane() {
        this.setLayout(new BorderLayout());
        JPanel dbMapPanel = new JPanel();
        dbMapPanel.setLayout(new BorderLayout());
        this.add(dbMapPanel, BorderLayout.NORTH);

        JPanel gridViewPane = new JPanel();
        dbMapPanel.add(gridViewPane, BorderLayout.NORTH);
        gridViewPane.setLayout(new BoxLayout(gridViewPane, BoxLayout.Y_AXIS));
        gridViewPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(DesignInter.getLocText("Definition")).append(":").toString()));
        //数据库表名称
        tableNameComboBox = new JComboBox();
        JPanel tableFlowPane = DesignUtils.createFlowLayoutPane(
                new JLabel(new StringBuffer().append(DesignInter.getLocText("Datasource-Table_Name")).append(":").toString()),
                tableNameComboBox, 1);
        gridViewPane.add(tableFlowPane);

        //key value column
        JPanel keyValuePane = new JPanel(new GridLayout(1, 2));
        gridViewPane.add(keyValuePane);
        // key column number
        keyColumnIndexComboBox = new IntComboBox();
        // Offers indexes 1 through 35, because the loop stops before 36; the value column below
        // uses the same range.
        for (int i = 1; i < 36; i++) {
            keyColumnIndexComboBox.addItem(new Integer(i));
        }
        keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(new StringBuffer().append(DesignInter.getLocText("Datasource-Column_Index"))
                .append("(").append(DesignInter.getLocText("Datasource-Key")).append(")")
                .append(":").toString()), keyColumnIndexComboBox, 1));

        // value column number
        valueColumnIndexComboBox = new IntComboBox();
        for (int i = 1; i < 36; i++) {
            valueColumnIndexComboBox.addItem(new Integer(i));
        }
        keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(new StringBuffer().append(DesignInter.getLocText("Datasource-Column_Index"))
                .append("(").append(DesignInter.getLocText("Datasource-Value")).append(")")
                .append(":").toString()), valueColumnIndexComboBox, 1));


        // Added without a constraint, so the read-type panel takes the CENTER slot of dbMapPanel,
        // below the definition panel in NORTH.
        JPanel dbMapReadTypePanel = new JPanel();
        dbMapPanel.add(dbMapReadTypePanel);
        dbMapReadTypePanel.setLayout(new BoxLayout(dbMapReadTypePanel, BoxLayout.Y_AXIS));
        dbMapReadTypePanel.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(DesignInter.getLocText("Datasource-Read_Type")).append(":").toString()));
        JPanel dbMapReadTypeDetailPanel = new JPanel();
        dbMapReadTypePanel.add(dbMapReadTypeDetailPanel, BorderLayout.CENTER);
        dbMapReadTypeDetailPanel.setLayout(new GridLayout(1, 3));
        //全部
        allData = new JRadioButton(DesignInter.getLocText("Datasource-Whole"));
        dbMapReadTypeDetailPanel.add(createCenterPane(allData));
        //单行
        oneData = new JRadioButton(DesignInter.getLocText("Datasource-Single"));
        dbMapReadTypeDetailPanel.add(createCenterPane(oneData));

        // The group makes the two read-type buttons exclusive. Whole-data stays selected until
        // populate says otherwise.
        ButtonGroup allOrOneData = new ButtonGroup();
        allOrOneData.add(allData);
        allOrOneData.add(oneData);
        allData.setSelected(true);

        JPanel previewPane = new JPanel();
        this.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Preview")));
        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);
        //最大预览行数
        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(new BorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        previewParameterPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")).append(":").toString()));
        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);
        // The field starts from the stored preview row limit. Pressing Enter writes the new value,
        // cast to int, back to the environment manager.
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                designerEnvManager.setMaxNumberOrPreviewRow((int) ((JNumberField) evt.getSource()).getValue());
            }
        });
        previewParameterPane.add(maxPreviewNumberField);
        //预览按钮
        JButton previewButton = new JButton(DesignInter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previewSQL();
            }
        });
        previewControlPane.add(previewButton, BorderLayout.EAST);
    }

    public void populate(DBMap dbMap) {
        // Stored before the try, so update and previewSQL still get the database even when listing
        // its tables fails.
        this.database = dbMap.getDatabase();
        try {
            // 填充表名.
            SQLTable[] sqlTableArray = DataUtils.readSQLTableArray(database.createConnection());
            DefaultComboBoxModel tableNameComboBoxModel = (DefaultComboBoxModel) tableNameComboBox.getModel();
            // After clearing, DefaultComboBoxModel selects the first table added. A table whose
            // name equals the stored name then overrides that choice; for example, stored ORDERS
            // among [CUSTOMERS, ORDERS] selects index 1.
            tableNameComboBoxModel.removeAllElements();
            for (int i = 0; i < sqlTableArray.length; i++) {
                tableNameComboBoxModel.addElement(sqlTableArray[i]);
                if (ComparatorUtils.equals(dbMap.getTableName(), sqlTableArray[i].getName())) {
                	tableNameComboBox.setSelectedIndex(i);
                }
            }
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }
        // 填充key val
        keyColumnIndexComboBox.setSelectedInt(dbMap.getKeyColumnIndex());
        valueColumnIndexComboBox.setSelectedInt(dbMap.getValueColumnIndex());

        // 读取类型
        if (dbMap.getReadType() == DBMap.WHOLE) {
        	allData.setSelected(true);
        	oneData.setSelected(false);
        } else {
        	allData.setSelected(false);
        	oneData.setSelected(true);
        }

        // Clears rows left over from a preview of a previously edited map.
        previewTablePane.clearTable();
    }

    /**
     * update the DBMap
     *
     * @return the updated DBMap
     */
    public Object update() {
        // Builds a new DBMap on each call. The table name stays unset when nothing, or an item
        // that is not an SQLTable, is selected.
        DBMap dbMap = new DBMap();
        dbMap.setDatabase(database);

        //填充tablename
        Object selectedTableObj = tableNameComboBox.getSelectedItem();
        if (selectedTableObj != null && selectedTableObj instanceof SQLTable) {
            String tableName = ((SQLTable) selectedTableObj).getName();
            dbMap.setTableName(tableName);
        }

        // 填充key val index.
        dbMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
        dbMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());

        // 读取类型
        if (allData.isSelected()) {
        	dbMap.setReadType(DBMap.WHOLE);
        } else {
        	dbMap.setReadType(DBMap.SINGLE);
        }

        return dbMap;
    }

    /**
     * Builds the current DBMap to get the table name, tests the connection, then queries a plain
     * select over that table, passing the preview field's value as the row limit. The table data
     * is released after the preview model is built from it. If populate never ran, the database is
     * null, and the resulting exception is printed like any other failure.
     */
    private void previewSQL() {
        try {
            DBMap dbMap = (DBMap) this.update();
            database.testConnection();
            // 0: SQL查询
            TableData tableData = new DBTableData(database,
                    0,
                    DataUtils.createSelectSQLFromTableName(dbMap.getTableName()));
            previewTablePane.setModel(new PreviewTableModel(tableData,
                    (int) maxPreviewNumberField.getValue()));
            tableData.release();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }
    }

    /**
     * Wraps a component in a centered FlowLayout with a 2-pixel vertical gap, so each radio button
     * sits in the middle of its grid cell.
     */
    private JPanel createCenterPane(JComponent comp) {
        JPanel centerPane = new JPanel();
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        centerPane.add(comp);
        return centerPane;
    }
}
