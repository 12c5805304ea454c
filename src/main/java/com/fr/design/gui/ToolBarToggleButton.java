/*
 * Provides a toggle button held at one size, 25 by 24 pixels by default. Its etched border shows
 * while the pointer is over it or while it is selected, so the pressed-in state stays visible.
 */
package com.fr.design.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * Fixed-size tool bar toggle button.
 */
public class ToolBarToggleButton extends JToggleButton {
    // border
    private Border rolloverBorder = BorderFactory.createEtchedBorder();
    private Border normalBorder = BorderFactory.createEmptyBorder();

    public ToolBarToggleButton(Icon icon) {
        this(icon, ToolBarButton.defaultWidth, ToolBarButton.defaultHeight);
    }

    public ToolBarToggleButton(Icon icon, int width, int height) {
        super(icon);

        setOpaque(false);
        Dimension dim = new Dimension(width, height);

        setSize(dim);
    }

    /**
     * Overridden so any later setSize also sets the minimum, maximum and preferred size to the
     * same value, keeping layout managers from resizing the button.
     */
    public void setSize(Dimension dim) {
        super.setSize(dim);

        setMaximumSize(dim);
        setMinimumSize(dim);
        setPreferredSize(dim);
    }

    protected void paintBorder(Graphics g) {
        ButtonModel model = getModel();

        if (model.isRollover() || isSelected()) {
            rolloverBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
        } else {
            normalBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
        }
    }
}
