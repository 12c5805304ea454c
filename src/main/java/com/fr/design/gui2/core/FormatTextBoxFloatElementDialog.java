/*
 * Edits a floating text box through the base format dialog plus three tabs: Text for size,
 * alignment and content, FRFont for the font, and Background. populate sends the element to the
 * base dialog, then the element and TextBoxPainter to the Text tab, then the painter's font and
 * background to the other two tabs; update writes them back in the same order. Here the background
 * lives on the painter, not on the element's Style. All three tabs are made in initTabbedPane,
 * which must have run before populate or update.
 */
package com.fr.design.gui2.core;

import com.fr.cell.core.DoubleDimension2D;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.AlignmentComboBox;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.report.FloatElement;
import com.fr.report.painter.TextBoxPainter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * 格式化TextBox FloatElement的对话框,继承自{@link com.fr.design.gui2.core.AbstractFormatFloatElementDialog}, 有Text,Font格式等. 
 * 编辑TextBox FloatElement的对话框
 */
public class FormatTextBoxFloatElementDialog extends AbstractFormatFloatElementDialog {
	
	private TextPane textPane;
	/**
	 * The field has the same name as its type; in initTabbedPane, "new FRFontPane()" still names
	 * the class, because Java resolves the name after new as a type.
	 */
	private FRFontPane FRFontPane;
	private BackgroundPane backgroundPane;
	
	/**
	 * 显示对话框
	 * @param window
	 * @return
	 */
	public static FormatTextBoxFloatElementDialog showWindow(Window window) {
		// A Window that is neither a Frame nor a Dialog gets a dialog with no owner instead of a
		// failed cast.
		if (window instanceof Frame) {
			return new FormatTextBoxFloatElementDialog((Frame) window);
		} else if(window instanceof Dialog){
			return new FormatTextBoxFloatElementDialog((Dialog) window);
		}else {
			// The cast on null selects the Frame constructor; a bare null would match both private
			// constructors and not compile.
			return new FormatTextBoxFloatElementDialog((Frame) null);
		}
	}
	
	/**
	 * 构造函数
	 */
	private FormatTextBoxFloatElementDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 构造函数
	 */
	private FormatTextBoxFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		// Set after the base setup, so the localized "TextBox" title is the one left on the
		// dialog.
		this.setTitle(DesignInter.getLocText("TextBox"));
	}


	/**
	 * 初始化tab面板
	 * @param centerTabbedPane
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		textPane = new TextPane(this);
		
		FRFontPane = new FRFontPane();
		backgroundPane = new BackgroundPane();
		
		// Tab order is Text, FRFont, Background, the same order that populate and update follow.
		centerTabbedPane.addTab(DesignInter.getLocText("Text"), textPane);
		centerTabbedPane.addTab(DesignInter.getLocText("FRFont"), FRFontPane);
		centerTabbedPane.addTab(DesignInter.getLocText("Background"), backgroundPane);
	}
	
	/**
	 * 填充参数
	 * @param floatElement
	 * @param textBoxPainter
	 */
	public void populate(FloatElement floatElement, TextBoxPainter textBoxPainter) {
		// A null element leaves all tabs as they are; otherwise textBoxPainter must be non-null,
		// since the Text, font and background tabs all read from it.
		if(floatElement == null) return;
		
		super.populate(floatElement); 
		textPane.populate(floatElement,textBoxPainter);
		FRFontPane.populate(textBoxPainter.getFRFont());
		backgroundPane.populate(textBoxPainter.getBackground());
	}
	
	/**
	 * 更新参数
	 * @param floatElement
	 * @param textBoxPainter
	 */
	public void update(FloatElement floatElement, TextBoxPainter textBoxPainter) {
		if(floatElement == null) return;
		
		// The Text tab sets the size after super.update, so its width and height fields decide the
		// element's size.
		super.update(floatElement); 
		textPane.update(floatElement,textBoxPainter);
		// Font and background are written to the painter, not to the element.
		textBoxPainter.setFRFont(FRFontPane.update());
		textBoxPainter.setBackground(backgroundPane.update());
	}
	
	/**
	 * Tab with three titled rows in the north area (border, size, alignment) and a scrollable text
	 * area in the center; populate and update use the size, alignment and text widgets.
	 */
	static class TextPane extends BasePane {
		
		private ColorSelectionPane colorSelectionPane;
		private LineComboBox lineCombo;
		private AlignmentComboBox horAlignmentComboBox; 
		private AlignmentComboBox verAlignmentComboBox;
		
		private JNumberField widthNumberField;
		private JNumberField heightNumberField;
		
		private JTextArea textArea;
		
		private final FormatTextBoxFloatElementDialog parentDialog;
		
		/**
		 * 构造函数
		 * @param parentDialog
		 */
		public TextPane(FormatTextBoxFloatElementDialog parentDialog) {
			this.parentDialog = parentDialog;
			
			initComponents();
		}
		
		/**
		 * 初始化组件
		 */
		protected void initComponents() {
			// Each row is a 1x2 GridLayout of label-plus-control cells built by
			// createCenterFlowPane, and the rows are stacked vertically by a BoxLayout.
			setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			setLayout(new BorderLayout());
			
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));
			
			colorSelectionPane = new ColorSelectionPane(80);
			linePane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", colorSelectionPane));
			
			lineCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
			linePane.add(createCenterFlowPane(DesignInter.getLocText("Style") + ":", lineCombo));
			
			JPanel boundsPane = new JPanel();
			northPane.add(boundsPane);
			boundsPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					DesignInter.getLocText("Size")));
			boundsPane.setLayout(new GridLayout(1, 2));
			
			widthNumberField = new JNumberField();
			widthNumberField.setColumns(8);
			heightNumberField = new JNumberField();
			heightNumberField.setColumns(8);
			
			boundsPane.add(createCenterFlowPane(DesignInter.getLocText("Width") + ":", widthNumberField));
			boundsPane.add(createCenterFlowPane(DesignInter.getLocText("Height") + ":", heightNumberField));
			
			JPanel aligmentPane = new JPanel();
			northPane.add(aligmentPane);
			aligmentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					DesignInter.getLocText("Alignment")));
			aligmentPane.setLayout(new GridLayout(1, 2));
			
			// Each combo box is filled from its own constant array, horizontal or vertical; the
			// selected value is passed to and from the painter without conversion.
			horAlignmentComboBox = new AlignmentComboBox(GUIConstants.HorizontalAlignmentArray);
			verAlignmentComboBox = new AlignmentComboBox(GUIConstants.VerticalAlignmentArray);
			
			aligmentPane.add(createCenterFlowPane(DesignInter.getLocText("Alignment-Horizontal") + ":", horAlignmentComboBox));
			aligmentPane.add(createCenterFlowPane(DesignInter.getLocText("Alignment-Vertical") + ":", verAlignmentComboBox));
			
			JPanel centerPane = createCenterPane();
			centerPane.setLayout(new BorderLayout());
			// The titled border goes on the center area itself, so the text area sits inside it,
			// wrapped in a JScrollPane for text longer than the visible area.
			centerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
					DesignInter.getLocText("Text")));
			
			textArea = new JTextArea();
			// Adding to a BorderLayout without a constraint places the scroll pane in CENTER, so
			// the text area fills the remaining space.
			centerPane.add(new JScrollPane(textArea));
		}
		
		/**
		 * 创建面板
		 * @param name
		 * @param comp
		 * @return
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp){
			
			// A centered FlowLayout keeps each label and control at preferred size inside its grid
			// cell.
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			centerFlowPane.add(new JLabel(name));
			centerFlowPane.add(comp);
			return centerFlowPane;
		}
		
		/**
		 * 填充参数
		 * @param formElement
		 * @param textBoxPainter
		 */
		public void populate(FloatElement formElement, TextBoxPainter textBoxPainter) {
			if(formElement == null) return;
			
			// textBoxPainter must be non-null here; its two alignments are selected in the combo
			// boxes before the size and text are shown.
			horAlignmentComboBox.setSelectedAlignment(textBoxPainter.getHorizontalAlignment());
			
			verAlignmentComboBox.setSelectedAlignment(textBoxPainter.getVerticalAlignment());
			
			widthNumberField.setValue(formElement.getSize().getWidth());
			heightNumberField.setValue(formElement.getSize().getHeight());
			
			// The painter's text is shown as is; line breaks in it appear as separate lines in the
			// area.
			textArea.setText(textBoxPainter.getText());
		}
		
		/**
		 * 更新参数
		 * @param formElement
		 * @param textBoxPainter
		 */
		public void update(FloatElement formElement, TextBoxPainter textBoxPainter) {
			if(formElement == null) return;
			
			// A new DoubleDimension2D is built from both fields; for example, 300 and 40 give the
			// element a size of 300 by 40.
			formElement.setSize(new DoubleDimension2D(this.widthNumberField.getValue(), 
					this.heightNumberField.getValue()));
			
			textBoxPainter.setHorizontalAlignment(horAlignmentComboBox.getSelectedAlignment());
			textBoxPainter.setVerticalAlignment(verAlignmentComboBox.getSelectedAlignment());
			
			// The whole content of the area, including line breaks typed by the user, replaces the
			// painter's text.
			textBoxPainter.setText(textArea.getText());
		}
		
	}

}
