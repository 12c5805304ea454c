/*
 * Edits the grouped-report attributes of a GroupReport: the repeat count for page breaks after the
 * detail area, and three flags for filling the last page and placing page footers. populate copies
 * a report's GroupReportAttr into the spinner and check boxes, and update writes the controls back
 * into the same attribute object. A caller is expected to call populate, show the modal dialog,
 * and then call update. A null report makes either call do nothing.
 */
package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 分组报表属性设置对话框
 */
public class GroupReportAttrDialog extends BaseDialog {
	
	/**
	 * Holds the value of GroupReportAttr's page-break-after-detail repeat count, not a row number.
	 */
	private JSpinner startRepeatRowSpinner;
	//在分组报表模板编辑的时候，最后一页是否自动补齐。
	private JCheckBox makeUpBlankDetailAreaCheckBox;
	//页脚是否出现在页面的最底端
	private JCheckBox pageFooterBottomCheckBox;
	//最后一页的页脚是否在报表尾之后（用于在页面最底端无法显示页脚的情况）
	private JCheckBox pageFooterUnderReportFooterCheckBox;	
	
	/**
	 * Any window that is not a Frame is cast to Dialog, so the owner must be one of those two
	 * types.
	 */
	public static GroupReportAttrDialog showWindow(Window window){
		if(window instanceof Frame)
			return new GroupReportAttrDialog((Frame)window);
		else
			return new GroupReportAttrDialog((Dialog)window);
	}
	
    protected GroupReportAttrDialog(Frame frame) {
        super(frame);
        initComponents();
    }
    
    protected GroupReportAttrDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    /**
     * Builds a four-row grid, one row per attribute, with the shared control buttons below it.
     */
    protected void initComponents() {
    	super.initComponents();
        
    	JPanel defaultPane = (JPanel)this.getContentPane();
    	defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        
        JPanel northPane = new JPanel();
        northPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("GroupReport-GroupReport_Attributes")));
        defaultPane.add(northPane, BorderLayout.NORTH);        
        northPane.setLayout(new GridLayout(4, 1, 4, 2));
        
        //自动判断重尾分页的重复次数设置
        JPanel pageBreakAfterDetailRepeatTimesPane = new JPanel();
        northPane.add(pageBreakAfterDetailRepeatTimesPane);
        pageBreakAfterDetailRepeatTimesPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        pageBreakAfterDetailRepeatTimesPane.add(new JLabel(DesignInter.getLocText("GroupReport-Page_Break_After_Detail_Repeat_Times") + ":"));
        
        // A default SpinnerNumberModel holds Integer values, which update relies on when it casts
        // the spinner value.
        startRepeatRowSpinner = new JSpinner(new SpinnerNumberModel());
        pageBreakAfterDetailRepeatTimesPane.add(startRepeatRowSpinner);
        JFormattedTextField startRepeatRowTextField = ((JSpinner.DefaultEditor)startRepeatRowSpinner.getEditor()).getTextField();
        // Narrows the spinner editor to about two characters, which is enough for small repeat
        // counts.
        startRepeatRowTextField.setColumns(2);

        //在分组报表模板编辑的时候，最后一页是否自动补齐。
        JPanel pane1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(pane1);
        makeUpBlankDetailAreaCheckBox = new JCheckBox(DesignInter.getLocText("GroupReport-Make_Up_Blank_Detail_Area_On_Last_Page"));
        pane1.add(makeUpBlankDetailAreaCheckBox);
        
        //页脚是否出现在页面的最底端
        JPanel pane2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(pane2);
        pageFooterBottomCheckBox = new JCheckBox(DesignInter.getLocText("GroupReport-Set_Page_Footer_To_Page_Bottom"));
        pane2.add(pageFooterBottomCheckBox);

        //最后一页的页脚是否在报表尾之后（用于在页面最底端无法显示页脚的情况）
        JPanel pane3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        northPane.add(pane3);
        pageFooterUnderReportFooterCheckBox = new JCheckBox(DesignInter.getLocText("GroupReport-Set_Page_Footer_Of_Last_Page_Under_Report_Footer"));
        pane3.add(pageFooterUnderReportFooterCheckBox);
        
        // Uses the control buttons built by the base dialog.
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(DesignInter.getLocText("GroupReport-GroupReport_Attributes"));
        this.setSize(480, 320);
        // Modal, so code after setVisible runs only once the dialog is closed, which is when
        // update should be called.
        this.setModal(true);
        GUIUtil.setWindowCenter(this);
    }
    
	//把GroupReport的报表属性编辑放到对话框，显示出来
    public void populate(GroupReport groupReport){
        // A null report leaves the controls at their current values.
        if(groupReport == null)
        	return;
        // Reads the attribute object through the report; update later writes into the object
        // returned by the same getter.
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        
    	startRepeatRowSpinner.setValue(new Integer(groupReportAttr.getPageBreakAfterDetailRepeatTimes()));
    	makeUpBlankDetailAreaCheckBox.setSelected(groupReportAttr.isMakeUpBlankDetailAreaOnLastPage());
    	pageFooterBottomCheckBox.setSelected(groupReportAttr.isPageFooterAtBottom());
    	pageFooterUnderReportFooterCheckBox.setSelected(groupReportAttr.isPageFooterAfterReportFooter());
    }

	//保存对话框中的分组报表报表属性编辑，到GroupReport
	public void update(GroupReport groupReport) {
        if(groupReport == null)
        	return;
        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        
        // The spinner value is cast to Integer, which holds because populate and the default model
        // both supply Integer values.
        groupReportAttr.setPageBreakAfterDetailRepeatTimes(((Integer)startRepeatRowSpinner.getValue()).intValue());
        groupReportAttr.setMakeUpBlankDetailAreaOnLastPage(makeUpBlankDetailAreaCheckBox.isSelected());
        groupReportAttr.setPageFooterAtBottom(pageFooterBottomCheckBox.isSelected());
        groupReportAttr.setPageFooterAfterReportFooter(pageFooterUnderReportFooterCheckBox.isSelected());
	}
}
