/*
 * Shows an image in an ImagePreviewPane inside a scroll pane, with a size label beside it that is
 * updated only from the preview's change events. The select button reads a file into the preview,
 * and populate and update set and get the previewed image directly.
 */
package com.fr.dialog.core.headerfooter;

import com.fr.base.core.GraphHelper;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.dialog.core.ImagePreviewPane;
import com.fr.dialog.locale.DialogInter;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Image;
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

/**
 * 图片面板: previews an image, with a button to read another one from a file and a label
 * giving its size.
 */
public class ImagePane extends JPanel {

	private ImagePreviewPane previewPane;
	private JLabel imageSizeLabel;
	/**
	 * Created on the first click and reused afterwards, so the chooser keeps its last directory
	 * between picks.
	 */
	private ImageFileChooser imageFileChooser = null;

	public ImagePane() {
		this(true);
	}

	/**
	 * @param isShowPreviewBorder whether the preview gets its own titled border; without it the
	 *                            caller usually puts a border around the whole pane
	 */
	public ImagePane(boolean isShowPreviewBorder) {
		setLayout(new BorderLayout(4, 0));

		JPanel previewOwnerPane = new JPanel(new BorderLayout());
		if (isShowPreviewBorder) {
			previewOwnerPane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), DialogInter.getLocText("Preview")));
		}
		add(previewOwnerPane, BorderLayout.CENTER);
		previewPane = new ImagePreviewPane();
		previewOwnerPane.add(new JScrollPane(previewPane), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new BorderLayout());
		buttonPane.setBorder(BorderFactory.createEmptyBorder(8, 2, 4, 2));
		add(buttonPane, BorderLayout.EAST);
		JButton selectPictureButton = new JButton(DialogInter.getLocText("Image-Select_Picture"));
		buttonPane.add(selectPictureButton, BorderLayout.NORTH);
		imageSizeLabel = new JLabel("", JLabel.CENTER);
		buttonPane.add(imageSizeLabel, BorderLayout.CENTER);

		selectPictureButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				if (imageFileChooser == null) {
					imageFileChooser = new ImageFileChooser();
					imageFileChooser.setMultiSelectionEnabled(false);
				}
				if (imageFileChooser.showOpenDialog(ImagePane.this) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File selectedFile = imageFileChooser.getSelectedFile();
				// A missing file or a directory is ignored; an image that cannot be read is still
				// passed to setImage as null.
				if (selectedFile != null && selectedFile.isFile()) {
					Image image = Utils.readImage(selectedFile.getPath());
					if (image != null) {
						// Waiting for the whole image gives the size label real dimensions.
						GraphHelper.waitForImage(image);
					}
					previewPane.setImage(image);
				}
			}
		});

		previewPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				// The listener takes the event source as the Image, and a null source empties the
				// label; for example, a 200 by 100 image shows 200x100 followed by the localised
				// px text.
				Image image = (Image) evt.getSource();
				if (image == null) {
					imageSizeLabel.setText("");
				} else {
					imageSizeLabel.setText(image.getWidth(null) + "x" + image.getHeight(null)
							+ DialogInter.getLocText("px"));
				}
			}
		});
	}

	public void populate(Image image) {
		previewPane.setImage(image);
	}

	/**
	 * Returns whatever the preview holds at the moment, null included.
	 */
	public Image update() {
		return previewPane.getImage();
	}
}
