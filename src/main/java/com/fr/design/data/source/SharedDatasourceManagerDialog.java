package com.fr.design.data.source;

import com.fr.data.SharedDatasourceManager;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The data source manager dialog: the shared databases, with their queries and maps, edited in
 * the data connection pane, and the class data sets in their own tab. OK gives return value 0;
 * update then writes the edits of both tabs into a manager.
 */
public class SharedDatasourceManagerDialog extends BaseDialog {
	private EditDBTableDataPane editDBTableDataPane;
	private ClassTableDataPane classTableDataPane;

	/**
	 * This only builds the dialog. The caller calls populate before showing it, and the modal show
	 * blocks until the dialog is closed.
	 */
	public static SharedDatasourceManagerDialog showWindow(Window window) {
		return new SharedDatasourceManagerDialog(window);
	}

	private SharedDatasourceManagerDialog(Window parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		editDBTableDataPane = new EditDBTableDataPane();
		classTableDataPane = new ClassTableDataPane();
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(DesignInter.getLocText("Datasource-Datasource"), editDBTableDataPane);
		tabbedPane.addTab(DesignInter.getLocText("Datasource-Class_datasource"), classTableDataPane);
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(DesignInter.getLocText("M_WebM-Datasource_Manager"));
		this.setModal(true);
		this.setSize(900, 520);
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Both tabs are filled from the same manager.
	 */
	public void populate(SharedDatasourceManager datasourceManager) {
		editDBTableDataPane.populate(datasourceManager);
		classTableDataPane.populate(datasourceManager);
	}

	/**
	 * Both tabs write into the same manager, the data connection tab first.
	 */
	public void update(SharedDatasourceManager datasourceManager) {
		editDBTableDataPane.update(datasourceManager);
		classTableDataPane.update(datasourceManager);
	}
}
