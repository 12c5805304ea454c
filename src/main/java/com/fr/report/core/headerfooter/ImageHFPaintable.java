/*
 * Draws an image element at its paint location, scaled to the element's width and height.
 */
package com.fr.report.core.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class ImageHFPaintable extends AbstractHFPaintable{
    private ImageHFElement imageHFElement;

    
    public ImageHFPaintable(ImageHFElement imageHFElement) {
        super();
        this.imageHFElement = imageHFElement;
    }

    public ImageHFPaintable(Point2D paintLocation,ImageHFElement imageHFElement) {
        super(paintLocation);
        this.imageHFElement = imageHFElement;
    }

    public HFElement getHFElement(){
        return this.imageHFElement;
    }
    
        
    /**
     * The location must be set before painting. Its coordinates are truncated to ints, and no
     * image observer is passed.
     */
    public void paint(Graphics2D g2d){
        g2d.drawImage(imageHFElement.getImage(), (int)this.getPaintLocation().getX(), (int)this.getPaintLocation().getY(),
                      imageHFElement.getWidth(),imageHFElement.getHeight(),
                      null);
    }
}
