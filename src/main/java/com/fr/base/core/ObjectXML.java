/*
 * Converts images and serializable objects to text that can sit inside XML elements, and reads
 * them back. Images become a flat byte array of four bytes per pixel, red, green, blue and alpha,
 * in row order. Serialized objects become the bytes of Java serialization. Both kinds of bytes
 * pass through writeByteArray, which deflates them, Ascii85-encodes them and escapes them into a
 * CDATA block. readByteArray undoes those steps in reverse order, so each read method can only
 * decode text produced by its matching write method.
 */
package com.fr.base.core;

import com.fr.base.BaseUtils;
import com.fr.util.Utils;

import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

import org.w3c.dom.Element;

/**
 * Java Object XML 转换工具
 */
public class ObjectXML{
  // readObject admits only the report's own classes and the JDK value classes they hold (formats, dates, colours, fonts, collections)
  private static final String SERIAL_FILTER_PATTERN = "com.fr.**;java.lang.*;java.util.*;java.math.*;java.text.*;java.sql.Date;java.sql.Time;java.sql.Timestamp;java.awt.Color;java.awt.Font;javax.swing.event.EventListenerList;sun.util.calendar.ZoneInfo;!*";

  public static void writeImage(java.io.PrintWriter writer,java.awt.Image image){
    if(image == null)
      return;
    GraphHelper.waitForImage(image);
    int width = image.getWidth(null);
    int height = image.getHeight(null);
    writer.println("<Image width=\"" + width + "\"" + " height=\"" + height + "\">");
    int[] pixels = Utils.grabImagePixelsArray(image,width,height);

    java.io.ByteArrayOutputStream byteArrayOutput = new java.io.ByteArrayOutputStream();
    // Each ARGB pixel is written as R, G, B, A, so 0x80FF0010 becomes the bytes FF, 00, 10, 80.
    // The cast to byte keeps only the low eight bits, so the sign extension from shifting the top
    // byte does not matter.
    for(int t = 0;t < pixels.length;t++){
      int n = pixels[t];
      byteArrayOutput.write((byte)((n & 0x00FF0000) >> 16));
      byteArrayOutput.write((byte)((n & 0x0000FF00) >> 8));
      byteArrayOutput.write((byte)(n & 0x000000FF));
      byteArrayOutput.write((byte)((n & 0xFF000000) >> 24));
    }

    byte[] imageByteArray = byteArrayOutput.toByteArray();
    writeByteArray(writer,imageByteArray);
    writer.println("</Image>");
  }

  /**
   * A missing width or height attribute stays 0 and gives an empty image. Otherwise the decoded
   * buffer must hold at least width*height*4 bytes.
   */
  public static java.awt.Image readImage(Element tag){
    int width = 0;
    int height = 0;
    String tmpVal;
    if((tmpVal = BaseUtils.getAttrValue(tag,"width")) != null){
      width = Integer.parseInt(tmpVal);
    }
    if((tmpVal = BaseUtils.getAttrValue(tag,"height")) != null){
      height = Integer.parseInt(tmpVal);
    }
    byte[] bufByteArray = readByteArray(tag);

    int[] pix = new int[width * height];
    for(int i = 0,si = 0,di = 0,r,g,b,a;i < height;i++){
      for(int j = 0;j < width;j++){
        r = bufByteArray[si++] & 0xFF;
        g = bufByteArray[si++] & 0xFF;
        b = bufByteArray[si++] & 0xFF;
        a = bufByteArray[si++] & 0xFF;
        // The bytes are reassembled into the ARGB int layout that MemoryImageSource's default
        // colour model expects, reversing writeImage's byte order.
        pix[di++] = a << 24 | r << 16 | g << 8 | b;
      }
    }
    return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width,height,pix,0,width));
  }

  /**
   * Produces the same pixel bytes as writeImage but returns them instead of writing XML. The
   * caller must keep width and height to pass to decodeImage.
   */
  static public byte[] encodeImage(java.awt.Image image){
  	GraphHelper.waitForImage(image);
    int width = image.getWidth(null);
    int height = image.getHeight(null);
    int[] pixels = Utils.grabImagePixelsArray(image,width,height);

    java.io.ByteArrayOutputStream byteArrayOutput = new java.io.ByteArrayOutputStream();
    for(int t = 0;t < pixels.length;t++){
      int n = pixels[t];
      byteArrayOutput.write((byte)((n & 0x00FF0000) >> 16));
      byteArrayOutput.write((byte)((n & 0x0000FF00) >> 8));
      byteArrayOutput.write((byte)(n & 0x000000FF));
      byteArrayOutput.write((byte)((n & 0xFF000000) >> 24));
    }

    return byteArrayOutput.toByteArray();
  }

  static public java.awt.Image decodeImage(int width,int height,byte[] imageByteArray){
    int[] pix = new int[width * height];
    for(int i = 0,si = 0,di = 0,r,g,b,a;i < height;i++){
      for(int j = 0;j < width;j++){
        r = imageByteArray[si++] & 0xFF;
        g = imageByteArray[si++] & 0xFF;
        b = imageByteArray[si++] & 0xFF;
        a = imageByteArray[si++] & 0xFF;
        pix[di++] = a << 24 | r << 16 | g << 8 | b;
      }
    }

    return Toolkit.getDefaultToolkit().createImage(new java.awt.image.MemoryImageSource(width,height,pix,0,width));
  }

  /**
   * If serialization throws, the trace is printed and whatever bytes reached the buffer are still
   * written out.
   */
  public static void writeObject(java.io.PrintWriter writer,Object obj){
    java.io.ByteArrayOutputStream byteArrayOutput = new java.io.ByteArrayOutputStream();
    try{
      java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(byteArrayOutput);
      out.writeObject(obj);
      out.flush();
      out.close();
    }
    catch(java.lang.Exception exp){
      ExpManager.printStackTrace(exp);
    }

    byte[] byteArray = byteArrayOutput.toByteArray();
    writeByteArray(writer,byteArray);
  }

  public static Object readObject(Element tag){
    byte[] bufByteArray = readByteArray(tag);
    try{
      java.io.ObjectInputStream input = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bufByteArray));
      // The filter is installed before readObject, so a stream naming any class outside the
      // pattern fails. The exception is caught, and the method returns null.
      input.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter(SERIAL_FILTER_PATTERN));
      Object newObj = input.readObject();
      input.close();
      return newObj;
    }
    catch(java.lang.Exception exp){
      ExpManager.printStackTrace(exp);
    }
    return null;
  }

  public static void writeByteArray(java.io.PrintWriter writer,byte[] byteArray){
    writer.print("<![CDATA[");
    // Ascii85 output is plain ASCII, so building a String from it keeps one char per byte.
    String cstr = XMLEncodeUtil.encodeSpecialXMLString(new String(XMLEncodeUtil.encodeAscii85(XMLEncodeUtil.zipDeflate(byteArray))));
    // The text is split into lines of at most 100 characters. A 250-character string gives lines
    // covering 0–100, 100–200 and 200–250.
    for(int t = 0;t < cstr.length();t += 100){
      try{
        String s = cstr.substring(t,t + Math.min(cstr.length() - t,100));
        writer.println(s);
      }
      catch(java.lang.Exception exp){
        ExpManager.printStackTrace(exp);
      }
    }
    writer.println("]]>");
  }

  public static byte[] readByteArray(Element tag){
    String tmpVal = BaseUtils.getElementValue(tag);
    // Newlines added by writeByteArray are removed before the escaping is undone, so they never
    // reach the Ascii85 decoder.
    tmpVal = XMLEncodeUtil.decodeSpecialXMLString(Utils.replaceAllString(tmpVal,"\n",""));

    java.io.ByteArrayOutputStream byteArrayOutput = new java.io.ByteArrayOutputStream();
    for(int t = 0;t < tmpVal.length();t++){
      char c = tmpVal.charAt(t);
      // Any whitespace left from indentation is dropped. Each remaining char is ASCII, so casting
      // it to a byte keeps its value.
      if(!Character.isWhitespace(c)){
        byteArrayOutput.write((byte)c);
      }
    }

    return XMLEncodeUtil.zipInflate(XMLEncodeUtil.decodeAscii85(byteArrayOutput.toByteArray()));
  }

}
