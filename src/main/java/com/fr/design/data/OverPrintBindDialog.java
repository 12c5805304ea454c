/*
 * Adds a "Background" tab to the group-report bind wizard, where the user picks one image for an
 * over-print background. The dialog passes populate, update and checkValid through to the nested
 * ImageBackgroundPane. That pane is only created in addWizardTabbedPaneTabs, so those calls need
 * that step to have run first. Inside the pane, choosing a file loads the image into the preview.
 * The preview's change events then refresh the size label, and the pane's own single change
 * listener is told of every selection or populate.
 */
package com.fr.design.data;

import com.fr.base.background.Background;
import com.fr.base.background.ImageBackground;
import com.fr.base.core.GraphHelper;
import com.fr.design.locale.DesignInter;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.dialog.core.ImagePreviewPane;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OverPrintBindDialog extends GroupReportBindDialog {
	
	private ImageBackgroundPane imageBackgroundPane;
	
	/**
	 * @param window 父窗口，要创建对话框依赖与她
	 * @return OverPrintBindDialog对象
	 */
	public static OverPrintBindDialog showOPWindow(Window window){
		// Frames and every other window get different constructors; any window that is not a Frame
		// is cast to Dialog.
		if (window instanceof Frame) {
			return new OverPrintBindDialog((Frame)window);
		} else {
			return new OverPrintBindDialog((Dialog)window);
		}
	}
	
	protected OverPrintBindDialog(Frame parent) {
        super(parent);
    }
	
	protected OverPrintBindDialog(Dialog parent) {
        super(parent);
    }

	/**
	 * Superclass tabs come first, so the background tab is always the last tab in the wizard.
	 */
	protected void addWizardTabbedPaneTabs() {
		super.addWizardTabbedPaneTabs();
		this.imageBackgroundPane = new ImageBackgroundPane(this);
		this.wizardTabbedPane.addTab(DesignInter.getLocText("Background"), imageBackgroundPane);
	}

	/**
	 * Superclass checks run before the image check. When the image check fails, the Background tab
	 * is brought to front so the user sees which page holds the problem, and the same exception is
	 * rethrown to the caller.
	 */
	public void checkValid() throws Exception {
		super.checkValid();
		try {
			this.imageBackgroundPane.checkValid();
		} catch (Exception exp) {
			this.wizardTabbedPane.setSelectedComponent(this.imageBackgroundPane);
			throw exp; 
		}
	}
	
	public void populateImageBackground(ImageBackground background) {
		this.imageBackgroundPane.populate(background);
	}

	/**
	 * The cast holds because ImageBackgroundPane.update always builds an ImageBackground.
	 */
	public ImageBackground updateImageBackground() {
		return (ImageBackground)this.imageBackgroundPane.update();
	}
	
	/**
	 * Holds the image in previewPane, which is the only state that update and checkValid read.
	 */
	static class ImageBackgroundPane extends JPanel {
		
		ImagePreviewPane previewPane = null;
		
		/**
		 * Only one listener is kept; addChangeListener replaces any earlier one.
		 */
		private ChangeListener changeListener = null;
		
		ImageFileChooser imageFileChooser = null;
		
		JLabel imageSizeLabel = new JLabel();
		
		ActionListener selectPictureActionListener;
		
		ActionListener layoutActionListener;
		
		ChangeListener imageSizeChangeListener;
		
		private final OverPrintBindDialog overPrintBindDialog;
		
		
		public ImageBackgroundPane(OverPrintBindDialog overPrintBindDialog) {
			this.overPrintBindDialog = overPrintBindDialog;
			this.selectPictureActionListener = new ActionListener() {
			
				public void actionPerformed(ActionEvent evt) {
					// Any chooser result other than CANCEL_OPTION, including an error result, goes
					// on to read the selected file.
					int returnVal = ImageBackgroundPane.this.imageFileChooser.showOpenDialog(ImageBackgroundPane.this);
					if (returnVal != JFileChooser.CANCEL_OPTION) {
						File selectedFile = ImageBackgroundPane.this.imageFileChooser.getSelectedFile();
						// A missing selection or a path that is not a regular file clears the
						// preview instead of keeping the old image.
						if (selectedFile != null && selectedFile.isFile()) {
							Image image = Utils.readImage(selectedFile.getPath());
							// Waiting for the image to load first means its width and height are
							// known when the preview and size label read them.
							GraphHelper.waitForImage(image);
							ImageBackgroundPane.this.previewPane.setImage(image);
						} else {
							ImageBackgroundPane.this.previewPane.setImage(null);
						}
					}
					// Fires on every button press, even when the chooser was cancelled and nothing
					// changed.
					fireChagneListener();
				}
			};
			
			
			this.layoutActionListener = new ActionListener() {
				
				public void actionPerformed(ActionEvent evt) {
					fireChagneListener();
				}
			};
			
			

			this.imageSizeChangeListener = new ChangeListener() {

				 public void stateChanged( ChangeEvent evt ) {
					 // Reads the event source as the Image itself, so the preview pane must fire
					 // with its image as source; an empty label is shown when that source is null.
					 Image image = (Image)evt.getSource();
					 if (image == null) {
						 ImageBackgroundPane.this.imageSizeLabel.setText("");
					 } else {
						 ImageBackgroundPane.this.imageSizeLabel.setText(DesignInter.getLocText("Size") + ": " + image.getWidth(null) + "x" + image.getHeight(null) + DesignInter.getLocText("px"));
					 }
				 }
			};

			// 预览
			this.setLayout(new BorderLayout(0, 0));
			JPanel previewContainerPane = new JPanel();
			this.add(previewContainerPane, BorderLayout.CENTER);
			previewContainerPane.setLayout(new BorderLayout(0, 0));
			JPanel previewOwnerPane = new JPanel();
			previewContainerPane.add(previewOwnerPane, BorderLayout.CENTER);
			previewOwnerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DesignInter.getLocText("Preview")));
			previewOwnerPane.setLayout(new BorderLayout());
			this.previewPane = new ImagePreviewPane();
			previewOwnerPane.add(new JScrollPane(this.previewPane));
			this.previewPane.addChangeListener(this.imageSizeChangeListener);
			
			// 按钮
			JPanel selectFilePane = new JPanel();
			previewContainerPane.add(selectFilePane, BorderLayout.EAST);
			selectFilePane.setLayout(new BorderLayout());
			selectFilePane.setBorder(BorderFactory.createEmptyBorder(8, 2, 4, 0));
			// select picture button
			JButton selectPictureButton = new JButton(DesignInter.getLocText("ImageP-Select_Picture"));
			selectFilePane.add(selectPictureButton, BorderLayout.NORTH);
			selectPictureButton.setMnemonic('S');
			selectPictureButton.addActionListener(this.selectPictureActionListener);
			// image size
			this.imageSizeLabel.setHorizontalAlignment(JLabel.CENTER);
			selectFilePane.add(this.imageSizeLabel, BorderLayout.CENTER);
			// file chooser
			this.imageFileChooser = new ImageFileChooser();
			this.imageFileChooser.setMultiSelectionEnabled(false);
			
		}
		
		
		/**
		 * Anything other than an ImageBackground with a non-null image leaves the current preview
		 * and label as they are, but listeners are still notified.
		 */
		public void populate(Background background) {
			if (background instanceof ImageBackground) {
				ImageBackground imageBackground = (ImageBackground)background;
				if (imageBackground.getImage() != null) {
					this.previewPane.setImage(imageBackground.getImage());
					imageSizeLabel.setText(new StringBuffer().append(this.previewPane.getImage().getWidth(null)).append(" X ").
							append(this.previewPane.getImage().getHeight(null)).toString());
				}
			}
			fireChagneListener();
		}
		
		/**
		 * The layout is always reset to LAYOUT_DEFAULT, so a layout carried by the populated
		 * background is not returned.
		 */
		public Background update() {
			ImageBackground imageBackground = new ImageBackground(this.previewPane.getImage());
			imageBackground.setLayout(ImageBackground.LAYOUT_DEFAULT);
			return imageBackground;
		}
		
		public void checkValid() throws Exception {
			if (this.previewPane.getImage() == null) {
				throw new Exception(DesignInter.getLocText("OverPrintB-Need_to_select_an_image") + ".");
			}
		}

		public void addChangeListener(ChangeListener changeListener) {
			this.changeListener = changeListener;
		}

		final void fireChagneListener() {
			if (this.changeListener != null) {
				ChangeEvent evt = new ChangeEvent(this);
				this.changeListener.stateChanged(evt);
			}
		}
	}
}
