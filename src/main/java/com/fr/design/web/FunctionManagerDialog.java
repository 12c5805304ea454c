/*
 * Edits the custom functions kept in one XML file. populate reads the file into a fresh
 * FunctionManager and copies its definitions into a list model, and the detail pane writes its
 * fields back into the definition object it was populated with. update flushes the open detail
 * pane, builds a new manager from the list in its current order and writes it to the file.
 * showWindow only builds the dialog, so the caller is expected to populate it, show it, check the
 * return value and then call update.
 */
package com.fr.design.web;

import com.fr.base.core.FRCoreContext;
import com.fr.design.DesignerFrame;
import com.fr.design.filetree.JFileTree;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.core.ReportHelper;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.def.ClassFunctionDef;
import com.fr.report.script.def.ContentFunctionDef;
import com.fr.report.script.def.FunctionDef;
import com.fr.util.GUIUtil;
import com.fr.util.IOFileFilter;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

/**
 * The custom function manager: the functions of the function file, each a program function (a
 * class of the server) or a content function (a script), to add, rename, remove, order and edit.
 * OK gives return value 0; update then writes the file and gives the new function manager.
 */
public class FunctionManagerDialog extends BaseDialog {
	/**
	 * Created in initComponents; populate and update both go through it.
	 */
	private FunctionManagerDefPane functionManagerDefPane;

	/**
	 * Only constructs the dialog; it is neither filled nor shown here.
	 */
	public static FunctionManagerDialog showWindow(DesignerFrame designerFrame) {
		return new FunctionManagerDialog(designerFrame);
	}

	private FunctionManagerDialog(DesignerFrame designerFrame) {
		super(designerFrame);
		// initComponents is called explicitly because BaseDialog's constructor does not run it.
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		functionManagerDefPane = new FunctionManagerDefPane();
		defaultPane.add(functionManagerDefPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("M_WebM-Custom_Function_Manager"));
		this.setModal(true);
		this.setSize(600, 420);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Shows the functions of the file; a missing file shows none.
	 */
	public void populate(File functionXMLFile) {
		// A new manager on each call means nothing read earlier carries over; the pane also clears
		// its list before filling it.
		FunctionManager functionManager = new FunctionManager();
		functionManager.readXMLFile(functionXMLFile);
		functionManagerDefPane.populate(functionManager);
	}

	/**
	 * Writes the functions shown to the file and gives the function manager of them.
	 */
	public FunctionManager update(File functionXMLFile) {
		FunctionManager functionManager = new FunctionManager();
		// A brand-new manager is filled only from the list, so functions removed in the dialog do
		// not reach the file.
		functionManagerDefPane.update(functionManager);
		// The file is written on every call, whatever the dialog's return value.
		functionManager.writeXMLFile(functionXMLFile);
		return functionManager;
	}

	/**
	 * The list of functions with its buttons, and the pane editing the selected function.
	 */
	static class FunctionManagerDefPane extends JPanel {
		/**
		 * Its model is a DefaultListModel holding FunctionDef objects in the order they will be
		 * saved.
		 */
		JList functionDefList;
		JPanel functionContentPane;
		/**
		 * The detail pane shown in functionContentPane; it starts as a ClassFunctionDefPane
		 * holding no definition.
		 */
		FunctionDefPane funcitonDefPane;

		private JButton removeButton;
		private JButton renameButton;
		private JButton moveUpButton;
		private JButton moveDownButton;

		FunctionManagerDefPane() {
			this.setLayout(new BorderLayout(4, 0));

			JPanel listPane = new JPanel(new BorderLayout(0, 2));
			this.add(listPane, BorderLayout.WEST);
			JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
			listPane.add(buttonPane, BorderLayout.NORTH);
			JButton newButton = createButton("/com/fr/design/images/control/add.png", DesignInter.getLocText("Add"));
			removeButton = createButton("/com/fr/design/images/control/remove.png", DesignInter.getLocText("Remove"));
			renameButton = createButton("/com/fr/design/images/control/rename.png", DesignInter.getLocText("Rename"));
			moveUpButton = createButton("/com/fr/design/images/control/up.png", DesignInter.getLocText("Move_Up"));
			moveDownButton = createButton("/com/fr/design/images/control/down.png", DesignInter.getLocText("Move_Down"));
			buttonPane.add(newButton);
			buttonPane.add(removeButton);
			buttonPane.add(renameButton);
			buttonPane.add(moveUpButton);
			buttonPane.add(moveDownButton);
			newButton.addActionListener(new NewFunctionListener(this));
			removeButton.addActionListener(new RemoveFunctionListener(this));
			renameButton.addActionListener(new RenameFunctionListener(this));
			moveUpButton.addActionListener(new MoveUpFunctionListener(this));
			moveDownButton.addActionListener(new MoveDownFunctionListener(this));

			// Single selection keeps checkButtonEnabled and the detail pane tied to one index.
			functionDefList = new JList(new DefaultListModel());
			functionDefList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			functionDefList.setCellRenderer(new FunctionCellRenderer(this));
			JScrollPane listScrollPane = new JScrollPane(functionDefList);
			listScrollPane.setPreferredSize(new Dimension(160, 300));
			listPane.add(listScrollPane, BorderLayout.CENTER);

			functionContentPane = new JPanel(new BorderLayout());
			this.add(functionContentPane, BorderLayout.CENTER);
			// Until a function is selected the pane edits nothing.
			funcitonDefPane = new ClassFunctionDefPane();
			functionContentPane.add(funcitonDefPane);
			// The listener is added after funcitonDefPane exists and before checkButtonEnabled,
			// which reads that field.
			functionDefList.addListSelectionListener(new FunctionSelectionListener(this));

			// With the list still empty, every button but Add, and the detail pane, start
			// disabled.
			checkButtonEnabled();
		}

		private JButton createButton(String iconPath, String toolTipText) {
			JButton button = new JButton(DesignUtils.getIcon(iconPath));
			button.setToolTipText(toolTipText);
			button.setPreferredSize(new Dimension(24, 24));
			return button;
		}

		/**
		 * Removing and renaming need a selected function, moving one before or after it; the
		 * detail pane is usable only with a selection.
		 */
		void checkButtonEnabled() {
			// Example: with three functions and the last one selected (index 2), Remove, Rename
			// and Move Up are on and Move Down is off; with no selection (index -1) all four are
			// off.
			int selectedIndex = functionDefList.getSelectedIndex();
			int size = functionDefList.getModel().getSize();
			removeButton.setEnabled(selectedIndex >= 0);
			renameButton.setEnabled(selectedIndex >= 0);
			moveUpButton.setEnabled(selectedIndex > 0);
			moveDownButton.setEnabled(selectedIndex >= 0 && selectedIndex < size - 1);
			// The enabled state goes to the pane object held at this moment, so a pane put in
			// later gets it only when this runs again.
			GUIUtil.setEnabled(funcitonDefPane, selectedIndex >= 0);
		}

		void populate(FunctionManager functionManager) {
			DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
			listModel.removeAllElements();
			for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
				listModel.addElement(functionManager.getFunctionDef(i));
			}
			// The first function is selected right away; an empty manager leaves the selection at
			// -1.
			if (listModel.size() > 0) {
				functionDefList.setSelectedIndex(0);
			}
			checkButtonEnabled();
		}

		/**
		 * Puts the functions of the list, with the edits of the detail pane, into the manager.
		 */
		void update(FunctionManager functionManager) {
			// The open detail pane is flushed first: typed text enters a definition only here, so
			// copying the list before this would save stale values.
			funcitonDefPane.update();
			// The manager is cleared before refilling, so the stored order is exactly the list
			// order.
			functionManager.clearAllFunctionDef();
			DefaultListModel listModel = (DefaultListModel) functionDefList.getModel();
			for (int i = 0; i < listModel.size(); i++) {
				functionManager.addFunctionDef((FunctionDef) listModel.get(i));
			}
		}

		/**
		 * Edits one function; update writes the pane back into the function last populated.
		 */
		abstract static class FunctionDefPane extends JPanel {
			/**
			 * Shared by both kinds of function and placed at the bottom of each detail pane.
			 */
			protected JTextArea descriptionTextArea;

			FunctionDefPane() {
				this.setLayout(new BorderLayout(0, 4));
				this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
				descriptionTextArea = new JTextArea(4, 20);
				descriptionTextArea.setLineWrap(true);
				JPanel descriptionPane = new JPanel(new BorderLayout(0, 2));
				descriptionPane.add(new JLabel(DesignInter.getLocText("Description") + ":"), BorderLayout.NORTH);
				descriptionPane.add(new JScrollPane(descriptionTextArea), BorderLayout.CENTER);
				this.add(descriptionPane, BorderLayout.SOUTH);
			}

			public abstract void populate(FunctionDef functionDef);

			public abstract void update();
		}

		/**
		 * A program function: the class of the server implementing it.
		 */
		class ClassFunctionDefPane extends FunctionDefPane {
			JTextField classNameTextField;
			FunctionManagerDefPane ownerPane = FunctionManagerDefPane.this;
			/**
			 * Null until populate, which is why update returns early on the initial empty pane.
			 */
			private ClassFunctionDef classFunctionDef = null;

			ClassFunctionDefPane() {
				JPanel classPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
				this.add(classPane, BorderLayout.NORTH);
				classPane.add(new JLabel(DesignInter.getLocText("Function-Class_Name") + ":"));
				classNameTextField = new JTextField(24);
				classPane.add(classNameTextField);
				JButton selectButton = new JButton(DesignInter.getLocText("Select"));
				classPane.add(selectButton);
				selectButton.addActionListener(new ClassNameSelectListener(this));
			}

			public void populate(FunctionDef functionDef) {
				// The cast expects a ClassFunctionDef; any other definition here throws
				// ClassCastException.
				classFunctionDef = (ClassFunctionDef) functionDef;
				classNameTextField.setText(classFunctionDef.getClassName());
				descriptionTextArea.setText(classFunctionDef.getDescription());
			}

			public void update() {
				if (classFunctionDef == null) {
					return;
				}
				// Writes into the object passed to populate, not a copy, so the change shows
				// wherever that object is held.
				classFunctionDef.setClassName(classNameTextField.getText());
				classFunctionDef.setDescription(descriptionTextArea.getText());
			}
		}

		/**
		 * A content function: the script computing it.
		 */
		class ContentFunctionDefPane extends FunctionDefPane {
			private JTextArea contentTextArea;
			private ContentFunctionDef contentFunctionDef = null;

			ContentFunctionDefPane() {
				contentTextArea = new JTextArea(10, 20);
				JPanel contentPane = new JPanel(new BorderLayout(0, 2));
				contentPane.add(new JLabel(DesignInter.getLocText("Function-Content") + ":"), BorderLayout.NORTH);
				contentPane.add(new JScrollPane(contentTextArea), BorderLayout.CENTER);
				this.add(contentPane, BorderLayout.CENTER);
			}

			public void populate(FunctionDef functionDef) {
				contentFunctionDef = (ContentFunctionDef) functionDef;
				contentTextArea.setText(contentFunctionDef.getContent());
				descriptionTextArea.setText(contentFunctionDef.getDescription());
			}

			public void update() {
				if (contentFunctionDef == null) {
					return;
				}
				// Same rule as the class pane: nothing is written before populate has given a
				// definition.
				contentFunctionDef.setContent(contentTextArea.getText());
				contentFunctionDef.setDescription(descriptionTextArea.getText());
			}
		}

		/**
		 * Chooses the class of a program function from the classes directory of the server.
		 */
		static class ClassNameSelectDialog extends BaseDialog {
			JFileTree jFileTree;
			private final FunctionManagerDefPane ownerPane;

			ClassNameSelectDialog(FunctionManagerDefPane ownerPane, Dialog parent) {
				super(parent);
				this.ownerPane = ownerPane;
				initComponents();
			}

			private static File getClassesDirectory() {
				// The path is the server's real path with "classes" appended by plain string
				// concatenation.
				return new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
			}

			protected void initComponents() {
				super.initComponents();
				JPanel defaultPane = (JPanel) getContentPane();
				defaultPane.add(new JLabel(DesignInter.getLocText("Function-Select_the_class_name") + ":"), BorderLayout.NORTH);

				File classesDirectory = getClassesDirectory();
				// The directory is created when missing, so the tree gets a root to show.
				if (!classesDirectory.isDirectory()) {
					Utils.mkdirs(classesDirectory);
				}
				// Files are filtered by the "class" extension.
				jFileTree = new JFileTree(new IOFileFilter(new String[]{"class"}));
				jFileTree.setRootFile(classesDirectory);
				jFileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER);

				defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
				this.setTitle(DesignInter.getLocText("Function-Class_Name"));
				this.setModal(true);
				this.setSize(425, 480);
				GUIUtil.setWindowCenter(getOwner(), this);
			}

			/**
			 * Selects the file of the class, once the tree is shown.
			 */
			void populate(String className) {
				// The class name is turned into a path under the classes directory; a name with no
				// file there leaves the tree unselected.
				File classFile = new File(getClassesDirectory(), ReportHelper.converNewReportletPath(className));
				if (classFile.exists()) {
					// Selecting the file is deferred to the event queue.
					SwingUtilities.invokeLater(new SelectFileRunnable(this, classFile));
				}
			}

			public void checkValid() throws Exception {
				File selectedFile = jFileTree.getSelectedFile();
				// The test is on the file name's ending, ignoring case, so a folder or any other
				// file is refused.
				if (selectedFile == null || !selectedFile.getName().toLowerCase().endsWith(".class")) {
					throw new Exception(DesignInter.getLocText("Function-Select_a_class_file") + ".");
				}
			}

			/**
			 * The class name of the selected file, from its path under the classes directory:
			 * classes/com/acme/Fn.class gives "com.acme.Fn".
			 */
			String getReportletPath() {
				File selectedFile = jFileTree.getSelectedFile();
				// With nothing selected the class name is empty.
				if (selectedFile == null) {
					return "";
				}
				String fileName = selectedFile.getName();
				StringBuffer nameBuf = new StringBuffer();
				// A name without the .class ending is kept whole.
				if (fileName.toLowerCase().endsWith(".class")) {
					nameBuf.append(fileName.substring(0, fileName.length() - ".class".length()));
				} else {
					nameBuf.append(fileName);
				}
				File rootFile = getClassesDirectory();
				// Each parent name is put in front with a dot until the classes directory is
				// reached, so a file directly in it, classes/Fn.class, gives just "Fn"; the loop
				// also ends when no parent is left.
				for (File parentFile = selectedFile.getParentFile(); parentFile != null && !parentFile.equals(rootFile);
						parentFile = parentFile.getParentFile()) {
					nameBuf.insert(0, '.');
					nameBuf.insert(0, parentFile.getName());
				}
				return nameBuf.toString();
			}
		}
	}
}
