/*
 * Builds the right-click menus of the composite report pane in the designer. createPopupMenu picks
 * a float-element menu or a cell menu based on the current selection, and adds cross-table entries
 * when the edited cell lies in a CrossCompositeElement; both variants end with a hyperlink entry.
 * The row and column header menus pass the clicked index and a point next to the mouse to insert,
 * delete and size actions. Each call creates new action objects, so no menu state is shared
 * between popups.
 */
package com.fr.design;

import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellBorderAction;
import com.fr.design.actions.format.DeleteCrossTableCompositeElementAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.MoveCrossTableCompositeElementAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.flow.ShapeFloatElementAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.DeleteRowAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.InsertRowAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.design.actions.report.GroupReportBindDataAction;
import com.fr.design.gui2.CompositeReportPane;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.compositeElement.CrossCompositeElement;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Designer环境下的CompositeReportPane.
 * 具体实现了createPopupMenu、createRowPopupMenu、createColumnPopupMenu三个方法
 *
 */
public class DesignCompositeReportPane extends CompositeReportPane {

    public DesignCompositeReportPane(CompositeReport report) {
        // With no grid supplied, a new DesignGrid is used.
        super(report, new DesignGrid());
    }

    public DesignCompositeReportPane(CompositeReport report, Grid grid) {
        super(report, grid);
    }

    /**
     * Creates the popup menu for this mouse event, depending on whether a
     * float element or cells are selected.
     *
     * @param evt The mouse event
     * @return The popup menu.
     */
    public JPopupMenu createPopupMenu(MouseEvent evt) {
        JPopupMenu menu = new JPopupMenu();

        FloatElement fe = this.getSelectedFloatElement();
        // A selected float element takes precedence, so the cell menu appears only when no float
        // element is selected.
        if (fe != null) {
            fe.getValue();
            menu.add(new ShapeFloatElementAction().getMenuItem());
            menu.addSeparator();
            menu.add(new CutAction().getMenuItem());
            menu.add(new CopyAction().getMenuItem());
            menu.add(new PasteAction().getMenuItem());
            menu.addSeparator();
            menu.add(new DeleteAction().getMenuItem());
            menu.addSeparator();
            // The ordering submenu closes the float-element branch, just before the shared
            // hyperlink entry.
            menu.add(DeprecatedActionManager.getOrderMenu());
        } else {
            // The cell branch lists editing and formatting entries first, then optional
            // cross-table entries, then clipboard entries, and finally insert, delete and clear,
            // with separators between the groups.
            menu.add(DeprecatedActionManager.getCellMenu());
            menu.add(new EditCellAction().getMenuItem());
            menu.add(new StyleAction().getMenuItem());
            menu.add(new CellAttributeAction().getMenuItem());
            menu.add(new CellBorderAction().getMenuItem());
            menu.add(new HighlightAction().getMenuItem());

            // Only the edit cell of the selection is checked below, so a multi-cell selection is
            // judged by that single position.
            CellSelection cs = this.getCellSelection();
            // The report is cast only after this check, so a report of another type simply gets no
            // cross-table entries.
            if((this.getReport() instanceof CompositeReport)) {
                CompositeReport compositeReport = (CompositeReport)this.getReport();
                // getCompositeElement is given the column first and the row second.
                CompositeElement ce = compositeReport.getCompositeElement(cs.getEditColumn(), cs.getEditRow());

                // Binding data, moving and deleting are offered only for a CrossCompositeElement;
                // a null result, like any other element type, skips these three entries and their
                // separators.
                if(ce != null && ce instanceof CrossCompositeElement) {
                    menu.addSeparator();
                    menu.add(new GroupReportBindDataAction().getMenuItem());
                    menu.addSeparator();
                    menu.add(new MoveCrossTableCompositeElementAction().getMenuItem());
                    menu.add(new DeleteCrossTableCompositeElementAction().getMenuItem());
                }
            }

            // Cut, copy and paste are added in both branches, so they appear whether a float
            // element or cells are selected.
            menu.addSeparator();
            menu.add(new CutAction().getMenuItem());
            menu.add(new CopyAction().getMenuItem());
            menu.add(new PasteAction().getMenuItem());

            menu.addSeparator();
            menu.add(new InsertAction().getMenuItem());
            menu.add(new DeleteAction().getMenuItem());
            menu.add(DeprecatedActionManager.getClearMenu());
        }
        // Both branches end the same way: a separator followed by the hyperlink entry.
        menu.addSeparator();
        menu.add(new HyperlinkAction().getMenuItem());

        return menu;
    }


    /**
     * Creates the popup menu for this mouse event in row select.
     *
     * @param evt The mouse event
     * @param i The index of the popup row.
     * @return The popup menu.
     */
    public JPopupMenu createRowPopupMenu(MouseEvent evt, int i) {
        // A new menu and new actions on each call keep the index and location of an earlier popup
        // from carrying over.
        JPopupMenu menu = new JPopupMenu();

        // Each row action gets the popup row index i and a location one pixel to the right of and
        // below the click.
        InsertRowAction iraction = new InsertRowAction();
        iraction.setIndex(i);
        // For example, a click at (40, 12) gives the point (41, 13).
        iraction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
        
        DeleteRowAction draction = new DeleteRowAction();
        draction.setIndex(i);
        draction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
        
        RowHeightAction rhaction = new RowHeightAction();
        rhaction.setIndex(i);
        rhaction.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

        // Insert and delete come first, and the height entry sits apart below a separator.
        menu.add(iraction.getMenuItem());
        menu.add(draction.getMenuItem());
        menu.addSeparator();
        menu.add(rhaction.getMenuItem());

        return menu;
    }


    /**
     * Creates the popup menu for this mouse event in column select.
     *
     * @param evt The mouse event
     * @param i The index of the popup column.
     * @return The popup menu.
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent evt, int i) {
        JPopupMenu menu = new JPopupMenu();

        // Mirrors the row menu with column actions, each given index i and a point offset one
        // pixel from the click.
        InsertColumnAction ica = new InsertColumnAction();
        ica.setIndex(i);
        ica.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

        DeleteColumnAction dca = new DeleteColumnAction();
        dca.setIndex(i);
        dca.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

        ColumnWidthAction cwa = new ColumnWidthAction();
        cwa.setIndex(i);
        cwa.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

        // Insert and delete column come first, then the width entry after a separator.
        menu.add(ica.getMenuItem());
        menu.add(dca.getMenuItem());
        menu.addSeparator();
        menu.add(cwa.getMenuItem());

        return menu;
    }

    
}
