/*
 * Renders each row of the class data set list with a fixed icon and, for NameObject values, the
 * entry's name in place of the default string form.
 */
package com.fr.design.data.source;

import com.fr.base.core.NameObject;
import com.fr.util.Utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/*
 * 定制数据集ListCellRenderer
 */
class ClassTableDataCellRenderer extends DefaultListCellRenderer{
    private final ClassTableDataPane dataPane;

    ClassTableDataCellRenderer(ClassTableDataPane dataPane){
        this.dataPane = dataPane;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The icon is read anew on every call, and values that are not a NameObject keep the text
        // the superclass set.
        setIcon(new ImageIcon(Utils.readImage("/com/fr/design/data/images/source/classTableData.png")));
        if(value instanceof NameObject){
            setText(((NameObject)value).getName());
        }
        return this;
    }
}
