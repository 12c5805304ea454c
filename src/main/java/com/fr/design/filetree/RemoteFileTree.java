/*
 * Swing tree that browses a server's file listing. setRootPath puts a RootPathNode under a hidden
 * root and expands it. listFileNodes walks from a tree node up to that RootPathNode to build the
 * full path, asks the remote server for the listing, turns the XML reply into NameNode entries and
 * returns them sorted. getSelectedPath uses the same upward walk to turn the current selection
 * into a path string. Every node between a selection and the RootPathNode must hold a NameNode,
 * because both walks cast to NameNode.
 */
package com.fr.design.filetree;

import com.fr.base.core.BaseCoreUtils;
import com.fr.design.DesignConstants;
import com.fr.design.locale.DesignInter;
import com.fr.web.core.WebUtils;

import java.io.FileFilter;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 文件的远端树
 */
public class RemoteFileTree extends AbstractFileTree {
    /**
     * The no-argument constructor leaves this null.
     */
    protected FileFilter fileFilter;

    public RemoteFileTree() {
        this(null);
    }

    public RemoteFileTree(FileFilter filter) {
        init(filter);
    }

    private void init(FileFilter filter) {
        fileFilter = filter;

        // The root gets a localized label but is hidden by setRootVisible(false), so the
        // RootPathNode shows as the top level, with handles from setShowsRootHandles(true).
        DefaultTreeModel m_model = new DefaultTreeModel(new DefaultMutableTreeNode(DesignInter.getLocText("My_Computer")));
        setModel(m_model);

        // This client property asks the Metal look and feel to draw angled lines between parent
        // and child rows.
        putClientProperty("JTree.lineStyle", "Angled");

        // The tree registers itself as its own expansion listener.
        addTreeExpansionListener(this);

        setRootVisible(false);
        setShowsRootHandles(true);
        setEditable(false);
    }

    /**
     * 设置跟路径
     *
     * @param path 路径
     */
    public void setRootPath(String path) {
        // Each call drops the whole previous subtree, so only one root path is shown at a time.
        DefaultTreeModel m_model = (DefaultTreeModel) getModel();

        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) m_model.getRoot();
        // 根节点，文件节点，子节点
        rootTreeNode.removeAllChildren();
        // 加入新的文件节点
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new RootPathNode(path));

        rootTreeNode.add(node);
        // The Boolean.TRUE child makes the new node a non-leaf, so the tree can expand it before
        // any listing has been read.
        node.add(new DefaultMutableTreeNode(Boolean.TRUE));

        // A reload is needed because the children were changed on the node directly, and that
        // sends no model events.
        m_model.reload(rootTreeNode);
        // 并且将子节点展开
        expandTreeNode(node);
    }

    /**
     * 获取文件过滤器
     *
     * @return 文件过滤器
     */
    public FileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * 设置文件过滤器
     *
     * @param fileFilter 文件过滤器
     */
    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * 获取已选中的路径
     *
     * @return 路径
     */
    public String getSelectedPath() {
        // Example: the selection is "b.cpt" under directory "a" under RootPathNode "reports". The
        // walk builds "/b.cpt", then "/a/b.cpt", and returns "reports/a/b.cpt". Selecting the
        // RootPathNode itself returns its name alone.
        DefaultMutableTreeNode currentTreeNode = gettMutableTreeNode(getSelectionPath());
        Object object;
        NameNode nameNode;
        RootPathNode rootPathNode;
        StringBuffer fBuf = new StringBuffer();
        //  往回推
        while (currentTreeNode != null) {
            // 解析
            object = currentTreeNode.getUserObject();
            if (object instanceof RootPathNode) {
                rootPathNode = (RootPathNode) object;

                // Each segment in fBuf already starts with "/", so the root name is joined to it
                // without adding a separator.
                return rootPathNode.getName() + fBuf.toString();
            } else {
                nameNode = (NameNode) object;
                // 子路径
                fBuf.insert(0, nameNode.getName());
                fBuf.insert(0, "/");
                // 父亲节点
                currentTreeNode = (DefaultMutableTreeNode) currentTreeNode.getParent();
            }
        }

        // 没有找到根路径节点
        return null;
    }

    public void selectPath(String path) {
    }

    /**
     * Uses the same upward walk as getSelectedPath, but fetches the listing once it reaches the
     * RootPathNode. It returns null when no RootPathNode lies above the node.
     */
    public NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode) {
        StringBuffer fBuf = new StringBuffer();

        Object object;
        RootPathNode rootPathNode;
        NameNode nameNode;
        //  往上推
        while (currentTreeNode != null) {
            // 解析
            object = currentTreeNode.getUserObject();
            if (object instanceof RootPathNode) {
                rootPathNode = (RootPathNode) object;
                // 读取文件
                List fileNodeList = new ArrayList();
                // 获取远程文件列表
                String fullPath = rootPathNode.getName() + fBuf.toString();
                // Any failure, whether network or XML parsing, is printed and then skipped. The
                // method goes on with the entries collected so far, so the result may be empty or
                // partial instead of an exception.
                try {
                    // The path is URL encoded before it is appended to the query.
                    InputStream in = WebUtils.createRemoteInputStream(new StringBuffer(DesignConstants.getRemoteServerURL()).append("?").append("op=fr_file_list&").append("path=" + URLEncoder.encode(fullPath, "UTF-8")).toString());
                    Document doc = BaseCoreUtils.parseXML(in);
                    Element rootElement = doc.getDocumentElement();
                    Node node;
                    Element tmpElem;
                    // Only element children named "File" become entries, so whitespace text nodes
                    // and other elements are skipped.
                    NodeList nodeList = rootElement.getChildNodes();
                    String name;
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        node = nodeList.item(i);
                        if (node instanceof Element) {
                            tmpElem = (Element) node;

                            name = tmpElem.getNodeName();
                            if ("File".equals(name)) {
                                // 文件节点
                                fileNodeList.add(NameNode.createFileNode(tmpElem));
                            }
                        }
                    }
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                }

                NameNode[] fileNodes = new NameNode[fileNodeList.size()];
                fileNodeList.toArray(fileNodes);
                // The order comes from FileNodeComparator, not from the server reply.
                Arrays.sort(fileNodes, new FileNodeComparator());
                return fileNodes;
            } else {
                nameNode = (NameNode) object;
                // 子路径
                fBuf.insert(0, nameNode.getName());
                fBuf.insert(0, "/");
                // 父亲节点
                currentTreeNode = (DefaultMutableTreeNode) currentTreeNode.getParent();
            }
        }

        // 没有找到根路径节点
        return null;
    }
}
