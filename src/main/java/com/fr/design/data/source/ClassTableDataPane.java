/*
 * Edits the named ClassTableData entries of a SharedDatasourceManager. populate copies them into a
 * list of NameObject pairs, and the toolbar handlers add, remove, rename and reorder those pairs.
 * update clears the manager's entries of that type and writes the list back in order. The nested
 * ClassDefPane edits the class name of the selected entry: it holds that NameObject, and its text
 * must be flushed with update before the selection or the name changes, which the selection
 * listener and the rename handler do. ClassNameSelectDialog lets the user pick a .class file under
 * the server's classes directory and turns its path into a dotted class name. checkButtonEnabled
 * recomputes which buttons are enabled after each change.
 */
package com.fr.design.data.source;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.NameObject;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.design.filetree.JFileTree;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.core.ReportHelper;
import com.fr.util.GUIUtil;
import com.fr.util.IOFileFilter;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/*
 * 管理类数据集
 */
public class ClassTableDataPane extends BasePane{
    /*
     * 页面元素定义
     */
    private AbstractButton addButton; //添加
    private AbstractButton removeButton; //删除
    private AbstractButton moveUpButton; //上移
    private AbstractButton moveDownButton; //下移
    private AbstractButton renameButton; //重命名
    private JList classNamedDatasourceList; //数据集列表
    private ClassDefPane classDefPane; //数据集基本信息及设置

    /**
     * Field initializers such as the listeners and the renderer below run after the superclass
     * constructor but before this body, so they already exist when initComponents attaches them.
     */
    public ClassTableDataPane(){
        initComponents();
    }

    /**
     * Re-prompts until the user cancels (null) or enters a non-blank name that no entry already
     * has; blank input and duplicates show a message and loop. The duplicate test compares the
     * untrimmed input with String.equals, so "a " and "a" count as different names.
     */
    ActionListener addActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            while(true){
                String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-New_class_datasource_name") + ":");
                if(newName == null){
                    return;
                }
                if(newName.trim().length() <= 0){
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
                    continue;
                }
                boolean isExsited = false;
                DefaultListModel listModel = (DefaultListModel)classNamedDatasourceList.getModel();
                for(int i = 0; i < listModel.size(); i++){
                    NameObject tmpNameObject = (NameObject)listModel.get(i);
                    if(tmpNameObject.getName().equals(newName)){
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-Class_datasource") + " \"" + newName + "\" " + DesignInter.getLocText("had_been_exsited")+ ".");
                        isExsited = true;
                        break;
                    }
                }
                if(!isExsited){
                    // A new entry starts with an empty ClassTableData and is appended at the end.
                    listModel.addElement(new NameObject(newName, new ClassTableData()));
                    // Selecting the new last row fires the selection listener, which saves the
                    // previously shown entry's class name and then loads the new entry into the
                    // editor.
                    classNamedDatasourceList.setSelectedIndex(listModel.size() - 1);
                    checkButtonEnabled();
                    return;
                }
            }
        }
    };

    /*
     * 删除数据集
     */
    ActionListener removeActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if(selectedIndex == -1){
                return;
            }
            int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-Are_you_sure_to_delete_the_selected_class_datasource") + "?", DesignInter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // With OK_CANCEL_OPTION the OK button returns OK_OPTION, which has the same value as
            // YES_OPTION, so pressing OK confirms the removal.
            if(returnVal == JOptionPane.YES_OPTION){
                ((DefaultListModel)classNamedDatasourceList.getModel()).remove(selectedIndex);
                // The same index is reselected so the row that moved up into it becomes selected,
                // and if the last row was removed the new last row is chosen instead. For example,
                // removing index 2 of 3 rows leaves 2 rows, so index 1 is selected. An empty list
                // keeps no selection, and checkButtonEnabled then disables the editor.
                if(classNamedDatasourceList.getModel().getSize() > 0){
                    if(selectedIndex < classNamedDatasourceList.getModel().getSize()){
                        classNamedDatasourceList.setSelectedIndex(selectedIndex);
                    }
                    else{
                        classNamedDatasourceList.setSelectedIndex(classNamedDatasourceList.getModel().getSize() - 1);
                    }
                }
                checkButtonEnabled();
            }
        }
    };

    /*
     * 上移
     */
    ActionListener moveUpActionListener = new ActionListener(){
        // Swaps the selected entry with the one above it and moves the selection along with it;
        // both index 0 and no selection (-1) fail the > 0 test and leave the list unchanged.
        public void actionPerformed(ActionEvent evt){
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if(selectedIndex > 0){
                DefaultListModel listModel = (DefaultListModel)classNamedDatasourceList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex - 1);
                listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                // Reselecting fires the selection listener, which saves the editor text into the
                // moved entry it still holds and reloads that same entry.
                classNamedDatasourceList.setSelectedIndex(selectedIndex - 1);
                checkButtonEnabled();
            }
        }
    };

    /*
     * 下移
     */
    ActionListener moveDownActionListener = new ActionListener(){
        // The early return is needed because -1 would otherwise pass the bound test below; at the
        // last index (size - 1) nothing moves.
        public void actionPerformed(ActionEvent evt){
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if(selectedIndex == -1){
                return;
            }
            if(selectedIndex < classNamedDatasourceList.getModel().getSize() - 1){
                DefaultListModel listModel = (DefaultListModel)classNamedDatasourceList.getModel();
                Object selecteObj1 = listModel.get(selectedIndex + 1);
                listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, selecteObj1);
                classNamedDatasourceList.setSelectedIndex(selectedIndex + 1);
                checkButtonEnabled();
            }
        }
    };

    /*
     * 重命名
     */
    ActionListener renameActionListener = new ActionListener(){
        // Prompts with the current name as the default and loops like the add handler. The
        // duplicate check skips the selected row itself, so confirming the unchanged name is
        // accepted.
        public void actionPerformed(ActionEvent evt){
            int selectedIndex = classNamedDatasourceList.getSelectedIndex();
            if(selectedIndex == -1){
                return;
            }
            NameObject selectedNameObject = (NameObject)classNamedDatasourceList.getSelectedValue();
            while(true){
                String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-Rename_class_datasource") + ":", selectedNameObject.getName());
                if(newName == null){
                    return;
                }
                if(newName.trim().length() <= 0){
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
                    continue;
                }
                boolean isExsited = false;
                DefaultListModel listModel = (DefaultListModel)classNamedDatasourceList.getModel();
                for(int i = 0; i < listModel.size(); i++){
                    NameObject tmpNameObject = (NameObject)listModel.get(i);
                    if(ComparatorUtils.equals(tmpNameObject.getName(), newName) && selectedIndex != i){
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataPane.this), DesignInter.getLocText("Datasource-Class_datasource") + " \"" + newName + "\" " + DesignInter.getLocText("had_been_exsited") + ".");
                        isExsited = true;
                        break;
                    }
                }
                if(!isExsited){
                    // The editor text is written into the entry before the rename and reloaded
                    // afterwards, so unsaved class-name edits are kept. repaint is needed because
                    // changing the NameObject's name sends no event through the list model.
                    classDefPane.update();
                    selectedNameObject.setName(newName);
                    classDefPane.populate(selectedNameObject);
                    classNamedDatasourceList.repaint();
                    checkButtonEnabled();
                    return;
                }
            }
        }
    };

    /*
     * 当数据集列表中选择的选项改变时
     */
    ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener(){
        // Saves the editor text into the entry it was showing, then loads the newly selected
        // entry. The order matters: populate replaces the held NameObject and overwrites the
        // field, so calling it first would lose unsaved edits. When the selection is cleared, the
        // editor keeps its old entry.
        public void valueChanged(ListSelectionEvent evt){
            classDefPane.update();
            Object selectValue = classNamedDatasourceList.getSelectedValue();
            if(selectValue != null && selectValue instanceof NameObject){
                classDefPane.populate((NameObject)selectValue);
            }
            checkButtonEnabled();
        }
    };

    /*
     * 定制数据集ListCellRenderer
     */
    ListCellRenderer classNamedDatasourceCellRenderer = new ClassTableDataCellRenderer(this);


    /**
     * 初始化组件
     */
    protected void initComponents(){
        super.initComponents();

        /*
         * 默认控制按钮及数据集列表
         */
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());

        /*
         * 控制按钮
         */
        JToolBar toolbar = new JToolBar();
        defaultPane.add(toolbar, BorderLayout.NORTH);

        Dimension preferDimension = new Dimension(24, 24);

        addButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/add.png")));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(DesignInter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);

        removeButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/remove.png")));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(DesignInter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);

        moveUpButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/up.png")));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(DesignInter.getLocText("Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);

        moveDownButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/down.png")));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(DesignInter.getLocText("Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);

        renameButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/control/rename.png")));
        renameButton.addActionListener(renameActionListener);
        renameButton.setToolTipText(DesignInter.getLocText("Rename"));
        renameButton.setPreferredSize(preferDimension);

        toolbar.add(addButton);
        toolbar.add(removeButton);
        toolbar.add(renameButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);

        /*
         * 数据集列表
         */
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));

        // Every handler, populate and update cast getModel() to DefaultListModel, so the list must
        // keep a model of this type.
        classNamedDatasourceList = new JList(new DefaultListModel());
        JScrollPane classNamedDatasourceScrollPane = new JScrollPane(classNamedDatasourceList);
        centerPane.add(classNamedDatasourceScrollPane, BorderLayout.WEST);
        classNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        classNamedDatasourceList.setCellRenderer(classNamedDatasourceCellRenderer);
        // The list column is fixed at 160 pixels wide, with its height taken from the still-empty
        // list; BorderLayout.WEST honours that width and the editor fills the rest.
        classNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, classNamedDatasourceList.getPreferredSize().height));
        // The listener is attached before classDefPane exists; this works only because nothing can
        // be selected until construction finishes.
        classNamedDatasourceList.addListSelectionListener(classNamedDatasourceSelectionListener);

        /*
         * 数据集基本信息及设置
         */
        classDefPane = new ClassDefPane(this);
        centerPane.add(classDefPane, BorderLayout.CENTER);

        // The list is empty here, so this leaves only Add enabled and the editor disabled.
        checkButtonEnabled();
    }



    /**
     * 填充SharedDatasourceManager
     * @param sharedDatasourceManager SharedDatasourceManager
     */
    public void populate(SharedDatasourceManager sharedDatasourceManager){
        // The Class object for ClassTableData is resolved once, cached in the static field, and
        // passed to the manager to ask for the names of data sets of that type.
        String[] tableDataNames = sharedDatasourceManager.getTableDataNames((classTableDataClass == null) ? (classTableDataClass = classForName("com.fr.data.impl.ClassTableData")) : classTableDataClass);
        // With no names the method returns before clearing, so the list keeps any entries it
        // already had and the selection is unchanged.
        if(tableDataNames == null || tableDataNames.length <= 0){
            return;
        }
        DefaultListModel listModel = (DefaultListModel)classNamedDatasourceList.getModel();
        listModel.removeAllElements();
        for(int i = 0; i < tableDataNames.length; i++){
            // The list holds whatever object getTableData returns, and ClassDefPane edits that
            // object in place.
            NameObject nameObject = new NameObject(tableDataNames[i], sharedDatasourceManager.getTableData(tableDataNames[i]));
            listModel.addElement(nameObject);
        }
        if(listModel.size() > 0){
            // Selecting the first entry fires the selection listener, which loads it into the
            // editor.
            classNamedDatasourceList.setSelectedIndex(0);
        }
        checkButtonEnabled();
    }

    /**
     * 刷新SharedDatasourceManager
     * @param sharedDatasourceManager SharedDatasourceManager
     */
    public void update(SharedDatasourceManager sharedDatasourceManager){
        // Flushing the editor first makes the selected entry's latest class name part of the
        // write. All ClassTableData entries are then cleared from the manager and re-added in list
        // order, so removals, renames and reordering all take effect.
        classDefPane.update();
        sharedDatasourceManager.clearAllTableData((classTableDataClass == null) ? (classTableDataClass = classForName("com.fr.data.impl.ClassTableData")) : classTableDataClass);
        DefaultListModel listModel = (DefaultListModel)classNamedDatasourceList.getModel();
        for(int i = 0; i < listModel.size(); i++){
            NameObject nameObject = (NameObject)listModel.get(i);
            sharedDatasourceManager.putTableData(nameObject.getName(), (ClassTableData)nameObject.getObject());
        }
    }


    /**
     * 检查控制按钮是否可用及默认按钮定义
     */
    private void checkButtonEnabled(){
        // Everything is enabled first and then narrowed. With no selection, only Add stays enabled
        // and the editor is disabled; index 0 disables Move Up and the last index disables Move
        // Down. For example, a single entry at index 0 is both first and last, so both move
        // buttons are off.
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        GUIUtil.setEnabled(classDefPane, true);
        int selectedIndex = classNamedDatasourceList.getSelectedIndex();
        if(selectedIndex == -1){
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            GUIUtil.setEnabled(classDefPane, false);
        }
        else{
            if(selectedIndex == 0){
                moveUpButton.setEnabled(false);
            }
            if(selectedIndex == classNamedDatasourceList.getModel().getSize() - 1){
                moveDownButton.setEnabled(false);
            }
        }
    }

    /**
     * Filled on first use by populate or update and reused afterwards by every instance.
     */
    static Class classTableDataClass;

    /**
     * Wraps a missing class in NoClassDefFoundError, an unchecked Error carrying the original
     * message, so callers need no try/catch.
     */
    static Class classForName(String className){
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /*
     * 定制数据集基本信息及设置
     */
    static class ClassDefPane extends BasePane{
        /**
         * The entry currently shown; it is null until the first populate, and while null update
         * does nothing.
         */
        private NameObject nameObject;
        JTextField classNameTextField;
        final ClassTableDataPane dataPane;

        public ClassDefPane(ClassTableDataPane dataPane){
            this.dataPane = dataPane;
            initComponents();
        }

        protected void initComponents(){
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

            JPanel northPane = new JPanel();
            add(northPane, BorderLayout.NORTH);
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            JPanel reportletNamePane = new JPanel();
            reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            classNameTextField = new JTextField(36);
            reportletNamePane.add(classNameTextField);
            JButton browserButton = new JButton(DesignInter.getLocText("Select"));
            browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width, classNameTextField.getPreferredSize().height));
            reportletNamePane.add(browserButton);
            // The dialog is modal, so setVisible blocks until it closes. The window ancestor is
            // cast to Dialog to become the dialog's owner, and a return value of 0 is treated as
            // confirmation, replacing the field text with the chosen dotted class name.
            browserButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                    ClassNameSelectDialog classNameSelectDialog = new ClassNameSelectDialog(dataPane, (Dialog)SwingUtilities.getWindowAncestor(ClassDefPane.this));
                    classNameSelectDialog.populate(classNameTextField.getText());
                    classNameSelectDialog.setVisible(true);
                    if(classNameSelectDialog.getReturnValue() == 0){
                        classNameTextField.setText(classNameSelectDialog.getReportletPath());
                    }
                }
            });
            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Datasource-Class_Name") + ":", reportletNamePane));
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("The class must implement com.fr.data.Tabledata interface.")));
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("Example:\"com.fr.data.impl.ArrayTableData\"")));
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("The class must be located in '/WEB-INF/classes' directory of J2EE server.")));
            // The hint path is built the same way as the select dialog's root: the real path with
            // "classes" appended directly.
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("Example: " + FRCoreContext.getFRCoreContext().getRealPath() + "classes")));
            flowTableLayoutHelper.adjustLabelWidth();
        }

        public String getReportletPath(){
            return classNameTextField.getText();
        }

        /**
         * An entry whose object is null or not a ClassTableData gets a fresh ClassTableData stored
         * into it. After this call the entry holds a ClassTableData, so later casts of it succeed.
         */
        public void populate(NameObject nameObject){
            this.nameObject = nameObject;
            TableData tableData = (TableData)this.nameObject.getObject();
            if(tableData == null || !(tableData instanceof ClassTableData)){
                tableData = new ClassTableData();
                this.nameObject.setObject(tableData);
            }
            ClassTableData classTableData = (ClassTableData)tableData;
            classNameTextField.setText(classTableData.getClassName());
        }

        /**
         * Writes the field text, untrimmed and possibly empty, into the held entry's
         * ClassTableData, replacing a missing or foreign object the same way populate does.
         */
        public void update(){
            if(nameObject == null){
                return;
            }
            TableData tableData = (TableData)nameObject.getObject();
            if(tableData == null || !(tableData instanceof ClassTableData)){
                tableData = new ClassTableData();
                nameObject.setObject(tableData);
            }
            ClassTableData classTableData = (ClassTableData)tableData;
            classTableData.setClassName(classNameTextField.getText());
        }
    }


    /*
     * 使用文件树来选择自定义数据集的类
     */
    static class ClassNameSelectDialog extends BaseDialog{
        private JFileTree jFileTree;
        private final ClassTableDataPane dataPane;

        public ClassNameSelectDialog(ClassTableDataPane dataPane, Dialog parent){
            super(parent);
            this.dataPane = dataPane;
            initComponents();
        }

        protected void initComponents(){
            super.initComponents();
            JPanel defaultPane = (JPanel)getContentPane();
            JPanel webDirectoryPane = new JPanel();
            defaultPane.add(webDirectoryPane, BorderLayout.NORTH);
            webDirectoryPane.setLayout(new BorderLayout());
            webDirectoryPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
            webDirectoryPane.add(new JLabel(DesignInter.getLocText("Datasource-Select_the_class_name") + ":"));

            // The classes directory under the real path is created if it is missing, and a plain
            // file with that name is deleted and recreated as a directory, so that the tree is
            // rooted at a directory.
            File webinfClassFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
            if(!webinfClassFile.exists()){
                Utils.mkdirs(webinfClassFile);
            }
            if(!webinfClassFile.isDirectory()){
                Utils.deleteFile(webinfClassFile);
                Utils.mkdirs(webinfClassFile);
            }
            // The filter passes .class files, and the tree allows a single selection, which
            // checkValid and getReportletPath read.
            jFileTree = new JFileTree(new IOFileFilter(new String[]{"class"}));
            jFileTree.setRootFile(webinfClassFile);
            jFileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER);

            defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
            setTitle(DesignInter.getLocText("Datasource-Class_Name"));
            setModal(true);
            setSize(425, 480);
            GUIUtil.setWindowCenter(getOwner(), this);
        }

        /**
         * Appends the current class name, converted by ReportHelper.converNewReportletPath, to the
         * classes path and preselects that file; if no such file exists, the tree is left
         * unselected.
         */
        public void populate(String reportletPath){
            String newClassShortPath = ReportHelper.converNewReportletPath(reportletPath);
            File classFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes" + newClassShortPath);
            if(classFile.exists()){
                jFileTree.selectFile(classFile);
            }
        }

        /**
         * Rejects an empty selection, or a file whose name does not end in .class when compared
         * case-insensitively; the exception message carries the reason.
         */
        public void checkValid() throws Exception{
            File selectedFile = jFileTree.getSelectedFile();
            if(selectedFile == null){
                throw new Exception("The selected file cannot be null.");
            }
            String selectedFileName = selectedFile.getName().toLowerCase();
            if(!selectedFileName.endsWith(".class")){
                throw new Exception("The selected file must be end with '.class' file.");
            }
        }

        /**
         * Builds the dotted class name by stripping the .class suffix and prepending each parent
         * directory's name until the classes root is reached. For example,
         * classes/com/fr/Foo.class gives Foo, then fr.Foo, then com.fr.Foo, and stops at classes.
         * For a file outside the root, the walk continues until getParentFile returns null.
         */
        public String getReportletPath(){
            File selectedFile = jFileTree.getSelectedFile();
            File rootFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
            StringBuffer nameBuf = new StringBuffer();
            char sepChar = '.';
            String selectedFileName = selectedFile.getName();
            if(selectedFileName.toLowerCase().endsWith(".class")){
                nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - ".class".length()));
            }
            else{
                nameBuf.append(selectedFileName.substring(0, selectedFileName.length()));
            }
            for(;;){
                selectedFile = selectedFile.getParentFile();
                if(selectedFile == null || selectedFile.equals(rootFile)){
                    break;
                }
                nameBuf.insert(0, sepChar);
                nameBuf.insert(0, selectedFile.getName());
            }
            return nameBuf.toString();
        }
    }
}
