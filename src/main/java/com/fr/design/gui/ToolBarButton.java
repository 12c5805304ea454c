/*
 * Provides a JButton held at one size, 25 by 24 pixels unless given, by setting its minimum,
 * maximum, preferred and current sizes alike so layout managers cannot stretch it. paintBorder
 * draws the button's own border when one is set. Otherwise it draws an etched border on rollover
 * and an empty one at rest.
 */
package com.fr.design.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Fixed-size tool bar button.
 */
public class ToolBarButton extends JButton {
    // default size
    public static final int defaultWidth = 25;
    public static final int defaultHeight = 24;

    // border
    private Border normalBorder = BorderFactory.createEmptyBorder();
    private Border rolloverBorder = BorderFactory.createEtchedBorder();

    public ToolBarButton(Icon icon) {
        this(icon, defaultWidth, defaultHeight);
    }

    public ToolBarButton(Action action){
        super(action);

        Dimension dim = new Dimension(defaultWidth, defaultHeight);

        setMaximumSize (dim);
        setMinimumSize (dim);
        setPreferredSize (dim);
        setSize (dim);

        // JButton(Action) takes its text from the action, so clearing it leaves an icon-only
        // button. The look-and-feel border stays, so paintBorder draws that border.
        setText("");
    }

    public ToolBarButton(Icon icon, int width , int height){
        if (icon != null) {
            setIcon(icon);
        }

        setOpaque(false);
        // With no border set, paintBorder falls back to the etched or the empty border.
        setBorder(null);

        Dimension dim = new Dimension(width, height);

        setMaximumSize (dim);
        setMinimumSize (dim);
        setPreferredSize (dim);
        setSize (dim);
    }

    protected void paintBorder(Graphics g) {
        ButtonModel model = getModel();

        if (getBorder() != null) {
            getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
        } else if (model.isRollover()) {
            rolloverBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
        } else {
            normalBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
        }
    }

}
