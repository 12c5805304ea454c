/*
 * Modal wizard that edits a copy of a Bind through tabbed pages: source, columns and conditions,
 * plus whatever pages subclasses add in addWizardTabbedPaneTabs. populate clones the Bind and
 * fills every page from the clone. Each tab switch validates the page being left, writes it into
 * the clone and fills the newly shown page, so later pages see earlier edits. update writes every
 * page into the clone and returns it. checkValid stops at the first failing page and selects it.
 * The Previous and Next buttons only move the tab selection, and checkControlButtons keeps them
 * within the tab range.
 */
package com.fr.design.data;

import com.fr.base.core.ExpManager;
import com.fr.data.core.bind.Bind;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class BindDialog extends BaseDialog {  
    
    //绑定
    private Bind bind;

    // 数据定义
    protected JTabbedPane wizardTabbedPane;

    /**
     * Page shown before the current tab change. It is null until the first change, and is not
     * updated when a change is rolled back.
     */
    protected Component lastSelectedComponent;

    // 数据定义标签
    // 数据绑定
    private SourceDefinitionPane sourceDefinitionPane = new SourceDefinitionPane();

    //数据选择
    private ColumnSelectionDefinitionPane columnSelectionDefinitionPane = new ColumnSelectionDefinitionPane();
    
    //数据限制
    private ConditionDefinitionPane conditionDefinitionPane = new ConditionDefinitionPane();
    
    // 向前后移
    private JButton previousButton;
    private JButton nextButton;

    /**
     * Runs on every selection change, including the ones caused by the Previous and Next buttons.
     */
    private ChangeListener appliedWizardTabChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            changeWizardTab();
            checkControlButtons();
        }
    };

    // /////////////////////////////////////////
    // 公共方法
    // ////////////////////////////////////////////

    public BindDialog(Frame parent) {
        super(parent);
    }

    public BindDialog(Dialog parent) {
        super(parent);
    }
    

    
    /**
     * 初始化组件
     */
    protected void initComponents() {
		super.initComponents();
	    JPanel defaultPane = (JPanel) getContentPane();
	    defaultPane.setLayout(new BorderLayout());

	    // Tabs are added before the change listener is attached, so selecting the first tab while
	    // tabs are added does not run changeWizardTab.
	    wizardTabbedPane = new JTabbedPane();
	    defaultPane.add(wizardTabbedPane, BorderLayout.CENTER);

	    addWizardTabbedPaneTabs();

	    wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);

	    defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

	    setTitle(DesignInter.getLocText("BindD-Bind_Data") + "...");
	    setSize(580, 460);
	    setModal(true);
	    
	    GUIUtil.setWindowCenter(getOwner(), this);
	    
	    // This must come after createControlButtonPane, because it enables and disables the
	    // buttons created there.
	    checkControlButtons();
    }
    
    protected JPanel createControlButtonPane() {
        JPanel controlPane = new JPanel();
        controlPane.setLayout(new BorderLayout());

        JPanel buttonsPane = new JPanel();
        controlPane.add(buttonsPane, BorderLayout.EAST);
        buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));

        previousButton = new JButton(DesignInter.getLocText("BindD-Previous"));
        previousButton.setMnemonic('P');
        buttonsPane.add(previousButton);
        previousButton.addActionListener(previousActionListener);

        nextButton = new JButton(DesignInter.getLocText("BindD-Next"));
        nextButton.setMnemonic('N');
        buttonsPane.add(nextButton);
        nextButton.addActionListener(nextActionListener);

        JButton finishButton = new JButton(DesignInter.getLocText("BindD-Finish"));
        finishButton.setMnemonic('F');
        buttonsPane.add(finishButton);
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Calls the BaseDialog doOK directly rather than an override.
                BindDialog.super.doOK();
            }
        });

        JButton cancelButton = new JButton(DesignInter.getLocText("Cancel"));
        cancelButton.setMnemonic('C');
        buttonsPane.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BindDialog.super.doCancel();
            }
        });

        getRootPane().setDefaultButton(finishButton);
        
        return controlPane;
    }

    /**
     * At index 0, Previous is disabled. At the last index, Next is disabled. With one tab, both
     * are disabled.
     */
    protected void checkControlButtons() {
        previousButton.setEnabled(true);
        nextButton.setEnabled(true);
        int selectedIndex = getWizardTabbedPane().getSelectedIndex();
        if (selectedIndex == 0) {
            previousButton.setEnabled(false);
        }
        if (selectedIndex == getWizardTabbedPane().getTabCount() - 1) {
            nextButton.setEnabled(false);
        }
    }

    public JTabbedPane getWizardTabbedPane() {
        return wizardTabbedPane;
    }

    /**
     * Subclasses call this first and then append their own pages, so the three base pages keep
     * indexes 0 to 2.
     */
    protected void addWizardTabbedPaneTabs() {
        wizardTabbedPane.addTab(DesignInter.getLocText("BindD-Source"), sourceDefinitionPane);
        wizardTabbedPane.addTab(DesignInter.getLocText("BindD-Columns"), columnSelectionDefinitionPane);
        wizardTabbedPane.addTab(DesignInter.getLocText("BindD-Conditions"), conditionDefinitionPane);
    }

    protected void changeWizardTab() {
        // The first change always leaves tab 0, which is the source page.
        if (lastSelectedComponent == null) {
            lastSelectedComponent = sourceDefinitionPane;
        }
        if (lastSelectedComponent instanceof BaseDefinitionPane) {
            try {
                ((BaseDefinitionPane) lastSelectedComponent).checkValid();
                ((BaseDefinitionPane) lastSelectedComponent).update(bind);
            }
            catch (Exception exp) {
                ExpManager.printStackTrace(exp);
                // The listener is detached while the selection is rolled back, so the rollback
                // does not validate again or overwrite lastSelectedComponent. The user stays on
                // the invalid page.
                wizardTabbedPane.removeChangeListener(appliedWizardTabChangeListener);
                wizardTabbedPane.setSelectedComponent(lastSelectedComponent);
                wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);
                return;
            }
        }

        // The new page is filled from the copy that the previous page has just updated.
        Component selectTabComponent = wizardTabbedPane.getSelectedComponent();
        if (selectTabComponent instanceof BaseDefinitionPane) {
            ((BaseDefinitionPane) selectTabComponent).populate(bind);
        }

        lastSelectedComponent = selectTabComponent;
    }

    /**
     * Pressing Previous moves from index 2 to index 1. The button is disabled at index 0, so index
     * -1 is not reached from the UI.
     */
    ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() - 1);
        }
    };

    ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() + 1);
        }
    };
    
    /**
     * 展现数据接口
     */
    public void populate(Bind bind) {
    	// A null Bind leaves the copy and the pages as they were.
    	if(bind  == null){
    		return;
    	}
        try {
			// Pages edit a clone, so the caller's Bind stays unchanged until update returns the
			// edited copy.
			this.bind = (Bind)bind.clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			ExpManager.printStackTrace(cloneNotSupportedException);
		}
        
        sourceDefinitionPane.populate(this.bind);
        
        columnSelectionDefinitionPane.populate(this.bind);
        
        conditionDefinitionPane.populate(this.bind);
    }

    /**
     * 更新数据接口
     */
    public Bind update() {
        // Writes every page, not only the ones the user visited, so none of the edits is lost.
        sourceDefinitionPane.update(bind);
        
        columnSelectionDefinitionPane.update(bind);

        conditionDefinitionPane.update(bind);

        return bind;
    }
          
    /**
     * 检测合法性接口
     */
    public void checkValid() throws Exception {
        // Pages are checked in tab order. The failing page is selected before the exception is
        // rethrown, so the user sees where the problem is.
        try {
            sourceDefinitionPane.checkValid();
        }
        catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(sourceDefinitionPane);
            throw exp;
        }
        try {
            columnSelectionDefinitionPane.checkValid();
        }
        catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(columnSelectionDefinitionPane);
            throw exp;
        }
        try {
            conditionDefinitionPane.checkValid();
        }
        catch (Exception exp) {
            wizardTabbedPane.setSelectedComponent(conditionDefinitionPane);
            throw exp;
        }
    }
}
