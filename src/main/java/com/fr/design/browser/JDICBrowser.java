/*
 * Swing panel that wraps a JDIC WebBrowser under a toolbar with back, forward, refresh and stop
 * buttons, an address field and a GO button. Each control is wired through a small adapter class
 * that forwards its event to a package-private handler on this panel. Those handlers call the
 * matching WebBrowser method. Typed text reaches the browser only through loadURL, which runs on
 * Enter in the address field and on GO. After each finished download, a listener copies the
 * browser's back and forward availability onto the two buttons and shows the loaded URL in the
 * address field.
 */
package com.fr.design.browser;

import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

public class JDICBrowser extends JPanel{
    /**
     * Kept as fields because the download listener re-enables them from the browser's history
     * state.
     */
    private JButton backButton, forwardButton;
    /**
     * Shared by loadURL, which reads the typed text, and the download listener, which writes the
     * current URL back.
     */
    private JTextField addressTextField;
    private WebBrowser webBrowser;

    public JDICBrowser() {
        super();
        this.setLayout(new BorderLayout());
        JToolBar tlbar = new JToolBar();
        tlbar.setLayout(new BorderLayout(4,0));
        tlbar.setFloatable(false);
        tlbar.setRollover(true);
        // Only the height is pinned to 30 pixels; the width stays the toolbar's own preferred
        // width.
        tlbar.setPreferredSize(new Dimension(tlbar.getPreferredSize().width, 30));
        JToolBar leftPane = new JToolBar();
        tlbar.add(leftPane, BorderLayout.WEST);
        leftPane.setFloatable(false);
        leftPane.setRollover(true);
        leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        backButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/browser/back.png")));
        backButton.setToolTipText("Back");
        forwardButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/browser/forward.png")));
        JButton refreshButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/browser/reload.png")));
        JButton stop = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/browser/stop.png")));
        leftPane.add(backButton);
        leftPane.add(forwardButton);
        leftPane.add(refreshButton);
        leftPane.add(stop);
        // Back and forward start disabled with no history; downloadCompleted turns them on when
        // the browser reports it can go that way.
        backButton.setEnabled(false);
        backButton.addActionListener(new Browser_jBackButton_actionAdapter(this));
        forwardButton.setEnabled(false);
        forwardButton.addActionListener(new Browser_jForwardButton_actionAdapter(this));
        refreshButton.setEnabled(true);
        refreshButton.addActionListener(new Browser_jRefreshButton_actionAdapter(this));
        stop.setVerifyInputWhenFocusTarget(true);
        stop.setEnabled(true);
        stop.addActionListener(new Browser_jStopButton_actionAdapter(this));
        // setting fields
        JPanel centerPane = new JPanel();
        tlbar.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(2,0));
        addressTextField = new JTextField();
        addressTextField.addActionListener(new Browser_jAddressTextField_actionAdapter(this));
        centerPane.add(addressTextField, BorderLayout.CENTER);
        JButton goButton = new JButton(new ImageIcon(Utils.readImage("/com/fr/design/images/browser/go.png")));
        centerPane.add(goButton, BorderLayout.EAST);
        goButton.setText("GO");
        goButton.addActionListener(new Browser_jGoButton_actionAdapter(this));

        // Only downloadCompleted does anything; progress, errors, document completion, title and
        // status changes are ignored.
        webBrowser = new WebBrowser();
        webBrowser.addWebBrowserListener(new WebBrowserListener() {
            public void downloadStarted(WebBrowserEvent event) {
            }
            public void downloadCompleted(WebBrowserEvent event) {
                backButton.setEnabled(webBrowser.isBackEnabled());
                forwardButton.setEnabled(webBrowser.isForwardEnabled());
                URL currentUrl = webBrowser.getURL();
                // A null URL leaves whatever text the field already holds.
                if (currentUrl != null) {
                    addressTextField.setText(currentUrl.toString());
                }
            }
            public void downloadProgress(WebBrowserEvent event) {
            }

            public void downloadError(WebBrowserEvent event) {
            }

            public void documentCompleted(WebBrowserEvent event) {
            }

            public void titleChange(WebBrowserEvent event) {
            }

            public void statusTextChange(WebBrowserEvent event) {
            }
        });
        JPanel c = new JPanel();
        c.setLayout(new BorderLayout());
        c.add(webBrowser, BorderLayout.CENTER);

        // The browser fills the center and the toolbar sits above it.
        this.add(c, BorderLayout.CENTER);
        this.add(tlbar, BorderLayout.NORTH);
    }

     void loadURL() {
        String inputValue = addressTextField.getText();
        if (inputValue == null) {
            JOptionPane.showMessageDialog(this, "The given URL is NULL:", "Warning", JOptionPane.WARNING_MESSAGE);
        } else {
            // Stays null unless a root matched, which is how the next block knows to try URL
            // parsing.
            URL curUrl = null;
            try {
                File[] rootDirs = File.listRoots();
                for (int i = 0; i < rootDirs.length; i++) {
                    if (inputValue.toLowerCase().startsWith(rootDirs[i].toString().toLowerCase())) {
                        File curLocalFile = new File(inputValue);
                        curUrl = curLocalFile.toURL();
                        break;
                    }
                }
                if (curUrl == null) {
                    try {
                        curUrl = new URL(inputValue);
                    } catch (MalformedURLException e) {
                        if (inputValue.toLowerCase().startsWith("ftp.")) {
                            curUrl = new URL(new StringBuffer().append("ftp://").append(inputValue).toString());
                        } else if (inputValue.toLowerCase().startsWith("gopher.")) {
                            curUrl = new URL(new StringBuffer().append("gopher://").append(inputValue).toString());
                        } else {
                            curUrl = new URL(new StringBuffer().append("http://").append(inputValue).toString());
                        }
                    }
                }
                // Reached only once a URL was built, because each failing construction above
                // throws.
                webBrowser.setURL(curUrl);
            } catch (MalformedURLException mue) {
                // Reached when the file conversion or a prefixed construction throws; the raw
                // input is shown in the warning and setURL is not called.
                JOptionPane.showMessageDialog(this, new StringBuffer().append("The given URL is not valid:").append(inputValue).toString(), "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * The GO button and Enter in the address field share loadURL, so both resolve text in the same
     * way.
     */
    void jGoButton_actionPerformed(ActionEvent e) {
        loadURL();
    }

    void jAddressTextField_actionPerformed(ActionEvent e) {
        loadURL();
    }

    /**
     * Clickable only after the last finished download reported history in this direction.
     */
    void jBackButton_actionPerformed(ActionEvent e) {
        webBrowser.back();
    }

    void jForwardButton_actionPerformed(ActionEvent e) {
        webBrowser.forward();
    }

    void jRefreshButton_actionPerformed(ActionEvent e) {
        webBrowser.refresh();
    }

    void jStopButton_actionPerformed(ActionEvent e) {
        webBrowser.stop();
    }

    /**
     * Each adapter holds the panel it was built with and only forwards actionPerformed to one
     * handler; the six adapters differ only in which handler they call.
     */
    class Browser_jAddressTextField_actionAdapter implements java.awt.event.ActionListener {
        JDICBrowser adaptee;

        Browser_jAddressTextField_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jAddressTextField_actionPerformed(e);
        }
    }

    class Browser_jBackButton_actionAdapter implements java.awt.event.ActionListener {
        JDICBrowser adaptee;

        Browser_jBackButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jBackButton_actionPerformed(e);
        }
    }

    class Browser_jForwardButton_actionAdapter implements java.awt.event.ActionListener {
        JDICBrowser adaptee;

        Browser_jForwardButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jForwardButton_actionPerformed(e);
        }
    }

    class Browser_jRefreshButton_actionAdapter implements java.awt.event.ActionListener {
        JDICBrowser adaptee;

        Browser_jRefreshButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jRefreshButton_actionPerformed(e);
        }
    }

    class Browser_jStopButton_actionAdapter implements java.awt.event.ActionListener {
        JDICBrowser adaptee;

        Browser_jStopButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jStopButton_actionPerformed(e);
        }
    }

    class Browser_jGoButton_actionAdapter implements java.awt.event.ActionListener {
        JDICBrowser adaptee;

        Browser_jGoButton_actionAdapter(JDICBrowser adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jGoButton_actionPerformed(e);
        }
    }
}
