/*
 * Editor for a text element's look, split into three tabs: border color, border line style and
 * rotation; font; and background. Each value has a populate method that pushes it into the
 * matching sub-pane and an update method that reads it back, so callers move one value at a time
 * and can skip the ones they don't use. addTab lets callers append more tabs after the three
 * built-in ones.
 */
package com.fr.design.gui2.chart;

import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.cell.core.GUIConstants;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

public class TextAttributesPane extends BasePane {

    private JTabbedPane centerTabbedPane;

    private AttributesPane atrributesPane;
    private FRFontPane FRFontPane;
    private BackgroundPane backgroundPane;

    public TextAttributesPane() {
        initComponents();
    }
    
    protected void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setLayout(new BorderLayout());
        
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());
        
        // The tab order set below is Attributes, Font, Background; tabs added through addTab come
        // after these.
        centerTabbedPane = new JTabbedPane();
        defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
        
        atrributesPane = new AttributesPane(this);
        FRFontPane = new FRFontPane();
        backgroundPane = new BackgroundPane();
        
        centerTabbedPane.addTab(DesignInter.getLocText("Attributes"), atrributesPane);
        centerTabbedPane.addTab(DesignInter.getLocText("FRFont"), FRFontPane);
        centerTabbedPane.addTab(DesignInter.getLocText("Background"), backgroundPane);
    }
    
    /**
     * Adds to the inner tabbed pane rather than to this panel, so extra tabs appear beside the
     * built-in ones.
     */
    public void addTab(String title, Component component) {
        centerTabbedPane.addTab(title, component);
    }

    public void populateBackground(Background background) {
        backgroundPane.populate(background);
    }
    
    public void populateFRFont(FRFont frFont) {
        FRFontPane.populate(frFont);
    }
    
    /**
     * Only fills the spinner; the value takes effect when a caller reads it back through
     * updateRotation.
     */
    public void populateRotation(int rotation) {
        atrributesPane.populateRotation(rotation);
    }
    
    public void populateBorderStyle(int borderStyle) {
        atrributesPane.populateBorderStyle(borderStyle);
    }
    
    public void populateBorderColor(Color borderColor) {
        atrributesPane.populateBorderColor(borderColor);
    }
    
    /**
     * Returns whatever the background pane builds from its current controls; no value is stored in
     * this class.
     */
    public Background updateBackground() {
        return backgroundPane.update();
    }
    
    public FRFont updateFRFont() {
        return FRFontPane.update();
    }
    
    public int updateRotation() {
        return atrributesPane.updateRotation();
    }
    
    public int updateBorderStyle() {
        return atrributesPane.updateBorderStyle();
    }
    
    public Color updateBorderColor() {
        return atrributesPane.updateBorderColor();
    }
    
    /**
     * 边框与Rotation角度调节的Panel
     */
    static class AttributesPane extends BasePane {
        
        private ColorSelectionPane colorSelectionPane;
        private LineComboBox lineCombo;
        private JSpinner rotationSpinner;
        
        private final TextAttributesPane textAttributesPane;
        
        /**
         * 构造函数
         *
         */
        public AttributesPane(TextAttributesPane textAttributesPane) {
            this.textAttributesPane = textAttributesPane;
            initComponents();
        }
        
        protected void initComponents() {
            // Small top and left padding keeps the controls off the tab edge.
            setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
            setLayout(new BorderLayout());
            
            JPanel northPane = createNorthPane();
            // The vertical box stacks the border group above the rotation row, both in the north
            // area so they keep their preferred height.
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
            
            // 边框
            JPanel linePane = new JPanel();
            northPane.add(linePane);
            linePane.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
            // One row with two cells puts the color and line-style controls side by side with
            // equal widths.
            linePane.setLayout(new GridLayout(1, 2));
            
            colorSelectionPane = new ColorSelectionPane(80);
            linePane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", colorSelectionPane));
            
            // The line combo offers only the styles in GUIConstants.StrikeLineStyleArray, and
            // populateBorderStyle selects among them by their int value.
            lineCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
            linePane.add(createCenterFlowPane(DesignInter.getLocText("Style") + ":", lineCombo));
            
            // 角度
            JPanel rotationFlowPane = new JPanel();
            northPane.add(rotationFlowPane);
            rotationFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
            rotationFlowPane.add(new JLabel(DesignInter.getLocText("Rotation") + ":"));
            // The no-argument SpinnerNumberModel starts at Integer 0 with no minimum or maximum
            // and a step of 1, so any int rotation is accepted as is.
            rotationSpinner = new JSpinner(new SpinnerNumberModel());
            // This cast expects the spinner's default editor, which a JSpinner built on a
            // SpinnerNumberModel provides.
            JFormattedTextField textField = ((JSpinner.DefaultEditor) rotationSpinner.getEditor()).getTextField();
            // Two columns sets the field's preferred width to about two characters; larger values
            // still fit in the model but may not show in full.
            textField.setColumns(2);
            rotationFlowPane.add(rotationSpinner);
            
        }
        
        /**
         * Wraps a label and a component in a centered flow row, which the border group uses for
         * each of its two cells.
         */
        private JPanel createCenterFlowPane(String name, JComponent comp) {
            JPanel centerFlowPane = new JPanel();
            centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            centerFlowPane.add(new JLabel(name));
            centerFlowPane.add(comp);
            return centerFlowPane;
        }
        
        /**
         * 将角度信息在界面上显示
         * @param rotation 角度
         */
        public void populateRotation(int rotation) {
            // The value is boxed as an Integer so the model keeps holding Integer values, which
            // updateRotation depends on when it casts.
            rotationSpinner.setValue(new Integer(rotation));
        }
        
        public void populateBorderStyle(int borderStyle) {
            lineCombo.setSelectedLineStyle(borderStyle);
        }
        
        public void populateBorderColor(Color borderColor) {
            colorSelectionPane.setColor(borderColor);
        }
        
        public int updateRotation() {
            // The cast holds because the model starts with an Integer and steps from there, so its
            // values stay Integers.
            return ((Integer)rotationSpinner.getValue()).intValue();
        }
        
        public int updateBorderStyle() {
            return lineCombo.getSelectedLineStyle();
        }
        
        public Color updateBorderColor() {
            return colorSelectionPane.getColor();
        }

    }
}
