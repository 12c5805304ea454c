/*
 * Draws a text element line by line at its paint location, in the element's font and foreground
 * colour. Lines are split the same way TextHFElement.getSize measures them, so the painted text
 * matches the size used for layout.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

public class TextHFPaintable extends AbstractHFPaintable{
    private TextHFElement textHFElement;
    public TextHFPaintable(TextHFElement textHFElement) {
        super();
        this.textHFElement = textHFElement;
    }

    public TextHFPaintable(Point2D paintLocation,TextHFElement textHFElement) {
        super(paintLocation);
        this.textHFElement = textHFElement;
    }

    public HFElement getHFElement(){
        return this.textHFElement;
    }
    
    public void paint(Graphics2D g2d) {
        FRFont frFont = textHFElement.getFRFont();
        // Metrics come from the element's font directly, so they are valid before setFont is
        // called.
        FontMetrics fm = g2d.getFontMetrics(frFont);
        Font oldFont = g2d.getFont();
    	g2d.setPaint(frFont.getForeground());
        g2d.setFont(frFont);
        String text = textHFElement.getText();
        // The first break found chooses the delimiters: a carriage return followed by a line feed
        // makes both delimiters, a lone carriage return uses that, and otherwise the line feed is
        // used. The tokenizer skips empty lines.
        StringTokenizer perLine = new StringTokenizer(text,"\n");
        int textLength = text.length();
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
        int yPX = 0;
        while (perLine.hasMoreElements()) {
            String oneLine = perLine.nextToken();
            if (oneLine == null) {
                oneLine = "";
            }
            // The baseline of the nth line is the location's y, plus the ascent, plus n font
            // heights.
            GraphHelper.drawString(g2d, oneLine, getPaintLocation().getX(), yPX
                    + getPaintLocation().getY() + fm.getAscent());
            yPX = yPX + fm.getHeight();
        }
        g2d.setFont(oldFont);
        
    }
}
