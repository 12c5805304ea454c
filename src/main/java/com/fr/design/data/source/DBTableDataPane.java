/*
 * Edits a database query used as table data: the query type (SQL or stored procedure), the query
 * text, and a preview of the resulting rows. populate copies a DBTableData into the controls, and
 * update builds a new DBTableData from them. The wizard and preview actions both start from
 * update's result. The Database comes only from the last populate, so populate must run before the
 * wizard or the preview can reach a database. The preview row limit is read from and written back
 * to DesignerEnvManager.
 */
package com.fr.design.data.source;

import com.fr.base.core.ExpManager;
import com.fr.cell.core.JNumberField;
import com.fr.data.DataConstants;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SelectSQL;
import com.fr.design.core.QueryTextArea;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.data.source.sql.ProcedureWizardDialog;
import com.fr.design.data.source.sql.SelectWizardDialog;
import com.fr.design.dialog.ParameterInputDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.OperateTextAreaButton;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Database TableData's Pane.
 *
 */
public class DBTableDataPane extends UpdatePane {
    //数据库
    private Database database;
    //SQL默认选中
    private JRadioButton sqlRadioButton;
    //存储过程
    private JRadioButton procedureRadioButton;
    /**
     * Created in createSQLPane as a QueryTextArea. The wizards and the three marker buttons are
     * all tied to it.
     */
    private JTextArea sqlTextArea;
    private JNumberField maxPreviewNumberField;
    private PreviewTablePane previewTablePane;

    public DBTableDataPane() {
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Datasource-Datasource")));
        this.setLayout(new BorderLayout());

        JPanel northPane = createNorthPane();
        northPane.setLayout(new BorderLayout());
        // 查询类型
        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Datasource-Query_Type")).append(":  ").toString()), BorderLayout.WEST);
        //查询类型
        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new GridLayout(1, 2));

        //SQL默认选中
        sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"), true);
        //存储过程
        procedureRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-Stored_Procedure"));
        // SQL query is preselected, so a new pane treats its text as SQL until populate or the
        // user picks stored procedure.
        typeControPane.add(sqlRadioButton);
        typeControPane.add(procedureRadioButton);
        // 设置两个rediobutton的互斥
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(sqlRadioButton);
        typeBG.add(procedureRadioButton);
        //sql向导查询
        JButton wizardButton = new JButton(DesignInter.getLocText("Wizard"));
        typePane.add(wizardButton, BorderLayout.EAST);
        // Which wizard opens depends on the query type selected at click time: the procedure
        // wizard for stored procedure, the select wizard otherwise.
        wizardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupSQLWizard();
            }
        });

        // SQL
        northPane.add(createSQLPane(), BorderLayout.CENTER);

        JPanel centerPane = this.createCenterPane();
        centerPane.setLayout(new BorderLayout());

        JPanel previewPane = new JPanel();
        centerPane.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder((DesignInter.getLocText("Preview"))));
        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);

        // 最大预览行数
        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(new BorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        previewParameterPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")).append(":").toString()));
        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        // Pressing Enter stores the value, cast to int, as the preview row limit in
        // DesignerEnvManager, which panes read when they are built.
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                designerEnvManager.setMaxNumberOrPreviewRow((int) ((JNumberField) evt.getSource()).getValue());
            }
        });
        previewParameterPane.add(maxPreviewNumberField);
        // 预览按钮
        JButton previewButton = new JButton(DesignInter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previewSQL();
            }
        });
        previewControlPane.add(previewButton, BorderLayout.EAST);
    }

    private JPanel createSQLPane() {
        JPanel sqlPane = new JPanel();
        // SpringLayout with makeCompactGrid below arranges the four children as a two-by-two grid
        // in the order they are added: SQL label, SQL editor, parameter label, parameter pane.
        // Adding, removing or reordering children changes that grid.
        sqlPane.setLayout(new SpringLayout());
        sqlPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        sqlTextArea = new QueryTextArea(12);
        // sql
        sqlPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("SQL")).append(":").toString()));
        sqlPane.add(new JScrollPane(sqlTextArea));
        // 参数
        JPanel sqlParameterPane = new JPanel();
        sqlParameterPane.setLayout(new BorderLayout(2, 0));
        sqlParameterPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        sqlPane.add(new JLabel(new StringBuffer().append(DesignInter.getLocText("Parameter")).append(":").toString()));
        // Read-only, word-wrapped help text. A null background makes it take its parent's
        // background.
        JTextArea paramTA = new JTextArea(DesignInter.getLocText("Datasource-Param_DES"));
        paramTA.setToolTipText(DesignInter.getLocText("Datasource-Param_DES"));
        paramTA.setRows(2);
        paramTA.setBackground(null);
        paramTA.setLineWrap(true);
        paramTA.setWrapStyleWord(true);
        paramTA.setEditable(false);
        sqlParameterPane.add(paramTA);
        // 参数符号按钮
        JPanel queryParamControlPane = new JPanel();
        sqlParameterPane.add(queryParamControlPane, BorderLayout.WEST);
        queryParamControlPane.setLayout(new BorderLayout());
        JPanel queryParamControlButtonPane = new JPanel();
        queryParamControlPane.add(queryParamControlButtonPane, BorderLayout.NORTH);
        queryParamControlButtonPane.setLayout(new GridLayout(1, 3, 1, 1));

        // Three buttons tied to sqlTextArea, labelled [?, | and ?], for writing parameter markers
        // into the query.
        queryParamControlButtonPane.add(new OperateTextAreaButton("[?", sqlTextArea));
        queryParamControlButtonPane.add(new OperateTextAreaButton("|", sqlTextArea));
        queryParamControlButtonPane.add(new OperateTextAreaButton("?]", sqlTextArea));

        sqlPane.add(sqlParameterPane);

        DesignUtils.makeCompactGrid(sqlPane,
                2, 2,
                0, 0, 1, 1);

        return sqlPane;
    }

    public void populate(DBTableData dbTableData) {
        this.database = dbTableData.getDatabase();
        // 填充查询类型, 1: 存储过程
        if (dbTableData.getType() == 1) {
        	procedureRadioButton.setSelected(true);
        } else {
        	sqlRadioButton.setSelected(true);
        }
        // 填充sql string
        sqlTextArea.setText(dbTableData.getQuery());
        // Moves focus to the query editor and clears the previous preview.
        sqlTextArea.requestFocus();
        previewTablePane.clearTable();
    }

    /**
     * update the DBTableData
     *
     * @return the updated DBTableData
     */
    public Object update() {
        // Returns a new object on each call, holding the database from the last populate and the
        // text as typed. A selected procedure button maps to DataConstants.PROCEDURE and anything
        // else to DataConstants.SQL.
        DBTableData dbTableData = new DBTableData();
        dbTableData.setDatabase(database);
        dbTableData.setQuery(sqlTextArea.getText());
        // 1: 存储过程, 0: SQL查询
        if (procedureRadioButton.isSelected()) {
            dbTableData.setType(DataConstants.PROCEDURE);
        } else {
            dbTableData.setType(DataConstants.SQL);
        }
        return dbTableData;
    }

    private void popupSQLWizard() {
        try {
            // Only the database is taken from this result; the procedure wizard receives the
            // current text separately.
            DBTableData dbTableData = (DBTableData) this.update();
            Database database = dbTableData.getDatabase();

            if (procedureRadioButton.isSelected()) { // 查询类型
                ProcedureWizardDialog procedureWizardDialog
                        = ProcedureWizardDialog.showWindow(SwingUtilities.getWindowAncestor(this));
                procedureWizardDialog.populate(database, sqlTextArea.getText());
                procedureWizardDialog.setVisible(true);
                // A return value of 0 replaces the query text with the wizard's result; any other
                // value leaves the text unchanged.
                int returnValue = procedureWizardDialog.getReturnValue();
                if (returnValue == 0) {
                    sqlTextArea.setText(procedureWizardDialog.update());
                }
            } else {
                SelectWizardDialog selectWizardDialog = SelectWizardDialog.showWindow(SwingUtilities.getWindowAncestor(this));
                // The select wizard starts from the database alone, not from the current text. On
                // return its SelectSQL is turned into the query string.
                selectWizardDialog.populate(database);
                selectWizardDialog.setVisible(true);
                int returnValue = selectWizardDialog.getReturnValue();
                if (returnValue == 0) {
                    SelectSQL selectSQL = selectWizardDialog.update();
                    sqlTextArea.setText(selectSQL.createSQLString());
                }
            }
        } catch (Exception exp) {
            // Errors here are only printed; no message is shown to the user.
            ExpManager.printStackTrace(exp);
        }
    }

    private void previewSQL() {
        // Declared before the try so that the finally block can release it.
        DBTableData dbTableData = (DBTableData) this.update();
        // 重置Parameters
        dbTableData.reset();
        try {
            // The connection is tested before parameters are read, so a bad connection fails here
            // and is reported before any dialog opens.
            dbTableData.getDatabase().testConnection();

            // Parameters
            Parameter[] parameters = dbTableData.getParameters();
            // The parameter dialog opens only when the query has parameters. A return value of 0
            // calls the dialog's update, but the preview runs in either case.
            if (parameters != null && parameters.length > 0) {
                ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), parameters);
                int returnValue = parameterInputDialog.getReturnValue();
                if (returnValue == 0) {
                    parameterInputDialog.update();
                }
            }
            // The preview field's value, cast to int, is passed as the preview model's row limit.
            previewTablePane.setModel(new PreviewTableModel(dbTableData,
                    (int) maxPreviewNumberField.getValue()));
        } catch (Exception exp) {
            // Unlike in the wizard, failures here are both printed and shown to the user.
            ExpManager.printStackTrace(exp);
            ExpManager.showErrorMessge(exp);
        } finally {
            try {
                // Release runs whether or not the preview succeeded. Its own failure is ignored,
                // so it cannot replace the error already reported.
                dbTableData.release();
            } catch (Exception e) {

            }
        }
    }
}
