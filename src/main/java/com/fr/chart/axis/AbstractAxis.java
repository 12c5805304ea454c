/*
 * Holds the display settings of a straight chart axis (title, line colour, label font, rotation,
 * format and tick style) and turns them into both a size and a drawing. A layout step can first
 * ask getTitleSpace or getMaxSpace how deep the axis strip must be for a position and label list.
 * paint then draws into a rectangle of that kind, translating a copy of the Graphics to the
 * rectangle's corner. The position code picks the edge: 1 and 3 are horizontal strips measured by
 * label height, and 2 and 4 are vertical strips measured by label width. Labels arrive as strings
 * in axisLabelList, one per label point, so the same list should be passed to measuring and to
 * painting.
 */
package com.fr.chart.axis;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;
import com.fr.chart.Title;
import com.fr.chart.core.ChartUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.List;

/**
 * 
 * 直角坐标系中显示的坐标轴
 *
 * 
 */
public abstract class AbstractAxis implements Axis {
    // 轴标题
    private Title title = new Title();

    // 坐标线颜色,默认黑色
    private Color axisLineColor = Color.black;

    // 轴标签(刻度)可见与否
    private boolean labelVisible = true;

    // 轴标签(刻度)字体样式
    private FRFont labelFont;// 会在构造函数里面赋值

    // 轴标签(刻度)显示角度
    private int labelRotation = 0;

    // 轴标签(刻度)格式, null表示不设置格式
    private Format lableFormat = null;

    // 轴刻度线类型
    private int tickMarkType = 1;

    // 常量
    public static final int LINE_SIZE = 1;// 轴线宽度

    /**
     * Only getMaxSpace reserves this gap. paint offsets labels from the axis line by
     * TICKMARK_LENGTH instead, which has the same value, so changing one without the other makes
     * the reserved room and the drawn room differ.
     */
    public static final int LINE_LABEL_GAP = 4;// 线与刻度之间的间距

    /**
     * Reserved between labels and title in getMaxSpace. In position 1, paint also adds it below
     * the title before the labels begin.
     */
    public static final int LABEL_TITLE_GAP = 1;// 标签与标题之间的间距

    /**
     * Length of each tick in pixels. paint also uses it as the distance from the axis line to the
     * near side of the labels.
     */
    public static final int TICKMARK_LENGTH = 4;// 刻度线离开坐标轴的长度
    
    /**
     * Public and null until set. paint and the size methods never read it, and it is kept as text,
     * so any parsing happens outside this class.
     */
    public String minValue = null;//轴上最小值
    
    /**
     * Same handling as minValue: null until set, and not read by the measuring or painting code
     * here.
     */
    public String maxValue = null;//轴上最大值

    /**
     * 构造函数, 标签字体取默认字体
     */
    protected AbstractAxis() {
        // 获得默认Font
        FRContext frContext = FRContext.getFRContext();
        // The default values come from the global FRContext at construction time, so each new axis
        // starts with the platform default font.
        DefaultValues defaultValues = frContext.getDefaultValues();
        // The label font must not be null, because getMaxSpace and paint use it without a null
        // check. paint also reads the label colour from its foreground.
        labelFont = defaultValues.getFRFont();
    }

    public Title getTitle() {
        // Returns the live Title object, not a copy, so edits made through it change this axis
        // directly.
        return this.title;
    }

    public void setTitle(Title title) {
        // Null is accepted. Every size and paint path checks for a null title or empty text, and
        // in that case reserves and draws nothing for it.
        this.title = title;
    }
    
    /**
	 * 设置轴上最小值
	 * @param minValue 轴上最小值
	 */
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	/**
	 * 获取轴上最小值
	 */
	public String getMinValue() {
		return minValue;
	}

    /**
     * 设置轴上最大值
     * @param maxValue 轴上最大值
     */
    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 获取轴上最大值
     */
    public String getMaxValue() {
        return maxValue;
    }
    /**
     * 轴颜色
     * @return Color
     */
    public Color getAxisLineColor() {
        // Applied to the axis line and to the ticks drawn right after it. Labels switch to the
        // label font's foreground colour instead.
        return axisLineColor;
    }

    /**
     * 轴颜色
     * @param axisLineColor
     */
    public void setAxisLineColor(Color axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    /**
     * 标签是否可视
     * @return labelVisible
     */
    public boolean isLabelVisible() {
        // When false, getMaxSpace reserves neither label extent nor LINE_LABEL_GAP, and paint
        // skips the label loop. Ticks and title are still drawn.
        return labelVisible;
    }

    /**
     * 标签是否可视
     * @param labelVisible 是否可视
     */
    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    /**
     * 轴标签(刻度)字体样式
     * @return Font
     */
    public FRFont getLabelFont() {
        return labelFont;
    }

    /**
     * 轴标签(刻度)字体样式
     * @param labelFont
     */
    public void setLabelFont(FRFont labelFont) {
        this.labelFont = labelFont;
    }

    /**
     * 轴标签(刻度)显示角度
     * @return labelRotation
     */
    public int getLabelRotation() {
        // getMaxSpace passes this value as it is to the measuring helper, while paint passes it
        // negated to drawRotatedString.
        return labelRotation;
    }

    /**
     * 轴标签(刻度)显示角度
     * @param labelRotation
     */
    public void setLabelRotation(int labelRotation) {
        this.labelRotation = labelRotation;
    }

    /**
     * 轴标签(刻度)格式
     * @return lableFormat
     */
    public Format getLabelFormat() {
        return lableFormat;
    }

    /**
     * 轴标签(刻度)格式
     * @param lableFormat
     */
    public void setLabelFormat(Format lableFormat) {
        this.lableFormat = lableFormat;
    }

    /**
     * 轴刻度线类型
     * @return int
     */
    public int getTickMarkType() {
        return tickMarkType;
    }

    /**
     * 轴刻度线类型
     * @param tickMarkType
     */
    public void setTickMarkType(int tickMarkType) {
        // paint reads this value as follows: 1 draws ticks on the side of the axis line away from
        // the labels, 2 on the label side, and 3 on both. Any other value draws no ticks.
        this.tickMarkType = tickMarkType;
    }

    /**
     * 返回标题占据的空间
     * @return
     */
    public double getTitleSpace(int position) {
    	
        // A null title, null text or empty text takes no room. The method returns 0 before any
        // measuring.
        if (getTitle() == null || getTitle().getText() == null || getTitle().getText().length() <= 0) {
            return 0;
        }
        
        // Horizontal positions stack the title above or below the strip, so its height counts,
        // plus 1. For example, a title box 16 high gives 17.
        if (position == 1 || position == 3) {
        	return ChartUtil.getTextDimension( title.getText(), title.getFRFont(), title.getRotation(),
                    title.getBorderStyle() ).getHeight() + 1;
        } 
        else if (position == 2 || position == 4) {
        	// Vertical positions put the title beside the strip, so its width counts, again plus
        	// 1.
        	return ChartUtil.getTextDimension( title.getText(), title.getFRFont(), title.getRotation(),
                    title.getBorderStyle() ).getWidth() + 1;
        }
        
        // Any other position code reserves nothing for the title.
        return 0;
    }

    /**
     * 计算轴线、标签及标题所占据的最大空间
     * @param position
     * @param axisLabelList
     * @param isIncludeTitle
     * @return double
     */
    public double getMaxSpace(int position, List axisLabelList, boolean isIncludeTitle) {
        // Builds the strip depth from the axis line outward: the largest rotated label extent plus
        // LINE_LABEL_GAP, then the title extent plus LABEL_TITLE_GAP, and finally LINE_SIZE.
        double maxSpace = 0;
        
        if (position == 1 || position == 3) {
            if (isLabelVisible()) {
                // Keeps the tallest label. Every element must be a String or the cast throws. An
                // empty list leaves 0 here, but the gap below is still added.
                for (int i = 0; i < axisLabelList.size(); i++) {
                    maxSpace = Math.max(GraphHelper.stringDimension( (String) axisLabelList.get(i), getLabelFont(),
                            getLabelRotation()).getHeight(), maxSpace);
                }
                
                // The gap is only reserved when labels are visible.
                maxSpace = maxSpace + LINE_LABEL_GAP;
            }

            // isIncludeTitle lets a caller leave the title out of the total, since getTitleSpace
            // can measure the title on its own.
            if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0 && isIncludeTitle) {
                maxSpace = maxSpace
                        + ChartUtil.getTextDimension( title.getText(), title.getFRFont(), title.getRotation(),
                                title.getBorderStyle() ).getHeight() + LABEL_TITLE_GAP;
            }
        } 
        else if (position == 2 || position == 4) {
            if (isLabelVisible()) {
                for (int i = 0; i < axisLabelList.size(); i++) {
                    // Same scan as the horizontal case, keeping the widest rotated label instead.
                    maxSpace = Math.max(GraphHelper.stringDimension( (String) axisLabelList.get(i), getLabelFont(),
                            getLabelRotation()).getWidth(), maxSpace);
                }
                
                // The gap is only reserved when labels are visible.
                maxSpace = maxSpace + LINE_LABEL_GAP;
            }
            
            // The title adds its width here, because it sits beside a vertical strip.
            if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0 && isIncludeTitle) {
                maxSpace = maxSpace
                        + ChartUtil.getTextDimension( title.getText(), title.getFRFont(), title.getRotation(),
                                title.getBorderStyle() ).getWidth() + LABEL_TITLE_GAP;
            }
        }
        
        // Worked example for position 3, with visible labels 12 and 14 high and an included title
        // 16 high: 14 + 4 = 18, then 18 + 16 + 1 = 35, then 35 + 1 for the line = 36. A position
        // code other than 1 to 4 gets just LINE_SIZE.
        maxSpace = maxSpace + LINE_SIZE;
        
        return maxSpace;
    }

    /**
     * 画轴
     * @param g
     * @param availableBounds
     * @param position
     * @param axisLabelList
     * @param isOnlyLineAreaType
     * @param is3D
     * @param addValue
     */
    public void paint(Graphics2D g, Rectangle2D availableBounds, int position, List axisLabelList,
            boolean isOnlyLineAreaType, boolean is3D, double addValue) {
        // Delegates with no negative-value line: hasAnyMinusValue is false and minusHeight is 0.
        paint(g, availableBounds, position, axisLabelList, isOnlyLineAreaType, is3D, addValue, false, 0.0);
    }

    /**
     * 画轴
     * @param g
     * @param availableBounds 可用空间
     * @param position
     * @param axisLabelList
     * @param isOnlyLineAreaType
     */
    public void paint(Graphics2D g, Rectangle2D availableBounds, int position, List axisLabelList,
            boolean isOnlyLineAreaType) {
        // The plain 2D form: is3D is false and addValue is 0, so sinkageValue stays 0 in the full
        // method.
        paint(g, availableBounds, position, axisLabelList, isOnlyLineAreaType, false, 0.0);
    }

    /**
     * 画轴
     * @param g
     * @param     availableBounds 可用空间
     * @param     position
     * @param     axisLabelList  轴上标签的对应字符串
     * @param     isOnlyLineAreaType 是否是线类型
     * @param     is3D
     * @param     addValue  3D特有的
     * @param     hasAnyMinusValue 是否有负值
     * @param     minusHeight  负值线的纵向偏移
     */
    public void paint(Graphics2D g, Rectangle2D availableBounds, int position, List axisLabelList,
                      boolean isOnlyLineAreaType, boolean is3D, double addValue, boolean hasAnyMinusValue, double minusHeight) 
    {
     	//如果没有可用区域的话
        if (availableBounds.getWidth() <= 0 || availableBounds.getHeight() <= 0) {
            // Empty or negative bounds draw nothing at all, not even the axis line.
            return;
        }

        //标签和标题缩放的基准尺寸
        final int normalSize = 120;

        // Draws on a copy, so the translate and the colour and font changes below do not leak into
        // the caller's Graphics.
        Graphics2D g2d = (Graphics2D) g.create();

        int sinkageValue = 0;
        // In 3D, addValue is truncated to an int and used as an offset that moves positions 2 and
        // 3 left and down by the same amount, so the axis appears sunk into the plane. Positions 1
        // and 4 ignore it.
        if(is3D){
            //设置3D时候轴凹在平面里面.
            sinkageValue =  (int)addValue / 1;
        }
        
        //平移到坐标轴左上角
        g2d.translate( availableBounds.getX(), availableBounds.getY() );
 
		// Position 3 draws the axis line along the top edge of the bounds, ticks and labels below
		// it, and the title at the bottom edge of the bounds.
		if (position == 3) {        
            int tempValue = 0;
            if (is3D) {
                tempValue = 1;
            }
        	
            g2d.setColor( getAxisLineColor() );
            
            // The line runs LINE_SIZE past the width, toward the type-1 ticks, which are also
            // shifted right by LINE_SIZE.
            GraphHelper.drawLine( g2d, 0 - sinkageValue, sinkageValue,
                    availableBounds.getWidth() - sinkageValue + LINE_SIZE, sinkageValue );
            //如果有负值的话
            if( hasAnyMinusValue ) {
                // With negative values, a second parallel line is drawn minusHeight lower. The
                // tick loops below repeat their ticks on it.
                GraphHelper.drawLine( g2d, 0 - sinkageValue, sinkageValue+minusHeight,
                        availableBounds.getWidth() - sinkageValue, sinkageValue+minusHeight );
            }

            //画标签(坐标值)和刻度线
            //标签点坐标
            double[] labelPointArray = new double[axisLabelList.size()];
            // With no labels, no ticks or labels are drawn, but the title below is still painted.
            if (labelPointArray.length > 0) {
            	
                //刻度点坐标
                double[] tickMarkPointArray;
                
                //如果是线坐标的类型
                if (isOnlyLineAreaType) {
                	//点的个数
                    tickMarkPointArray = new double[axisLabelList.size()];
                    //点的间距
                    double width = availableBounds.getWidth() / (tickMarkPointArray.length - 1);
                    
                    //点坐标，刻度坐标都是第一个点紧靠y轴
                    tickMarkPointArray[0] = 0;//第一个刻度点x坐标
                    // Line-type charts put labels on the ticks, with the ends flush against both
                    // edges. For 5 labels over width 200, the spacing is 200/4 = 50, so ticks and
                    // labels sit at 0, 50, 100, 150 and 200. With one label the spacing is a
                    // division by zero, but the loop never runs, and index 0 ends at the full
                    // width.
                    labelPointArray[0] = tickMarkPointArray[0];//第一个标签点x坐标

                    //点坐标，刻度坐标都是最后一个点紧靠结束
                    tickMarkPointArray[tickMarkPointArray.length - 1] = availableBounds.getWidth();//最后一个刻度点x坐标
                    labelPointArray[labelPointArray.length - 1] = tickMarkPointArray[tickMarkPointArray.length - 1];//最后标签点x坐标

                    for (int i = 1; i < (tickMarkPointArray.length - 1); i++) {
                        tickMarkPointArray[i] = width * i;
                        labelPointArray[i] = tickMarkPointArray[i];
                    }
                } 
                else {
                	
                	//刻度点比标签点多一个
                    tickMarkPointArray = new double[ axisLabelList.size()+ 1];
                    //点的间距
                    double width = availableBounds.getWidth()/ ( tickMarkPointArray.length - 1);
                    
                    //标签位于两刻度中间
                    double step = width/ 2;
                    //刻度点坐标和标签第一个点坐标
                    tickMarkPointArray[0] = 0;
                    // Other charts get one more tick than labels, and each label sits half a
                    // spacing past its tick, centred in its slot. For 4 labels over width 200,
                    // ticks sit at 0, 50, 100, 150 and 200, and labels at 25, 75, 125 and 175.
                    labelPointArray[0] = tickMarkPointArray[0] + step;
                    
                    
                    tickMarkPointArray[tickMarkPointArray.length - 1] = availableBounds.getWidth();//最后刻度点x坐标
                    // Setting the last label from the right edge gives the same value the loop
                    // would give. With one label, index 0 is first set to step and then
                    // overwritten with width minus step, which is the same middle point.
                    labelPointArray[labelPointArray.length - 1] = availableBounds.getWidth() - step;//最后标签点x坐标

                   
                    for (int i = 1; i < tickMarkPointArray.length - 1; i++) {
                        tickMarkPointArray[i] = width * i;
                        labelPointArray[i] = tickMarkPointArray[i] + step;
                    }
                }

                // tempValue is recomputed here so the tick loops below see 1 only in 3D.
                tempValue = 0;
                if (is3D) {
                    tempValue = 1;
                }
                //刻度线(类型1或3)
                if (getTickMarkType() == 1 || getTickMarkType() == 3) {
                    for (int i = 1; i < tickMarkPointArray.length; i++) {
                        float z = 1;
                        if (i != 0) {
                            z = 0.2f;
                        }
                        
                        // Type-1 ticks rise TICKMARK_LENGTH above the axis line, outside the top
                        // of the bounds and away from the labels. Both x values are the same, so
                        // each tick is vertical.
                        GraphHelper.drawLine( g2d, 
                        		tickMarkPointArray[i] - sinkageValue - z + LINE_SIZE,
                        		0-TICKMARK_LENGTH + sinkageValue,
                        		tickMarkPointArray[i] - sinkageValue - z + LINE_SIZE,
                        		sinkageValue);
                        
                        if( hasAnyMinusValue ) {
                            // The negative-value line gets matching upward ticks, moved down by
                            // minusHeight.
                            GraphHelper.drawLine( g2d, tickMarkPointArray[i] - sinkageValue - tempValue,
                                    0-TICKMARK_LENGTH + sinkageValue+minusHeight,
                                    tickMarkPointArray[i] - sinkageValue - tempValue,
                                    0*TICKMARK_LENGTH+sinkageValue+minusHeight );
                            
                        }
                        
                    }
                }

                //刻度线(类型2或3)
                if (getTickMarkType() == 2 || getTickMarkType() == 3) {
                    // Type-2 ticks hang below the axis line toward the labels. The tick at index 0
                    // shifts left by the full sinkage, and every later tick by a fifth of it.
                    for (int i = 0; i < tickMarkPointArray.length; i++) {
                        float z = 1;
                        if (i != 0) {
                            z = 0.2f;
                        }
                        
                        GraphHelper.drawLine( g2d, 
                        		tickMarkPointArray[i] - z * sinkageValue - tempValue,
                        		sinkageValue,
                        		tickMarkPointArray[i] - z * sinkageValue - tempValue,
                        		TICKMARK_LENGTH + sinkageValue);
                        
                        //这个意思是有负值
                        if( hasAnyMinusValue ) {
                            // On the negative-value line, these ticks point upward by
                            // TICKMARK_LENGTH from the lower line.
                            GraphHelper.drawLine( g2d, tickMarkPointArray[i] - z * sinkageValue - tempValue,
                                    0-TICKMARK_LENGTH + sinkageValue+minusHeight,
                                    tickMarkPointArray[i] - z * sinkageValue - tempValue,
                                    sinkageValue+minusHeight);
                        }
                    }
                }

                //画标签
                if (isLabelVisible()) {
                    // Labels use the label font for both face and colour. The axis line colour set
                    // earlier does not apply to them.
                    g2d.setFont(getLabelFont());
                    g2d.setColor(getLabelFont().getForeground());
                    
                    // The two branches differ only in adding minusHeight. With negative values,
                    // the labels move under the lower line instead of the main one.
                    if(hasAnyMinusValue){
                        for (int i = 0; i < labelPointArray.length; i++) {
                            String label = (String) axisLabelList.get(i);
                            //此处是字符串的实际占用空间
                            Dimension2D axisLabelTextSize = GraphHelper.stringDimension( label, getLabelFont(), getLabelRotation());
                            // Labels shrink on narrow axes. rate is sqrt(width / 120) capped at 1,
                            // so width 30 gives 0.5, and any width of 120 or more draws at full
                            // size.
                            double rate = Math.min( Math.sqrt(availableBounds.getWidth() / normalSize), 1);

                            // x is the label point truncated to an int. y is the tick length plus
                            // half the rotated label height, so the text centre sits just below
                            // the ticks.
                            GraphHelper.drawRotatedString( g2d, label, (int) labelPointArray[i] - sinkageValue,
                                    TICKMARK_LENGTH + axisLabelTextSize.getHeight() / 2 + sinkageValue+minusHeight, 
                                    -getLabelRotation(), rate );
                        }
                    }else{
                        for (int i = 0; i < labelPointArray.length; i++) {
                            String label = (String) axisLabelList.get(i);
                            //此处是字符串的实际占用空间
                            Dimension2D axisLabelTextSize = GraphHelper.stringDimension( label, getLabelFont(), getLabelRotation());
                            double rate = Math.min( Math.sqrt(availableBounds.getWidth() / normalSize), 1);
                            
                            GraphHelper.drawRotatedString( g2d, label, (int) labelPointArray[i] - sinkageValue,
                                    TICKMARK_LENGTH + axisLabelTextSize.getHeight() / 2 + sinkageValue, 
                                    -getLabelRotation(), rate );
                        }
                    }                    
                }
            }

            //画轴标题
            if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0) {
                // The title is centred horizontally against the bottom edge of the bounds, moved
                // down by the sinkage in 3D, and scaled by the same width-based rate as the
                // labels.
                Dimension2D titleTextSize = ChartUtil.getTextDimension( title.getText(), title.getFRFont(),
                        title.getRotation(), title.getBorderStyle() );

                double rate = Math.min(1, Math.sqrt(availableBounds.getWidth() / normalSize));
                ChartUtil.paintText( g2d, 
                		new Rectangle2D.Double( 
                				(availableBounds.getWidth() - titleTextSize.getWidth()) / 2, 
                				availableBounds.getHeight() - titleTextSize.getHeight()+sinkageValue,
                				titleTextSize.getWidth(),
                				titleTextSize.getHeight() ),
                				title.getText(),
                				title.getBackground(), 
                				title.getFRFont(), 
                				title.getRotation(),
                                title.getBorderStyle(),
                                title.getBorderColor(),
                                 rate);
            }
        }
        else if (position == 2) {
        	//轴颜色
            g2d.setColor(getAxisLineColor());
            // Position 2 draws the axis line on the right edge of the bounds, ticks and labels to
            // its left, and the title at the left edge. In 3D the line ends LINE_SIZE above the
            // bottom. In 2D it starts LINE_SIZE below the top.
            if (is3D) {
                GraphHelper.drawLine( g2d, availableBounds.getWidth() - sinkageValue, sinkageValue,
                        availableBounds.getWidth() - sinkageValue,
                        availableBounds.getHeight() + sinkageValue - LINE_SIZE);
            } 
            else {
            	//画轴线
                GraphHelper.drawLine( g2d, 
                		//轴x坐标
                		availableBounds.getWidth()- sinkageValue, 
                		//起始y坐标
                		sinkageValue + LINE_SIZE,
                		//终止x坐标
                		availableBounds.getWidth() - sinkageValue,
                		//终止y坐标
                		availableBounds.getHeight() + sinkageValue);
            }

            //画标签(坐标值)和刻度
        	
            //标签点坐标
            double[] labelPointArray = new double[axisLabelList.size()];
            
            //刻度点坐标
            double[] tickMarkPointArray = new double[axisLabelList.size()];
            
            //点间距
            double height = availableBounds.getHeight() / (tickMarkPointArray.length - 1);
            
            // Ticks and labels coincide here, from y 0 at the top to the full height at the
            // bottom. For 6 labels over height 250, they sit at 0, 50, 100, 150, 200 and 250. The
            // spacing is worked out before this check, but with no labels it is never used.
            if (tickMarkPointArray.length > 0) {
            //标签和第一个刻度都在0值所在的点
            tickMarkPointArray[0] = 0;
            labelPointArray[0] = tickMarkPointArray[0];
            
            //最后一个标签和最后一个刻度放在区域末端
            tickMarkPointArray[tickMarkPointArray.length - 1] = availableBounds.getHeight();
            labelPointArray[labelPointArray.length - 1] = tickMarkPointArray[tickMarkPointArray.length - 1];

            for (int i = 1; i < (tickMarkPointArray.length - 1); i++) {
                tickMarkPointArray[i] = height * i;
                labelPointArray[i] = tickMarkPointArray[i];
            }
           
            }
            //画刻度
            int tmpValue = 0;
            // The one-pixel lift applies only when 3D and negative values coincide. On booleans,
            // the single & gives the same result as &&.
            if(is3D & hasAnyMinusValue){
                tmpValue = 1;
            }
            //刻度线(类型1或3)
            if (getTickMarkType() == 1 || getTickMarkType() == 3) {
                for (int i = 0; i < (tickMarkPointArray.length - 1); i++) {
                    // Type-1 ticks point right, beyond the bounds and away from the labels.
                    GraphHelper.drawLine( g2d, availableBounds.getWidth() - sinkageValue,
                            tickMarkPointArray[i] + sinkageValue-tmpValue,
                            availableBounds.getWidth() + TICKMARK_LENGTH - sinkageValue,
                            tickMarkPointArray[i] + sinkageValue-tmpValue );
                }
            }

            //刻度线(类型2或3)
            if (getTickMarkType() == 2 || getTickMarkType() == 3) {
                for (int i = 0; i < tickMarkPointArray.length; i++) {
                    // Type-2 ticks point left, toward the labels.
                    GraphHelper.drawLine( g2d, availableBounds.getWidth() - sinkageValue,
                            tickMarkPointArray[i] + sinkageValue-tmpValue,
                            availableBounds.getWidth() - TICKMARK_LENGTH - sinkageValue,
                            tickMarkPointArray[i] + sinkageValue-tmpValue );
                }
            }

            //画轴标题
            if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0) {
                Dimension2D titleTextSize = ChartUtil.getTextDimension( title.getText(), title.getFRFont(),
                        title.getRotation(), title.getBorderStyle() );

                // This axis runs vertically, so the scaling rate comes from the height. For
                // example, height 60 gives sqrt(0.5), about 0.71.
                double rate = Math.min(1, Math.sqrt(availableBounds.getHeight() / normalSize));
                // The title is vertically centred at the left edge of the bounds and moved left by
                // the sinkage in 3D.
                ChartUtil.paintText( g2d, 
                		new Rectangle2D.Double( 
                				0-sinkageValue, 
                				(availableBounds.getHeight() - titleTextSize.getHeight()) / 2,
				                titleTextSize.getWidth(), 
				                titleTextSize.getHeight() ), 
				                title.getText(),
				                title.getBackground(), 
				                title.getFRFont(), 
				                title.getRotation(),
				                title.getBorderStyle(),
				                title.getBorderColor(),
                                rate);
            }

            //画刻度标签
            if (isLabelVisible()) {
                g2d.setFont(getLabelFont());
                g2d.setColor(getLabelFont().getForeground());
                for (int i = 0; i < labelPointArray.length; i++) {
                    String label = (String) axisLabelList.get(i);
                    //此处是字符串的实际占用空间
                    Dimension2D axisLabelTextSize = GraphHelper.stringDimension( label, getLabelFont(), getLabelRotation());
                    // The label rate uses the same height rule as the title.
                    double rate = Math.min( Math.sqrt(availableBounds.getHeight() / normalSize), 1);

                    // Each label centre sits half its width left of the tick length, so the
                    // label's right side lines up TICKMARK_LENGTH from the axis line.
                    GraphHelper.drawRotatedString( g2d, label,
                    		availableBounds.getWidth() - TICKMARK_LENGTH- axisLabelTextSize.getWidth()/2 - sinkageValue,
                    		labelPointArray[i]+sinkageValue, 
                            -getLabelRotation(), rate );
                }
            }
        }
        else if (position == 1) {
            // Position 1 draws the axis line along the bottom edge of the bounds, with the title
            // at the top and the labels below it. Sinkage and negative values are not applied
            // here.
            g2d.setColor( getAxisLineColor() );
            GraphHelper.drawLine( g2d, 0, availableBounds.getHeight(),
                    availableBounds.getWidth(), availableBounds.getHeight() );

            //记录标签（坐标值）的坐标
            double[] labelPointArray = new double[axisLabelList.size()];
            
            
            // With no labels, no ticks are drawn, but the title and the empty label loop still
            // run.
            if (labelPointArray.length > 0) {
            double[] tickMarkPointArray;
            //线类型时标签与刻度重合
            if (isOnlyLineAreaType) {
                // Line type: labels sit on the ticks at both ends, using the same spacing rule as
                // position 3.
                tickMarkPointArray = new double[axisLabelList.size()];
                double width = availableBounds.getWidth() / (tickMarkPointArray.length - 1);

                tickMarkPointArray[0] = 0;
                labelPointArray[0] = tickMarkPointArray[0];

                tickMarkPointArray[tickMarkPointArray.length - 1] = availableBounds.getWidth();
                labelPointArray[labelPointArray.length - 1] = tickMarkPointArray[tickMarkPointArray.length - 1];

                for (int i = 1; i < (tickMarkPointArray.length - 1); i++) {
                    tickMarkPointArray[i] = width * i;
                    labelPointArray[i] = tickMarkPointArray[i];
                }
            } else {
                // One more tick than labels, with each label centred half a spacing past its tick,
                // as in position 3.
                tickMarkPointArray = new double[axisLabelList.size() + 1];
                //步长
                double width = availableBounds.getWidth() / (tickMarkPointArray.length - 1);
                //标签在刻度的中间
                double step = width / 2;
                
                tickMarkPointArray[0] = 0;
                labelPointArray[0] = tickMarkPointArray[0] + step;

                tickMarkPointArray[tickMarkPointArray.length - 1] = availableBounds.getWidth();
                labelPointArray[labelPointArray.length - 1] = availableBounds.getWidth() - step;

                for (int i = 1; i < (tickMarkPointArray.length - 1); i++) {
                    tickMarkPointArray[i] = width * i;
                    labelPointArray[i] = tickMarkPointArray[i] + step;
                }
            }

            //刻度线(类型1或3)
            if (getTickMarkType() == 1 || getTickMarkType() == 3) {
                for (int i = 0; i < tickMarkPointArray.length; i++) {
                    // Type-1 ticks extend below the bounds, away from the labels.
                    GraphHelper.drawLine( g2d, tickMarkPointArray[i], availableBounds.getHeight(), tickMarkPointArray[i],
                            availableBounds.getHeight() + TICKMARK_LENGTH );
                }
            }

            //刻度线(类型2或3)
            if (getTickMarkType() == 2 || getTickMarkType() == 3) {
                for (int i = 0; i < tickMarkPointArray.length; i++) {
                    // Type-2 ticks rise into the bounds, toward the labels.
                    GraphHelper.drawLine( g2d, tickMarkPointArray[i], availableBounds.getHeight(), tickMarkPointArray[i],
                            availableBounds.getHeight() - TICKMARK_LENGTH );
                }
            }


            }
            //留出标题
            double heightValue = 0;
            if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0) {
                Dimension2D titleTextSize = ChartUtil.getTextDimension( title.getText(), title.getFRFont(),
                        title.getRotation(), title.getBorderStyle() );
                // heightValue pushes the labels below the title. A title 16 high puts label
                // centres at 17 plus half their height. Without a title, labels are centred on
                // half their height from the top.
                heightValue = titleTextSize.getHeight() + LABEL_TITLE_GAP;
                // Unlike positions 2 and 3, this call passes no rate, so the title is not shrunk
                // on small axes.
                ChartUtil.paintText( g2d, 
                		new Rectangle2D.Double( 
                				(availableBounds.getWidth() - titleTextSize.getWidth()) / 2, 0,
	                            titleTextSize.getWidth(), 
	                            titleTextSize.getHeight()),
	                            title.getText(), 
	                            title.getBackground(), 
	                            title.getFRFont(), 
	                            title.getRotation(),
                                title.getBorderStyle(),
                                title.getBorderColor());
            }
            //写出坐标标签
            if (isLabelVisible()) {
                g2d.setFont(getLabelFont());
                g2d.setColor(getLabelFont().getForeground());
                for (int i = 0; i < labelPointArray.length; i++) {
                    String label = (String) axisLabelList.get(i);
                    //此处是字符串的实际占用空间
                    Dimension2D axisLabelTextSize = GraphHelper.stringDimension( label, getLabelFont(), getLabelRotation());
                    // No scaling rate is passed here either, so labels keep the full font size at
                    // any width.
                    GraphHelper.drawRotatedString( g2d, label, (int) labelPointArray[i],
                            heightValue + axisLabelTextSize.getHeight() / 2, -getLabelRotation() );
                }
            }
        } 
        else if (position == 4) {
            // Position 4 draws the axis line on the left edge, ticks and labels to its right, and
            // the title at the right edge. There is no 3D or negative-value handling.
            g2d.setColor( getAxisLineColor() );
            GraphHelper.drawLine( g2d, 0, 0, 0, availableBounds.getHeight() );

            //画标签(坐标值)和刻度
            double[] labelPointArray = new double[axisLabelList.size()];
            
            //刻度点坐标
            double[] tickMarkPointArray = new double[axisLabelList.size()];
            
            //点间距
            double height = availableBounds.getHeight() / (tickMarkPointArray.length - 1);

            // Labels coincide with ticks from the top to the bottom edge, with the same spacing
            // rule as position 2.
            if (tickMarkPointArray.length > 0) {
            tickMarkPointArray[0] = 0;
            labelPointArray[0] = tickMarkPointArray[0];

            tickMarkPointArray[tickMarkPointArray.length - 1] = availableBounds.getHeight();
            labelPointArray[labelPointArray.length - 1] = tickMarkPointArray[tickMarkPointArray.length - 1];            

            for (int i = 1; i < (tickMarkPointArray.length - 1); i++) {
                tickMarkPointArray[i] = height * i;
                labelPointArray[i] = tickMarkPointArray[i];
            }
            }
            
            //画刻度线(类型1或3)
            if (getTickMarkType() == 1 || getTickMarkType() == 3) {
                for (int i = 0; i < tickMarkPointArray.length; i++) {
                    // Type-1 ticks point left, outside the bounds and away from the labels.
                    GraphHelper.drawLine( g2d, 0, tickMarkPointArray[i], -TICKMARK_LENGTH, tickMarkPointArray[i] );
                }
            }
            //画刻度线(类型2或3)
            if (getTickMarkType() == 2 || getTickMarkType() == 3) {
                for (int i = 0; i < tickMarkPointArray.length; i++) {
                    // Type-2 ticks point right, toward the labels.
                    GraphHelper.drawLine( g2d, 0, tickMarkPointArray[i], TICKMARK_LENGTH, tickMarkPointArray[i] );
                }
            }
            //画标签
            if (isLabelVisible()) {
                g2d.setFont(getLabelFont());
                g2d.setColor(getLabelFont().getForeground());
                for (int i = 0; i < labelPointArray.length; i++) {
                    String label = (String) axisLabelList.get(i);
                    //此处是字符串的实际占用空间
                    Dimension2D axisLabelTextSize = GraphHelper.stringDimension( label, getLabelFont(), getLabelRotation());

                    // Each label centre sits TICKMARK_LENGTH plus half its width to the right, so
                    // the label's left side starts where the ticks end.
                    GraphHelper.drawRotatedString( g2d, label, TICKMARK_LENGTH + axisLabelTextSize.getWidth() / 2,
                            (int) labelPointArray[i], -getLabelRotation() );
                }
            }
            //画轴标题
            if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0) {
                Dimension2D titleTextSize = ChartUtil.getTextDimension( title.getText(), title.getFRFont(),
                        title.getRotation(), title.getBorderStyle() );

                // The title hugs the right edge of the bounds, vertically centred, and is drawn
                // without a scaling rate.
                ChartUtil.paintText( 
                		g2d,
                		new Rectangle2D.Double( availableBounds.getWidth() - titleTextSize.getWidth(),
	                        (availableBounds.getHeight() - titleTextSize.getHeight()) / 2, titleTextSize.getWidth(),
	                        titleTextSize.getHeight()),
	                        title.getText(),
	                        title.getBackground(), 
	                        title.getFRFont(), 
	                        title.getRotation(),
                            title.getBorderStyle(),
                            title.getBorderColor());
            }
	    }
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference.
        AbstractAxis abstractAxis = (AbstractAxis) super.clone();
        if (getTitle() != null) {
            // setTitle hands back the same Title reference, so the copy and the original keep
            // sharing one Title object.
            abstractAxis.setTitle(getTitle());
        }
        if (getLabelFont() != null) {
            // The label font and label format are replaced with the results of their own clone
            // methods, rather than shared with the original. minValue and maxValue are Strings and
            // stay shared by reference.
            abstractAxis.setLabelFont((FRFont) getLabelFont().clone());
        }
        if (getLabelFormat() != null) {
            abstractAxis.setLabelFormat((Format) getLabelFormat().clone());
        }
        return abstractAxis;
    }

}
