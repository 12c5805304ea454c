/*
 * Converts Excel workbooks into report templates. The user adds .xls paths to a list, picks an
 * output folder and a mode, then presses Convert. Convert imports each listed file with
 * ExcelImporter and writes the result with TemplateExporter. In single-sheet mode each sheet is
 * written as its own .cpt file; in the other mode the whole workbook becomes one .cpt file. Before
 * each write, isFileNameExists asks whether to overwrite an existing file, and every outcome is
 * appended to a read-only log area.
 */
package com.fr.design.dialog;

import com.fr.base.core.ExpManager;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui.SelectFilePane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.WorkBook;
import com.fr.report.io.ExcelImporter;
import com.fr.report.io.TemplateExporter;
import com.fr.util.GUIUtil;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 用于将一个Excel文件生成一个或多个模板
 */
public class ExcelImportDialog extends BaseDialog {
	
	/**
	 * Holds full path strings in a DefaultListModel; Convert processes them in list order.
	 */
	private JList showXlsFileList;
	/**
	 * Output folder chooser; when it yields null or an empty path, each source file's own parent
	 * folder is used instead.
	 */
	private SelectFilePane selectFilePane;
	// 用于选择生成模板的类型
	private JRadioButton singleRadioButton;
	/**
	 * Conversion log, cleared at the start of every Convert run, with one line per file written or
	 * skipped.
	 */
	private JTextArea showSaveFileInfoArea;

	/**
	 * Any window that is not a Frame is cast to Dialog, so the owner must be one of those two
	 * types.
	 */
	public static ExcelImportDialog showWindow(Window window){
		if(window instanceof Frame)
			return new ExcelImportDialog((Frame)window);
		else
			return new ExcelImportDialog((Dialog)window);
	}
	
	private ExcelImportDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	private ExcelImportDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Assigns every field that the listeners read, so the buttons only work once this has run; the
	 * superclass setup is called first.
	 */
	protected void initComponents() {

		super.initComponents();
		JPanel contentPane = (JPanel)getContentPane();
		
		JPanel controlPane = new JPanel();
		contentPane.add(controlPane, BorderLayout.NORTH);	
		controlPane.setLayout(new BorderLayout(0, 4));
		
		controlPane.add(new JLabel(DesignInter.getLocText("ExcelImportD-Excel_Source_File") + ":"), BorderLayout.NORTH);	
		
		JPanel filelistPane = new JPanel();
		controlPane.add(filelistPane, BorderLayout.CENTER);	
		filelistPane.setLayout(new BorderLayout(4, 0));
		
		showXlsFileList = new JList(new DefaultListModel());
		filelistPane.add(new JScrollPane(showXlsFileList), BorderLayout.CENTER);
		
		JPanel controlButtonPane = new JPanel();
		filelistPane.add(GUIUtil.createBorderPane(controlButtonPane, BorderLayout.NORTH), BorderLayout.EAST);	
		controlButtonPane.setLayout(new GridLayout(4, 1, 4, 4));

		// 按钮
		JButton addButton = new JButton(DesignInter.getLocText("Add"));
		JButton delButton = new JButton(DesignInter.getLocText("Delete"));
		JButton convertButton = new JButton(DesignInter.getLocText("Convert"));
		JButton closeButton = new JButton(DesignInter.getLocText("Close"));
		
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
				
				// The chooser opens in the last location stored by the environment manager.
				JFileChooser fileChooser = new JFileChooser(designerEnvManager.getOpenDialogCurrentDirectory());
				ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[] { "xls" }, DesignInter.getLocText("Import-Excel_File"));
				
				fileChooser.setMultiSelectionEnabled(true);
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
				fileChooser.addChoosableFileFilter(chooseFileFilter);
				
				int saveValue = fileChooser.showOpenDialog(ExcelImportDialog.this);
				if(saveValue != JFileChooser.APPROVE_OPTION)
					return;

				// Stores the selected file's path as the start location for the next chooser.
				if(fileChooser.getSelectedFile() != null)
					designerEnvManager.setOpenDialogCurrentDirectory(fileChooser.getSelectedFile().toString());
				
				File []file = fileChooser.getSelectedFiles();
				DefaultListModel excelListModel = (DefaultListModel)showXlsFileList.getModel();
				
				// Each chosen file goes through checkImportExcelFileName, so a path already in the
				// list is skipped and shows its own message.
				for(int i = 0; i < file.length; ++i)
					if(ExcelImportDialog.this.checkImportExcelFileName(file[i].toString()))
						excelListModel.addElement(file[i].toString());
				
				// Selects the first row only when nothing is selected yet, so an existing
				// selection is kept.
				if(excelListModel.size() > 0 && showXlsFileList.getSelectedIndex() == -1)
					showXlsFileList.setSelectedIndex(0);
			}
		});
		
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(!showXlsFileList.isSelectionEmpty()){
					DefaultListModel excelListModel = (DefaultListModel)showXlsFileList.getModel();
					int [] selectedIndices = showXlsFileList.getSelectedIndices();
					// Removes from the highest index down, because getSelectedIndices is ascending
					// and removing a lower row first would shift the later indices.
					for(int i = selectedIndices.length - 1; i >= 0; i--){
						excelListModel.removeElementAt(selectedIndices[i]);
					}
					if(excelListModel.size() > 0 && showXlsFileList.getSelectedIndex() == -1)
						showXlsFileList.setSelectedIndex(0);			
				}
				else{
					// An empty selection shows a message and removes nothing.
					JOptionPane.showMessageDialog(ExcelImportDialog.this , "No Excel file is selected right now."); 
					return;
				}
			}
		});

		convertButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showSaveFileInfoArea.setText("");//清空文本内容
				DefaultListModel excelListModel = (DefaultListModel)showXlsFileList.getModel();
				// The save folder is resolved again for each file, so with no folder chosen the
				// files from different folders are each saved beside their source.
				for(int ii = 0; ii < excelListModel.size(); ii++){
					String filePath = (String)excelListModel.getElementAt(ii);

					File excelFile = new File(filePath);
					String saveDirName = selectFilePane.getFilePath();
					if(saveDirName == null || saveDirName.length() <= 0)
						saveDirName = excelFile.getParent();
					
					// The try sits inside the loop, so a file that fails to import or write is
					// reported on the error stream and the next file is still processed.
					try {
						ExcelImporter excelImporter = new ExcelImporter(excelFile);
						WorkBook workBook = excelImporter.generateWorkBook();
						
						if(singleRadioButton.isSelected()){//单报表
							for(int i = 0; i < workBook.getReportCount(); ++i) {
								// Drops the last four characters of the source name and appends
								// the sheet name; for example, sales.xls with sheet Sheet1 becomes
								// sales_Sheet1.cpt.
								File saveFile = new File(saveDirName, excelFile.getName().substring(0, excelFile.getName().length() - 4) + "_" + workBook.getSheetName(i) + ".cpt");

								// isFileNameExists returns true when writing may go ahead (no file
								// exists, or the user chose YES), so false logs a skip.
								if(!ExcelImportDialog.this.isFileNameExists(saveFile)) {//文件已存在
									showSaveFileInfoArea.append("The file " + saveFile.toString() + " already exists!" + "\n");
								}
								else{
									TemplateExporter tExporter = new TemplateExporter(new FileOutputStream(saveFile));
									tExporter.exportReport(workBook.getReport(i));
									showSaveFileInfoArea.append("File: " + saveFile.toString() + " saved succesfully!" + "\n");
								}
							}
						}
						else {//报表簿
							// Workbook mode writes a single file, for example sales.xls becomes
							// sales.cpt.
							File saveFile = new File(saveDirName, excelFile.getName().substring(0, excelFile.getName().length() - 4) + ".cpt");
							
							if(!ExcelImportDialog.this.isFileNameExists(saveFile))//文件已存在
								showSaveFileInfoArea.append("The file " + saveFile.toString() + " already exists!" + "\n");
							else{
								TemplateExporter tExporter = new TemplateExporter(new FileOutputStream(saveFile));
								tExporter.exportWorkBook(workBook);
								showSaveFileInfoArea.append("File: " + saveFile.toString() + " saved succesfully!" + "\n");
							}
						}
						
					} catch (Exception exp) {
						// A failure adds nothing to the log area; only the stack trace is printed.
						ExpManager.printStackTrace(exp);
					}	
				}
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Hides the dialog and then releases its native resources.
				setVisible(false);
				dispose();
			}
		});

		controlButtonPane.add(addButton);
		controlButtonPane.add(delButton);
		controlButtonPane.add(convertButton);
		controlButtonPane.add(closeButton);

		JPanel controlDetailPane = new JPanel();
		controlPane.add(controlDetailPane, BorderLayout.SOUTH);	
		controlDetailPane.setLayout(new BorderLayout());
		
		JPanel selectDirPane = new JPanel();
		controlDetailPane.add(selectDirPane, BorderLayout.NORTH);	
		selectDirPane.setLayout(new BorderLayout(4, 0));
		
		selectDirPane.add(new JLabel(DesignInter.getLocText("ExcelImportD-Save") + ":"), BorderLayout.WEST);
		
		// Uses a filter that shows only directories, so the user picks a folder.
		selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
		selectDirPane.add(selectFilePane, BorderLayout.CENTER);

		//选择生成模板的类型
		JPanel typePane = new JPanel();
		controlDetailPane.add(typePane, BorderLayout.CENTER);	
		typePane.setLayout(new GridLayout(1, 2));
		typePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("ExcelImportD-Spreadsheet_Type")));
		
		singleRadioButton = new JRadioButton(DesignInter.getLocText("Import-Single_Sheet"), true);
		JRadioButton bookRadioButton = new JRadioButton(DesignInter.getLocText("Import-Multiple_Sheet"));
		typePane.add(GUIUtil.createFlowPane(singleRadioButton, FlowLayout.CENTER));
		typePane.add(GUIUtil.createFlowPane(bookRadioButton, FlowLayout.CENTER));
		// The group makes the two modes exclusive, and single-sheet mode starts selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(singleRadioButton);
		bg.add(bookRadioButton);
		
		showSaveFileInfoArea = new JTextArea(10, 50);
		showSaveFileInfoArea.setEditable(false);
		contentPane.add(new JScrollPane(showSaveFileInfoArea), BorderLayout.CENTER);
		
		setTitle(DesignInter.getLocText("Import-Excel_Import"));
        setSize(500, 420);
        // Modal, so the caller blocks until the dialog is closed.
        setModal(true);
        GUIUtil.setWindowCenter(this);
	}

	//检查选中要导入的excel文件，看其是否符合条件
	private boolean checkImportExcelFileName(String filePath) {
		// Returns false with a message for a null or empty path or one already in the list;
		// otherwise returns true.
		if(filePath != null && filePath.length() > 0){
			DefaultListModel excelListModel = (DefaultListModel)showXlsFileList.getModel();
			if(excelListModel.contains(filePath)){
				JOptionPane.showMessageDialog(this , "The file is already slected.");
				return false;
			}
		}
		else{
			JOptionPane.showMessageDialog(this , "Need to select an Excel file.");
			return false;
		}
		return true;
	}
	
	//检查要保存的模板文件是否已存在，返回false表示不覆盖已存在的文件
	private boolean isFileNameExists(File saveFileName) {
		// Returns true when the file is absent or the user picks YES (index 0); NO or closing the
		// prompt (-1) returns false.
		Object [] options = {"YES", "NO"};
		if(saveFileName.exists()){	//文件已存在，询问是否覆盖
			int choise = JOptionPane.showOptionDialog(this, "The file name already exists, override it?",
						"Warnning Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[0]);
			if(choise != 0)
				return false;
		}
		return true;		
	}
}
