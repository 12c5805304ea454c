/*
 * Paints a box split by rays that fan out from its top-left corner, with one piece of text in each
 * wedge. The text is split on '|' into segments, and each separator gets one ray angle between 0
 * and 90 degrees. generateLineEndList then finds where each ray leaves a width-by-height box.
 * paint draws the top segment wrapped in rows right of the first ray, draws each other segment
 * rotated along its wedge's bisector, and finally draws the rays. The four lists are parallel
 * state kept in step by index: ray i separates text i from text i+1.
 */
package com.fr.report.painter;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class BiasTextPainter extends AbstractPainter{
    /**
     * Must be non-null whenever it is set, because setText immediately reads its length to rebuild
     * the lists.
     */
    private String text = null;
    
    /**
     * Ray angles in degrees, measured from the top edge toward the left edge (Java2D y grows
     * downward), ascending, one per '|' character.
     */
    private List angleList = new ArrayList();
    /**
     * Point2D where each ray meets the right or bottom edge of the box given to
     * generateLineEndList; empty until that method runs.
     */
    private List lineEndList = new ArrayList();
    /**
     * Segments between separators, one more than there are rays; an empty segment is stored as a
     * single space so that every later charAt(0) on a segment succeeds.
     */
    private List textList = new ArrayList();
    /**
     * One Boolean per ray: true when the ray ends on the bottom edge, false when it ends on the
     * right edge.
     */
    private List isLargeDiagonal = new ArrayList();
    
    /**
     * Segments and angles are built now, but end points wait for generateLineEndList because they
     * need the box size.
     */
    public BiasTextPainter(String text){
        setText(text);
    }
    
    /**
     * splitIndex records where each segment starts, one past each '|'; for example "a||b" gives
     * splitIndex [0, 2, 3] and segments "a", " ", "b".
     */
    private void generateTextListAndAngleList(){
        angleList.clear();
        lineEndList.clear();
        textList.clear();
        isLargeDiagonal.clear();
        int lenth = getText().length();
        List splitIndex = new ArrayList();
        splitIndex.add(new Integer(0));
        for(int i = 0; i < lenth; i++){
            if(getText().charAt(i) == '|'){
                int start = ((Integer)splitIndex.get(splitIndex.size() - 1)).intValue();
                // A '|' at the very start of a segment, whether leading or doubled, yields the
                // placeholder space.
                if(i != start){
                    splitIndex.add(new Integer(i + 1));
                    String tmp = getText().substring(start, i);
                    getTextList().add(tmp);
                }else{
                    splitIndex.add(new Integer(i + 1));
                    getTextList().add(" ");
                }
            }
        }
        int lastIndex = ((Integer)splitIndex.get(splitIndex.size()-1)).intValue();
        // A trailing '|' leaves nothing after it, so the final segment is also a space.
        if(lastIndex == lenth){
            getTextList().add(" ");
        }else{
            getTextList().add(getText().substring(((Integer)splitIndex.get(splitIndex.size() - 1)).intValue(), lenth));
        }
        // splitIndex.size() equals the segment count, and 90 / size is integer division before the
        // multiply: three segments give 30 and 60, four give 22, 44 and 66.
        for(int i = 1; i < splitIndex.size(); i++){
            getAngleList().add(new Double(90 / splitIndex.size() * i));
        }
    }
    
    /**
     * Overwrites ray index in place with a new angle, end point and flag; it uses set, so
     * generateLineEndList must already have filled that index.
     */
    public void setAngle(int index, double degree, double length, double height){
        getAngleList().set(index, new Double(degree));
        double tan = height / length;
        double x;
        double y;
        // The ray hits the right edge when its slope is below the box diagonal's slope; for
        // example 100 by 50 has slope 0.5, so 20 degrees ends at about (100, 36.4) and 45 degrees
        // ends at (50, 50).
        if(tan > Math.tan(degree / 180.0 * Math.PI)){
            getLargeDiagonal().set(index, new Boolean(false));
            x = length;
            y = length * Math.tan(degree / 180.0 * Math.PI);                                
        }else{
            getLargeDiagonal().set(index, new Boolean(true));
            y = height;
            x = height / Math.tan(degree / 180.0 * Math.PI);
        }
        getLineEndList().set(index, new Point2D.Double(x,y));
    }
    
    /**
     * Appends one end point and one flag per angle, so it is meant to run once per setText;
     * calling it again leaves these lists longer than angleList.
     */
    public void generateLineEndList(double length, double height){
        double tan = height / length;
        for(int i = 0; i < getAngleList().size(); i++){
            double angle = ((Double)getAngleList().get(i)).doubleValue() / 180.0 * Math.PI ;
            double x;
            double y;
            if(tan > Math.tan(angle)){
                getLargeDiagonal().add(new Boolean(false));
                x = length;
                y = length * Math.tan(angle);
            }else{
                getLargeDiagonal().add(new Boolean(true));
                y = height;
                x = height / Math.tan(angle);
            }
            getLineEndList().add(new Point2D.Double(x,y));
        }        
    }
    
    public String getText() {
        return text;
    }

    /**
     * Regenerates segments and angles and empties the end points and flags, so generateLineEndList
     * must run again before they are read.
     */
    public void setText(String text) {
        this.text = text;
        generateTextListAndAngleList();
    }
    
    /**
     * Returns the live list; setAngle and paintBiasString read and write through it.
     */
    public List getAngleList() {
        return angleList;
    }

    public void setAngleList(List angleList) {
        this.angleList = angleList;
    }

    public List getLineEndList() {
        return lineEndList;
    }

    public void setLineEndList(List lineEndList) {
        this.lineEndList = lineEndList;
    }

    public List getTextList() {
        return textList;
    }

    public void setTextList(List textList) {
        this.textList = textList;
    }

    public List getLargeDiagonal() {
        return isLargeDiagonal;
    }

    public void setLargeDiagonal(List largeDiagonal) {
        this.isLargeDiagonal = largeDiagonal;
    }

    /**
     * Draws into a width-by-height area at the origin, using the same rectangle as the clip; only
     * the text field is used, not this instance's lists.
     */
    public void paint(Graphics g, double width, double height, Style style) {
        Graphics2D g2d = (Graphics2D)g;
        paintBiasString(g2d, 
                new Rectangle2D.Double(0.0, 
                                       0.0, 
                                       width, 
                                       height),
                new Rectangle2D.Double(0.0, 0.0,
                                       width, height),
                text,
                style);
    }
    
    private void paintBiasString(Graphics2D g, Rectangle2D paintRectangle, Rectangle2D clipRectangle, String text, Style style){        
        // With no separator there is no ray, and nothing at all is drawn, not even plain text.
        if(text == null || text.indexOf("|") == -1){
            return;
        }
        // Clip, translation, font and paint are set on a copy, so the caller's graphics stay
        // unchanged.
        Graphics2D g2d = (Graphics2D)g.create();
        g2d.clip(clipRectangle);
        g2d.translate(paintRectangle.getX(), paintRectangle.getY());
        
        // A null style falls back to the context's default style for its font and colour.
        if(style == null){
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }
        if(text.length() > 0){
            FRFont frFont = style.getFRFont();
            if(!ComparatorUtils.equals(frFont, g2d.getFont())){
                g2d.setFont(frFont);
            }
            Color foreground = frFont.getForeground();
            if(!ComparatorUtils.equals(foreground, g2d.getPaint())){
                g2d.setPaint(foreground);
            }
            
            FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
            int leading = cellFM.getLeading();
            int ascent = cellFM.getAscent();            
            int textHeight = cellFM.getHeight(); 
            
            // A fresh painter supplies empty end-point lists, so generateLineEndList fills them
            // exactly once for this box.
            BiasTextPainter biasString = new BiasTextPainter(text);
            biasString.generateLineEndList(paintRectangle.getWidth(), paintRectangle.getHeight());   
            // With one separator, the computed angle of 45 is replaced by the box's own diagonal,
            // so the single ray runs corner to corner; for 100 by 50 that is atan2(50, 100), about
            // 26.57 degrees.
            if(biasString.getAngleList().size() == 1){
                biasString.setAngle(0, 
                                    Math.atan2(paintRectangle.getHeight(), 
                                               paintRectangle.getWidth()) * 180.0 / Math.PI,
                                    paintRectangle.getWidth(),
                                    paintRectangle.getHeight());
            }
            
            
            //first text
            String tmpText = (String)biasString.getTextList().get(0);
            // drawText compares this first-character width with the room on the first row to
            // decide whether anything fits there.
            double initWidth = cellFM.charWidth(tmpText.charAt(0));
            double firstAngle = 0.0;
            double secondAngle = ((Double)biasString.getAngleList().get(0)).doubleValue();  
            // The first wedge runs from the top edge (angle 0, ending at the top-right corner)
            // down to ray 0.
            Point2D firstPoint = new Point2D.Double(paintRectangle.getWidth(), 0.0);
            Point2D secondPoint = (Point2D)biasString.getLineEndList().get(0);
            drawText(g2d, tmpText,firstAngle, secondAngle, cellFM, firstPoint, secondPoint
                    , leading, ascent, textHeight, initWidth);
            int size = biasString.getLineEndList().size();
            
            //mid text
            for(int i = 1; i < size; i++){
                // Segment i lies between ray i-1 and ray i.
                firstAngle = ((Double)biasString.getAngleList().get(i - 1)).doubleValue();
                secondAngle = ((Double)biasString.getAngleList().get(i)).doubleValue();
                firstPoint = (Point2D)biasString.getLineEndList().get(i - 1);
                secondPoint = (Point2D)biasString.getLineEndList().get(i);
                tmpText = (String)biasString.getTextList().get(i);
                initWidth = cellFM.charWidth(tmpText.charAt(0));                
                drawText(g2d, tmpText,firstAngle, secondAngle, cellFM, 
                        firstPoint, secondPoint, leading, ascent, textHeight, initWidth);
            }
            
            //last text
            tmpText = (String)biasString.getTextList().get(size);
            // textList holds size + 1 segments, so the one just read at index size is the last.
            initWidth = cellFM.charWidth(tmpText.charAt(0));
            firstAngle = ((Double)biasString.getAngleList().get(size - 1) ).doubleValue();
            // The last wedge is closed by the left edge: angle 90, ending at the bottom-left
            // corner.
            secondAngle = 90.0;
            firstPoint = (Point2D)biasString.getLineEndList().get(size - 1);
            secondPoint = new Point2D.Double(0.0, paintRectangle.getHeight());
            drawText(g2d, tmpText,firstAngle, secondAngle, cellFM, firstPoint, secondPoint
                    , leading, ascent, textHeight, initWidth);
            // Rays are drawn after the text, each from the top-left corner to its end point.
            for(int i = 0; i < size; i++){
                Point2D tmpPoint = (Point2D)biasString.getLineEndList().get(i);
                g2d.draw(new Line2D.Double(0.0, 0.0, tmpPoint.getX(), tmpPoint.getY()));            
            }
        }
    }

    
    /*
     * Draws the text of one segment between two diagonal lines. The top segment
     * is wrapped line by line; the others are drawn rotated along the bisecting angle.
     */
    private void drawText(Graphics2D g, 
                                String text, 
                                double firstAngle, 
                                double secondAngle, 
                                FontMetrics cellFM,
                                Point2D firstPoint, 
                                Point2D secondPoint, 
                                float leading,
                                float ascent,
                                double textHeight,
                                double initWidth) {
        // Works on a copy so the rotation in the second branch does not affect segments drawn
        // later.
        Graphics2D g2d = (Graphics2D)g.create();
        StringBuffer buffer = new StringBuffer();
        double startX;
        double startY = 0.0;
        double tmpWidth = 0.0;
        // Only the top segment is called with angle 0, so only it is wrapped into rows; every
        // other segment is rotated.
        if(firstAngle == 0.0){            
            startY = 0.0;
            // At height y the bounding ray is at x = y / tan(secondAngle), and each row starts
            // where the ray crosses the row's bottom. For example, textHeight 15 at 45 degrees
            // gives startX 15, and the next row at y 15 starts at 30.
            startX = textHeight / Math.tan(secondAngle / 180.0 * Math.PI);
            // startY = -1 marks that no further row fits; it ends the token loop and the character
            // loops, and it skips the final draw.
            if((startX + initWidth) > firstPoint.getX()){
                startY = -1;
            }
            // The right boundary is the box's right edge for every row, so nextEndX holds the same
            // value.
            double endX = firstPoint.getX();
            
            double nextY = startY + textHeight;
            double nextX = (nextY + textHeight) / Math.tan(secondAngle / 180.0 * Math.PI);
            double nextEndX = firstPoint.getX();
            // Delimiters are returned as tokens, so spaces are measured and placed like words and
            // can begin a wrapped row.
            StringTokenizer tokenizer = new StringTokenizer(text, " ", true);
            while(tokenizer.hasMoreTokens() && (startY != -1)){
                String tmpText = tokenizer.nextToken();                
                // With an empty row, a token that fits is placed whole; otherwise it is broken
                // character by character across rows.
                if(buffer.length() == 0){
                    if(cellFM.stringWidth(tmpText) + startX <= endX){
                        buffer.append(tmpText);
                        tmpWidth += (double)cellFM.stringWidth(tmpText);
                    }else{
                        int tmpSize = tmpText.length();
                        for(int i = 0; i < tmpSize && startY != -1; i++){
                            if(startX + tmpWidth + cellFM.charWidth(tmpText.charAt(i)) <= endX){
                                buffer.append(tmpText.charAt(i));
                                tmpWidth += (double)cellFM.charWidth(tmpText.charAt(i));
                            }else{
                                String tmp = buffer.toString();
                                // Baseline is the row top plus leading plus ascent.
                                g2d.drawString(tmp, (float)startX, (float)startY + leading + ascent);
                                buffer.delete(0, buffer.length());
                                buffer.append(tmpText.charAt(i));
                                tmpWidth = cellFM.charWidth(tmpText.charAt(i));
                                startX = nextX;
                                startY = nextY;                                
                                // Stops once the new row's bottom passes the ray end's y, or its
                                // first character passes the right edge; any remaining text is
                                // dropped.
                                if(startY + textHeight > secondPoint.getY()){
                                    startY = -1;
                                }
                                if(startX + cellFM.charWidth(buffer.charAt(0)) 
                                        > firstPoint.getX()){
                                    startY = -1;
                                } 
                                nextY += textHeight;
                                nextX = (nextY + textHeight) / Math.tan(secondAngle / 180.0 * Math.PI);
                            }
                        }
                    }
                }else{
                    // A row with content takes the token if it fits; otherwise the whole token
                    // moves to the next row if it fits there, else the current row is filled
                    // character by character.
                    if(cellFM.stringWidth(tmpText) + startX + tmpWidth <= endX){
                        buffer.append(tmpText);
                        tmpWidth += (double)cellFM.stringWidth(tmpText);
                    }else{
                        if(cellFM.stringWidth(tmpText) + nextX <= nextEndX){
                            String tmp = buffer.toString();
                            g2d.drawString(tmp, (float)startX, (float)startY + leading + ascent);
                            buffer.delete(0, buffer.length());
                            buffer.append(tmpText);
                            tmpWidth = cellFM.stringWidth(tmpText);
                            startX = nextX;
                            startY = nextY;
                            endX = nextEndX;
                            
                            if(startY + textHeight > secondPoint.getY()){
                                startY = -1;
                            }
                            if(startX + cellFM.charWidth(buffer.charAt(0)) 
                                    > firstPoint.getX()){
                                startY = -1;
                            } 
                            nextY += textHeight;
                            nextX = (nextY + textHeight)  / Math.tan(secondAngle / 180.0 * Math.PI);                                                        
                        }else{
                            for(int i = 0; i < tmpText.length() && startY != -1; i++){
                                if(tmpWidth + cellFM.charWidth(tmpText.charAt(i)) + startX <= endX){
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth += (double)cellFM.charWidth(tmpText.charAt(i));                                    
                                }else{
                                    String tmp = buffer.toString();
                                    g2d.drawString(tmp, (float)startX, (float)startY + leading + ascent);
                                    // The new row's width restarts from the carried-over character
                                    // alone.
                                    tmpWidth = 0.0;
                                    buffer.delete(0, buffer.length());
                                    buffer.append(tmpText.charAt(i));
                                    tmpWidth += (double)cellFM.charWidth(tmpText.charAt(i));
                                    startX = nextX;
                                    startY = nextY;                                    
                                    if(startY + textHeight > secondPoint.getY()){
                                        startY = -1;
                                    }
                                    if(startX + cellFM.charWidth(buffer.charAt(0)) 
                                            > firstPoint.getX()){
                                        startY = -1;
                                    } 
                                    nextY += textHeight;
                                    nextX = (nextY + textHeight) / Math.tan(secondAngle / 180.0 * Math.PI);
                                }
                            }
                        }
                    }
                }
            }
            
            // Draws the last partly filled row unless a stop condition ended drawing.
            if(startY != -1){
                String tmp = buffer.toString();
                g2d.drawString(tmp, (float)startX, (float)startY + leading + ascent);
            }
        } else {
            // Other segments are drawn as one unwrapped string, rotated onto the bisector of their
            // wedge.
            double midAngle = (firstAngle + secondAngle) / 2.0;
            // At distance d along the bisector the wedge is 2·d·tan(half angle) wide, and startX
            // is the d where that equals textHeight. For example, 30 and 60 degrees give a half
            // angle of 15, so with textHeight 15, startX = 7.5 / tan 15° ≈ 28.
            startX = textHeight / 2.0 / Math.tan((midAngle - firstAngle) / 180.0 * Math.PI);
            // Starting half a line above the bisector centres the text on it; the baseline adds
            // ascent but not leading.
            startY = - textHeight / 2.0;
            g2d.rotate(Math.PI * midAngle / 180.0);
            g2d.drawString(text, (float)startX, (float)startY + ascent);
        }
        
    }

    /**
     * Equality depends on text alone, so painters whose lists were changed by setters or setAngle
     * still compare equal.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof BiasTextPainter)){
            return false;
        }
        return ComparatorUtils.equals(this.getText(), ((BiasTextPainter)obj).getText());
    }    
    
    /**
     * Returns an empty string whatever the text.
     */
    public String toString(){
        return "";
    }

}
