/*
 * Holds per-index chart appearance: styles, fill colors and line markers in integer-keyed maps,
 * plus lists of shapes keyed by ShapeKey. When an index has no entry, styles fall back to index 0
 * and then a default, and fills and markers fall back to constant arrays. The shape map is
 * transient and is written by custom serialization that wraps each Shape in ShapeSerializable.
 * clone gives the copy its own maps.
 */
package com.fr.chart;

import com.fr.base.core.serializable.ShapeSerializable;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.marker.Marker;

import java.awt.Color;
import java.awt.Shape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用来描述一种图表的信息
 */
public class ChartDescriptor implements Cloneable, Serializable {
    /**
     * 图表的风格， key为Integer，value为ChartStyle
     */
    private Map chartStyleMap_DEC = new HashMap();

    /**
     * 分块的颜色。key是Integer, value是Color
     */
    // chartFillMap_DEC是存入引用，注意clone的处理
    private Map chartFillMap_DEC = null;

    /**
     * LineMarker, key是Integer, value是Marker
     */
    private Map lineMarkerMap_DEC = null;

    /**
     * 构造函数
     */
    public ChartDescriptor() {
        // The fill and marker maps start seeded from the constant arrays, keyed 0 to length − 1.
        chartFillMap_DEC = new HashMap();
        for (int i = 0; i < ChartCoreConstants.CHART_COLOR_ARRAY.length; i++) {
            chartFillMap_DEC.put(new Integer(i), ChartCoreConstants.CHART_COLOR_ARRAY[i]);
        }
        lineMarkerMap_DEC = new HashMap();
        for (int i = 0; i < ChartCoreConstants.LINE_MARKER_ARRAY.length; i++) {
            lineMarkerMap_DEC.put(new Integer(i), ChartCoreConstants.LINE_MARKER_ARRAY[i]);
        }
    }


    /**
     * 求序号为0的风格对象
     *
     * @return 风格对象
     */
    public ChartStyle getChartStyle() {
        return getChartStyle(0);
    }

    /**
     * 求对应序号的风格对象
     *
     * @param index 相应图表序号
     * @return 风格对象
     */
    public ChartStyle getChartStyle(int index) {
        // Fallback trace: if index 3 is missing, getChartStyle(0) is returned, and if 0 is missing
        // too, the default style is returned. A missing negative index goes straight to the
        // default.
        ChartStyle chartStyle = (ChartStyle) chartStyleMap_DEC.get(new Integer(index));
        if (chartStyle == null) {
            if (index <= 0) {
                return ChartCoreConstants.DEFAULT_CHART_CHART_STYLE;
            } else {
                return getChartStyle(0);
            }
        }
        return chartStyle;
    }

    /**
     * 设定序号为0的风格对象
     *
     * @param chartChartStyle 风格对象
     */
    public void setChartStyle(ChartStyle chartChartStyle) {
        setChartStyle(0, chartChartStyle);
    }

    /**
     * 设定对应序号的风格对象
     *
     * @param index          相应的图表序号
     * @param dataSeriesCase 风格对象
     */
    public void setChartStyle(int index, ChartStyle dataSeriesCase) {
        // Passing null removes the entry, so the index falls back to style 0 again.
        if (dataSeriesCase == null) {
            chartStyleMap_DEC.remove(new Integer(index));
        } else {
            chartStyleMap_DEC.put(new Integer(index), dataSeriesCase);
        }
    }

    /**
     * 求相应分块的颜色
     *
     * @param index 分块序号
     * @return 相应分块的颜色
     */
    public Color getChartFill(int index) {
        Color chartFill = (Color) chartFillMap_DEC.get(new Integer(index));
        if (chartFill == null) {
            // A missing index, or one holding null after setChartFill(i, null), is taken from the
            // constant color array via ChartUtil.getObject.
            return (Color) ChartUtil.getObject(index, ChartCoreConstants.CHART_COLOR_ARRAY);
        }
        return chartFill;
    }

    /**
     * 设置相应分块的颜色
     *
     * @param index     分块序号
     * @param chartFill 分块的颜色
     */
    public void setChartFill(int index, Color chartFill) {
        // Null is stored here rather than removed, and getChartFill treats it as missing.
        chartFillMap_DEC.put(new Integer(index), chartFill);
    }

    /**
     * 求相应分块的LineMarker
     *
     * @param index 分块序号
     * @return 相应分块的LineMarker
     */
    public Marker getLineMarker(int index) {
        Marker lineMarker = (Marker) lineMarkerMap_DEC.get(new Integer(index));
        if (lineMarker == null) {
            // Same fallback as for fills, using the constant marker array.
            return (Marker) ChartUtil.getObject(index, ChartCoreConstants.LINE_MARKER_ARRAY);
        }
        return lineMarker;
    }

    /**
     * 设置相应分块的LineMarker
     *
     * @param index      分块序号
     * @param lineMarker 分块的LineMarker
     */
    public void setLineMarker(int index, Marker lineMarker) {
        // Null removes the entry, leaving the index to the constant marker fallback.
        if (lineMarker == null) {
            lineMarkerMap_DEC.remove(new Integer(index));
        } else {
            lineMarkerMap_DEC.put(new Integer(index), lineMarker);
        }
    }

    // 由readObject/writeObject单独序列化，Shape会包装为ShapeSerializable
    private transient Map shapeMap_DEC = new HashMap();

    public void setShapeMap(ShapeKey shapeKey, List list) {
        // The list is stored by reference, so later changes to it show in this map.
        shapeMap_DEC.put(shapeKey, list);
    }

    public Map getShapeMap() {
        return shapeMap_DEC;
    }

    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        // Default fields come first, then the map as writeObject wrote it: a count, and for each
        // entry a key, a list length and the elements.
        s.defaultReadObject();
        int mapSize = s.readInt();
        // A transient field's initializer doesn't run on deserialization, so the map is rebuilt
        // here even when the count is 0, which leaves it non-null.
        shapeMap_DEC = new HashMap();
        if (mapSize <= 0) {
            return;
        }
        for (int i = 0; i < mapSize; i++) {
            Object key = s.readObject();
            List shapeObjList = new ArrayList();
            int shapeListObjLength = s.readInt();
            for (int j = 0; j < shapeListObjLength; j++) {
                Object shapeObj = s.readObject();
                // Wrapped shapes are unwrapped back to Shape, and other elements are added as
                // read.
                if (shapeObj instanceof ShapeSerializable) {
                    shapeObjList.add(((ShapeSerializable) shapeObj).getShape());
                } else {
                    shapeObjList.add(shapeObj);
                }
            }
            shapeMap_DEC.put(key, shapeObjList);
        }
    }


    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The order written here (count, then key, length and elements for each entry) must match
        // readObject.
        stream.defaultWriteObject();
        if (shapeMap_DEC == null) {
            return;
        }
        stream.writeInt(shapeMap_DEC.size());
        Iterator keysetIterator = shapeMap_DEC.keySet().iterator();
        while (keysetIterator.hasNext()) {
            Object keyValue = keysetIterator.next();
            Object shapeListObj = shapeMap_DEC.get(keyValue);
            stream.writeObject(keyValue);
            if (shapeListObj instanceof List) {
                List shapeObjList = (List) shapeListObj;
                stream.writeInt(shapeObjList.size());
                for (int i = 0; i < shapeObjList.size(); i++) {
                    Object shapeObj = shapeObjList.get(i);
                    // Shape does not extend Serializable, so each one is wrapped in
                    // ShapeSerializable.
                    if (shapeObj instanceof Shape) {
                        stream.writeObject(new ShapeSerializable((Shape) shapeObj));
                    } else {
                        stream.writeObject(shapeObj);
                    }
                }
            }
        }
    }


    /**
     * Clone
     *
     * @return Object
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies map references only. Each map is replaced below so the copy never
        // writes into the original's maps.
        ChartDescriptor newChartDescriptor = (ChartDescriptor) super.clone();

        /** chartStyleMap_DEC 数据区域的内容采用的是深层拷贝*/
        Map newChartStyleHash = new HashMap();
        Iterator oldKeys = chartStyleMap_DEC.keySet().iterator();
        Object oldIntegerKey = null;
        while (oldKeys.hasNext()) {
            oldIntegerKey = oldKeys.next();
            // Style values are cloned, so editing a copied style leaves the original untouched.
            newChartStyleHash.put(oldIntegerKey, ((ChartStyle) chartStyleMap_DEC.get(oldIntegerKey)).clone());
        }
        newChartDescriptor.chartStyleMap_DEC = newChartStyleHash;
        /** shapeMap_DEC 的每个列表复制一份*/
        Map newShapeHash = new HashMap();
        oldKeys = shapeMap_DEC.keySet().iterator();
        while (oldKeys.hasNext()) {
            oldIntegerKey = oldKeys.next();
            // ArrayList.clone is shallow: the copy gets its own list but shares the shape objects.
            newShapeHash.put(oldIntegerKey, ((ArrayList) shapeMap_DEC.get(oldIntegerKey)).clone());

        }
        newChartDescriptor.shapeMap_DEC = newShapeHash;


        /** chartFillMap_DEC 数据区域的内容采用的是深层拷贝*/
        Map newChartFillHash = new HashMap();
        oldKeys = chartFillMap_DEC.keySet().iterator();
        while (oldKeys.hasNext()) {
            Object integerKey = oldKeys.next();
            Color color = (Color) chartFillMap_DEC.get(integerKey);
            // Copies the ARGB value with alpha kept, e.g. 0x80FF0000 stays half-transparent red. A
            // null fill is copied as null.
            newChartFillHash.put(integerKey, color == null ? null : new Color(color.getRGB(), true));
        }
        newChartDescriptor.chartFillMap_DEC = newChartFillHash;


        /** lineMarkerMap_DEC 数据区域的内容采用的是深层拷贝*/
        Map newLineMarkerHash = new HashMap();
        oldKeys = lineMarkerMap_DEC.keySet().iterator();
        while (oldKeys.hasNext()) {
            Object integerKey = oldKeys.next();
            Marker marker = (Marker) lineMarkerMap_DEC.get(integerKey);
            // Markers are cloned so the two descriptors can change them independently.
            newLineMarkerHash.put(integerKey, marker.clone());
        }
        newChartDescriptor.lineMarkerMap_DEC = newLineMarkerHash;


        return newChartDescriptor;
    }
}
