/*
 * Shows a modal dialog for choosing an image and one of four layouts for an ImagePainter.
 * initComponents puts an ImagePane in the center, a row of four layout radio buttons below it and
 * the control buttons at the bottom, then sizes and centers the dialog. populate shows an existing
 * painter's image and layout. update builds a new ImagePainter from the current choices instead of
 * changing the one given to populate, so the caller must keep the returned object.
 */
package com.fr.design.gui2.core;

import com.fr.base.background.ImageBackground;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.headerfooter.ImagePane;
import com.fr.report.painter.ImagePainter;
import com.fr.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * 选择Image对话框.
 *
 */
public class ImagePainterDialog extends BaseDialog {
	private ImagePane imagePane; 
	/**
	 * The four buttons share one ButtonGroup, so at most one layout is selected at a time.
	 */
	private JRadioButton defaultRadioButton = null;
	private JRadioButton centerRadioButton = null;
	private JRadioButton extendRadioButton = null;
	private JRadioButton tiledRadioButton = null;
	
	/**
	 * 显示对话框
	 * @param window
	 * @return
	 */
	public static ImagePainterDialog showImagePainterDialog(Window window) {
		// Any window that is not a Frame is cast to Dialog, so callers must pass a Frame or a
		// Dialog.
		if (window instanceof Frame) {
			return new ImagePainterDialog((Frame) window);
		} else {
			return new ImagePainterDialog((Dialog) window);
		}
	}
	
	/**
	 * 构造函数
	 * @param parent
	 */
	protected ImagePainterDialog(Frame parent) {
		super(parent);
		
		initComponents();
	}
	
	/**
	 * 构造函数
	 * @param parent
	 */
	protected ImagePainterDialog(Dialog parent) {
		super(parent);
		
		initComponents();
	}
	
	/**
	 * 初始化组件
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout());
		
		imagePane = new ImagePane();
		centerPane.add(imagePane, BorderLayout.CENTER);
		
		JPanel layoutPane = new JPanel();
		centerPane.add(layoutPane, BorderLayout.SOUTH);
		layoutPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DesignInter.getLocText("Layout")));
		// GridLayout with a nonzero row count ignores the column count, so the four buttons below
		// end up in one row of four equal cells.
		layoutPane.setLayout(new GridLayout(1, 3));

		defaultRadioButton = new JRadioButton(DesignInter.getLocText("Image-Default"));
		tiledRadioButton = new JRadioButton(DesignInter.getLocText("Image-Titled"));
		centerRadioButton = new JRadioButton(DesignInter.getLocText("Image-Center"));
		extendRadioButton = new JRadioButton(DesignInter.getLocText("Image-Extend"));
		
		defaultRadioButton.setMnemonic('D');
		tiledRadioButton.setMnemonic('T');
		centerRadioButton.setMnemonic('C');
		extendRadioButton.setMnemonic('E');
		
		defaultRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
		tiledRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
		centerRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
		extendRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
		
		layoutPane.add(defaultRadioButton);
		layoutPane.add(tiledRadioButton);
		layoutPane.add(centerRadioButton);
		layoutPane.add(extendRadioButton);

		ButtonGroup layoutBG = new ButtonGroup();
		layoutBG.add(defaultRadioButton);
		layoutBG.add(tiledRadioButton);
		layoutBG.add(centerRadioButton);
		layoutBG.add(extendRadioButton);
		// Starting with the default layout selected gives update a layout to write even if
		// populate is never called.
		defaultRadioButton.setSelected(true);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		// The size is set before the centering call, so the dialog is placed using its final 420
		// by 360 size.
		setSize(420, 360);
		this.setTitle(DesignInter.getLocText("Image") );
		GUIUtil.setWindowCenter(this.getOwner(), this);
	}
	
	/**
	 * 填充参数
	 * @param imagePainter
	 */
	public void populate(ImagePainter imagePainter) {
		imagePane.populate(imagePainter.getImage());
		// A layout value matching none of the four constants leaves the current selection, which
		// right after construction is the default button.
		int layout = imagePainter.getLayout();
		// 布局值: 3 默认, 0 平铺, 1 居中, 2 拉伸
		if (layout == ImageBackground.LAYOUT_DEFAULT){
			defaultRadioButton.setSelected(true);
		} else if (layout == ImageBackground.LAYOUT_TILED){
			tiledRadioButton.setSelected(true);
		} else if (layout == ImageBackground.LAYOUT_CENTER){
			centerRadioButton.setSelected(true);
		} else if (layout == ImageBackground.LAYOUT_EXTEND){
			extendRadioButton.setSelected(true);
		}
	}
	
	/**
	 * 更新参数
	 * @return
	 */
	public ImagePainter update(){
		// Always a new painter; the painter passed to populate is not changed here.
		ImagePainter imagePainter = new ImagePainter();
		imagePainter.setImage(imagePane.update());
		
		// Checked in a fixed order; since the default starts selected and clicking a grouped radio
		// button cannot deselect it, one branch sets the layout.
		if (defaultRadioButton.isSelected()){
			imagePainter.setLayout(ImageBackground.LAYOUT_DEFAULT);
		} else if (tiledRadioButton.isSelected()){
			imagePainter.setLayout(ImageBackground.LAYOUT_TILED);
		} else if (centerRadioButton.isSelected()){
			imagePainter.setLayout(ImageBackground.LAYOUT_CENTER);
		} else if (extendRadioButton.isSelected()){
			imagePainter.setLayout(ImageBackground.LAYOUT_EXTEND);
		}
		return imagePainter;
	}

}
