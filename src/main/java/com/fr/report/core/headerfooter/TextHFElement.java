/*
 * Plain header/footer text with a font, which measures its own multi-line size for layout. Size is
 * computed through getText, so subclasses that compute their text are measured on the computed
 * value.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.geom.Dimension2D;
import java.util.StringTokenizer;

public class TextHFElement extends  AbstractHFElement{
    private String text = null;
    private FRFont frFont = null;

    public TextHFElement(){
        this("",null);
    }
    
    public TextHFElement(String text,FRFont frFont){
        this.setText(text);
        // A null font falls back to the default font from FRContext's default values.
        if(frFont==null){
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            frFont = defaultValues.getFRFont();
        }
        this.setReportFont(frFont);
    }
    
    public String getText(){
        return this.text;
    }
    
    public void setText(String text){
        this.text = text;
    }
    
    public FRFont getFRFont(){
        return this.frFont;
    }
    
    public void setReportFont(FRFont frFont){
        this.frFont = frFont;
    }
    
    /**
     * Width is the widest line, and height is the font height times the line count. For example,
     * "ab", a line feed, then "cd" gives two lines and twice the font height, while empty text
     * gives 0 by 0. The text must be non-null because its length is read.
     */
    public Dimension2D getSize(){
        String text = this.getText();
        
        StringTokenizer perLine = new StringTokenizer(text,"\n");
        int textLength = text.length();
        // The first line break found picks the delimiters, the same rule TextHFPaintable.paint
        // uses. A carriage return before a line feed makes both characters delimiters, a lone
        // carriage return uses only that, and otherwise the line feed is used. Consecutive
        // separators yield no empty tokens, so blank lines add no height.
        for(int i=0;i<textLength;i++){
            char iTh = text.charAt(i);
            if(iTh == '\r'){
                if( i<textLength-1 && text.charAt(i+1) == '\n'){
                    perLine = new StringTokenizer(text,"\r\n");
                }else{
                    perLine = new StringTokenizer(text,"\r");
                }
                break;
            }else if(iTh == '\n'){
                break;
            }
        }
        int numLines = perLine.countTokens();

        int maxWidth = 0;
        FontMetrics fm = GraphHelper.getFontMetrics(this.getFRFont());
        while(perLine.hasMoreElements()){
	        String oneLine = perLine.nextToken();
	        if(oneLine == null){
	            oneLine = "";
	        }
            maxWidth = Math.max(fm.stringWidth(oneLine), maxWidth);
        }
        return new Dimension(maxWidth,fm.getHeight()*numLines);
    }
    
    public Object clone() throws CloneNotSupportedException{
        TextHFElement newElement = (TextHFElement)super.clone();
        // Copies the font so that the clone's font can change independently.
        if(this.getFRFont() != null){
            newElement.setReportFont((FRFont)this.getFRFont().clone());
        }
        return newElement;
    }
}
