/*
 * Builds a status bar with a help hint on the left and, on the right, a spacer, a memory gauge and
 * a button that requests garbage collection. caculateMemoryLabel fills the gauge once in the
 * constructor and then every 45 seconds from a Swing timer, so it updates on the event dispatch
 * thread. MemoryLabel draws used memory as a bar proportional to allocated memory, with the text
 * over it. The button only asks the JVM to collect, and the gauge shows the effect at the next
 * tick.
 */
package com.fr.design.gui;

import com.fr.base.core.GraphHelper;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Status bar showing a help hint and the current memory usage,
 * with a button to request garbage collection.
 */
public class StatusBar extends JPanel {
    private BorderLabel desLabel = new BorderLabel(this, "For Help,press F1");
    private MemoryLabel memoryLabel = new MemoryLabel(this);
    private Timer timer;
    private JButton gcButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/gc.png")));

	public StatusBar() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setLayout(new BorderLayout(1, 0));

        this.add(desLabel, BorderLayout.CENTER);

        JPanel rightPane = new JPanel();
        
        this.add(rightPane, BorderLayout.EAST);
        rightPane.setLayout(new BorderLayout(1, 0));
        Font labelFont = UIManager.getFont("Label.font");
        // Widths are measured in 'M' characters of the label font, so the spacer (3) and the gauge
        // (14) scale with the look and feel's font size.
        int charWidth = GraphHelper.getFontMetrics(labelFont).charWidth('M');
        BorderLabel sepLabel = new BorderLabel(this);

        sepLabel.setPreferredSize(new Dimension(
                3*charWidth, sepLabel.getPreferredSize().height));
        rightPane.add(sepLabel, BorderLayout.WEST);

        JPanel memoryPane = new JPanel();
        rightPane.add(memoryPane, BorderLayout.CENTER);
        memoryPane.setLayout(new BorderLayout(1, 0));

        memoryLabel.setPreferredSize(new Dimension(
                14*charWidth, memoryLabel.getPreferredSize().height));

        memoryPane.add(memoryLabel, BorderLayout.CENTER);

        gcButton.setCursor(new Cursor(12));
        gcButton.setBorder(BorderFactory.createLineBorder(Color.gray));
        // gcAction and memoryAction are field initializers, so they exist before this constructor
        // body registers them.
        gcButton.addActionListener(gcAction);

        memoryPane.add(gcButton, BorderLayout.EAST);

        caculateMemoryLabel();

        timer = new Timer(45000, memoryAction);
        timer.start();
    }

    private void caculateMemoryLabel() {
        double bytesAlloc = (double) Runtime.getRuntime().totalMemory();
        double bytesFree = (double) Runtime.getRuntime().freeMemory();

        // When under 4% of the allocated heap is free, e.g. 8 MB free of 256 MB (0.031), the heap
        // is collected and measured again before display.
        if ((bytesFree / bytesAlloc) < 0.04) {
            // little free memory left: collect garbage and measure again
            System.gc();
            System.runFinalization();

            bytesAlloc = (double) Runtime.getRuntime().totalMemory();
            bytesFree = (double) Runtime.getRuntime().freeMemory();
        }

        double bytesUsed = bytesAlloc - bytesFree;

        // Dividing by 1048576 converts bytes to megabytes, and the int cast truncates, so 1.9 MB
        // in use shows as 1M.
        int mbAlloc = (int) (bytesAlloc / 1048576D);
        int mbUsed = (int) (bytesUsed / 1048576D);

        memoryLabel.setMemorys(mbAlloc, mbUsed);
        memoryLabel.setText(""+ mbUsed + "M of "+ mbAlloc + "M ");
    }

    ActionListener memoryAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            caculateMemoryLabel();
        }
    };

    ActionListener gcAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            System.gc();
            System.runFinalization();
        }
    };

   
    /**
     * Panel drawing a single line of text inside a gray border.
     */
    static class BorderLabel extends JPanel {
        private String text;
        final private StatusBar statusBar;

        public BorderLabel(StatusBar statusBar) {
            this(statusBar, "");
        }

        public BorderLabel(StatusBar statusBar, String text) {
            this.statusBar = statusBar;
            this.text = "";
            setText(text);
            setBorder(BorderFactory.createLineBorder(Color.gray));
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * The baseline centers the text vertically: with height 20, font height 16 and ascent 12,
         * y = 2 + 12 = 14.
         */
        public void paintComponent(Graphics _gfx) {
            Dimension size = getSize();
            _gfx.setColor(Color.BLACK);
            _gfx.drawString(text, 2,
                (size.height - _gfx.getFontMetrics().getHeight()) / 2 +
                _gfx.getFontMetrics().getAscent());
        }
    }

    static class MemoryLabel extends JPanel {
        private String text;
        private int allMemory;
        private int usedMemory;

        final private StatusBar statusBar;

        public MemoryLabel(StatusBar statusBar){
            this.statusBar = statusBar;
            this.text = "";       
            // Both values start at 1, so a paint before the first measurement divides by 1 and
            // draws a full bar.
            this.allMemory=1;
            this.usedMemory=1;
            // Non-opaque, so the parent's background shows around the drawn bar.
            setOpaque(false);
            setBorder(BorderFactory.createLineBorder(Color.gray));
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
            // repaint(100) asks for a repaint within 100 milliseconds instead of painting at once.
            repaint(100);
        }

          public void setMemorys(int allMemory, int usedMemory) {
            this.allMemory = allMemory;
            this.usedMemory = usedMemory;
            repaint(100);
        }

        public void paintComponent(Graphics _gfx) {
            super.paintComponents(_gfx);
            Dimension size = getSize();
            _gfx.setColor((Color)UIManager.get("TextField.selectionForeground"));
            // The bar width is used * width / allocated, multiplied before dividing to keep
            // integer precision, minus 1 for the border; e.g. 100 of 256 MB in a 140-pixel label
            // gives 14000 / 256 = 54, drawn 53 wide.
            _gfx.fillRect(1, 1, usedMemory * size.width / allMemory - 1,
                          size.height - 1);
            _gfx.setColor((Color)UIManager.get("TextField.foreground"));
            _gfx.drawString(text, 2,
                            (size.height - _gfx.getFontMetrics().getHeight()) / 2 +
                            _gfx.getFontMetrics().getAscent());
            }
    }

}
