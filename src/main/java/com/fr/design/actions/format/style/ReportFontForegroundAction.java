package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.design.gui.ToolBarColorSelectionPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.core.ReportUtils;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the font color of the selected cells to the color chosen in the toolbar color pane.
 */
public class ReportFontForegroundAction extends AbstractStyleAction implements ChangeListener {

	public ReportFontForegroundAction() {
		this.setName(DialogInter.getLocText("Foreground"));
	}

	/**
	 * Each color chosen in the pane is applied as an undoable action.
	 */
	public void stateChanged(ChangeEvent event) {
		// Each color change in the pane runs the action on the current selection.
		this.executeUndoAction(event);
	}

	public boolean executeStyle(Style originStyle, Style dstStyle) {
		// Until the pane is made there is no color to apply, so no cell changes.
		Object obj = this.getValue(ToolBarColorSelectionPane.class.getName());
		if (!(obj instanceof ToolBarColorSelectionPane)) {
			return false;
		}
		Color selectedColor = ((ToolBarColorSelectionPane) obj).getColor();
		FRFont frFont = originStyle.getFRFont();
		// A style without a font always gets the color; one already in that color is left alone.
		if (frFont != null && ComparatorUtils.equals(selectedColor, frFont.getForeground())) {
			return false;
		}
		// The font is changed in place, so the style's font must not be shared: the style given
		// here is a copy with its own font.
		ReportUtils.setReportFontForeground(originStyle, selectedColor);
		return true;
	}

	/**
	 * The color pane of the action, made once with red selected.
	 */
	public JComponent getToolBarComponent() {
		Object obj = this.getValue(ToolBarColorSelectionPane.class.getName());
		if (obj instanceof ToolBarColorSelectionPane) {
			return (JComponent) obj;
		}
		ToolBarColorSelectionPane colorPane = new ToolBarColorSelectionPane(25, 24, DesignUtils.getIcon("/com/fr/design/gui/images/color/foreground.png"));
		this.putValue(ToolBarColorSelectionPane.class.getName(), colorPane);
		// The new pane starts with the action's current enabled state.
		colorPane.setEnabled(this.isEnabled());
		// Red stays the pane's color until another is chosen.
		colorPane.setColor(Color.red);
		// Added after the color is set, so the first color is not applied.
		colorPane.addColorChangeListener(this);
		return colorPane;
	}
}
