/*
 * A modal dialog that takes a template file or a directory tree and points every inner
 * database-backed data source in each .cpt template at the connection set in the database pane,
 * then writes each template back over itself. The translate button clears the result area and
 * calls convertTemplateDir. That method recurses through directories and hands each .cpt file to
 * convertReportTemplate. convertReportTemplate imports the report, collects source definitions
 * from group binds, cross-bind composite elements and chart painters in cells and float elements,
 * passes each to convertSourceDataDefinition, and exports the report. Each file's path and its OK
 * or Error outcome appear on one line of the read-only result area.
 */
package com.fr.design.dialog;

import com.fr.base.core.ExpManager;
import com.fr.chart.core.ChartBindPainter;
import com.fr.data.TableData;
import com.fr.data.core.bind.ChartBind;
import com.fr.data.core.bind.CrossTableBind;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.data.core.bind.SourceDefinition;
import com.fr.data.core.bind.SourceInnerDefinition;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.design.data.source.DatabasePane;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.compositeElement.core.CrossBindCompositeElement;
import com.fr.report.core.GroupBindReport;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ConvertDatabaseURLDialog extends BaseDialog {
    
    /**
     * Holds the file or directory chosen through the "..." button or typed in by hand; the
     * translate action reads it.
     */
    private JTextField templatePathField;
    /**
     * Supplies the target connection; convertSourceDataDefinition calls its update() again for
     * every definition it rewrites.
     */
    private DatabasePane databasePane;
    /**
     * Progress log; convertTemplateDir and convertReportTemplate append to it, and the translate
     * action clears it first.
     */
    private JTextArea   resultTextArea;
    
    /**
     * Picks the constructor matching the owner's type; a Window that is neither a Frame nor a
     * Dialog fails the Dialog cast with a ClassCastException.
     */
    public static ConvertDatabaseURLDialog showWindow(Window window){
		if (window instanceof Frame) {
		    return new ConvertDatabaseURLDialog((Frame)window);
		}
		return new ConvertDatabaseURLDialog((Dialog)window);
    }
    
    private ConvertDatabaseURLDialog(Frame parent){
		super(parent);
		initComponents();
    }

    private ConvertDatabaseURLDialog(Dialog parent){
		super(parent);
		initComponents();
    }    
    
    /**
     * Lays out three rows: path selection on top, the database pane with the result log in the
     * middle, and the translate and close buttons at the bottom.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel )getContentPane();
        defaultPane.setLayout(new BorderLayout(0,4));
        defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        
        JPanel sourcePane = new JPanel();
        defaultPane.add(sourcePane, BorderLayout.NORTH);
        sourcePane.setLayout(new BorderLayout(4, 0));
        
        sourcePane.add(new JLabel(new StringBuffer()
                .append(DesignInter.getLocText("Converter-Directory")).append("/")
                .append(DesignInter.getLocText("Converter-Template")).append(":")
                .toString()), BorderLayout.WEST);
        templatePathField = new JTextField(30);
        sourcePane.add(templatePathField, BorderLayout.CENTER);
        JButton selectButton = new JButton("...");
        sourcePane.add(selectButton, BorderLayout.EAST);
        selectButton.setPreferredSize(new Dimension(24, 24));
        selectButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[]{"cpt"}, "Template");
                
                JFileChooser fileChooser = new JFileChooser(System.getProperty("user.dir"));
                
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                // Directories must be selectable so a whole tree of templates can be converted in
                // one run; the cpt filter only narrows which plain files are listed.
                fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

                fileChooser.addChoosableFileFilter(chooseFileFilter);
                
                // Only an approved choice replaces the path field; cancelling leaves any typed
                // path in place.
                int saveValue = fileChooser.showOpenDialog(ConvertDatabaseURLDialog.this);
                
                if (saveValue == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    templatePathField.setText(file.toString());
                }
            }
        });
        
        
        JPanel typePane = new JPanel();
        defaultPane.add(typePane, BorderLayout.CENTER);
        typePane.setLayout(new BorderLayout());
        
        databasePane = new DatabasePane();
        typePane.add(databasePane, BorderLayout.CENTER);
        
        JPanel resultTextPane = new JPanel();
        typePane.add(resultTextPane, BorderLayout.SOUTH);
        resultTextPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Information")));
        resultTextPane.setLayout(new BorderLayout());
        resultTextArea = new JTextArea(6, 24);
        resultTextArea.setEditable(false);
        resultTextPane.add(new JScrollPane(resultTextArea), BorderLayout.CENTER);
        
        JPanel controlPane = new JPanel();
        defaultPane.add(controlPane, BorderLayout.SOUTH);
        JButton translateButton = new JButton(DesignInter.getLocText("Import-Translate"));
        controlPane.setLayout(new FlowLayout());
        controlPane.add(translateButton);
        translateButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                String filePath = templatePathField.getText();
                
                // An empty field is rejected before anything is logged or touched on disk.
                if (filePath == null || filePath.length() <= 0) {
                    JOptionPane.showMessageDialog(ConvertDatabaseURLDialog.this, "Need to select an path.");
                    return;
                }
                
                resultTextArea.setText("");
                resultTextArea.append("Result:");
                resultTextArea.append("\n");
                
                File file = new File(filePath);
                
                // Runs on the event thread, so the dialog stays unresponsive until every file has
                // been processed.
                convertTemplateDir(file);
            }
        });
        
        JButton closeButton = new JButton(DesignInter.getLocText("Close"));
        controlPane.setLayout(new FlowLayout());
        controlPane.add(closeButton);
        closeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        
    	// Title, size, modality and centering are set after the components are built, so centering
    	// uses the final 480x400 size.
    	this.setTitle(DesignInter.getLocText("Datasource Converter"));
        this.setSize(480, 400);
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }
    
    /**
     * Directories are logged and then walked depth-first. Files are converted only when their name
     * ends in .cpt, compared case-insensitively, so "A.CPT" qualifies and "a.xml" is skipped
     * silently. A null argument does nothing.
     */
    private void convertTemplateDir(File templateDir) {
        if (templateDir == null) {
            return;
        }
        
        if (templateDir.isDirectory()) {
            resultTextArea.append(templateDir.toString());
            resultTextArea.append("\n");
            resultTextArea.repaint();
            File[] listFiles = templateDir.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (listFiles == null) {
                return;
            }
            // Recursion has no depth limit; each nested directory adds one stack frame.
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    convertTemplateDir(listFiles[i]);
                }
                else {
                    if (listFiles[i].getName().toLowerCase().endsWith(".cpt")) {
                        convertReportTemplate(listFiles[i]);
                    }
                }
            }
        }
        else {
            // Covers the case where the user picked a single template rather than a directory.
            if (templateDir.getName().toLowerCase().endsWith(".cpt")) {
                convertReportTemplate(templateDir);
            }
        }
    }
    
    /**
     * Appends the path without a newline so the later " --- OK" or " --- Error" lands on the same
     * line. Any exception from import, conversion or export is caught here, so one bad file does
     * not stop the directory walk.
     */
    private void convertReportTemplate(File templateFile) {
        resultTextArea.append(templateFile.toString());
        
        try {
            FileInputStream fileInputStream = new FileInputStream(templateFile);
            TemplateImporter templateImporter = new TemplateImporter(templateFile);
            Report report = templateImporter.generateReport();
            fileInputStream.close();
            
            {
                // A GroupBindReport has one group table bind and a CompositeReport may hold
                // several cross-bind elements; other report kinds only have their cells and float
                // elements scanned below.
                if (report instanceof GroupBindReport) {
                    GroupBindReport groupBindReport = (GroupBindReport )report;
                    GroupTableBind groupTableBind = groupBindReport.getGroupTableBind();
                    SourceDefinition sourceDefinition = groupTableBind.getSourceDefinition();
                    convertSourceDataDefinition(sourceDefinition);
                }
                else if (report instanceof CompositeReport) {
                    CompositeReport compositeReport = (CompositeReport )report;
                    // The count is read once before the loop, and the loop changes only data
                    // sources, not the element list.
                    for (int i = 0, compositeSize = compositeReport.getCompositeElementCount(); i < compositeSize; i++) {
                        CompositeElement compositeElement =  compositeReport.getCompositeElement(i);
                        if (compositeElement instanceof CrossBindCompositeElement) {
                            CrossBindCompositeElement crossBindCompositeElement = (CrossBindCompositeElement )compositeElement;
                            CrossTableBind crossTableBind = crossBindCompositeElement.getCrossTableBind();
                            SourceDefinition sourceDefinition = crossTableBind.getSourceDefinition();
                            convertSourceDataDefinition(sourceDefinition);
                        }
                    }
                }
                
                // Charts can sit in ordinary cells as well as in float elements, so both
                // collections are scanned for ChartBindPainter values.
                for (int i = 0, cellElementCount = report.getCellElementCount(); i < cellElementCount; i++) {
                    CellElement cellElement = report.getCellElement(i);
                    Object value = cellElement.getValue();
                    if (value instanceof ChartBindPainter) {
                        ChartBindPainter chartBindPainter = (ChartBindPainter )value;
                        ChartBind chartBind = chartBindPainter.getChartBind();
                        SourceDefinition sourceDefinition = chartBind.getSourceDefinition();
                        convertSourceDataDefinition(sourceDefinition);
                    }
                }

                for (int i= 0, floatElementSize = report.getFloatElementCount() ; i < floatElementSize; i++) {
                    FloatElement floatElement = report.getFloatElement(i);
                    Object value = floatElement.getValue();
                    if (value instanceof ChartBindPainter) {
                        ChartBindPainter chartBindPainter = (ChartBindPainter )value;
                        ChartBind chartBind = chartBindPainter.getChartBind();
                        SourceDefinition sourceDefinition = chartBind.getSourceDefinition();
                        convertSourceDataDefinition(sourceDefinition);
                    }
                }
            }
            
            {
                // Opening this stream truncates the original template, so the whole report must
                // already be read into memory and converted before this point.
                FileOutputStream fileOutputStream = new FileOutputStream(templateFile);
                TemplateExporter templateExporter = new TemplateExporter(fileOutputStream);
                templateExporter.exportReport(report);
                
                fileOutputStream.close();
            }
            
            resultTextArea.append(" --- OK");
            resultTextArea.append("\n");
        } catch (Exception exp) {
            // The stack trace goes to ExpManager and the user sees only " --- Error" on the file's
            // line.
            ExpManager.printStackTrace(exp);
            resultTextArea.append(" --- Error");
            resultTextArea.append("\n");
        }
        resultTextArea.repaint();
    }
    
    /**
     * Only SourceInnerDefinition instances whose table data is a DBTableData are changed; every
     * other definition, including null, passes through untouched.
     */
    private void convertSourceDataDefinition(SourceDefinition sourceDefinition) {
        if (sourceDefinition instanceof SourceInnerDefinition) {
            SourceInnerDefinition sourceInnerDefinition = (SourceInnerDefinition )sourceDefinition;
            try {
                TableData tableData = sourceInnerDefinition.getTableData();
                // Each matching table data gets the result of its own update() call on the pane,
                // so all of them receive the connection currently entered there.
                if (tableData instanceof DBTableData) {
                    ((DBTableData )tableData).setDatabase((Database) databasePane.update());
                }
            } catch (Exception exp) {
                // A failure here is only logged, so convertReportTemplate still saves the file and
                // reports OK.
                ExpManager.printStackTrace(exp);
            }
        }
    }
}
