/*
 * Header/footer text element whose text is the current date and time, formatted by its Format,
 * with yyyy-MM-dd as the default pattern.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateHFElement extends TextHFElement {
    private Format dateFormat = null;
    public DateHFElement() {
        super();
  	    this.setFormat(new SimpleDateFormat("yyyy-MM-dd"));
    }
    public DateHFElement(FRFont frFont){
        this(frFont,new SimpleDateFormat("yyyy-MM-dd"));
    }
    public DateHFElement(FRFont frFont,DateFormat format){
        super("",frFont);
        this.setFormat(format);
    }
    
    /**
     * Ignores the stored text, so the value is recomputed on each call. TextHFElement.getSize
     * measures through getText and so sizes this formatted string.
     */
    public String getText(){
        return this.getFormat().format(Calendar.getInstance().getTime());
    }
    
    public Format getFormat() {
        return dateFormat;
    }
    
    public void setFormat(Format dateFormat) {
        this.dateFormat = dateFormat;
    }
    
    public Object clone() throws CloneNotSupportedException{
        DateHFElement newElement = (DateHFElement)super.clone();
        // Copies the format so that changing the clone's pattern leaves this element's pattern
        // alone.
        if(this.getFormat() != null){
            newElement.setFormat((Format)this.getFormat().clone());
        }
        return newElement;
    }
}
