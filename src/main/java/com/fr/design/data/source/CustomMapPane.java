/*
 * Shows a custom key/value map as an editable two-column table and rebuilds a map from that table.
 * populate fills a new table model from a CustomMap, and update reads the table rows back into a
 * new CustomMap, so data goes from map to table and back.
 */
package com.fr.design.data.source;

import com.fr.data.impl.CustomMap;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CustomMapPane extends UpdatePane {
    private JTable customDicTable;
    /**
     * Placeholder model with one empty row; populate swaps in a model with exactly one row per map
     * entry.
     */
    private DefaultTableModel defaultTableModel = new DefaultTableModel(1, 2);
    //列名
    private String[] columnNames = {
            "key", "value"
    };

    public CustomMapPane() {
        this.setLayout(new BorderLayout());
        JPanel defaultPane = new JPanel();
        this.add(defaultPane, BorderLayout.CENTER);
        defaultTableModel.setColumnIdentifiers(columnNames);
        customDicTable = new JTable(defaultTableModel);
        defaultPane.add(new JScrollPane(customDicTable), BorderLayout.CENTER);
    }

    /**
     * 面板更新
     */
    public void populate(CustomMap customMap) {
        int rowCount = customMap.size();
        defaultTableModel = new DefaultTableModel(rowCount, 2);
        defaultTableModel.setColumnIdentifiers(columnNames);
        int i = 0;
        // Row i receives the i-th key in keySet iteration order; for example, a two-entry map
        // fills rows 0 and 1, with keys in column 0 and values in column 1.
        for (Iterator iterator = customMap.keySet().iterator(); iterator.hasNext(); i++) {
            Object key = iterator.next();
            Object value = customMap.get(key);
            defaultTableModel.setValueAt(key, i, 0);
            defaultTableModel.setValueAt(value, i, 1);
        }

        customDicTable.setModel(defaultTableModel);
    }

    /**
     * update
     *
     * @return 更新后的CustomMap
     */
    public Object update() {
        CustomMap customMap = new CustomMap();
        for (int i = 0; i < customDicTable.getRowCount(); i++) {
            Object key = customDicTable.getValueAt(i, 0);
            Object value = customDicTable.getValueAt(i, 1);
            // Rows whose key is null or the empty string are skipped, so blank rows never become
            // entries. A put that throws is printed and that row is dropped.
            if (key != null && !key.equals("")) {
                try {
                	customMap.put(key, value);
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return customMap;
    }
}
