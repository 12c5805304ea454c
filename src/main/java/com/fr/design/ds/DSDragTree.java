/*
 * Tree with a hidden root and visible root handles, so top-level nodes can expand; it listens to
 * its own expansion events, ignoring both.
 */
package com.fr.design.ds;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class DSDragTree extends JTree implements TreeExpansionListener {

	public DSDragTree() {
		super();
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
		this.addTreeExpansionListener(this);
	}

	public void treeExpanded(TreeExpansionEvent event) {
	}

	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
