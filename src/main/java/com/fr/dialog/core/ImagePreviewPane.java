package com.fr.dialog.core;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 图片预览: shows an image at its own size, so it can sit in a scroll pane. Listeners are told of
 * each new image, with the image itself (null when cleared) as the source of the event.
 */
public class ImagePreviewPane extends JComponent {

	private Image image = null;

	private EventListenerList changeListenerList = new EventListenerList();

	public ImagePreviewPane() {
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		// revalidate lets an enclosing scroll pane pick up the new size.
		revalidate();
		repaint();
		fireChangeListener();
	}

	/**
	 * Nothing is shown at 0 x 0. AWT gives -1 for a size that is not yet known.
	 */
	public Dimension getPreferredSize() {
		if (image == null) {
			return new Dimension(0, 0);
		}
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}

	public void addChangeListener(ChangeListener changeListener) {
		changeListenerList.add(ChangeListener.class, changeListener);
	}

	private void fireChangeListener() {
		// An event cannot be made with a null source, so the image is handed out by getSource.
		final Image eventImage = image;
		ChangeEvent evt = new ChangeEvent(this) {

			public Object getSource() {
				return eventImage;
			}
		};
		Object[] listeners = changeListenerList.getListenerList();
		// Pairs of class and listener are walked from the end, so the listener added last hears
		// first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				((ChangeListener) listeners[i + 1]).stateChanged(evt);
			}
		}
	}
}
