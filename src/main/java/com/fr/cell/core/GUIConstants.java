/*
 * Holds shared GUI constants for cell editing: two custom cursors built at class load, a
 * paper-size name table, ordered style and alignment code arrays, and a lazily built list of
 * aggregate functions. Three lookup methods map a header/footer element to a localized label, an
 * insert tooltip or an icon. They do this by comparing the element's exact runtime class against
 * seven Class objects that are resolved on first use and cached in static fields shared by all
 * three methods. The blank icon is likewise loaded once and reused, while header/footer icons are
 * read afresh on each call.
 */
package com.fr.cell.core;

import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.dialog.locale.DialogInter;
import com.fr.report.PaperSize;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.util.Utils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 单元格的GUI方面的常量
 */
public class GUIConstants {

    /**
     * Cache for getBlankIcon; stays null until its first call and then holds the one shared icon.
     */
    private static Icon blankIcon = null;

    /**
     * Built once during class initialization; the Point is the cursor hotspot, 16 pixels right of
     * and below the image's top-left corner, so a click registers at that spot rather than at the
     * corner.
     */
    public static final Cursor CellDefaultCursor = Toolkit.getDefaultToolkit().createCustomCursor(
        Utils.readImage("/com/fr/cell/images/cursor/cell_default.png"), new Point(16, 16), "CellDefaultCursor"
    );

    /**
     * Uses the same 16,16 hotspot as CellDefaultCursor, so both cursors aim from the same position
     * within their images.
     */
    public static final Cursor DrawCursor = Toolkit.getDefaultToolkit().createCustomCursor(
        Utils.readImage("/com/fr/cell/images/cursor/cursor_draw.png"), new Point(16, 16), "DrawCursor"
    );

    /**
     * 常用的纸张尺寸与英文对应数组
     */
    public static final Object PaperSizeNameSizeArray[][] = {
        {"Letter", new PaperSize(8.5, 11)},
        {"Note", new PaperSize(7.5, 10)},
        {"Legal", new PaperSize(8.5, 14)},
        {"A0", new PaperSize(33.056, 46.778)},
        {"A1", new PaperSize(23.389, 33.056)},
        {"A2", new PaperSize(16.528, 23.389)},
        {"A3", new PaperSize(11.693, 16.536)},
        {"A4", new PaperSize(8.268, 11.693)},
        {"A5", new PaperSize(5.847, 8.268)},
        {"A6", new PaperSize(4.125, 5.847)},
        {"A7", new PaperSize(2.917, 4.125)},
        {"A8", new PaperSize(2.056, 2.917)},
        {"B0", new PaperSize(39.389, 55.667)},
        {"B1", new PaperSize(27.833, 39.389)},
        {"B2", new PaperSize(19.694, 27.833)},
        {"B3", new PaperSize(13.917, 19.694)},
        {"B4", new PaperSize(9.847, 13.917)},
        {"B5", new PaperSize(6.598, 9.847)},
        {"Tabloid", new PaperSize(11.0, 17.0)},
        {"Ledger", new PaperSize(17.0, 11.0)},
        {"Halfletter", new PaperSize(5.5, 8.5)},
    };


    /**
     * 下划线线型, 第一个为无下划线
     */
    public static int UnderlineStyleArray[] = {
        0, 1, 2, 3, 4, 14, 5, 6, 7, 8, 9, 10, 11, 12, 13
    };

    /**
     * Same codes in the same order as UnderlineStyleArray without its leading 0, which that array
     * documents as no underline; index i here matches index i+1 there.
     */
    public static int UnderlineStyleArray2[] = {
        1, 2, 3, 4, 14, 5, 6, 7, 8, 9, 10, 11, 12, 13
    };

    /**
     * 删除线线型, 第一个为无删除线
     */
    public static int StrikeLineStyleArray[] = {
        0, 1, 2, 3, 4, 14, 5, 7, 8, 9, 10, 11, 12, 13
    };

    /**
     * StrikeLineStyleArray minus its leading no-strikethrough 0, so index i here equals index i+1
     * there; unlike the underline lists it has no 6, giving 13 entries against 14.
     */
    public static int StrikeLineStyleArray2[] = {
        1, 2, 3, 4, 14, 5, 7, 8, 9, 10, 11, 12, 13
    };

    /**
     * Final fixes only the reference, so the array contents can still be overwritten. Position
     * differs from numeric value (index 0 holds 5, index 2 holds 0), so anything indexing into
     * this array depends on the exact order.
     */
    public static final int[] HorizontalAlignmentArray = {
        5, 2, 0, 4, 6
    };

    /**
     * Again listed in an order that differs from numeric value: index 0 holds 1 and index 1 holds
     * 0.
     */
    public static final int[] VerticalAlignmentArray = {
        1, 0, 3
    };

    /**
     * Filled by getFunctionArray on first call; because it is public and non-final, any array
     * assigned here is what later calls return.
     */
    public static DataFunction[] FunctionArray = null;

    /**
     * 获取所有的函数
     *
     * @return 所有的函数
     */
    public static DataFunction[] getFunctionArray() {
        // Only a call that finds the field null builds the functions; every later call returns
        // that same array, so all callers share one set of function objects and see each other's
        // changes to its elements.
        if (FunctionArray == null) {
            // The order fixes each function's index: Sum at 0, Average 1, Max 2, Min 3, Count 4,
            // None 5.
            FunctionArray = new DataFunction[]{
                new SumFunction(), new AverageFunction(), new MaxFunction(), new MinFunction(), new CountFunction(),
                new NoneFunction()
            };
        }
        return FunctionArray;
    }

    /**
     * 获取所有的边框线型, 这里除去了无边框的线型
     */
    public static int[] BorderlineStyleArray = new int[]{
        1, 2, 3, 4, 14, 5, 6, 7, 8, 9, 10, 11, 12, 13
    };

    public static final String NULL_VALUE = "F_DFD_#$%^&*@!@@#$##";

    /**
     * 获取括页眉页脚名称
     *
     * @param hfElement 括页眉页眉脚元素
     * @return 页眉页脚元素的名称
     */
    public static String getHFELementText(HFElement hfElement) {
        // Compares exact runtime classes with equals rather than instanceof, so a subclass of
        // TextHFElement matches no branch and falls through to the undefined label. Each Class is
        // looked up by name only while its cache field is null, and the assignment inside the
        // conditional stores it for later calls of all three lookup methods.
        if (hfElement.getClass().equals(
            textHFElementClass == null
                ? (textHFElementClass = classForName("com.fr.report.core.headerfooter.TextHFElement"))
                : textHFElementClass
        )) {
            return DialogInter.getLocText("HF-Text");
        } else if (hfElement.getClass()
            .equals(pageNumberHFElementClass == null
                ? (pageNumberHFElementClass = classForName("com.fr.report.core.headerfooter.PageNumberHFElement"))
                : pageNumberHFElementClass
            )) {
            return DialogInter.getLocText("HF-Page_Number");
        } else if (hfElement.getClass()
            .equals(numberOfPageHFElementClass == null ?
                (numberOfPageHFElementClass = classForName("com.fr.report.core.headerfooter.NumberOfPageHFElement"))
                : numberOfPageHFElementClass
            )) {
            return DialogInter.getLocText("HF-Number_of_Page");
        } else if (hfElement.getClass()
            .equals(dateHFElementClass == null
                ? (dateHFElementClass = classForName("com.fr.report.core.headerfooter.DateHFElement"))
                : dateHFElementClass
            )) {
            return DialogInter.getLocText("HF-Date");
        } else if (hfElement.getClass()
            .equals(timeHFElementClass == null
                ? (timeHFElementClass = classForName("com.fr.report.core.headerfooter.TimeHFElement"))
                : timeHFElementClass
            )) {
            return DialogInter.getLocText("HF-Time");
        } else if (hfElement.getClass()
            .equals(imageHFElementClass == null
                ? (imageHFElementClass = classForName("com.fr.report.core.headerfooter.ImageHFElement"))
                : imageHFElementClass
            )) {
            return DialogInter.getLocText("HF-Image");
        } else if (hfElement.getClass()
            .equals(newLineHFElementClass == null ?
                (newLineHFElementClass = classForName("com.fr.report.core.headerfooter.NewLineHFElement"))
                : newLineHFElementClass
            )) {
            return DialogInter.getLocText("HF-New_Line");
        } else {
            // Reached for any element class outside the seven, including subclasses of them.
            return DialogInter.getLocText("HF-Undefined");
        }
    }

    /**
     * 获取括页眉页脚插入的提示文字
     *
     * @param hfElement 括页眉页眉脚元素
     * @return 插入页眉页脚元素的提示文字
     */
    public static String getHFELementInsertToolTip(HFElement hfElement) {
        // Same seven checks in the same order as getHFELementText, sharing its cached Class
        // fields, so whichever of the methods runs first performs the lookups.
        if (hfElement.getClass()
            .equals(textHFElementClass == null
                ? (textHFElementClass = classForName("com.fr.report.core.headerfooter.TextHFElement"))
                : textHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_Text");
        } else if (hfElement.getClass()
            .equals(pageNumberHFElementClass == null
                ? (pageNumberHFElementClass = classForName("com.fr.report.core.headerfooter.PageNumberHFElement"))
                : pageNumberHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_Page_Number");
        } else if (hfElement.getClass()
            .equals(numberOfPageHFElementClass == null
                ? (numberOfPageHFElementClass = classForName("com.fr.report.core.headerfooter.NumberOfPageHFElement"))
                : numberOfPageHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_Number_of_Page");
        } else if (hfElement.getClass()
            .equals(dateHFElementClass == null
                ? (dateHFElementClass = classForName("com.fr.report.core.headerfooter.DateHFElement"))
                : dateHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_Date");
        } else if (hfElement.getClass()
            .equals(timeHFElementClass == null
                ? (timeHFElementClass = classForName("com.fr.report.core.headerfooter.TimeHFElement"))
                : timeHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_Time");
        } else if (hfElement.getClass()
            .equals(imageHFElementClass == null
                ? (imageHFElementClass = classForName("com.fr.report.core.headerfooter.ImageHFElement"))
                : imageHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_Image");
        } else if (hfElement.getClass()
            .equals(newLineHFElementClass == null
                ? (newLineHFElementClass = classForName("com.fr.report.core.headerfooter.NewLineHFElement"))
                : newLineHFElementClass
            )) {
            return DialogInter.getLocText("HF-Insert_New_Line");
        } else {
            // Fallback tooltip for any other element class.
            return DialogInter.getLocText("Undefined");
        }
    }

    /**
     * Resolved Class objects for the seven header/footer element types, null until first needed
     * and shared by the three lookup methods.
     */
    static Class textHFElementClass;
    static Class pageNumberHFElementClass;
    static Class numberOfPageHFElementClass;
    static Class dateHFElementClass;
    static Class timeHFElementClass;
    static Class imageHFElementClass;
    static Class newLineHFElementClass;

    /**
     * 获取页眉页脚的icon
     *
     * @param hfElement 页眉页脚元素
     * @return 页眉页脚icon
     */
    public static Icon getHFElementIcon(HFElement hfElement) {
        // Unlike getBlankIcon, each branch reads its image resource and wraps it in a new
        // ImageIcon on every call, so icons are not cached and two calls return distinct objects.
        if (hfElement.getClass()
            .equals(textHFElementClass == null
                ? (textHFElementClass = classForName("com.fr.report.core.headerfooter.TextHFElement"))
                : textHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/text.png"));
        } else if (hfElement.getClass()
            .equals(pageNumberHFElementClass == null
                ? (pageNumberHFElementClass = classForName("com.fr.report.core.headerfooter.PageNumberHFElement"))
                : pageNumberHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/page.png"));
        } else if (hfElement.getClass()
            .equals(numberOfPageHFElementClass == null
                ? (numberOfPageHFElementClass = classForName("com.fr.report.core.headerfooter.NumberOfPageHFElement"))
                : numberOfPageHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/pages.png"));
        } else if (hfElement.getClass()
            .equals(dateHFElementClass == null
                ? (dateHFElementClass = classForName("com.fr.report.core.headerfooter.DateHFElement"))
                : dateHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/date.png"));
        } else if (hfElement.getClass()
            .equals(timeHFElementClass == null
                ? (timeHFElementClass = classForName("com.fr.report.core.headerfooter.TimeHFElement"))
                : timeHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/time.png"));
        } else if (hfElement.getClass()
            .equals(imageHFElementClass == null
                ? (imageHFElementClass = classForName("com.fr.report.core.headerfooter.ImageHFElement"))
                : imageHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/image.png"));
        } else if (hfElement.getClass()
            .equals(newLineHFElementClass == null
                ? (newLineHFElementClass = classForName("com.fr.report.core.headerfooter.NewLineHFElement"))
                : newLineHFElementClass
            )) {
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/newLine.png"));
        } else {
            // Any element class outside the seven gets the undefined image.
            return new ImageIcon(Utils.readImage("/com/fr/dialog/images/headerfooter/undefined.png"));
        }
    }

    /**
     * 获得空图标, 只创建一次并缓存
     *
     * @return 空图标
     */
    public static Icon getBlankIcon() {
        // Only the first call reads the image; afterwards the cached icon is returned, so all
        // callers share one Icon instance.
        if (blankIcon == null) {
            blankIcon = new ImageIcon(Utils.readImage("/com/fr/cell/images/blank.gif"));
        }
        return blankIcon;
    }

    /**
     * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError with the
     * same message, so the lookups inside the comparisons need no try/catch; a missing class
     * surfaces as an Error from whichever lookup method triggers it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
