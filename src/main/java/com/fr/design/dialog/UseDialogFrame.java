/*
 * Runs a standalone frame whose File menu opens an embedded data source editor, a page setup
 * dialog and a style dialog. Its Animals menu holds plain items. The editor is populated with a
 * fixed five-row table. After it is shown, its return value decides whether the edits are copied
 * into new empty models. Those models are then printed to standard output. The Exit menu item and
 * the window's close button both end the JVM through windowClosed.
 */
package com.fr.design.dialog;

import com.fr.dialog.PageSetupDialog;
import com.fr.dialog.StyleDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * To tell the main framework how to use the editor.
 * See def'n of EmbeddedDataSrcEditor.java
 * 
 * 
 */
public class UseDialogFrame extends JFrame {

	public UseDialogFrame() {

		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu();
		JMenuItem menuFileExit = new JMenuItem();
		JMenuItem menuFileOpen = new JMenuItem();
		JMenuItem menuFileSave = new JMenuItem();
		JMenuItem menuFileEditor = new JMenuItem();
		JMenuItem menuFilePageSetup = new JMenuItem();
		JMenuItem menuFileStyleSetup = new JMenuItem();

		JMenu menuAnimal = new JMenu();
		JMenuItem menuAnimalDogs = new JMenuItem();
		JMenuItem menuAnimalPigs = new JMenuItem();
		JMenuItem menuAnimalSheeps = new JMenuItem();
		JMenuItem menuAnimalCats = new JMenuItem();

		menuFile.setText("File");
		menuFileOpen.setText("Open");
		menuFileSave.setText("Save");
		menuFileEditor.setText("DataSrcEditor");
		menuFilePageSetup.setText("PageSetup");
		menuFileStyleSetup.setText("StyleSetup");
		menuFileExit.setText("Exit");

		menuAnimal.setText("Animals");
		menuAnimalDogs.setText("Dogs");
		menuAnimalPigs.setText("Pigs");
		menuAnimalSheeps.setText("Sheeps");
		menuAnimalCats.setText("Cats");

		// The DataSrcEditor, PageSetup and StyleSetup items each open their dialog on this frame
		// through a protected method, so a subclass can override what each item does.
		menuFileEditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createDataSrcEditor();
			}
		});

		menuFilePageSetup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setupPage();
			}
		});

		menuFileStyleSetup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setupStyle();
			}
		});

		// Exit goes through the same windowClosed method as the close button, so both paths end
		// the process the same way.
		menuFileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				windowClosed();
			}
		});

		menuFile.add(menuFileOpen);
		menuFile.add(menuFileSave);
		menuFile.add(menuFileEditor);
		menuFile.add(menuFilePageSetup);
		menuFile.add(menuFileStyleSetup);
		menuFile.add(menuFileExit);
		menuBar.add(menuFile);

		menuAnimal.add(menuAnimalDogs);
		menuAnimal.add(menuAnimalPigs);
		menuAnimal.add(menuAnimalSheeps);
		menuAnimal.add(menuAnimalCats);
		menuBar.add(menuAnimal);

		setTitle("Frame for Embedded Data Source Editor");
		this.setJMenuBar(menuBar);

		this.setSize(new Dimension(400, 400));

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The call must be qualified because WindowAdapter declares its own
				// windowClosed(WindowEvent). An unqualified windowClosed() would resolve to that
				// one-argument method and fail to compile.
				UseDialogFrame.this.windowClosed();
			}
		});
	}

	protected void createDataSrcEditor() {
		EmbeddedDataSrcEditor dataSrcEditor = new EmbeddedDataSrcEditor(this);
		// The sample model has five columns and five rows mixing String, Integer and Boolean
		// values, so the editor gets more than one cell type.
		String[] columnNames = { "DOG Name", "Last Name", "Sport", "# of Years", "Vegetarian" };
		Object[][] data = { { "Anna", "Berg", "Snowboarding", new Integer(5), new Boolean(false) }, { "Boris", "Cole", "Rowing", new Integer(3), new Boolean(true) }, { "Clara", "Dunn", "Knitting", new Integer(2), new Boolean(false) },
				{ "Derek", "Ford", "Speed reading", new Integer(20), new Boolean(true) }, { "Emma", "Grant", "Pool", new Integer(10), new Boolean(false) } };

		dataSrcEditor.populate(new DefaultTableModel(data, columnNames));
		dataSrcEditor.setVisible(true);

		// Fresh empty models receive the edited result; the data passed in through populate is
		// never read back.
		TableModel newTableModel = new DefaultTableModel();
		TableColumnModel newTableColumnModel = new DefaultTableColumnModel();

		int returnVal = dataSrcEditor.getReturnValue();
		// Only a return value of 0 copies the editor's table into the new models; otherwise they
		// stay empty.
		if (returnVal == 0) {
			dataSrcEditor.update(newTableModel, newTableColumnModel);
		}

		// Printing always happens. When the return value is not 0, the output shows no column
		// names and both counts as 0.
		debugOutput(newTableModel);
	}

	protected void setupPage() {
		PageSetupDialog pageSetter = PageSetupDialog.showWindow(this);
		pageSetter.setVisible(true);
	}

	protected void setupStyle() {
		StyleDialog styleSetter = new StyleDialog(this);
		styleSetter.setVisible(true);
	}

	protected void windowClosed() {
		// Ends the JVM with status 0 right away, without disposing the frame or checking for
		// unsaved work.
		System.exit(0);
	}

	protected void debugOutput(TableModel newTableModel) {

		System.out.println("After return to UseDialog.java, table model updated is:");

		if (newTableModel != null) {
			System.out.println("New Column Names:");
			// Column names are printed on one line, each followed by two spaces; the counts come
			// after the newline.
			for (int j = 0; j < newTableModel.getColumnCount(); j++) {
				System.out.print(newTableModel.getColumnName(j) + "  ");
			}
			System.out.println("\nRow Numbers: " + newTableModel.getRowCount());
			System.out.println("Column Numbers: " + newTableModel.getColumnCount());
			System.out.println("-------------------------------------");
		} else {
			System.out.println("newTableColumnModel is null");
		}

		// Debug output.
		if (newTableModel != null) {
			System.out.println("New Table Data returned:");
			// Each row is printed as "Row i:" followed by every cell value, two spaces apart,
			// using the values' toString.
			for (int i = 0; i < newTableModel.getRowCount(); i++) {
				System.out.print("Row " + i + ":");
				for (int j = 0; j < newTableModel.getColumnCount(); j++) {
					System.out.print("  " + newTableModel.getValueAt(i, j));
				}
				System.out.println();
			}
			System.out.println("-------------------------------------");
		} else {
			System.out.println("newTableModel is null");
		}
	}

	public static void main(String[] args) {
		// Builds and shows the frame from the main thread; the menus then drive everything else.
		UseDialogFrame testDialogFrame = new UseDialogFrame();

		testDialogFrame.setVisible(true);

		return;
	}
}
