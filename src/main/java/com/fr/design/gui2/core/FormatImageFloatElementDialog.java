/*
 * Edits a floating image element in a dialog made of the AbstractFormatFloatElementDialog content
 * plus one extra tab, FormatImagePane, which is added in initTabbedPane. populate copies the
 * element and its ImagePainter into the widgets: the base dialog fills its own part, then the tab
 * shows the element's width and height and the painter's image. update runs the same path in
 * reverse, writing the size back to the element and the chosen image back to the painter. The tab
 * must exist before populate or update is called, and both methods return at once when the element
 * is null.
 */
package com.fr.design.gui2.core;

import com.fr.cell.core.DoubleDimension2D;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.dialog.core.headerfooter.ImagePane;
import com.fr.report.FloatElement;
import com.fr.report.painter.ImagePainter;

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
import javax.swing.JTabbedPane;

/**
 * 格式化ImageFloatElement的对话框,继承自{@link com.fr.design.gui2.core.AbstractFormatFloatElementDialog}, 有ImagePanel. 
 * 对ImageFloatElement 的格式设置
 */
public class FormatImageFloatElementDialog extends AbstractFormatFloatElementDialog {
	/**
	 * Created in initTabbedPane, not in a constructor; populate and update dereference it without
	 * a check, so that method must have run first.
	 */
	private FormatImagePane imagePane;
	
	/**
	 * 显示对话框
	 * @param window
	 * @return
	 */
	public static FormatImageFloatElementDialog showWindow(Window window) {
		// Each call builds a new dialog; any window that is not a Frame is cast to Dialog, so
		// callers must pass a Frame or a Dialog.
		if (window instanceof Frame) {
			return new FormatImageFloatElementDialog((Frame) window);
		} else {
			return new FormatImageFloatElementDialog((Dialog) window);
		}
	}
	
	/**
	 * 构造函数
	 */
	private FormatImageFloatElementDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 构造函数
	 */
	private FormatImageFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * Runs the base setup first and then sets the localized "Image" title, so this title replaces
	 * any title set during that setup.
	 */
	protected void initComponents() {
		super.initComponents();
		this.setTitle(DesignInter.getLocText("Image"));
	}

	/**
	 * 初始化tab面板
	 * @param centerTabbedPane
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		// Holds the tab's editable state; populate and update below reach the size fields and
		// image picker only through this field.
		imagePane = new FormatImagePane(this);
		
		centerTabbedPane.addTab(DesignInter.getLocText("Image"), imagePane);
	}
	
	/**
	 * 填充参数
	 * @param floatElement
	 * @param imagePainter
	 */
	public void populate(FloatElement floatElement, ImagePainter imagePainter) {
		// A null element leaves every widget untouched; otherwise imagePainter must be non-null,
		// because the tab reads its image.
		if(floatElement == null) return;
		
		super.populate(floatElement); 
		imagePane.populate(floatElement, imagePainter);
	}
	
	/**
	 * 更新参数
	 * @param floatElement
	 * @param imagePainter
	 */
	public void update(FloatElement floatElement, ImagePainter imagePainter) {
		if(floatElement == null) return;
		
		// The tab writes the size after super.update, so its width and height fields decide the
		// element's final size in this call.
		super.update(floatElement); 
		imagePane.update(floatElement, imagePainter);
	}

	/**
	 * Tab with a titled border row and a titled size row in the north area and an image picker in
	 * the center; populate and update work through the size fields and the picker.
	 */
	static class FormatImagePane extends BasePane {
		private JNumberField widthNumberField;
		private JNumberField heightNumberField;

		private ImagePane imagePane;
		
		private final FormatImageFloatElementDialog parentDialog;
		
		/**
		 * 构造函数
		 * @param parentDialog
		 */
		public FormatImagePane(FormatImageFloatElementDialog parentDialog) {
			this.parentDialog = parentDialog;
			
			initComponents();
		}
		
		/**
		 * 初始化组件
		 */
		protected void initComponents() {
			// Builds the north area as a vertical BoxLayout stack of two titled rows, each a 1x2
			// grid of label-plus-control cells from createCenterFlowPane, and puts the ImagePane
			// in the center area.
			setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			setLayout(new BorderLayout());
			
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			JPanel linePane = new JPanel();
			northPane.add(linePane);
			linePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
			linePane.setLayout(new GridLayout(1, 2));
			
			ColorSelectionPane colorSelectionPane = new ColorSelectionPane(80);
			linePane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", colorSelectionPane));
			
			LineComboBox lineCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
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
			
			JPanel centerPane = createCenterPane();
			centerPane.setLayout(new BorderLayout());
			
			imagePane = new ImagePane();
			centerPane.add(imagePane, BorderLayout.CENTER);
		}
			
		/**
		 * 创建面板
		 * @param name
		 * @param comp
		 * @return
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp){
			
			// A centered FlowLayout keeps the label and its control at their preferred sizes
			// inside the grid cell instead of stretching them to fill it.
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			centerFlowPane.add(new JLabel(name));
			centerFlowPane.add(comp);
			return centerFlowPane;
		}
		
		/**
		 * 填充参数
		 * @param imageFloatElement
		 * @param imagePainter
		 */
		public void populate(FloatElement imageFloatElement, ImagePainter imagePainter) {
			if(imageFloatElement == null) return;
			
			// Example: an element sized 200 by 100 shows 200 in the width field and 100 in the
			// height field.
			widthNumberField.setValue(imageFloatElement.getSize().getWidth());
			heightNumberField.setValue(imageFloatElement.getSize().getHeight());
			
			// imagePainter must be non-null here; its current image is handed to the picker for
			// display and later editing.
			imagePane.populate(imagePainter.getImage());
		}

		/**
		 * 更新参数
		 * @param imageFloatElement
		 * @param imagePainter
		 */
		public void update(FloatElement imageFloatElement, ImagePainter imagePainter) {
			if(imageFloatElement == null) return;
			
			// A fresh DoubleDimension2D is built from both fields on every call; for example,
			// fields holding 150 and 80 give the element a size of 150 by 80.
			imageFloatElement.setSize(new DoubleDimension2D(this.widthNumberField.getValue(), 
					this.heightNumberField.getValue()));
			
			// The painter takes whatever image the picker holds now, replacing its previous image.
			imagePainter.setImage(imagePane.update());
		}
		
	}
}
