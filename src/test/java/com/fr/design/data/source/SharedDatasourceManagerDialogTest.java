/*
 * Checks the shared data source editors, each of which takes a SharedDatasourceManager through
 * populate and writes its state back through update. The tests assert what update leaves in the
 * manager: a new class data set next to the existing database and query, the chosen default
 * database, and a map that has no database. The dialog test drives the class tab by hand: it arms
 * the timer-based dialog watcher from ReportDialogActionsTest before calling Add, so the name
 * prompt is filled in and confirmed once it is showing. The databases use in-memory HSQLDB URLs
 * and are only stored and compared.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.data.SharedDatasourceManager;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.actions.report.ReportDialogActionsTest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class SharedDatasourceManagerDialogTest {

	/** A class data set made in the manager's class tab is kept beside the databases and their queries. */
	@Test
	public void classDataSetIsMadeBesideTheDatabases() throws Exception {
		SharedDatasourceManager manager = new SharedDatasourceManager();
		JDBCDatabase database = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:manager", "SA", "");
		manager.putDatabase("hsql", database);
		// An existing query data set, so the test can check that adding a class data set does not
		// drop it.
		manager.putTableData("q1", new DBTableData(database, 0, "SELECT 1"));

		JFrame frame = new JFrame();
		SharedDatasourceManagerDialog dialog = SharedDatasourceManagerDialog.showWindow(frame);
		dialog.populate(manager);
		// find walks the dialog's components depth first and returns the first ClassTableDataPane
		// it meets.
		ClassTableDataPane classPane = (ClassTableDataPane) ReportDialogActionsTest.find(dialog, ClassTableDataPane.class);
		// Add asks for the name of the new data set.
		ReportDialogActionsTest.onNextDialog(JDialog.class, new ActionListener() {
			// The prompt arrives as the event source; its first text field gets the name and its
			// first button is clicked.
			public void actionPerformed(ActionEvent evt) {
				JDialog input = (JDialog) evt.getSource();
				((JTextField) ReportDialogActionsTest.find(input, JTextField.class)).setText("demo");
				((JButton) ReportDialogActionsTest.find(input, JButton.class)).doClick();
			}
		});
		// The watcher has to be armed before this call because Add shows the name prompt; the
		// listener is invoked directly, so a null event is enough.
		classPane.addActionListener.actionPerformed(null);
		((JTextField) ReportDialogActionsTest.find(classPane, JTextField.class)).setText("com.fr.research.alex.reportlet.DemoTableData");
		// update writes the dialog's state back into the same manager that was populated, after
		// the class name has gone into the pane's first text field.
		dialog.update(manager);
		frame.dispose();

		assertEquals(database, manager.getDatabase("hsql"));
		assertTrue(manager.getTableData("q1") instanceof DBTableData);
		ClassTableData demo = (ClassTableData) manager.getTableData("demo");
		assertEquals("com.fr.research.alex.reportlet.DemoTableData", demo.getClassName());
		// The new data set answers getValueAt(2, 0) with row3, so its rows come from the class
		// named above.
		assertEquals("row3", demo.getValueAt(2, 0));
	}

	/** Saving the databases keeps the default database that was chosen, not the first one. */
	@Test
	public void defaultDatabaseIsKept() {
		SharedDatasourceManager manager = new SharedDatasourceManager();
		JDBCDatabase first = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:first", "SA", "");
		JDBCDatabase second = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:second", "SA", "");
		manager.putDatabase("first", first);
		manager.putDatabase("second", second);
		// The second database is the default, so the assertSame below tells it apart from the
		// first one added.
		manager.setDefaultDatabase(second);

		EditDBTableDataPane pane = new EditDBTableDataPane();
		pane.populate(manager);
		// update runs right after populate, with no edits, and must still leave the same default
		// object.
		pane.update(manager);
		assertSame(second, manager.getDefaultDatabase());
	}

	/** A typed-in map is kept when there is no database to show it under. */
	@Test
	public void customMapWithoutDatabaseIsKept() {
		SharedDatasourceManager manager = new SharedDatasourceManager();
		manager.putMap("sex", new CustomMap());

		DBTree tree = new DBTree();
		tree.populate(manager);
		// Populating and updating the tree with no database in the manager must still keep the map
		// under its name.
		tree.update(manager);
		assertNotNull(manager.getMap("sex"));
	}
}
