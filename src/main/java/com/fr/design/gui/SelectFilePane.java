/*
 * Shows a text field holding a file path next to a "..." button that opens a local file dialog,
 * seeded with the current path and the panel's filter. When the dialog returns 0 and yields a
 * file, that file's path becomes fileText, the field shows fileText followed by appendText, and
 * any listener set through setSelectActionListener is notified. The field's text, read by
 * getFilePath, is the value that both the dialog and the listener see.
 */
package com.fr.design.gui;

import com.fr.design.filetree.LocalFileDialog;
import com.fr.design.locale.DesignInter;
import com.fr.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

 public class  SelectFilePane  extends JPanel {   //取得选择文件目录路径的面板.
 	private FileFilter fileFilter;
 	
    private javax.swing.JTextField fileField = new javax.swing.JTextField();
    private javax.swing.JButton selButton;
    
    private String selectTitle = DesignInter.getLocText("Select") + "...";
    /**
     * setFileText and setAppendText combine these two into the field, but setFilePath writes the
     * field directly, so a later call to either setter overwrites text set that way.
     */
    private String fileText = "";
    private String appendText = "";
    
    private ActionListener selectActionListener;
        
    public  SelectFilePane() {
        this(new AllShowFileFilter());
    }   

     public SelectFilePane(String selectTitle) {
         this(new AllShowFileFilter());
         setSelectTitle(selectTitle);
     }
     
    public  SelectFilePane(FileFilter filter) {
        fileFilter = filter;
        
        setLayout(new java.awt.BorderLayout(2, 0));
        
        add(fileField, BorderLayout.CENTER);

        selButton = new javax.swing.JButton("...");
        selButton.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 13));
        // The button is made 15 pixels narrower than its natural width and 2 pixels taller than
        // the text field.
        selButton.setPreferredSize(new Dimension(selButton.getPreferredSize().width - 15, fileField.getPreferredSize().height + 2));
        
        add(selButton,BorderLayout.EAST);

        // selAction is a field initializer, so it already exists when this constructor body runs
        // even though it is declared further down.
        selButton.addActionListener(selAction);
    }    
    
    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }
    
    public void setEnabled(boolean enabled){
        fileField.setEditable(enabled);
        selButton.setEnabled(enabled);
    }
    
    public void setFieldEditable(boolean enabled){
    	fileField.setEditable(enabled);
    }
    
    private ActionListener selAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            
            File targetFile = null;
            // An empty field leaves targetFile null, so the dialog opens with no file preselected;
            // a non-empty field also includes any appended text.
            String filePath = getFilePath(); 

            if (filePath != null && filePath.length() > 0) {
                targetFile = new File(filePath);
            }
            
            LocalFileDialog localFileDialog = LocalFileDialog.showWindow(SwingUtilities.getWindowAncestor(SelectFilePane.this));
            localFileDialog.setTitle(selectTitle);
            localFileDialog.populate(fileFilter, targetFile);                 
            localFileDialog.setVisible(true);
            
            // The field and listener change only for a return value of 0 together with a non-null
            // file from update; otherwise the panel is left untouched.
            if (localFileDialog.getReturnValue() == 0) {
	            File file = localFileDialog.update();
	            
	            if(file == null) {
	            	return;
	            }
            	
            	setFileText(file.getPath());

            	ActionListener slectActionListener = getSelectActionListener();
                if(slectActionListener != null)
	                 {
	                 	// The event source is the field text after the update, e.g. fileText
	                 	// "C:/r/a" with appendText ".cpt" gives the source "C:/r/a.cpt".
	                 	ActionEvent selEvt =new ActionEvent(getFilePath(), 100, "select");
	                 	slectActionListener.actionPerformed(selEvt);
	                 }	
               
            }
        }
    };

    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public ActionListener getSelectActionListener() {
        return selectActionListener;
    }

    public void setSelectActionListener(ActionListener selectActionListener) {
        this.selectActionListener = selectActionListener;
    }

    public String getFilePath() {
        return this.fileField.getText();
    }
    
    public void setFilePath(String filePath){
    	this.fileField.setText(filePath);
    }

    public String getFileText() {
        return this.fileText;
    }

    public void setFileText(String fileText) {
        this.fileText = fileText;
        // The field always shows fileText then appendText, so setting either part rebuilds the
        // whole text.
        this.fileField.setText(getFileText() + getAppendText());      
    }

    public String getAppendText() {
        return this.appendText;
    }

    public void setAppendText(String appendText) {
        this.appendText = appendText;
        this.fileField.setText(getFileText() + getAppendText());      
    }
}
