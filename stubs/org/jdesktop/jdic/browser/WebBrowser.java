/*
 * Stand-in for the JDIC browser component (org.jdesktop.jdic.browser), which no package
 * registry serves. It holds only what com.fr.design.browser.JDICBrowser uses.
 */
package org.jdesktop.jdic.browser;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A browser that renders nothing: it keeps the current URL and the history of visited URLs,
 * moves back and forward on that history, and tells its listeners about each load. It paints
 * the current URL as text. It is a lightweight component, so it does not paint over the menus
 * and internal frames of the designer.
 */
public class WebBrowser extends JComponent {
	private List historyList = new ArrayList();
	// Index of the current URL in historyList, -1 before the first load.
	private int historyIndex = -1;
	private List listenerList = new ArrayList();

	public WebBrowser() {
		super();
		setOpaque(true);
		setBackground(Color.white);
	}

	public void addWebBrowserListener(WebBrowserListener listener) {
		listenerList.add(listener);
	}

	public URL getURL() {
		if (historyIndex < 0) {
			return null;
		}
		return (URL) historyList.get(historyIndex);
	}

	/**
	 * Loads a new URL: the forward history is dropped and the URL becomes the newest entry.
	 */
	public void setURL(URL url) {
		while (historyList.size() > historyIndex + 1) {
			historyList.remove(historyList.size() - 1);
		}
		historyList.add(url);
		historyIndex = historyList.size() - 1;
		load();
	}

	public boolean isBackEnabled() {
		return historyIndex > 0;
	}

	public boolean isForwardEnabled() {
		return historyIndex < historyList.size() - 1;
	}

	public void back() {
		if (isBackEnabled()) {
			historyIndex--;
			load();
		}
	}

	public void forward() {
		if (isForwardEnabled()) {
			historyIndex++;
			load();
		}
	}

	public void refresh() {
		if (historyIndex >= 0) {
			load();
		}
	}

	/**
	 * Nothing is ever loading in the background, so there is nothing to stop.
	 */
	public void stop() {
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		URL url = getURL();
		if (url != null) {
			g.setColor(Color.black);
			g.drawString(url.toString(), 10, 20);
		}
	}

	// Tells the listeners that the current URL was started, finished and shown.
	private void load() {
		// Listeners hear of each load at once, on the calling thread; downloadProgress,
		// downloadError, titleChange and statusTextChange are never sent, unlike JDIC's native
		// browser.
		WebBrowserEvent event = new WebBrowserEvent(this);
		for (int i = 0; i < listenerList.size(); i++) {
			((WebBrowserListener) listenerList.get(i)).downloadStarted(event);
		}
		for (int i = 0; i < listenerList.size(); i++) {
			WebBrowserListener listener = (WebBrowserListener) listenerList.get(i);
			listener.downloadCompleted(event);
			listener.documentCompleted(event);
		}
		repaint();
	}
}
