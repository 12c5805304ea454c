/*
 * Edits one hyperlink in a modal dialog, as no link, a web URL, an email address or a reportlet.
 * Four radio buttons share one button group and send their action events to typeSelectionAction,
 * which builds the matching nested pane on first use and swaps it into the definition area.
 * populate selects the button for an existing Hyperlink and copies its data into that pane.
 * checkValid rejects a blank URL, email or reportlet path, and update builds a new Hyperlink from
 * the selected pane. Every pane except the no-link one is created only when its type is selected,
 * so populate or a click must come before update or checkValid reads it.
 */
package com.fr.design.gui;

import com.fr.design.dialog.ReportletSelectionDialog;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.Report;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.parameter.Parameter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * <p/>
 * Hyperlink Dialog.
 * <p/>
 */
public class HyperlinkDialog extends BaseDialog {
    /**
     * Kept so that the web and reportlet panes can read them through their dialog reference when
     * they build their parameter tables.
     */
    private Report report;
    private List columnNameClassList;

    /**
     * The selected button, not the visible pane, decides what update and checkValid read.
     */
    private JRadioButton noRadioButton;
    private JRadioButton reportletRadioButton;
    private JRadioButton webRadioButton;

    private JRadioButton emailRadioButton;

    /**
     * These stay null until their type is first chosen. After that each one is reused, so edits
     * made in a pane survive switching to another type and back.
     */
    private NoPane noPane;
    private ReportletPane reportletPane;
    private WebPane webPane;
    private EmailPane emailPane;

    private JPanel contentPane;

    /**
     * Set by typeSelectionAction and read later by the deferred swap, so the swap shows the most
     * recently chosen pane.
     */
    private JPanel currentPane = null;

    /**
     * Picks the constructor that matches the owner's type. Any other Window, including null, goes
     * through the null Frame cast and gives a dialog with no owner. The dialog is built, but
     * setVisible is not called here.
     */
    public static HyperlinkDialog showWindow(Window window, Report report, List columnNameClassList) {
        if (window instanceof Frame) {
            return new HyperlinkDialog((Frame) window, report, columnNameClassList);
        } else if (window instanceof Dialog) {
            return new HyperlinkDialog((Dialog) window, report, columnNameClassList);
        } else {
            return new HyperlinkDialog((Frame) null, report, columnNameClassList);
        }
    }

    /**
     * Both private constructors differ only in owner type and hand straight to initComponents.
     */
    private HyperlinkDialog(Frame parent, Report report, List columnNameClassList) {
        super(parent);
        initComponents(report, columnNameClassList);
    }

    private HyperlinkDialog(Dialog parent, Report report, List columnNameClassList) {
        super(parent);
        initComponents(report, columnNameClassList);
    }


    /**
     * Stores the report and column list before any layout, because the panes built later read
     * them. The type selector goes north, the empty definition panel goes in the centre, and the
     * description and control buttons go south. The definition panel stays empty until a radio
     * button fires or populate runs.
     */
    protected void initComponents(Report report, List columnNameClassList) {
        this.report = report;
        this.columnNameClassList = columnNameClassList;
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();

        /*
         * Control Pane.
         */
        JPanel controlPane = new JPanel();
        defaultPane.add(controlPane, BorderLayout.NORTH);
        controlPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                DesignInter.getLocText("Type") + ":"));
        controlPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        controlPane.add(Box.createHorizontalStrut(8));

        // One group makes the four types mutually exclusive. Selecting one clears the others, so
        // update finds at most one selected.
        ButtonGroup bgroup = new ButtonGroup();

        JPanel controlPane1 = new JPanel();
        controlPane.add(controlPane1);
        // Two rows in each of two columns: no link and web on the left, reportlet and email on the
        // right.
        controlPane1.setLayout(new GridLayout(2, 1));

        noRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-No_Hyperlink"));
        controlPane1.add(noRadioButton);
        bgroup.add(noRadioButton);
        noRadioButton.addActionListener(typeSelectionAction);

        webRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-A_web_on_the_Internet"));
        controlPane1.add(webRadioButton);
        bgroup.add(webRadioButton);

        controlPane.add(Box.createHorizontalStrut(16));

        JPanel controlPane2 = new JPanel();
        controlPane.add(controlPane2);
        controlPane2.setLayout(new GridLayout(2, 1));

        reportletRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-Reportlet(With_Browser)"));
        controlPane2.add(reportletRadioButton);
        bgroup.add(reportletRadioButton);
        reportletRadioButton.addActionListener(typeSelectionAction);
        // The web button gets its listener here, after the reportlet button. Each button has only
        // this one listener, so the order of registration has no effect.
        webRadioButton.addActionListener(typeSelectionAction);

        emailRadioButton = new JRadioButton(DesignInter.getLocText("Hyperlink-An_email_address"));
        controlPane2.add(emailRadioButton);
        bgroup.add(emailRadioButton);
        emailRadioButton.addActionListener(typeSelectionAction);
        /*
         * Content Pane.
         */
        this.contentPane = new JPanel();
        // Only this panel's contents change when the type changes. Its border and layout are set
        // once here.
        defaultPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                DesignInter.getLocText("Definition") + ":"));
        contentPane.setLayout(new BorderLayout());

        JPanel sourcePane = new JPanel();
        defaultPane.add(sourcePane, BorderLayout.SOUTH);
        sourcePane.setLayout(new BorderLayout(0, 4));

        sourcePane.add(new JLabel(DesignInter.getLocText("Hyperlink-Des1")), BorderLayout.CENTER);

        sourcePane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(DesignInter.getLocText("Hyperlink"));
        this.setModal(true);
        this.setSize(480, 450);
        // Centring comes after setSize so that the final size is the one centred on the owner.
        GUIUtil.setWindowCenter(this.getOwner(), this);
    }


    /**
     * Maps the event source to its pane and creates the pane the first time it is needed. A source
     * that is none of the four buttons leaves currentPane as it was. The pane field is assigned
     * synchronously, so a caller that invokes this directly can use the pane straight after.
     */
    ActionListener typeSelectionAction = new ActionListener() {
        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(final ActionEvent e) {
            Object targetObj = e.getSource();
            if (targetObj.equals(noRadioButton)) {
                if (noPane == null) {
                    noPane = new NoPane(HyperlinkDialog.this);
                }
                currentPane = noPane;
            } else if (targetObj.equals(webRadioButton)) {
                if (webPane == null) {
                    webPane = new WebPane(HyperlinkDialog.this);
                }
                currentPane = webPane;
            } else if (targetObj.equals(emailRadioButton)) {
                if (emailPane == null) {
                    emailPane = new EmailPane(HyperlinkDialog.this);
                }
                currentPane = emailPane;
            } else if (targetObj.equals(reportletRadioButton)) {
                if (reportletPane == null) {
                    reportletPane = new ReportletPane(HyperlinkDialog.this);
                }
                currentPane = reportletPane;
            }

            // The component swap is deferred to the event queue, while the pane field above is
            // already set. validate and repaint are needed because removeAll and add do not lay
            // out or redraw the panel by themselves.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    contentPane.removeAll();
                    contentPane.add(currentPane, BorderLayout.CENTER);
                    contentPane.validate();
                    contentPane.repaint();
                }
            });

        }
    };

    /**
     * setSelected on a radio button does not fire an ActionEvent, so each branch builds a
     * synthetic event with the button as source. It passes that event to the listener so the pane
     * exists before its populate is called. A null hyperlink selects no link, and a Hyperlink of
     * any other subtype changes nothing.
     */
    public void populate(Hyperlink hyperlink) {
        if (hyperlink == null) {
            noRadioButton.setSelected(true);
            ActionEvent actionEvent = new ActionEvent(noRadioButton, 100, "");
            typeSelectionAction.actionPerformed(actionEvent);
        } else if (hyperlink instanceof WebHyperlink) {
            webRadioButton.setSelected(true);
            ActionEvent actionEvent = new ActionEvent(webRadioButton, 100, "");
            typeSelectionAction.actionPerformed(actionEvent);
            webPane.populate((WebHyperlink) hyperlink);
        } else if (hyperlink instanceof EmailHyperlink) {
            emailRadioButton.setSelected(true);
            ActionEvent actionEvent = new ActionEvent(emailRadioButton, 100, "");
            typeSelectionAction.actionPerformed(actionEvent);
            emailPane.populate((EmailHyperlink) hyperlink);
        } else if (hyperlink instanceof ReportletHyperlink) {
            reportletRadioButton.setSelected(true);
            ActionEvent actionEvent = new ActionEvent(reportletRadioButton, 100, "");
            typeSelectionAction.actionPerformed(actionEvent);
            reportletPane.populate((ReportletHyperlink) hyperlink);
        }
    }

    /**
     * Returns a new object from the selected pane's update. It returns null for no link, and also
     * when no button is selected, such as before populate or any click.
     */
    public Hyperlink update() {
        if (noRadioButton.isSelected()) {
            return null;
        } else if (webRadioButton.isSelected()) {
            return webPane.update();
        } else if (emailRadioButton.isSelected()) {
            return emailPane.update();
        } else if (reportletRadioButton.isSelected()) {
            return reportletPane.update();
        }
        return null;
    }

    /**
     * A value made only of spaces counts as empty: "  " trims to length 0 and throws. The message
     * is the localized text followed by a period. No link passes, and target frame and parameters
     * are not checked.
     */
    public void checkValid() throws Exception {
        if (webRadioButton.isSelected()) {
            if (webPane.getURL() == null || webPane.getURL().trim().length() <= 0) {
                throw new Exception(DesignInter.getLocText("Hyperlink-URL_cannot_be_null")
                        + ".");
            }
        } else if (emailRadioButton.isSelected()) {
            if (emailPane.getEmail() == null || emailPane.getEmail().trim().length() <= 0) {
                throw new Exception(DesignInter.getLocText("Hyperlink-Email_cannot_be_null")
                        + ".");
            }
        } else if (reportletRadioButton.isSelected()) {
            if (reportletPane.getReportletName() == null || reportletPane.getReportletName().trim().length() <= 0) {
                throw new Exception(DesignInter.getLocText("Hyperlink-Reportlet_name_cannot_be_null")
                        + ".");
            }
        }
    }


    /**
     * Shows only a centred 20-point label. The dialog reference is stored but not read in this
     * class.
     */
    static class NoPane extends BasePane {
        private final HyperlinkDialog hyperlinkDialog;

        public NoPane(HyperlinkDialog hyperlinkDialog) {
            this.hyperlinkDialog = hyperlinkDialog;
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(new BorderLayout());

            JLabel label = new JLabel(DesignInter.getLocText("Hyperlink-No_Hyperlink") + ".");
            label.setFont(new Font("Dialog", Font.PLAIN, 20));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            this.add(label, BorderLayout.CENTER);
        }
    }

    /**
     * URL, target frame and parameter table for a web link. update and populate convert between
     * these fields and a WebHyperlink.
     */
    static class WebPane extends BasePane {
        private JTextField urlTextField;
        JTextField targetFrameTextField;
        JCheckBox selfTargetCheckBox;

        private ReportletParameterViewPane parameterViewPane;

        ItemListener selfItemListener;

        private final HyperlinkDialog hyperlinkDialog;

        /**
         * The item listener must exist before initComponents, which registers it on the Self
         * checkbox.
         */
        public WebPane(HyperlinkDialog hyperlinkDialog) {
            this.hyperlinkDialog = hyperlinkDialog;
            this.selfItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // A checked Self disables the target field and an unchecked one enables it, so
                    // the field can only be typed in when a named frame is wanted.
                    if (selfTargetCheckBox.isSelected()) {
                        targetFrameTextField.setEnabled(false);
                    } else {
                        targetFrameTextField.setEnabled(true);
                    }
                }
            };
            initComponents();
        }


        protected void initComponents() {
            this.setLayout(new BorderLayout());
            JPanel northPane = createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            JPanel urlPane = new JPanel();
            urlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            urlPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            this.urlTextField = new JTextField(24);
            urlPane.add(urlTextField);

            // Prefills the URL field. populate replaces this text when an existing web link is
            // loaded.
            this.urlTextField.setText("www.reports.example");

            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("URL") + ":", urlPane));

            JPanel targetPane = new JPanel();
            targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.targetFrameTextField = new JTextField(16);
            targetPane.add(targetFrameTextField);
            // Disabled explicitly because the checkbox is checked below before its listener is
            // added, so no item event sets the field's state at start.
            targetFrameTextField.setEnabled(false);
            this.selfTargetCheckBox = new JCheckBox(DesignInter.getLocText("Hyperlink-Self"));
            targetPane.add(selfTargetCheckBox);
            selfTargetCheckBox.setMnemonic('S');
            selfTargetCheckBox.setSelected(true);
            selfTargetCheckBox.addItemListener(selfItemListener);

            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Hyperlink-Target_Frame") +
                    ":", targetPane));

            // Built from the owning dialog's report and column list, which initComponents of the
            // dialog stores before any pane can be created.
            this.parameterViewPane = new ReportletParameterViewPane(hyperlinkDialog.report,
                    hyperlinkDialog.columnNameClassList);
            parameterViewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Parameters")));
            northPane.add(parameterViewPane);

            // Runs after the URL and target label rows are created through the same helper.
            flowTableLayoutHelper.adjustLabelWidth();
        }

        /**
         * A non-blank target frame fills the field and unchecks Self, and the item listener then
         * enables the field. A null or blank frame clears the field and checks Self. The parameter
         * list is cleared and refilled in place, and fireTableDataChanged then refreshes the table
         * that shows it.
         */
        public void populate(WebHyperlink webHyperlink) {
            this.urlTextField.setText(webHyperlink.getURL());

            if (webHyperlink.getTargetFrame() != null && webHyperlink.getTargetFrame().trim().length() > 0) {
                this.targetFrameTextField.setText(webHyperlink.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            } else {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            }

            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] parameters = webHyperlink.getParameters();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameterList.add(parameters[i]);
                }
            }
            ((AbstractTableModel) parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();

            // With at least one parameter, only the anchor and lead indices move to row 0. No
            // selection interval is added here.
            if (parameterList.size() > 0) {
                parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
                parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }
        }

        /**
         * Each call makes a new WebHyperlink. A checked Self stores a null target frame. Otherwise
         * the field text is stored even when it is empty.
         */
        public WebHyperlink update() {
            WebHyperlink webHyperlink = new WebHyperlink();
            webHyperlink.setURL(this.urlTextField.getText());

            if (selfTargetCheckBox.isSelected()) {
                webHyperlink.setTargetFrame(null);
            } else {
                webHyperlink.setTargetFrame(this.targetFrameTextField.getText());
            }

            List parameterList = parameterViewPane.getParameterList();
            // An empty list becomes null rather than a zero-length array. Three rows, for example,
            // become a three-element array through toArray.
            if (parameterList.size() > 0) {
                Parameter[] parameters = new Parameter[parameterList.size()];
                parameterList.toArray(parameters);
                webHyperlink.setParameters(parameters);
            } else {
                webHyperlink.setParameters(null);
            }
            return webHyperlink;
        }

        /**
         * Returns the text untrimmed. checkValid does its own trimming.
         */
        public String getURL() {
            return this.urlTextField.getText();
        }

    }

    /**
     * Email address and target frame for a mail link, without a parameter table.
     */
    static class EmailPane extends BasePane {
        private JTextField emailTextField;
        JTextField targetFrameTextField;
        JCheckBox selfTargetCheckBox;

        ItemListener selfItemListener;

        private final HyperlinkDialog hyperlinkDialog;

        /**
         * The listener is created before initComponents for the same reason as in the web pane:
         * initComponents registers it on the checkbox.
         */
        public EmailPane(HyperlinkDialog hyperlinkDialog) {
            this.hyperlinkDialog = hyperlinkDialog;
            this.selfItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    if (selfTargetCheckBox.isSelected()) {
                        targetFrameTextField.setEnabled(false);
                    } else {
                        targetFrameTextField.setEnabled(true);
                    }
                }
            };
            initComponents();
        }


        protected void initComponents() {
            this.setLayout(new BorderLayout());
            JPanel northPane = createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            JPanel emailPane = new JPanel();
            emailPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            emailPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            // The prefix is only a label beside the field. The stored email is the field text
            // alone.
            final JLabel httpLabel = new JLabel("mailto:");
            httpLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            emailPane.add(httpLabel);
            this.emailTextField = new JTextField(24);
            emailPane.add(emailTextField);

            // Prefills the address. populate overwrites it when an existing email link is loaded.
            this.emailTextField.setText("sales@reports.example");

            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Email") + ":", emailPane));

            JPanel targetPane = new JPanel();
            targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.targetFrameTextField = new JTextField(20);
            targetPane.add(targetFrameTextField);
            // Starts disabled because Self is checked below before its listener is attached.
            targetFrameTextField.setEnabled(false);
            this.selfTargetCheckBox = new JCheckBox(DesignInter.getLocText("Hyperlink-Self"));
            targetPane.add(selfTargetCheckBox);
            selfTargetCheckBox.setMnemonic('S');
            selfTargetCheckBox.setSelected(true);
            selfTargetCheckBox.addItemListener(selfItemListener);

            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Hyperlink-Target_Frame") + ":", targetPane));

            flowTableLayoutHelper.adjustLabelWidth();
        }

        /**
         * Uses the same target-frame rule as the web pane: non-blank text fills the field and
         * unchecks Self, otherwise the field is cleared and Self is checked.
         */
        public void populate(EmailHyperlink webHyperlink) {
            this.emailTextField.setText(webHyperlink.getEmail());

            if (webHyperlink.getTargetFrame() != null && webHyperlink.getTargetFrame().trim().length() > 0) {
                this.targetFrameTextField.setText(webHyperlink.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            } else {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            }
        }

        /**
         * Returns a new object. The target frame is null while Self is checked, and otherwise it
         * is the field text.
         */
        public EmailHyperlink update() {
            EmailHyperlink emailHyperlink = new EmailHyperlink();
            emailHyperlink.setEmail(this.emailTextField.getText());

            if (selfTargetCheckBox.isSelected()) {
                emailHyperlink.setTargetFrame(null);
            } else {
                emailHyperlink.setTargetFrame(this.targetFrameTextField.getText());
            }

            return emailHyperlink;
        }

        /**
         * Raw field text, which checkValid trims before testing for emptiness.
         */
        public String getEmail() {
            return this.emailTextField.getText();
        }

    }

    /**
     * Reportlet path, a chooser button, target frame and parameter table for a reportlet link.
     */
    static class ReportletPane extends BasePane {
        JTextField reportletPathTextField;

        JTextField targetFrameTextField;
        JCheckBox selfTargetCheckBox;

        private ReportletParameterViewPane parameterViewPane;

        ItemListener selfItemListener;

        final HyperlinkDialog hyperlinkDialog;

        public ReportletPane(HyperlinkDialog hyperlinkDialog) {
            this.hyperlinkDialog = hyperlinkDialog;
            // Stays null until initComponents, called just below, builds the parameter pane.
            this.parameterViewPane = null;

            this.selfItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    if (selfTargetCheckBox.isSelected()) {
                        targetFrameTextField.setEnabled(false);
                    } else {
                        targetFrameTextField.setEnabled(true);
                    }
                }
            };
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(new BorderLayout());
            JPanel northPane = createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            JPanel reportletNamePane = new JPanel();
            reportletNamePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.reportletPathTextField = new JTextField(24);
            reportletNamePane.add(reportletPathTextField);
            JButton browserButton = new JButton(DesignInter.getLocText("Select"));
            // Makes the button as tall as the path field so the two line up in the flow row.
            browserButton.setPreferredSize(new Dimension(browserButton.getPreferredSize().width,
                    this.reportletPathTextField.getPreferredSize().height));
            reportletNamePane.add(browserButton);
            browserButton.addActionListener(new ActionListener() {
                /**
                 * Invoked when an action occurs.
                 *
                 * @param evt the action event.
                 */
                public void actionPerformed(ActionEvent evt) {
                    // Opens the chooser seeded with the current path. The path field changes only
                    // when getReturnValue gives 0; any other value leaves the typed path
                    // untouched.
                    ReportletSelectionDialog reportletSelectionDialog = new ReportletSelectionDialog(hyperlinkDialog); 
                    reportletSelectionDialog.populate(reportletPathTextField.getText());
                    reportletSelectionDialog.setVisible(true);
                    if (reportletSelectionDialog.getReturnValue() == 0) {
                        reportletPathTextField.setText(reportletSelectionDialog.getReportletPath());
                    }
                }
            });


            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Hyperlink-Reportlet") + ":", reportletNamePane));
            // A hint row with a blank label, so the example lines up under the path field.
            northPane.add(flowTableLayoutHelper.createLabelFlowPane("  ", new JLabel("\"/com/demo/GroupReport.cpt\" or \"com.demo.SimpleReportlet\"")));

            JPanel targetPane = new JPanel();
            targetPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.targetFrameTextField = new JTextField(20);
            targetPane.add(targetFrameTextField);
            // Disabled at start because Self is checked below before its listener is registered.
            targetFrameTextField.setEnabled(false);
            this.selfTargetCheckBox = new JCheckBox(DesignInter.getLocText("Hyperlink-Self"));
            targetPane.add(selfTargetCheckBox);
            selfTargetCheckBox.setMnemonic('S');
            selfTargetCheckBox.setSelected(true);
            selfTargetCheckBox.addItemListener(selfItemListener);

            northPane.add(flowTableLayoutHelper.createLabelFlowPane(DesignInter.getLocText("Hyperlink-Target_Frame") +
                    ":", targetPane));

            // Runs before the parameter pane is added, because that pane is not one of the
            // helper's label rows.
            flowTableLayoutHelper.adjustLabelWidth();

            this.parameterViewPane = new ReportletParameterViewPane(hyperlinkDialog.report,
                    hyperlinkDialog.columnNameClassList);
            parameterViewPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Parameters")));
            northPane.add(parameterViewPane);
        }

        /**
         * Follows the web pane's rules. A blank target frame checks Self, and the parameter list
         * is replaced in place before the table is told to refresh.
         */
        public void populate(ReportletHyperlink reportletHyperlink) {
            this.reportletPathTextField.setText(reportletHyperlink.getReportletPath());

            if (reportletHyperlink.getTargetFrame() != null && reportletHyperlink.getTargetFrame().trim().length() > 0) {
                this.targetFrameTextField.setText(reportletHyperlink.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            } else {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            }

            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] parameters = reportletHyperlink.getParameters();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameterList.add(parameters[i]);
                }
            }
            ((AbstractTableModel) parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();

            // Sets only the anchor and lead indices to row 0 when there is at least one parameter.
            if (parameterList.size() > 0) {
                parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
                parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }
        }

        /**
         * Builds a new ReportletHyperlink from the path text, the target frame (null while Self is
         * checked) and the parameters (null when the list is empty).
         */
        public ReportletHyperlink update() {
            ReportletHyperlink reportletHyperlink = new ReportletHyperlink();
            reportletHyperlink.setReportletPath(this.reportletPathTextField.getText());

            if (selfTargetCheckBox.isSelected()) {
                reportletHyperlink.setTargetFrame(null);
            } else {
                reportletHyperlink.setTargetFrame(this.targetFrameTextField.getText());
            }

            List parameterList = parameterViewPane.getParameterList();
            if (parameterList.size() > 0) {
                Parameter[] parameters = new Parameter[parameterList.size()];
                parameterList.toArray(parameters);
                reportletHyperlink.setParameters(parameters);
            } else {
                reportletHyperlink.setParameters(null);
            }

            return reportletHyperlink;
        }

        /**
         * Returns the untrimmed path text that checkValid tests.
         */
        public String getReportletName() {
            return this.reportletPathTextField.getText();
        }

    }
}
