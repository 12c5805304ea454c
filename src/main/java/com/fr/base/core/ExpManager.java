/*
 * Reports throwables in two ways. printStackTrace writes the trace to standard error, and
 * showErrorMessge shows it in a scrollable modal error dialog owned by the shared parentWindow.
 */
package com.fr.base.core;

import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExpManager{
  public static Window parentWindow = null;

  public static void printStackTrace(Throwable throwable){
    throwable.printStackTrace(System.err);
  }

  public static void showErrorMessge(Throwable throwable){
    // With no parent window, the method returns without showing or printing anything.
    if(parentWindow == null)
      return;

    Object[] message = new Object[1];
    JTextArea textArea = new JTextArea(24,84);

    message[0] = new JScrollPane(textArea);

    String[] options = new String[1];
    options[0] = "OK";
    
    StringWriter stringWriter = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stringWriter));
    textArea.setText(stringWriter.getBuffer().toString());
    textArea.setTabSize(4);
    // Putting the caret at offset 0 scrolls the text area to the top, so the first line of the
    // trace is visible.
    textArea.setCaretPosition(0);

    JOptionPane.showOptionDialog(parentWindow,
        message,
        "Message",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.ERROR_MESSAGE,
        null,
        options,
        options[0]);
  }

}
