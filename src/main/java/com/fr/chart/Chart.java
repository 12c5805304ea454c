/*
 * Holds the parts of one chart (data, background, title, legend, a per-index chart descriptor, a
 * border and a hyperlink), paints them into a cell area and converts them to and from an XML
 * element tree. Painting runs top to bottom: the background fills the whole area, then the title,
 * legend and plot each take the rectangle left by the step before and shrink it, and the border is
 * drawn last. Reading walks DOM child elements by tag name, builds fresh Title, Legend,
 * ChartDescriptor, style and axis objects, and creates style, axis and marker classes by name
 * through their no-argument constructors. Writing emits the same tag and attribute names so the
 * output can be read back, with every colour carried as a signed ARGB integer from getRGB and
 * restored with alpha. Cloning deep-copies the four composed parts and shares the rest with the
 * original.
 */
package com.fr.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ExpManager;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.chart.axis.Axis;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.RadarAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.PlotFactory;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.PlotableStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.chart.style.marker.Marker;
import com.fr.data.ChartData;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mutable chart model and painter; every composed part can be replaced or set to null through its
 * setter, and paint, writeXML and clone check each of them for null before use.
 */
public class Chart implements Painter {
    // chart data
    private ChartData chartData = null;

    // Background
    private Background background = new ColorBackground(Color.white);

    // Title
    private Title title = new Title();

    // Legend
    private Legend legend = new Legend();

    // hot hyperlink
    private Hyperlink hyperlink;

    // ChartDescriptor
    private ChartDescriptor chartDescriptor = new ChartDescriptor();

    // Border
    private int borderStyle = 1;
    /**
     * Border defaults to style 1 in black; paint draws no border only when the style is 0, while
     * writeXML always emits a Border element, even for the default values.
     */
    private Color borderColor = Color.black;

    /**
     * Starts with no chart data; the null is still passed to the legend painter and the plot on
     * every paint call.
     */
    public Chart() {
        this(null);
    }

    /**
     * Only the data comes from the caller; the background, title, legend and descriptor start from
     * the field initialisers above.
     */
    public Chart(ChartData chartData) {
        setChartData(chartData);
    }

    public ChartData getChartData() {
        return chartData;
    }

    /**
     * Holds the reference as given; paint reads it afresh on each call, so a later swap shows up
     * on the next repaint.
     */
    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
    }

    /**
     * The hyperlink is serialised by writeXML and read back by readXML, but paint does not use it.
     */
    public void setHotHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public Hyperlink getHotHyperlink() {
        return hyperlink;
    }

    public Background getBackground() {
        return background;
    }

    /**
     * Null turns off both the background fill in paint and the Background element in writeXML.
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    public Title getTitle() {
        return title;
    }

    /**
     * Null skips the title in paint, writeXML and clone, so the legend and plot get the whole
     * inset area.
     */
    public void setTitle(Title title) {
        this.title = title;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Null skips the legend step in paint, so the plot gets the rectangle left below the title.
     */
    public void setLegend(Legend legend) {
        this.legend = legend;
    }

    public ChartDescriptor getChartDescriptor() {
        return chartDescriptor;
    }

    /**
     * Replaces the descriptor wholesale; paint builds a new Plot from whatever descriptor is set
     * at the time of the call.
     */
    public void setChartDescriptor(ChartDescriptor chartDescriptor) {
        this.chartDescriptor = chartDescriptor;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Paint chart
     * @param g   graphics context
     * @param width  width
     * @param height height
     * @param style   cell style
     */
    public void paint(Graphics g, double width, double height, Style style) {
        // The incoming Graphics must be a Graphics2D; the cast is needed because background, text,
        // legend and plot painting all take the 2D API.
        Graphics2D g2d = (Graphics2D) g;

        // Fetched once so the legend and the plot are drawn from the same data object within one
        // paint call.
        ChartData paintChartData = getChartData();
        // Local coordinates start at 0,0 on the given graphics, so the painted area is width by
        // height from the graphics origin.
        Rectangle2D newPaintRect = new Rectangle2D.Double(0, 0, width, height);

        // paint the background
        Background background = getBackground();
        // The background covers the full area before the 4-pixel inset that follows, so it also
        // fills the margin under the border.
        if (background != null) {
            background.paint(g2d, newPaintRect);
        }

        // modify paint rect
        newPaintRect = new Rectangle2D.Double(newPaintRect.getX() + 4, newPaintRect.getY() + 4, newPaintRect.getWidth() - 8, newPaintRect.getHeight() - 8);

        // paint the title
        Title title = getTitle();
        // From here on the working rectangle is inset by 4 on every side; for a 500x360 cell it
        // becomes x 4, y 4, 492x352.
        if (title != null) {
            // Shrink factor for small cells, capped at 1 so text is never enlarged; for an inset
            // area of 196x140 it is min(196/250 = 0.784, 140/180 = 0.778, 1) = 0.778, and for
            // 492x352 it is 1.
            double scale = Math.min(Math.min(newPaintRect.getWidth() / 250, newPaintRect.getHeight() / 180), 1D);
            // Size is measured without the scale factor, so the title band keeps its full height
            // even when the text is drawn smaller.
            Dimension2D titleDimension = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getRotation(), title.getBorderStyle());
            // A zero width or height (an empty title) skips both painting and the shrink below,
            // leaving the rectangle unchanged.
            if (titleDimension.getWidth() != 0 && titleDimension.getHeight() != 0) {
                // Centred on the width of the working rectangle and placed at its top; for width
                // 492 and a title 92 wide the box starts at x 200, y 4.
                Rectangle2D titleBounds = new Rectangle2D.Double((newPaintRect.getWidth() - titleDimension.getWidth()) / 2, newPaintRect.getY(), titleDimension.getWidth(), titleDimension.getHeight());
                // After painting, the working rectangle moves down by the title height plus a
                // 4-pixel gap; a 20-high title on the 352-high area leaves y 28 and height 328.
                ChartUtil.paintText(g2d, titleBounds, title.getText(), title.getBackground(), title.getFRFont(), title.getRotation(),
                        title.getBorderStyle(), title.getBorderColor(), scale);

                // modify paint rect
                newPaintRect = new Rectangle2D.Double(newPaintRect.getX(), newPaintRect.getY() + titleDimension.getHeight() + 4, newPaintRect.getWidth(), newPaintRect.getHeight() - (titleDimension.getHeight() + 4));
            }
        }

        // paint the legend
        Legend legend = getLegend();
        if (legend != null) {
            // Recomputed from the rectangle left below the title, so it can be smaller than the
            // title scale; 196x110 gives min(0.784, 0.611, 1) = 0.611.
            double scale = Math.min(Math.min(newPaintRect.getWidth() / 250, newPaintRect.getHeight() / 180), 1D);

            // Not a copy: legendRect and newPaintRect are the same object, so the setRect below
            // also changes the working rectangle.
            Rectangle2D legendRect = newPaintRect;
            // Dividing by the scale enlarges the rectangle into unscaled legend space; with scale
            // 0.611 a 196x110 area becomes about 320.7x180, so the legend lays out as if the area
            // had its full size.
            legendRect.setRect(legendRect.getX(), legendRect.getY(), legendRect.getWidth() / scale, legendRect.getHeight() / scale);

            // The legend painter returns the rectangle it leaves for the plot, in the same
            // unscaled space it was given.
            newPaintRect = ChartUtil.paintLegend(legend, g2d, legendRect, paintChartData, getChartDescriptor(), scale);
            // Only the width and height are multiplied back by the scale; x and y stay as the
            // legend painter returned them.
            newPaintRect.setRect(newPaintRect.getX(), newPaintRect.getY(), newPaintRect.getWidth() * scale, newPaintRect.getHeight() * scale);
        }

        // paint the plot
        newPaintRect.setRect(newPaintRect.getX(), newPaintRect.getY(), newPaintRect.getWidth(), newPaintRect.getHeight() / 1.1);
        // The height is first divided by 1.1, so the plot keeps about 91% of the remaining height
        // from the top (220 becomes 200); a new Plot is made from the descriptor on each call, and
        // nothing is cached between paints.
        Plot plot = PlotFactory.createPlot(getChartDescriptor());
        // The plot gets the same data object as the legend, so series colours and names come from
        // one source.
        plot.paint(g2d, newPaintRect, paintChartData);

        // paint the border
        int borderStyle = getBorderStyle();
        // Drawn after everything else so it lies on top of the background, title, legend and plot;
        // a style of 0 means no border.
        if (borderStyle != 0) {
            // Width minus 1 and height minus 1 keep the right and bottom strokes inside the
            // painted area; a 500x360 cell gets a 499x359 outline.
            Rectangle2D borderRect = new Rectangle2D.Double(0, 0, width - 1, height - 1);
            // The paint on the graphics is left set to the border colour when paint returns.
            g2d.setPaint(this.getBorderColor());
            GraphHelper.draw(g2d, borderRect, borderStyle);
        }
    }


    /**
     * read the xml stream
     * @param element the xml element
     */
    public void readXML(Element element) {
        // child element
        NodeList nodeList = element.getChildNodes();
        // Only direct children are read; their order does not matter, an unknown tag is ignored, a
        // repeated tag overwrites the earlier one, and a part with no tag keeps its current value,
        // since nothing is reset first.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Skips text, whitespace and comment nodes between elements.
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String tmpNodeName = tmpElem.getNodeName();

            if (tmpNodeName.equals("Background")) { // Is BackGround
                setBackground(BaseXMLUtils.readBackground(tmpElem));
            } else if (tmpNodeName.equals("Title")) { // Is Title
                // Builds a fresh Title, so title settings not present in the XML fall back to
                // Title defaults rather than to the current title.
                setTitle(readChartTitle(tmpElem));
            } else if (tmpNodeName.equals("Legend")) { // Is Legend
                setLegend(readChartLegend(tmpElem));
            } else if (tmpNodeName.equals("ChartDescriptor")) { // Is ChartDescriptor
                // The descriptor is replaced, not merged; indices absent from the XML are lost.
                setChartDescriptor(readChartDescriptor(tmpElem));
            } else if (tmpNodeName.equals("Border")) { // BORDER
                String tmpVal = null;
                // Integer.parseInt throws NumberFormatException on a non-numeric value, and
                // nothing here catches it, so the error ends readXML with the earlier parts
                // already applied.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    setBorderStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    // The true flag keeps the top byte as alpha, matching getRGB in writeXML;
                    // -16777216 reads back as opaque black and -2130771968 as red with alpha 128.
                    setBorderColor(new Color(Integer.parseInt(tmpVal), true));
                }
            } else if (tmpNodeName.equals("Hyperlink")) { // Is hot hyperlink
                // The hyperlink is parsed by ReportXMLUtils, the same helper that writes it.
                setHotHyperlink(ReportXMLUtils.readHyperlink(tmpElem));
            }
        }
    }

    /*
     * read the chart title
     */
    private Title readChartTitle(Element element) {
        // Starts from defaults; only the text and TextAttributes children are applied on top.
        Title title = new Title();

        String tmpVal = null;
        // The element's own value is the title text, the CDATA section that writeChartTitle emits;
        // with no value the default text stays.
        if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
            title.setText(tmpVal);
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            // Rotation, border, background and font all live under TextAttributes; any other child
            // is ignored.
            if (name.equals("TextAttributes")) {
                readTitleAttributes(tmpElem, title);
            }
        }

        return title;
    }

    /*
     * read the chart legend
     */
    private Legend readChartLegend(Element element) {
        // Attribute-level settings come first, then child elements; none depends on another.
        Legend legend = new Legend();
        String tmpVal = null;

        if ((tmpVal = BaseUtils.getAttrValue(element, "isVisible")) != null) {
            // Boolean.valueOf yields true only for "true" in any letter case; any other text turns
            // the legend off.
            legend.setVisible(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "position")) != null) {
            // Position is a plain integer code, passed through unchecked.
            legend.setPosition(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "iconBorderColor")) != null) {
            // Parsed with alpha, as with every colour in this reader.
            legend.setIconBorderColor(new Color(Integer.parseInt(tmpVal), true));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            // Legend border style and colour are read from a nested Border element, not from
            // attributes of Legend itself.
            if (name.equals("Border")) {
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    legend.setBorderStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    legend.setBorderColor(new Color(Integer.parseInt(tmpVal), true));
                }
            } else if (name.equals("Background")) {
                legend.setBackground(BaseXMLUtils.readBackground(tmpElem));
            } else if (BaseXMLUtils.isFRFontTagName(name)) {
                legend.setReportFont(BaseXMLUtils.readReportFont(tmpElem));
            }
        }

        return legend;
    }

    /*
     * read the chart descriptor
     */
    private ChartDescriptor readChartDescriptor(Element element) {
        // Fresh descriptor; only entries that carry an index attribute are stored in it.
        ChartDescriptor chartDescriptor = new ChartDescriptor();

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();

            // -1 marks a missing index; a child without one is skipped entirely, whatever its tag.
            int index = -1;
            String tmpVal = null;
            if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "index")) != null) {
                index = Integer.parseInt(tmpVal);
            }

            if (index != -1) {
                if (name.equals("Style")) {
                    // Each Style child fills the style slot at its own index, so several chart
                    // types can share one descriptor.
                    chartDescriptor.setChartStyle(index, readChartStyle(tmpElem));
                } else if (name.equals("Color")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        // A Color element without a color attribute leaves that fill index unset.
                        chartDescriptor.setChartFill(index, new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Marker")) {
                    Marker marker = null;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        try {
                            // The marker class must load and have an accessible no-argument
                            // constructor; any failure is printed and the index is left without a
                            // marker.
                            marker = (Marker) FRCoreContext.classForName(tmpVal).newInstance();
                        } catch (Exception nExp) {
                            ExpManager.printStackTrace(nExp);
                        }
                    }
                    if (marker != null) {
                        // Only a marker that was created is stored, so a bad class name never puts
                        // null into the descriptor.
                        chartDescriptor.setLineMarker(index, marker);
                    }
                }
            }
        }

        return chartDescriptor;
    }

    /*
     * read the chart style
     */
    private ChartStyle readChartStyle(Element parentElem) {
        // class name, old style class names are mapped to the current ones
        ChartStyle chartStyle = null;
        // Without a class attribute, chartStyle stays null and the method returns a default
        // BarChartStyle.
        String tmpVal = null;
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "class")) != null) {
            // Older short class names are mapped to the current ones before loading; for example
            // com.fr.chart.style.PieStyle becomes com.fr.chart.style.PieChartStyle, and any other
            // name passes through unchanged.
            if (tmpVal.equals("com.fr.chart.style.BarStyle")) {
                tmpVal = "com.fr.chart.style.BarChartStyle";
            } else if (tmpVal.equals("com.fr.chart.style.LineStyle")) {
                tmpVal = "com.fr.chart.style.LineChartStyle";
            } else if (tmpVal.equals("com.fr.chart.style.AreaStyle")) {
                tmpVal = "com.fr.chart.style.AreaChartStyle";
            } else if (tmpVal.equals("com.fr.chart.style.PieStyle")) {
                tmpVal = "com.fr.chart.style.PieChartStyle";
            } else if (tmpVal.equals("com.fr.chart.style.XYScatterStyle")) {
                tmpVal = "com.fr.chart.style.XYScatterChartStyle";
            } else if (tmpVal.equals("com.fr.chart.style.RadarStyle")) {
                tmpVal = "com.fr.chart.style.RadarChartStyle";
            } else if (tmpVal.equals("com.fr.chart.style.StockStyle")) {
                tmpVal = "com.fr.chart.style.StockChartStyle";
            }

            try {
                // Created by name through the no-argument constructor; a load or instantiation
                // failure is printed and handled as if no class were given.
                chartStyle = (ChartStyle) FRCoreContext.classForName(tmpVal).newInstance();
            } catch (Exception nExp) {
                ExpManager.printStackTrace(nExp);
            }
        }

        // The fallback returns before any child is read, so every setting under an unloadable
        // style is dropped and bar defaults are used.
        if (chartStyle == null) {
            return new BarChartStyle();
        }

        // child element
        NodeList nodeList = parentElem.getChildNodes();
        // Children shared by all styles come first in the chain; the type-specific branches below
        // cast to the loaded class.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();

            // Is values
            if (name.equals("Values")) {
                // Values and Plot both can set isShowValues, so whichever of the two comes later
                // in the XML decides it.
                readStyleValues(tmpElem, chartStyle);
            }
            // Is Plot
            else if (name.equals("Plot")) {
                readStylePlot(tmpElem, chartStyle);
            }
            // Is CategoryStyle
            else if (name.equals("CategoryStyle")) {
                // Precondition: the loaded style must be a CategoryChartStyle; otherwise the cast
                // throws ClassCastException out of readXML.
                readCategoryStyle(tmpElem, (CategoryChartStyle) chartStyle);
            }
            // Is BarStyle
            else if (name.equals("BarStyle")) {
                // Each type-specific tag must match the loaded class; a BarStyle child under a
                // line style throws ClassCastException.
                BarChartStyle barStyle = (BarChartStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isDrawBorder")) != null) {
                    barStyle.setDrawBorder(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "is3D")) != null) {
                    barStyle.set3D(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null) {
                    barStyle.setBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                }
            }
            // Is LineStyle
            else if (name.equals("LineStyle")) {
                LineChartStyle lineStyle = (LineChartStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLine")) != null) {
                    lineStyle.setShowLine(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowMarker")) != null) {
                    lineStyle.setShowMarker(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "markerSize")) != null) {
                    // Marker size is an integer; a fractional value fails in parseInt.
                    lineStyle.setMarkerSize(Integer.parseInt(tmpVal));
                }
            }
            // Is AreaStyle
            else if (name.equals("AreaStyle")) {
                AreaChartStyle areaStyle = (AreaChartStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "alpha")) != null) {
                    // Alpha is parsed as a float, matching the float that writeChartStyle prints.
                    areaStyle.setAlpha(Float.parseFloat(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isDrawBorder")) != null) {
                    areaStyle.setDrawBorder(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null) {
                    areaStyle.setBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                }
            }
            // Is PieStyle
            else if (name.equals("PieStyle")) {
                PieChartStyle pieStyle = (PieChartStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowPercentages")) != null) {
                    pieStyle.setShowPercentages(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLabels")) != null) {
                    pieStyle.setShowLabels(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isDrawBorder")) != null) {
                    pieStyle.setDrawBorder(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "is3D")) != null) {
                    pieStyle.set3D(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null) {
                    pieStyle.setBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                }

                // Only a Format child is read here; it becomes the percentage format for pie
                // labels.
                NodeList nodeList2 = tmpElem.getChildNodes();
                for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                    Node node2 = nodeList2.item(i2);
                    if (!(node2 instanceof Element)) {
                        continue;
                    }
                    Element tmpElem2 = (Element) node2;
                    String name2 = tmpElem2.getNodeName();
                    if (name2.equals("Format")) {
                        pieStyle.setPercentagesFormat(ReportXMLUtils.readFormat(tmpElem2));
                    }
                }
            }
            // Is XYScatterStyle
            else if (name.equals("XYScatterStyle")) {
                XYScatterChartStyle xyScatterStyle = (XYScatterChartStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLine")) != null) {
                    xyScatterStyle.setShowLine(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowMarker")) != null) {
                    xyScatterStyle.setShowMarker(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "markerSize")) != null) {
                    xyScatterStyle.setMarkerSize(Integer.parseInt(tmpVal));
                }

                // the first axis is the X axis, the next one the Y axis
                boolean isX = true;
                // Axis children are assigned by position: the first goes to X and every later one
                // to Y, so a third axis overwrites the second.
                NodeList nodeList2 = tmpElem.getChildNodes();
                for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                    Node node2 = nodeList2.item(i2);
                    if (!(node2 instanceof Element)) {
                        continue;
                    }
                    Element tmpElem2 = (Element) node2;
                    String name2 = tmpElem2.getNodeName();
                    if (name2.equals("Axis")) {
                        Axis axis = readChartAxis(tmpElem2);
                        // readChartAxis can return null when the class fails to load; that null is
                        // still set as the axis.
                        if (isX) {
                            xyScatterStyle.setXAxis((ValueAxis) axis);
                            isX = false;
                        } else {
                            xyScatterStyle.setYAxis((ValueAxis) axis);
                        }
                    }
                }
            }
            // Is RadarStyle
            else if (name.equals("RadarStyle")) {
                RadarChartStyle radarStyle = (RadarChartStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isFilled")) != null) {
                    radarStyle.setFilled(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "alpha")) != null) {
                    radarStyle.setAlpha(Float.parseFloat(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowLine")) != null) {
                    radarStyle.setShowLine(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowMarker")) != null) {
                    radarStyle.setShowMarker(Boolean.valueOf(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "markerSize")) != null) {
                    radarStyle.setMarkerSize(Integer.parseInt(tmpVal));
                }
                NodeList nodeList2 = tmpElem.getChildNodes();
                for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                    Node node2 = nodeList2.item(i2);
                    if (!(node2 instanceof Element)) {
                        continue;
                    }
                    Element tmpElem2 = (Element) node2;
                    String name2 = tmpElem2.getNodeName();
                    if (name2.equals("Axis")) {
                        // The radar axis is cast to RadarAxis, so the Axis class attribute must
                        // name that type or a subtype.
                        radarStyle.setRadarAxis((RadarAxis) readChartAxis(tmpElem2));
                    } else if (name2.equals("TextAttributes")) {
                        // Radar text settings reuse the values-attribute reader, storing rotation,
                        // border, background and font on the style's values settings.
                        readStyleValuesAttributes(tmpElem2, radarStyle);
                    }
                }
            }
            // Is StockStyle
            else if (name.equals("StockStyle")) {
                StockChartStyle stockStyle = (StockChartStyle) chartStyle;
                // Subtype is a plain integer code, passed through unchecked.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "subType")) != null) {
                    stockStyle.setSubType(Integer.parseInt(tmpVal));
                }
                // the first value axis is the Y axis, the next one the Y2 axis
                boolean isFirstY = true;
                NodeList nodeList2 = tmpElem.getChildNodes();
                for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
                    Node node2 = nodeList2.item(i2);
                    if (!(node2 instanceof Element)) {
                        continue;
                    }
                    Element tmpElem2 = (Element) node2;
                    String name2 = tmpElem2.getNodeName();
                    if (name2.equals("Axis")) {
                        Axis axis = readChartAxis(tmpElem2);
                        // A category axis is always X, whatever its position; a null axis matches
                        // neither test and is dropped.
                        if (axis instanceof CategoryAxis) {
                            stockStyle.setXAxis((CategoryAxis) axis);
                        } else if (axis instanceof ValueAxis) {
                            // Value axes go by order: the first becomes Y and each later one Y2,
                            // so a third value axis replaces the second.
                            if (isFirstY) {
                                stockStyle.setYAxis((ValueAxis) axis);
                                isFirstY = false;
                            } else {
                                stockStyle.setY2Axis((ValueAxis) axis);
                            }
                        }
                    } else if (name2.equals("Volumn")) {
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "volumeBarBorderLineStyle")) != null) {
                            stockStyle.setVolumeBarBorderLineStyle(Integer.parseInt(tmpVal));
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "volumeBarBorderLineColor")) != null) {
                            stockStyle.setVolumeBarBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                        }

                        NodeList nodeList3 = tmpElem2.getChildNodes();
                        for (int i3 = 0; i3 < nodeList3.getLength(); i3++) {
                            Node node3 = nodeList3.item(i3);
                            if (!(node3 instanceof Element)) {
                                continue;
                            }
                            Element tmpElem3 = (Element) node3;
                            String name3 = tmpElem3.getNodeName();
                            if (name3.equals("Background")) {
                                // Volume bar fill comes from a nested Background element, the same
                                // shape writeChartStyle emits.
                                stockStyle.setVolumeBarBackground(BaseXMLUtils.readBackground(tmpElem3));
                            }
                        }
                    } else if (name2.equals("HighLow")) {
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "highLowLineStyle")) != null) {
                            stockStyle.setHighLowLineStyle(Integer.parseInt(tmpVal));
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "highLowLineColor")) != null) {
                            stockStyle.setHighLowLineColor(new Color(Integer.parseInt(tmpVal), true));
                        }
                    } else if (name2.equals("Close")) {
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "closeLineStyle")) != null) {
                            stockStyle.setCloseLineStyle(Integer.parseInt(tmpVal));
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "closeLineColor")) != null) {
                            stockStyle.setCloseLineColor(new Color(Integer.parseInt(tmpVal), true));
                        }

                        // The close marker is created by class name like the descriptor markers; a
                        // failure keeps the style's existing marker.
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "closeMarkerClass")) != null) {
                            Marker marker = null;
                            try {
                                marker = (Marker) FRCoreContext.classForName(tmpVal).newInstance();
                            } catch (Exception nExp) {
                                ExpManager.printStackTrace(nExp);
                            }
                            if (marker != null) {
                                stockStyle.setCloseMarker(marker);
                            }
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "closeMarkerColor")) != null) {
                            stockStyle.setCloseMarkerColor(new Color(Integer.parseInt(tmpVal), true));
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "closeMarkerSize")) != null) {
                            // Close marker size is an integer; colour and class are read as
                            // separate attributes.
                            stockStyle.setCloseMarkerSize(Integer.parseInt(tmpVal));
                        }

                    } else if (name2.equals("Up")) {
                        // The Up and Down branches have the same shape: border style and colour as
                        // attributes, fill as a nested Background.
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "upBarBorderLineStyle")) != null) {
                            stockStyle.setUpBarBorderLineStyle(Integer.parseInt(tmpVal));
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "upBarBorderLineColor")) != null) {
                            stockStyle.setUpBarBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                        }

                        NodeList nodeList3 = tmpElem2.getChildNodes();
                        for (int i3 = 0; i3 < nodeList3.getLength(); i3++) {
                            Node node3 = nodeList3.item(i3);
                            if (!(node3 instanceof Element)) {
                                continue;
                            }
                            Element tmpElem3 = (Element) node3;
                            String name3 = tmpElem3.getNodeName();
                            if (name3.equals("Background")) {
                                stockStyle.setUpBarBackground(BaseXMLUtils.readBackground(tmpElem3));
                            }
                        }
                    } else if (name2.equals("Down")) {
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "downBarBorderLineStyle")) != null) {
                            stockStyle.setDownBarBorderLineStyle(Integer.parseInt(tmpVal));
                        }
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem2, "downBarBorderLineColor")) != null) {
                            stockStyle.setDownBarBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                        }
                        NodeList nodeList3 = tmpElem2.getChildNodes();
                        for (int i3 = 0; i3 < nodeList3.getLength(); i3++) {
                            Node node3 = nodeList3.item(i3);
                            if (!(node3 instanceof Element)) {
                                continue;
                            }
                            Element tmpElem3 = (Element) node3;
                            String name3 = tmpElem3.getNodeName();
                            if (name3.equals("Background")) {
                                stockStyle.setDownBarBackground(BaseXMLUtils.readBackground(tmpElem3));
                            }
                        }
                    }
                }
            }
        }

        // The style returned carries only what the XML set on top of the class defaults.
        return chartStyle;
    }

    /*
     * read the values in such style
     */
    private void readStyleValues(Element parentElem, ChartStyle chartStyle) {
        String tmpVal = null;

        // Values settings: the show flag, an optional Format, and TextAttributes for rotation,
        // border, background and font.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "isShowValues")) != null) {
            chartStyle.setShowValues(Boolean.valueOf(tmpVal));
        }

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            if (name.equals("Format")) {
                // The number format used for value labels, read by the shared report format
                // helper.
                chartStyle.setValuesFormat(ReportXMLUtils.readFormat(tmpElem));
            } else if (name.equals("TextAttributes")) {
                readStyleValuesAttributes(tmpElem, chartStyle);
            }
        }
    }

    /*
     * read the plot for chart style
     */
    private void readStylePlot(Element parentElem, ChartStyle chartStyle) {
        String tmpVal = null;
        // Also accepted on Plot, although writeChartStyle emits it only on Values.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "isShowValues")) != null) {
            chartStyle.setShowValues(Boolean.valueOf(tmpVal));
        }

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            // Plot border style and colour are stored separately from the values border read by
            // readStyleValuesAttributes.
            if (name.equals("Border")) {
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    chartStyle.setPlotBorderLineStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    chartStyle.setPlotBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                }
            } else if (name.equals("Background")) {
                chartStyle.setPlotBackground(BaseXMLUtils.readBackground(tmpElem));
            } else if (name.equals("GridLine")) {
                // Precondition: only a PlotableStyle may carry GridLine; the writer emits it only
                // for such styles, and any other style throws ClassCastException here.
                PlotableStyle plotableStyle = (PlotableStyle) chartStyle;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    plotableStyle.setPlotGridLineStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    plotableStyle.setPlotGridLineColor(new Color(Integer.parseInt(tmpVal), true));
                }
            }
        }
    }

    /*
     * read the category style
     */
    private void readCategoryStyle(Element parentElem, CategoryChartStyle categoryStyle) {
        String tmpVal = null;
        // Stacking applies to every category style, whether bar, line or area.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "isStacked")) != null) {
            categoryStyle.setStacked(Boolean.valueOf(tmpVal));
        }

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            if (name.equals("Axis")) {
                Axis axis = readChartAxis(tmpElem);
                // Exact class equality: only an axis whose runtime class is CategoryAxis or
                // ValueAxis itself is kept, and a subclass of either is dropped.
                if (axis.getClass().equals(CategoryAxis.class)) {
                    categoryStyle.setXAxis((CategoryAxis) axis);
                } else if (axis.getClass().equals(ValueAxis.class)) {
                    categoryStyle.setYAxis((ValueAxis) axis);
                }
            }
        }
    }

    /*
     * read the chart axis in xml element
     */
    private Axis readChartAxis(Element parentElem) {
        Axis axis = null;
        String tmpVal = null;

        // The class attribute is required; without it, or if loading fails, the method returns
        // null and the caller gets no axis.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "class")) != null) {
            try {
                axis = (Axis) FRCoreContext.classForName(tmpVal).newInstance();
            } catch (Exception nExp) {
                ExpManager.printStackTrace(nExp);
            }
        }

        if (axis == null) {
            return null;
        }

        // Attribute settings apply only when present; missing ones keep the axis class defaults.
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "axisLineColor")) != null) {
            axis.setAxisLineColor(new Color(Integer.parseInt(tmpVal), true));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "labelVisible")) != null) {
            axis.setLabelVisible(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "labelRotation")) != null) {
            // Rotation and tick mark type are integer codes, passed through unchecked.
            axis.setLabelRotation(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(parentElem, "tickMarkType")) != null) {
            axis.setTickMarkType(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = parentElem.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            // Font and Format children may appear in either order.
            if (BaseXMLUtils.isFRFontTagName(name)) {
                axis.setLabelFont(BaseXMLUtils.readReportFont(tmpElem));
            } else if (name.equals("Format")) {
                axis.setLabelFormat(ReportXMLUtils.readFormat(tmpElem));
            }
        }

        return axis;
    }

    /*
     * read the title attributes in xml element
     */
    private void readTitleAttributes(Element element, Title title) {
        String tmpVal = null;

        // Rotation is an integer attribute on TextAttributes itself; the border, background and
        // font are children.
        if ((tmpVal = BaseUtils.getAttrValue(element, "rotation")) != null) {
            title.setRotation(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            // The title border colour is optional, as writeChartTitle omits it when null.
            if (name.equals("Border")) {
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    title.setBorderStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    title.setBorderColor(new Color(Integer.parseInt(tmpVal), true));
                }
            } else if (name.equals("Background")) {
                title.setBackground(BaseXMLUtils.readBackground(tmpElem));
            } else if (BaseXMLUtils.isFRFontTagName(name)) {
                // Any tag the font helper recognises becomes the title font.
                title.setFRFont(BaseXMLUtils.readReportFont(tmpElem));
            }
        }
    }

    /*
     * read the value attributes in xml element
     */
    private void readStyleValuesAttributes(Element element, ChartStyle chartStyle) {
        String tmpVal = null;

        // Same layout as the title's TextAttributes, but stored on the chart style's value-label
        // settings.
        if ((tmpVal = BaseUtils.getAttrValue(element, "rotation")) != null) {
            chartStyle.setValuesRotation(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String name = tmpElem.getNodeName();
            // Value border style and colour, written by writeChartStyle inside
            // Values/TextAttributes.
            if (name.equals("Border")) {
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    chartStyle.setValuesBorderStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    chartStyle.setValuesBorderColor(new Color(Integer.parseInt(tmpVal), true));
                }
            } else if (name.equals("Background")) {
                chartStyle.setValuesBackground(BaseXMLUtils.readBackground(tmpElem));
            } else if (BaseXMLUtils.isFRFontTagName(name)) {
                // Value label font, optional in the XML.
                chartStyle.setValuesFRFont(BaseXMLUtils.readReportFont(tmpElem));
            }
        }
    }

    /**
     * Writes sibling elements with no enclosing tag, so the caller supplies the wrapper that
     * readXML later receives; chart data is not part of this XML.
     */
    public void writeXML(PrintWriter writer) {
        if (getBackground() != null) {
            // Element order here is Background, Title, Legend, ChartDescriptor, Hyperlink, Border;
            // readXML does not depend on it.
            BaseXMLUtils.writeBackground(writer, getBackground());
        }
        if (getTitle() != null) {
            writeChartTitle(writer, getTitle());
        }
        if (getLegend() != null) {
            writeChartLegend(writer, getLegend());
        }
        if (getChartDescriptor() != null) {
            writeChartDescriptor(writer, getChartDescriptor());
        }
        if (getHotHyperlink() != null) {
            ReportXMLUtils.writeHyperlink(writer, getHotHyperlink());
        }

        // Always written, even at the default style 1, so a reload restores it exactly.
        writer.print("<Border style=\"" + getBorderStyle() + "\"");
        if (getBorderColor() != null) {
            // getRGB gives the ARGB value as a signed int; opaque black prints as -16777216 and is
            // parsed back with alpha by readXML.
            writer.println(" color=\"" + getBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
    }

    // ChartTitle
    private void writeChartTitle(PrintWriter writer, Title title) {
        // The text goes in a CDATA section as the element's value, which readChartTitle reads back
        // through getElementValue.
        writer.println("<Title>");

        // chart text
        writer.println("<![CDATA[" + title.getText() + "]]>");

        // TextAttributes wraps rotation, border, background and font, matching what
        // readTitleAttributes expects.
        writer.println("<TextAttributes rotation=\"" + title.getRotation() + "\">");

        // Border
        writer.print("<Border style=\"" + title.getBorderStyle() + "\"");
        // A null colour omits the attribute, so reading keeps the Title default instead of storing
        // null.
        if (title.getBorderColor() != null) {
            writer.println(" color=\"" + title.getBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        // Background
        BaseXMLUtils.writeBackground(writer, title.getBackground());

        // Font
        if (title.getFRFont() != null) {
            // The font element is optional; readTitleAttributes tests tag names for it.
            BaseXMLUtils.writeFRFont(writer, title.getFRFont());
        }

        writer.println("</TextAttributes>");

        writer.println("</Title>");
    }

    // ChartLegend
    private void writeChartLegend(PrintWriter writer, Legend legend) {
        // The start tag stays open until one of the two branches below closes it with ">".
        writer.print("<Legend isVisible=\"" + legend.isVisible() + "\"" +
                " position=\"" + legend.getPosition() + "\"");
        if (legend.getIconBorderColor() != null) {
            writer.println(" iconBorderColor=\"" + legend.getIconBorderColor().getRGB() + "\">");
        } else {
            writer.println(">");
        }

        // Border
        writer.print("<Border style=\"" + legend.getBorderStyle() + "\"");
        // A nested Border element, the form readChartLegend looks for.
        if (legend.getBorderColor() != null) {
            writer.println(" color=\"" + legend.getBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        // Background
        BaseXMLUtils.writeBackground(writer, legend.getBackground());

        // Font
        if (legend.getFRFont() != null) {
            // The legend font is written only when set; on reading it is recognised by its tag
            // name.
            BaseXMLUtils.writeFRFont(writer, legend.getFRFont());
        }

        writer.println("</Legend>");
    }

    // ChartDescriptor
    private void writeChartDescriptor(PrintWriter writer, ChartDescriptor chartDescriptor) {
        // Styles, fills and markers are written as three flat runs of indexed children; the reader
        // matches them only by tag and index.
        writer.println("<ChartDescriptor>");

        // Iteration order follows the map that ChartUtil returns, and readChartDescriptor does not
        // rely on order.
        Map chartStyleMap = ChartUtil.getChartStyleMap(chartDescriptor);
        Iterator keys = chartStyleMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer keyInteger = (Integer) keys.next();
            writeChartStyle(writer, (ChartStyle) chartStyleMap.get(keyInteger), keyInteger.intValue());
        }

        Map chartFillMap = ChartUtil.getChartFillMap(chartDescriptor);
        keys = chartFillMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer keyInteger = (Integer) keys.next();
            Color color = (Color) chartFillMap.get(keyInteger);
            // One Color element per filled index, with the ARGB integer as text.
            writer.println("<Color index=\"" +
                    keyInteger.intValue() + "\" color=\"" +
                    color.getRGB() + "\" />");
        }

        Map lineMarkerMap = ChartUtil.getLineMarkerMap(chartDescriptor);
        keys = lineMarkerMap.keySet().iterator();
        while (keys.hasNext()) {
            Integer keyInteger = (Integer) keys.next();
            Marker marker = (Marker) lineMarkerMap.get(keyInteger);
            // Only the marker's class name is saved, and the reader makes a fresh instance, so any
            // state a marker holds beyond its type does not survive a round trip.
            writer.println("<Marker index=\"" +
                    keyInteger.intValue() + "\" class=\"" +
                    marker.getClass().getName() + "\" />");
        }

        writer.println("</ChartDescriptor>");
    }

    // ChartStyle
    private void writeChartStyle(PrintWriter writer, ChartStyle chartStyle, int index) {
        // The current class name is written, so the legacy mapping in readChartStyle is needed
        // only for older XML.
        writer.println("<Style index=\"" + index + "\"" +
                " class=\"" + chartStyle.getClass().getName() + "\">");

        // values
        writer.println("<Values isShowValues=\"" + chartStyle.isShowValues() + "\">");
        // Format is optional and sits before TextAttributes inside Values.
        if (chartStyle.getValuesFormat() != null) {
            ReportXMLUtils.writeFormat(writer, chartStyle.getValuesFormat());
        }
        // TextAttr
        writer.println("<TextAttributes rotation=\"" + chartStyle.getValuesRotation() + "\">");

        // Border
        writer.print("<Border style=\"" + chartStyle.getValuesBorderStyle() + "\"");
        if (chartStyle.getValuesBorderColor() != null) {
            writer.println(" color=\"" + chartStyle.getValuesBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        //   Background
        BaseXMLUtils.writeBackground(writer, chartStyle.getValuesBackground());

        //   Font
        if (chartStyle.getValuesFRFont() != null) {
            BaseXMLUtils.writeFRFont(writer, chartStyle.getValuesFRFont());
        }

        writer.println("</TextAttributes>");

        writer.println("</Values>");

        // Plot
        writer.println("<Plot>");

        //   Border
        writer.print("<Border style=\"" + chartStyle.getPlotBorderLineStyle() + "\"");
        // The plot border is written as a Border inside Plot, separate from the values border
        // above.
        if (chartStyle.getPlotBorderLineColor() != null) {
            writer.println(" color=\"" + chartStyle.getPlotBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        // Gridline
        if (chartStyle instanceof PlotableStyle) {
            // GridLine is emitted only for a PlotableStyle, which is the same type readStylePlot
            // casts to.
            PlotableStyle plotableStyle = (PlotableStyle) chartStyle;
            writer.print("<GridLine style=\"" + plotableStyle.getPlotGridLineStyle() + "\"");
            if (plotableStyle.getPlotGridLineColor() != null) {
                writer.println(" color=\"" + plotableStyle.getPlotGridLineColor().getRGB() + "\" />");
            } else {
                writer.println(" />");
            }
        }

        //   Background
        BaseXMLUtils.writeBackground(writer, chartStyle.getPlotBackground());

        writer.println("</Plot>");

        // CategoryStyle
        if (chartStyle instanceof CategoryChartStyle) {
            // The CategoryStyle block is written for any category style, before the type-specific
            // block, with each axis only when set.
            CategoryChartStyle categoryStyle = (CategoryChartStyle) chartStyle;
            writer.println("<CategoryStyle isStacked=\"" + categoryStyle.isStacked() + "\">");

            if (categoryStyle.getXAxis() != null) {
                writeChartAxis(writer, categoryStyle.getXAxis());
            }

            if (categoryStyle.getYAxis() != null) {
                writeChartAxis(writer, categoryStyle.getYAxis());
            }

            writer.println("</CategoryStyle>");
        }

        // choose the style type
        // Is BarStyle
        if (chartStyle.getClass().equals(BarChartStyle.class)) {
            // Type blocks are chosen by exact class, so a subclass of these styles gets no
            // type-specific block; its common parts are still written.
            BarChartStyle barStyle = (BarChartStyle) chartStyle;
            writer.print("<BarStyle isDrawBorder=\"" + barStyle.isDrawBorder() + "\" " +
                    "is3D=\"" + barStyle.is3D() + "\"");
            if (barStyle.getBorderLineColor() != null) {
                writer.println(" borderLineColor=\"" + barStyle.getBorderLineColor().getRGB() + "\" />");
            } else {
                writer.println(" />");
            }
        }
        // Is LineStyle
        else if (chartStyle.getClass().equals(LineChartStyle.class)) {
            LineChartStyle lineStyle = (LineChartStyle) chartStyle;
            // A self-closing tag, since a line style has no child elements.
            writer.println("<LineStyle isShowLine=\"" + lineStyle.isShowLine() + "\" " +
                    "isShowMarker=\"" + lineStyle.isShowMarker() + "\" " +
                    "markerSize=\"" + lineStyle.getMarkerSize() + "\" />");
        }
        // Is AreaStyle
        else if (chartStyle.getClass().equals(AreaChartStyle.class)) {
            AreaChartStyle areaStyle = (AreaChartStyle) chartStyle;
            // Alpha is printed as a float, for example 0.5, which Float.parseFloat reads back.
            writer.print("<AreaStyle alpha=\"" + areaStyle.getAlpha() + "\" " +
                    "isDrawBorder=\"" + areaStyle.isDrawBorder() + "\"");
            if (areaStyle.getBorderLineColor() != null) {
                writer.println(" borderLineColor=\"" + areaStyle.getBorderLineColor().getRGB() + "\" />");
            } else {
                writer.println(" />");
            }
        }
        // Is PieStyle
        else if (chartStyle.getClass().equals(PieChartStyle.class)) {
            PieChartStyle pieStyle = (PieChartStyle) chartStyle;
            // The start tag stays open because a percentage Format child may follow.
            writer.print("<PieStyle isShowPercentages=\"" + pieStyle.isShowPercentages() + "\" " +
                    "isShowLabels=\"" + pieStyle.isShowLabels() + "\" " +
                    "is3D=\"" + pieStyle.is3D() + "\" " +
                    "isDrawBorder=\"" + pieStyle.isDrawBorder() + "\"");
            if (pieStyle.getBorderLineColor() != null) {
                writer.println(" borderLineColor=\"" + pieStyle.getBorderLineColor().getRGB() + "\">");
            } else {
                writer.println(">");
            }

            if (pieStyle.getPercentagesFormat() != null) {
                ReportXMLUtils.writeFormat(writer, pieStyle.getPercentagesFormat());
            }

            writer.println("</PieStyle>");
        }
        // Is XYScatterStyle
        else if (chartStyle.getClass().equals(XYScatterChartStyle.class)) {
            XYScatterChartStyle xyScatterStyle = (XYScatterChartStyle) chartStyle;
            writer.println("<XYScatterStyle isShowLine=\"" + xyScatterStyle.isShowLine() + "\" " +
                    "isShowMarker=\"" + xyScatterStyle.isShowMarker() + "\" " +
                    "markerSize=\"" + xyScatterStyle.getMarkerSize() + "\">");

            // Written X then Y, the same positional order readChartStyle uses to tell them apart.
            if (xyScatterStyle.getXAxis() != null) {
                writeChartAxis(writer, xyScatterStyle.getXAxis());
            }
            if (xyScatterStyle.getYAxis() != null) {
                writeChartAxis(writer, xyScatterStyle.getYAxis());
            }

            writer.println("</XYScatterStyle>");
        }
        // Is RadarStyle
        else if (chartStyle.getClass().equals(RadarChartStyle.class)) {
            RadarChartStyle radarStyle = (RadarChartStyle) chartStyle;
            // The radar axis is the only child, written when set.
            writer.println("<RadarStyle isFilled=\"" + radarStyle.isFilled() + "\" " +
                    "alpha=\"" + radarStyle.getAlpha() + "\" " +
                    "isShowLine=\"" + radarStyle.isShowLine() + "\" " +
                    "isShowMarker=\"" + radarStyle.isShowMarker() + "\" " +
                    "markerSize=\"" + radarStyle.getMarkerSize() + "\">");

            if (radarStyle.getRadarAxis() != null) {
                writeChartAxis(writer, radarStyle.getRadarAxis());
            }

            writer.println("</RadarStyle>");
        }
        // Is StockStyle
        else if (chartStyle.getClass().equals(StockChartStyle.class)) {
            StockChartStyle stockStyle = (StockChartStyle) chartStyle;
            // The axes are written first; the reader identifies X by type and tells Y from Y2 by
            // order.
            writer.println("<StockStyle subType=\"" + stockStyle.getSubType() + "\">");

            if (stockStyle.getXAxis() != null) {
                writeChartAxis(writer, stockStyle.getXAxis());
            }
            if (stockStyle.getYAxis() != null) {
                writeChartAxis(writer, stockStyle.getYAxis());
            }
            if (stockStyle.getY2Axis() != null) {
                writeChartAxis(writer, stockStyle.getY2Axis());
            }

            // The tag spelling Volumn must stay the same as in readChartStyle.
            writer.print("<Volumn volumeBarBorderLineStyle=\"" + stockStyle.getVolumeBarBorderLineStyle() + "\"");
            if (stockStyle.getVolumeBarBorderLineColor() != null) {
                writer.println(" volumeBarBorderLineColor=\"" + stockStyle.getVolumeBarBorderLineColor().getRGB() + "\">");
            } else {
                writer.println(">");
            }
            BaseXMLUtils.writeBackground(writer, stockStyle.getVolumeBarBackground());
            writer.println("</Volumn>");

            writer.print("<HighLow highLowLineStyle=\"" + stockStyle.getHighLowLineStyle() + "\"");
            if (stockStyle.getHighLowLineColor() != null) {
                writer.println(" highLowLineColor=\"" + stockStyle.getHighLowLineColor().getRGB() + "\" />");
            } else {
                writer.println(" />");
            }

            writer.print("<Close closeLineStyle=\"" + stockStyle.getCloseLineStyle() + "\"");
            if (stockStyle.getCloseLineColor() != null) {
                writer.print(" closeLineColor=\"" + stockStyle.getCloseLineColor().getRGB() + "\"");
            }
            // The marker class attribute is always written, and the reader recreates the marker
            // from it.
            writer.print(" closeMarkerClass=\"" + stockStyle.getCloseMarker().getClass().getName() + "\"");
            if (stockStyle.getCloseMarkerColor() != null) {
                writer.print(" closeMarkerColor=\"" + stockStyle.getCloseMarkerColor().getRGB() + "\"");
            }
            // Marker size always closes the element, so the tag ends correctly whichever optional
            // colours are present.
            writer.println(" closeMarkerSize=\"" + stockStyle.getCloseMarkerSize() + "\" />");

            // The Up and Down blocks mirror the Volumn layout: border attributes plus a nested
            // Background.
            writer.print("<Up upBarBorderLineStyle=\"" + stockStyle.getUpBarBorderLineStyle() + "\"");
            if (stockStyle.getUpBarBorderLineColor() != null) {
                writer.println(" upBarBorderLineColor=\"" + stockStyle.getUpBarBorderLineColor().getRGB() + "\">");
            } else {
                writer.println(">");
            }
            BaseXMLUtils.writeBackground(writer, stockStyle.getUpBarBackground());
            writer.println("</Up>");

            writer.print("<Down downBarBorderLineStyle=\"" + stockStyle.getDownBarBorderLineStyle() + "\"");
            if (stockStyle.getDownBarBorderLineColor() != null) {
                writer.println(" downBarBorderLineColor=\"" + stockStyle.getDownBarBorderLineColor().getRGB() + "\">");
            } else {
                writer.println(">");
            }
            BaseXMLUtils.writeBackground(writer, stockStyle.getDownBarBackground());
            writer.println("</Down>");

            writer.println("</StockStyle>");
        }

        writer.println("</Style>");
    }

    // ChartAxis
    private void writeChartAxis(PrintWriter writer, Axis axis) {
        // The class name comes first and is required, because readChartAxis instantiates the axis
        // from it before reading anything else.
        writer.print("<Axis class=\"" + axis.getClass().getName() + "\"");

        if (axis.getAxisLineColor() != null) {
            writer.print(" axisLineColor=\"" + axis.getAxisLineColor().getRGB() + "\"");
        }

        // The remaining axis attributes are always written; only the line colour is optional.
        writer.println(" labelVisible=\"" + axis.isLabelVisible() + "\" " +
                "labelRotation=\"" + axis.getLabelRotation() + "\" " +
                "tickMarkType=\"" + axis.getTickMarkType() + "\">");

        // Format
        if (axis.getLabelFormat() != null) {
            // Format and font children are optional, and the reader accepts them in any order.
            ReportXMLUtils.writeFormat(writer, axis.getLabelFormat());
        }

        // Font
        if (axis.getLabelFont() != null) {
            BaseXMLUtils.writeFRFont(writer, axis.getLabelFont());
        }

        writer.println("</Axis>");
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field reference, so chart data and the hyperlink stay shared
        // with the original while the border fields copy by value.
        Chart newChart = (Chart) super.clone();

        if (getBackground() != null) {
            // Background, title, legend and descriptor are each cloned, so editing a copy's parts
            // does not change the original.
            newChart.setBackground((Background) getBackground().clone());
        }

        if (getTitle() != null) {
            newChart.setTitle((Title) getTitle().clone());
        }

        if (getLegend() != null) {
            newChart.setLegend((Legend) getLegend().clone());
        }

        if (getChartDescriptor() != null) {
            newChart.setChartDescriptor((ChartDescriptor) getChartDescriptor().clone());
        }

        return newChart;
    }
}
