/*
 * A modal dialog that edits a server configuration XML file across five tabs. populate reads the
 * file into a ReportServerManager kept in a field and fills the Basic pane. The other four tabs
 * start as plain placeholder panels; each is replaced on first selection by a real pane filled
 * from that same manager. update reads the file again into a fresh manager, applies whichever
 * panes exist, and writes the file back. populate must therefore run before any non-Basic tab is
 * opened.
 */
package com.fr.design.web;

import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.util.GUIUtil;
import com.fr.web.config.BasicManager;
import com.fr.web.config.ReportServerManager;
import com.fr.web.core.ServerConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditReportServerParameterFrame extends BaseDialog {

	/**
	 * A window that is not a Frame is cast to Dialog, so any other Window subtype fails with
	 * ClassCastException.
	 */
	public static EditReportServerParameterFrame showWindow(Window window) {
		if (window instanceof Frame)
			return new EditReportServerParameterFrame((Frame) window);
			return new EditReportServerParameterFrame((Dialog) window);
	}

	private EditReportServerParameterFrame(Frame parent) {
		super(parent);
		initComponents();
	}

	private EditReportServerParameterFrame(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Shows the edited file's path and is read-only; it is set only by populate.
	 */
	private JTextField configFileTextField;

	private JTabbedPane tabbedPane;
	private BasicPane basicPane;
	private SessionPane sessionPane;	
	private ServerPrinterPane serverPrintPane;
	private EmailPane emailPane;
	private ToolBarPane toolBarPane;

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel datasourcePathPane = new JPanel();
		defaultPane.add(datasourcePathPane, BorderLayout.NORTH);
		datasourcePathPane.setLayout(new BorderLayout(4, 2));
		datasourcePathPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
		datasourcePathPane.add(new JLabel(new StringBuffer().append(
						DesignInter.getLocText("ReportServerP-Report_Server_Parameter")).append(":")
				.toString()), BorderLayout.WEST);
		configFileTextField = new JTextField();
		datasourcePathPane.add(configFileTextField, BorderLayout.CENTER);
		configFileTextField.setEditable(false);

		tabbedPane = new JTabbedPane();
		defaultPane.add(tabbedPane, BorderLayout.CENTER);
		// The listener is added before the tabs. Adding the first tab selects it and fires a
		// change, but that tab holds basicPane, not a plain JPanel, so the listener returns before
		// it touches the still-null manager.
		tabbedPane.addChangeListener(sourceTabChangeListener);
		basicPane = new BasicPane(this);
		tabbedPane.addTab(DesignInter.getLocText("ReportServerP-Basic"), basicPane);
		// Placeholders must be exactly JPanel, because the listener tests for that exact class to
		// tell an unopened tab from a real pane.
		tabbedPane.addTab(DesignInter.getLocText("Session"), new JPanel());	
		tabbedPane.addTab(DesignInter.getLocText("ReportServerP-Printers(Server)"), new JPanel());
		tabbedPane.addTab(DesignInter.getLocText("Email"), new JPanel());
		tabbedPane.addTab(DesignInter.getLocText("ReportServerP-Toolbar"), new JPanel());
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setModal(true);
		setTitle(DesignInter.getLocText("ReportServerP-Report_Server_Parameter"));
		// The size is set before centring so the centre position is computed from the final 800 by
		// 620 size.
		setSize(800, 620);
		GUIUtil.setWindowCenter(this);
	}

	/**
	 * Set only in populate and read by the tab listener. Selecting tab 1 to 4 before populate runs
	 * causes a NullPointerException there.
	 */
	private ReportServerManager reportServerManager;

	/**
	 * Panes other than Basic may still be null here. Each is filled later from this same manager
	 * when its tab is first selected, so every pane shows the file's content as it was read at
	 * this point.
	 */
	public void populate(File serverParameterFile) {
		this.configFileTextField.setText(serverParameterFile.getPath());
		reportServerManager = new ReportServerManager();
		reportServerManager.readXMLFile(serverParameterFile);

		if (basicPane != null) {
			basicPane.populate(reportServerManager.getBasicManager());
		}
		if (sessionPane != null) {
			sessionPane.populate(reportServerManager.getSessionManager());
		}
		if (serverPrintPane != null) {
			serverPrintPane.populate(reportServerManager.getReportWebAttr());
			serverPrintPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
		}		
		if (emailPane != null) {
			emailPane.populate(reportServerManager.getReportWebAttr());
		}
		if (toolBarPane != null) {
			toolBarPane.populate(reportServerManager.getReportWebAttr());
		}
	}

	/**
	 * This local manager hides the field, so edits are applied to a fresh read of the file.
	 * Sections whose pane was never opened are written back exactly as read. For example, if only
	 * Basic was visited, only the Basic values change in the saved file.
	 */
	public void update(File serverParameterFile) {
		ReportServerManager reportServerManager = new ReportServerManager();
		reportServerManager.readXMLFile(serverParameterFile);
		if (basicPane != null) {
			basicPane.update(reportServerManager.getBasicManager());
		}
		if (sessionPane != null) {
			sessionPane.update(reportServerManager.getSessionManager());
		}
		if (serverPrintPane != null) {
			serverPrintPane.update(reportServerManager.getReportWebAttr());

		}
		if (emailPane != null) {
			emailPane.update(reportServerManager.getReportWebAttr());
		}
		if (toolBarPane != null) {
			toolBarPane.update(reportServerManager.getReportWebAttr());

		}
		reportServerManager.writeXMLFile(serverParameterFile);
	}

	// Tabs after the first start as empty placeholders and get their real pane on first selection
	private ChangeListener sourceTabChangeListener = new ChangeListener() {

		// Runs on every tab switch. A tab already holding its real pane fails the exact-class
		// check and returns at once, so each pane is created and populated at most once. Index 0
		// and any other index fall through to the empty default.
		public void stateChanged(ChangeEvent e) {
			Component com = tabbedPane.getSelectedComponent();
			if (com.getClass() != JPanel.class) {
				return;
			}
			switch (tabbedPane.getSelectedIndex()) {
			case 1:
				if (sessionPane == null) {
					sessionPane = new SessionPane();
					sessionPane.populate(reportServerManager.getSessionManager());
					// Swapping in the real pane at the selected index is what makes later visits
					// skip the placeholder path.
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), sessionPane);
				}
				break;			
			case 2:
				if (serverPrintPane == null) {
					serverPrintPane = new ServerPrinterPane();
					serverPrintPane.populate(reportServerManager.getReportWebAttr());
					// The printer pane needs both the web attributes and the printer group map,
					// matching the two calls made in populate.
					serverPrintPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), serverPrintPane);
				}
				break;
			case 3:
				if (emailPane == null) {
					emailPane = new EmailPane();
					emailPane.populate(reportServerManager.getReportWebAttr());
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), emailPane);
				}
				break;
			case 4:
				if (toolBarPane == null) {
					toolBarPane = new ToolBarPane();
					toolBarPane.populate(reportServerManager.getReportWebAttr());
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), toolBarPane);
				}
				break;
			default:
			}
		}
	};

	/**
	 * The Basic tab, built eagerly with the dialog. It edits the maximum reportlet count and the
	 * server and browser character encodings in a BasicManager. The two directory fields show
	 * fixed names and cannot be edited.
	 */
	static class BasicPane extends BasePane {

		private JTextField reportletRootDirectoryNameTextField;
		private JTextField resourcesDirectoryNameTextField;
		private JNumberField maxNumberOfInitedReportletTextField;
		private JComboBox<String> serverCharacterEncodingComboBox;
		private JComboBox<String> browserCharacterEncodingComboBox;
		private final EditReportServerParameterFrame owner;

		public BasicPane(EditReportServerParameterFrame owner) {
			this.owner = owner;
			initComponents();
		}

		protected void initComponents() {
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

			reportletRootDirectoryNameTextField = new JTextField(16);
			reportletRootDirectoryNameTextField.setEditable(false);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
							DesignInter.getLocText("ReportServerP-Reportlets_root_directory_name")).append(":")
					.toString(), reportletRootDirectoryNameTextField));

			resourcesDirectoryNameTextField = new JTextField(16);
			resourcesDirectoryNameTextField.setEditable(false);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
							DesignInter.getLocText("ReportServerP-Resources_root_drectory_name")).append(":")
					.toString(), resourcesDirectoryNameTextField));

			maxNumberOfInitedReportletTextField = new JNumberField();
			maxNumberOfInitedReportletTextField.setColumns(16);
			// update casts this field's value to int, so the field is set to integer mode to
			// match.
			maxNumberOfInitedReportletTextField.setInteger(true);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
					DesignInter.getLocText("ReportServerP-Max_number_of_inited_reportlet")).append(":")
					.toString(), maxNumberOfInitedReportletTextField));

			serverCharacterEncodingComboBox = new JComboBox<String>(ServerConstants.ENCODING_ARRAY);
			// The box is editable so an encoding missing from ENCODING_ARRAY can be typed in.
			// populate and update both go through the editor, which lets such values round-trip.
			serverCharacterEncodingComboBox.setEditable(true);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
							DesignInter.getLocText("ReportServerP-Server_character_encoding")).append(":")
					.toString(), serverCharacterEncodingComboBox));

			browserCharacterEncodingComboBox = new JComboBox<String>(ServerConstants.ENCODING_ARRAY);
			browserCharacterEncodingComboBox.setEditable(true);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(new StringBuffer().append(
							DesignInter.getLocText("ReportServerP-Client_browser_character_encoding")).append(":")
					.toString(), browserCharacterEncodingComboBox));

			// Called once after all five rows are added, so the helper works with every label it
			// created.
			flowTableLayoutHelper.adjustLabelWidth();

		}

		public void populate(BasicManager basicManager) {
			// The directory names are fixed text and are not read from basicManager; update never
			// writes them back either.
			this.reportletRootDirectoryNameTextField.setText("reportlets");
			this.resourcesDirectoryNameTextField.setText("resources");
			this.maxNumberOfInitedReportletTextField.setValue(basicManager.getMaxReportletCount());
			this.serverCharacterEncodingComboBox.getEditor().setItem(basicManager.getServerCharacterEncoding());
			this.browserCharacterEncodingComboBox.getEditor().setItem(basicManager.getBrowserCharacterEncoding());
		}

		public void update(BasicManager basicManager) {
			basicManager.setMaxReportletCount((int) this.maxNumberOfInitedReportletTextField.getValue());
			// The editor's item is used rather than the selected item, so typed text is stored
			// even when it is not in the list.
			basicManager.setServerCharacterEncoding((String) this.serverCharacterEncodingComboBox.getEditor().getItem());
			basicManager.setBrowserCharacterEncoding((String) this.browserCharacterEncodingComboBox.getEditor()
					.getItem());
		}
	}
}
