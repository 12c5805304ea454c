package com.fr.report;

import java.io.Serializable;

/**
 * This class is a description of paper size. This description
 * contains the width and height. It is used by print and export
 * function
 */
public class PaperSize implements Cloneable, Serializable {

    /**
     * public static PaperSize PAPERSIZE_LETTER ,8.5 * 11 Inch.
     */
    public static final PaperSize PAPERSIZE_LETTER = new PaperSize(8.5D, 11D);

    /**
     * public static PaperSize PAPERSIZE_NOTE ,7.5 * 10 Inch.
     */
    public static final PaperSize PAPERSIZE_NOTE = new PaperSize(7.5D, 10D);

    /**
     * public static PaperSize PAPERSIZE_LEGAL ,8.5 * 14 Inch.
     */
    public static final PaperSize PAPERSIZE_LEGAL = new PaperSize(8.5D, 14D);

    /**
     * public static PaperSize PAPERSIZE_A0 ,33.056 * 46.778 Inch.
     */
    public static final PaperSize PAPERSIZE_A0 = new PaperSize(33.056D, 46.778D);

    /**
     * public static PaperSize PAPERSIZE_A1 ,23.389 * 33.056 Inch.
     */
    public static final PaperSize PAPERSIZE_A1 = new PaperSize(23.389D, 33.056D);

    /**
     * public static PaperSize PAPERSIZE_A2 , 16.528 * 23.389 Inch.
     */
    public static final PaperSize PAPERSIZE_A2 = new PaperSize(16.528D, 23.389D);

    /**
     * public static PaperSize PAPERSIZE_A3 , 11.693 * 16.536 Inch.
     */
    public static final PaperSize PAPERSIZE_A3 = new PaperSize(11.693D, 16.536D);

    /**
     * public static PaperSize PAPERSIZE_A4 ,8.268 * 11.693 Inch.
     */
    public static final PaperSize PAPERSIZE_A4 = new PaperSize(8.268D, 11.693D);

    /**
     * public static PaperSize PAPERSIZE_A5 ,5.827 * 8.268 Inch.
     */
    public static final PaperSize PAPERSIZE_A5 = new PaperSize(5.827D, 8.268D);

    /**
     * public static PaperSize PAPERSIZE_A6 ,4.125 * 5.847 Inch.
     */
    public static final PaperSize PAPERSIZE_A6 = new PaperSize(4.125D, 5.847D);

    /**
     * public static PaperSize PAPERSIZE_A7 ,2.917 * 4.125 Inch.
     */
    public static final PaperSize PAPERSIZE_A7 = new PaperSize(2.917D, 4.125D);

    /**
     * public static PaperSize PAPERSIZE_A8 ,2.056 * 2.917 Inch.
     */
    public static final PaperSize PAPERSIZE_A8 = new PaperSize(2.056D, 2.917D);

    /**
     * public static PaperSize PAPERSIZE_B0 ,39.389 * 55.667 Inch.
     */
    public static final PaperSize PAPERSIZE_B0 = new PaperSize(39.389D, 55.667D);

    /**
     * public static PaperSize PAPERSIZE_B1 , 27.833 * 39.389 Inch.
     */
    public static final PaperSize PAPERSIZE_B1 = new PaperSize(27.833D, 39.389D);

    /**
     * public static PaperSize PAPERSIZE_B2 ,19.694 * 27.833 Inch.
     */
    public static final PaperSize PAPERSIZE_B2 = new PaperSize(19.694D, 27.833D);

    /**
     * public static PaperSize PAPERSIZE_B3 ,13.917 * 19.694 Inch.
     */
    public static final PaperSize PAPERSIZE_B3 = new PaperSize(13.917D, 19.694D);

    /**
     * public static PaperSize PAPERSIZE_B4 ,9.842976 * 13.937654 Inch.
     */
    public static final PaperSize PAPERSIZE_B4 = new PaperSize(9.842976D, 13.937654D);

    /**
     * public static PaperSize PAPERSIZE_B5 ,7.165687 * 10.118579 Inch.
     */
    public static final PaperSize PAPERSIZE_B5 = new PaperSize(7.165687D, 10.118579D);

    /**
     * public static PaperSize PAPERSIZE_TABLOID ,11 * 17 Inch.
     */
    public static final PaperSize PAPERSIZE_TABLOID = new PaperSize(11D, 17D);

    /**
     * public static PaperSize PAPERSIZE_LEDGER ,17 * 11 Inch.
     */
    public static final PaperSize PAPERSIZE_LEDGER = new PaperSize(17D, 11D);

    /**
     * Half letter, 5.5 * 8.5 Inch.
     */
    public static final PaperSize PAPERSIZE_HALFLETTER = new PaperSize(5.5D, 8.5D);

    /**
     * the width.
     */
    private double width;

    /**
     * the height.
     */
    private double height;

    /**
     * construction function.     */
    public PaperSize() {
        // The default paper is A4, 8.268 * 11.693 Inch.
        this(PAPERSIZE_A4.getWidth(), PAPERSIZE_A4.getHeight());
    }

    /**
     * construction function.
     */
    public PaperSize(double width, double height) {
        // Values are plain inches with no range check; zero or negative sizes are accepted.
        setWidth(width);
        setHeight(height);
    }

    /**
     * get the width.
     */
    public double getWidth() {
        return width;
    }

    /**
     * set the width.
     */
    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * get the height.     */
    public double getHeight() {
        return height;
    }

    /**
     * set the height.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * turn the paper.     * return the paper whose width is the old height and height is the old width.
     */
    public PaperSize rotate() {
        // Returns a new object and leaves this one unchanged. Example: A4 becomes 11.693 * 8.268.
        // Rotating TABLOID gives a size equal to LEDGER.
        return new PaperSize(getHeight(), getWidth());
    }

    /**
     * equals.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PaperSize)) {
            return false;
        }
        PaperSize newPaperSize = (PaperSize) obj;
        // Exact double comparison, so 8.268 and 8.2680001 count as different sizes.
        return getWidth() == newPaperSize.getWidth() && getHeight() == newPaperSize.getHeight();
    }

    /**
     * hashCode, consistent with equals.
     */
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, since equals treats them as the same size.
        long w = Double.doubleToLongBits(getWidth() + 0.0D);
        long h = Double.doubleToLongBits(getHeight() + 0.0D);
        return (int) (w ^ (w >>> 32)) * 31 + (int) (h ^ (h >>> 32));
    }

    /**
     * Clone.
     *
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since the only fields are two primitives. The static constants
        // are shared instances, so clone one before calling setWidth or setHeight on it.
        return super.clone();
    }
}
