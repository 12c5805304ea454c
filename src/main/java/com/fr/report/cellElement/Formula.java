/*
 * Keeps a formula's text with any leading "=" removed, and keeps the last computed result. The
 * result is transient but written by hand after the default fields, with Image values wrapped in
 * ImageSerializable so they survive Java serialization.
 */
package com.fr.report.cellElement;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Formula implements Cloneable, Serializable {
    private String content = "";
    private transient Object result = null;

    public Formula(String content) {
        setContent(content);
    }

    public String getContent() {
        // setContent strips one "=", so the stored text usually lacks it. setContent("==1") stores
        // "=1", which already starts with "=", so this method returns "=1" and not "==1".
        if (content.trim().startsWith("=")) {
            return content;
        }
        return "=" + content;
    }

    /**
     * The text is trimmed only when an "=" is stripped: " =A1" becomes "A1", while " A1" is kept
     * as is and getContent returns "= A1". A null argument throws NullPointerException at trim.
     */
    public void setContent(String expresion) {
        this.content = expresion;
        if (this.content.trim().startsWith("=")) {
            this.content = this.content.trim().substring(1);
        }
    }

    public Object getResult() {
        return this.result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * The result is read after the default fields, in the same order writeObject writes them, and
     * an ImageSerializable is unwrapped back to its Image.
     */
    private void readObject(ObjectInputStream s)
            throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        Object obj = s.readObject();
        if (obj != null) {
            if (obj instanceof ImageSerializable) {
                this.result = ((ImageSerializable)obj).getImage();
            } else {
                this.result = obj;
            }
        }
    }

    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        stream.defaultWriteObject();
        if (result != null && result instanceof Image) {
            ImageSerializable wrapper = new ImageSerializable((Image)result);
            stream.writeObject(wrapper);
        } else {
            stream.writeObject(result);
        }
    }

    /**
     * Compares only the normalized text, so Formula("=A1") equals Formula("A1") whatever their
     * results are.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Formula)) {
            return false;
        }
        return ComparatorUtils.equals(this.getContent(), ((Formula)obj).getContent());
    }


    public String toString() {
        return this.getContent();
    }


    public Object clone() throws CloneNotSupportedException {
          return super.clone();
    }

}
