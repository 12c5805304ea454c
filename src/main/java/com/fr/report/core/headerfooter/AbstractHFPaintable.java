/*
 * Base for header/footer paintables that holds the point where an element is drawn and serializes
 * it by hand. The location field is skipped by default serialization. It is instead written after
 * the other fields, as a Point2DSerializable wrapper, or as null when unset.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.core.serializable.Point2DSerializable;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

 public abstract class AbstractHFPaintable implements HFPaintable{
    private transient Point2D paintLocation;

    public AbstractHFPaintable() {
    }

    public AbstractHFPaintable(Point2D paintLocation) {
        setPaintLocation(paintLocation);
    }
    
    public Point2D getPaintLocation() {
        return paintLocation;
    }

    public void setPaintLocation(Point2D paintLocation) {
        this.paintLocation = paintLocation;
    }
    
    /* 定制读取. */
    private void readObject(ObjectInputStream s)
    throws ClassNotFoundException, IOException {
        // 读取非static和transient.
		s.defaultReadObject();
		
		//读取Point2D
		Object point2DSerializableObj = s.readObject();
		// A null written for an unset location leaves the field null on read. Reads must follow
		// the same order as writeObject: default fields first, then the location object.
		if(point2DSerializableObj != null){
		    this.paintLocation = ((Point2DSerializable)point2DSerializableObj).getPoint2D();
		}
	}
	
	/* 定制写入. */
	private void writeObject(ObjectOutputStream stream)
	throws IOException {
		// 写入非static和transient.
		stream.defaultWriteObject();
		//写入Point2D
		if(this.paintLocation != null){
		    stream.writeObject(new Point2DSerializable(this.paintLocation));
		}else{
		    stream.writeObject(null);
		}
	}    
}
