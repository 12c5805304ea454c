/*
 * Modal dialog for picking a file from the remote server's tree. A caller creates it through
 * showWindow and calls populate to set the filter, root path and selection mode. After the user
 * confirms, the caller reads the chosen path from update. checkValid refuses confirmation until a
 * NameNode entry is selected.
 */
package com.fr.design.filetree;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.AllShowFileFilter;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 打开远程的服务器上文件的对话框
 */
public class RemoteOpenFileDialog extends BaseDialog {
    protected RemoteFileTree m_tree;

    /**
     * The window must be a Frame or a Dialog, because any other Window type fails the cast to
     * Dialog.
     */
    public static RemoteOpenFileDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new RemoteOpenFileDialog((Frame) window);
        } else {
            return new RemoteOpenFileDialog((Dialog) window);
        }
    }

    protected RemoteOpenFileDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected RemoteOpenFileDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents(){
        super.initComponents();

        // The content pane is cast to JPanel, so this relies on BaseDialog having installed a
        // JPanel there.
        JPanel defaultPane = (JPanel) getContentPane();

        m_tree = new RemoteFileTree();
        defaultPane.add(new JScrollPane(m_tree), BorderLayout.CENTER);

        // 控制按钮部分
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setModal(true);
        setSize(425, 480);
        setTitle(DesignInter.getLocText("Open_Remote_Report"));
        GUIUtil.setWindowCenter(this);
    }

    /**
     * The shorter overloads default to an AllShowFileFilter and single selection.
     */
    public void populate(String rootPath) {
        populate(rootPath, new AllShowFileFilter());
    }

    public void populate(String rootPath, FileFilter filter) {
        populate(rootPath, filter, TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * 编辑框填充。
     *
     * @param rootPath 根目录
     * @param fileFilter 文件过滤器
     * @param treeSelectionModel 树的选择模式
     */
    public void populate(String rootPath, FileFilter fileFilter, int treeSelectionModel) {

        // The filter is set before setRootPath, because setRootPath expands the root node straight
        // away.
        this.m_tree.setFileFilter(fileFilter);
        this.m_tree.setRootPath(rootPath);
        this.m_tree.getSelectionModel().setSelectionMode(treeSelectionModel);
    }

    /**
     * Returns the "root/dir/file" string built by getSelectedPath, or null when the walk finds no
     * RootPathNode.
     */
    public String update() {
        return this.m_tree.getSelectedPath();
    }

    /**
     * 设置描述,没有描述默认不显示
     * @param description 描述
     */
    public void setDescription(String description) {
        // A null description adds nothing, so the dialog keeps its layout without a north area.
        if (description == null || description.length() < 0) {
            return;
        }

        JPanel defaultPane = (JPanel) getContentPane();

        JTextArea textPane = new JTextArea();
        textPane.setEditable(false);
        textPane.setLineWrap(true);
        textPane.setFont(Consts.DEFAULT_FONT.deriveFont(Font.BOLD, 12));
        textPane.setText(description);

        defaultPane.add(textPane, BorderLayout.NORTH);
    }

    /**
     * 检查是否合法
     */
    public void checkValid() throws Exception {
        super.checkValid();

        // A path can be selected yet still fail the next check. The RootPathNode row holds a
        // RootPathNode, not a NameNode, so it is refused, while a directory NameNode passes.
        TreePath treePath = this.m_tree.getSelectionPath();
        if (treePath == null) {
            throw new Exception("Need to select a file!");
        }

        NameNode nameNode = getFileNode(getTreeNode(treePath));
        if (nameNode == null) {
            throw new Exception("Need to select a file!");
        }
    }

    /**
     * Null-safe, so checkValid can chain these helpers.
     */
    protected DefaultMutableTreeNode getTreeNode(TreePath path) {
        if (path == null) {
            return null;
        }

        return (DefaultMutableTreeNode) (path.getLastPathComponent());
    }

    protected NameNode getFileNode(DefaultMutableTreeNode node) {
        if (node == null) {
            return null;
        }

        Object obj = node.getUserObject();
        if (obj instanceof NameNode) {
            return (NameNode) obj;
        } else {
            return null;
        }
    }
}
