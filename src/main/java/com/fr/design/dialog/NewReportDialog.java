/*
 * Builds a modal chooser for the kind of report to create and, on confirmation, creates that
 * report in the designer frame. The left list holds one entry per report kind. Each entry pairs an
 * icon, a label, a description, a flag for whether the auto-recalculate checkbox applies, and the
 * listener that builds the report; plain dash strings between entries act as separators. Selecting
 * an entry updates the right-hand attribute and description panes. OK or a double click runs doOK,
 * which validates, closes the dialog and then runs the selected entry's listener, and each
 * listener builds one report object and hands it to the designer frame's newReport.
 */
package com.fr.design.dialog;

import com.fr.cell.CellSelection;
import com.fr.data.core.BlankTableData;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.data.GroupReportBindDialog;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.SubmitForm;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.WriteReport;
import com.fr.report.WriteSingleReport;
import com.fr.report.core.GroupBindReport;
import com.fr.util.GUIUtil;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewReportDialog extends BaseDialog{
    /**
     * The model mixes ReportTypeExpert entries with separator strings, so every reader checks the
     * selected value's type before casting it.
     */
    private JList reportTypeList;
    /**
     * Right-hand pane holding the attribute checkbox and the description; it is disabled as a
     * whole while a separator is selected.
     */
    private JPanel typeAttributePane;
    /**
     * Read by several creation listeners after the dialog has been disposed; it is enabled only
     * for entries whose enableAutoCalculate flag is true.
     */
    private JCheckBox autoRecalculateCheckBox;
    private JTextArea descriptionTextArea;

    /**
     * 显示窗口
     * @param _parent 父窗口
     * @return NewReportDialog
     */
    public static NewReportDialog showWindow(Window _parent){
        // An owner that is not a Frame is cast to Dialog, which picks the matching BaseDialog
        // constructor.
        if (_parent instanceof Frame){
            return new NewReportDialog((Frame)_parent);
        } else{
            return new NewReportDialog((Dialog)_parent);
        }
    }

    /**
     * Frame
     * @param _parent Frame
     */
    private NewReportDialog(Frame _parent){
        // After super returns, the listener field initializers below run before initComponents, so
        // every listener is already set when it is placed into a list entry.
        super(_parent);
        initComponents();
    }

    /**
     * Dialog
     * @param _parent Dialog
     */
    private NewReportDialog(Dialog _parent){
        super(_parent);
        initComponents();
    }


    /**
     * 初始界面
     */
    protected void initComponents(){
        super.initComponents();

        JPanel defaultPane = (JPanel)this.getContentPane();
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 4));

        //左边面板
        JPanel leftPane = new JPanel();
        centerPane.add(leftPane, BorderLayout.WEST);
        leftPane.setLayout(new BorderLayout());
        leftPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("NewReportD-Report_Type")+ ":"));

        //想显示类型
        String lineText = "------------------";
        // Entry order defines the list indices, so index 0 is the grouped report and
        // setSelectedIndex(0) near the end preselects it. The three dash strings are separators:
        // the renderer draws them gray and doOK creates nothing for them.
        DefaultListModel defaultListModel = new DefaultListModel();
        // The false fourth argument, also used for the linear and blank grouped entries, disables
        // the auto-recalculate checkbox; those listeners switch auto recalculation off regardless
        // of the checkbox.
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/groupReport.png")),
                DesignInter.getLocText("NewReportD-Group_Report"), false, DesignInter.getLocText("NewReportD-Group_Report_Des"), groupReportActionListener));
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/linearReport.png")),
                DesignInter.getLocText("NewReportD-Linear_Report"), false, DesignInter.getLocText("NewReportD-Linear_Report_Des"), linearReportActionListener));
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/workSheet.png")),
                DesignInter.getLocText("NewReportD-Work_Sheet"), true, DesignInter.getLocText("NewReportD-Work_Sheet_Des"), workSheetActionListener));
        defaultListModel.addElement(lineText);
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/workBook.png")),
                DesignInter.getLocText("NewReportD-Work_Book"), true, DesignInter.getLocText("NewReportD-Work_Book_Des"), workBookActionListener));
        defaultListModel.addElement(lineText);
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/submitForm.png")),
                DesignInter.getLocText("NewReportD-Submit_Form"), true, DesignInter.getLocText("NewReportD-Submit_Form_Des"), submitFormActionListener));
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/writeReport.png")),
                DesignInter.getLocText("NewReportD-Write_Report"), true, DesignInter.getLocText("NewReportD-Write_Report_Des"), writeReportActiveActionListener));
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/writeSingleReport.png")),
                DesignInter.getLocText("NewReportD-Write_Single_Report"), true, DesignInter.getLocText("NewReportD-Write_Single_Report_Des"), writeReportSingleActionListener));
        defaultListModel.addElement(lineText);
        // Reuses the grouped report icon but has its own listener, which skips the data binding
        // dialog.
        defaultListModel.addElement(new ReportTypeExpert(new ImageIcon(Utils.readImage("/com/fr/design/images/report/groupReport.png")),
                DesignInter.getLocText("NewReportD-Group_Report(Blank)"), false, DesignInter.getLocText("NewReportD-Group_Report_Blank_Des"), groupReportBlankActionListener));
        reportTypeList = new JList(defaultListModel);
        JScrollPane reportTypeScrollPane = new JScrollPane(reportTypeList);
        leftPane.add(reportTypeScrollPane, BorderLayout.CENTER);
        // Fixes the width at 140 pixels and keeps the scroll pane's own preferred height.
        reportTypeScrollPane.setPreferredSize(new Dimension(140, reportTypeScrollPane.getPreferredSize().height));

        reportTypeList.setCellRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(JList list,
                                                          Object value,               // value to display
                                                          int index,                  // cell index
                                                          boolean isSelected,         // is the cell selected
                                                          boolean cellHasFocus){      // the list and the cell have the focus
                // The superclass call sets colours, selection state and, for separator strings,
                // their text. The branch below then replaces icon and text for real entries and
                // only greys out anything else.
                super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
                if (value instanceof ReportTypeExpert){
                    ReportTypeExpert reportTypeExpert = (ReportTypeExpert)value;
                    setIcon(reportTypeExpert.getIcon());
                    setText(reportTypeExpert.getName());
                }
                else{
                    setForeground(Color.LIGHT_GRAY);
                }
                return this;
            }
        });
        reportTypeList.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt){
                // A click count of 2 or more acts like pressing OK, including the validation in
                // doOK.
                if (evt.getClickCount() >= 2){
                    doOK();
                }
            }
        });

        // This listener uses typeAttributePane, autoRecalculateCheckBox and descriptionTextArea,
        // which are created further down. It runs without null fields only because the first
        // selection is made at the end of this method, after those fields exist.
        reportTypeList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent evt){
                Object source = evt.getSource();
                if(!(source instanceof JList)){
                    return;
                }
                JList rtList = (JList) source;

                Object selectedValue = rtList.getSelectedValue();

                // For a real entry the whole pane is enabled first and the checkbox is set from
                // the entry's flag afterwards, so that flag is the state that remains. A separator
                // disables the pane and clears the description.
                if (selectedValue instanceof ReportTypeExpert){
                    GUIUtil.setEnabled(typeAttributePane, true);
                    ReportTypeExpert reportType = (ReportTypeExpert)selectedValue;
                    autoRecalculateCheckBox.setEnabled(reportType.isEnableAutoCalculate());
                    descriptionTextArea.setText(reportType.getDescription());
                }
                else{
                    GUIUtil.setEnabled(typeAttributePane, false);
                    descriptionTextArea.setText("");
                }
            }
        });

        //右边面板
        typeAttributePane = new JPanel();
        centerPane.add(typeAttributePane, BorderLayout.CENTER);
        typeAttributePane.setLayout(new BorderLayout());

        //属性
        JPanel typeAttrPane = new JPanel();
        typeAttributePane.add(typeAttrPane, BorderLayout.NORTH);
        typeAttrPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Attribute")+ ":"));
        typeAttrPane.setLayout(new GridLayout(1, 1, 4, 4));
        // Starts selected. For WorkBook, SubmitForm, WorkSheet and both write reports, its state
        // at OK time becomes the new report's auto-recalculate setting.
        autoRecalculateCheckBox = new JCheckBox(DesignInter.getLocText("NewReportD-Auto_recalculate_formula"), true);
        autoRecalculateCheckBox.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 0));
        typeAttrPane.add(autoRecalculateCheckBox);

        //具体说明
        JPanel typeDesPane = new JPanel();
        typeAttributePane.add(typeDesPane, BorderLayout.CENTER);
        typeDesPane.setLayout(new BorderLayout());
        typeDesPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Description")+ ":"));
        descriptionTextArea = new JTextArea();
        // Wraps at word boundaries; the area is read-only because it only shows the selected
        // entry's description.
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setEditable(false);
        typeDesPane.add(new JScrollPane(descriptionTextArea), BorderLayout.CENTER);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        // Fires the selection listener once, which fills the description and checkbox state for
        // the grouped report entry before the dialog is shown.
        reportTypeList.setSelectedIndex(0);

        this.setModal(true);
        this.setSize(500, 360);
        this.setTitle( DesignInter.getLocText("NewReportD-Create_New_Report")+"...");
        GUIUtil.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 若不符合，报个错误框
     */
    protected void doOK() {
        // checkValid comes from BaseDialog. If it throws, its message is shown, the dialog stays
        // open and no report is created.
        try {
            checkValid();
        } catch (Exception exp) {
            JOptionPane.showMessageDialog(this, exp.getMessage());
            return;
        }
        // Return value 0 matches the value groupReportActionListener reads from its bind dialog as
        // confirmation. The dialog is hidden and disposed before the creation listener runs, so
        // any follow-up dialog or new report appears after this one has closed; the checkbox keeps
        // its selected state after disposal, and the listeners read it from there.
        this.setReturnValue(0);
        this.setVisible(false);
        this.dispose();

        Object selectedValue = reportTypeList.getSelectedValue();
        // If a separator is selected at OK time, the dialog still closes with 0 but no report is
        // created.
        if (selectedValue instanceof ReportTypeExpert){
            ReportTypeExpert reportTypeExpert = (ReportTypeExpert)selectedValue;
            ActionListener actionListener = reportTypeExpert.getActionListener();
            if (actionListener != null){
                // The event's source is this dialog; none of the listeners in this class read the
                // event.
                actionListener.actionPerformed(new ActionEvent(NewReportDialog.this, 100, ""));
            }
        }
    }


    //分组报表
    ActionListener groupReportActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            // Opens the data binding dialog seeded with an empty GroupTableBind and reads its
            // return value once setVisible returns. Only 0 leads to a report built from the bind
            // returned by update.
            GroupReportBindDialog bindHolderDiloag = GroupReportBindDialog.showWindow(DesignerContext.getDesignerFrame());
            bindHolderDiloag.populate(new GroupTableBind());
            bindHolderDiloag.setVisible(true);
            int returnValue = bindHolderDiloag.getReturnValue();
            if (returnValue == 0) {
                GroupReport groupReport = new GroupBindReport((GroupTableBind)bindHolderDiloag.update());
				// Auto recalculation is forced off, which matches the list entry whose flag
				// disables the checkbox.
				groupReport.setAutoRecalculate(false);
                DesignerContext.getDesignerFrame().newReport(groupReport);
                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                // Looks up the designer's report frame after newReport. When a frame is found, the
                // report's tag elements are generated, the pane is told the data changed and the
                // cell selection is reset to a fresh CellSelection; with no frame, none of these
                // three steps run.
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
                if (reportFrame != null){
                    groupReport.generateTagElements();
                    reportFrame.getReportPane().fireReportDataChanged();
                    reportFrame.getReportPane().setCellSelection(new CellSelection());
                }
            }
        }
    };

	//空白分组报表
	ActionListener groupReportBlankActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt){
			// Built without the binding dialog: a BlankTableData serves as its table data, and tag
			// elements are generated before the report reaches the designer, whereas the bound
			// variant generates them after newReport.
			GroupReport groupReport = new GroupReport();
			groupReport.setAutoRecalculate(false);
			groupReport.setTableData(new BlankTableData());
			groupReport.generateTagElements();
			DesignerContext.getDesignerFrame().newReport(groupReport);
		}
	};

    //编制簿
    ActionListener workBookActionListener  = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            // Creates a workbook preloaded with three empty WorkSheet sheets.
            WorkBook workBook = new WorkBook();
            workBook.setAutoRecalculate(autoRecalculateCheckBox.isSelected());
            workBook.addReport(new WorkSheet());
            workBook.addReport(new WorkSheet());
            workBook.addReport(new WorkSheet());
            DesignerContext.getDesignerFrame().newReport(workBook);
        }
    };

    //线型报表
    ActionListener linearReportActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            // Auto recalculation is always off here, whatever the checkbox shows, because this
            // entry disables the checkbox.
            LinearReport linearReport = new LinearReport();
            linearReport.setAutoRecalculate(false);
            DesignerContext.getDesignerFrame().newReport(linearReport);
        }
    };

    //提交表单
    ActionListener submitFormActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            SubmitForm submitForm = new SubmitForm();
            // Uses the checkbox value captured when doOK ran this listener.
            submitForm.setAutoRecalculate(autoRecalculateCheckBox.isSelected());
            DesignerContext.getDesignerFrame().newReport(submitForm);
        }
    };

    //编制报表
    ActionListener workSheetActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            WorkSheet workSheet = new WorkSheet();
            workSheet.setAutoRecalculate(autoRecalculateCheckBox.isSelected());
            DesignerContext.getDesignerFrame().newReport(workSheet);
        }
    };

    //填报报表(多Sheet页)
    ActionListener writeReportActiveActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            WriteReport writeReport = new WriteReport();
            writeReport.setAutoRecalculate(autoRecalculateCheckBox.isSelected());
            DesignerContext.getDesignerFrame().newReport(writeReport);
        }
    };

    //填报报表(单Sheet页)
    ActionListener writeReportSingleActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt){
            WriteSingleReport writeSingleReport = new WriteSingleReport();
            writeSingleReport.setAutoRecalculate(autoRecalculateCheckBox.isSelected());
            DesignerContext.getDesignerFrame().newReport(writeSingleReport);
        }
    };




    /**
     * ReportType
     */
    class ReportTypeExpert{
        /**
         * Pairs what the list shows (icon, name) with what the right pane shows (description,
         * checkbox enabled flag) and the listener doOK runs. The default true on
         * enableAutoCalculate is always overwritten here.
         */
        ReportTypeExpert(Icon icon, String name, boolean enableAutoCalculate,
                                String description, ActionListener actionListener){
            this.icon = icon;
            this.name = name;
            this.enableAutoCalculate = enableAutoCalculate;
            this.description = description;
            this.actionListener = actionListener;
        }

        public Icon getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public boolean isEnableAutoCalculate() {
            return enableAutoCalculate;
        }

        public String getDescription() {
            return description;
        }

        public ActionListener getActionListener() {
            return actionListener;
        }

        Icon icon;
        String name;
        boolean enableAutoCalculate = true;
        String description;
        ActionListener actionListener;
    }


}
