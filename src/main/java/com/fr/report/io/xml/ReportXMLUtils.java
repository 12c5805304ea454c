/*
 * Converts report model objects to and from the XML report format. Each write method prints tags
 * straight to a PrintWriter, and each read method rebuilds objects from a DOM Element. Concrete
 * classes are picked from class names stored in tags or attributes: many legacy names map to
 * current types, and other names go through reflection via FRCoreContext.classForName. Most read
 * failures are logged and replaced by a default object. Writers and readers are paired by tag and
 * attribute names, for example readObject dispatching on the type attribute that writeObject
 * emits, and readStyle resolving indexes from the per-thread style list that writeIndexStyle also
 * uses. String helpers for trimming CDATA text, masking passwords and doubling dollar markers
 * complete the set.
 */
package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.ObjectXML;
import com.fr.data.util.Condition;
import com.fr.report.CellElement;
import com.fr.report.CellStyle;
import com.fr.report.CompositeElement;
import com.fr.report.CompositeReport;
import com.fr.report.FloatElement;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.compositeElement.CrossCompositeElement;
import com.fr.report.compositeElement.core.CrossBindCompositeElement;
import com.fr.report.core.ChartReflectHelper;
import com.fr.report.form.FormObject;
import com.fr.report.form.TextFormObject;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.painter.AccountPainter;
import com.fr.report.painter.AccountTitlePainter;
import com.fr.report.painter.BarcodePainter;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.BindColumnPainter;
import com.fr.report.painter.ColumnPainter;
import com.fr.report.painter.ImagePainter;
import com.fr.report.painter.SubReportPainter;
import com.fr.report.painter.TextBoxPainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.DataFunctionDSColumn;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.painter.core.LinearDSColumn;
import com.fr.report.painter.shape.IssoscelesTriangleShapePainter;
import com.fr.report.painter.shape.LineShapePainter;
import com.fr.report.painter.shape.OvalShapePainter;
import com.fr.report.painter.shape.RectangleShapePainter;
import com.fr.report.painter.shape.RoundedRectangleShapePainter;
import com.fr.report.painter.shape.ShapePainter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import java.awt.Color;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods; the state they share is the mask array, the date format and the
 * per-thread style list reached through SynchronizedStyleList.
 */
public class ReportXMLUtils {
	
	/**
	 * Mask applied by character position in passwordString and unPasswordString; the index cycles
	 * through its entries, so both methods must use the same array for masked text to decode back
	 * to its source.
	 */
	private static final int[] PasswordMaskArray = new int[] {0, 0, 0, 0, 0, 0, 0, 0};

    public ReportXMLUtils() {
    }
    /**
     * 根据类名创建Report
     * @param className
     * @return
     */
    public static Report readReportFromClassName(String className){
    	// Legacy class names are matched first, by exact name or by suffix, so older files load as
    	// current report types; any other name is instantiated by reflection.
    	Report report = null;
        if (className.equals("com.fr.report.CellReport")) {
            report = new CompositeReport();
        } else if (className.endsWith(".ComplexBindSheet") || className.endsWith(".ComplexSheet")) {
            report = new LinearReport();//兼容旧的表格
        } else if (className.endsWith(".ExpandBindSheet")) { // 兼容旧的WorkSheet
            report = new WorkSheet();
        }
        //兼容旧的 ExpandSheet
        else if (className.endsWith(".ExpandSheet")) {
        	report = new WorkSheet();
        } else {
            try {
                // The class needs a public no-arg constructor; any failure (unknown class,
                // instantiation error, or a ClassCastException from the cast) is logged and a
                // CompositeReport is returned instead of propagating.
                Class reportClass = FRCoreContext.classForName(className);
				report = (Report) reportClass.newInstance();
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
                report = new CompositeReport();
            }
        }
        
        if (report == null) {
            report = new WorkSheet();
        }
        
        return report;
    }
    /**
     * 写Format
     * @param writer
     * @param format
     */
    public static void writeFormat(PrintWriter writer, Format format){
		// TextFormat is written as an empty tag with no class attribute, and readFormat turns a
		// tag without a class attribute back into a TextFormat, so the two stay paired.
		if (format instanceof TextFormat) {
            writer.println("<Format />");
            return;
        }
        // Other formats store their class name so readFormat can instantiate them; only
        // DecimalFormat and SimpleDateFormat also store a pattern, so any other Format class is
        // rebuilt with whatever its no-arg constructor sets.
        writer.print("<Format class=\""+format.getClass().getName()+"\">");
        
        if (format instanceof DecimalFormat) {
        	// The CDATA section keeps pattern characters such as quotes or ampersands from
        	// breaking the XML; for example a DecimalFormat with pattern #,##0.00 is written as
        	// its class name with #,##0.00 as the element text.
        	writer.println("<![CDATA["+((DecimalFormat)format).toPattern()+"]]>");//将format的样式存储
        } else if (format instanceof SimpleDateFormat) {
        	writer.println("<![CDATA["+((SimpleDateFormat)format).toPattern()+"]]>");//将format的样式存储
        }
        
        writer.println("</Format>");
	}
    /**
     * 读Format
     * @param tag
     * @return
     */
    public static Format readFormat(Element tag){
		Format format = null;
        String tmpVal = null;
        // A class ending in .TextFormat is mapped directly; other names need a public no-arg
        // constructor, and a failure is logged and leaves format null, which is what the caller
        // receives.
        if ((tmpVal = BaseUtils.getAttrValue(tag, "class")) != null) {
            if (tmpVal.endsWith(".TextFormat")) {
                format = new TextFormat();
            } else {
                try {
					format = (Format)FRCoreContext.classForName(tmpVal).newInstance();
                } catch (Exception nExp) {
                    ExpManager.printStackTrace(nExp);
                }
            }
        } else {
            format = new TextFormat();
        }
        if (format != null) {
        	String pattern = null;
        	// The element text holds the pattern that writeFormat put in CDATA.
        	if ((tmpVal = BaseUtils.getElementValue(tag)) != null) {
                pattern = tmpVal;
            }
            
            // Only the two pattern-based formats receive a pattern; any other Format keeps the
            // state its constructor set.
            if (format instanceof DecimalFormat) {
            	((DecimalFormat)format).applyPattern(pattern);
            } else if (format instanceof SimpleDateFormat) {
            	((SimpleDateFormat)format).applyPattern(pattern);
            }
        }
		return format;
	}
    /**
     * 写超链接
     * @param writer
     * @param link
     */
    public static void writeHyperlink(PrintWriter writer, Hyperlink link){
    	// A null link writes nothing, so the reader sees no Hyperlink element at all.
    	if (link == null) {
            return;
        }
        // The runtime class name is written so readHyperlink can recreate the same subclass by
        // reflection.
        writer.print("<Hyperlink class=\""+link.getClass().getName()+"\">");
        //target frame
        if (link.getTargetFrame() != null && link.getTargetFrame().length() > 0 && !link.getTargetFrame().equalsIgnoreCase("null")) {
            // Empty target frames and the literal text null are skipped, so such links read back
            // with whatever target frame their constructor sets.
            writer.println("<TargetFrame><![CDATA["+link.getTargetFrame()+"]]></TargetFrame>");
        }
        //web链接
        if (link instanceof WebHyperlink) {
            writer.println("<URL><![CDATA["+((WebHyperlink)link).getURL()+"]]></URL>");
            //Parameter
            Parameter[] parameters = ((WebHyperlink)link).getParameters();
            // A null parameter array writes no Parameters element; readParameters returns null for
            // an element without Parameter children, so both cases read back as null.
            if (parameters != null) {
                writer.println("<Parameters>");
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i].writeXML(writer);
                }
                writer.println("</Parameters>");
            }
        } else if (link instanceof EmailHyperlink) {//email发送邮件
            writer.println("<Email><![CDATA["+((EmailHyperlink)link).getEmail()+"]]></Email>");
        } else if (link instanceof ReportletHyperlink) {
        	ReportletHyperlink reportletHyperlink = (ReportletHyperlink)link;
            writer.println("<ReportletName><![CDATA["+reportletHyperlink.getReportletPath()+"]]></ReportletName>");
            Parameter[] parameters = reportletHyperlink.getParameters();
            if (parameters != null) {
                writer.println("<Parameters>");
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i].writeXML(writer);
                }
                writer.println("</Parameters>");
            }
        }
        
        writer.println("</Hyperlink>");
	}
    /**
     * 读超链接
     * @param parentElem
     * @return
     */
    public static Hyperlink readHyperlink(Element parentElem){
    	Hyperlink link = null;     
        //创建正确的父对象
        String tmpVal = null;
        // Without a class attribute, or when reflection fails, link stays null and the method
        // returns null rather than a default link.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "class")) != null) {
            try {
				link = (Hyperlink)FRCoreContext.classForName(tmpVal).newInstance();
            } catch (Exception exp) {
                ExpManager.printStackTrace(exp);
            }
        }
        if (link == null) {
        	return link;
        }
        //以后有了新的Hyperlink，需要在这里添加，以保证正常读xml
        if (link instanceof WebHyperlink) {
        	// Each known subclass scans only its own child tags; a link of any other Hyperlink
        	// class is returned as constructed, with none of its children read.
        	WebHyperlink webLink = (WebHyperlink)link;
        	NodeList nl = parentElem.getChildNodes();
            // Child order does not matter; unknown tags are ignored and a later duplicate tag
            // overwrites the value from an earlier one.
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (n instanceof Element) {
                    Element tmpElem = (Element)n;
                    String name = tmpElem.getNodeName();
                    if (name.equals("URL")) {
                        if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                            webLink.setURL(tmpVal);
                        }
                    } else if (name.equals("Parameters")) {
                        Parameter[] newParameters = readParameters(tmpElem);
                        webLink.setParameters(newParameters);
                    } else if (name.equals("TargetFrame") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        webLink.setTargetFrame(tmpVal);
                    }
                }
            }
        } else if (link instanceof EmailHyperlink) {
        	EmailHyperlink emailLink = (EmailHyperlink)link;         
            NodeList nl = parentElem.getChildNodes();            
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (n instanceof Element) {
                    Element tmpElem = (Element)n;
                    String name = tmpElem.getNodeName();
                    if (name.equals("Email")) {
                        if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                            emailLink.setEmail(tmpVal);
                        }
                    } else if (name.equals("TargetFrame") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        emailLink.setTargetFrame(tmpVal);
                    }

                }
            }
        } else if (link instanceof ReportletHyperlink) {
        	ReportletHyperlink reportletLink = (ReportletHyperlink)link;
            NodeList nl = parentElem.getChildNodes();            
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (n instanceof Element) {
                    Element tmpElem = (Element)n;
                    String name = tmpElem.getNodeName();
                    if (name.equals("ReportletName")) {
                        if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                            reportletLink.setReportletPath(tmpVal);
                        }
                    } else if (name.equals("Parameters")) {
                        Parameter[] newParameters = readParameters(tmpElem);
                        reportletLink.setParameters(newParameters);
                    } else if (name.equals("TargetFrame") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                        reportletLink.setTargetFrame(tmpVal);
                    }
                }
            }
        }
        
        
        return link;
	}
    /**
	 * 写高亮列表
	 * @param writer
	 */
	public static void writeHighlighList(PrintWriter writer, HighlightGroup hgroup) {
	    // Each Highlight is written with its class name, then one JoinCondition per condition
	    // index, then a DefaultAttr block for DefaultHighlight instances; readHighlightList and
	    // readHighlight consume exactly this layout.
	    writer.println("<HighlightList>");
	    int size = hgroup.size();
	    for (int i = 0; i < size; i++) {
	    	Highlight h = hgroup.getHighlight(i);
	        writer.print("<Highlight class=\"" + h.getClass().getName() + "\">");
	        int jcSize = h.size();
	        for (int j = 0; j < jcSize; j++) {
	            // A JoinCondition tag is written for every index even when its condition is null,
	            // but readHighlight adds a condition only when a Condition child exists, so null
	            // conditions are not restored.
	            writer.println("<JoinCondition join=\"" + h.getJoin(j) + "\">");
	            if (h.getCondition(j) != null) {
	                h.getCondition(j).writeXML(writer);
	            }
	            writer.println("</JoinCondition>");
	        } 
	        if (h instanceof DefaultHighlight) {
	        	DefaultHighlight defaultHighlight = (DefaultHighlight)h;
	            // The three flags are written first because they decide which of Foreground,
	            // Background and Object follow; readDefaultHighlight restores the flags from these
	            // attributes.
	            writer.println("<DefaultAttr foregroundChanged=\"" + defaultHighlight.isForegroundChanged() + "\"" +
	                                       " backgroundChanged=\"" + defaultHighlight.isBackgroundChanged() + "\"" +
	                                       " valueChanged=\"" + defaultHighlight.isValueChanged() + "\">");
	
	            if (defaultHighlight.isForegroundChanged() && defaultHighlight.getForeground() != null) {
	                // The color is stored as the signed ARGB int from getRGB, which
	                // readDefaultHighlight parses back with alpha enabled; for example opaque red
	                // 0xFFFF0000 is written as -65536.
	                writer.print("<Foreground color=\"" + defaultHighlight.getForeground().getRGB() + "\" />");
	            }

	            // BaseXMLUtils owns the Background tag format, and readDefaultHighlight hands the
	            // same tag back to BaseXMLUtils.readBackground.
	            if (defaultHighlight.isBackgroundChanged()) {
	            	BaseXMLUtils.writeBackground(writer, defaultHighlight.getBackground());
	            }

	            if (defaultHighlight.isValueChanged()) {
	            	// The value uses the generic Object encoding, so any type writeObject supports
	            	// can serve as a highlight value.
	            	writeObject(writer, defaultHighlight.getValue());
	            }
	            writer.println("</DefaultAttr>");
	        }
	        writer.println("</Highlight>");
	    }
	    writer.println("</HighlightList>");
	}
	/**
	 * 读取高亮列表
	 * @param parentElem
	 * @return
	 */
	public static HighlightGroup readHighlightList(Element parentElem) {
		// Only children named Highlight are read, in document order, and each is appended to the
		// group.
		HighlightGroup hgroup = new HighlightGroup();
		NodeList nl = parentElem.getChildNodes();
	    for (int i = 0; i < nl.getLength(); i++) {
	        Node n = nl.item(i);
	        if (n instanceof Element) {
	            Element tmpElem = (Element)n;
	            String name = tmpElem.getNodeName();
	            if (name.equals("Highlight")) {
	                hgroup.addHighlight(readHighlight(tmpElem));
	            }
	
	        }
	    }
	    return hgroup;
	}
	/**
	 * 读高亮
	 * @param parentElem
	 * @return
	 */
    private static Highlight readHighlight(Element parentElem) {
	
        Highlight highlight = null;
        String tmpVal = null;
        // Both a current and a legacy class suffix map to DefaultHighlight; other names go through
        // reflection, and on failure the error is logged and null is returned before any child is
        // read.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "class")) != null) {
            if (tmpVal.endsWith(".DefaultHighlight") || tmpVal.endsWith(".CellHighlight")) {
                highlight = new DefaultHighlight();
            } else {
                try {
					highlight = (Highlight)FRCoreContext.classForName(tmpVal).newInstance();
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                }
            }
        }
        if (highlight == null) {
        	return highlight;
        }
        NodeList nl = parentElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                String name = tmpElem.getNodeName();
                if (name.equals("JoinCondition")) {
                    // A missing join attribute defaults to 0; a non-numeric value throws
                    // NumberFormatException out of this method.
                    int join = 0;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "join")) != null) {
                        join = Integer.parseInt(tmpVal);
                    }
                    NodeList childNodeList = tmpElem.getChildNodes();
                    for (int k = 0; k < childNodeList.getLength(); k++) {
                        Node n1 = childNodeList.item(k);
                        if (n1 instanceof Element) {
                            Element tmpElem1 = (Element)n1;
                            String name1 = tmpElem1.getNodeName();
                            if (name1.equals("Condition")) {
                                // The Condition is constructed and then populated entirely by
                                // readXML from the Condition tag.
                                Condition condition = new Condition(0, "");
                                condition.readXML(tmpElem1);
                                // Every Condition child inside one JoinCondition is added with
                                // that same join value.
                                highlight.addJoinCondition(join, condition);
                            }

                        }
                    }
                } else if (name.equals("DefaultAttr")) {
                    // Both DefaultAttr and Cell cast to DefaultHighlight, so another highlight
                    // class carrying either tag would throw ClassCastException here.
                    readDefaultHighlight(tmpElem, (DefaultHighlight)highlight);
                } else if (name.equals("Cell")) {//目前只有默认高亮在读的时候支持兼容Cell和DefaultAttr两种
                    // In the Cell layout the foreground comes from the style's font color and the
                    // background from the style's background, and only valueChanged is read from
                    // attributes, so the foreground and background flags keep their defaults.
                    DefaultHighlight defaultHighlight = (DefaultHighlight)highlight;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "valueChanged")) != null) {
                        defaultHighlight.setValueChanged(Boolean.valueOf(tmpVal));
                    }

                    NodeList childNodeList = tmpElem.getChildNodes();
                    for (int k = 0; k < childNodeList.getLength(); k++) {
                        Node n1 = childNodeList.item(k);
                        if (n1 instanceof Element) {
                            Element tmpElem1 = (Element)n1;
                            String name1 = tmpElem1.getNodeName();
                            if (name1.equals("Style") || name1.equals("CellStyle")) {
                                Style style = readFullStyle(tmpElem1);
                                if (style.getFRFont() != null) {
                                    defaultHighlight.setForeground(style.getFRFont().getForeground());
                                }
                                defaultHighlight.setBackground(style.getBackground());
                            } else if (name1.equals("Object")) {
                                // This path reads the value without turning strings that start
                                // with = into formulas, unlike the DefaultAttr path in
                                // readDefaultHighlight.
                                defaultHighlight.setValue(readObject(tmpElem1));
                            }

                        }
                    }
                }

            }
        }
        return highlight;
	}
    /**
     * 读取默认的高亮
     * @param elem
     * @param defaultHighlight
     */
    private static void readDefaultHighlight(Element elem, DefaultHighlight defaultHighlight) {
    	String tmpVal = null;
        // Each flag is set only when its attribute exists; Boolean.valueOf gives true only for the
        // text true in any letter case and false for anything else.
        if ((tmpVal = BaseUtils.getAttrValue(elem, "foregroundChanged")) != null) {
            defaultHighlight.setForegroundChanged(Boolean.valueOf(tmpVal));
        }

        if ((tmpVal = BaseUtils.getAttrValue(elem, "backgroundChanged")) != null) {
            defaultHighlight.setBackgroundChanged(Boolean.valueOf(tmpVal));
        }

        if ((tmpVal = BaseUtils.getAttrValue(elem, "valueChanged")) != null) {
            defaultHighlight.setValueChanged(Boolean.valueOf(tmpVal));
        }

        NodeList nl = elem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                String name = tmpElem.getNodeName();
                // Children are read regardless of the flags, so a Foreground tag present while
                // foregroundChanged is false still sets the color.
                if (name.equals("Foreground")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        // Integer.parseInt accepts the signed value produced by getRGB, and the
                        // true argument keeps its alpha byte.
                        defaultHighlight.setForeground(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Background")) {
                    defaultHighlight.setBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (name.equals("Object")) {
                    // Passing true makes a String value starting with = come back as a Formula,
                    // for example =A1*2.
                    defaultHighlight.setValue(readObject(tmpElem, true));
                }

            }
        }
    }
	/**
	 * 保存CellElement
	 * @param writer
	 * @param ce
	 */
	public static void writeCellElement(PrintWriter writer,CellElement ce) {
	    // A null element writes nothing.
	    if (ce == null) {
	        return;
	    }
	    // The tag name is the element's class name so readCellElement can load the same class back
	    // by reflection.
	    String ceName = ce.getClass().getName() ;
	    if(ceName.endsWith(".CellElement") ) // 兼容旧版本的CellElement包名
	        ceName = "CellElement" ;
	    writer.println("<"+ceName+">");
	    // If the element's own writeXML throws, the generic ObjectXML encoding is written inside
	    // the same tag, and readCellElement falls back to ObjectXML.readObject in the matching
	    // way.
	    try {
	        ce.writeXML(writer);
	    } catch (Exception exp) {
	        ObjectXML.writeObject(writer, ce);
	    }
	    writer.println("</"+ceName+">");
	}
	/**
     * 保存CompositeElement
     * @param w
     * @param red
     */
    public static void writeCompositeElement(PrintWriter w, CompositeElement red) {
        // The four known composite classes are written under short tag names that do not include
        // their package; any other class keeps its fully qualified name as the tag.
        String redName = red.getClass().getName();
        if (redName.endsWith(".GroupBindCompositeElement")) {
            redName = "GroupBindCompositeElement";
        } else if (redName.endsWith(".GroupCompositeElement")) {
            redName = "GroupCompositeElement";
        } else if (redName.endsWith(".CrossBindCompositeElement")) {
            redName = "CrossBindCompositeElement";
        } else if (redName.endsWith(".CrossCompositeElement")) {
            redName = "CrossCompositeElement";
        } 
 
        w.println("<" + redName + ">"); 
        // If writeXML throws, the element is written with ObjectXML inside the same tag, which
        // readCompositeElementList retries with ObjectXML.readObject.
        try {
            red.writeXML(w);
        } catch (Exception e) {
            ObjectXML.writeObject(w, red);
        }
        w.println("</" + redName + ">");
    }
    /**
     * 将html的XML转化成组合元素的CellElementList
     * @param parentElem
     * @param compositeElement
     */
    public static void readCompositeCellElementList(Element parentElem,CompositeElement compositeElement){
        // Every element child is treated as a cell element, whatever its tag, and added in
        // document order.
        NodeList nl = parentElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                compositeElement.addCellElement(readCellElement(tmpElem));
            }
        }
    }
    /**
     * 读取报表
     * @param parentElem
     * @param report
     */
    public static void readReportCellElementList(Element parentElem, Report report){
    	// readCellElement never returns null, so each element child adds exactly one cell, always
    	// with false as the second argument.
    	NodeList nl = parentElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                report.addCellElement(readCellElement(tmpElem), false);
            }
        }
    }
    /**
     * 读取组合Report
     * 兼容CrossBindCompositeElement、CrossCompositeElement
     * @param parentElem
     * @param compositeReport
     */
    public static void readCompositeElementList(Element parentElem, CompositeReport compositeReport){
    	// The tag name chooses the class: the short names written by writeCompositeElement and two
    	// legacy suffixes map to the cross element classes, and any other name is loaded by
    	// reflection.
    	NodeList nl = parentElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
            	CompositeElement ce = null;
                Element tmpElem = (Element)n;
                String tmpNodeName = tmpElem.getNodeName();
                //兼容类名
                if (tmpNodeName.equals("CrossBindCompositeElement")) {
                	ce = new CrossBindCompositeElement();
                } else if (tmpNodeName.equals("CrossCompositeElement")) {
                	ce = new CrossCompositeElement();
                } else if (tmpNodeName.endsWith(".CrossTableBindCompositeElement")) {//兼容旧的交叉表
                	ce = new CrossBindCompositeElement();
                } else if (tmpNodeName.endsWith(".CrossCompositeElement")) {//兼容旧的类名
                    ce = new CrossCompositeElement();
                } else {
                    try {
                        Class c = FRCoreContext.classForName(tmpNodeName);
						ce = (CompositeElement)c.newInstance();
                    } catch (Exception exp) {
                        ExpManager.printStackTrace(exp);
                    }
                }
                // When readXML fails the tag is retried as generic ObjectXML content, and the
                // result replaces ce only when it is a CompositeElement.
                try {
                    ce.readXML(tmpElem);
                } catch (Exception exp) {
                    ExpManager.printStackTrace(exp);
                    //兼容老xml
                    try {
                        Object newObj = ObjectXML.readObject(tmpElem);
                        if (newObj != null && newObj instanceof CompositeElement) {
                            ce = (CompositeElement)newObj;
                        } 
                    } catch (Exception exp2) {
                    	ExpManager.printStackTrace(exp2);
                    }
                }
                // An element that ends up null is skipped rather than added to the report.
                if (ce != null) {
                    compositeReport.addCompositeElement(ce);
                }
            }
        }
    }
    /**
	 * 将xml的XML转化成成CellElement
	 * @param element
	 * @return
	 */
	public static CellElement readCellElement(Element element) {
	    CellElement ce = null;
	
	    String nodeName = element.getNodeName() ;
	
	    // A null tag name and the three names listed here produce a plain CellElement; this pairs
	    // with the bare CellElement tag that writeCellElement writes.
	    if(nodeName == null || nodeName.equals("CellElement")||
	            nodeName.equals("DefaultCellElement") || nodeName.equals("com.fr.report.cellElement.DefaultCellElement"))
	        ce = new CellElement();
	
	    if(ce==null){
	        // Any other tag is taken as a class name; if loading or casting fails a plain
	        // CellElement is used so reading can continue.
	        try {
				ce = (CellElement)FRCoreContext.classForName(element.getNodeName()).newInstance();
	        } catch (Exception exception) {
	            // ignore  it: set ce is a CellElement.
	            ce = new CellElement() ;
	        }
	    }
	
	    try{
	        // On a readXML failure ObjectXML.readObject is tried; if that also throws, a fresh
	        // empty CellElement is returned, so this method always returns a non-null element.
	        ce.readXML(element);
	    } catch (Exception exp){
	        ExpManager.printStackTrace(exp);
	        //兼容老的xml
	        try {
	            Object newObj = ObjectXML.readObject(element);
	            if (newObj != null && newObj instanceof CellElement) {
	                ce = (CellElement) newObj;
	            }
	        } catch (Exception exp2) {
	            ce = new CellElement();
	        }
	    }
	
	    return ce;
	}
	/**
	 * Shared by writeObject and readObject for Date values; SimpleDateFormat is not thread-safe,
	 * so every use locks on this instance. Dates are stored to the second, so milliseconds are
	 * lost on a round trip.
	 */
	static final SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 写对象
	 * @param w
	 * @param obj
	 */
	public static void writeObject(PrintWriter w, Object obj) {
	    // Null writes nothing, so a reader sees no Object tag for it.
	    if (obj == null) {
	        return;
	    }
	    // The instanceof checks run top to bottom and the first match wins, so an object matching
	    // more than one branch takes the earliest; the type attribute written in each branch is
	    // the key readObject dispatches on.
	    if (obj instanceof Boolean) {
	        w.println("<Object type=\"Boolean\">");
	        w.print("<![CDATA[");
	        w.print(obj);
	        w.println("]]>");
	        w.println("</Object>");
	    } else if (obj instanceof Integer) {
	        w.println("<Object type=\"Integer\">");
	        w.print("<![CDATA[");
	        w.print(obj);
	        w.println("]]>");
	        w.println("</Object>");
	    } else if (obj instanceof Double) {
	        w.println("<Object type=\"Double\">");
	        w.print("<![CDATA[");
	        w.print(obj);
	        w.println("]]>");
	        w.println("</Object>");
	    } else if (obj instanceof Float) {
	        w.println("<Object type=\"Float\">");
	        w.print("<![CDATA[");
	        w.print(obj);
	        w.println("]]>");
	        w.println("</Object>");
	    } else if (obj instanceof Date) {
	        w.println("<Object type=\"Date\">");
	        w.print("<![CDATA[");
	        String dateText;
	        synchronized (dateFmt) {
	            // Formatting runs under the lock because the format instance is shared across
	            // threads.
	            dateText = dateFmt.format((Date)obj);
	        }
	        w.print(dateText);
	        w.println("]]>");
	        w.println("</Object>");
	    } else if (obj instanceof Formula) {
	        Formula formula = (Formula)obj;
	        w.println("<Object type=\"Formula\">");
	        w.print("<![CDATA[");
	        w.print(formula.getContent());
	        w.println("]]>");
	
	        //<Result>
	        Object objResult = formula.getResult();
	        // The cached result is written only when it is non-null and does not print as null;
	        // readObject restores it through setResult after trimming.
	        if (objResult != null &&
	                !objResult.toString().equals("null")) {
	            w.println("<Result>");
	            //cdata 防止出错
	            w.print("<![CDATA[");
	            w.print(objResult);
	            w.println("]]>");
	            w.println("</Result>");
	        }
	        w.println("</Object>");
	    } else if (obj instanceof BarcodePainter) {
	        // Barcode settings go into attributes and the data is written as a nested Object tag
	        // by recursion, which readObject reads back from its Object child.
	        w.println("<Object type=\"BarcodePainter\" barcodeType=\""
	                + ((BarcodePainter)obj).getType() + "\""
	                + " barWidth=\"" + ((BarcodePainter)obj).getBarWidth() + "\""
	                + " barHeight=\"" + ((BarcodePainter)obj).getBarHeight() + "\""
	                + " drawingText=\"" + ((BarcodePainter)obj).isDrawingText() + "\">");
	        writeObject(w, ((BarcodePainter)obj).getData());
	        w.println("</Object>");
	    } else if (obj instanceof BindColumnPainter) {
	        w.println("<Object type=\"BindColumn\">");
	        ((BindColumnPainter)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof ColumnPainter) {
	        w.println("<Object type=\"Column\">");
	        ((ColumnPainter)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof ImagePainter) {
	        ImagePainter imageCell = (ImagePainter)obj;
	        // Layout is stored as an attribute and the image is written by ObjectXML only when
	        // present, so a painter without an image reads back without one.
	        w.println("<Object type=\"ImageCell\" layout=\""
	                + imageCell.getLayout() + "\">");
	        if (imageCell.getImage() != null) {
	            ObjectXML.writeImage(w, imageCell.getImage());
	        }
	        w.println("</Object>");
	    } else if(ChartReflectHelper.instanceofChart(obj)){
	    	if(ChartReflectHelper.instanceofChartBindPainter(obj)){
	    		w.println("<Object type=\"BindChart\">");
	    	} else {
	    		w.println("<Object type=\"Chart\">");
	    	}
	        ((Painter)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof SubReportPainter) {
	    	SubReportPainter subReportCell = (SubReportPainter)obj;
	        w.println("<Object type=\"SubReport\">");
	        // The path is wrapped in CDATA so characters such as ampersands in it stay valid XML.
	        w.println("<ReportletPath><![CDATA["
	                  + subReportCell.getReportletPath() + "]]></ReportletPath>");
	
	        //Parameter
	        Parameter[] parameters = subReportCell.getParameters();
	        // A null parameter array writes no Parameters element, which reads back as null
	        // through readParameters.
	        if (parameters != null) {
	            w.println("<Parameters>");
	            for (int i = 0; i < parameters.length; i++) {
	                parameters[i].writeXML(w);
	            }
	            w.println("</Parameters>");
	        }
	        w.println("</Object>");
	    } else if (obj instanceof BiasTextPainter) {
	        w.println("<Object type=\"BiasTextPainter\">");
	        w.print("<![CDATA[");
	        w.print(((BiasTextPainter)obj).getText());
	        w.println("]]>");
	        w.println("</Object>");
	    } else if (obj instanceof LinearDSColumn) {
	        // Both data column types are written through the DSColumn writeXML, distinguished only
	        // by the type attribute.
	        w.println("<Object type=\"LinearDSColumn\">");
	        ((DSColumn)obj).writeXML(w);
	        w.println("</Object>");
		} else if (obj instanceof DataFunctionDSColumn) {
			w.println("<Object type=\"DataFunctionDSColumn\">");
	        ((DSColumn)obj).writeXML(w);
	        w.println("</Object>");
		} else if (obj instanceof ExpandSerial) {
	        w.println("<Object type=\"ExpandSerial\">");
	        ((ExpandSerial)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof AccountPainter) {
	        w.println("<Object type=\"Account\">");
	        ((AccountPainter)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof AccountTitlePainter) {
	        w.println("<Object type=\"AccountTitle\">");
	        ((AccountTitlePainter)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof ShapePainter) {
	        // ShapePainter, FormObject and Report store their concrete class so readObject can
	        // recreate the exact subclass.
	        w.println("<Object type=\"ShapePainter\" class=\"" + obj.getClass().getName() + "\" >");
	        ((ShapePainter)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof FormObject) {
	        w.println("<Object type=\"FormObject\" class=\"" + obj.getClass().getName() + "\" >");
	        ((FormObject)obj).writeXML(w);
	        w.println("</Object>");
	    } else if (obj instanceof Report) {
	        w.println("<Object type=\"Report\" class=\"" + obj.getClass().getName() + "\" >");
	        ((Report)obj).writeXML(w);
	        w.println("</Object>");
	    } else {
	        // Any other object falls back to its toString text under type String, so it reads back
	        // as a String rather than its original type; for example a Long 42 returns as the
	        // String 42.
	        w.println("<Object type=\"String\">");
	        w.print("<![CDATA[");
	        w.print(obj.toString());
	        w.println("]]>");
	        w.println("</Object>");
	    }
	}
	/**
	 * 读取对象
	 * @param element
	 * @return
	 */
	public static Object readObject(Element element) {
		return readObject(element, false);
	}
	/**
	 * 读取对象
	 * @param element
	 * @param isTrasferEqualStringToFormula
	 * @return
	 */
	public static Object readObject(Element element, boolean isTrasferEqualStringToFormula) {
	    // The type defaults to String when the attribute is missing, and the value stays null when
	    // the element has no text.
	    String otype = "String";
	    String ovalue = null;
	    String tmpVal = null;
	    if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
	        otype = tmpVal;
	    }
	    if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
	        ovalue = xmlTrim(tmpVal);//cdata中多了\n\r使将它去掉
	    }
	    // Boolean.valueOf yields false for missing or unrecognized text, while the Integer, Double
	    // and Float branches throw a runtime exception for missing or malformed text, which
	    // propagates to the caller.
	    if (otype.equals("Boolean")) {
	        return Boolean.valueOf(ovalue);
	    } else if (otype.equals("Integer")) {
	        return Integer.valueOf(ovalue);
	    } else if (otype.equals("Double")) {
	        return Double.valueOf(ovalue);
	    } else if (otype.equals("Float")) {
	        return Float.valueOf(ovalue);
	    } else if (otype.equals("Date")) {
	        // A date that fails to parse is logged and control falls through to the final return
	        // null.
	        try {
	            synchronized (dateFmt) {
	                return dateFmt.parse(ovalue);
	            }
	        } catch (Throwable e) {
	            ExpManager.printStackTrace(e);
	        }
	    } else if (otype.equals("Formula")) {
	        // The formula content is the trimmed element text; a Result child, if present,
	        // restores the cached value as a trimmed String.
	        Formula formula = new Formula(ovalue);
	        NodeList nl = element.getChildNodes();
	        for (int i = 0; i < nl.getLength(); i++) {
	            Node n = nl.item(i);
	            if (n instanceof Element) {
	                Element tmpElem = (Element)n;
	                String name = tmpElem.getNodeName();
	                if (name.equals("Result")) {
	                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                            formula.setResult(xmlTrim(tmpVal));//cdata中多了\n\r使将后将它去掉
                        }
	                }
	            }
	        }
	        return formula;
	    } else if (otype.equals("BarcodePainter")) {
	        // Attributes missing from the tag leave the BarcodePainter defaults; with several
	        // nested Object children the last one read wins.
	        BarcodePainter barcodeCell = new BarcodePainter();
	
	        if ((tmpVal = BaseUtils.getAttrValue(element, "barcodeType")) != null) {
	            barcodeCell.setType(Integer.parseInt(tmpVal));
	        }

	        if ((tmpVal = BaseUtils.getAttrValue(element, "barWidth")) != null) {
	        	barcodeCell.setBarWidth(Integer.parseInt(tmpVal));
	        }

	        if ((tmpVal = BaseUtils.getAttrValue(element, "barHeight")) != null) {
	        	barcodeCell.setBarHeight(Integer.parseInt(tmpVal));
	        }
	        if ((tmpVal = BaseUtils.getAttrValue(element, "drawingText")) != null) {
	        	barcodeCell.setDrawingText(Boolean.valueOf(tmpVal));
	        }

	        NodeList nl = element.getChildNodes();
	        for (int i = 0; i < nl.getLength(); i++) {
	            Node n = nl.item(i);
	            if (n instanceof Element) {
	                Element tmpElem = (Element)n;
	                String name = tmpElem.getNodeName();
	                if (name.equals("Object")) {
	                	barcodeCell.setData(readObject(tmpElem));
	                }
	
	            }
	        }
	        return barcodeCell;
	    } else if (otype.equals("BindColumn")) {
	        BindColumnPainter bindColumnCell = new BindColumnPainter();
	        bindColumnCell.readXML(element);
	        return bindColumnCell;
	    } else if (otype.equals("Column")) {
	        // The painter is created with null arguments and then filled entirely by readXML.
	        ColumnPainter columnCell = new ColumnPainter(null, null);
	        columnCell.readXML(element);
	        return columnCell;
	    } else if (otype.equals("BindCell")) {
	        BindColumnPainter bindColumnCell = new BindColumnPainter();
	        bindColumnCell.readXML2(element);
	        return bindColumnCell;
	    } else if (otype.equals("ImageCell")) {
	        ImagePainter imageCell = new ImagePainter();
	        if ((tmpVal = BaseUtils.getAttrValue(element, "layout")) != null) {
	        	imageCell.setLayout(Integer.parseInt(tmpVal));
	        }
	        
	        NodeList nl = element.getChildNodes();
	        for (int i = 0; i < nl.getLength(); i++) {
	            Node n = nl.item(i);
	            if (n instanceof Element) {
	                Element tmpElem = (Element)n;
	                String name = tmpElem.getNodeName();
	                if (name.equals("Image")) {
	                	imageCell.setImage(ObjectXML.readImage(tmpElem));
	                }
	            }
	        }
	        return imageCell;
	    } else if (otype.equals("Chart")||otype.equals("BindChart")) {
	        Painter chartCell = (Painter)ChartReflectHelper.newChartBindPainter();
	        chartCell.readXML(element);
	        return chartCell;
	    } else if (otype.equals("SubReport")) {
	        SubReportPainter subReportCell = new SubReportPainter();
	        
	        NodeList nl = element.getChildNodes();
	        for (int i = 0; i < nl.getLength(); i++) {
	            Node n = nl.item(i);
	            if (n instanceof Element) {
	                Element tmpElem = (Element)n;
	                String name = tmpElem.getNodeName();
	                if (name.equals("ReportletPath")) {
	                    if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
	                    	subReportCell.setReportletPath(tmpVal);
	                    }
	                } else if (name.equals("Parameters")) {
	                    Parameter[] newParameters = readParameters(tmpElem);
	                    subReportCell.setParameters(newParameters);
	                }
	            }
	        }
	        return subReportCell;
	    } else if (otype.equals("BiasTextPainter")) {
	        BiasTextPainter tmpCell = null;
	        // Unlike most branches this uses the raw element text without xmlTrim; a missing value
	        // yields a painter with empty text.
	        if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
	        	tmpCell = new BiasTextPainter(tmpVal);
	        }
	        if (tmpCell == null) {
	        	tmpCell = new BiasTextPainter("");
	        }
	        return tmpCell;
	    } else if (otype.equals("LinearDSColumn") || otype.equals("ComplexDSColumn")) {
	        LinearDSColumn complexDSColumn = new LinearDSColumn();
	        complexDSColumn.readXML(element);
	
	        return complexDSColumn;
		} else if (otype.equals("ExpandSerial")) {
	        ExpandSerial expandSerial = new ExpandSerial();
	        expandSerial.readXML(element);
	        return expandSerial;
		} else if (otype.equals("DataFunctionDSColumn")) {
			DataFunctionDSColumn dataFunctionDSColumn = new DataFunctionDSColumn();
	        dataFunctionDSColumn.readXML(element);
	        return dataFunctionDSColumn;
	    } else if (otype.equals("Account")) {
	        AccountPainter accountCell = new AccountPainter();
	
	        NodeList nl = element.getChildNodes();
	        for (int i = 0; i < nl.getLength(); i++) {
	            Node n = nl.item(i);
	            if (n instanceof Element) {
	                Element tmpElem = (Element)n;
	                String tmpNodeName = tmpElem.getNodeName();
	                // The Account painter reads from a nested Account child, not from the Object
	                // element itself; the AccountTitle branch follows the same rule with an
	                // AccountTitle child.
	                if (tmpNodeName.equals("Account")) {
	                	accountCell.readXML(tmpElem);
	                }
	            }
	        }
	        return accountCell;
	    } else if (otype.equals("AccountTitle")) {
	        AccountTitlePainter accountTitleCell = new AccountTitlePainter();
	
	
	        NodeList nl = element.getChildNodes();
	        for (int i = 0; i < nl.getLength(); i++) {
	            Node n = nl.item(i);
	            if (n instanceof Element) {
	                Element tmpElem = (Element)n;
	                String tmpNodeName = tmpElem.getNodeName();
	                if (tmpNodeName.equals("AccountTitle")) {
	                	accountTitleCell.readXML(tmpElem);
	                }
	            }
	        }
	        return accountTitleCell;
	    } else if (otype.equals("ShapePainter")) {
	    	ShapePainter shapeCell = null;
	    	// The concrete shape class comes from the class attribute; a class that cannot be
	    	// created is logged and replaced by a RectangleShapePainter.
	    	if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
                try {
					shapeCell = (ShapePainter)FRCoreContext.classForName(tmpVal).newInstance();
                } catch (Exception exp) {
                	shapeCell = new RectangleShapePainter();
                    ExpManager.printStackTrace(exp);
                }
            }
            shapeCell.readXML(element);         
            return shapeCell;
            
	    } else if (otype.equals("FormObject")) {
	    	// FormObject follows the same pattern as shapes, falling back to a TextFormObject when
	    	// its class cannot be created.
	    	FormObject formObject = null;
	        if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
	            try {
	            	formObject = (FormObject)FRCoreContext.classForName(tmpVal).newInstance();
	            } catch (Exception exp) {
	                formObject = new TextFormObject();
	                ExpManager.printStackTrace(exp);
	            }
	        }
	        formObject.readXML(element);
	        return formObject;
	    } else if (otype.equals("ExpandCell")) {
	        // ExpandCell is never produced by writeObject; it is rebuilt as a BindColumnPainter of
	        // type 1, with each setting copied from its attribute only when that attribute exists.
	        BindColumnPainter expandCell = new BindColumnPainter();
	        expandCell.setType(1);
	
	        if ((tmpVal = BaseUtils.getAttrValue(element, "dsName")) != null) {
                expandCell.setDSName(tmpVal);
            }

	        if ((tmpVal = BaseUtils.getAttrValue(element, "columnName")) != null) {
                expandCell.setColumnName(tmpVal);
            }        
	        if ((tmpVal = BaseUtils.getAttrValue(element, "direction")) != null) {
	        	expandCell.setDirection(Integer.parseInt(tmpVal));
	        }
	        if ((tmpVal = BaseUtils.getAttrValue(element, "pushNextCell")) != null) {
	        	expandCell.setPushNextCell(Boolean.valueOf(tmpVal));
	        }
	        if ((tmpVal = BaseUtils.getAttrValue(element, "repeatRowHeightOrColumnWidth")) != null) {
	        	expandCell.setRepeatRowHeightOrColumnWidth(Boolean.valueOf(tmpVal));
	        }
	        if ((tmpVal = BaseUtils.getAttrValue(element, "suppressIfDuplicated")) != null) {
	        	expandCell.setSuppressIfDuplicated(Boolean.valueOf(tmpVal));
	        }
	        return expandCell;
	    } else if (otype.equals("Report")) {
	    	Report report = null;
	        // The concrete report class comes from the class attribute; a class that cannot be
	        // created is logged and replaced by a WorkSheet.
	        if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
	            try {
	            	report = (Report)FRCoreContext.classForName(tmpVal).newInstance();
	            } catch (Exception exp) {
	            	report = new WorkSheet();
	                ExpManager.printStackTrace(exp);
	            }
	        }
	        report.readXML(element);
	        return report;
	    } else if (otype.equals("String")) {
	        // With the flag set, a string starting with = becomes a Formula holding the whole
	        // text, for example =B2+1; otherwise the string, or null for a missing value, is
	        // returned as is.
	        if(isTrasferEqualStringToFormula && ovalue != null  && ovalue.startsWith("=") ){
	            return new Formula(ovalue);
	        } else {
	            return ovalue;
	        }

	    }
	    // Unknown type names, and Date values that failed to parse, end here.
	    return null;
	}
	/**
     * 去掉字符串左边的控制字符和右边的空白字符
     * @param text
     * @return
     */
    public static String xmlTrim(String text) {
        // Leading characters below the space are dropped but leading spaces are kept, while
        // trailing characters up to and including the space are all dropped.
        int count = text.length();
        int st = 0;
        int len = count;
        char[] val = text.toCharArray();

        while ((st < len) && (val[st] < ' ')) {
            st++;
        }
        while ((st < len) && (val[len - 1] <= ' ')) {
            len--;
        }
        // For the text newline, carriage return, two spaces, abc, space, newline the loops stop at
        // st=2 and len=7, giving abc with its two leading spaces; text needing no trim is returned
        // as the same instance.
        return ((st > 0) || (len < count)) ? text.substring(st, len) : text;
    }
    /**
     * 写style index
     * @param writer
     * @param style
     */
    public static void writeIndexStyle(PrintWriter writer, Style style){
    	// A null style writes nothing.
    	if (style == null) {
            return;
        }
    	
    	// The style is written as an index into the list bound to the current thread, so readStyle
    	// must run with a thread list that holds the same styles in the same order.
    	SynchronizedStyleList syncList = SynchronizedStyleList.getSynchronizedCellStyleList(Thread.currentThread());
    	
        writer.println("<Style index=\"" + syncList.indexOfStyle(style) + "\" />");
	}
    /**
     * 写Style
     * @param w
     * @param style
     */
    public static void writeFullStyle(PrintWriter w, Style style) {
        // Attributes equal to default values are omitted (horizontal alignment 5, vertical
        // alignment 0, wrapped text, rotation 0), so readFullStyle leaves those fields as a
        // freshly created Style sets them.
        w.print("<Style");
        //HorizontalAlignment
        if (style.getHorizontalAlignment() != 5) {
            w.print(" horizontal_alignment=\"" + style.getHorizontalAlignment() + "\"");
        }

        //VerticalAlignment
        if (style.getVerticalAlignment() != 0) {
            w.print(" vertical_alignment=\"" + style.getVerticalAlignment() + "\"");
        }
        //textStyle
        if (style.getTextStyle() != Style.TextStyle_WrapText) {
            w.print(" textStyle=\"" + style.getTextStyle() + "\"");
        }
        //rotation
        if (style.getRotation() != 0) {
            w.print(" rotation=\"" + style.getRotation() + "\"");
        }
        w.println(">");

        //Format
        if (style.getFormat() != null) {
        	// Format and font are delegated to their own writers and skipped when null, and the
        	// background is always passed to BaseXMLUtils.
        	ReportXMLUtils.writeFormat(w, style.getFormat());
        }

        //Font
        if (style.getFRFont() != null) {
        	BaseXMLUtils.writeFRFont(w, style.getFRFont());
        }

        //Background
        BaseXMLUtils.writeBackground(w, style.getBackground());

        //Border
        w.print("<Border>");
        // A side is written only when its line style is non-zero or its color is not the
        // Color.black object, and each side tag carries only the attributes that pass these tests.
        if (style.getBorderTop() != 0 || style.getBorderTopColor() != Color.black) {
            w.print("<Top");
            if (style.getBorderTop() != 0) {
                w.print(" style=\"" + style.getBorderTop() + "\"");
            }

            if (style.getBorderTopColor() != Color.black) {
                // Colors are written as signed ARGB ints, which readFullStyle parses back with
                // alpha enabled.
                w.println(" color=\"" + style.getBorderTopColor().getRGB() + "\"");
            }
            w.print(" />");
        }

        if (style.getBorderBottom() != 0 || style.getBorderBottomColor() != Color.black) {
            w.print("<Bottom");
            if (style.getBorderBottom() != 0) {
                w.print(" style=\"" + style.getBorderBottom() + "\"");
            }
            if (style.getBorderBottomColor() != Color.black) {
                w.println(" color=\"" + style.getBorderBottomColor().getRGB() + "\"");
            }
            w.print(" />");
        }

        if (style.getBorderLeft() != 0 || style.getBorderLeftColor() != Color.black) {
            w.print("<Left");
            if (style.getBorderLeft() != 0) {
                w.print(" style=\"" + style.getBorderLeft() + "\"");
            }
            if (style.getBorderLeftColor() != Color.black) {
                w.println(" color=\"" + style.getBorderLeftColor().getRGB() + "\"");
            }
            w.print(" />");
        }

        if (style.getBorderRight() != 0 || style.getBorderRightColor() != Color.black) {
            w.print("<Right");
            if (style.getBorderRight() != 0) {
                w.print(" style=\"" + style.getBorderRight() + "\"");
            }
            if (style.getBorderRightColor() != Color.black) {
                w.println(" color=\"" + style.getBorderRightColor().getRGB() + "\"");
            }
            w.print(" />");
        }
        w.println("</Border>");

        w.println("</Style>");
    }
    /**
     * 读Style
     * @param parentElem
     * @return
     */
    public static Style readStyle(Element parentElem){
    	String indexStr = null;
        // An index attribute means the style was written by writeIndexStyle and is fetched from
        // the current thread's style list; without one the full inline form is parsed.
        if ((indexStr = BaseUtils.getAttrValue(parentElem, "index")) != null) {
        	SynchronizedStyleList syncList = SynchronizedStyleList.getSynchronizedCellStyleList(Thread.currentThread());
            return syncList.getStyle(Integer.parseInt(indexStr));
        } else {
        	return readFullStyle(parentElem);
        }
	}
    /**
     * 读Style
     * @param element
     * @return
     */
    public static Style readFullStyle(Element element) {
    	Style style = null;
        // The tag name picks the class: a CellStyle tag gives a CellStyle and any other tag a
        // plain Style.
        if (element.getNodeName().equals("CellStyle")) {
        	 style = new CellStyle();
        } else {
        	style = new Style();
        }
        String tmpVal = null;
        if ((tmpVal = BaseUtils.getAttrValue(element, "horizontal_alignment")) != null) {
        	style.setHorizontalAlignment(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "vertical_alignment")) != null) {
        	style.setVerticalAlignment(Integer.parseInt(tmpVal));
        }
        //向上兼容
        if ((tmpVal = BaseUtils.getAttrValue(element, "isWrapText")) != null) {
            // isWrapText true maps to wrapped text and anything else to a single line; textStyle
            // is read afterwards, so when both attributes exist textStyle wins.
            if (Boolean.valueOf(tmpVal)) {
				style.setTextStyle(Style.TextStyle_WrapText) ;
            } else {
			    style.setTextStyle(Style.TextStyle_SingleLine) ;
            }
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "textStyle")) != null) {
        	style.setTextStyle(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "rotation")) != null) {
        	style.setRotation(Integer.parseInt(tmpVal));
        }
        //Format
        NodeList nl = element.getChildNodes();
        // Children may appear in any order; inside Border, each of Top, Left, Bottom and Right may
        // set a line style and a color, and sides that are absent keep their defaults.
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                String name = tmpElem.getNodeName();
                if (name.equals("Format")) {
                	style.setFormat(ReportXMLUtils.readFormat(tmpElem));
                } else if (BaseXMLUtils.isFRFontTagName(name)) {//读Font
                	style.setFRFont(BaseXMLUtils.readReportFont(tmpElem)) ;
                } else if (name.equals("Background")) {//读Background
                	style.setBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (name.equals("Border")) {
                    NodeList n1 = tmpElem.getChildNodes();
                    for (int j = 0; j < n1.getLength(); j++) {
                        Node n2 = n1.item(j);
                        if (n2 instanceof Element) {
                            Element tmpBorderElem = (Element)n2;
                            String borderName = tmpBorderElem.getNodeName();
                            if (borderName.equals("Top")) {
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
                                	style.setBorderTop(Integer.parseInt(tmpVal));
                                }
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
                                	// The true argument keeps the alpha byte of the stored ARGB
                                	// int, matching what writeFullStyle produced with getRGB.
                                	style.setBorderTopColor(new Color(Integer.parseInt(tmpVal), true));
                                }
                            } else if (borderName.equals("Left")) {
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
                                	style.setBorderLeft(Integer.parseInt(tmpVal));
                                }
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
                                	style.setBorderLeftColor(new Color(Integer.parseInt(tmpVal), true));
                                }
                            } else if (borderName.equals("Bottom")) {
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
                                	style.setBorderBottom(Integer.parseInt(tmpVal));
                                }
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
                                	style.setBorderBottomColor(new Color(Integer.parseInt(tmpVal), true));
                                }
                            } else if (borderName.equals("Right")) {
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "style")) != null) {
                                	style.setBorderRight(Integer.parseInt(tmpVal));
                                }
                                if ((tmpVal = BaseUtils.getAttrValue(tmpBorderElem, "color")) != null) {
                                	style.setBorderRightColor(new Color(Integer.parseInt(tmpVal), true));
                                }
                            }
                        }
                    }
                }
            }
        }
        return style;
    }
    /**
     * 写浮动元素
     * @param writer
     * @param floatElement
     */
    public static void writeFloatElement(PrintWriter writer, FloatElement floatElement){
    	// A null float element writes nothing.
    	if (floatElement == null) {
            return;
        }
        // The tag is the element's full class name; if writeXML throws, ObjectXML output is
        // written inside the same tag instead.
        writer.println("<" + floatElement.getClass().getName() + ">");
        try {
            floatElement.writeXML(writer);
        } catch (Exception exp) {
            ObjectXML.writeObject(writer, floatElement);
        }
        writer.println("</" + floatElement.getClass().getName() + ">");
	}
    /**
     * 读浮动元素
     * @param parentElem
     * @param report
     */
    public static void readReportFloatElementList(Element parentElem, Report report){
    	// Every element child becomes one FloatElement added to the report; the tag name, and for
    	// shapes the class attribute, choose the painter stored as its value.
    	NodeList nl = parentElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                String tmpNodeName = tmpElem.getNodeName();
                Painter painter = null;
                // Chart painters are created through ChartReflectHelper, with a bind painter for
                // ChartBindFloatElement tags and a plain chart for ChartFloatElement tags.
                if (tmpNodeName.endsWith("ChartBindFloatElement")) {
                    painter = (Painter)ChartReflectHelper.newChartBindPainter();
                } else if (tmpNodeName.endsWith("ChartFloatElement")) {
                	painter = (Painter)ChartReflectHelper.newChart();
                } else if (tmpNodeName.equals("ShapeFloatElement")) {
                    // Shapes are chosen by legacy class suffix; a missing or unmatched class
                    // attribute leaves painter null.
                    String tmpVal = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        if (tmpVal.endsWith(".IssoscelesTriangleShapeFloatElement")) {
                        	painter = new IssoscelesTriangleShapePainter();
                        } else if (tmpVal.endsWith(".LineShapeFloatElement")) {
                        	painter = new LineShapePainter();
                        } else if (tmpVal.endsWith(".OvalShapeFloatElement")) {
                        	painter = new OvalShapePainter();
                        } else if (tmpVal.endsWith(".RectangleShapeFloatElement")) {
                        	painter = new RectangleShapePainter();
                        } else if (tmpVal.endsWith(".RoundedRectangleShapeFloatElement")) {
                        	painter = new RoundedRectangleShapePainter();
                        }
                    }
                } else if (tmpNodeName.equals("TextBoxFloatElement")) {
                	painter = new TextBoxPainter();
                } else if (tmpNodeName.equals("ImageFloatElement")) {
                	painter = new ImagePainter();
                }
                // The painter reads its settings from the same tag that the FloatElement reads
                // afterwards, so both share one element.
                if (painter != null) {
                    painter.readXML(tmpElem);
                }

                //新建浮动元素
                FloatElement floatElement = new FloatElement();
                // A tag with no matching painter still yields a FloatElement, holding a null
                // value.
                floatElement.setValue(painter);
                floatElement.readXML(tmpElem);
                report.addFloatElement(floatElement);
            }
        }
	}
    /**
     * 读Parameters
     * @param parentElem
     * @return
     */
    public static Parameter[] readParameters(Element parentElem) {
        // Only children named Parameter are read, in document order.
        List parameterList = new ArrayList();
        NodeList nl = parentElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                Element tmpElem = (Element)n;
                String name = tmpElem.getTagName();
                if (name.equals("Parameter")) {
                    Parameter parameter = null;
                    String tmpVal = null;
                    // A class ending in .ReportletParameter is created directly; any other class
                    // that cannot be created is logged and replaced by a DefaultParameter.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        if (tmpVal.endsWith(".ReportletParameter")) {//用于兼容
                            parameter = new ReportletParameter();
                        } else {
                            try {
								parameter = (Parameter)FRCoreContext.classForName(tmpVal).newInstance();
                            } catch (Exception exp) {
                                parameter = new DefaultParameter();
                                ExpManager.printStackTrace(exp);
                            }
                        }
                    }
                    parameter.readXML(tmpElem);
                    parameterList.add(parameter);
                }

            }
        }
        // No parameters gives null rather than an empty array; the writers skip the Parameters tag
        // for a null array, so the empty case reads back the same way it was written.
        if (parameterList.size() > 0) {
            Parameter[] parameters = new Parameter[parameterList.size()];
            parameterList.toArray(parameters);
            return parameters;
        } else {
            return null;
        }
    }
    /**
     * 密码处理的方法1
     * @param text
     * @return
     */
    public static String passwordString(String text) {
		// Output always starts with ___, which unPasswordString uses to recognize masked text; a
		// null input yields just that prefix.
		StringBuffer passwordTextBuf = new StringBuffer();
		passwordTextBuf.append("___");
		if(text == null){
			return passwordTextBuf.toString();
		}
		
		// The mask index advances once per character and wraps to 0 after the last mask entry.
		int pmIndex = 0;
		for (int i = 0; i < text.length(); i++) {
			if (pmIndex == PasswordMaskArray.length) {
				pmIndex = 0;
			}
			// Each character is XORed with the mask entry for its position.
			int intValue = text.charAt(i) ^ PasswordMaskArray[pmIndex];//异或密码
			String passwordText = Integer.toHexString(intValue);//密码转换成16进制字符串
			int pLength = passwordText.length();
			// Padding to four hex digits gives every character a fixed-width group that
			// unPasswordString splits on; for example a masked value 0x4a becomes 004a, and 0x20ac
			// stays 20ac.
			for (int j = 0; j < 4 - pLength; j++) {//不满四位补零
				passwordText = "0" + passwordText;
			}
			passwordTextBuf.append(passwordText);
			pmIndex++;
		}
		return passwordTextBuf.toString();
	}
    /**
     * 密码处理的方法2
     * @param passwordText
     * @return
     */
	public static String unPasswordString(String passwordText) {
		// Text without the ___ prefix, null included, is returned unchanged.
		if (passwordText != null && passwordText.startsWith("___")) {
			passwordText = passwordText.substring(3);
			StringBuffer textBuf = new StringBuffer();
			int pmIndex = 0;
			// Four hex digits are read per character; a trailing group shorter than four digits is
			// ignored, so ___0041004 decodes only its first group.
			for (int i = 0; i <= passwordText.length() - 4; i += 4) {
				if (pmIndex == PasswordMaskArray.length) {
					pmIndex = 0;
				}
				String hexText = passwordText.substring(i, i + 4);
				// XORing with the same mask entry at the same position undoes passwordString, so
				// unPasswordString returns the original text for any output passwordString
				// produced; non-hex digits throw NumberFormatException.
				int hexInt = Integer.parseInt(hexText, 16) ^ PasswordMaskArray[pmIndex];//十六进制转为十进制，异或解密
				textBuf.append((char) hexInt);
				pmIndex++;
			}
			passwordText = textBuf.toString();
		}
		return passwordText;
	}
	/**
     * 将allString中所有的"$$"变成"$$$"
     * @param allString 输入需要检测的字符串
     * @return 转换完成后的字符串
     */
    public static String convertAAToAAA(String allString) {
        // Null or empty input is returned as is.
        if(allString == null || allString.length() <= 0)
            return allString;

        String oldText = "$$";
        String newText = "$$$";

        StringBuffer newStringBuf = new StringBuffer();
        //不停查找，直到找不到了为止。

        int indexOf;
        // Each pass copies the text before the next $$ and then drops everything through those two
        // characters from the remaining string.
        while((indexOf = allString.indexOf(oldText)) >= 0) {
            newStringBuf.append(allString.substring(0,indexOf));
            //注意看看后面是不是还是个$

            if(allString.length() > indexOf + 2 && allString.charAt(indexOf + 2) == '$') {
                // When a third $ follows, only $$ is copied and the third $ stays in the
                // remainder, so a$$b becomes a$$$b while a$$$b stays a$$$b; four dollars in a row
                // become five.
                newStringBuf.append(oldText);
            } else {
                newStringBuf.append(newText);
            }
            allString = allString.substring(indexOf+oldText.length());
        }
        
        // Whatever follows the last $$ is appended unchanged.
        newStringBuf.append(allString);
        return newStringBuf.toString();
    }
}
