package com.fr.dialog;

import com.fr.dialog.locale.DialogInter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 对话框的基类。
 * <p>
 * Subclasses build their content in initComponents (calling this one first) and usually put
 * createControlButtonPane at the bottom. OK runs checkValid, then closes the dialog with return
 * value 0; Cancel, Escape and closing the window give 1. Callers show the dialog modally and read
 * getReturnValue afterwards.
 */
public class BaseDialog extends JDialog {

	/**
	 * 1 until OK is pressed, so a dialog closed any other way counts as cancelled.
	 */
	private int returnValue = 1;

	public BaseDialog(Window parent) {
		super(parent);
		// Closing the window goes through doCancel instead, which sets 1 and disposes.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent evt) {
				doCancel();
			}
		});
	}

	/**
	 * Gives the dialog an empty content pane with a BorderLayout and binds Escape to cancel.
	 */
	protected void initComponents() {
		// A new content pane on each call, so anything added before is dropped; subclasses call
		// this first.
		JPanel defaultPane = new JPanel();
		defaultPane.setLayout(new BorderLayout());
		defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		setContentPane(defaultPane);

		// WHEN_IN_FOCUSED_WINDOW: Escape cancels whichever component in the dialog has the focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dialogCancel");
		getRootPane().getActionMap().put("dialogCancel", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});
	}

	/**
	 * OK and Cancel buttons at the right; OK is the default button.
	 */
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 4));

		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane);
		buttonsPane.setLayout(new GridLayout(1, 2, 6, 0));

		JButton okButton = new JButton(DialogInter.getLocText("OK"));
		buttonsPane.add(okButton);
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});

		JButton cancelButton = new JButton(DialogInter.getLocText("Cancel"));
		buttonsPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});

		// Enter presses OK unless the focused component uses Enter itself.
		getRootPane().setDefaultButton(okButton);

		return controlPane;
	}

	/**
	 * Checks the input; an invalid one shows the message and keeps the dialog open.
	 */
	protected void doOK() {
		try {
			checkValid();
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(this, exp.getMessage());
			return;
		}
		// Set before hiding, since hiding a modal dialog returns control to the caller, who then
		// reads getReturnValue.
		setReturnValue(0);
		setVisible(false);
		dispose();
	}

	protected void doCancel() {
		setReturnValue(1);
		setVisible(false);
		dispose();
	}

	/**
	 * Throws with a message for the user when the input cannot be accepted.
	 */
	public void checkValid() throws Exception {
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
