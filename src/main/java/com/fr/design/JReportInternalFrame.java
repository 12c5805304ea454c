/*
 * Hosts one report inside a designer internal frame with three tabs, design, print preview and
 * web, whose positions 0, 1 and 2 match the DESIGN, PREVIEW and WEB constants. The preview and web
 * tabs start as empty panels and are replaced by a PreviewPane or a JDICBrowser the first time
 * they are selected. A tab change listener refreshes the designer frame's enabled actions and, for
 * preview, prints the current report into the preview pane, resolving a WorkBook to its selected
 * sheet. A data change listener registered on the ReportPane marks the frame as changed and
 * updates both this frame's title and the main designer frame's title.
 */
package com.fr.design;

import com.fr.cell.ReportPane;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.design.browser.JDICBrowser;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.util.Utils;
import com.fr.view.PreviewPane;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JReportInternalFrame extends JInternalFrame{

	private JTabbedPane tabbedPane;
	//设计报表的pane
	private ReportPane reportPane;
	//预览报表的pane
	private PreviewPane previewPane;
	//网页预览的pane
	private JDICBrowser jdicBrowser;
	//报表所在的路径
	private String reportPath = null;
	//是否改变过
	private boolean isDataChanged = false;

	/**
	 * These values must follow the order of the addTab calls in the constructor, since they are
	 * used directly as tab indexes.
	 */
	public final static int DESIGN = 0;
	public final static int PREVIEW = 1;
	public final static int WEB = 2;

	/**
	 * Static, so the three tab icons are read once when the class is initialized and shared by
	 * every frame.
	 */
	private final static Icon DesignIcon = new ImageIcon(Utils.readImage("/com/fr/design/images/m_file/design_large.png"));
	private final static Icon PreivewIcon = new ImageIcon(Utils.readImage("/com/fr/design/images/m_file/preview.png"));
	private final static Icon WebIcon = new ImageIcon(Utils.readImage("/com/fr/design/images/m_file/web.png"));

	public JReportInternalFrame(ReportPane reportPane) {
		// The arguments give an empty title and make the frame resizable, closable, maximizable
		// and iconifiable.
		super("",true,true,true,true);

		this.reportPane = reportPane;
		// The listener field is already set here, because instance field initializers run before
		// the rest of the constructor body.
		this.reportPane.addReportDataChangeListener(reportDataChangeListener);

		JPanel contentPane = new JPanel();
		this.setContentPane(contentPane);
		contentPane.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		contentPane.add(tabbedPane,BorderLayout.CENTER);

		tabbedPane.addTab(DesignInter.getLocText("Design"), DesignIcon, this.reportPane);
		// The preview and web tabs hold placeholder panels until getPreviewPane or getJDICBrowser
		// swaps in the real component.
		tabbedPane.addTab(DesignInter.getLocText("Preview"), PreivewIcon, new JPanel());
		tabbedPane.addTab(DesignInter.getLocText("Web"), WebIcon, new JPanel());
		tabbedPane.addChangeListener(tabChangeActionListener);
		// Clicking the close button neither hides nor disposes the frame on its own.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

	}

	/**
	 *
	 * 得到设计报表
	 * @return ReportPane
	 *
	 */
	public ReportPane getReportPane() {
		return reportPane;
	}

	/**
	 *
	 * 得到报表路径
	 * @return 报表路径
	 *
	 */
	public String getReportPath() {
		return reportPath;
	}

	/**
	 *
	 * 设置报表路径
	 * @param reportPath String
	 *
	 */
	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	/**
	 *
	 * 是否改变数据
	 * @return boolean
	 *
	 */
	public boolean isDataChanged() {
		return isDataChanged;
	}

	/**
	 *
	 * 设置是否改变数据
	 * @param isDataChanged boolean
	 *
	 */
	public void setDataChanged(boolean isDataChanged) {
		this.isDataChanged = isDataChanged;
	}

	public int getState() {
		// Any other index, including -1 when no tab is selected, is reported as DESIGN.
		if( tabbedPane.getSelectedIndex() == JReportInternalFrame.PREVIEW ) {
			return JReportInternalFrame.PREVIEW;
		} else if(tabbedPane.getSelectedIndex() == JReportInternalFrame.WEB){
			return JReportInternalFrame.WEB;
		} else {
			return JReportInternalFrame.DESIGN; //default
		}
	}

	/**
	 *
	 * 设计报表
	 *
	 */
	public void designReport() {
		tabbedPane.setSelectedIndex(JReportInternalFrame.DESIGN);
	}

	/**
	 *
	 * 预览报表
	 *
	 */
	public void printPreview() {
		tabbedPane.setSelectedIndex(JReportInternalFrame.PREVIEW);
	}

	/**
	 * 网页预览
	 */
	public void webPreview(){
		tabbedPane.setSelectedIndex(JReportInternalFrame.WEB);
	}

	/**
	 *
	 * 得到打印预览的pane
	 * @return PreviewPane
	 *
	 */
	private PreviewPane getPreviewPane() {
		// Created lazily on first use and placed over the placeholder panel, so later calls reuse
		// the same pane.
		if( previewPane == null ) {
			previewPane = new PreviewPane();
			tabbedPane.setComponentAt(JReportInternalFrame.PREVIEW,previewPane);
		}
		return previewPane;
	}

	private JDICBrowser getJDICBrowser(){
		if(jdicBrowser == null){
			jdicBrowser = new JDICBrowser();
			tabbedPane.setComponentAt(JReportInternalFrame.WEB, jdicBrowser);
		}
		return jdicBrowser;
	}

	private ChangeListener tabChangeActionListener = new ChangeListener() {

		public void stateChanged(ChangeEvent evt) {
			// Actions are re-checked before the early return, so they also update when switching
			// back to design. For the other tabs they are checked again after the pane content has
			// changed.
			DesignerContext.getDesignerFrame().checkActionEnabled();
			int index = tabbedPane.getSelectedIndex();
			if(index == JReportInternalFrame.DESIGN) {//设计
				return;
			}

			Report report = getReportPane().getReport();
			if(report instanceof WorkBook) {
				WorkBook work = (WorkBook)report;
				// For a workbook, only the currently selected sheet is previewed.
				report = work.getReport(work.getSelectedIndex());
			}

			if(index == JReportInternalFrame.PREVIEW) {//预览
				// The report is printed again each time the preview tab is selected, so the
				// preview reflects edits made since the last visit.
				getPreviewPane().print(report);
			} else if(index == JReportInternalFrame.WEB){
				// This only makes sure the browser component exists in the web tab; nothing is
				// loaded into it here.
				getJDICBrowser();
			}
			DesignerContext.getDesignerFrame().checkActionEnabled();
		}
	};

	private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
		public void reportDataChanged( ReportDataChangeEvent evt ) {
			setDataChanged(true);
			// The asterisk marks unsaved changes. The designer frame title becomes the product
			// name, a dash, then this title; for example, a path r1 gives this frame the title
			// r1*.
			setTitle(getReportPath() + "*");
			DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
			DesignerFrame parent = DesignerContext.getDesignerFrame();
			parent.setTitle(configManager.getProductName()
					+ " - "
					+ JReportInternalFrame.this.getTitle());
		}

	};

}
