/*
 * Gives the workbook component its design-time behaviour. The constructor lets JWorkBook set up
 * the grid from the WorkBook, then pairs twelve cell value classes with fresh editor instances
 * through setDefaultCellEditor. Value classes are looked up by name once and cached in static
 * fields shared by all instances, so later workbooks skip the lookups. The popup builders make a
 * new menu on each call: one chosen by whether a float element is selected, and one each for a row
 * index and a column index.
 */
package com.fr.design;

import com.fr.cell.JWorkBook;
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
import com.fr.report.FloatElement;
import com.fr.report.WorkBook;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkBook extends JWorkBook {

	/**
	 * Wraps an empty new WorkBook.
	 */
	public DesignJWorkBook() {
		this(new WorkBook());
	}

	/**
	 * Unlike the linear report component, this constructor passes no grid to the superclass, so
	 * the editors go onto whatever grid getGrid() returns once super(workBook) has run.
	 */
	public DesignJWorkBook(WorkBook workBook) {
		super(workBook);
		// On each line, a null static field is filled by the assignment inside the conditional and
		// that value is used; otherwise the cached Class is used directly. The first workbook
		// makes twelve loadClass calls and later ones make none. The unparenthesized assignments
		// on this line and the next two group the same way as the parenthesized ones.
		getGrid().setDefaultCellEditor(linearDSColumnClass == null ? linearDSColumnClass = loadClass("com.fr.report.painter.core.LinearDSColumn") : linearDSColumnClass, new LinearDSColumnCellEditor());
		getGrid().setDefaultCellEditor(expandNumberClass == null ? expandNumberClass = loadClass("com.fr.report.painter.core.ExpandNumber") : expandNumberClass, new ExpandNumberCellEditor());
		getGrid().setDefaultCellEditor(bindColumnPainterClass == null ? bindColumnPainterClass = loadClass("com.fr.report.painter.BindColumnPainter") : bindColumnPainterClass, new BindColumnPainterCellEditor());
		getGrid().setDefaultCellEditor(formulaClass == null ? (formulaClass = loadClass("com.fr.report.cellElement.Formula")) : formulaClass, new FormulaCellEditor());
		getGrid().setDefaultCellEditor(chartClass == null ? (chartClass = loadClass("com.fr.chart.Chart")) : chartClass, new ChartCellEditor());
		getGrid().setDefaultCellEditor(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass, new DateCellEditor());
		getGrid().setDefaultCellEditor(barcodePainterClass == null ? (barcodePainterClass = loadClass("com.fr.report.painter.BarcodePainter")) : barcodePainterClass, new BarCodeCellEditor());
		getGrid().setDefaultCellEditor(biasTextPainterClass == null ? (biasTextPainterClass = loadClass("com.fr.report.painter.BiasTextPainter")) : biasTextPainterClass, new BiasTextPainterCellEditor());
		getGrid().setDefaultCellEditor(imagePainterClass == null ? (imagePainterClass = loadClass("com.fr.report.painter.ImagePainter")) : imagePainterClass, new ImagePainterCellEditor());
		// java.lang.Boolean here and java.util.Date above are loaded by name just like the report
		// types. A missing name on any line aborts the constructor through loadClass.
		getGrid().setDefaultCellEditor(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass, new BooleanCellEditor());
		getGrid().setDefaultCellEditor(accountPainterClass == null ? (accountPainterClass = loadClass("com.fr.report.painter.AccountPainter")) : accountPainterClass, new AccountCellEditor());
		getGrid().setDefaultCellEditor(accountTitlePainterClass == null ? (accountTitlePainterClass = loadClass("com.fr.report.painter.AccountTitlePainter")) : accountTitlePainterClass, new AccountTitleCellEditor());
	}

	/**
	 * The menu content depends only on getSelectedFloatElement. Non-null selects the float-element
	 * entries ending in the ordering submenu; null selects the cell formatting, clipboard,
	 * insert/delete and clear entries.
	 */
	public JPopupMenu createPopupMenu(MouseEvent mouseevent) {
		JPopupMenu jpopupmenu = new JPopupMenu();
		//如果被选中的元素是FloatElement，则显示悬浮元素的菜单
		FloatElement fe = getSelectedFloatElement();		
		if(fe != null) {
			fe.getValue();			
			jpopupmenu.add(new ShapeFloatElementAction().getMenuItem());			
			jpopupmenu.addSeparator();			
			jpopupmenu.add(new CutAction().getMenuItem());
			jpopupmenu.add(new CopyAction().getMenuItem());
			jpopupmenu.add(new PasteAction().getMenuItem());
			jpopupmenu.addSeparator();
			jpopupmenu.add(new DeleteAction().getMenuItem());
			jpopupmenu.addSeparator();
			jpopupmenu.add(DeprecatedActionManager.getOrderMenu());
		} else {
			jpopupmenu.add(DeprecatedActionManager.getCellMenu());
			jpopupmenu.add(new EditCellAction().getMenuItem());
			jpopupmenu.add(new StyleAction().getMenuItem());
			jpopupmenu.add(new CellAttributeAction().getMenuItem());
			jpopupmenu.add(new CellBorderAction().getMenuItem());
			jpopupmenu.add(new HighlightAction().getMenuItem());
			jpopupmenu.add(new DataDictionaryAction().getMenuItem());
			jpopupmenu.add(new HiddenNoteAction().getMenuItem());
			jpopupmenu.addSeparator();
			jpopupmenu.add(new CellExpandAttributeAction().getMenuItem());
			jpopupmenu.addSeparator();
			jpopupmenu.add(new CutAction().getMenuItem());
			jpopupmenu.add(new CopyAction().getMenuItem());
			jpopupmenu.add(new PasteAction().getMenuItem());
			jpopupmenu.addSeparator();
			jpopupmenu.add(new InsertAction().getMenuItem());
			jpopupmenu.add(new DeleteAction().getMenuItem());
			jpopupmenu.add(DeprecatedActionManager.getClearMenu());
		}
		// Shared tail for both branches, so the hyperlink entry is always last.
		jpopupmenu.addSeparator();
		jpopupmenu.add(new HyperlinkAction().getMenuItem());
		return jpopupmenu;
	}

	/**
	 * All three actions get the row and a point shifted one pixel down and right from the click.
	 * For example, row 5 clicked at (0, 30) gives location (1, 31). Insert and delete come first,
	 * and the row height entry follows a separator.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent mouseevent, int row) {
		JPopupMenu jpopupmenu = new JPopupMenu();
		InsertRowAction insertrowaction = new InsertRowAction();
		insertrowaction.setIndex(row);
		insertrowaction.setLocation(new Point(mouseevent.getX() + 1, mouseevent.getY() + 1));
		DeleteRowAction deleterowaction = new DeleteRowAction();
		deleterowaction.setIndex(row);
		deleterowaction.setLocation(new Point(mouseevent.getX() + 1, mouseevent.getY() + 1));
		RowHeightAction rowheightaction = new RowHeightAction();
		rowheightaction.setIndex(row);
		rowheightaction.setLocation(new Point(mouseevent.getX() + 1, mouseevent.getY() + 1));
		jpopupmenu.add(insertrowaction.getMenuItem());
		jpopupmenu.add(deleterowaction.getMenuItem());
		jpopupmenu.addSeparator();
		jpopupmenu.add(rowheightaction.getMenuItem());
		return jpopupmenu;
	}

	/**
	 * Same layout as the row menu but with column actions. A click on column 2 at (100, 4) gives
	 * each action index 2 and location (101, 5).
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent mouseevent, int column) {
		JPopupMenu jpopupmenu = new JPopupMenu();
		InsertColumnAction insertcolumnaction = new InsertColumnAction();
		insertcolumnaction.setIndex(column);
		insertcolumnaction.setLocation(new Point(mouseevent.getX() + 1, mouseevent.getY() + 1));
		DeleteColumnAction deletecolumnaction = new DeleteColumnAction();
		deletecolumnaction.setIndex(column);
		deletecolumnaction.setLocation(new Point(mouseevent.getX() + 1, mouseevent.getY() + 1));
		ColumnWidthAction columnwidthaction = new ColumnWidthAction();
		columnwidthaction.setIndex(column);
		columnwidthaction.setLocation(new Point(mouseevent.getX() + 1, mouseevent.getY() + 1));
		jpopupmenu.add(insertcolumnaction.getMenuItem());
		jpopupmenu.add(deletecolumnaction.getMenuItem());
		jpopupmenu.addSeparator();
		jpopupmenu.add(columnwidthaction.getMenuItem());
		return jpopupmenu;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping only its
	 * message, so the constructor can call this without a throws clause. Class.forName also
	 * initializes the class it loads.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	/**
	 * Cache filled lazily by the constructor. Because it is static, one lookup per class serves
	 * every DesignJWorkBook. These fields are separate from the fields of the same names in
	 * DesignJLinearReport.
	 */
	static Class linearDSColumnClass;
	static Class expandNumberClass;
	static Class bindColumnPainterClass;
	static Class formulaClass;
	static Class chartClass;
	static Class dateClass;
	static Class barcodePainterClass;
	static Class biasTextPainterClass;
	static Class imagePainterClass;
	static Class booleanClass;
	//添加帐面支持
	static Class accountPainterClass;
	static Class accountTitlePainterClass;
}
