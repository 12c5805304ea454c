/*
 * Shows a modal dialog where the user writes a script in a text area, with a formula define pane
 * above it whose chosen names are inserted at the text caret. A caller fills the dialog through
 * populate, shows it, and reads the edited script back through update. The check-valid button
 * evaluates the trimmed script with the formula pane's calculator. It then reports either the
 * exception message or a success message in a message box. The nested pane subclass holds a
 * reference back to the dialog so that its inserts reach the same text area that update reads.
 */
package com.fr.design.dialog;

import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui2.core.FormulaDefinePane;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A Dialog which allows user to input a script. A formula define pane
 * inserts elements names, parameters names or function names into the
 * Textarea.
 *
 */
public class ScriptDialog extends BaseDialog {
	/**
	 * Creates a ScriptDialog for the given parent window.
	 */
	public static ScriptDialog showWindow(Window parent) {
		// The parent must be a Frame or a Dialog; any other Window falls through to the Dialog
		// cast and fails with a ClassCastException.
		if(parent instanceof Frame) {
			return new ScriptDialog((Frame)parent);
		}
		return new ScriptDialog((Dialog)parent);
	}
	/**
	 *  Constructor
	 */
	private ScriptDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 *  Constructor
	 */
	private ScriptDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	
	//Components
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		
		// The pane gets this dialog before scriptTextArea is assigned further down; that is
		// harmless because applyText only reads the text area later, in response to user actions.
		formulaDefinePane = new MyFormulaDefinePane(this);
		defaultPane.add(formulaDefinePane, BorderLayout.NORTH);
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout());
		
		JPanel textPane = new JPanel();;
		centerPane.add(textPane, BorderLayout.CENTER);
		textPane.setLayout(new BorderLayout());
		textPane.setBorder(
			BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				new StringBuffer().append(DesignInter.getLocText("FormulaD-Script"))
				.append(":").toString()));

		JPanel leftTextPane = new JPanel();
		textPane.add(leftTextPane, BorderLayout.WEST);
		leftTextPane.setLayout(new BorderLayout());		
		scriptTextArea = new JTextArea();
		textPane.add(new JScrollPane(scriptTextArea), BorderLayout.CENTER);

		JPanel checkValidPane = new JPanel();
		textPane.add(checkValidPane, BorderLayout.EAST);
		checkValidPane.setLayout(new BorderLayout());		
		checkValidPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		JButton checkValidButton = new JButton(DesignInter.getLocText("FormulaD-Check_Valid"));
		checkValidPane.add(checkValidButton, BorderLayout.NORTH);
		// checkValidActionListener is already set here, since field initializers run right after
		// super(parent) returns and before the constructor body calls initComponents.
		checkValidButton.addActionListener(checkValidActionListener);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		//Misc
		setTitle(DesignInter.getLocText("FormulaD-Define_Execute_Script"));
		setSize(720, 480);
		// Being modal, the dialog blocks the caller's setVisible(true) until it is hidden, so the
		// caller can call update() right afterwards.
		setModal(true);
		GUIUtil.setWindowCenter(this);
	}

	/**
	 * Update表达式
	 */
	public String update() {
		// Returns the text exactly as typed, untrimmed, although the validity check works on a
		// trimmed copy.
		return scriptTextArea.getText();
	}

	/**
	 * Populate
	 */
	public void populate(Report report, String script) {
		// The report goes to the formula pane so it can offer that report's names; the script text
		// is then replaced entirely, and a null script clears the area.
		formulaDefinePane.populate(report);
		scriptTextArea.setText(script);
	}
	
	/**
	 * Bound as a field initializer, so it exists before the constructor body calls initComponents,
	 * which attaches it to the check button.
	 */
	ActionListener checkValidActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String formulaText = scriptTextArea.getText().trim();
			// An empty or whitespace-only script skips evaluation and still falls through to the
			// success message.
			if(formulaText != null && formulaText.length() > 0) {
				try {
					formulaDefinePane.getCalculator().eval(formulaText);
				} catch(Exception e) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					// Any exception from eval shows its message in an error box titled with the
					// product name. The return that follows keeps the success message from also
					// appearing.
					JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), e.getMessage(), designerConfigManager.getProductName(), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), 
				new StringBuffer().append(DesignInter.getLocText("FormulaD-Valid_Script")).append(".").toString(), 
				designerConfigManager.getProductName(), 
				JOptionPane.INFORMATION_MESSAGE);
		}
	};

	private FormulaDefinePane formulaDefinePane;
	
	// Textarea
	private JTextArea scriptTextArea;

	/**
	 * 自己修改了的FormulaPane
	 */
	static class MyFormulaDefinePane extends FormulaDefinePane {
		/**
		 * Gives the nested pane direct access to the outer dialog's private scriptTextArea.
		 */
		private final ScriptDialog scriptDialog;
		public MyFormulaDefinePane(ScriptDialog scriptDialog) {
			super();
			this.scriptDialog = scriptDialog;
		}
		
		public void applyText(String text) {
			if(text != null && text.length() > 0) {
				scriptDialog.scriptTextArea.insert(text, scriptDialog.scriptTextArea.getCaretPosition());
				// A text ending in ")" has the caret stepped back one place. For example, when
				// "SUM()" is inserted at caret 0 and the caret follows the insert to 5, it moves
				// to 4, between the brackets.
				if(text.endsWith(")")) {
					scriptDialog.scriptTextArea.setCaretPosition(scriptDialog.scriptTextArea.getCaretPosition() - 1);
				}
				// Focus returns to the text area so the user can keep typing at the caret after
				// clicking in the formula pane.
				scriptDialog.scriptTextArea.requestFocus();
			}
		}
		
	}

}
