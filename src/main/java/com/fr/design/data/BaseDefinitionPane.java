/*
 * Abstract base for the wizard pages that edit a Bind. Subclasses fill their controls from a Bind
 * in populate and write the controls back in update, and BindDialog calls checkValid before update
 * when the user leaves a page. initComponents sets the layout and adds a read-only description
 * only when getDescription returns text. The description, validation and refreshBind defaults do
 * nothing.
 */
package com.fr.design.data;

import com.fr.data.core.bind.Bind;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public abstract class BaseDefinitionPane extends BasePane {    

    protected void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new BorderLayout());
        // The default description is null, so pages that do not override getDescription get no
        // description area.
        if (getDescription() != null && getDescription().length() > 0) {
            JPanel descriptionPane = new JPanel();
            add(descriptionPane, BorderLayout.NORTH);
            descriptionPane.setLayout(new BorderLayout());
            descriptionPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            JTextArea descriptionTextArea = new JTextArea(3, 6);
            descriptionPane.add(descriptionTextArea, BorderLayout.CENTER);
            descriptionTextArea.setLineWrap(true);
            descriptionTextArea.setEditable(false);
            // Giving the read-only text area the label background makes the wrapped text look like
            // a label rather than an input field.
            descriptionTextArea.setBackground(UIManager.getColor("Label.background"));
            descriptionTextArea.setText(getDescription());
        }
        
    }

    protected String getDescription() {
        return null;
    }
    
    public void checkValid() throws Exception {
    }

    public abstract void populate(Bind bind);

    public abstract void update(Bind bind);
    
	public void refreshBind(Bind bind) throws Exception {
	}

}
