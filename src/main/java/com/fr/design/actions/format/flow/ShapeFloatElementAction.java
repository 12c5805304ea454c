/*
 * Opens the formatting dialog that matches the painter held by the selected float element and
 * writes the edits back when the dialog is confirmed. executeAction tests the element's value
 * against five types in turn; each branch fills its dialog, shows it, reads its return value and
 * then updates. Shape, text box and image dialogs get both the element and its painter, the chart
 * dialog gets only the element, and the bound column dialog produces a new value that replaces the
 * element's. update keeps the action disabled unless a report is open with a float element
 * selected.
 */
package com.fr.design.actions.format.flow;

import com.fr.cell.ReportPane;
import com.fr.chart.Chart;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.BindColumnPainterDialog;
import com.fr.design.gui2.core.FormatChartFloatElementDialog;
import com.fr.design.gui2.core.FormatImageFloatElementDialog;
import com.fr.design.gui2.core.FormatShapeFloatElementDialog;
import com.fr.design.gui2.core.FormatTextBoxFloatElementDialog;
import com.fr.design.locale.DesignInter;
import com.fr.report.FloatElement;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.painter.ImagePainter;
import com.fr.report.painter.TextBoxPainter;
import com.fr.report.painter.shape.ShapePainter;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * Formats the selected float element in the dialog for its kind: shape, text box, image, chart
 * or bound column.
 */
public class ShapeFloatElementAction extends UndoableAction {

	public ShapeFloatElementAction() {
		this.setName(DesignInter.getLocText("M_Format-Float_Element") + "...");
		this.setMnemonic('F');
	}

	/**
	 * The element is changed only when its dialog ends with OK; a value of no known kind is left
	 * alone.
	 */
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// With no float element selected there is nothing to format, so the action reports no
		// change.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement == null) {
			return false;
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		Object value = floatElement.getValue();

		if (value instanceof ShapePainter) {
			FormatShapeFloatElementDialog dialog = FormatShapeFloatElementDialog.showWindow(designerFrame);
			dialog.populate(floatElement, (ShapePainter) value);
			dialog.setVisible(true);
			// A return value of 0 is the only one that lets the edits through; any other value
			// ends the action with false and leaves the painter untouched.
			if (dialog.getReturnValue() != 0) {
				return false;
			}
			dialog.update(floatElement, (ShapePainter) value);
		} else if (value instanceof TextBoxPainter) {
			FormatTextBoxFloatElementDialog dialog = FormatTextBoxFloatElementDialog.showWindow(designerFrame);
			dialog.populate(floatElement, (TextBoxPainter) value);
			dialog.setVisible(true);
			if (dialog.getReturnValue() != 0) {
				return false;
			}
			dialog.update(floatElement, (TextBoxPainter) value);
		} else if (value instanceof ImagePainter) {
			FormatImageFloatElementDialog dialog = FormatImageFloatElementDialog.showWindow(designerFrame);
			dialog.populate(floatElement, (ImagePainter) value);
			dialog.setVisible(true);
			if (dialog.getReturnValue() != 0) {
				return false;
			}
			dialog.update(floatElement, (ImagePainter) value);
		} else if (value instanceof Chart) {
			FormatChartFloatElementDialog dialog = FormatChartFloatElementDialog.showWindow(designerFrame);
			dialog.populate(floatElement);
			dialog.setVisible(true);
			if (dialog.getReturnValue() != 0) {
				return false;
			}
			dialog.update(floatElement);
		} else if (value instanceof BindColumnPainter) {
			// This dialog is given the current report and an empty list, and is then filled from
			// the element's painter.
			BindColumnPainterDialog dialog = BindColumnPainterDialog.showWindow(designerFrame,
					reportPane.getReport(), new ArrayList());
			dialog.populate((BindColumnPainter) value);
			dialog.setVisible(true);
			if (dialog.getReturnValue() != 0) {
				return false;
			}
			// Unlike the other branches, the result is a new value set on the element rather than
			// an in-place update of the painter.
			floatElement.setValue(dialog.update());
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Enabled only while a float element is selected.
	 */
	public void update() {
		// The common report check runs first; the selection test below can only turn an action
		// that is still enabled off.
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled()) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			if (reportFrame.getReportPane().getSelectedFloatElement() == null) {
				this.setEnabled(false);
			}
		}
	}
}
