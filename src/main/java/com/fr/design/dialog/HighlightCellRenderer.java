/*
 * Renders each highlight in the dialog's list as its list index, a dot, and its conditions joined
 * by "and" or "or". Values that are not highlights keep the default list text.
 */
package com.fr.design.dialog;

import com.fr.design.DesignConstants;
import com.fr.report.highlight.Highlight;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class HighlightCellRenderer extends DefaultListCellRenderer {
    private final HighlightDialog owner;

    HighlightCellRenderer(HighlightDialog owner) {
        this.owner = owner;
    }

    /**
     * The superclass call sets up colours, selection and a default text first, and only the text
     * is then replaced. For example, at index 2 a highlight with conditions A and B whose join at
     * position 1 is 0 shows as "2.A and B".
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof Highlight) {
            Highlight highlight = (Highlight) value;
            int size = highlight.size();
            if (size > 0) {
                // The first condition has no join word before it, so the loop below starts at 1
                // and puts a join word before each later condition.
                StringBuffer sBuf = new StringBuffer(new StringBuffer().append(index).append(".")
                        .append(DesignConstants.conditionToString(highlight.getCondition(0))).toString());
                for (int i = 1; i < size; i++) {
                    // join type 0 means "and", anything else "or"
                    if (highlight.getJoin(i) == 0) {
                        sBuf.append(" and ");
                    } else {
                        sBuf.append(" or ");
                    }
                    sBuf.append(DesignConstants.conditionToString(highlight.getCondition(i)));
                }
                this.setText(sBuf.toString());
            } else {
                // A highlight with no conditions shows only its index and dot, for example "3.".
                this.setText(new StringBuffer().append("").append(index).append(".").toString());
            }
        }
        return this;
    }
}
