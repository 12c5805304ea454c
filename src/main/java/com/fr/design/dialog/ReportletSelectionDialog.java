/*
 * Modal picker for a reportlet file under the server's reportlet directory. A single-selection
 * file tree shows only .cpt and .class files. populate selects the file for an existing reportlet
 * path, and checkValid rejects an empty selection or any other extension. getReportletPath turns
 * the selected file back into a reportlet path relative to that directory.
 */
package com.fr.design.dialog;

import com.fr.base.core.FRCoreContext;
import com.fr.design.filetree.JFileTree;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.core.ReportHelper;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;
import com.fr.util.IOFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreeSelectionModel;

public class ReportletSelectionDialog extends BaseDialog{
	private JFileTree jFileTree;
	
	public ReportletSelectionDialog(Frame frame){
		super(frame);
		initComponents();
	}
	
	public ReportletSelectionDialog(Dialog dialog){
		super(dialog);
		initComponents();
	}
	
	protected void initComponents(){
		super.initComponents();

        JPanel defaultPane = (JPanel)getContentPane();
        JTextArea textPane = new JTextArea();
        defaultPane.add(textPane, BorderLayout.NORTH);
        textPane.setEditable(false);
        textPane.setLineWrap(true);
        textPane.setFont(Consts.DEFAULT_FONT.deriveFont(Font.BOLD, 12));
        textPane.setText("The selected file must be end with '.cpt' or '.class'. File ends with '.cpt' is named template reportlet; File ends with '.class' is named program reportlet.");
        
		// The tree root is the reportlet directory, the same directory populate and
		// getReportletPath resolve paths against.
		jFileTree = new JFileTree(new IOFileFilter(new String[]{"cpt", "class"}));
		jFileTree.setRootFile(FRCoreContext.getFRCoreContext().getReportletDirectory());
		jFileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(DesignInter.getLocText("Reportlet"));
        setModal(true);
        
        setSize(425, 480);
		GUIUtil.setWindowCenter(getOwner(), this);
	}
	
	public void populate(String reportletPath){
		// The path is first converted by ReportHelper, then resolved against the reportlet
		// directory before the tree selects it.
		String newReportletPath = ReportHelper.converNewReportletPath(reportletPath);
		File reportletFile = new File(FRCoreContext.getFRCoreContext().getReportletDirectory(), newReportletPath);
		jFileTree.selectFile(reportletFile);
	}
	
	public void checkValid() throws Exception{
		File selectedFile = jFileTree.getSelectedFile();
		if(selectedFile == null){
			throw new Exception("The selected file cannot be null.");
		}
		
		// The extension match is case-insensitive, so a name ending in .CPT also passes.
		String selectedFileName = selectedFile.getName().toLowerCase();
		if(selectedFileName.endsWith(".cpt") || selectedFileName.endsWith(".class")){
			return;
		}
		
		throw new Exception("The selected file must be end with '.cpt' or '.class' file.");
	}
	
	public String getReportletPath(){
		File selectedFile = jFileTree.getSelectedFile();
		if(selectedFile == null){
			return "";
		}
				
		File reportletDirectory = FRCoreContext.getFRCoreContext().getReportletDirectory();
		StringBuffer nameBuf = new StringBuffer();
		char sepChar = '/';
		String selectedFileName = selectedFile.getName();
		// Class reportlets become dotted class names without the extension: com/demo/Sales.class
		// under the directory gives com.demo.Sales.
		if(selectedFileName.toLowerCase().endsWith(".class")){
			sepChar = '.';
			nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - ".class".length()));
		} else { //ends with .cpt
			// Template names keep their .cpt extension.
			nameBuf.append(selectedFileName.substring(0, selectedFileName.length()));
		}
		
		// Walks up the parents, prefixing each name and separator, and stops at the reportlet
		// directory or at the filesystem root.
		while((selectedFile = selectedFile.getParentFile()) != null && !selectedFile.equals(reportletDirectory)){
			nameBuf.insert(0, sepChar);
			nameBuf.insert(0, selectedFile.getName());
		}
		// Only template paths get a leading slash: demo/sales.cpt under the directory gives
		// /demo/sales.cpt.
		if(sepChar == '/'){
			nameBuf.insert(0, sepChar);
		}
		return nameBuf.toString();
	}
}
