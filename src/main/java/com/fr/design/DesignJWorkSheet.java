/*
 * Sets up the designer's worksheet component. The constructor registers a default cell editor on
 * the grid for each of eleven value classes. Three factory methods build the right-click menus for
 * the sheet body, the row headers and the column headers. The value classes are looked up by name
 * through loadClass and cached in static fields shared by all instances, so only the first
 * construction does the lookups. The cell menu depends on whether a floating element is selected,
 * while the row and column menus pass the clicked header index and a point near the click to each
 * of their actions.
 */
package com.fr.design;

import com.fr.cell.Grid;
import com.fr.cell.JWorkSheet;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellBorderAction;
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
import com.fr.design.gui2.editor.FormulaCellEditor;
import com.fr.design.gui2.editor.ImagePainterCellEditor;
import com.fr.design.gui2.editor.ReportWindowCellEditor;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkSheet extends JWorkSheet
{
	public DesignJWorkSheet(WorkSheet report)
	{
		// Supplies a fresh DesignGrid, so every sheet built through this constructor gets its own
		// grid instance.
		this(report, new DesignGrid());
	}
	
    public DesignJWorkSheet(WorkSheet report, Grid grid)
    {
    	// The editors below are registered on whatever getGrid() returns once the superclass has
    	// taken this grid.
    	super(report,grid);
    	// Each line reads the cached Class field, loads the class by name only while the field is
    	// still null, stores it back, and maps that class to a new editor instance. A missing
    	// class makes loadClass throw NoClassDefFoundError, so construction fails rather than
    	// skipping the editor. Editors are created per sheet, while the Class objects are shared.
    	getGrid().setDefaultCellEditor((bindColumnPainterClass=(bindColumnPainterClass!=null?bindColumnPainterClass:(bindColumnPainterClass=loadClass("com.fr.report.painter.BindColumnPainter")))),new BindColumnPainterCellEditor());
    	getGrid().setDefaultCellEditor((formulaClass=(formulaClass!=null?formulaClass:(formulaClass=loadClass("com.fr.report.cellElement.Formula")))),new FormulaCellEditor());
    	getGrid().setDefaultCellEditor((chartClass=(chartClass!=null?chartClass:(chartClass=loadClass("com.fr.chart.Chart")))),new ChartCellEditor());
    	// Date values, and Boolean values further down, get dedicated editors through the same
    	// cached lookup as the report classes.
    	getGrid().setDefaultCellEditor((dateClass=(dateClass!=null?dateClass:(dateClass=loadClass("java.util.Date")))),new DateCellEditor());
    	getGrid().setDefaultCellEditor((barcodePainterClass=(barcodePainterClass!=null?barcodePainterClass:(barcodePainterClass=loadClass("com.fr.report.painter.BarcodePainter")))),new BarCodeCellEditor());
    	getGrid().setDefaultCellEditor((biasTextPainterClass=(biasTextPainterClass!=null?biasTextPainterClass:(biasTextPainterClass=loadClass("com.fr.report.painter.BiasTextPainter")))),new BiasTextPainterCellEditor());
    	getGrid().setDefaultCellEditor((imagePainterClass=(imagePainterClass!=null?imagePainterClass:(imagePainterClass=loadClass("com.fr.report.painter.ImagePainter")))),new ImagePainterCellEditor());
    	getGrid().setDefaultCellEditor((booleanClass=(booleanClass!=null?booleanClass:(booleanClass=loadClass("java.lang.Boolean")))),new BooleanCellEditor());
    	getGrid().setDefaultCellEditor((accountPainterClass=(accountPainterClass!=null?accountPainterClass:(accountPainterClass=loadClass("com.fr.report.painter.AccountPainter")))),new AccountCellEditor());
    	getGrid().setDefaultCellEditor((accountTitlePainterClass=(accountTitlePainterClass!=null?accountTitlePainterClass:(accountTitlePainterClass=loadClass("com.fr.report.painter.AccountTitlePainter")))),new AccountTitleCellEditor());
        getGrid().setDefaultCellEditor((workSheetClass=(workSheetClass!=null?workSheetClass:(workSheetClass=loadClass("com.fr.report.WorkSheet")))),new ReportWindowCellEditor());
    }

	/**
	 * Builds a new menu on every call, so menu items never carry state between clicks. Both
	 * branches end with a separator and a hyperlink item.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu cellPopupMenu = new JPopupMenu();
	  
		// A selected floating element takes priority over any selected cells when choosing which
		// menu to build.
		FloatElement floatElement = this.getSelectedFloatElement();
		if( floatElement!= null)
		{
			Object elementObj = floatElement.getValue();
		    // The floating-element menu has a shape item, clipboard items, delete and an ordering
		    // submenu, with no cell formatting items.
		    cellPopupMenu.add(new ShapeFloatElementAction().getMenuItem());

			cellPopupMenu.addSeparator();
			cellPopupMenu.add(new CutAction().getMenuItem());
			cellPopupMenu.add(new CopyAction().getMenuItem());
			cellPopupMenu.add(new PasteAction().getMenuItem());
			cellPopupMenu.addSeparator();
			cellPopupMenu.add(new DeleteAction().getMenuItem());
			cellPopupMenu.addSeparator();
			cellPopupMenu.add(DeprecatedActionManager.getOrderMenu());
		}
		else
		{
			// Without a floating element, the menu offers cell editing and formatting items, then
			// clipboard items, then insert, delete and clear.
			cellPopupMenu.add(DeprecatedActionManager.getCellMenu());
			cellPopupMenu.add(new EditCellAction().getMenuItem());
			cellPopupMenu.add(new StyleAction().getMenuItem());
			cellPopupMenu.add(new CellAttributeAction().getMenuItem());
			cellPopupMenu.add(new CellBorderAction().getMenuItem());
			cellPopupMenu.add(new HighlightAction().getMenuItem());
			cellPopupMenu.add(new DataDictionaryAction().getMenuItem());
			cellPopupMenu.add(new HiddenNoteAction().getMenuItem());
			cellPopupMenu.addSeparator();
			cellPopupMenu.add(new CutAction().getMenuItem());
			cellPopupMenu.add(new CopyAction().getMenuItem());
			cellPopupMenu.add(new PasteAction().getMenuItem());
			cellPopupMenu.addSeparator();
			cellPopupMenu.add(new InsertAction().getMenuItem());
			cellPopupMenu.add(new DeleteAction().getMenuItem());
			cellPopupMenu.add(DeprecatedActionManager.getClearMenu());
		}
		cellPopupMenu.addSeparator();
		
		cellPopupMenu.add(new HyperlinkAction().getMenuItem());
		
		return cellPopupMenu;
	}    
	
	/**
	 * Each of the three actions gets the clicked row index and the same target point, so insert,
	 * delete and height all work on that row.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int index) {
		JPopupMenu rowPopupMenu = new JPopupMenu();

		InsertRowAction action = new InsertRowAction();
		action.setIndex(index);
		// The point is the click position moved one pixel right and down; for example, a click at
		// (40, 12) gives (41, 13).
		action.setLocation(new Point(evt.getX() + 1, evt.getY() + 1) );
		DeleteRowAction action2 = new DeleteRowAction();
		action2.setIndex(index);
		action2.setLocation(new Point(evt.getX() + 1, evt.getY() + 1) );
		RowHeightAction action3 = new RowHeightAction();
		action3.setIndex(index);
		action3.setLocation(new Point(evt.getX() + 1, evt.getY() + 1) );
		rowPopupMenu.add(action.getMenuItem());
		rowPopupMenu.add(action2.getMenuItem());
		rowPopupMenu.addSeparator();
		rowPopupMenu.add(action3.getMenuItem());
		
		return rowPopupMenu;
	} 
	
	/**
	 * Mirrors the row menu for columns: insert, delete and width actions all get the clicked
	 * column index and the click point shifted by one pixel.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int index) {
		JPopupMenu columnPopupMenu = new JPopupMenu();

		InsertColumnAction action = new InsertColumnAction();
		action.setIndex(index);
		action.setLocation(new Point(evt.getX() + 1, evt.getY() + 1) );
		DeleteColumnAction action2 = new DeleteColumnAction();
		action2.setIndex(index);
		action2.setLocation(new Point(evt.getX() + 1, evt.getY() + 1) );
		ColumnWidthAction action3 = new ColumnWidthAction();
		action3.setIndex(index);
		action3.setLocation(new Point(evt.getX() + 1, evt.getY() + 1) );
		columnPopupMenu.add(action.getMenuItem());
		columnPopupMenu.add(action2.getMenuItem());
		columnPopupMenu.addSeparator();
		columnPopupMenu.add(action3.getMenuItem());
		
		return columnPopupMenu;
	}     

    /**
     * Resolves a class by its fully qualified name with Class.forName, which also initializes it.
     * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message; because
     * that is an unchecked Error, the constructor needs no throws clause.
     */
    static Class loadClass(String classname)
    {
    	try
        {
    		return Class.forName(classname);
    	}
        catch (ClassNotFoundException ex)
        {
    		throw new NoClassDefFoundError(ex.getMessage());
    	}
    }
    
	/**
	 * These cached Class objects are static, so all sheets share them. Each stays null until the
	 * first constructor call fills it.
	 */
	static	Class bindColumnPainterClass;
	static	Class formulaClass;
	static	Class chartClass;
	static	Class dateClass;
	static	Class barcodePainterClass;
	static	Class biasTextPainterClass;
	static	Class imagePainterClass;
	static	Class booleanClass;
	static	Class accountPainterClass;
	static	Class accountTitlePainterClass;
	static	Class workSheetClass;

}
