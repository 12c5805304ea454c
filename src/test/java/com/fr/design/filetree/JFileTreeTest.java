/*
 * Checks JFileTree on real files in the temp folder. createFile makes a file or a folder and marks
 * it for deletion at exit. The tree filters by the cpt and class extensions, lists folders before
 * files, and orders by name. The test also checks that selecting a file inside a folder selects
 * it, and that a file outside the root leaves the selection as it was.
 */
package com.fr.design.filetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.util.IOFileFilter;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class JFileTreeTest {

	private static File createFile(File parent, String name, boolean isDirectory) throws Exception {
		File file = new File(parent, name);
		if (isDirectory) {
			file.mkdir();
		} else {
			file.createNewFile();
		}
		// deleteOnExit deletes in reverse order of registration, so a file made inside a folder is
		// removed before that folder.
		file.deleteOnExit();
		return file;
	}

	/** The reportlet tree lists folders first, then the accepted files, by name. */
	@Test
	public void folderIsListed() throws Exception {
		// nanoTime in the name gives each run its own root folder.
		File root = createFile(new File(System.getProperty("java.io.tmpdir")), "fileTree" + System.nanoTime(), true);
		createFile(root, "b.cpt", false);
		createFile(root, "notes.txt", false);
		createFile(root, "A.CLASS", false);
		File folder = createFile(root, "zfolder", true);
		File template = createFile(folder, "c.cpt", false);

		JFileTree fileTree = new JFileTree(new IOFileFilter(new String[]{"cpt", "class"}));
		fileTree.setRootFile(root);

		// The model root has one child for the root folder; its children are the listing.
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) fileTree.getModel().getRoot()).getFirstChild();
		// Three of the four entries in the root: notes.txt is filtered out, and c.cpt sits inside
		// zfolder.
		assertEquals(3, rootTreeNode.getChildCount());
		assertEquals("zfolder", rootTreeNode.getChildAt(0).toString());
		// A.CLASS comes before b.cpt, and the filter accepts CLASS for class, so both order and
		// filter ignore case here.
		assertEquals("A.CLASS", rootTreeNode.getChildAt(1).toString());
		assertEquals("b.cpt", rootTreeNode.getChildAt(2).toString());

		// The folder is listed when the file in it is selected.
		assertNull(fileTree.getSelectedFile());
		fileTree.selectFile(template);
		assertEquals(template, fileTree.getSelectedFile());

		// A file outside the root leaves the selection.
		fileTree.selectFile(root.getParentFile());
		// The root's parent lies outside the root, so selectFile keeps the earlier selection.
		assertEquals(template, fileTree.getSelectedFile());
	}
}
