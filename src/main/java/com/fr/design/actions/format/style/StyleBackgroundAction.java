/*
 * Background-color toolbar action: a color selection pane, built once and cached in the action's
 * properties, calls stateChanged on each color pick, which runs the inherited undoable execution.
 * executeStyle then applies the pane's current color to a style as a solid ColorBackground.
 */
package com.fr.design.actions.format.style;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.ComparatorUtils;
import com.fr.design.gui.ToolBarColorSelectionPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.design.locale.DesignInter;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 设置背景色
 * 
 */
public class StyleBackgroundAction extends AbstractStyleAction implements ChangeListener {
	
	/**
	 * Default Constructor
	 */
    public StyleBackgroundAction() {
    	super();
        this.setName(DesignInter.getLocText("Background"));
    }


    /**
     * Invoked when color select action occurs in colorchooser.
     * @param event the event fired by the color chooser instance.
     */
    public void stateChanged(ChangeEvent event) {
    	this.executeUndoAction(event);
    }

   
	/**
	 * dstStyle is not read. A new ColorBackground replaces the style's background when it is
	 * missing, is not a color background, or holds another color. False comes back only when the
	 * color already matches or the pane has not been built.
	 */
	public boolean executeStyle(Style originStyle, Style dstStyle) {
		Object obj = this.getValue(com.fr.design.gui.ToolBarColorSelectionPane.class.getName());
		if(obj == null || !(obj instanceof ToolBarColorSelectionPane)) {
		    return false;
		}
		Color selectedColor = ((ToolBarColorSelectionPane) obj).getColor();
		if(originStyle.getBackground() == null 
			|| !(originStyle.getBackground() instanceof ColorBackground)
			|| !ComparatorUtils.equals(selectedColor, ((ColorBackground) originStyle.getBackground()).getColor())) {

			originStyle.setBackground(new ColorBackground(selectedColor));
			return true;
		}
		return false;
	}

    /**
     * Return the toolbar color selection pane of the action.
     * @return the toolbar color selection pane of the action.
     */
    public JComponent getToolBarComponent() {
    	Object obj = this.getValue(com.fr.design.gui.ToolBarColorSelectionPane.class.getName());
    	if(obj != null && obj instanceof ToolBarColorSelectionPane) {
    		return (JComponent) obj;
    	}
    	else {
    		ToolBarColorSelectionPane tbButton = new ToolBarColorSelectionPane(25, 24, DesignUtils.getIcon("/com/fr/design/gui/images/color/background.png"));
    		this.putValue(ToolBarColorSelectionPane.class.getName(), tbButton);
    		tbButton.setEnabled(this.isEnabled());
    		// The pane starts on yellow and registers this action as its color listener, which is
    		// what routes picks to stateChanged.
    		tbButton.setColor(Color.yellow);
    		tbButton.addColorChangeListener(this);
    		return tbButton;
    	}
    }

}
