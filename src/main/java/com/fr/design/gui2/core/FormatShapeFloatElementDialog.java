/*
 * Edits a floating shape element through the base format dialog plus a Shape tab for size and a
 * Background tab. populate fills the base fields, then the Shape tab's width and height from the
 * element, then the Background tab from the element's style; update writes them back in the same
 * order. The background is kept on the element's Style, not on the ShapePainter, and update
 * creates a Style when the element has none. Both tabs are made in initTabbedPane, which has to
 * run before populate or update.
 */
package com.fr.design.gui2.core;

import com.fr.base.Style;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.JNumberField;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;
import com.fr.report.FloatElement;
import com.fr.report.painter.shape.ShapePainter;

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
 * ShapeFloatElement的格式
 * 对话框,继承自{@link com.fr.design.gui2.core.AbstractFormatFloatElementDialog}, 有BackgroundPanel. 
 * 编辑ShapeFloatElement
 */
public class FormatShapeFloatElementDialog extends AbstractFormatFloatElementDialog {
	
	/**
	 * Both fields are set in initTabbedPane; populate and update use them without a null check.
	 */
	private ShapePane shapePane;
	private BackgroundPane backgroundPane;
	
	/**
	 * 显示对话框
	 * @param window
	 * @return
	 */
	public static FormatShapeFloatElementDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so callers must pass a Frame or a
		// Dialog.
		if (window instanceof Frame) {
			return new FormatShapeFloatElementDialog((Frame) window);
		} else {
			return new FormatShapeFloatElementDialog((Dialog) window);
		}
	}
	
	/**
	 * 构造函数
	 */
	private FormatShapeFloatElementDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 构造函数
	 */
	private FormatShapeFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	protected void initComponents() {
		// The title is set after the base setup, so the localized "Shape" text replaces any title
		// set there.
		super.initComponents();
		this.setTitle(DesignInter.getLocText("Shape"));
	}

	/**
	 * 初始化tab面板
	 * @param centerTabbedPane
	 */
	public void initTabbedPane(JTabbedPane centerTabbedPane) {
		shapePane = new ShapePane(this);
		backgroundPane = new BackgroundPane();
		
		// Tabs appear in the order they are added: Shape first, then Background.
		centerTabbedPane.addTab(DesignInter.getLocText("Shape"), shapePane);
		centerTabbedPane.addTab(DesignInter.getLocText("Background"), backgroundPane);
	}
	
	/**
	 * 填充参数
	 * @param floatElement
	 * @param shapePainter
	 */
	public void populate(FloatElement floatElement, ShapePainter shapePainter) {
		// A null element changes nothing in any tab.
		if(floatElement == null) return;
		
		// The parent's fields are filled first, then the shape tab's size fields and the
		// background of the element's style, which the shape is painted over.
		super.populate(floatElement); 
		shapePane.populate(floatElement);
		backgroundPane.populate(floatElement.getStyle() == null ? null : floatElement.getStyle().getBackground());
		
	}
	
	/**
	 * 更新参数
	 * @param floatElement
	 * @param shapePainter
	 */
	public void update(FloatElement floatElement, ShapePainter shapePainter) {
		if(floatElement == null) return;
		
		// Order matters for the size: the Shape tab writes it after the base dialog does its part,
		// so the tab's fields give the element's final size.
		super.update(floatElement); 
		shapePane.update(floatElement);
		// With no style a new Style is made; otherwise the existing style object is changed in
		// place and set back, so its other settings are kept.
		Style style = floatElement.getStyle() == null ? new Style() : floatElement.getStyle();
		// Example: an element with no style whose Background tab holds a color ends up with a new
		// Style whose background is that color.
		style.setBackground(backgroundPane.update());
		floatElement.setStyle(style);
	}
	
	/**
	 * Tab with a titled border row of color and line-style controls above a titled size row;
	 * populate and update work through the width and height fields.
	 */
	static class ShapePane extends BasePane {
		private ColorSelectionPane colorSelectionPane;
		private LineComboBox lineCombo;
		
		private JNumberField widthNumberField;
		private JNumberField heightNumberField;
		
		private final FormatShapeFloatElementDialog parentDialog;
		
		/**
		 * 构造函数
		 * @param parentDialog
		 */
		public ShapePane(FormatShapeFloatElementDialog parentDialog) {
			this.parentDialog = parentDialog;
			
			initComponents();
		}
		
		/**
		 * 初始化组件
		 */
		protected void initComponents() {
			// A BorderLayout whose north area is a vertical stack of two 1x2 grids, one for border
			// color and line style, one for width and height.
			setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			setLayout(new BorderLayout());
			
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			JPanel borderPane = new JPanel();
			northPane.add(borderPane);
			borderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Border")));
			borderPane.setLayout(new GridLayout(1, 2));
			
			colorSelectionPane = new ColorSelectionPane(80);
			borderPane.add(createCenterFlowPane(DesignInter.getLocText("Color") + ":", colorSelectionPane));
			
			lineCombo = new LineComboBox(GUIConstants.StrikeLineStyleArray);
			borderPane.add(createCenterFlowPane(DesignInter.getLocText("Style") + ":", lineCombo));
			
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
		}
		
		/**
		 * 创建面板
		 * @param name
		 * @param comp
		 * @return
		 */
		private JPanel createCenterFlowPane(String name, JComponent comp){
			
			// A centered FlowLayout keeps the label and control at their preferred sizes inside
			// each grid cell.
			JPanel centerFlowPane = new JPanel();
			centerFlowPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			centerFlowPane.add(new JLabel(name));
			centerFlowPane.add(comp);
			return centerFlowPane;
		}
		
		/**
		 * 填充参数
		 * @param formElement
		 */
		public void populate(FloatElement formElement) {
			// Example: an element of size 120 by 60 shows 120 and 60 in the two fields.
			if(formElement == null) return;
			
			widthNumberField.setValue(formElement.getSize().getWidth());
			heightNumberField.setValue(formElement.getSize().getHeight());
		}

		/**
		 * 更新参数
		 * @param formElement
		 */
		public void update(FloatElement formElement) {
			if(formElement == null) return;
			
			// A new DoubleDimension2D is built from both fields on each call, so editing only one
			// field still keeps the other field's current value in the result.
			formElement.setSize(new DoubleDimension2D(this.widthNumberField.getValue(), 
					this.heightNumberField.getValue()));
			
		}
		
	}
}
