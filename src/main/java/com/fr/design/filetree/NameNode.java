/*
 * Holds the name and directory flag of one file-tree entry, built either from a local File or from
 * an XML element's "name" and "isDirectory" attributes. toString returns the bare name, so a tree
 * that holds these nodes as user objects shows the name directly.
 */
package com.fr.design.filetree;

import com.fr.base.BaseUtils;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 文件名节点
 */
public class NameNode implements Serializable, Cloneable {
    private String name;
    /**
     * False until set, and it stays false when the XML attribute is missing.
     */
    private boolean isDirectory;

    /**
     * 名字
     *
     * @return 返回名字
     */
    public String getName() {
        return name;
    }

    /**
     * 名字
     *
     * @param name 名字
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    /**
     * A node that was never given a name returns null here.
     */
    public String toString() {
        return name;
    }

    public static NameNode createFileNode(File file) {
        NameNode nameNode = new NameNode();
        nameNode.setName(file.getName());
        nameNode.setDirectory(file.isDirectory());
        return nameNode;
    }

    /**
     * 返回文件名节点
     *
     * @param element XML元素
     * @return 返回文件名节点
     */
    public static NameNode createFileNode(Element element) {
        NameNode nameNode = new NameNode();
        String tmpVal = null;
        // A missing attribute leaves the default in place: a null name, or isDirectory false.
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            nameNode.setName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "isDirectory")) != null) {
            // Boolean.valueOf gives true only for "true" in any case, so "TRUE" yields true while
            // "yes" or "1" yields false.
            nameNode.setDirectory(Boolean.valueOf(tmpVal));
        }
        return nameNode;
    }
}
