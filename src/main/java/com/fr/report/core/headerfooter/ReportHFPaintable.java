/*
 * Lays out and paints one header or footer for a single page. The constructor first writes the
 * page number and page count into the ReportHF's left, center and right element lists. It then
 * wraps each element in a paintable, computes its position and keeps the paintables in one list.
 * Left elements flow from x=0, center lines are centered on hfWidth and right lines end at
 * hfWidth, with each section stacking its lines from y=0. The page count is a shared
 * ObjectInteger, and paint redoes the layout whenever its value differs from the one last laid
 * out.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.background.Background;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportHFPaintable implements Cloneable, Serializable{
    private Background background = null;
    private double hfWidth = 0.0; 
    private double hfHeight = 0.0;
    private List hfPaintableList = new ArrayList();
    private ReportHF reportHF;
    private int pageIndex;
    /**
     * Mutable counter whose reference comes from the caller, so its value can change after
     * construction.
     */
    private ObjectInteger numberOfPage = new ObjectInteger(0);
    /**
     * Page count that the current layout was built with; the constructor replaces the initial -1.
     */
    private int lastNumberOfPage = -1;
    /**
     * Lazily loaded by recaculatePageIndexNumber and cached for later comparisons.
     */
    static Class pageNumberHFElementClass;

	static Class numberOfPageHFElementClass;
    
    public ReportHFPaintable(ReportHF reportHF,double hfWidth,double hfHeight, int pageIndex,ObjectInteger numberOfPage) {
        this.background = reportHF.getBackground();
        this.hfWidth = hfWidth;
        this.hfHeight = hfHeight;
        this.reportHF = reportHF;
        this.pageIndex = pageIndex;
        this.numberOfPage = numberOfPage;
        // Recorded alongside the layout so that paint only redoes the layout when the counter's
        // value differs.
        this.lastNumberOfPage = this.numberOfPage.getValue();
        caculateElementLocation(this.reportHF,this.pageIndex,this.numberOfPage.getValue());
    }
    
    /**
     * Swaps the counter; the next paint lays out again if the new counter's value differs from
     * lastNumberOfPage.
     */
    public void setNumberOfPage(ObjectInteger numberOfPage){
        this.numberOfPage = numberOfPage;
    }
    
    public double getHFWidth() {
        return hfWidth;
    }

    public double getHFHeight() {
        return hfHeight;
    }

    public Background getBackground() {
        return background;
    }
    
    public List getHFPaintableList(){
        return this.hfPaintableList;
    }
    
    /**
     * Image elements get an image paintable, and any TextHFElement, including the date and page
     * subclasses, gets a text paintable. Any other element gets a text paintable around a new
     * empty text element.
     */
    private HFPaintable createPaintable(HFElement hfElement){
	    if(hfElement instanceof ImageHFElement){
		    return new ImageHFPaintable((ImageHFElement)hfElement);
		}
		if(hfElement instanceof TextHFElement){
            return new TextHFPaintable((TextHFElement)hfElement);
		}
		return new TextHFPaintable(new TextHFElement());
    }
    
    /**
     * Page numbers are filled in first because text sizes depend on them. The left pass adds to
     * hfPaintableList, and the center and right passes append to it, so the paint order is left,
     * then center, then right.
     */
    private void caculateElementLocation(ReportHF reportHF,int pageNumber,int numberOfPage){
    
        recaculatePageIndexNumber(reportHF.getLeftList(),pageNumber,numberOfPage);
        recaculatePageIndexNumber(reportHF.getCenterList(),pageNumber,numberOfPage);
        recaculatePageIndexNumber(reportHF.getRightList(),pageNumber,numberOfPage);
        
        // Cleared so that repeated layouts do not accumulate paintables.
        hfPaintableList.clear();
        double locationX = 0.0d;
        double locationY = 0.0d;
        ArrayList tmpLineList = new ArrayList();
        List list = reportHF.getLeftList();
        caculateLeftLocation(locationX, locationY, tmpLineList, list);

        locationX = 0.0d;
        locationY = 0.0d;
        tmpLineList = new ArrayList();
        list = reportHF.getCenterList();
        // Center elements are buffered in tmpLineList until a new-line element arrives. Only then
        // is the line's total width known, so positions are assigned to the whole line at once.
        for(int i=0;i<list.size();i++){
            HFElement hfElement = (HFElement)list.get(i);
            HFPaintable hfPaintable = createPaintable(hfElement);

            if(hfElement instanceof NewLineHFElement){
                if(tmpLineList.size()>0){
                    locationX = 0.0d;
                    double allSize = 0.0d;
                    for(int j = 0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        allSize += hfPaintable2.getHFElement().getSize().getWidth();
                    }
                    locationX = ((int)(hfWidth-allSize))/2;
                    
                    for(int j=0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        hfPaintable2.setPaintLocation(new Point2D.Double(locationX,locationY));
                        locationX = locationX + hfPaintable2.getHFElement().getSize().getWidth();
                    }
                }

                // The line moves y down by its tallest element. A new-line element with nothing
                // before it moves y by its own height, so blank lines keep their spacing.
                if(tmpLineList.size()>0){
                    double maxHeight = 0.0d;
                    for(int j=0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        maxHeight = Math.max(maxHeight,hfPaintable2.getHFElement().getSize().getHeight());
                    }
                    locationY += maxHeight;
                }else{
                    locationY += hfElement.getSize().getHeight();
                }
                
                tmpLineList.clear();
            }else{
                // New-line elements are never added to the paintable list; they only break lines.
                tmpLineList.add(hfPaintable);
                hfPaintableList.add(hfPaintable);
            }
        }
        
        // Flushes the last center line when the list does not end with a new-line element.
        if(tmpLineList.size()>0){
            locationX = 0.0d;
            double allSize = 0.0d;
            for(int j = 0;j<tmpLineList.size();j++){
                HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                allSize += hfPaintable2.getHFElement().getSize().getWidth();
            }
            locationX = ((int)(hfWidth-allSize))/2;
            
            for(int j=0;j<tmpLineList.size();j++){
                HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                hfPaintable2.setPaintLocation(new Point2D.Double(locationX,locationY));
                locationX = locationX + hfPaintable2.getHFElement().getSize().getWidth();
            }

            tmpLineList.clear();
            
        }
        
        // The right section restarts at the top. tmpLineList is empty here because the center pass
        // always clears it.
        locationY = 0.0d;
        list = reportHF.getRightList();
        for(int i=0;i<list.size();i++){
            HFElement hfElement = (HFElement)list.get(i);
            HFPaintable hfPaintable = createPaintable(hfElement);

            if(hfElement instanceof NewLineHFElement){
                if(tmpLineList.size()>0){
                    locationX = 0.0d;
                    double allSize = 0.0d;
                    for(int j = 0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        allSize += hfPaintable2.getHFElement().getSize().getWidth();
                    }
                    // Right alignment: the line starts at hfWidth minus its width, e.g. 100 - 35 =
                    // 65, so it ends at x = 100. Unlike centering, no int truncation is applied.
                    locationX = hfWidth - allSize;
                    
                    for(int j=0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        hfPaintable2.setPaintLocation(new Point2D.Double(locationX,locationY));
                        locationX = locationX + hfPaintable2.getHFElement().getSize().getWidth();
                    }
                }

                if(tmpLineList.size()>0){
                    double maxHeight = 0.0d;
                    for(int j=0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        maxHeight = Math.max(maxHeight,hfPaintable2.getHFElement().getSize().getHeight());
                    }
                    locationY += maxHeight;
                }else{
                    locationY += hfElement.getSize().getHeight();
                }
                
                tmpLineList.clear();
            }else{
                tmpLineList.add(hfPaintable);
                hfPaintableList.add(hfPaintable);
            }
        }
        
        // Flushes the trailing right line in the same way as the center section.
        if(tmpLineList.size()>0){
            locationX = 0.0d;
            double allSize = 0.0d;
            for(int j = 0;j<tmpLineList.size();j++){
                HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                allSize += hfPaintable2.getHFElement().getSize().getWidth();
            }
            locationX = hfWidth-allSize;
            
            for(int j=0;j<tmpLineList.size();j++){
                HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                hfPaintable2.setPaintLocation(new Point2D.Double(locationX,locationY));
                locationX = locationX + hfPaintable2.getHFElement().getSize().getWidth();
            }
            tmpLineList.clear();
            
        }

    }
    
    /**
     * Left elements need no buffering: each is placed at the running x as it is read, and x resets
     * to 0 on a new-line element. tmpLineList only tracks the current line so its tallest element
     * can be found. The x and y arguments are local copies.
     */
    private void caculateLeftLocation(double locationX, double locationY, ArrayList tmpLineList, List list) {
        for(int i=0;i<list.size();i++){
            HFElement hfElement = (HFElement)list.get(i);
            HFPaintable hfPaintable = createPaintable(hfElement);
            hfPaintable.setPaintLocation(new Point2D.Double(locationX,locationY));
            locationX += hfElement.getSize().getWidth();

            if(hfElement instanceof NewLineHFElement){
                locationX = 0.0d;
                if(tmpLineList.size()>0){
                    double maxHeight = 0.0d;
                    for(int j=0;j<tmpLineList.size();j++){
                        HFPaintable hfPaintable2 = (HFPaintable)tmpLineList.get(j);
                        maxHeight = Math.max(maxHeight,hfPaintable2.getHFElement().getSize().getHeight());
                    }
                    locationY += maxHeight;
                }else{
                    locationY += hfElement.getSize().getHeight();
                }
                
                tmpLineList.clear();
            }else{
                tmpLineList.add(hfPaintable);
                hfPaintableList.add(hfPaintable);
            }
        }
    }

    /**
     * Writes the page index into PageNumberHFElement text and the total into NumberOfPageHFElement
     * text, changing the element objects held by the ReportHF. Because the test compares exact
     * classes, subclasses of these two types are not filled.
     */
    private void recaculatePageIndexNumber(List hfElementList,int pageNumber, int numberOfPage) {
    	
        for(int i=0;i<hfElementList.size();i++){
            HFElement hfElement = (HFElement)hfElementList.get(i);
            if(hfElement.getClass().equals(
            		pageNumberHFElementClass == null ? 
            		(pageNumberHFElementClass = 
						 loadClass("com.fr.report.core.headerfooter.PageNumberHFElement")) : 
            		pageNumberHFElementClass)){
                ((PageNumberHFElement)hfElement).setText(""+pageNumber);
            }else if(hfElement.getClass().equals(
            		numberOfPageHFElementClass == null ? 
            		(numberOfPageHFElementClass = 
						 loadClass("com.fr.report.core.headerfooter.NumberOfPageHFElement")) : 
            		numberOfPageHFElementClass)){
                ((NumberOfPageHFElement)hfElement).setText(""+numberOfPage);
            }
        }
    }
    
    /**
     * Lays out again first if the shared page count has changed. It then paints into a copy of the
     * graphics, clipped to paintRectangle and translated so that element locations are relative to
     * the rectangle's top-left corner.
     */
    public void paint(Graphics2D g2D,Rectangle2D paintRectangle){
        if(this.numberOfPage.getValue() != this.lastNumberOfPage){
            this.hfPaintableList.clear();
            this.lastNumberOfPage = this.numberOfPage.getValue();
            caculateElementLocation(reportHF, pageIndex, this.numberOfPage.getValue());
        }
        
        // Working on a copy keeps the clip and translation off the caller's graphics; the copy is
        // disposed at the end.
        Graphics2D g2d = (Graphics2D)g2D.create();
        //先clip不让搞出去
        g2d.clip(paintRectangle);
        g2d.translate(paintRectangle.getX(), paintRectangle.getY());

        if(background!=null){
            // The background fills the whole rectangle, in translated coordinates, before elements
            // are drawn over it.
            background.paint(g2d,new Rectangle2D.Double(0.0d,0.0d,paintRectangle.getWidth(),paintRectangle.getHeight()));
        }

        //HFElement
        for(int i=0;i<hfPaintableList.size();i++){
            HFPaintable hfPaintable = (HFPaintable)hfPaintableList.get(i);
            hfPaintable.paint(g2d);
        }
        g2d.dispose();
    }
    
    /**
     * Only the background is deep-copied; the paintable list, the ReportHF and the page counter
     * remain shared with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        ReportHFPaintable newReportHFPaintable = (ReportHFPaintable) super.clone();
        if (this.getBackground() != null) {
            newReportHFPaintable.background = (Background) this.getBackground().clone();
        }
        return newReportHFPaintable;
    }
    
    
    /**
     * Resolves a class by name and turns a missing class into NoClassDefFoundError.
     */
    static Class loadClass(String className) {

Class cls;

			try {
				cls = java.lang.Class.forName(className);
			} catch (ClassNotFoundException x) {
				throw new NoClassDefFoundError(x.getMessage());
			}

return cls;

}

}
