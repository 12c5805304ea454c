/*
 * Date element that uses HH:mm:ss by default; getText still formats the current moment.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeHFElement extends DateHFElement {
    public TimeHFElement(){
        super();
        // Replaces the date pattern that the superclass constructor set.
        this.setFormat(new SimpleDateFormat("HH:mm:ss"));
    }
    public TimeHFElement(FRFont frFont){
        this(frFont,new SimpleDateFormat("HH:mm:ss"));
    }
    public TimeHFElement(FRFont frFont,DateFormat format){
        super(frFont,format);   
    }
}
