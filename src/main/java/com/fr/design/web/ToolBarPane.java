/*
 * Builds a Swing settings pane for a web report's toolbar and copies those settings into and out
 * of a ReportWebAttr. initComponents lays out checkboxes for which toolbar buttons show, a
 * top/bottom position choice, icon and text visibility, nine icon previews that each have Change
 * and Default buttons, and a background color chooser. populate copies attribute values into the
 * controls and update writes them back, so the expected order is to construct, populate, let the
 * user edit, then update. Each icon preview holds either a resource path string or a
 * ToolbarIconNameImage read from a user-chosen file, and update passes on whichever one the
 * preview currently holds.
 */
package com.fr.design.web;

import com.fr.base.BaseUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.GraphHelper;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.ReportWebAttr;
import com.fr.report.core.ToolbarIconNameImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * Editor pane whose widget fields are created in initComponents and then read and written only
 * through populate and update.
 */
public class ToolBarPane extends BasePane {
    
    private JRadioButton topPositionRadioButton;
    private JRadioButton bottomPositionRadioButton;
    private JCheckBox isIconVisibleCheckBox;
    private JCheckBox isTextVisibleCheckBox;
    private JCheckBox isShowReloadCheckBox;
    private JCheckBox isShowPDFPrintCheckBox;
    private JCheckBox isShowPDFCheckBox;
    private JCheckBox isShowExcelCheckBox;
    private JCheckBox isShowPrintCheckBox;
    private JCheckBox isShowExportCheckBox;
    private JCheckBox isShowEmailCheckBox;
    
    private ColorSelectionPane backgroundColorSelectionPane;
    
    private IconViewPane nextIconViewPane;
    private IconViewPane previousIconViewPane;
    private IconViewPane reloadIconViewPane;
    private IconViewPane pdfPrintIconViewPane;
    private IconViewPane pdfIconViewPane;
    private IconViewPane excelIconViewPane;
    private IconViewPane printIconViewPane;
    private IconViewPane exportIconViewPane;
    private IconViewPane emailIconViewPane;
    
    /**
     * This button is never added to the layout. IconViewPane.getPreferredSize reads its preferred
     * height so that each preview is as tall as a button labelled with the same text.
     */
    private JButton unusedButton = new JButton(DesignInter.getLocText("Change"));
    
    public ToolBarPane(){
        initComponents();
    }
    
    /**
     * The sections are stacked vertically in attributeNorthPane, which sits in the NORTH slot of a
     * BorderLayout. That slot keeps each section at its preferred height instead of stretching it
     * to fill the dialog.
     */
    protected void initComponents(){
        
        super.initComponents();
        
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());
        
        JPanel attributePane = new JPanel();
        defaultPane.add(attributePane, BorderLayout.CENTER);
        attributePane.setLayout(new BorderLayout());
        
        JPanel attributeNorthPane = new JPanel();
        attributePane.add(attributeNorthPane, BorderLayout.NORTH);
        attributeNorthPane.setLayout(new BoxLayout(attributeNorthPane, BoxLayout.Y_AXIS));
        
        JPanel showPane = new JPanel();
        attributeNorthPane.add(showPane);
        // The 2 by 4 grid receives seven checkboxes, so its last cell stays empty.
        showPane.setLayout(new GridLayout(2, 4));
        showPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("ReportServerP-Show")));
        
        isShowReloadCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-Reload"));
        showPane.add(createLeftFlowPane(null, isShowReloadCheckBox));
        
        isShowPDFPrintCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-Print[PDF]"));
        showPane.add(createLeftFlowPane(null, isShowPDFPrintCheckBox));
        
        isShowPDFCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-PDF"));
        showPane.add(createLeftFlowPane(null, isShowPDFCheckBox));
        
        isShowExcelCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-Excel"));
        showPane.add(createLeftFlowPane(null, isShowExcelCheckBox));
        
        isShowPrintCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-Print[Server]"));
        showPane.add(createLeftFlowPane(null, isShowPrintCheckBox));
        
        isShowExportCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-Export"));
        showPane.add(createLeftFlowPane(null, isShowExportCheckBox));
        
        isShowEmailCheckBox = new JCheckBox(DesignInter.getLocText("ReportServerP-Email"));
        showPane.add(createLeftFlowPane(null, isShowEmailCheckBox));
        
        JPanel toolbarPositionPane = new JPanel();
        attributeNorthPane.add(toolbarPositionPane);
        toolbarPositionPane.setLayout(new GridLayout(1, 2));
        toolbarPositionPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Position")));

        // Top starts selected, and the ButtonGroup below makes the two radio buttons exclusive.
        // This is why update only needs to test the bottom button.
        topPositionRadioButton = new JRadioButton(DesignInter.getLocText("Top"), true);
        toolbarPositionPane.add(createLeftFlowPane(null, topPositionRadioButton));
        
        bottomPositionRadioButton = new JRadioButton(DesignInter.getLocText("Bottom"));
        toolbarPositionPane.add(createLeftFlowPane(null, bottomPositionRadioButton));
        
        ButtonGroup positionBG = new ButtonGroup();
        positionBG.add(topPositionRadioButton);
        positionBG.add(bottomPositionRadioButton);

        JPanel iconTextVisiblePane = new JPanel();
        attributeNorthPane.add(iconTextVisiblePane);
        iconTextVisiblePane.setLayout(new GridLayout(1, 2));
        iconTextVisiblePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Visibility")));

        isIconVisibleCheckBox = new JCheckBox(DesignInter.getLocText("Icon"));
        iconTextVisiblePane.add(createLeftFlowPane(null, isIconVisibleCheckBox));
        
        isTextVisibleCheckBox = new JCheckBox(DesignInter.getLocText("Text"));
        iconTextVisiblePane.add(createLeftFlowPane(null, isTextVisibleCheckBox));

        JPanel iconPane = new JPanel();
        attributeNorthPane.add(iconPane);
        // The 3 by 3 grid holds exactly nine previews, filled row by row: next, previous, reload,
        // PDF print, PDF, Excel, server print, export, email.
        iconPane.setLayout(new GridLayout(3, 3));
        iconPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Icon")));
        
        // The empty string given to the constructor is replaced by the default resource path when
        // createIconViewEditPane calls setIconObject.
        nextIconViewPane = new IconViewPane(this, "");
        nextIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Next"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(nextIconViewPane, "/com/fr/web/images/next.png", "/com/fr/web/images/next.png")));
        
        previousIconViewPane = new IconViewPane(this, "");
        previousIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Previous"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(previousIconViewPane, "/com/fr/web/images/previous.png", "/com/fr/web/images/previous.png")));
        
        reloadIconViewPane = new IconViewPane(this, "");
        reloadIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Reload"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(reloadIconViewPane, "/com/fr/web/images/reload.png", "/com/fr/web/images/reload.png")));

        pdfPrintIconViewPane = new IconViewPane(this, "");
        pdfPrintIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Print[PDF]"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(pdfPrintIconViewPane, "/com/fr/web/images/pdfPrint.png", "/com/fr/web/images/pdfPrint.png")));
        
        pdfIconViewPane = new IconViewPane(this, "");
        pdfIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-PDF"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(pdfIconViewPane, "/com/fr/web/images/pdf.png", "/com/fr/web/images/pdf.png")));

        excelIconViewPane = new IconViewPane(this, "");
        excelIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Excel"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(excelIconViewPane, "/com/fr/web/images/excel.png", "/com/fr/web/images/excel.png")));
        
        printIconViewPane = new IconViewPane(this, "");
        printIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Print[Server]"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(printIconViewPane, "/com/fr/web/images/serverPrint.png", "/com/fr/web/images/serverPrint.png")));
        
        exportIconViewPane = new IconViewPane(this, "");
        exportIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Export"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(exportIconViewPane, "/com/fr/web/images/export.png", "/com/fr/web/images/export.png")));

        emailIconViewPane = new IconViewPane(this, "");
        emailIconViewPane.setToolTipText(DesignInter.getLocText("ReportServerP-Email"));
        iconPane.add(createCenterFlowPane(createIconViewEditPane(emailIconViewPane, "/com/fr/web/images/email.png", "/com/fr/web/images/email.png")));
        
        JPanel backgrounFlowPane = new JPanel();
        attributeNorthPane.add(backgrounFlowPane);
        backgrounFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
        backgrounFlowPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Background")).append(":").toString()));
        backgroundColorSelectionPane = new ColorSelectionPane(96);
        backgrounFlowPane.add(backgroundColorSelectionPane);
        
    }
    
    /**
     * Wraps a component in a left-aligned row that starts with a two-space label as an indent. The
     * name label is added only when name is non-null and non-empty, and every call in this pane
     * passes null.
     */
    private JPanel createLeftFlowPane(String name, JComponent comp){
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        centerFlowPane.add(new JLabel("  "));
        if (name != null && name.length() > 0){
            centerFlowPane.add(new JLabel(name));
        }
        centerFlowPane.add(comp);
        return centerFlowPane;
    }
    
    /**
     * Centers the icon edit row inside its cell of the 3 by 3 icon grid.
     */
    private JPanel createCenterFlowPane(JComponent comp){
        JPanel centerFlowPane = new JPanel();
        centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        centerFlowPane.add(comp);
        return centerFlowPane;
    }
    
    /**
     * Sets the preview to the default path, then lays out the preview, a 4-pixel gap, a Change
     * button and a Default button. ChangeButton receives changeIconPath as its iconObject and
     * defaultIconPath as its iconName, and that name is given to any image the user picks.
     * DefaultButton keeps defaultIconPath so it can restore the preview later.
     */
    private JPanel createIconViewEditPane(IconViewPane iconViewPane, String defaultIconPath, String changeIconPath){
        iconViewPane.setIconObject(defaultIconPath);
        JPanel iconViewEditPane = new JPanel();
        iconViewEditPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        iconViewEditPane.add(iconViewPane);
        iconViewEditPane.add(Box.createHorizontalStrut(4));
        iconViewEditPane.add(new ChangeButton(this, changeIconPath, defaultIconPath, iconViewPane));
        iconViewEditPane.add(new DefaultButton(this, defaultIconPath, iconViewPane));
        return iconViewEditPane;
    }
    
    /**
     * Copies every setting from reportWebAttr into the controls, overwriting any edits the user
     * made. The argument must not be null.
     */
    public void populate(ReportWebAttr reportWebAttr){
        
        isShowReloadCheckBox.setSelected(reportWebAttr.isShowReload());
        isShowPDFPrintCheckBox.setSelected(reportWebAttr.isShowPDFPrint());
        isShowPDFCheckBox.setSelected(reportWebAttr.isShowPDF());
        isShowExcelCheckBox.setSelected(reportWebAttr.isShowExcel());
        isShowPrintCheckBox.setSelected(reportWebAttr.isShowPrint());
        isShowExportCheckBox.setSelected(reportWebAttr.isShowExport());
        isShowEmailCheckBox.setSelected(reportWebAttr.isShowEmail());
        
        int toolbarPositon = reportWebAttr.getToolbarPosition();
        // Positions 1 and 2 select Top, and 3 and 4 select Bottom. Any other value leaves
        // whichever radio button was already selected, which is Top on a freshly built pane.
        switch(toolbarPositon){
            case 1:
            case 2:
                topPositionRadioButton.setSelected(true); 
                break;
            case 3:
            case 4:
                bottomPositionRadioButton.setSelected(true); 
                break;
        }

        isIconVisibleCheckBox.setSelected(reportWebAttr.isIconVisible());
        isTextVisibleCheckBox.setSelected(reportWebAttr.isTextVisible());
        
        backgroundColorSelectionPane.setColor(reportWebAttr.getBackground());
        
        // Each preview takes the attribute's icon object as it is. If an object is null, its paint
        // call fails and logs the error, so that preview shows only its border.
        nextIconViewPane.setIconObject(reportWebAttr.getNextIconObject());
        previousIconViewPane.setIconObject(reportWebAttr.getPreviousIconObject());
        reloadIconViewPane.setIconObject(reportWebAttr.getReloadIconObject());
        pdfIconViewPane.setIconObject(reportWebAttr.getPdfIconObject());
        pdfPrintIconViewPane.setIconObject(reportWebAttr.getPdfPrintIconObject());
        excelIconViewPane.setIconObject(reportWebAttr.getExcelIconObject());
        printIconViewPane.setIconObject(reportWebAttr.getServerPrintIconObject());
        exportIconViewPane.setIconObject(reportWebAttr.getExportIconObject());
        emailIconViewPane.setIconObject(reportWebAttr.getEmailIconObject());
        
    }
    
    /**
     * Writes every control back into reportWebAttr. This is the reverse of populate, except that
     * the position value is simplified as shown below.
     */
    public void update(ReportWebAttr reportWebAttr){
        
        reportWebAttr.setShowReload(isShowReloadCheckBox.isSelected());
        reportWebAttr.setShowPDFPrint(isShowPDFPrintCheckBox.isSelected());
        reportWebAttr.setShowPDF(isShowPDFCheckBox.isSelected());
        reportWebAttr.setShowExcel(isShowExcelCheckBox.isSelected());
        reportWebAttr.setShowPrint(isShowPrintCheckBox.isSelected());
        reportWebAttr.setShowExport(isShowExportCheckBox.isSelected());
        reportWebAttr.setShowEmail(isShowEmailCheckBox.isSelected());

        // Only 3 or 1 is ever written. For example, a stored position of 4 is shown as Bottom by
        // populate and saved as 3 here, and a stored 2 is saved as 1.
        if (bottomPositionRadioButton.isSelected()){
            reportWebAttr.setToolbarPosition(3);
        }else{
            reportWebAttr.setToolbarPosition(1);
        }
        
        reportWebAttr.setIconVisible(isIconVisibleCheckBox.isSelected());
        reportWebAttr.setTextVisible(isTextVisibleCheckBox.isSelected());
        
        reportWebAttr.setBackground(backgroundColorSelectionPane.getColor());
        
        // Each setter receives whatever the preview holds: a resource path string after Default,
        // or a ToolbarIconNameImage after a successful Change.
        reportWebAttr.setNextIconObject(nextIconViewPane.getIconObject());
        reportWebAttr.setPreviousIconObject(previousIconViewPane.getIconObject());
        reportWebAttr.setReloadIconObject(reloadIconViewPane.getIconObject());
        reportWebAttr.setPdfPrintIconObject(pdfPrintIconViewPane.getIconObject());
        reportWebAttr.setPdfIconObject(pdfIconViewPane.getIconObject());
        reportWebAttr.setExcelIconObject(excelIconViewPane.getIconObject());
        reportWebAttr.setServerPrintIconObject(printIconViewPane.getIconObject());
        reportWebAttr.setExportIconObject(exportIconViewPane.getIconObject());
        reportWebAttr.setEmailIconObject(emailIconViewPane.getIconObject());
        
    }
    
    /**
     * Bordered square that draws one toolbar icon centered in its bounds. The icon is taken from
     * either a resource path or an image the user loaded.
     */
    static class IconViewPane extends JPanel{
        
        /**
         * Holds either a ToolbarIconNameImage or an object whose toString value is read as a
         * resource path.
         */
        private Object iconObject;

        /**
         * Kept only so getPreferredSize can match the height of the owner's measuring button.
         */
        private final ToolBarPane toolBarPane;
        
        public IconViewPane(ToolBarPane toolBarPane, Object iconObject){
            this.toolBarPane = toolBarPane;
            super.setBorder(BorderFactory.createLineBorder(UIManager.getColor("TabbedPane.shadow")));
            setIconObject(iconObject);
        }
        
        public Object getIconObject(){
            return iconObject;
        }
        
        public void setIconObject(Object iconObject){
            this.iconObject = iconObject;
            // repaint(10) asks for a repaint within 10 ms, so the preview updates whenever
            // populate, Change or Default replaces the icon.
            repaint(10);
        }
        
        /**
         * Paints the normal panel first, including its border, then draws the icon on top of it.
         * The image is read again on every paint.
         */
        public void paint(Graphics g){
            super.paint(g);
            try {
                Image img;
                if (iconObject instanceof ToolbarIconNameImage){
                    img = ((ToolbarIconNameImage)iconObject).getImage();
                } else {
                    // Any object that is not an image is converted with toString and loaded as a
                    // classpath resource, for example "/com/fr/web/images/next.png".
                    img = BaseUtils.readImage(BaseUtils.readResource(iconObject.toString()));
                }
                // The wait comes before the size reads because Image.getWidth and getHeight return
                // -1 while an image's size is still unknown.
                GraphHelper.waitForImage(img);
                Dimension size = getSize();
                // Centers the image in the pane. For example, a 16-pixel image in a 36-pixel-wide
                // pane is drawn at x = (36 - 16) / 2 = 10.
                g.drawImage(img, (size.width - img.getWidth(null)) / 2, (size.height - img.getHeight(null)) / 2, null);
            } catch (Exception exp){
                ExpManager.printStackTrace(exp);
            }
        }
        
        // 使IconView跟改变按钮一样高
        public Dimension getPreferredSize(){
            // The width is fixed at 36 pixels no matter how large the icon is, so larger images
            // are clipped around the center.
            return new Dimension(36, toolBarPane.unusedButton.getPreferredSize().height);
        }
        
    }
    
    /**
     * Lets the user replace one preview's icon with an image file chosen from disk.
     */
    static class ChangeButton extends JButton implements ActionListener{
        
        private Object iconObject;
        /**
         * Set to the default resource path of this slot. It becomes the name carried by each
         * ToolbarIconNameImage that this button creates.
         */
        private String iconName;
        private IconViewPane iconViewPane;
        
        private final ToolBarPane toolBarPane;
        
        public ChangeButton(ToolBarPane toolBarPane, Object iconObject, String iconName, IconViewPane iconViewPane){
            super(DesignInter.getLocText("Change"));
            this.toolBarPane = toolBarPane;
            setIconObject(iconObject);
            setIconName(iconName);
            setIconViewPane(iconViewPane);
            addActionListener(this);
        }
        
        public Object getIconObject(){
            return iconObject;
        }
        
        public void setIconObject(Object iconObject){
            this.iconObject = iconObject;
        }
        
        public String getIconName(){
            return iconName;
        }
        
        public void setIconName(String iconName){
            this.iconName = iconName;
        }
        
        public IconViewPane getIconViewPane(){
            return iconViewPane;
        }
        
        public void setIconViewPane(IconViewPane iconViewPane){
            this.iconViewPane = iconViewPane;
        }
        
        /**
         * Opens a single-file image chooser, reads the chosen file into a named image and places
         * it in the preview. Nothing is written to the ReportWebAttr until update runs.
         */
        public void actionPerformed(ActionEvent evt){
            ImageFileChooser imageFileChooser = new ImageFileChooser();
            imageFileChooser.setMultiSelectionEnabled(false);
            int returnVal = imageFileChooser.showOpenDialog(toolBarPane);
            // Only CANCEL_OPTION returns here. Other results fall through to the selected-file
            // check below.
            if (returnVal == JFileChooser.CANCEL_OPTION) {
                return;
            }
            File selectedFile = imageFileChooser.getSelectedFile();
            // No selection, or a path that is not a regular file such as a directory, leaves the
            // preview unchanged.
            if (selectedFile == null || selectedFile.isFile() == false) {
                return;
            }
            try {
                // The image is wrapped with iconName so the preview can paint it directly through
                // its ToolbarIconNameImage branch, and update can store it together with its name.
                ToolbarIconNameImage toolbarIconNameImage = new ToolbarIconNameImage(iconName, BaseUtils.readImage(new FileInputStream(selectedFile)));
                iconViewPane.setIconObject(toolbarIconNameImage);
            } catch (Exception exp){
                ExpManager.printStackTrace(exp);
            }
        }
        
    }
    
    /**
     * Restores one preview to the built-in resource icon it was given when the pane was built.
     */
    static class DefaultButton extends JButton implements ActionListener{
        
        private String iconPath;
        private IconViewPane iconViewPane;
        
        private final ToolBarPane toolBarPane;
        
        public DefaultButton(ToolBarPane toolBarPane, String iconPath, IconViewPane iconViewPane){
            super(DesignInter.getLocText("Default"));
            this.toolBarPane = toolBarPane;
            setIconPath(iconPath);
            setIconViewPane(iconViewPane);
            addActionListener(this);
        }
        
        public String getIconPath(){
            return iconPath;
        }
        
        public void setIconPath(String iconPath){
            this.iconPath = iconPath;
        }
        
        public IconViewPane getIconViewPane(){
            return iconViewPane;
        }
        
        public void setIconViewPane(IconViewPane iconViewPane){
            this.iconViewPane = iconViewPane;
        }
        
        public void actionPerformed(ActionEvent evt){
            // Putting the path string back makes paint load the icon from resources again, and
            // update then stores the path instead of a loaded image.
            iconViewPane.setIconObject(getIconPath());
        }
        
    }
    
}
