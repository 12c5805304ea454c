/*
 * Checks GUIUtil.setEnabled on a nested component tree, GUIUtil.getTreePath from a tree node back
 * to its root, and two file filters run against a real temporary directory. The filter test
 * creates that directory itself and deletes it in a finally block; the files inside it are never
 * created.
 */
package com.fr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class GUIUtilTest {

	/** Dialogs switch a whole pane with its nested controls on and off. */
	@Test
	public void setEnabledReachesNestedControls() {
		JPanel pane = new JPanel();
		JButton button = new JButton();
		// The button sits inside the pane that createFlowPane returns, one level below pane, so
		// the asserts pass only if setEnabled reaches children of children.
		pane.add(GUIUtil.createFlowPane(button, 0));

		GUIUtil.setEnabled(pane, false);
		assertFalse(button.isEnabled());
		GUIUtil.setEnabled(pane, true);
		assertTrue(button.isEnabled());
	}

	@Test
	public void treePathRunsFromRoot() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode child = new DefaultMutableTreeNode("child");
		root.add(child);
		// A count of 2 means root followed by child, and index 0 must be the root.
		assertEquals(2, GUIUtil.getTreePath(child).getPathCount());
		assertEquals(root, GUIUtil.getTreePath(child).getPathComponent(0));
	}

	/** The reportlet tree shows directories and templates or classes, whatever the case. */
	@Test
	public void fileFilters() throws Exception {
		// createTempFile reserves a unique name as a plain file; deleting it and calling mkdir
		// turns that name into a directory.
		File dir = File.createTempFile("filter", "");
		dir.delete();
		dir.mkdir();
		try {
			IOFileFilter filter = new IOFileFilter(new String[] {"cpt", "class"});
			// The directory is accepted although its name has neither extension.
			assertTrue(filter.accept(dir));
			// Extensions match regardless of case, so A.CPT passes for cpt.
			assertTrue(filter.accept(new File(dir, "A.CPT")));
			assertTrue(filter.accept(new File(dir, "b.class")));
			// A file named just cpt has no extension and is refused.
			assertFalse(filter.accept(new File(dir, "cpt")));
			assertFalse(filter.accept(new File(dir, "b.xls")));

			assertTrue(new OnlyShowDirectoryFileFilter().accept(dir));
			assertFalse(new OnlyShowDirectoryFileFilter().accept(new File(dir, "a.cpt")));
		} finally {
			dir.delete();
		}
	}
}
