/*
 * Holds the designer's user-interface configuration as one lazily created shared instance: display
 * strings, a splash image, a system parameter list, the menu bar and toolbar definitions, and
 * three popup-menu maps keyed by report class. The first call to getDesignerConfigManager creates
 * the instance and loads the configuration file from the bin folder under Consts.HOME. It then
 * appends four default parameters and, when no menu definitions exist, builds the default menus
 * and two toolbars. Last, it registers each toolbar's direct UpdateAction items with the
 * ActionManager. writeXML serializes the attributes, the splash image, the menus and the toolbars.
 * readXML here restores only the attributes and the splash image.
 */
package com.fr.design.core.config;

import com.fr.base.BaseUtils;
import com.fr.design.actions.ActionManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.edit.RedoAction;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.file.CloseReportAction;
import com.fr.design.actions.file.DesignReportAction;
import com.fr.design.actions.file.ExcelImporterAction;
import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.OpenRemoteReportAction;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.actions.file.PagePreviewAction;
import com.fr.design.actions.file.PageSetupAction;
import com.fr.design.actions.file.PrintReportAction;
import com.fr.design.actions.file.SaveAsReportAction;
import com.fr.design.actions.file.SaveRemoteReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.file.WebPreviewAction;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.file.export.EmbbedExportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.export.PDFExportAction;
import com.fr.design.actions.file.export.SVGExportAction;
import com.fr.design.actions.file.export.TextExportAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellBorderAction;
import com.fr.design.actions.format.CellExpandAttributeAction;
import com.fr.design.actions.format.DataDictionaryAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.FormulaParameterAction;
import com.fr.design.actions.format.HiddenNoteAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.PaginateScriptAction;
import com.fr.design.actions.format.RemoveColumnAction;
import com.fr.design.actions.format.RemoveRowAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.addrow.AddColumnAfterAction;
import com.fr.design.actions.format.addrow.AddColumnBeforeAction;
import com.fr.design.actions.format.addrow.AddRowAfterAction;
import com.fr.design.actions.format.addrow.AddRowBeforeAction;
import com.fr.design.actions.format.flow.ShapeFloatElementAction;
import com.fr.design.actions.format.style.AlignmentCenterAction;
import com.fr.design.actions.format.style.AlignmentGeneralAction;
import com.fr.design.actions.format.style.AlignmentLeftAction;
import com.fr.design.actions.format.style.AlignmentRightAction;
import com.fr.design.actions.format.style.ReportFontBoldAction;
import com.fr.design.actions.format.style.ReportFontForegroundAction;
import com.fr.design.actions.format.style.ReportFontItalicAction;
import com.fr.design.actions.format.style.ReportFontNameAction;
import com.fr.design.actions.format.style.ReportFontSizeAction;
import com.fr.design.actions.format.style.ReportFontUnderlineAction;
import com.fr.design.actions.format.style.StyleBackgroundAction;
import com.fr.design.actions.help.APIDocumentAction;
import com.fr.design.actions.help.AboutAction;
import com.fr.design.actions.help.ContentAction;
import com.fr.design.actions.help.WelcomeAction;
import com.fr.design.actions.insert.ColumnsAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.insert.InsertCrossTableCompositeElementAction;
import com.fr.design.actions.insert.RowsAction;
import com.fr.design.actions.insert.cell.BarCodeCellAction;
import com.fr.design.actions.insert.cell.BooleanCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.DateCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImagePainterCellAction;
import com.fr.design.actions.insert.cell.SubReportPainterCellAction;
import com.fr.design.actions.insert.flot.BindColumnPainterFloatAction;
import com.fr.design.actions.insert.flot.ChartFloatAction;
import com.fr.design.actions.insert.flot.ImageFloatAction;
import com.fr.design.actions.insert.flot.IsoscelesTriangleShapeFloatAction;
import com.fr.design.actions.insert.flot.LineShapeFloatAction;
import com.fr.design.actions.insert.flot.NoneShapeFloatAction;
import com.fr.design.actions.insert.flot.OvalShapeFloatAction;
import com.fr.design.actions.insert.flot.RectangleShapeFloatAction;
import com.fr.design.actions.insert.flot.RoundedRectangleShapeFloatAction;
import com.fr.design.actions.insert.flot.TextBoxFloatAction;
import com.fr.design.actions.report.AddValueVerifierAction;
import com.fr.design.actions.report.CheckValueVerifierAction;
import com.fr.design.actions.report.FormDefintionAction;
import com.fr.design.actions.report.GroupReportAttrAction;
import com.fr.design.actions.report.GroupReportBindDataAction;
import com.fr.design.actions.report.LinearReportAttrAction;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.design.actions.report.ReportExportAttrAction;
import com.fr.design.actions.report.ReportFooterAction;
import com.fr.design.actions.report.ReportGUIAttrAction;
import com.fr.design.actions.report.ReportHeaderAction;
import com.fr.design.actions.report.ReportWebAttrAction;
import com.fr.design.actions.web.ClassPathAction;
import com.fr.design.actions.web.ConvertDatabaseURLAction;
import com.fr.design.actions.web.DatasourceManagerAction;
import com.fr.design.actions.web.EditPrinterGroupAction;
import com.fr.design.actions.web.EditReportServerParameterAction;
import com.fr.design.actions.web.FunctionManagerAction;
import com.fr.design.actions.web.GlobeParameterAction;
import com.fr.design.actions.web.ReportServerSelectAction;
import com.fr.design.actions.window.CascadeAction;
import com.fr.design.actions.window.FrozenWindowAction;
import com.fr.design.actions.window.NextWindowAction;
import com.fr.design.actions.window.PreviousWindowAction;
import com.fr.design.actions.window.TitleHorizontalAction;
import com.fr.design.actions.window.TitleVerticalAction;
import com.fr.design.core.config.menu.GroupAddRowMenuDef;
import com.fr.design.core.config.menu.OpenResentReportMenuDef;
import com.fr.design.core.config.menu.WindowMenuDef;
import com.fr.design.locale.DesignInter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.util.Consts;

import java.awt.Image;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Designer配置管理器。
 */
public class
        DesignerConfigManager extends com.fr.base.XMLFileManager {
    /**
     * The single shared instance. It stays null until the first getDesignerConfigManager call, and
     * every later call returns the same object without rereading the file.
     */
    private static DesignerConfigManager designerConfigManager = null;

    // For 工具的界面标题
    private String productName = "Acme Designer";
    /**
     * Like the other three display strings, this default stays in place unless readXML finds the
     * matching attribute or a setter replaces it. writeXML always writes it back as an attribute.
     */
    private String companyName = "Acme Tools Ltd.";
    /**
     * Null until readXML finds a SplashImage element or setSplashImage is called. When it is null,
     * writeXML still writes an empty SplashImage element.
     */
    private Image splashImage = null;    // Loading窗口的图片
    /**
     * Default value, overwritten only by a non-null websiteURL attribute or by setWebsiteURL.
     */
    private String websiteURL = "http://www.acme.example";
    /**
     * Default value, overwritten only by a non-null supportEmail attribute or by setSupportEmail.
     */
    private String supportEmail = "support@acme.example";

    /**
     * The system parameter list. getDesignerConfigManager appends year, month, season and org to
     * it after the file is read. writeXML does not write it, so these entries are not saved to the
     * file.
     */
    private List parameterList = new ArrayList();  // 系统参数

    /**
     * Top-level menu definitions in menu-bar order. While this list is empty,
     * getDesignerConfigManager fills it with the default menus.
     */
    private List menuDefList = new ArrayList();  // 菜单列表
    /**
     * Toolbar definitions in display order. When the instance is created, the direct items of each
     * toolbar are checked for UpdateAction registration.
     */
    private List toolbarDefList = new ArrayList();  // 工具栏列表
    /**
     * Maps a report Class to its grid popup menu. A lookup needs the exact Class object, so an
     * entry stored for a superclass is not found for a subclass.
     */
    private Map gridPopupMenuMap = new HashMap();  // 表格弹出式菜单Map
    /**
     * Same keying as gridPopupMenuMap, used for the popup menu shown on row headers.
     */
    private Map gridRowPopupMenuMap = new HashMap();  // 表格行弹出式菜单Map
    /**
     * Same keying as gridPopupMenuMap, used for the popup menu shown on column headers.
     */
    private Map gridColumnPopupMenuMap = new HashMap();  // 表格列弹出式菜单Map

    /**
     * Builds the instance in a fixed order: read the file, append default parameters, build
     * default menus and toolbars if none exist, then register toolbar actions. Registration comes
     * last so that toolbars created as defaults are included too.
     */
    public static DesignerConfigManager getDesignerConfigManager() {
        if (designerConfigManager == null) {
            designerConfigManager = new DesignerConfigManager();
            // The file is read before the menu count check, so the defaults are built only if
            // reading the file left menuDefList empty.
            designerConfigManager.readXMLFile(designerConfigManager.getDesignerConfigFile());
            // getParameterList returns the live list, so these additions change the manager's own
            // state. They are placed after any parameters loaded from the file.
            List parameterList = designerConfigManager.getParameterList();
            parameterList.add(new DefaultParameter("year"));
            parameterList.add(new DefaultParameter("month"));
            parameterList.add(new DefaultParameter("season"));
            parameterList.add(new DefaultParameter("org"));

            // A list size cannot be negative, so this branch runs exactly when no menu definition
            // is present.
            if (designerConfigManager.getMenuDefCount() <= 0) {
                MenuDef menuDef;

                // The title comes from DesignInter.getLocText and 'F' is the mnemonic. The menu is
                // added to the list before it has items; this works because the list holds the
                // same object that the following calls fill.
                menuDef = new MenuDef(DesignInter.getLocText("M-File"), 'F');
                designerConfigManager.addMenuDef(menuDef);
                menuDef.addItem(new NewReportAction());
                menuDef.addItem(new OpenReportAction());
                menuDef.addItem(new OpenRemoteReportAction());
                // A nested menu definition placed among the plain actions of the File menu.
                menuDef.addItem(new OpenResentReportMenuDef());
                menuDef.addItem(new CloseReportAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new SaveReportAction());
                menuDef.addItem(new SaveAsReportAction());
                menuDef.addItem(new SaveRemoteReportAction());
                menuDef.addItem(new ExcelImporterAction());

                // A submenu built without a mnemonic; its title is the localized "Export" text
                // with "..." appended.
                MenuDef exportMenuDef = new MenuDef(DesignInter.getLocText("Export") + "...");
                menuDef.addItem(exportMenuDef);
                exportMenuDef.setIconPath("/com/fr/design/images/m_file/export.png");
                exportMenuDef.addItem(new PDFExportAction());
                exportMenuDef.addItem(new ExcelExportAction());
                exportMenuDef.addItem(new SVGExportAction());
                exportMenuDef.addItem(new CSVExportAction());
                exportMenuDef.addItem(new TextExportAction());
                exportMenuDef.addItem(new EmbbedExportAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new PageSetupAction());
                menuDef.addItem(new PrintReportAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new DesignReportAction());
                menuDef.addItem(new PagePreviewAction());
                menuDef.addItem(new WebPreviewAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ExitDesignerAction());

                // Reassigning menuDef does not lose the File menu, because that menu is already
                // stored in menuDefList.
                menuDef = new MenuDef(DesignInter.getLocText("M-Edit"), 'E');
                designerConfigManager.addMenuDef(menuDef);
                menuDef.addItem(new UndoAction());
                menuDef.addItem(new RedoAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new CutAction());
                menuDef.addItem(new CopyAction());

//                添加一个通用的pasteAction
                menuDef.addItem(new PasteAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new InsertAction());
                menuDef.addItem(new DeleteAction());

                // Submenu of Edit with mnemonic 'a'. Its three clear actions follow in the order
                // all, formats, contents.
                MenuDef clearMenuDef = new MenuDef(DesignInter.getLocText("M_Edit-Clear"), 'a');
                menuDef.addItem(clearMenuDef);
                clearMenuDef.setIconPath("/com/fr/cell/images/blank.gif");
                clearMenuDef.addItem(new ClearAllAction());
                clearMenuDef.addItem(new ClearFormatsAction());
                clearMenuDef.addItem(new ClearContentsAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new MergeCellAction());
                menuDef.addItem(new UnmergeCellAction());

                menuDef.addItem(new SeparatorDef());
                // The mnemonic 'O' is also used by the Format menu, but this submenu sits inside
                // Edit, not on the menu bar.
                MenuDef orderMenuDef = new MenuDef(DesignInter.getLocText("M_Edit-Order"), 'O');
                menuDef.addItem(orderMenuDef);
                orderMenuDef.setIconPath("/com/fr/cell/images/blank.gif");
                orderMenuDef.addItem(new BringFloatElementToFrontAction());
                orderMenuDef.addItem(new SendFloatElementToBackAction());
                orderMenuDef.addItem(new BringFloatElementForwardAction());
                orderMenuDef.addItem(new SendFloatElementBackwardAction());

                menuDef = new MenuDef(DesignInter.getLocText("M-Insert"), 'I');
                designerConfigManager.addMenuDef(menuDef);
                // Built with the no-argument constructor; the name is set afterwards with " ->"
                // appended to the localized text.
                MenuDef subMenuDef = new MenuDef();
                menuDef.addItem(subMenuDef);
                subMenuDef.setName(DesignInter.getLocText("M_Insert-Cell") + " ->");
                subMenuDef.setIconPath("/com/fr/design/images/m_insert/cell.png");
                subMenuDef.addItem(new GeneralCellAction());
                subMenuDef.addItem(new FormulaCellAction());
                subMenuDef.addItem(new ChartCellAction());
                subMenuDef.addItem(new ImagePainterCellAction());
                subMenuDef.addItem(new BarCodeCellAction());
                subMenuDef.addItem(new SubReportPainterCellAction());
                subMenuDef.addItem(new DateCellAction());
                subMenuDef.addItem(new BooleanCellAction());

                // Reusing subMenuDef for the float submenu is harmless, because the cell submenu
                // is already attached to the Insert menu.
                subMenuDef = new MenuDef();
                menuDef.addItem(subMenuDef);
                subMenuDef.setName(DesignInter.getLocText("M_Insert-Float") + " ->");
                subMenuDef.setIconPath("/com/fr/design/images/m_insert/float.png");
                subMenuDef.addItem(new NoneShapeFloatAction());
                subMenuDef.addItem(new SeparatorDef());
                subMenuDef.addItem(new ChartFloatAction());
                subMenuDef.addItem(new ImageFloatAction());
                subMenuDef.addItem(new TextBoxFloatAction());
                subMenuDef.addItem(new SeparatorDef());
                //选择绑列插入floatElement
                subMenuDef.addItem(new BindColumnPainterFloatAction());
                subMenuDef.addItem(new SeparatorDef());
                subMenuDef.addItem(new LineShapeFloatAction());
                subMenuDef.addItem(new OvalShapeFloatAction());
                subMenuDef.addItem(new RectangleShapeFloatAction());
                subMenuDef.addItem(new RoundedRectangleShapeFloatAction());
                subMenuDef.addItem(new IsoscelesTriangleShapeFloatAction());

                menuDef.addItem(new SeparatorDef());
                // Separators keep the cross-table element, the row and column actions, and the
                // hyperlink action in their own groups.
                menuDef.addItem(new InsertCrossTableCompositeElementAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new RowsAction());
                menuDef.addItem(new ColumnsAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new HyperlinkAction());

                // Format menu with mnemonic 'O'. It lists cell editing and style actions, then
                // expand attributes, row and column insertion and removal, and float shape
                // settings.
                menuDef = new MenuDef(DesignInter.getLocText("M-Format"), 'O');
                designerConfigManager.addMenuDef(menuDef);
                menuDef.addItem(new EditCellAction());
                menuDef.addItem(new StyleAction());
                menuDef.addItem(new CellAttributeAction());
                menuDef.addItem(new CellBorderAction());
                menuDef.addItem(new HighlightAction());
                menuDef.addItem(new DataDictionaryAction());
                menuDef.addItem(new HiddenNoteAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new CellExpandAttributeAction());

                menuDef.addItem(new SeparatorDef());
                // A nested menu definition placed between separators in the Format menu.
                menuDef.addItem(new GroupAddRowMenuDef());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new AddRowBeforeAction());
                menuDef.addItem(new AddRowAfterAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new AddColumnBeforeAction());
                menuDef.addItem(new AddColumnAfterAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new RemoveRowAction());
                menuDef.addItem(new RemoveColumnAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ShapeFloatElementAction());

                // Report menu with mnemonic 'R', grouped into data binding, header, footer and
                // background, parameters and scripts, export and web attributes, layout
                // attributes, and value verification.
                menuDef = new MenuDef(DesignInter.getLocText("M-Report"), 'R');
                designerConfigManager.addMenuDef(menuDef);
                menuDef.addItem(new GroupReportBindDataAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ReportHeaderAction());
                menuDef.addItem(new ReportFooterAction());
                menuDef.addItem(new ReportBackgroundAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new FormulaParameterAction());
                menuDef.addItem(new PaginateScriptAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ReportExportAttrAction());
                menuDef.addItem(new ReportWebAttrAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ReportGUIAttrAction());
                menuDef.addItem(new GroupReportAttrAction());
                menuDef.addItem(new LinearReportAttrAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new AddValueVerifierAction());
                menuDef.addItem(new CheckValueVerifierAction());
                menuDef.addItem(new FormDefintionAction());

                // Web menu with mnemonic 'W', headed by the server selection action.
                menuDef = new MenuDef(DesignInter.getLocText("M-Web"), 'W');
                designerConfigManager.addMenuDef(menuDef);

                menuDef.addItem(new ReportServerSelectAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new DatasourceManagerAction());
                menuDef.addItem(new EditPrinterGroupAction());
                menuDef.addItem(new GlobeParameterAction());
                menuDef.addItem(new EditReportServerParameterAction());

                menuDef.addItem(new FunctionManagerAction());
                menuDef.addItem(new ClassPathAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ConvertDatabaseURLAction());

                // Uses the WindowMenuDef subclass instead of a plain MenuDef, with mnemonic 'N'.
                menuDef = new WindowMenuDef(DesignInter.getLocText("M-Window"), 'N');
                designerConfigManager.addMenuDef(menuDef);
                menuDef.addItem(new CascadeAction());
                menuDef.addItem(new TitleHorizontalAction());
                menuDef.addItem(new TitleVerticalAction());
                menuDef.addItem(new NextWindowAction());
                menuDef.addItem(new PreviousWindowAction());
                menuDef.addItem(new FrozenWindowAction());

                // Help menu with mnemonic 'H'; it is the last menu added, so it appears last on
                // the menu bar.
                menuDef = new MenuDef(DesignInter.getLocText("M-Help"), 'H');
                designerConfigManager.addMenuDef(menuDef);
                menuDef.addItem(new ContentAction());
                menuDef.addItem(new APIDocumentAction());

                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new WelcomeAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new AboutAction());

                // Added through the field directly instead of addTooolBarDef; the result is the
                // same because that method only appends to this list.
                ToolBarDef toolbarDef = new ToolBarDef();
                designerConfigManager.toolbarDefList.add(toolbarDef);
                // These are new action instances, separate from the ones in the menus. Only
                // toolbar items are registered with the ActionManager below.
                toolbarDef.addItem(new NewReportAction());
                toolbarDef.addItem(new OpenReportAction());
                toolbarDef.addItem(new SaveReportAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new PageSetupAction());
                toolbarDef.addItem(new PrintReportAction());
                toolbarDef.addItem(new DesignReportAction());
                toolbarDef.addItem(new PagePreviewAction());
                toolbarDef.addItem(new WebPreviewAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new UndoAction());
                toolbarDef.addItem(new RedoAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new CutAction());
                toolbarDef.addItem(new CopyAction());
                toolbarDef.addItem(new PasteAction());
                toolbarDef.addItem(new SeparatorDef());

                // An unnamed MenuDef with only an icon path, placed as a dropdown item on the
                // toolbar. It is never added to menuDefList, so it does not show on the menu bar.
                menuDef = new MenuDef();
                toolbarDef.addItem(menuDef);
                menuDef.setIconPath("/com/fr/design/images/m_insert/cellPop.png");
                menuDef.addItem(new GeneralCellAction());
                menuDef.addItem(new FormulaCellAction());
                menuDef.addItem(new ChartCellAction());
                menuDef.addItem(new ImagePainterCellAction());
                menuDef.addItem(new BarCodeCellAction());
                menuDef.addItem(new SubReportPainterCellAction());
                menuDef.addItem(new DateCellAction());
                menuDef.addItem(new BooleanCellAction());

                // The float dropdown repeats the Insert menu's float submenu, except that it has
                // no BindColumnPainterFloatAction or the separator around it.
                menuDef = new MenuDef();
                toolbarDef.addItem(menuDef);
                menuDef.setIconPath("/com/fr/design/images/m_insert/floatPop.png");
                menuDef.addItem(new NoneShapeFloatAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new ChartFloatAction());
                menuDef.addItem(new ImageFloatAction());
                menuDef.addItem(new TextBoxFloatAction());
                menuDef.addItem(new SeparatorDef());
                menuDef.addItem(new LineShapeFloatAction());
                menuDef.addItem(new OvalShapeFloatAction());
                menuDef.addItem(new RectangleShapeFloatAction());
                menuDef.addItem(new RoundedRectangleShapeFloatAction());
                menuDef.addItem(new IsoscelesTriangleShapeFloatAction());
                // Added straight to the toolbar after the float dropdown, so it follows the two
                // dropdowns.
                toolbarDef.addItem(new InsertCrossTableCompositeElementAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new GroupReportBindDataAction());
                toolbarDef.addItem(new SeparatorDef());
                toolbarDef.addItem(new EditCellAction());
                toolbarDef.addItem(new StyleAction());
                toolbarDef.addItem(new CellAttributeAction());
                toolbarDef.addItem(new CellBorderAction());
                toolbarDef.addItem(new HighlightAction());
                toolbarDef.addItem(new SeparatorDef());
                toolbarDef.addItem(new ContentAction());

                // Second toolbar, holding font, alignment, merge, colour, hyperlink and
                // report-section actions.
                toolbarDef = new ToolBarDef();
                designerConfigManager.toolbarDefList.add(toolbarDef);
                toolbarDef.addItem(new ReportFontNameAction());
                toolbarDef.addItem(new ReportFontSizeAction());
                toolbarDef.addItem(new SeparatorDef());
                toolbarDef.addItem(new ReportFontBoldAction());
                toolbarDef.addItem(new ReportFontItalicAction());
                toolbarDef.addItem(new ReportFontUnderlineAction());
                toolbarDef.addItem(new SeparatorDef());
                toolbarDef.addItem(new AlignmentGeneralAction());
                toolbarDef.addItem(new AlignmentLeftAction());
                toolbarDef.addItem(new AlignmentCenterAction());
                toolbarDef.addItem(new AlignmentRightAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new MergeCellAction());
                toolbarDef.addItem(new UnmergeCellAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new StyleBackgroundAction());
                toolbarDef.addItem(new ReportFontForegroundAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new HyperlinkAction());
                toolbarDef.addItem(new SeparatorDef());

                toolbarDef.addItem(new ReportHeaderAction());
                toolbarDef.addItem(new ReportFooterAction());
                toolbarDef.addItem(new ReportBackgroundAction());

            }

            // The shared ActionManager that receives every toolbar UpdateAction found below.
            ActionManager actionManager = ActionManager.getActionManager();

            List toolbarDefList = designerConfigManager.toolbarDefList;
            // This loop runs on every first creation, including when menus came from elsewhere.
            // Toolbars added after creation through addTooolBarDef are not registered.
            for (int i = 0; i < toolbarDefList.size(); i++) {
                ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
                int itemCount = toolbarDef.getItemCount();
                for (int j = 0; j < itemCount; j++) {
                    Object item = toolbarDef.getItem(j);
                    // Only direct items are checked. SeparatorDef entries and nested dropdown
                    // definitions are skipped unless they are UpdateAction instances themselves,
                    // and items inside a nested dropdown are never visited.
                    if (item instanceof UpdateAction) {
                        UpdateAction updateAction = (UpdateAction) item;
                        actionManager.registerAction(updateAction);
                    }
                }
            }

        }

        // Later calls go straight here and return the cached instance.
        return designerConfigManager;
    }

    /**
     * Both loading and saving use this path. For example, if Consts.HOME is /opt/app, the file is
     * /opt/app/bin/DesginerConfig.xml, with the file name spelled as written here.
     */
    private File getDesignerConfigFile() {
        return new File(Consts.HOME + File.separator + "bin" + File.separator + "DesginerConfig.xml");
    }

    /**
     * Writes through the inherited writeXMLFile to the same path used when loading, so saved
     * settings are found on the next start.
     */
    public void saveXMLFile() {
        this.writeXMLFile(this.getDesignerConfigFile());
    }

    //------------------------------------------------------------------------------

    /*
      * Return the product name.
      */
    public String getProductName() {
        return productName;
    }

    /*
      * Set the product name.
      */
    public void setProductName(String value) {
        productName = value;
    }

    /*
      * Return the company name.
      */
    public String getCompanyName() {
        return companyName;
    }

    /*
      * Set the company name.
      */
    public void setCompanyName(String value) {
        companyName = value;
    }

    /*
      * Return the splash image.
      */
    public Image getSplashImage() {
        return splashImage;
    }

    /*
      * Set the splash image.
      */
    public void setSplashImage(Image value) {
        // readXML calls this even when readSplashImage returns null, so an empty SplashImage
        // element clears any earlier image.
        splashImage = value;
    }

    /*
      * Return the webiste URL.
      */
    public String getWebsiteURL() {
        return websiteURL;
    }

    /*
      * Set the webiste URL.
      */
    public void setWebsiteURL(String value) {
        websiteURL = value;
    }

    /*
      * Return the support email.
      */
    public String getSupportEmail() {
        return supportEmail;
    }

    /*
      * Set the support email.
      */
    public void setSupportEmail(String value) {
        supportEmail = value;
    }

    public List getParameterList() {
        // Returns the live list, not a copy; any change a caller makes changes the manager's
        // state.
        return parameterList;
    }

    public void setParameterList(List list) {
        // Replaces the list reference. Callers still holding the old list from getParameterList
        // will not see later changes.
        parameterList = list;
    }

    // 定义菜单。
    public void addMenuDef(MenuDef menuDef) {
        // Appends without a duplicate check; the insertion order is the menu-bar order and the
        // order writeXML uses.
        menuDefList.add(menuDef);
    }

    // 返回菜单项数目。
    public int getMenuDefCount() {
        // getDesignerConfigManager uses this count to decide whether to build the default menus.
        return menuDefList.size();
    }

    // 返回指定索引处的菜单项。
    public MenuDef getMenuDef(int index) {
        // The index must be between 0 and getMenuDefCount() - 1; otherwise the ArrayList throws
        // IndexOutOfBoundsException.
        return (MenuDef) menuDefList.get(index);
    }

    // 清除所有菜单项。
    public void clearMenuDefs() {
        // Clearing after creation does not bring the defaults back, because the cached instance is
        // never rebuilt.
        menuDefList.clear();
    }

    // 定义工具栏。
    public void addTooolBarDef(ToolBarDef toolbarDef) {
        // Appends only. Unlike toolbars present at creation, the items of a toolbar added here are
        // not registered with the ActionManager.
        toolbarDefList.add(toolbarDef);
    }

    // 返回工具栏数目。
    public int getToolBarDefCount() {
        return toolbarDefList.size();
    }

    // 返回指定索引处的工具栏。
    public ToolBarDef getToolBarDef(int index) {
        // The index must be between 0 and getToolBarDefCount() - 1.
        return (ToolBarDef) toolbarDefList.get(index);
    }

    // 清除所有工具栏。
    public void clearToolBarDefs() {
        // Empties the toolbar list. Actions already registered with the ActionManager stay
        // registered.
        toolbarDefList.clear();
    }

    // 根据格式类型返回表格弹出式菜单。
    public PopupMenuDef getGridPopupMenuDef(Class reportClass) {
        // Returns null when no popup menu was stored for this exact class.
        return (PopupMenuDef) gridPopupMenuMap.get(reportClass);
    }

    // 定义表格弹出式菜单。
    public void putGridPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
        // A second put for the same class replaces the earlier definition.
        gridPopupMenuMap.put(reportClass, popupMenuDef);
    }

    // 根据格式类型返回表格行弹出式菜单。
    public PopupMenuDef getGridRowPopupMenuDef(Class reportClass) {
        // Returns null when no row popup menu was stored for this exact class.
        return (PopupMenuDef) gridRowPopupMenuMap.get(reportClass);
    }

    // 定义表格行弹出式菜单。
    public void putGridRowPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
        // Replaces any row popup menu already stored for the class.
        gridRowPopupMenuMap.put(reportClass, popupMenuDef);
    }

    // 根据格式类型返回表格列弹出式菜单。
    public PopupMenuDef getGridColumnPopupMenuDef(Class reportClass) {
        // Returns null when no column popup menu was stored for this exact class.
        return (PopupMenuDef) gridColumnPopupMenuMap.get(reportClass);
    }

    // 定义表格列弹出式菜单。
    public void putGridColumnPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
        // Replaces any column popup menu already stored for the class.
        gridColumnPopupMenuMap.put(reportClass, popupMenuDef);
    }

    //------------------------------------------------------------------------------

    /*
      * Read the XML file of the Designer Configuration.
      */
    public void readXML(Element element) {
        // A null element leaves every field at its current value.
        if (element == null) {
            return;
        }
        String tmpVal;

        // Each attribute is applied only when getAttrValue returns non-null, so a missing
        // attribute keeps the field's default.
        if ((tmpVal = BaseUtils.getAttrValue(element, "productName")) != null) {
            setProductName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "companyName")) != null) {
            setCompanyName(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "websiteURL")) != null) {
            setWebsiteURL(tmpVal);
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "supportEmail")) != null) {
            setSupportEmail(tmpVal);
        }

        // Only SplashImage children are used. The MenuDefList and ToolBarDefList elements that
        // writeXML produces are not read back here.
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getTagName();

                if (name.equals("SplashImage")) {
                    // If several SplashImage elements appear, the last one processed sets the
                    // image.
                    setSplashImage(readSplashImage(tmpElem));
                }
            }
        }
    }

    // 读取SplashImage。
    private Image readSplashImage(Element element) {
        // A null element gives no image.
        if (element == null) {
            return null;
        }
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getTagName();

                if (name.equals("Image")) {
                    // The first Image child wins; any later Image children are ignored.
                    return com.fr.base.core.ObjectXML.readImage(tmpElem);
                }
            }
        }
        // Reached when the element has no Image child, as in the empty SplashImage element
        // writeXML writes when there is no image.
        return null;
    }

    /*
      * Write the serialized XML of the Designer Configuration.
      */
    public void writeXML(PrintWriter writer) {
        // Opens the root element. Each of the four attributes is encoded with xmlAttrEncode before
        // it is placed between double quotes.
        writer.print("<DesignerConfig");
        writer.print(" productName=\"" + com.fr.base.core.BaseXMLUtils.xmlAttrEncode(getProductName()) + "\"");
        writer.print(" companyName=\"" + com.fr.base.core.BaseXMLUtils.xmlAttrEncode(getCompanyName()) + "\"");
        writer.print(" websiteURL=\"" + com.fr.base.core.BaseXMLUtils.xmlAttrEncode(getWebsiteURL()) + "\"");
        writer.print(" supportEmail=\"" + com.fr.base.core.BaseXMLUtils.xmlAttrEncode(getSupportEmail()) + "\"");
        writer.println(">");

        // Always written, even without an image, so readXML then sets splashImage to null.
        writer.println("<SplashImage>");
        if (splashImage != null) {
            com.fr.base.core.ObjectXML.writeImage(writer, splashImage);
        }
        writer.println("</SplashImage>");

        // MenuDefList is written only when at least one menu exists; each MenuDef writes its own
        // XML in list order.
        if (menuDefList != null && menuDefList.size() > 0) {
            writer.println("<MenuDefList>");
            for (int i = 0; i < menuDefList.size(); i++) {
                MenuDef menuDef = (MenuDef) menuDefList.get(i);
                menuDef.writeXML(writer);
            }
            writer.println("</MenuDefList>");
        }


        // Follows the same rule as the menus: each toolbar writes itself, in list order.
        if (toolbarDefList != null && toolbarDefList.size() > 0) {
            writer.println("<ToolBarDefList>");
            for (int i = 0; i < toolbarDefList.size(); i++) {
                ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
                toolbarDef.writeXML(writer);
            }
            writer.println("</ToolBarDefList>");
        }

        // Closes the root element opened at the start of writeXML.
        writer.println("</DesignerConfig>");
    }
}
