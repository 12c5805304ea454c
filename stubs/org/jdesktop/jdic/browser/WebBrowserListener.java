/*
 * Stand-in for the JDIC browser component (org.jdesktop.jdic.browser), which no package
 * registry serves. It holds only what com.fr.design.browser.JDICBrowser uses.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

/**
 * Listener told by a WebBrowser about the pages it loads.
 */
public interface WebBrowserListener extends EventListener {

	public void downloadStarted(WebBrowserEvent event);

	public void downloadCompleted(WebBrowserEvent event);

	public void downloadProgress(WebBrowserEvent event);

	public void downloadError(WebBrowserEvent event);

	public void documentCompleted(WebBrowserEvent event);

	public void titleChange(WebBrowserEvent event);

	public void statusTextChange(WebBrowserEvent event);
}
