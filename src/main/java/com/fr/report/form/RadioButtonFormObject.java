/*
 * A radio button form object, drawn by painting a lazily created JRadioButton with no border,
 * whose selected state mirrors checked (true by default). No XML handling is declared here, and
 * value is not shown when painting.
 */
package com.fr.report.form;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JRadioButton;

public class RadioButtonFormObject extends AbstractFormObject {

    private JRadioButton jRadioButton;
    private Object value = "";
    private boolean checked = true;

    public RadioButtonFormObject() {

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
        if (jRadioButton == null) {
            jRadioButton = new JRadioButton();
            jRadioButton.setBorder(null);
        }

        // Needs a non-null style. A ColorBackground passes its colour to the button; any other
        // background, including none, paints it white.
        if (style.getBackground() instanceof ColorBackground) {
            jRadioButton.setBackground(((ColorBackground) style.getBackground()).getColor());
        } else {
            jRadioButton.setBackground(Color.white);
        }
        jRadioButton.setSelected(isChecked());
        // Width and height are truncated and reduced by one, e.g. 50.4 by 18.7 gives 49 by 17, and
        // the drawing starts at (1,1) before the origin is moved back.
        jRadioButton.setSize((int) width - 1, (int) height - 1);

        g.translate(1, 1);
        jRadioButton.paint(g);
        g.translate(-1, -1);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
