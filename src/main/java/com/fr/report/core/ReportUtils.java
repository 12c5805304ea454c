/*
 * Static helpers for report editing, in five groups: building $, $$ and $$$ column-name lists for
 * group reports; integer rectangle, interval and segment tests that tolerate int overflow;
 * expanding $(name) placeholders in text templates line by line; copying style and font
 * differences between Style objects; and small checks for cell editability and verifier
 * expressions. The font setters follow two patterns. Name, style and size build a new FRFont and
 * fill in its other attributes through a reflective call, caching the FRFont class in classFRFont.
 * The flag, underline and color setters change the style's existing FRFont in place.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.cell.locale.CellInter;
import com.fr.data.TableData;
import com.fr.data.core.bind.BindUtils;
import com.fr.data.core.bind.GroupTableBind;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.compositeElement.core.ColumnNameClass;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.write.ValueVerifier;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.text.Format;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ReportUtils {

	
	/**
	 * 返回报表的ColumnNameClass列表.<br>
	 * 
	 * <ur><li>"$"+name:数据
	 * <li>"$$"+name:汇总
	 * <li>"$$$"+name:汇总值
	 * </ur>
	 * 
	 */
	public static List getColumnNameClassList(Report report, int column,int row) {
		// Reports that are not a GroupReport get this list back empty.
		List columnNameClassList = new ArrayList();
		if (report instanceof GroupReport) {


			//对于普通分组来说,如果cacheColumnNameArray合法,使用cacheColumnNameArray
			if(report instanceof GroupBindReport){
				GroupTableBind gtb = ((GroupBindReport)report).getGroupTableBind();
				// Any exception while reading or iterating the cached names, including a null bind
				// or a null array, sends control to the catch, which takes names from the report's
				// TableData instead.
				try{
					String[] names = gtb.getCacheColumnNameArray();
					for(int i=0;i<names.length;i++){
						columnNameClassList.add(new ColumnNameClass("$" + names[i]));
					}
				}catch(Exception e){
					//没有绑定分组或配置文件非法
					TableData td = ((GroupReport)report).getTableData();

					// Each raw column name is passed to BindUtils.getOnlyColumnName together with
					// the shared existedNames list, the same way as in the branch without a bind.
					List existedNames = new ArrayList();
					for (int j = 0, linmax = td.getColumnCount(); j < linmax; j++) {
						String name = BindUtils.getOnlyColumnName(existedNames,td.getColumnName(j));
						columnNameClassList.add(new ColumnNameClass("$" + name));
					}
				}
			
			}else{
				//如果有数据集取数据集的列名
				TableData tableData = ((GroupReport)report).getTableData();
				List existedNames = new ArrayList();
				for (int j = 0, linmax = tableData.getColumnCount(); j < linmax; j++) {
					String name = BindUtils.getOnlyColumnName(existedNames,tableData.getColumnName(j));
					columnNameClassList.add(new ColumnNameClass("$" + name));
				}
			}
			
			
			//取分组中的汇总列名和汇总值
			String[] groupColumNameArray = ((GroupReport)report).getGroupColumnNameArray();
			// Example: group names {g}, summary names {s} and data columns x and y give $x, $y,
			// $$s, $$$s. With no group names only $$$s follows the data names.
			String[] summaryColumNameArray = ((GroupReport)report).getSummaryColumnNameArray();
			
			//如果设置有分组表达式,把汇总名也加进去
			if(groupColumNameArray!=null && groupColumNameArray.length>0 && summaryColumNameArray!=null ){
				for (int j = 0; j < summaryColumNameArray.length; j++) {
					columnNameClassList.add(new ColumnNameClass("$$" + summaryColumNameArray[j]));
				}
			}
			
			// The $$$ entries need only a non-null summary array, unlike the $$ entries above,
			// which also need at least one group name.
			if(summaryColumNameArray!=null ){
				for (int j = 0; j < summaryColumNameArray.length; j++) {
					columnNameClassList.add(new ColumnNameClass("$$$" + summaryColumNameArray[j]));
				}
			}
		}
		return columnNameClassList;
	}
	
	
	
	/**
	 * Tests whether point (right_x, right_y) lies in the rectangle, counting the left and top
	 * edges but not the right and bottom ones. Example: rectangle (0,0,10,10) contains (5,5)
	 * because 10 > 5 holds on both axes, but not (10,5) because 10 > 10 fails.
	 */
	public static boolean contains(int top_x, int top_y, int top_width, int top_height, int right_x, int right_y){
		if ((top_width | top_height) < 0) {
			// At least one of the dimensions is negative...
			return false;
		}
		// Note: if either dimension is zero, tests below must return false...
		if(right_x < top_x || right_y < top_y){
			return false;
		}
		// After these additions top_width and top_height hold the exclusive right and bottom
		// edges. A sum below its origin means it overflowed, and the return treats that edge as
		// lying past the point.
		top_width += top_x;
		top_height += top_y;
		return (top_width < top_x || top_width > right_x) && (top_height < top_y || top_height > right_y);
	}
	
	/**
	 * 判断矩形是否包含另一个矩形
	 * 
	 * @param top_x 大矩形起始点横坐标
	 * @param top_y 大矩形起始点纵坐标
	 * @param top_width 大矩形宽度
	 * @param top_height 大矩形高度
	 * @param right_x 小矩形起始点横坐标
	 * @param right_y 小矩形起始点纵坐标
	 * @param right_width 小矩形宽度
	 * @param right_height 小矩形高度
	 * 
	 * @return 如果矩形包含返回true否则false
	 */
	public static boolean contains(int top_x, int top_y, int top_width, int top_height, int right_x, int right_y, int right_width, int right_height){
		// The inner rectangle must fit in [x, x+w) on each axis, and its edges may coincide with
		// the outer ones. Example: outer (0,0,10,10) and inner (2,2,8,8) end at 10 on both axes;
		// 10 > 10 is false, so the result is true. An inner width of 9 ends at 11 and returns
		// false.
		if ((top_width | top_height | right_width | right_height) < 0) {
			// At least one of the dimensions is negative...
			return false;
		}
		// Note: if any dimension is zero, tests below must return false...
		if(right_x < top_x || right_y < top_y){
			return false;
		}
		// From here on, widths and heights are compared as end coordinates. An end at or below its
		// origin means either int overflow or a zero size, and the branches below handle those two
		// cases separately.
		top_width += top_x;
		right_width += right_x;
		if (right_width <= right_x) {
			// X+W overflowed or W was zero, return false if...
			// either original w or W was zero or
			// x+w did not overflow or
			// the overflowed x+w is smaller than the overflowed x+W
			if (top_width >= top_x || right_width > top_width) return false;
		} else {
			// X+W did not overflow and W was not zero, return false if...
			// original w was zero or
			// x+w did not overflow and x+w is smaller than x+W
			if (top_width >= top_x && right_width > top_width) return false;
		}
		// The vertical axis repeats the horizontal test with the heights, and false is returned as
		// soon as either axis fails.
		top_height += top_y;
		right_height += right_y;
		if (right_height <= right_y) {
			if (top_height >= top_y || right_height > top_height) return false;
		} else {
			if (top_height >= top_y && right_height > top_height) return false;
		}
		return true;
	}
	
	/**
	 * 判断矩形是否相交
	 * 
	 */
	public static boolean intersects(int x,int y,int width,int height, int ox,int oy,int oWidth,int oHeight){
		// A zero or negative size on either rectangle means there is no intersection, so the
		// overflow tests below only see positive sizes.
		if(width <= 0 || height <= 0 || oWidth <= 0 || oHeight <= 0) {
			return false;
		}
		// Ends are exclusive, so rectangles that only touch do not intersect. (0,0,10,10) against
		// (10,0,5,5) gives w=10, which is not greater than ox=10, so false; against (5,5,10,10)
		// all four tests pass. An end smaller than its origin after overflow counts as reaching
		// past the other rectangle.
		int w = width + x;
		int h = height + y;
		int oW = oWidth + ox;
		int oH = oHeight + oy;
		return (oW < ox || oW > x) && (oH < oy || oH > y) && (w < x || w > ox) && (h < y || h > oy);
	}
	
	/**
	 * 判断两个行(列)区间是否有交叠.
	 * 
	 * @return 两个区间有交叠返回true, 否则返回false
	 */
	public static boolean cellRCAcross( int left_rc, int left_span, int right_rc, int right_span ) {
	    // Spans count whole rows or columns, so a span of zero or less covers nothing and overlaps
	    // nothing.
	    if (left_span <= 0 || right_span <=0) {
	        return false;
	    }
	    // Both intervals are inclusive: index 2 with span 3 covers 2..4. The min/max pairs keep
	    // each lower bound at or below its upper bound even when the end sum overflows to a
	    // negative number.
	    int left_last_span = left_rc+left_span-1;
	    int right_last_span = right_rc+right_span-1;
	    int left = Math.min(left_rc, left_last_span);
	    int right = Math.max(left_rc, left_last_span);
	    int right_left = Math.min(right_rc, right_last_span);
	    int right_right = Math.max(right_rc, right_last_span);
	    // Example: 2..4 and 4..5 share 4, so 2 <= 5 and 4 >= 4 give true. Intervals 2..3 and 4..4
	    // fail the second test, because 3 >= 4 is false.
	    return (left <= right_right && right >= right_left);
	} 
	
	
	/**
	 * 判断线段关系是否是包含关系.
	 * 
	 * @param start1 线段1的起始位置
	 * @param width1 线段1的长
	 * @param start2 线段2的起始位置
	 * @param width2 线段2的长
	 * 
	 * @return 如果线段1包含线段2,返回TRUE,否则返回FASLE.
	 */
	public static boolean lineContains(int start1, int width1, int start2, int width2){
		if((width1 | width2) < 0) {
			//有一个值小于零
			return false;
		}
		// Note: if either dimension is zero, tests below must return false...
		if(start2 < start1){
			return false;
		}
		// Ends are exclusive and may overflow. Example: segment 0 with length 10 contains segment
		// 3 with length 7, since both end at 10, but not segment 3 with length 8, which ends at
		// 11. A zero-length inner segment ends at its own start and is rejected unless the outer
		// end overflowed.
		width1 += start1;
		width2 += start2;
		if (width2 <= start2) {
			if (width1 >= start1 || width2 > width1) return false;
		} else {
			if (width1 >= start1 && width2 > width1) return false;
		}
		return true;
	}
	
	/**
	 * 用数据替换掉.<br>
	 * <p>
	 * 替换$(name)的形式
	 * @param res 模板文本
	 * @param hash 替换用的表
	 * 
	 */
	public static String replaceWithText(String res, Hashtable hash){
		// Output goes through PrintWriter.println, so every input line, the last one included,
		// ends with the platform line separator in the result. On IOException the stack trace is
		// printed and whatever was written so far is returned.
		StringWriter sWriter = new StringWriter();
		try{
            BufferedReader reader = new BufferedReader(new StringReader(res));
     		// The Hashtable serves as the Map of substitution values. The reader is also closed
     		// inside dealWithTemplate, before the close call below.
     		dealWithTemplate(reader, new PrintWriter(sWriter), hash);
			reader.close();
			sWriter.flush();
			sWriter.close();
		} catch(IOException ioe){
            ExpManager.printStackTrace(ioe);
		}
		return sWriter.getBuffer().toString();
	}
	
	/**
     * Deal with template resource
     */
    public static void dealWithTemplate(String res, PrintWriter writer, Map map) throws IOException {
        // The resource name is resolved through BaseUtils.readResource. A null stream becomes an
        // IOException naming the resource, so a missing template fails here rather than inside the
        // reader.
        InputStream inp = BaseUtils.readResource(res);
        if (inp==null)
            throw new IOException("Not found template: " + res);
        dealWithTemplate(inp, writer, map);
        inp.close();
    }
    
    private static void dealWithTemplate(InputStream input, PrintWriter writer, Map map) throws IOException {
        // InputStreamReader is built without a charset, so the platform default decodes the
        // template. Closing the BufferedReader also closes the wrapped stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        dealWithTemplate(reader, writer, map);
        reader.close();
    }

    
	/**
	 * Handles one line at a time. For each line it finds the next $(name) placeholder at or after
	 * startDollaIndex, splices in its value, moves past the inserted text, and prints the line
	 * once no complete placeholder remains.
	 */
	private static void dealWithTemplate(BufferedReader reader, PrintWriter writer, Map map) throws IOException {
		String lineText;
		while((lineText = reader.readLine()) != null){
    		// relace the $(name) with value in the hash table in one line.
    		int startDollaIndex = 0, endDollaIndex, iDollaIndex;
			String stringText;
    		for(;;){
    			startDollaIndex = lineText.indexOf("$(", startDollaIndex);
    			// indexOf returns -1 for a missing ')', which is at most startDollaIndex, so an
    			// unclosed $( ends the scan and the rest of the line is printed unchanged.
    			if ((startDollaIndex < 0) || 
					((endDollaIndex = lineText.indexOf(')', startDollaIndex + 1)) <= startDollaIndex))
					{
						writer.println(lineText);
    					break;
					}
    			
				// 取得名字
				stringText = lineText.substring(startDollaIndex + 2, endDollaIndex);
				stringText = stringText.trim();
				// check if should I
				if (((iDollaIndex = lineText.indexOf("#(I)", endDollaIndex)) == endDollaIndex + 1)){
					stringText = CellInter.getLocText(stringText);
					lineText = lineText.substring(0, startDollaIndex) + stringText + lineText.substring(endDollaIndex + 5);
					// adjust the index for statndand valued
					startDollaIndex += stringText.length();
				} else {
					// A plain placeholder needs a non-null map. A missing key or a null value
					// inserts an empty string, so an unknown name simply disappears from the line.
					Object newStringObj = map.get(stringText);
					
					// adjust the stringText
					String newStringText;
					if(newStringObj == null){
						newStringText = "";
					}else{
						newStringText = newStringObj.toString();
					}
					// Example: in "Hi $(name)!" with name mapped to Bob, start is 3 and end is 9.
					// The line becomes "Hi Bob!" and the search resumes at 6, so inserted text is
					// never scanned again for placeholders.
					lineText = lineText.substring(0, startDollaIndex) + newStringText + lineText.substring(endDollaIndex + 1);
					// adjust the index for statndand valued
					startDollaIndex += newStringText.length();
				}
    		}
    	}
        // The writer is flushed but left open, while the reader passed in is closed here. Callers
        // therefore get back a closed reader.
        writer.flush();
		reader.close();
	}
	
	
	/**
	 * 把newStyle和oldStyle的不同部分，应用到changedStyle中
	 * @param oldStyle
	 * @param newStyle
	 */
	public static void applyCellStyle(Style oldStyle,Style newStyle,Style changedStyle)
	{
		// Only changedStyle is written to, so when it is null there is nothing to do.
		if(changedStyle==null){
			return;
		}
		
		// A null old or new style is replaced by the context's default style. With a null
		// newStyle, attributes that differ are reset to their defaults. With a null oldStyle,
		// every attribute that differs from the default counts as changed.
		if(oldStyle==null){			
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldStyle = defaultValues.getStyle();
		}
		
		if(newStyle==null){			
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			newStyle = defaultValues.getStyle();
		}
		
		// Each attribute is copied only when new and old differ. Attributes the caller set
		// directly on changedStyle therefore survive wherever old and new agree.
		if(!ComparatorUtils.equals(newStyle.getFormat(),oldStyle.getFormat())){
			if(newStyle.getFormat()==null
					){
				changedStyle.setFormat(null);
			}
			else{
				// The Format is cloned so that changedStyle does not hold the same Format instance
				// as newStyle.
				changedStyle.setFormat((Format)newStyle.getFormat().clone());
			}
		}
		
		if(!ComparatorUtils.equals(newStyle.getFRFont(),oldStyle.getFRFont())){
			FRFont newFont = newStyle.getFRFont();
			FRFont oldFont = oldStyle.getFRFont();
			
			if(newFont==null
					){
				changedStyle.setFRFont(null);
			}
			else if(oldFont==null){
				// With no old font to compare against, the new FRFont object itself is installed,
				// so changedStyle and newStyle then share it.
				changedStyle.setFRFont(newFont);
			}
			else{
				// Name, style and size go through setters that put a replacement FRFont on
				// changedStyle. The later setters for color, underline and flags change
				// changedStyle's current font object in place.
				if(!ComparatorUtils.equals(newFont.getFontName(), oldFont.getFontName())){
					setReportFontName(changedStyle,newFont.getFontName());
				}
				
				if(newFont.getStyle() != oldFont.getStyle()){
					setReportFontStyle(changedStyle,newFont.getStyle());
				}
				
				if(newFont.getSize() != oldFont.getSize()){
					setReportFontSize(changedStyle,newFont.getSize());
				}
				
				if(!ComparatorUtils.equals(newFont.getForeground(), oldFont.getForeground())){
					setReportFontForeground(changedStyle,newFont.getForeground());
				}
				
				if(newFont.getUnderline() !=oldFont.getUnderline()){
					setReportFontUnderline2(changedStyle,newFont.getUnderline());
				}
				
				if(newFont.isStrikethrough() != oldFont.isStrikethrough()){
					setReportFontStrikethrough(changedStyle,newFont.isStrikethrough());
				}
				
				if(newFont.isShadow()!= oldFont.isShadow()){
					setReportFontShadow(changedStyle,newFont.isShadow());
				}
				
				if(newFont.isSuperscript() != oldFont.isSuperscript()){
					setReportSuperscript(changedStyle,newFont.isSuperscript());
				}
				
				if(newFont.isSubscript() != oldFont.isSubscript()){
					setReportSubscript(changedStyle,newFont.isSubscript());
				}
				
				
			}
			
		}
		
		if(!ComparatorUtils.equals(newStyle.getBackground(), oldStyle.getBackground())){
			if(newStyle.getBackground()==null){
				changedStyle.setBackground(null);
			}
			else{
				 try{
				 	// On CloneNotSupportedException the trace is printed and changedStyle keeps
				 	// its current background.
				 	changedStyle.setBackground((Background)newStyle.getBackground().clone());
				 }catch(CloneNotSupportedException e){
                     ExpManager.printStackTrace(e);
				 }
			}
		}
		
		// Border line settings are compared with != and copied as they are, with no clone step.
		if(newStyle.getBorderTop() != oldStyle.getBorderTop()){
			changedStyle.setBorderTop(newStyle.getBorderTop());
		}
		
		if(newStyle.getBorderLeft() != oldStyle.getBorderLeft()){
			changedStyle.setBorderLeft(newStyle.getBorderLeft());
		}
		
		if(newStyle.getBorderBottom() != oldStyle.getBorderBottom()){
			changedStyle.setBorderBottom(newStyle.getBorderBottom());
		}
		
		if(newStyle.getBorderRight() != oldStyle.getBorderRight()){
			changedStyle.setBorderRight(newStyle.getBorderRight());
		}
		
		if(!ComparatorUtils.equals(newStyle.getBorderTopColor(), oldStyle.getBorderTopColor())){
			if(newStyle.getBorderTopColor()==null){
				changedStyle.setBorderTopColor(null);
			}
			else{
				changedStyle.setBorderTopColor(newStyle.getBorderTopColor());
			}
		}
		
		if(!ComparatorUtils.equals(newStyle.getBorderLeftColor(), oldStyle.getBorderLeftColor())){
			if(newStyle.getBorderLeftColor()==null){
				changedStyle.setBorderLeftColor(null);
			}
			else{
				changedStyle.setBorderLeftColor(newStyle.getBorderLeftColor());
			}
		}
		
		if(!ComparatorUtils.equals(newStyle.getBorderBottomColor(), oldStyle.getBorderBottomColor())){
			if(newStyle.getBorderBottomColor()==null){
				changedStyle.setBorderBottomColor(null);
			}
			else{
				changedStyle.setBorderBottomColor(newStyle.getBorderBottomColor());
			}
		}
		
		if(!ComparatorUtils.equals(newStyle.getBorderRightColor(), oldStyle.getBorderRightColor())){
			if(newStyle.getBorderRightColor()==null){
				changedStyle.setBorderRightColor(null);
			}
			else{
				changedStyle.setBorderRightColor(newStyle.getBorderRightColor());
			}
		}
		
		// Alignment, text style and rotation follow the same compare-and-copy rule as the borders.
		if(newStyle.getHorizontalAlignment()!=oldStyle.getHorizontalAlignment()){
			changedStyle.setHorizontalAlignment(newStyle.getHorizontalAlignment());
		}
		
		if(newStyle.getVerticalAlignment()!=oldStyle.getVerticalAlignment()){
			changedStyle.setVerticalAlignment(newStyle.getVerticalAlignment());
		}
		
		if(newStyle.getTextStyle()!=oldStyle.getTextStyle()){
			changedStyle.setTextStyle(newStyle.getTextStyle());
		}
		
		if(newStyle.getRotation()!=oldStyle.getRotation()){
			changedStyle.setRotation(newStyle.getRotation());
		}
	}
	/**
	 * 设置字体字名
	 * 
	 * @param style 样式
	 * 
	 * @param name 字名
	 * 
	 */
	public static void setReportFontName(Style style,String name) {
		// Falls back to the context's default FRFont when the style has none. It then builds a new
		// font with the given name and the old style and size.
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
		}
		FRFont newFRFont = new FRFont(name,oldFRFont.getStyle(),oldFRFont.getSize());
		try{
			// copyOtherAttributes_DEC is looked up on the old font's runtime class with an FRFont
			// parameter, made accessible, and invoked with the new font as argument to carry the
			// remaining attributes over. Exceptions are printed and the new font is still
			// installed with only name, style and size. A missing FRFont class raises
			// NoClassDefFoundError, which catch(Exception) does not stop.
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp){
		    ExpManager.printStackTrace(exp);
		}
		style.setFRFont(newFRFont);
	}
		
	/**
	 * 设置字体正斜体
	 * 
	 * @param style 样式
	 * 
	 * @param type 字体正斜体
	 * 
	 */
	public static void setReportFontStyle(Style style,int type) {
		// Same replacement pattern as setReportFontName. Here type is the AWT style bits, for
		// example Font.BOLD | Font.ITALIC.
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
		}
		
		FRFont newFRFont = new FRFont(oldFRFont.getFontName(),type,oldFRFont.getSize());
		try{
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp){
			ExpManager.printStackTrace(exp);
		}
		style.setFRFont(newFRFont);
	}
	
	/**
	 * 加粗
	 * 
	 * @param style 样式
	 */
	public static void boldReportFont(Style style) {
		innerBoldCellFont(style,true);
	}
	/**
	 * 去加粗
	 * 
	 * @param style 样式
	 */
	public static void unBoldReportFont(Style style) {
		innerBoldCellFont(style,false);
	}
	/**
	 * 
	 * 
	 * @param style 样式
	 * 
	 * @param isMakeBold 加粗
	 */
	private static void innerBoldCellFont(Style style,boolean isMakeBold) {
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
		}
		
		// The italic bit is kept while bold is set or cleared. For an italic font, bolding gives
		// Font.BOLD | Font.ITALIC and unbolding gives Font.ITALIC.
		int type;
		if(isMakeBold){
			if(oldFRFont.isItalic()){
				type = Font.BOLD | Font.ITALIC;
			}
			else{
				type = Font.BOLD;
			}
		}
		else{
			if(oldFRFont.isItalic()){
				type = Font.ITALIC;
			}
			else{
				type = Font.PLAIN;
			}
		}
		
		
		// The replacement font is built from getName and filled by the same reflective copy as in
		// setReportFontName.
		FRFont newFRFont = new FRFont(oldFRFont.getName(),type,oldFRFont.getSize());
		try{
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp)	{
		    ExpManager.printStackTrace(exp);
		}
		style.setFRFont(newFRFont);
	}
	
	/**
	 * 倾斜
	 * 
	 * @param style 样式
	 */
	public static void italicReportFont(Style style) {
		innerItalicCellFont(style,true);
	}
	/**
	 * 去倾斜
	 * 
	 * @param style 样式
	 */
	public static void unItalicReportFont(Style style) {
		innerItalicCellFont(style,false);
	}
	/**
	 * 
	 * 
	 * @param style 样式
	 * 
	 * @param isMakeItalic 倾斜
	 */
	private static void innerItalicCellFont(Style style,boolean isMakeItalic) {
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
		}
		
		// Mirrors the bold case: the bold bit is kept while italic is set or cleared.
		int type;
		if(isMakeItalic){
			if(oldFRFont.isBold()){
				type = Font.BOLD | Font.ITALIC;
			}
			else{
				type = Font.ITALIC;
			}
		}
		else{
			if(oldFRFont.isBold()){
				type = Font.BOLD;
			}
			else{
				type = Font.PLAIN;
			}
		}
		
		FRFont newFRFont = new FRFont(oldFRFont.getName(),type,oldFRFont.getSize());
		try{
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp){
		    ExpManager.printStackTrace(exp);
		}
		style.setFRFont(newFRFont);
	}
	/**
	 * 加粗斜体
	 * 
	 * @param style 样式
	 */
	public static void boldItalicReportFont(Style style) {
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
		}
		
		// Both bits are set whatever the current style is, so this call cannot clear bold or
		// italic.
		FRFont newFRFont = new FRFont(oldFRFont.getName(),Font.BOLD | Font.ITALIC,oldFRFont.getSize());
		try{
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp){
		    ExpManager.printStackTrace(exp);
		}
		style.setFRFont(newFRFont);
	}
	
	/**
	 * 设置删除线
	 * 
	 * @param style 样式
	 * 
	 * @param isMakeStrikethrough 删除线
	 * 
	 */
	public static void setReportFontStrikethrough(Style style,boolean isMakeStrikethrough){
		FRFont oldFRFont = style.getFRFont();
		
		// Unlike the name, style and size setters, this one changes the FRFont in place. When the
		// style had no font, the default font object is installed on the style first, and the
		// change lands on that object.
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}

		// Any other style holding this same FRFont instance sees the change as well.
		oldFRFont.setStrikethrough(isMakeStrikethrough);
	}
	
	/**
	 * 设置阴影
	 * 
	 * @param style 样式
	 * 
	 * @param isShadow 阴影
	 */
	public static void setReportFontShadow(Style style,boolean isShadow){
		// Works like setReportFontStrikethrough, changing the shadow flag in place.
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}
		
		oldFRFont.setShadow(isShadow);
	}
	
	/**
	 * 设置上标
	 * 
	 * @param style 样式
	 * 
	 * @param isSuperscript 上标
	 */
	public static void setReportSuperscript(Style style,boolean isSuperscript){
		// Works like setReportFontStrikethrough, changing the superscript flag in place.
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}
		oldFRFont.setSuperscript(isSuperscript);
	}
	
	/**
	 * 设置下标
	 * 
	 * @param style 样式
	 * 
	 * @param isSubscript 下标
	 */
	public static void setReportSubscript(Style style,boolean isSubscript){
		// Works like setReportFontStrikethrough, changing the subscript flag in place.
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}
		oldFRFont.setSubscript(isSubscript);
	}
	
	/**
	 * 设置下划线
	 * 
	 * @param style 样式
	 * 
	 * @param isMakeUnderline 下划线
	 * 
	 */
	public static void setReportFontUnderline(Style style,boolean isMakeUnderline)
	{
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}
		
		// Only the values 1 and 0 are written here, while setReportFontUnderline2 passes any int
		// through.
		if(isMakeUnderline){
			// 单下划线
			oldFRFont.setUnderline(1);
		}
		else{
			// 无下划线
			oldFRFont.setUnderline(0);
		}
	}
	
	/**
	 * Writes the underline value unchanged on the style's font, installing the default font first
	 * when the style has none. applyCellStyle uses it to copy the value from another font.
	 */
	public static void setReportFontUnderline2(Style style,int underline)
	{
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}
		
		oldFRFont.setUnderline(underline);

	}
	/**
	 * 设置字体大小
	 * 
	 * @param style 样式
	 * 
	 * @param size 
	 */
	public static void setReportFontSize(Style style,int size)
	{
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
		}
		// Replaces the font the same way as setReportFontName, keeping the name and style and
		// taking the new size.
		FRFont newFRFont = new FRFont(oldFRFont.getName(),oldFRFont.getStyle(),size);
		try{
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp){
		    ExpManager.printStackTrace(exp);
		}
		style.setFRFont(newFRFont);
	}
	
	/**
	 * 设置字体颜色
	 * 
	 * @param style 样式
	 * 
	 * @param foreground 
	 */
	public static void setReportFontForeground(Style style,Color foreground){
		// Changes the color in place on the style's font, installing the default font first when
		// the style has none.
		FRFont oldFRFont = style.getFRFont();
		
		if(oldFRFont==null){
			FRContext context = FRContext.getFRContext();
			DefaultValues defaultValues = context.getDefaultValues();
			oldFRFont = defaultValues.getFRFont();
			style.setFRFont(oldFRFont);
		}
		
		oldFRFont.setForeground(foreground);
		
	}
	
	/**
	 * 把oldFRFont的除了(名，样式，大小)之外的所有属性拷贝到newFRFont中去
	 * @param oldFRFont
	 * @param newFRFont
	 */
	public static void copyReportFontAttributes(FRFont oldFRFont,FRFont newFRFont){
		// Runs the same reflective copy that the font setters use. Any exception, including one
		// from a null oldFRFont, is only printed.
		try{
			Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(), "copyOtherAttributes_DEC",new Class[]{(classFRFont == null ? classFRFont=classForName("com.fr.base.FRFont") :classFRFont)});
			copyOtherAttributestMethod.setAccessible(true);
			copyOtherAttributestMethod.invoke(oldFRFont,new Object[]{newFRFont});
		}catch(Exception exp){
		    ExpManager.printStackTrace(exp);
		}
	}
	
	
	/**
	 *	把默认高亮属性应用到样式上 
	 * 
	 */
	public static void applyDefaultHightlightToStyle(Style style,DefaultHighlight defaultHighlight){
		if(defaultHighlight==null || style==null){
			return;
		}
		
		// Only the attributes the highlight marks as changed are applied. The font color is set in
		// place on the style's existing FRFont.
		if(defaultHighlight.isForegroundChanged()){
			//字体颜色
			FRFont frFont = style.getFRFont();
			if(frFont==null){
				FRContext context = FRContext.getFRContext();
				DefaultValues defaultValues = context.getDefaultValues();
				frFont = defaultValues.getFRFont();
				style.setFRFont(frFont);
			}
			// This second null check covers a context whose default font is also null.
			if(frFont!=null){
				frFont.setForeground(defaultHighlight.getForeground());
			}
		}
		
		// The highlight's background is assigned here without the clone step that applyCellStyle
		// uses.
		if(defaultHighlight.isBackgroundChanged()){
			//背景
			style.setBackground(defaultHighlight.getBackground());
		}
		
		
	}
	
	public static String convertIntToABC(int num){
		// Passes the number straight to BaseCoreUtils.convertIntToABC and returns its result.
		return BaseCoreUtils.convertIntToABC(num);
	}
	
	
	/**
	 * 判断当前节点是否可编辑。
	 */
	public static boolean isEditableCellElement(Report report,CellElement ce){
		// A null cell uses the report-level editable flag.
		if(ce==null){
			return report.getReportGUIAttr().isEditable();
		}else{
			// 0: 未设置可编辑属性, 以报表设置为准
			if(ce.getCellGUIAttr().getEditableState()==0){
				return report.getReportGUIAttr().isEditable();
			}
			//设置了可编辑属性，以可编辑属性为优; 2: 不可编辑
			else if(ce.getCellGUIAttr().getEditableState()==2){
				return false;
			}else{
				return true;
			}
		}
	}
	
	
	public static String getNewExpression(ValueVerifier valueVerifier){
		// Rewrites a single '=' comparison into '=='. Expressions that already contain '==' are
		// returned unchanged.
		String expression = valueVerifier.getExpression();
		if(expression.indexOf("==") == -1) {
			// Example: if "a=1" splits into "a" and "1", the result is "a==1". "a>=1" keeps its
			// form because the left piece ends with '>', and an expression with two '=' gives more
			// than two pieces and is left as is.
			String[] splitS = Utils.splitString(expression, "=");
			// ">=", "<=" and "!=" already compare and are kept as they are.
			if(splitS != null && splitS.length == 2 && !splitS[0].endsWith(">") && !splitS[0].endsWith("<") && !splitS[0].endsWith("!")) {
				return splitS[0] + "==" + splitS[1];
			}
		}
		return expression;
	}
    
    
    //缓存的FRFont类
    static Class classFRFont;
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so it escapes the
     * catch(Exception) blocks around the reflective copies. The result is cached in classFRFont on
     * first use. The field is set without synchronization, so concurrent first calls just call
     * Class.forName more than once.
     */
    static Class classForName(String s){
    	try{
    		return Class.forName(s);
    	}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
