/*
 * A Format that treats values as plain text: formatting gives the value's toString, and parsing
 * returns the whole input unchanged.
 */
package com.fr.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TextFormat extends Format {
    public TextFormat() {
    }

    /**
     * Returns a new buffer rather than appending to toAppendTo and ignores pos; a null value gives
     * an empty buffer.
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        if (obj == null) {
            return new StringBuffer();
        }
        return new StringBuffer(obj.toString());
    }

    /**
     * Returns the whole source and advances pos to its end.
     */
    public Object parseObject(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        return source;
    }

    public boolean equals(Object object) {
        return true;
    }

}
