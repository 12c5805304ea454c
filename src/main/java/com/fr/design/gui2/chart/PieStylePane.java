/*
 * Edits a PieChartStyle: 3D type with a preview image, show-labels and show-percentages options, a
 * percentage format typed in a field or chosen in a format dialog, and whether and in what colour
 * to draw the border. populate copies a style into the controls and keeps a reference to it;
 * update writes the controls back into that same object and returns it. The constructor populates
 * a fresh default style, so update works even if populate is never called. Toggling the 3D box
 * swaps the preview image.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.style.PieChartStyle;
import com.fr.design.gui.FormatTextField;
import com.fr.design.gui2.core.FormatDialog;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 饼图图表选择
 */
public class PieStylePane extends BasePane
{
    /**
     * The style being edited; populate replaces it and update mutates it.
     */
    private PieChartStyle pieStyle;
    
    // Preview
    private JLabel previewLabel;
    
    // 类型
    private JCheckBox is3DCheckBox;

    // 选项
    private JCheckBox isShowLabelsCheckBox;
    private JCheckBox isShowPercentagesCheckBox;
    // 百分比
    private FormatTextField percentagesFormatTextField;
    
    // 边框
    private JCheckBox isDrawBorderCheckBox;
    private ColorSelectionPane  borderLineColorSelectionPane;
    
    public PieStylePane()
    {
        initComponents();
    }

    protected void initComponents()
    {
        this.setLayout(new BorderLayout());
        
        // 图表类型选择Box
        JPanel northPane = createNorthPane();
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
        
        // Type
        JPanel typePane = new JPanel();
        northPane.add(typePane);
        typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					 DesignInter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		
		// Preview
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typePane.add(previewLabel);
		
		// 控制区
		JPanel typeControlPane = new JPanel();
		typePane.add(typeControlPane);
		typeControlPane.setLayout(new BorderLayout());
		
		// 3D
		is3DCheckBox = new JCheckBox(DesignInter.getLocText("3D"));
		typeControlPane.add(is3DCheckBox);
		// Only the preview depends on this box while editing; the style itself changes on update.
		is3DCheckBox.addItemListener(typeItemListener);
        
        // Options
		JPanel optionesPane = new JPanel();
		northPane.add(optionesPane);
        optionesPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					 DesignInter.getLocText("Options")));
		optionesPane.setLayout(new GridLayout(2, 1, 0, 0));
		
		// 显示选项
		JPanel showOptionPane = new JPanel();
		optionesPane.add(showOptionPane);
		showOptionPane.setLayout(new GridLayout(1, 2, 0, 0));
		// Labels
		isShowLabelsCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Show_Labels"));
		// Passing null as name adds the checkbox without a label.
		showOptionPane.add(createCenterFlowPane(null, isShowLabelsCheckBox));
		// Percentages
		isShowPercentagesCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Show_Percentages"));
		showOptionPane.add(createCenterFlowPane(null, isShowPercentagesCheckBox));
		
		// 百分比格式
		JPanel percentagesFormatPane = new JPanel();
		optionesPane.add(percentagesFormatPane);
		percentagesFormatPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		percentagesFormatPane.add(new JLabel(DesignInter.getLocText("Format") + ":"));
		percentagesFormatTextField = new FormatTextField(16);
		percentagesFormatPane.add(percentagesFormatTextField);
		
		// 编辑按钮
		JButton editButton = new JButton(DesignInter.getLocText("Edit"));
		editButton.setMnemonic('E');
		percentagesFormatPane.add(editButton);
		// Keeps the button's own width but makes it 2 pixels taller than the format field, e.g. a
		// 20-pixel field gives a 22-pixel button.
		editButton.setPreferredSize(new Dimension(editButton.getPreferredSize().width, percentagesFormatTextField.getPreferredSize().height + 2));
		editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                // The dialog is owned by this pane's window and starts from the field's current
                // format.
                FormatDialog formatDialog = FormatDialog.showFormatDialog(SwingUtilities.getWindowAncestor(PieStylePane.this));
                formatDialog.populate(percentagesFormatTextField.getFormat());
                formatDialog.setVisible(true);
                // Read once setVisible returns; any value other than 0 leaves the field unchanged.
                int returnValue = formatDialog.getReturnValue();
               
                // 0: 确定
                if(returnValue == 0){
                    percentagesFormatTextField.setFormat(formatDialog.update());
                }
            }
	    });
	    
		
		JPanel borderPane = new JPanel();
		northPane.add(borderPane);
        borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					 DesignInter.getLocText("Border")));
		borderPane.setLayout(new GridLayout(1, 2));
		
		// isDrawBorderCheckBox
		isDrawBorderCheckBox = new JCheckBox(DesignInter.getLocText("ChartF-Draw_Border"));
		borderPane.add(createCenterFlowPane(null, isDrawBorderCheckBox));
		
		// borderLineColorSelectionPane
		borderLineColorSelectionPane = new ColorSelectionPane(120);
		borderLineColorSelectionPane.setColor(Color.black);
		JPanel borderLineColorFlowPane = createCenterFlowPane(DesignInter.getLocText("Color") + ":" , borderLineColorSelectionPane);
		borderPane.add(borderLineColorFlowPane);
		
		isDrawBorderCheckBox.setSelected(true);
		
        // 初始化缺省饼图
        populate(new PieChartStyle());
        // setSelected fires an item event only when the box's state changes, so when the default
        // style is not 3D no event has drawn the preview yet; this call draws it.
        repaintPreviewLabel();
    }
    
    /**
     * Same helper as in OthersPane: a centred flow panel with an optional label before the
     * component.
     */
    private JPanel createCenterFlowPane(String name, JComponent comp){
        
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        if(name != null && name.length() > 0){
            centerFlowPane.add(new JLabel(name));
        }
        centerFlowPane.add(comp);
        return centerFlowPane;
    }
    
    ItemListener typeItemListener = new ItemListener(){
        
        public void itemStateChanged(ItemEvent evt){
            
            // 重画
            repaintPreviewLabel();
        }
    };
    
    /**
     * Chooses the 3D or flat preview image from the checkbox state and sets it as the label's
     * icon.
     */
    private void repaintPreviewLabel(){
        Image image;
        if(is3DCheckBox.isSelected()){
            image = Utils.readImage("/com/fr/design/gui2/images/chart/pieStyle_3_N.png");
        }
        else {
            image = Utils.readImage("/com/fr/design/gui2/images/chart/pieStyle_N.png");
        }
        
        previewLabel.setIcon(new ImageIcon(image));
    }

    /**
     * Keeps the given style so update can write into it; setting the 3D box here repaints the
     * preview through typeItemListener when the state changes.
     */
    public void populate(PieChartStyle pieStyle) {
        this.pieStyle = pieStyle;
        
        // Type
        // 3D
        is3DCheckBox.setSelected(pieStyle.is3D());
        
        // Options
        // ShowLabels
        isShowLabelsCheckBox.setSelected(pieStyle.isShowLabels());
        // ShowPercentages
        isShowPercentagesCheckBox.setSelected(pieStyle.isShowPercentages());
        // 百分比格式
        percentagesFormatTextField.setFormat(pieStyle.getPercentagesFormat());
        
        // 边框
        isDrawBorderCheckBox.setSelected(pieStyle.isDrawBorder());
        borderLineColorSelectionPane.setColor(pieStyle.getBorderLineColor());
    }

    /**
     * Writes every control into the style from the last populate call and returns that same
     * object, so the caller's style is changed in place rather than copied.
     */
    public PieChartStyle update() {
       
        pieStyle.set3D(is3DCheckBox.isSelected());
        
        // Options
        pieStyle.setShowLabels(isShowLabelsCheckBox.isSelected());
        pieStyle.setShowPercentages(isShowPercentagesCheckBox.isSelected());
        // The format comes from the text field, which the Edit dialog may have replaced.
        pieStyle.setPercentagesFormat(percentagesFormatTextField.getFormat());
        
        // 边框
        pieStyle.setDrawBorder(isDrawBorderCheckBox.isSelected());
        pieStyle.setBorderLineColor(borderLineColorSelectionPane.getColor());
        
        return pieStyle;
    }
}
