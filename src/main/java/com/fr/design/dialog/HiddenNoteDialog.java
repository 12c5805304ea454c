/*
 * Edits the text of a hidden cell note in a modal dialog. populate fills the text area only when
 * the note is a StringNote. update always returns a new StringNote built from the current text,
 * even when that text is empty.
 */
package com.fr.design.dialog;

import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.report.write.Note;
import com.fr.report.write.StringNote;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 隐藏单元格批注对话框
 */
public class HiddenNoteDialog extends BaseDialog {
	
	private JTextArea formulaTextArea;
	
	/**
	 * Any window that is not a Frame is cast to Dialog, so the owner must be one of those two
	 * types.
	 */
	public static HiddenNoteDialog showWindow(Window window){
		if(window instanceof Frame)
			return new HiddenNoteDialog((Frame)window);
		else
			return new HiddenNoteDialog((Dialog)window);
	}
	
	private HiddenNoteDialog(Frame parent){
		super(parent);
		initComponents();
	}

	private HiddenNoteDialog(Dialog parent){
		super(parent);
		initComponents();
	}
	
	/**
	 * 初始化用户界面
	 */
	protected void initComponents() {

		super.initComponents();
		JPanel defaultPane = (JPanel)this.getContentPane();
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 2));
		
		JPanel textPane = new JPanel();
		centerPane.add(textPane, BorderLayout.CENTER);
		textPane.setLayout(new BorderLayout(0, 0));
		
		JLabel formulaLabel = new JLabel(DesignInter.getLocText("Notes-Hidden_Cell_Note"));
		textPane.add(formulaLabel, BorderLayout.NORTH);	
		formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
		
		formulaTextArea = new JTextArea();
		textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);	
		this.setTitle(DesignInter.getLocText("Notes-Hidden_Cell_Note"));
		this.setSize(320, 240);
		this.setModal(true);
		GUIUtil.setWindowCenter(this);
    }
	
	/**
	 * 把已有的Note显示出来
	 */
	public void populate(Note note) {
		// A null note leaves the text area unchanged.
		if(note == null) {
			return;
		}
		// Any other kind of Note is ignored, so the area keeps its previous text.
		if(note instanceof StringNote) {
			formulaTextArea.setText(((StringNote)note).getText());
		}
	}

	/**
	 * 更新Note内容
	 */
	public StringNote update() {
		// Builds a new note each time rather than changing the note passed to populate.
		return new StringNote(formulaTextArea.getText());
	}
		
}
