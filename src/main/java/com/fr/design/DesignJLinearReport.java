/*
 * Gives the linear report component its design-time behaviour. The constructors wrap a
 * LinearReport in a grid, which is a new DesignGrid unless the caller passes one. They then pair
 * thirteen cell value classes with fresh editor instances through the grid's setDefaultCellEditor.
 * Value classes are resolved by name through loadClass and cached in static fields, so only the
 * first instance does each lookup. Three popup builders make a new context menu on every call: one
 * for the cell or float-element selection, one for a row index and one for a column index.
 */
package com.fr.design;

import com.fr.cell.Grid;
import com.fr.cell.JLinearReport;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellBorderAction;
import com.fr.design.actions.format.CellExpandAttributeAction;
import com.fr.design.actions.format.DataDictionaryAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.HiddenNoteAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.flow.ShapeFloatElementAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.DeleteRowAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.InsertRowAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.design.gui2.core.BarCodeCellEditor;
import com.fr.design.gui2.core.DateCellEditor;
import com.fr.design.gui2.editor.AccountCellEditor;
import com.fr.design.gui2.editor.AccountTitleCellEditor;
import com.fr.design.gui2.editor.BiasTextPainterCellEditor;
import com.fr.design.gui2.editor.BindColumnPainterCellEditor;
import com.fr.design.gui2.editor.BooleanCellEditor;
import com.fr.design.gui2.editor.ChartCellEditor;
import com.fr.design.gui2.editor.ExpandNumberCellEditor;
import com.fr.design.gui2.editor.FormulaCellEditor;
import com.fr.design.gui2.editor.ImagePainterCellEditor;
import com.fr.design.gui2.editor.LinearDSColumnCellEditor;
import com.fr.design.gui2.editor.SubReportPainterCellEditor;
import com.fr.report.FloatElement;
import com.fr.report.LinearReport;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJLinearReport extends JLinearReport {

	/**
	 * Starts from an empty new LinearReport and goes down the constructor chain, so it also gets a
	 * DesignGrid.
	 */
	public DesignJLinearReport() {
		this(new LinearReport());
	}
	
	public DesignJLinearReport(LinearReport linearReport) {
		this(linearReport,new DesignGrid());
	} 
	
	/**
	 * Every constructor ends here. The superclass gets the report and grid before any editor is
	 * installed, and each line below adds one editor through getGrid().
	 */
	public DesignJLinearReport(LinearReport linearReport, Grid grid) {
		super(linearReport, grid);
		// Each line uses the same idiom. If the static field is still null, the assignment inside
		// the conditional loads the class, stores it and yields it; otherwise the cached Class is
		// used. The first DesignJLinearReport built calls loadClass thirteen times, and later
		// instances call it zero times. A new editor object is still created per instance.
		getGrid().setDefaultCellEditor(linearDSColumnClass == null ? (linearDSColumnClass = loadClass("com.fr.report.painter.core.LinearDSColumn")) : linearDSColumnClass, new LinearDSColumnCellEditor());
		getGrid().setDefaultCellEditor(expandNumberClass == null ? (expandNumberClass = loadClass("com.fr.report.painter.core.ExpandNumber")) : expandNumberClass, new ExpandNumberCellEditor());
		getGrid().setDefaultCellEditor(formulaClass == null ? (formulaClass = loadClass("com.fr.report.cellElement.Formula")) : formulaClass, new FormulaCellEditor());				
		getGrid().setDefaultCellEditor(chartClass == null ? (chartClass = loadClass("com.fr.chart.Chart")) : chartClass, new ChartCellEditor());
		getGrid().setDefaultCellEditor(bindColumnPainterClass == null ? (bindColumnPainterClass = loadClass("com.fr.report.painter.BindColumnPainter")) : bindColumnPainterClass, new BindColumnPainterCellEditor());		
		getGrid().setDefaultCellEditor(subReportPainterClass == null ? (subReportPainterClass = loadClass("com.fr.report.painter.SubReportPainter")) : subReportPainterClass, new SubReportPainterCellEditor());
		getGrid().setDefaultCellEditor(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass, new DateCellEditor());
		// The assignment has no parentheses here, but Java groups the middle operand of the
		// conditional the same way, so this line behaves like its neighbours.
		getGrid().setDefaultCellEditor(barcodePainterClass == null ? barcodePainterClass = loadClass("com.fr.report.painter.BarcodePainter") : barcodePainterClass, new BarCodeCellEditor());
		getGrid().setDefaultCellEditor(biasTextPainterClass == null ? (biasTextPainterClass = loadClass("com.fr.report.painter.BiasTextPainter")) : biasTextPainterClass, new BiasTextPainterCellEditor());
		getGrid().setDefaultCellEditor(imagePainterClass == null ? (imagePainterClass = loadClass("com.fr.report.painter.ImagePainter")) : imagePainterClass, new ImagePainterCellEditor());
		getGrid().setDefaultCellEditor(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass, new BooleanCellEditor());
		//增加帐面的支持
		getGrid().setDefaultCellEditor(accountPainterClass == null ? (accountPainterClass = loadClass("com.fr.report.painter.AccountPainter")) : accountPainterClass, new AccountCellEditor());
		getGrid().setDefaultCellEditor(accountTitlePainterClass == null ? (accountTitlePainterClass = loadClass("com.fr.report.painter.AccountTitlePainter")) : accountTitlePainterClass, new AccountTitleCellEditor());
	}
	
	/**
	 * Builds the menu from the current selection. When getSelectedFloatElement returns non-null,
	 * the float-element branch is used (shape, clipboard, delete, ordering submenu); otherwise the
	 * cell branch is used (cell submenu, formatting, expansion, clipboard, insert/delete, clear).
	 */
	public JPopupMenu createPopupMenu(MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		//如果被选中的元素是FloatElement，则显示悬浮元素的菜单
		FloatElement fe = getSelectedFloatElement();		
		if(fe != null) {
			fe.getValue();			
			menu.add(new ShapeFloatElementAction().getMenuItem());			
			menu.addSeparator();			
			menu.add(new CutAction().getMenuItem());
			menu.add(new CopyAction().getMenuItem());
			menu.add(new PasteAction().getMenuItem());
			menu.addSeparator();
			menu.add(new DeleteAction().getMenuItem());
			menu.addSeparator();
			menu.add(DeprecatedActionManager.getOrderMenu());
		} else {
			menu.add(DeprecatedActionManager.getCellMenu());
			menu.add(new EditCellAction().getMenuItem());
			menu.add(new StyleAction().getMenuItem());
			menu.add(new CellAttributeAction().getMenuItem());
			menu.add(new CellBorderAction().getMenuItem());
			menu.add(new HighlightAction().getMenuItem());
			menu.add(new DataDictionaryAction().getMenuItem());
			menu.add(new HiddenNoteAction().getMenuItem());
			menu.addSeparator();
			menu.add(new CellExpandAttributeAction().getMenuItem());
			menu.addSeparator();
			menu.add(new CutAction().getMenuItem());
			menu.add(new CopyAction().getMenuItem());
			menu.add(new PasteAction().getMenuItem());
			menu.addSeparator();
			menu.add(new InsertAction().getMenuItem());
			menu.add(new DeleteAction().getMenuItem());
			menu.add(DeprecatedActionManager.getClearMenu());
		}
		// Runs after both branches, so the hyperlink entry always comes last, after a separator.
		menu.addSeparator();
		menu.add(new HyperlinkAction().getMenuItem());
		return menu;
	}
	
	/**
	 * Each of the three actions gets the row index and a point one pixel right of and below the
	 * click. For example, a click at (40, 12) on row 3 gives every action index 3 and location
	 * (41, 13). Each action gets its own Point.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent e, int row) {
		JPopupMenu menu = new JPopupMenu();
		InsertRowAction insertrow = new InsertRowAction();
		insertrow.setIndex(row);
		insertrow.setLocation(new Point(e.getX() + 1, e.getY() + 1));
		DeleteRowAction deleterow = new DeleteRowAction();
		deleterow.setIndex(row);
		deleterow.setLocation(new Point(e.getX() + 1, e.getY() + 1));
		RowHeightAction rowheight = new RowHeightAction();
		rowheight.setIndex(row);
		rowheight.setLocation(new Point(e.getX() + 1, e.getY() + 1));
		menu.add(insertrow.getMenuItem());
		menu.add(deleterow.getMenuItem());
		menu.addSeparator();
		menu.add(rowheight.getMenuItem());

		return menu;
	}
	
	/**
	 * Same layout as createRowPopupMenu with column actions: insert and delete, a separator, then
	 * width, each set to the column and the click point shifted by (1, 1).
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent e, int column) {
		JPopupMenu menu = new JPopupMenu();
		InsertColumnAction insertcolumn = new InsertColumnAction();
		insertcolumn.setIndex(column);
		insertcolumn.setLocation(new Point(e.getX() + 1, e.getY() + 1));
		DeleteColumnAction deletecolumn = new DeleteColumnAction();
		deletecolumn.setIndex(column);
		deletecolumn.setLocation(new Point(e.getX() + 1, e.getY() + 1));
		ColumnWidthAction columnwidth = new ColumnWidthAction();
		columnwidth.setIndex(column);
		columnwidth.setLocation(new Point(e.getX() + 1, e.getY() + 1));
		menu.add(insertcolumn.getMenuItem());
		menu.add(deletecolumn.getMenuItem());
		menu.addSeparator();
		menu.add(columnwidth.getMenuItem());

		return menu;
	}
	
	/**
	 * Class.forName also initializes the named class. A missing class is rethrown as
	 * NoClassDefFoundError, an Error that needs no throws clause, so it propagates out of the
	 * constructor and the instance is not built.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/**
	 * Lazily filled cache, null until the first constructor call. The fields are static, so all
	 * instances share them. DesignJWorkBook keeps its own separate fields with the same names.
	 */
	static Class linearDSColumnClass;
	static Class expandNumberClass;
	static Class formulaClass;	
	static Class chartClass;
	static Class bindColumnPainterClass;
	static Class subReportPainterClass;
	static Class dateClass;	
	static Class barcodePainterClass;
	static Class biasTextPainterClass;
	static Class imagePainterClass;
	static Class booleanClass;	
	//添加帐面支持
	static Class accountPainterClass;
	static Class accountTitlePainterClass;
}
