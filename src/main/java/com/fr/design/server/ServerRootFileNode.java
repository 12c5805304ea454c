/*
 * Root node of the server tree, labelled with its directory name followed by its parent path. Its
 * listing keeps only the entries named reportlets, resources or WEB-INF. When none of these exist
 * it returns the full, unfiltered listing instead. An error while listing shows a warning dialog
 * and yields null.
 */
package com.fr.design.server;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * 服务器根目录节点
 */
public class ServerRootFileNode extends ServerFileNode {

	/**
	 * 构造函数
	 */
	public ServerRootFileNode(File file) {
		super(file);
	}

	public String toString() {
		File file = getFile();
		return file.getName() + " - " + file.getParent();
	}

	protected File[] listFiles() {

		File file = this.getFile();
		if (!file.isDirectory()) {
			return null;
		}

		try {
			// 只需要显示部分文件夹
			ArrayList fileArrayList = new ArrayList();
			File[] fileArray = file.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				String fName = fileArray[i].getName();
				if ("reportlets".equals(fName)
						|| "resources".equals(fName)
						|| "WEB-INF".equals(fName)) {
					fileArrayList.add(fileArray[i]);
				}
			}
			if (fileArrayList.size() > 0) {
				fileArray = new File[fileArrayList.size()];
				fileArrayList.toArray(fileArray);
			}
			return fileArray;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, new StringBuffer().append(
					"Error reading directory ").append(file.getAbsolutePath())
					.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
}
