/*
 * Stand-in for the JDIC browser component (org.jdesktop.jdic.browser), which no package
 * registry serves. It holds only what com.fr.design.browser.JDICBrowser uses.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

/**
 * Event sent by a WebBrowser to its listeners; the source is the browser.
 */
public class WebBrowserEvent extends EventObject {

	public WebBrowserEvent(WebBrowser source) {
		super(source);
	}
}
