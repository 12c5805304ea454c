/*
 * Builds the tick lists for chart axes from a ChartData table: category labels, a scatter X axis,
 * and value axes for plain and stacked series, with a separate path for date-valued data. Each
 * refresh method clears and refills a caller-owned label list and, for value axes, a parallel
 * value list. It first scans the data for a minimum and maximum, then hands them to a tick
 * builder. isNonDateType chooses between the numeric builder and the date builder, and both take
 * their step from getIncrement. Ticks come out highest first, and the date builder also writes its
 * step into the static ChartConstants.addForDateStart.
 */
package com.fr.chart.plot;

import com.fr.chart.ChartConstants;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.text.Format;
import java.util.Date;
import java.util.List;

public class PlotUtil {
	
	/**
	 * Replaces the list contents with one entry per X label, in column order. With a format, each
	 * label string goes through format.format, so the format must accept String objects. Only the
	 * label list is touched, since category positions need no values.
	 */
	static public void refreshCategoryAxisList(List axisLabelList , ChartData chartData , Format format){		
		axisLabelList.clear();
		
        String tmpColumnName = null;
        
		//遍历所有的X标签.
		for(int i = 0;i < chartData.getXLabelCount();i++) {
			tmpColumnName = chartData.getXLabel(i);
			
			if(format != null){
				tmpColumnName = format.format(tmpColumnName);   //格式化Label.
			}
			
			axisLabelList.add(tmpColumnName);		
		}
		
	}
	   
	
	//返回true表示以数字XY坐标轴作为坐标轴
	//返回false表示以标签的整型序列作为坐标轴
	static public boolean refreshXYScatterAxisList(List axisLabelList , List axisValueList , ChartData chartData , Format format){
		// Returns true when every X label parses as a double (a null label counts as 0) and
		// numeric ticks were built from their range. The first unparsable label makes it return
		// false after filling the lists with index ticks instead.
		try{
		    double maxValue = Double.MIN_VALUE;//获取测试数据的最大值
	        double minValue = Double.MIN_VALUE;//获取测试数据的最小值        
	        
	        String tmpColumnName = null;
	        double tmpDouble = 0;
			//先纵向遍历所有的数据.
			for(int j = 0;j < chartData.getXLabelCount();j++){
	            tmpColumnName = chartData.getXLabel(j);
	            
	            if(tmpColumnName == null){
		            tmpDouble = 0;
	            }
	            else{	            
		            tmpDouble = Double.parseDouble(tmpColumnName);
	            }
	            
		        maxValue = Math.max(maxValue , tmpDouble);    //获取测试数据的最大值
		        minValue = Math.min(minValue , tmpDouble);    //获取测试数据的最小值
		    }    
			
			innerRefreshValueAxisList(axisLabelList , axisValueList , format , maxValue , minValue);
			
			return true;
		}
		catch(NumberFormatException numExp){	
			//数字转换异常,那么用下标作为坐标轴的值.	          
			axisLabelList.clear();
			axisValueList.clear();
			// Fallback ticks run from label count + 1 down to 0, highest first like the numeric
			// builder, and bypass the format. With 3 labels the labels are " 4", " 3", " 2", " 1",
			// " 0", and the values are the matching Doubles.
			for(int j = chartData.getXLabelCount() + 1;j >= 0;j--){
				axisLabelList.add(new StringBuffer().append(" ").append(j).toString());  //为了与其他地方有所区别
				axisValueList.add(new Double(j));
			}
		
			return false;
		}
	}
	   
	
	static public void refreshValueAxisList(List axisLabelList , List axisValueList , ChartData chartData , Format format) {		
		// Scans every series row, from 0 up to but excluding getSeriesCount().
		refreshValueAxisList(axisLabelList , axisValueList , chartData , 0 , chartData.getSeriesCount() , format);   //默认搜索表第0行到最后一行的数据
	}
	  	
	
	//参数startRowIndex,endRowIndex是分别为开始与结束的位置.
	static public void refreshValueAxisList(List axisLabelList , List axisValueList , ChartData chartData , int startRowIndex , int endRowIndex , Format format){
		double maxValue = Double.MIN_VALUE;//获取测试数据的最大值
        double minValue = Double.MIN_VALUE;//获取测试数据的最小值
        
        Number tmpValue = null;
        double tmpDouble = 0;
        
        // In numeric mode both bounds start at 0 and each value moves only one of them: a positive
        // value can raise the max, and zero or a negative value can lower the min, so the range
        // always includes 0. In date mode the min starts at Double.MAX_VALUE and every value
        // updates both bounds.
        boolean dataType = PlotUtil.isNonDateType(chartData);
        if(dataType){
				maxValue = 0.0 ;
				minValue = 0.0 ;	
        }else{
				minValue = Double.MAX_VALUE ;
        }
		//先横向后纵向的次序遍历所有的数据.
		for(int i = startRowIndex;i < endRowIndex;i++){
		    for(int j = 0;j < chartData.getXLabelCount();j++){
	            tmpValue = chartData.getValueAt(i , j);
	            
	            if(tmpValue == null){
		            tmpDouble = 0;
	            }
	            else{	            
		            tmpDouble = tmpValue.doubleValue();
	            }
	    
	            if(dataType){
						if(tmpDouble > 0) {
							maxValue = Math.max(maxValue , tmpDouble);    //获取测试数据的最大值  
						}
						else {
							minValue = Math.min(minValue , tmpDouble);    //获取测试数据的最小值
						}  	            
	            }else{
	            	maxValue = Math.max(maxValue , tmpDouble);    //获取测试数据的最大值  
					minValue = Math.min(minValue , tmpDouble);    //获取测试数据的最小值  	            	
	            }

		    }		
		}	
	  if(dataType){
		innerRefreshValueAxisList(axisLabelList , axisValueList , format , maxValue , minValue);		
	  }else{
	  	innerRefreshValueAxisListDate(axisLabelList , axisValueList , format , maxValue , minValue);
	  }
	}	
	
	static public void refreshValueAxisStackList(List axisLabelList , List axisValueList , ChartData chartData , Format format ,ChartDescriptor chartDescriptor){
		// Stacked variant covering all series rows; chartDescriptor supplies the per-series styles
		// that decide which values stack.
		refreshValueAxisStackList(axisLabelList , axisValueList , chartData , 0 , chartData.getSeriesCount() , format , chartDescriptor);
	}
	
	//正常状态, 根据各系列的样式计算轴
	static public void refreshValueAxisStackList(List axisLabelList , List axisValueList , ChartData chartData , int startRowIndex , int endRowIndex , Format format ,ChartDescriptor chartDescriptor){
		double maxValue = Double.MIN_VALUE;//获取测试数据的最大值             //针对stack 所建
        double minValue = Double.MIN_VALUE;//获取测试数据的最小值
        
        Number tmpValue = null;
        double tmpDouble = 0;
        // The descriptor's overall style stands in for a series that has no style of its own or
        // whose style is not a CategoryChartStyle.
        ChartStyle defaultChartStyle = chartDescriptor.getChartStyle();
        ChartStyle tmpChartStyle = null;

        boolean dataType = PlotUtil.isNonDateType(chartData);
        if(!dataType){
				minValue = Double.MAX_VALUE ;
        }
		int columnCount = chartData.getXLabelCount();
		double tmpBarMax = 0.0,tmpBarMin = 0.0,tmpLineMax = 0.0,tmpLineMin = 0.0,tmpAreaMax = 0.0 ,tmpAreaMin = 0.0;

						
		//先横向后纵向的次序遍历所有的数据.
		for(int j = 0;j < columnCount;j++){
			// Stacks are summed per column: for each X label, the positive and negative values of
			// stacked bar, line and area series are added up separately. Each of the six totals is
			// reset here so one column's stack does not carry into the next.
			tmpBarMax = 0.0 ; tmpBarMin = 0.0 ;
			tmpLineMax = 0.0 ;tmpLineMin =0.0 ;
			tmpAreaMax = 0.0 ;tmpAreaMin =0.0 ;	
				
		    for(int i = startRowIndex;i < endRowIndex;i++){
		    	tmpChartStyle = chartDescriptor.getChartStyle(i);
				
		    	if(tmpChartStyle == null){
		    	    tmpChartStyle = defaultChartStyle;	
		    	}
							    	
		    		    	
			    if(!(tmpChartStyle instanceof CategoryChartStyle)){
			    	tmpChartStyle = defaultChartStyle;
			    }
		    	
	            tmpValue = chartData.getValueAt(i , j);
	            
	            if(tmpValue == null){
		            tmpDouble = 0;
	            }
	            else{	            
		            tmpDouble = tmpValue.doubleValue();
	            }
	            // In date mode every value lowers the minimum directly, because the stacked
	            // negative totals below are merged only when dataType is true.
	            if(!dataType){
	            	minValue = Math.min(minValue , tmpDouble);
	            }
				    
							
				// Stacked series add to their kind's positive or negative total, while unstacked
				// series update the bounds one value at a time. A style that is none of bar, line
				// or area adds nothing here beyond the date-mode minimum.
				if(tmpChartStyle instanceof BarChartStyle){
					if(((BarChartStyle)tmpChartStyle).isStacked()){
						if(tmpDouble > 0){
							tmpBarMax += tmpDouble;
						}
						else{
							tmpBarMin  += tmpDouble ;
						}							
					}					
					else{
						maxValue = Math.max(maxValue , tmpDouble);    //获取测试数据的最大值  
	    				minValue = Math.min(minValue , tmpDouble);    //获取测试数据的最小值
					}					
				}			
				else if(tmpChartStyle instanceof LineChartStyle){
					if(((LineChartStyle)tmpChartStyle).isStacked()){
						if(tmpDouble > 0){
							tmpLineMax += tmpDouble;
						}
						else{
							tmpLineMin += tmpDouble ;
						}
					}					
					else{
						maxValue = Math.max(maxValue , tmpDouble);    //获取测试数据的最大值  
			    		minValue = Math.min(minValue , tmpDouble);    //获取测试数据的最小值
					}
				}
				else if(tmpChartStyle instanceof AreaChartStyle){
					if(((AreaChartStyle)tmpChartStyle).isStacked()){
						if(tmpDouble > 0){
							tmpAreaMax += tmpDouble;
						}
						else{
							tmpAreaMin += tmpDouble ;
						}
					}					
					else{
						maxValue = Math.max(maxValue , tmpDouble);    //获取测试数据的最大值  
			    		minValue = Math.min(minValue , tmpDouble);    //获取测试数据的最小值
					}
				}
				
		    }
	    	// Each column's totals are merged once all its series are summed. Example: stacked
	    	// bars 3, -2 and 5 in one column give tmpBarMax 8 and tmpBarMin -2, so the axis must
	    	// reach 8 and, in numeric mode, -2. An unstacked line value 6 in the same column only
	    	// needs 6.
	    	maxValue = Math.max(maxValue , tmpBarMax);
	    	if(dataType) minValue = Math.min(minValue , tmpBarMin);
	    		    		    				    				    							
			maxValue = Math.max(maxValue , tmpLineMax);
			if(dataType) minValue = Math.min(minValue , tmpLineMin);

			maxValue = Math.max(maxValue , tmpAreaMax);
			if(dataType) minValue = Math.min(minValue , tmpAreaMin);		
	    }
	    
	  if(dataType){
		innerRefreshValueAxisList(axisLabelList , axisValueList , format , maxValue , minValue);		
	  }else{
	  	innerRefreshValueAxisListDate(axisLabelList , axisValueList , format , maxValue , minValue);
	  } 
	}

		
	
	/**
	 * Numeric tick builder: fills both lists with the same Double ticks at multiples of the
	 * getIncrement step. It starts at 0 and extends until a tick reaches or passes maxValue going
	 * up and minValue going down, then turns the labels into strings while the values stay
	 * Doubles.
	 */
	private static void innerRefreshValueAxisList(List axisLabelList , List axisValueList , Format format , double maxValue , double minValue){
		axisLabelList.clear();
		axisValueList.clear();
		double increValue = 1;
		
	    maxValue = ChartUtil.fixDoubleValue(maxValue);	
		// A zero maximum becomes 1 so the range is not empty when all values are zero or negative;
		// a maximum below the minimum is replaced by min + 1.
		maxValue = maxValue==0?1:maxValue;
				
		minValue = ChartUtil.fixDoubleValue(minValue);		
		if(maxValue < minValue) {
			maxValue = minValue + 1;
		}
		
		increValue = getIncrement(minValue,maxValue);

		//先把0加上.
		Double zeroDouble = new Double(0);
		// 0 is always a tick, even when all data lie away from it.
		axisLabelList.add(zeroDouble);
		axisValueList.add(zeroDouble);

		double tmpDoubleValue = 0;
		Double tmpDoubleObj = null;
		
		if(maxValue > 0){			
			while(true){
				tmpDoubleValue += increValue;
				tmpDoubleObj = new Double(tmpDoubleValue);
				
				// Positive ticks go to the front and negative ones to the end, so both lists read
				// from highest to lowest. Example: a fixed min of -5 and max of 10 give a step of
				// 4, and the lists become 12, 8, 4, 0, -4, -8.
				axisLabelList.add(0 , tmpDoubleObj);
				axisValueList.add(0 , tmpDoubleObj);
				
				if(tmpDoubleValue >= maxValue) {
					break;
				}
			}
		}
	
		if(minValue < 0){			
			tmpDoubleValue = 0;
			while(true){
				tmpDoubleValue -= increValue;
				tmpDoubleObj = new Double(tmpDoubleValue);
				
				axisLabelList.add(tmpDoubleObj);
				axisValueList.add(tmpDoubleObj);
				
				if(tmpDoubleValue <= minValue) {
					break;
				}
			}
		}	
		
		// Labels are replaced in place by the format's text, or by Utils.objectToString when there
		// is no format; the value list keeps the Doubles for positioning.
		for(int i = 0;i < axisLabelList.size();i++) {
			if(format != null){
				axisLabelList.set(i , (new StringBuffer().append("").append(format.format(axisLabelList.get(i)))).toString());    //格式化Label.			
			}		
			else{
				axisLabelList.set(i , Utils.objectToString(axisLabelList.get(i)));    //格式化Label.
			}
		}
		
	}
	
	/**
	 *	将日期值转换成Long
	 */
	public static Number DateToNumber(Object data) {
		// Returns epoch milliseconds as a Long, or null for null input or for text that cannot be
		// read as a date.
		if (data == null)
			return null;
		if (data instanceof java.sql.Date)
			return new Long(((java.sql.Date) data).getTime());
		try {
			// Other objects are read from the first 10 characters of toString() in the
			// yyyy-[m]m-[d]d form that java.sql.Date.valueOf accepts. A shorter string or any
			// other form gives null rather than an exception.
			return new Long(java.sql.Date.valueOf(data.toString().substring(0, 10)).getTime());
		} catch (IllegalArgumentException exp) {
			return null;
		} catch (IndexOutOfBoundsException exp) {
			return null;
		}
	}
 	
	
	/**
	 * Decides numeric versus date mode from one cell only, the Y label at (0, 0). Empty data, a
	 * Number, null, any object that is neither String nor Date, or a String whose first 10
	 * characters are not a yyyy-[m]m-[d]d date all count as non-date. Only a java.util.Date
	 * (java.sql.Date included) or a String starting with such a date returns false.
	 */
	public static boolean  isNonDateType(ChartData chartData){
        int seriesCount = chartData.getSeriesCount();
        int XlabelCount = chartData.getXLabelCount();
		if((seriesCount == 0)||(XlabelCount == 0)){
		   return true;
		}else{
           Object yLabel = chartData.getYLabel(0,0); //貌似系列标签类型都一样?无从判断啊,只好先第一个为数字或日期,如果还为空无从判断,只好按照非日期处理
           if(yLabel instanceof Number){
              return true;
           }else if(yLabel instanceof String){
              try{
                 java.sql.Date.valueOf(((String)yLabel).substring(0,10));	
                 return false;                	
              }
              catch(IllegalArgumentException exp){
                 return true;
              } 
              catch(IndexOutOfBoundsException exp){
                 return true;
              }
           }
           else if(yLabel instanceof java.util.Date)	{
              return false;
           }else{
              return true; //非数字,字符,日期,等于还是按照Number算吧
           }		
		}
	}
	


	private static void innerRefreshValueAxisListDate(List axisLabelList , List axisValueList , Format format , double maxValue , double minValue){
		axisLabelList.clear();
		axisValueList.clear();
		double increValue = 1;
			
	    maxValue = ChartUtil.fixDoubleValue(maxValue);	
		maxValue = maxValue==0?1:maxValue;
				
		minValue = ChartUtil.fixDoubleValue(minValue);		
		// Unlike the numeric builder, an equal max and min also becomes min + 1, which keeps the
		// range positive for getIncrement.
		if(maxValue <= minValue) {
			maxValue = minValue + 1;
		}
		
		increValue = getIncrement(minValue,maxValue);
		
		// The step is stored in a static field, overwritten on each call, and minValue is lowered
		// by that one step to leave room below the earliest value.
		ChartConstants.addForDateStart  = increValue;
		minValue  -= ChartConstants.addForDateStart;

		//先把minValue加上.
		Double zeroDouble = new Double(minValue);
		// The first tick is the lowered minimum itself as a Date, with value 0. Each later tick is
		// a Date at minValue + offset, inserted at the front with the offset as its value, until
		// the offset reaches maxValue - minValue. Example: fixed bounds 0 and 9 give step 2, min
		// becomes -2, and the values run 12, 10, 8, 6, 4, 2, 0 over dates 10 down to -2.
		axisLabelList.add(new Date(zeroDouble.longValue()));
		axisValueList.add(new Double(0));

		double tmpDoubleValue = 0;
		Double tmpDoubleObj = null;
		
		if(maxValue - minValue > 0){			
			while(true){
				tmpDoubleValue += increValue;
				tmpDoubleObj = new Double(tmpDoubleValue);
				
				axisLabelList.add(0 , new Date(tmpDoubleObj.longValue() + (long)minValue));  
				axisValueList.add(0 , tmpDoubleObj);
				
				if(tmpDoubleValue >= maxValue - minValue) {
					break;
				}
			}
		}
	
		if(maxValue - minValue < 0){			
			tmpDoubleValue = 0;
			while(true){
				tmpDoubleValue -= increValue;
				tmpDoubleObj = new Double(tmpDoubleValue);
				
				axisLabelList.add(new Date(tmpDoubleObj.longValue() + (long)minValue));
				axisValueList.add(tmpDoubleObj);
				
				if(tmpDoubleValue <= maxValue - minValue) {
					break;
				}
			}
		}	
		
		// A format here receives Date objects, not numbers.
		for(int i = 0;i < axisLabelList.size();i++) {
			if(format != null){
				axisLabelList.set(i , (new StringBuffer().append("").append(format.format(axisLabelList.get(i)))).toString());    //格式化Label.			
			}		
			else{
				// Without a format, only the first 10 characters of each label's string form are
				// kept.
				axisLabelList.set(i , Utils.objectToString(axisLabelList.get(i)).substring(0,10));    //格式化Label.
			}
		}
		
	}
	
	
/**
 *	得到刻度大小
 */
	private static double getIncrement(double minValue, double maxValue){
		double increValue = 1;
		double tmpValue = 0;
		final double lgE = Math.log(10);
				
			// Aims for about three steps over the range. The raw step (max - min) / 3 is scaled by
			// a power of ten into roughly 1 to 10, snapped to 1, 2 or 4, and scaled back by mult.
			increValue = (maxValue-minValue)/3;
			double mult = 1;
			// A step of at most 1 is multiplied up. Example: a range of 1.5 gives 0.5, which is
			// scaled by 10 to 5 and snapped to 4; mult 0.1 then returns 0.4.
			if(increValue <= 1) {
				tmpValue = Math.pow(10 , Math.ceil(Math.log(1 / increValue) / lgE));
				mult = 1 / tmpValue;
				increValue *= tmpValue;
			}
			
			// A step above 10 is divided down. Example: a range of 600 gives 200, which is divided
			// by 100 to 2 and snapped to 1, so the step is 100.
			if(increValue > 10) {
				tmpValue = Math.pow(10 , Math.ceil(Math.log(increValue) / lgE) - 1);
				mult = tmpValue;
				increValue /= tmpValue;
			}
			
			// Snapping maps values up to 2 to 1, up to 4 to 2, and anything above 4 up to 10 to 4.
			if(increValue <= 2) {
				increValue = 1;
			} else if(increValue <= 4) {
				increValue = 2;
			} else if(increValue <= 5) {
				increValue = 4;
			} else if(increValue <= 10) {
				increValue = 4;
			}			
			increValue *= mult;
		
		return increValue;
	}
	
		
    // 获取日期型数据中的最小值,非日期型返回0
	public static long  getMindate( ChartData chartData ) {
	      long minv = 0;
			// Non-date data returns 0 without scanning.
			if( isNonDateType( chartData ) ) 
				return minv;
			boolean theFirst = true;
			for( int xSeries = 0; xSeries < chartData.getSeriesCount(); xSeries++ ){
				for( int xlabel = 0; xlabel < chartData.getXLabelCount(); xlabel++ ){
					if( chartData.getValueAt( xSeries, xlabel ) != null ){
						// The first non-null cell in series-then-label order seeds minv, since
						// theFirst turns false after it. Every later non-null cell can only lower
						// it, and values are truncated to long by longValue().
						if( ( ( xSeries == 0) && ( xlabel == 0 ) ) || ( minv == 0 ) && ( theFirst ) )
							minv = chartData.getValueAt( xSeries, xlabel ).longValue();
						else 
							minv = Math.min( chartData.getValueAt( xSeries, xlabel ).longValue(), minv );
						theFirst = false;
					}
				}
			}			
			// If every cell is null the result stays 0.
			return minv;	
	}


	}
