/*
 * Describes a barcode for a report cell: the symbology code, the data to encode, bar width and
 * height, and whether text is drawn. paint hands the whole painter to BarCodeUtils to build a
 * BarcodeImpl. It then applies the cell style's font, foreground and plain background colour, and
 * draws the result centred in the cell. clone duplicates Formula data, so the copy's formula can
 * change without touching the original's.
 */
package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.ExpManager;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.barcode.BarCodeUtils;
import com.fr.report.core.barcode.BarcodeException;
import com.fr.report.core.barcode.BarcodeImpl;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class BarcodePainter extends AbstractPainter {

    /**
     * Symbology codes for the type field, numbered 0 to 13 in declaration order.
     */
    public final static int CODE39 = 0;

    public final static int CODE39CHECK = 1;

    public final static int CODABAR = 2;

    public final static int CODE128 = 3;

    public final static int CODE128A = 4;

    public final static int CODE128B = 5;

    public final static int CODE128C = 6;

    public final static int EAN128 = 7;

    public final static int USPS = 8;

    public final static int SHIPMENT_ID = 9;

    public final static int SSCC_18 = 10;

    public final static int SCC_14 = 11;

    public final static int GTIN = 12;

    public final static int PDF417 = 13;

    private Object data; //< 数据内容,此参数若是Formula, 则取值,或采用String,一样代码却取不同值.

    private int type; //< 条码类型

    private int barWidth = 1;//条码笔画宽度

    private int barHeight = 12;//条码高度

    private boolean drawingText = true; //是否绘制文字.

    public BarcodePainter() {
        // The default is a CODE39 barcode of "12345678", which paint also falls back to.
        this(CODE39, "12345678");
    }

    public BarcodePainter(int type, Object data) {
        super();
        setType(type);
        setData(data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    public boolean isDrawingText() {
        return drawingText;
    }

    public void setDrawingText(boolean drawingText) {
        this.drawingText = drawingText;
    }

    /**
     * 画.
     * @param g Graphics设备
     * @param width	宽
     * @param height 高
     * @param style 样式
     */
    public void paint(Graphics g, double width, double height, Style style) {

        BarcodeImpl barcodeImpl;

        try {
            // If building from this painter throws BarcodeException, the default CODE39 painter is
            // tried so the cell still shows a barcode; only when that also fails is the error
            // logged and nothing drawn. The fallback uses the default bar width, height and text
            // setting, not this painter's.
            barcodeImpl = BarCodeUtils.getBarcodeImpl(this);
        } catch (BarcodeException exp) { //< 硬着画,画不出来放到catch里
            try {
                barcodeImpl = BarCodeUtils.getBarcodeImpl(new BarcodePainter()); //< 改用默认条码
            } catch (BarcodeException exp2) {
                ExpManager.printStackTrace(exp2);
                return;
            }

        }

        // Without a font in the style, the barcode keeps its own font and foreground.
        if (style.getFRFont() != null) {
            barcodeImpl.setFont(style.getFRFont());
            barcodeImpl.setForeground(style.getFRFont().getForeground());
        }
        Background background = style.getBackground();
        // Only a plain colour background is passed on; other background kinds leave the barcode's
        // own background in place.
        if (background != null && background instanceof ColorBackground) { //< 其他背景画不上...
            barcodeImpl.setBackground(((ColorBackground) background).getColor());
        }

		// Centres the barcode, e.g. a 100-wide cell and a 60-wide barcode give x = 20; a barcode
		// larger than the cell gets a negative offset and overflows on both sides. The offsets are
		// truncated to int when drawn.
		double pointX = (width - barcodeImpl.getWidth()) / 2;
		double pointY = (height - barcodeImpl.getHeight()) / 2;
		barcodeImpl.draw((Graphics2D)g, (int)pointX, (int)pointY);
    }

    /**
     * 返回空字符串.
     * @return 空字符串
     */
    public String toString() {
		return "";
    }

    /**
     * 克隆一个BarcodePainter实例
     * @return 克隆实例
     */
    public Object clone() throws CloneNotSupportedException {
        BarcodePainter newBarcodePainter = (BarcodePainter) super.clone();

        // Only Formula data is cloned here; any other data is left as super.clone() set it.
        if (getData() != null && (getData() instanceof Formula)) {
            newBarcodePainter.setData(((Formula) getData()).clone());
        }

        return newBarcodePainter;
    }
}
