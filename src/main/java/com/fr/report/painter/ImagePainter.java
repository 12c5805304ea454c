package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.base.background.ImageBackground;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.ObjectXML;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Paint the Image in specified way.
 * 
 */
public class ImagePainter extends AbstractPainter {
	
	/**
	 * The image is transient, so it goes through ImageSerializable in writeObject and readObject
	 * instead of default serialization.
	 */
	private transient Image image = null;
	private int layout = ImageBackground.LAYOUT_DEFAULT;
	
	public ImagePainter(){
	}
	
	/**
	 * Constructor
	 * 
	 * @param image Image
	 */
	public ImagePainter(Image image){
		setImage(image);
		
		// Waits until the image is loaded, so its size is known before painting.
		GraphHelper.waitForImage(image);	//作用是load图片
	}
	
	/**
	 * Get the image object
	 * 
	 * @return Image
	 */
	public Image getImage() {
		return image;
	}
	
	/**
	 * Set the image
	 * 
	 * @param image Image
	 */
	public void setImage(Image image) {
		this.image = image;
	}
	
	/**
	 * Gets the layout.
	 * 
	 * @return int
	 */
	public int getLayout(){
		return layout;
	}
	
	/**
	 * Sets the layout.
	 * 
	 * @param layout int
	 */
	public void setLayout(int layout) {
		this.layout = layout;
	}
	
	/**
	 * Paint the image according to the Graphics.
	 * 
	 * @param g Graphics g
	 * @param width double width
	 * @param height double height
	 * @param arg Style arg
	 */
	public void paint(Graphics g, double width, double height, Style arg){
		GraphHelper.paintImage(g, (int)width, (int)height, this.image, arg, this.layout);
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		in.defaultReadObject();

		// writeObject writes no object for a null image, so the image then stays null.
		Object imageSerializableObj = null;
		try {
			imageSerializableObj = in.readObject();
		} catch (OptionalDataException e) {
			if (!e.eof) {
				throw e;
			}
		}
		if (imageSerializableObj != null) {
			image = ((ImageSerializable) imageSerializableObj).getImage();
		}
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.defaultWriteObject();
		
		if (image != null) {
			ImageSerializable imageSerializable = new ImageSerializable(image);
			stream.writeObject(imageSerializable);
		}
	}

	/**
	 * Reads the XML info from a given XML element.
	 * 
	 * @param element The specified XML element.
	 */
	public void readXML(Element element) {
		NodeList nodeway = element.getChildNodes();
		for (int i = 0; i < nodeway.getLength(); i++) {
			Node node = nodeway.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpNodeName = tmpElem.getNodeName();

				if (tmpNodeName.equals("Image")) {
					setImage(ObjectXML.readImage(tmpElem));
				}
			}
		}
	}

	/**
	 * Writes the XML info.
	 * 
	 * @param writer The XML writer.
	 */
	public void writeXML(PrintWriter writer) {
		if (getImage() != null) {
			ObjectXML.writeImage(writer, getImage());
		}
	}
	/**
	 * An empty string is returned, so no image data shows in text output.
	 */
	public String toString() {
		return "";
	}
}
