/*
 * A check box form object, painted by drawing a lazily created, borderless JCheckBox whose
 * selection follows checked, which starts out true. It overrides no XML reading or writing here,
 * and its value is not used in painting.
 */
package com.fr.report.form;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JCheckBox;

public class CheckBoxFormObject extends AbstractFormObject {

    private JCheckBox jCheckBox;
    private Object value = "";
    private boolean checked = true;

    public CheckBoxFormObject() {

    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void paint(Graphics g, double width, double height, Style style) {
        if (jCheckBox == null) {
            jCheckBox = new JCheckBox();
            jCheckBox.setBorder(null);
        }

        // style must not be null. Only a plain colour background is copied onto the box; any other
        // background kind, or none, falls back to white.
        if (style.getBackground() instanceof ColorBackground) {
            jCheckBox.setBackground(((ColorBackground) style.getBackground()).getColor());
        } else {
            jCheckBox.setBackground(Color.white);
        }
        jCheckBox.setSelected(isChecked());
        // One pixel smaller and drawn from (1,1), with the origin restored afterwards, so the box
        // starts one pixel inside the cell.
        jCheckBox.setSize((int) width - 1, (int) height - 1);

        g.translate(1, 1);
        jCheckBox.paint(g);
        g.translate(-1, -1);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
