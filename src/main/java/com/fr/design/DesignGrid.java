/*
 * Registers the designer's cell editors on a grid, pairing each supported value class (formulas,
 * charts, painters, dates, booleans, worksheets, form objects) with its own editor through
 * Grid.setDefaultCellEditor. The Class objects are resolved by name through loadClass on first
 * construction and cached in static fields shared by every instance. Each DesignGrid still gets
 * its own fresh editor objects.
 */
package com.fr.design;

import com.fr.cell.Grid;
import com.fr.design.form.celleditor.ButtonFormObjectCellEditor;
import com.fr.design.form.celleditor.CheckBoxFormObjectCellEditor;
import com.fr.design.form.celleditor.RadioButtonFormObjectCellEditor;
import com.fr.design.form.celleditor.TextFormObjectCellEditor;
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
import com.fr.design.gui2.editor.SubReportPainterCellEditor;

/**
 * 这个非常重要, 是设计器将自己定义的Editor放置到Grid的地方，如果希望修改或加入自定义的类型, 需要修改这里
 */
public class DesignGrid extends Grid {
    /**
     * Static caches of resolved Class objects, null until a DesignGrid constructor fills them;
     * later instances reuse the stored values instead of looking the names up again.
     */
    static Class formulaClass, chartClass, bindColumnPainterClass, subReportPainterClass,
            dateClass, barcodePainterClass, biasTextPainterClass, imagePainterClass, booleanClass,
            accountPainterClass, accountTitlePainterClass;
    /**
     * Value classes for the form mechanism, cached the same way as the report value classes above.
     */
    static Class workSheetClass, buttonFormObjectClass, textFormObjectClass, checkBoxFormObjectClass,
            radioButtonFormObjectClass;

    /**
     * Each call uses the cached Class when present, otherwise loads it by name and stores it.
     * Because loading can throw NoClassDefFoundError, one absent class stops the constructor
     * before the remaining editors are registered.
     */
    public DesignGrid() {

        setDefaultCellEditor((formulaClass == null) ? (formulaClass = loadClass("com.fr.report.cellElement.Formula")) : formulaClass, new FormulaCellEditor());
        setDefaultCellEditor((chartClass == null) ? (chartClass = loadClass("com.fr.chart.Chart")) : chartClass, new ChartCellEditor());
        setDefaultCellEditor((bindColumnPainterClass == null) ? (bindColumnPainterClass = loadClass("com.fr.report.painter.BindColumnPainter")) : bindColumnPainterClass, new BindColumnPainterCellEditor());
        setDefaultCellEditor((subReportPainterClass == null) ? (subReportPainterClass = loadClass("com.fr.report.painter.SubReportPainter")) : subReportPainterClass, new SubReportPainterCellEditor());
        // JDK types such as Date and Boolean also go through loadClass, so every entry follows the
        // same cache-then-register pattern.
        setDefaultCellEditor((dateClass == null) ? (dateClass = loadClass("java.util.Date")) : dateClass, new DateCellEditor());
        setDefaultCellEditor((barcodePainterClass == null) ? (barcodePainterClass = loadClass("com.fr.report.painter.BarcodePainter")) : barcodePainterClass, new BarCodeCellEditor());
        setDefaultCellEditor((biasTextPainterClass == null) ? (biasTextPainterClass = loadClass("com.fr.report.painter.BiasTextPainter")) : biasTextPainterClass, new BiasTextPainterCellEditor());
        setDefaultCellEditor((imagePainterClass == null) ? (imagePainterClass = loadClass("com.fr.report.painter.ImagePainter")) : imagePainterClass, new ImagePainterCellEditor());
        setDefaultCellEditor((booleanClass == null) ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass, new BooleanCellEditor());
        setDefaultCellEditor((accountPainterClass == null) ? (accountPainterClass = loadClass("com.fr.report.painter.AccountPainter")) : accountPainterClass, new AccountCellEditor());
        setDefaultCellEditor((accountTitlePainterClass == null) ? (accountTitlePainterClass = loadClass("com.fr.report.painter.AccountTitlePainter")) : accountTitlePainterClass, new AccountTitleCellEditor());

        //form机制
        setDefaultCellEditor((workSheetClass == null) ? (workSheetClass = loadClass("com.fr.report.WorkSheet")) : workSheetClass, new ReportWindowCellEditor());
        setDefaultCellEditor((buttonFormObjectClass == null) ? (buttonFormObjectClass = loadClass("com.fr.report.form.ButtonFormObject")) : buttonFormObjectClass, new ButtonFormObjectCellEditor());
        setDefaultCellEditor((textFormObjectClass == null) ? (textFormObjectClass = loadClass("com.fr.report.form.TextFormObject")) : textFormObjectClass, new TextFormObjectCellEditor());
        setDefaultCellEditor((checkBoxFormObjectClass == null) ? (checkBoxFormObjectClass = loadClass("com.fr.report.form.CheckBoxFormObject")) : checkBoxFormObjectClass, new CheckBoxFormObjectCellEditor());
        setDefaultCellEditor((radioButtonFormObjectClass == null) ? (radioButtonFormObjectClass = loadClass("com.fr.report.form.RadioButtonFormObject")) : radioButtonFormObjectClass, new RadioButtonFormObjectCellEditor());
    }

    /**
     * Resolves a fully qualified name with Class.forName, which also initializes the class, and
     * rethrows ClassNotFoundException as NoClassDefFoundError with the same message; that is an
     * unchecked Error, so callers need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
