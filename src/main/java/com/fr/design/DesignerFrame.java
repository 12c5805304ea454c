/*
 * Builds and runs the main report designer window. The constructor reads persisted environment
 * settings and configuration to build the menus, the toolbars, a vertical strip of toggle buttons,
 * a left multi-split area for side panes and a desktop for internal report frames. It then opens
 * any files passed as arguments, or schedules a welcome dialog. Every report, whether new, opened
 * or blank, goes through createReport, which picks a pane class from the report's type, wires
 * listeners that refresh action enablement, and adds a maximized internal frame. Side panes are
 * created lazily by their getters, and the toggle listener moves them in and out of the split area
 * while saving visibility and divider position in DesignerEnvManager.
 */
package com.fr.design;

import com.fr.base.FRContext;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.design.actions.ActionManager;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.WelcomeDialog;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.core.config.MenuDef;
import com.fr.design.core.config.ToolBarDef;
import com.fr.design.drag.ReportPaneDropTarget;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.form.ElementDragPane;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui.StatusBar;
import com.fr.design.gui.outlookbar.JMultiSplitPane;
import com.fr.design.gui.outlookbar.JSplitComponent;
import com.fr.design.gui.outlookbar.VJToggleButton;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.gui2.core.WriteReportPane;
import com.fr.design.locale.DesignInter;
import com.fr.design.mdi.MDIButtonGroups;
import com.fr.design.mdi.MDIFramePropertyChangeListener;
import com.fr.design.mdi.MDIUtils;
import com.fr.design.server.WebServerPane;
import com.fr.dialog.core.VerticalFlowLayout;
import com.fr.report.CompositeReport;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.SubmitForm;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.WriteReport;
import com.fr.report.WriteSingleReport;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.util.Consts;
import com.fr.util.GUIUtil;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Report Designer.
 */
public class DesignerFrame extends JFrame {

    /**
     * Its center holds either mainSplitPane or jDesktopPane directly, swapped by the toggle
     * listener as side panes appear and disappear.
     */
    private JPanel mainCenterPane;
    /**
     * Left side is jLeftMultiSplitPane and right side is jDesktopPane; it is attached to
     * mainCenterPane only while at least one side pane is shown.
     */
    private JSplitPane mainSplitPane;
    JDesktopPane jDesktopPane;
    /**
     * A single shared listener instance, attached to each internal frame as it joins the desktop
     * and detached when it leaves, through the container listener set up in the constructor.
     */
    private MDIFramePropertyChangeListener mdiFramePropertyChangeListener = new MDIFramePropertyChangeListener();

    /**
     * Left Vertivcal Flow Split Pane
     */
    private JMultiSplitPane jLeftMultiSplitPane;

    /**
     * Each toggle button below is paired with the side pane after it; the panes stay null until
     * their getter first runs.
     */
    private VJToggleButton projectToggleButton;
    private WebServerPane webServerPane;
    private VJToggleButton dataToggleButton;
    private DatasourceTreePane datasourcePane;
    private VJToggleButton elementToggleButton;
    private ElementDragPane elementDragPane;

    //nameIndex
    private static int NewReportNameIndex = 1;

    /**
     * Designer Frame.
     *
     * @param args The arguments.
     */
    public DesignerFrame(String []args) {
        super();
        // Runs first in construction so the window carries its icon before any layout or dialog
        // appears.
        setIconImage(Utils.readImage("/com/fr/cell/images/logo.png"));

        final DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();

        setTitle(designerConfigManager.getProductName());

        // The frame is registered before any report is opened below, because
        // checkInternalFrameChanged, reached from internal frame events, looks the frame up
        // through DesignerContext rather than using this.
        DesignerContext.setDesignerFrame(this);

        final DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();

        String reportServerRealRootPath = designerEnvManager.getWebinfLocation();

        // The environment's web-inf location becomes the core context's real path for everything
        // loaded afterwards.
        FRCoreContext.getFRCoreContext().setRealPath(reportServerRealRootPath);

        //ClassPath List
        FRContext frContext = FRContext.getFRContext();
        // The existing class path list is cleared before the environment's list is set, so the
        // result holds only the configured entries.
        frContext.getClassPathList().clear();
        frContext.setClassPathList(designerEnvManager.getClassPathList());

        JPanel defaultPane = new JPanel();
        setContentPane(defaultPane);
        defaultPane.setLayout(new BorderLayout());

        JPanel menuToolbarPane = new JPanel();
        menuToolbarPane.setLayout(new BorderLayout());
        defaultPane.add(menuToolbarPane, BorderLayout.NORTH);

        // Before each paint, the menu bar fetches the MDIButtonGroups registered under itself in
        // DesignerContext and resizes its buttons. The registration happens only after
        // construction, which is why a missing entry is tolerated.
        JMenuBar jMenuBar = new JMenuBar() {
            public void paint(Graphics g) {
                MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) (DesignerContext.getValue(this));
                if (mdiButtonGroups != null)
                    mdiButtonGroups.ajustButtonSize();
                super.paint(g);
            }
        };
        setJMenuBar(jMenuBar);
        DesignerContext.putValue(jMenuBar, new MDIButtonGroups(jMenuBar));

        // Menus are added in configuration order; each menu is created, attached to the bar, and
        // only then updated by its definition.
        for (int i = 0, count = designerConfigManager.getMenuDefCount(); i < count; i++) {
            MenuDef menuDef = designerConfigManager.getMenuDef(i);
            JMenu jMenu = menuDef.createJMenu();
            jMenuBar.add(jMenu);
            menuDef.updateMenu(jMenu);
        }
        //toolbars
        final int toolbarDefCount = designerConfigManager.getToolBarDefCount();
        // The toolbar panel exists only when at least one toolbar is defined. Its GridLayout has
        // one row per toolbar in a single column, so three definitions stack three toolbars
        // vertically.
        if (toolbarDefCount > 0) {
            JPanel toolBarPane = new JPanel();
            menuToolbarPane.add(toolBarPane, BorderLayout.CENTER);
            toolBarPane.setLayout(new GridLayout(toolbarDefCount, 1, 0, 0));

            for (int i = 0; i < toolbarDefCount; i++) {
                final ToolBarDef toolbarDef = designerConfigManager.getToolBarDef(i);

                JToolBar toolBar = toolbarDef.createJToolBar();
                toolbarDef.updateToolBar(toolBar);
                toolBarPane.add(toolBar);
            }
        }

        mainCenterPane = new JPanel();
        defaultPane.add(mainCenterPane, BorderLayout.CENTER);
        mainCenterPane.setLayout(new BorderLayout());


        //split: toolbar VJToggleButton
        JToolBar toogleToolBar = new JToolBar();
        toogleToolBar.setLayout(new VerticalFlowLayout(0, 1, 5));
        toogleToolBar.setFloatable(false);
        toogleToolBar.setRollover(true);
        toogleToolBar.setOrientation(JToolBar.VERTICAL);
        mainCenterPane.add(toogleToolBar, BorderLayout.WEST);

        //split: [file panel]
        jLeftMultiSplitPane = new JMultiSplitPane(2);

        this.projectToggleButton = new VJToggleButton(1, DesignInter.getLocText("Project"),  DesignUtils.getIcon("/com/fr/design/images/dock/projectVer.png"));
        toogleToolBar.add(projectToggleButton);
        projectToggleButton.addActionListener(vtoggleButtonActionListener);
        // Initial selection comes from the saved settings and is read back by
        // isShowLeftMainComponent when the center layout is chosen.
        this.projectToggleButton.setSelected(designerEnvManager.isShowProjectPane());

        this.dataToggleButton = new VJToggleButton(1,DesignInter.getLocText("Data"),  DesignUtils.getIcon("/com/fr/design/images/data/datasourceVer.png"));
        toogleToolBar.add(dataToggleButton);
        dataToggleButton.addActionListener(vtoggleButtonActionListener);
        this.dataToggleButton.setSelected(designerEnvManager.isShowDataPane());

        this.elementToggleButton = new VJToggleButton(1,DesignInter.getLocText("Element"),  DesignUtils.getIcon("/com/fr/design/images/data/datasourceVer.png"));
        this.elementToggleButton.addActionListener(vtoggleButtonActionListener);
        // Selection is restored from settings like the other two buttons; it is not counted by
        // isShowLeftMainComponent.
        this.elementToggleButton.setSelected(designerEnvManager.isShowElementPane());

        //desk
        jDesktopPane = new JDesktopPane();
        jDesktopPane.setBackground(new Color(0xa3b8cc).darker());
        // Keeps mdiFramePropertyChangeListener attached exactly to the internal frames currently
        // on the desktop; other component types are ignored.
        jDesktopPane.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent evt) {
                Component component = evt.getChild();
                if (component instanceof JInternalFrame)
                    component.addPropertyChangeListener(mdiFramePropertyChangeListener);
            }

            public void componentRemoved(ContainerEvent evt) {
                Component component = evt.getChild();
                if (component instanceof JInternalFrame)
                    component.removePropertyChangeListener(mdiFramePropertyChangeListener);
            }
        });

        // Continuous layout is on, so the panes redraw while the divider is dragged.
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
                jLeftMultiSplitPane, jDesktopPane);
        // The divider starts where the environment last stored it, which the toggle listener and
        // the branch below keep up to date.
        mainSplitPane.setDividerLocation(designerEnvManager.getMainDividerLocation());
        mainSplitPane.setOneTouchExpandable(false);
        mainSplitPane.setBorder(null);

        // With neither the project nor the data button selected, the desktop is placed directly in
        // the center and the split pane stays detached until a pane is toggled on.
        if (isShowLeftMainComponent()) {
            mainCenterPane.add(mainSplitPane, BorderLayout.CENTER);
        } else {
            //when divid location moved when closeProjectPane
            designerEnvManager.setMainDividerLocation(mainSplitPane.getDividerLocation());
            mainCenterPane.add(jDesktopPane, BorderLayout.CENTER);
        }

        StatusBar statusBar = new StatusBar();
        defaultPane.add(statusBar, BorderLayout.SOUTH);

        // Bounds are applied before the frame is shown, so it appears at its final position and
        // size.
        adjustWindowBounds();

        // Closing is routed through DesignerHelper.exit. Together with DO_NOTHING_ON_CLOSE below,
        // this means the frame never disposes itself, and the exit routine decides what happens.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DesignerHelper.exit(DesignerFrame.this);
            }
        });


        // Each argument is treated as a file path and opened in order. A file that fails to import
        // still gets a frame holding an empty WorkSheet, titled with that path. The welcome dialog
        // is considered only when there are no arguments.
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                openReport(new File(args[i]));
            }
        } else {
            if (designerEnvManager.isShowWelcomeDialogAtStartUp())           // 是否显示欢迎对话框
            {
                // Deferred so the dialog is shown after the constructor has finished and the frame
                // is visible.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        WelcomeDialog.showWindow(DesignerFrame.this).setVisible(true);
                    }
                });
            }
        }

        // Action states are refreshed once the menus, toolbars and any opened reports all exist.
        checkActionEnabled();

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);


        setVisible(true);

        final String productName = designerConfigManager.getProductName();
        // Runs after the frame is shown. It adds side panes according to the current settings,
        // gives focus to the active report's pane, and possibly starts the version check. The
        // settings are fetched afresh here rather than taken from the constructor's local.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                if (designerEnvManager.isShowProjectPane()) {
                    // Each getter creates its pane on first use, so only the panes the settings
                    // ask for are built at startup.
                    DesignerFrame.this.jLeftMultiSplitPane.addSplitComponent(getWebServerPane());
                }
                if (designerEnvManager.isShowDataPane()) {
                    DesignerFrame.this.jLeftMultiSplitPane.addSplitComponent(getDataTreePane());
                }
                if (designerEnvManager.isShowElementPane()) {
                }
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerFrame.this);
                if (reportFrame != null) {
                    ReportPane reportPane = reportFrame.getReportPane();
                    reportPane.requestFocus();
                }

                // The version check runs only when the configured product name equals
                // Consts.APP_NAME.
                if (Consts.APP_NAME.equals(productName))// 更新程序。
                {
                    checkNewVersion();
                }
            }
        });
    }


    /**
     * Shared by all three toggle buttons. It maps the source button to its pane and saves the new
     * visibility, then adds or removes that pane, attaching or detaching the whole split pane when
     * the side area gains its first pane or loses its last.
     */
    ActionListener vtoggleButtonActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            // Events from any other kind of source are ignored.
            if (!(source instanceof VJToggleButton))
                return ;

            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            VJToggleButton vjToggleButton = (VJToggleButton)source;
            JSplitComponent vSplitComponent = null;
            if (vjToggleButton == projectToggleButton) {
                vSplitComponent = getWebServerPane();
                designerEnvManager.setShowProjectPane(vjToggleButton.isSelected());
            }else if (vjToggleButton == dataToggleButton) {
                vSplitComponent = getDataTreePane();
                designerEnvManager.setShowDataPane(vjToggleButton.isSelected());
            }else if (vjToggleButton == elementToggleButton) {
                vSplitComponent = getFormObjectsPane();
                designerEnvManager.setShowElementPane(vjToggleButton.isSelected());
            }
            if (vjToggleButton.isSelected()) {
                jLeftMultiSplitPane.addSplitComponent(vSplitComponent );
                // The split pane is detached only after its last pane was removed, and at that
                // point the desktop was moved straight into the center. Setting both sides again
                // takes the desktop back into the split, because a Swing component can have only
                // one parent, and the saved divider location is restored.
                if (mainSplitPane.getParent() != mainCenterPane) {
                    mainSplitPane.setLeftComponent(jLeftMultiSplitPane);
                    mainSplitPane.setRightComponent(jDesktopPane);
                    mainSplitPane.setDividerLocation(designerEnvManager.getMainDividerLocation());

                    mainCenterPane.add(mainSplitPane, BorderLayout.CENTER);

                    mainCenterPane.validate();
                    mainCenterPane.repaint(10L);
                }
                // A divider at 5 or less is treated as collapsed. For example, a location of 0 is
                // moved to 12 and that value is saved, so the new pane is actually visible.
                if (mainSplitPane.getDividerLocation() <= 5) {
                    mainSplitPane.setDividerLocation(12);
                    designerEnvManager.setMainDividerLocation(mainSplitPane.getDividerLocation());
                }
            } else {
                jLeftMultiSplitPane.removeComponent(vSplitComponent);
                // When the last pane goes, the divider position is saved first so that reattaching
                // can restore it, and then the desktop replaces the split pane in the center.
                if (jLeftMultiSplitPane.getComponentCount() <= 0) {
                    designerEnvManager.setMainDividerLocation(mainSplitPane.getDividerLocation());

                    mainCenterPane.remove(mainSplitPane);
                    mainCenterPane.add(jDesktopPane, BorderLayout.CENTER);

                    mainCenterPane.validate();
                    mainCenterPane.repaint(10l);
                }
            }
        }
    };

    /**
     * 查询是否有新版本.
     */
    private void checkNewVersion() {
        // 只有一半的概率去检查
        double r = Math.random() * 10;
        // Math.random returns a value in [0, 1), so r lies in [0, 10) and this test passes for
        // roughly half of all calls.
        if (r >= 5) {
            // The network read runs on its own thread so the event dispatch thread is never
            // blocked by it.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URL newVersionURL = new URL("http://updates.example/newversion.txt");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(newVersionURL.openStream()));
                        // Only the first line of the response is read.
                        final String lineText = reader.readLine();
                        if (lineText != null) {
                            // The line must split on "_" into exactly two integers, major and
                            // minor. For example, "7_2" gives [7, 2], which counts as newer than a
                            // current 7.1 (same major, greater minor) or 6.9 (greater major), but
                            // not newer than 7.2 or 8.0.
                            int[] vertionIntArray = Utils.splitStringToIntArray(lineText, "_");
                            if (vertionIntArray.length == 2) {
                                if (vertionIntArray[0] > Integer.parseInt(Consts.Main_Version) ||
                                        (vertionIntArray[0] == Integer.parseInt(Consts.Main_Version) &&
                                                vertionIntArray[1] > Integer.parseInt(Consts.Minor_Version))) {
                                    // The message is posted back to the event dispatch thread,
                                    // because Swing dialogs must be created there.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            JOptionPane.showMessageDialog(
                                                    DesignerContext.getDesignerFrame(),
                                                    Consts.APP_NAME + " has new version " + lineText + ", may down it from http://updates.example now.");
                                        }
                                    });
                                }
                            }
                        }
                        // Any IOException, including a failure to connect, ends the check with no
                        // message shown.
                        reader.close();
                    } catch (IOException uriE) {
                    }
                }
            }).start();
        }
    }

    /**
     * Restores the saved window location and size, or falls back to full screen.
     */
    private void adjustWindowBounds() {

        final DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        Rectangle windowBounds = designerEnvManager.getWindowBounds();
        if (windowBounds != null) {
            int locX = windowBounds.x;
            int locY = windowBounds.y;
            if (!OperatingSystem.isWindows()) {//非windows时x和y不能小于1
                locX = Math.max(1, locX);
                locY = Math.max(1, locY);
            }
            setLocation(new Point(locX, locY));

            int width = windowBounds.width;
            int height = windowBounds.height;
            // Either dimension at 100 or below means full screen, although the saved location is
            // still applied first. For example, bounds of 800 by 50 still place the window and
            // then make it full screen.
            if (width > 100 && height > 100) {
                setSize(width, height);
            } else {
                GUIUtil.setWindowFullScreen(this);
            }
        } else {
            GUIUtil.setWindowFullScreen(this);
        }
    }

    /**
     * Asks the ActionManager to update every action's enabled state. It is called after selection,
     * data and internal frame changes, often deferred with invokeLater.
     */
    public void checkActionEnabled() {
        ActionManager actionManager = ActionManager.getActionManager();
        actionManager.update();
    }


    /**
     * 激活变化的时候执行。
     */
    final void checkInternalFrameChanged() {
        // Stays null unless the desktop's selected frame is a report frame; a null report is then
        // passed on to the datasource pane.
        Report report = null;

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
        if (jDesktopPane != null && jDesktopPane.getSelectedFrame() != null &&
                jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame) {

            JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) jDesktopPane.getSelectedFrame();
            ReportPane reportPane = jReportInternalFrame.getReportPane();
            report = reportPane.getReport();
        }
        // Makes sure a datasource pane exists, so the refresh below runs even if the data pane has
        // never been shown.
        if (datasourcePane == null) {
            datasourcePane = new DatasourceTreePane();
        }

        if (datasourcePane != null) {
            datasourcePane.refreshInnerDatasource(report);
        }
    }

    public JDesktopPane getDesktopPane() {
        return jDesktopPane;
    }


    /**
     * Created once and linked to the project toggle button. The three side panes get priorities 1,
     * 2 and 3 (project, data, element) in their getters.
     */
    public WebServerPane getWebServerPane() {
        if (webServerPane == null) {
            webServerPane = new WebServerPane();
            webServerPane.setToggleButton(projectToggleButton);
            webServerPane.setPriority(1);
        }

        return webServerPane;
    }

    public DatasourceTreePane getDataTreePane() {
        if (datasourcePane == null) {
            datasourcePane = new DatasourceTreePane();
            datasourcePane.setToggleButton(dataToggleButton);
            datasourcePane.setPriority(2);
        }

        return datasourcePane;
    }

    /**
     * Unlike getDataTreePane, this never creates the pane and returns null if it does not exist
     * yet.
     */
    public DatasourceTreePane getOriginalDataTreePane() {
        return datasourcePane;
    }

    public ElementDragPane getFormObjectsPane() {
        if (elementDragPane == null) {
            elementDragPane = new ElementDragPane();
            elementDragPane.setToggleButton(elementToggleButton);
            elementDragPane.setPriority(3);
        }

        return elementDragPane;
    }


    /**
     * The name is the first matching type label plus a static counter shared by all types and
     * post-incremented on each call. For example, a first GroupReport becomes "GroupReport1" and a
     * later WorkSheet becomes "WorkSheet2". A null report is named "WorkSheet", and createReport
     * then substitutes a blank WorkSheet.
     */
    public void newReport(Report report) {
        String name = "WorkSheet";
        if (report != null) {
            if (report instanceof GroupReport) {
                name = "GroupReport";
            } else if (report instanceof LinearReport) {
                name = "LinearReport";
            } else if (report instanceof WriteSingleReport) {
                name = "WriteSingleReport";
            } else if (report instanceof SubmitForm) {
                name = "SubmitForm";
            } else if (report instanceof WorkSheet) {
                name = "WorkSheet";
            } else if (report instanceof CompositeReport) {
                name = "CompositeReport";
            } else if (report instanceof WriteReport) {
                name = "WriteReport";
            } else if (report instanceof WorkBook) {
                name = "WorkBook";
            }
        }
        createReport(report, name + NewReportNameIndex++);
    }

    /**
     * An import failure is printed and leaves the report null, so createReport opens a blank
     * WorkSheet whose frame still carries the file's absolute path.
     */
    public void openReport(File reportFile) {
        Report report = null;
        try {
            TemplateImporter templateImporter = new TemplateImporter(reportFile);
            report = templateImporter.generateReport();
        } catch (Exception exp) {
            ExpManager.printStackTrace(exp);
        }
        createReport(report, reportFile.getAbsolutePath());
    }

    /**
     * This is central method for create new Report,
     * newReport and openReport call this method.
     *
     * @param report     report to create view.
     * @param reportPath report's location.
     */
    public void createReport(Report report, String reportPath) {
        // A null report becomes a new WorkSheet. The first matching instanceof branch picks the
        // pane class, so the order of the checks decides which pane a report gets. A type matching
        // no branch returns with no frame created.
        ReportPane reportPane;
        if (report == null) {
            report = new WorkSheet();
        }
        if (report instanceof GroupReport) {
            reportPane = new DesignGroupReportPane((GroupReport) report);
        } else if (report instanceof LinearReport) {
            reportPane = new DesignJLinearReport((LinearReport) report);
        } else if (report instanceof WriteSingleReport) {
            reportPane = new DesignJWriteSingleReport((WriteSingleReport) report);
        } else if (report instanceof SubmitForm) {
            reportPane = new DesignJSubmitForm((SubmitForm) report);
        } else if (report instanceof WorkSheet) {
            reportPane = new DesignJWorkSheet((WorkSheet) report);
        } else if (report instanceof CompositeReport) {
            reportPane = new DesignCompositeReportPane((CompositeReport) report);
        } else if (report instanceof WriteReport) {
            reportPane = new WriteReportPane((WriteReport) report);
        } else if (report instanceof WorkBook) {

            reportPane = new DesignJWorkBook((WorkBook) report);
        } else {
            return;
        }
        // The drop target is constructed for the pane and the instance is not kept here.
        new ReportPaneDropTarget(reportPane);

        reportPane.addPropertyChangeListener("cellSelection",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // 判断前一个范围为空时，修改编辑菜单的状态，避免不必要的多次执行。
                        if (evt.getOldValue() == null) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    checkActionEnabled();
                                }
                            });
                        }
                    }
                }
        );

        // Every change to the editing selection refreshes actions. The refresh is deferred so it
        // runs after the pane has finished handling the change.
        reportPane.addPropertyChangeListener("editCellSelection",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                checkActionEnabled();
                            }
                        });

                    }
                }
        );

        // Selecting a floating element also refreshes actions after the event completes.
        reportPane.addPropertyChangeListener("selectedFloatElement",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                checkActionEnabled();
                            }
                        });
                    }
                }
        );

        // Any data change in the report refreshes actions on a later event-queue turn.
        reportPane.addReportDataChangeListener(
                new ReportDataChangeListener() {
                    public void reportDataChanged(ReportDataChangeEvent evt) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                checkActionEnabled();
                            }
                        });
                    }

                }
        );

        // The path serves as both the save location and the title. For a new report it is the
        // generated name, which saveReport treats as a path that does not exist.
        JReportInternalFrame reportFrame = new JReportInternalFrame(reportPane);
        reportFrame.setReportPath(reportPath);
        reportFrame.setTitle(reportPath);
        reportFrame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameOpened(InternalFrameEvent evt) {
                checkActionEnabled();
                checkInternalFrameChanged();
            }

            // Closing is delegated to closeReport, which works on the frame
            // DesignerHelper.getReportFrame returns and may ask to save or cancel.
            public void internalFrameClosing(InternalFrameEvent evt) {
                closeReport();
            }

            // After a close, MDIUtils.firstWindow runs on the desktop. If no report frame ends up
            // selected, the window title falls back to the bare product name.
            public void internalFrameClosed(InternalFrameEvent e) {
                MDIUtils.firstWindow(jDesktopPane);

                final JInternalFrame selectedFrame = jDesktopPane.getSelectedFrame();
                if (selectedFrame == null || !(selectedFrame instanceof JReportInternalFrame)) {
                    DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                    setTitle(designerConfigManager.getProductName());
                }
                checkActionEnabled();
                checkInternalFrameChanged();
            }

            // Only the active frame can be maximized or closed, since deactivation removes both
            // controls below. The window title becomes the product name, " - ", then the frame
            // title.
            public void internalFrameActivated(InternalFrameEvent evt) {
                JReportInternalFrame activeJReportInternalFrame = (JReportInternalFrame) evt.getSource();
                // 获取焦点前做的事情
                activeJReportInternalFrame.setMaximizable(true);
                activeJReportInternalFrame.setClosable(true);
                DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                setTitle(designerConfigManager.getProductName() + " - " + activeJReportInternalFrame.getTitle());
                checkActionEnabled();
                checkInternalFrameChanged();

                final ReportPane reportPane = activeJReportInternalFrame.getReportPane();

                // Focus is requested on a later event, after activation has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        reportPane.requestFocus();
                    }
                });
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
                JReportInternalFrame deactiveJReportInternalFrame = (JReportInternalFrame) evt.getSource();
                // 失去焦点前做的事情
                deactiveJReportInternalFrame.setMaximizable(false);
                deactiveJReportInternalFrame.setClosable(false);
            }
        });

        // The bounds are set before maximizing, so restoring the frame later returns it to 700 by
        // 500 at (10, 10).
        reportFrame.setBounds(10, 10, 700, 500);
        reportFrame.setVisible(true);

        // The frame is added, then activated through the desktop manager, then selected and
        // maximized. A vetoed selection or maximize is ignored and the frame stays as it is.
        jDesktopPane.add(reportFrame);
        jDesktopPane.getDesktopManager().activateFrame(reportFrame);

        try {
            reportFrame.setSelected(true);
            reportFrame.setMaximum(true);
        } catch (PropertyVetoException ex) {
        }

        final ReportPane focusReportPane = reportPane;
        // Focus goes to the new pane after the frame has been laid out and activated.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                focusReportPane.requestFocus();
            }
        });
    }


    public boolean saveReport() {
        return saveReport(false);
    }

    public boolean saveAsReport() {
        return saveReport(true);
    }

    /**
     * The file chooser appears for save-as, for a null path, or when the path does not exist on
     * disk. New reports are titled with generated names such as "WorkSheet1" that don't exist as
     * files, so they always reach the chooser.
     */
    private boolean saveReport(boolean isSaveAs) {
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
        if (reportFrame != null) {
            ReportPane reportPane = reportFrame.getReportPane();
            String reportPath = reportFrame.getReportPath();
            if (isSaveAs || reportPath == null || !new File(reportPath).exists()) {

                final ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[]{"cpt"}, DesignInter.getLocText("FineReport_Template_File"));
                final JFileChooser saveFileChooser = DesignerContext.getSaveFileChooser(chooseFileFilter);

                int saveValue = saveFileChooser.showSaveDialog(this);

                if (saveValue != JFileChooser.APPROVE_OPTION) {
                    return false;
                }

                File file = saveFileChooser.getSelectedFile();
                // ".cpt" is appended when the file name has no dot, or its only leading dot is at
                // position 0. For example, "sales" becomes "sales.cpt" and ".hidden" becomes
                // ".hidden.cpt", while "sales.xml" is kept as it is.
                if (file.getName().indexOf(".") <= 0) {
                    file = new File(file.getAbsolutePath() + ".cpt");
                }
                // An existing file needs confirmation before it is overwritten. A new file gets
                // its parent directories and an empty file created first; a failure there is only
                // printed, and the write below then reports any resulting error.
                if (file.exists()) {
                    DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                    int selVal = JOptionPane.showConfirmDialog(this,
                            DesignInter.getLocText("Other-Do_you_want_to_overide_the_current_file") + " ?",
                            designerConfigManager.getProductName(),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                    if (selVal != JOptionPane.YES_OPTION) {
                        return false;
                    }
                } else {
                    // 创建目录
                    Utils.mkdirs(file.getParentFile());
                    try {
                        // 创建文件
                        file.createNewFile();
                    } catch (IOException ioe) {
                        ExpManager.printStackTrace(ioe);
                    }
                }

                reportPath = file.getPath();
            }

            if (reportPath == null) {
                return false;
            }

            try {
                TemplateExporter templateXMLExporter = new TemplateExporter(new FileOutputStream(reportPath));
                // A workbook pane exports its whole workbook; any other pane exports the report it
                // holds.
                if (reportPane instanceof JWorkBook) {
                    templateXMLExporter.exportReport(((JWorkBook) reportPane).getWorkBook());
                } else {
                    templateXMLExporter.exportReport(reportPane.getReport());
                }
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                // The path is recorded as recently opened, the frame takes the new path and title,
                // and its changed flag is cleared so closeReport will not prompt to save again.
                designerEnvManager.addResentOpenedFilePath(reportPath);

                reportFrame.setReportPath(reportPath);
                reportFrame.setTitle(reportPath);
                reportFrame.setDataChanged(false);

                DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                setTitle(designerConfigManager.getProductName() + " - " + reportPath);
                return true;
            } catch (Exception exp) {
                // Any export failure is printed and shown in an error dialog, and the method
                // returns false.
                ExpManager.printStackTrace(exp);

                JOptionPane.showMessageDialog(this, exp.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        return false;
    }


    /**
     * Close Report.
     *
     * @return View ok ?
     */
    public int closeReport() {
        // With no report frame there is nothing to close, and YES_OPTION is returned.
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
        if (reportFrame == null) {
            return JOptionPane.YES_OPTION;
        }

        // Only a frame with unsaved changes prompts the user. An unchanged frame is hidden and
        // disposed straight away.
        if (reportFrame.isDataChanged()) {
            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
            int returnVal = JOptionPane.showConfirmDialog(
                    this,
                    DesignInter.getLocText("Other-Do_you_want_to_save_the_report") + " \"" + reportFrame.getReportPath() + "\" ?",
                    designerConfigManager.getProductName(),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);


            if (returnVal == JOptionPane.YES_OPTION) {
                // A failed or cancelled save, including dismissing the file chooser, returns
                // CANCEL_OPTION and keeps the frame open.
                if (!saveReport()) {
                    return JOptionPane.CANCEL_OPTION;
                }

                reportFrame.setVisible(false);
                reportFrame.dispose();

            } else if (returnVal == JOptionPane.NO_OPTION) {

                reportFrame.setVisible(false);
                reportFrame.dispose();
            } else if (returnVal == JOptionPane.CANCEL_OPTION) {
                return JOptionPane.CANCEL_OPTION;
            }
        } else {
            reportFrame.setVisible(false);
            reportFrame.dispose();
        }
        return JOptionPane.YES_OPTION;
    }

    /**
     * Only the project and data buttons decide whether the split pane is used at startup.
     */
    private boolean isShowLeftMainComponent() {
        return this.projectToggleButton.isSelected() || this.dataToggleButton.isSelected();
    }

}
