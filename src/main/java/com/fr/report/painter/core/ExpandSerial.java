/*
 * Builds a list of sequence numbers for cell expansion and returns them as Arabic integers,
 * Chinese numerals (everyday or formal) or letters. getResult calls getIntResult, which copies the
 * start numbers, then either extends from the last start number by step until totalNumberCount is
 * reached, or fills the gap toward the first end number and appends the end numbers. A
 * totalNumberCount other than -1 caps the output at every stage. The Chinese converters split a
 * value at 万 and spell each four-digit half. readXML and writeXML carry the settings in a "Serial"
 * element after the superclass handles its own part, and toString prints them as an "&list(...)"
 * expression.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.list.IntList;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 连续排列扩展,既可以从1～10这样排,也可以用汉字数字或字母这样排...
 */
public class ExpandSerial extends ExpandNumber {
	/**几种序列号*/
	public static final int INCREASE = 0 ;//增
	public static final int DECREASE = 1 ;//减
	
	/**
	 * Values for numberType; getResult picks its output format from these and returns null for any
	 * other value.
	 */
	public static final int ARABIA   = 0 ;//阿拉伯数字
	public static final int CHINESE = 1 ;//小写汉字数字
	public static final int BIGCHINESE = 2 ;//大写汉字数字
	public static final int LETTER = 3 ; //字母
	public static final int BIGLETTER = 4 ;//大写字母
	
	/**
	 * Values for startOp and endOp, which this class only stores and writes to or reads from XML.
	 */
	public static final int NONE = 0;//无运算
	public static final int ADD = 1;
	public static final int SUBTRACT = 2;
	public static final int MULTIPLY = 3;
	public static final int DIVIDE = 4;	

	private int numberType = ARABIA ;

	/**从左上角的坐标以"行列比较法"为标准,判断起始数字字串从行坐标派生还是从列坐标派生*/
	private IntList startNumberList = new IntList() ;
	/**
	 * When non-null, toString prints it in brackets in place of the start numbers, and writeXML
	 * writes startOp and startOpValue only alongside it.
	 */
	private ColumnRowIsFirst startColumnRowIsFirst ;
	private int startOp = NONE;
	private int startOpValue = 0;

	/**从左上角的坐标以"行列比较法"为标准,判断结束数字字串从行坐标派生还是从列坐标派生*/
	private IntList endNumberList = new IntList() ;
	/**
	 * When non-null, toString prints it in brackets in place of the end numbers, and writeXML
	 * writes endOp and endOpValue only alongside it.
	 */
	private ColumnRowIsFirst endColumnRowIsFirst ;
	private int endOp = NONE;
	private int endOpValue = 0;

	/**序号变化间隔*/
	private int step = 1 ;
	
	/**递增还是递减*/
	private int op = INCREASE ;
	
	/**总数,如果该数不为-1就以total为标准,因为不一定能集合得了start和end之间所有的序号,除非start==end*/
	private int totalNumberCount = -1 ;
	
	/**要附加的部分*/
	private List additionalColumnRowList = new ArrayList() ;
	
	public ExpandSerial() {
		super() ;
	}

	/**获得序列的列表*/
	public IntList getStartNumberList() {
		return this.startNumberList ;
	}
	
	/**设置序号列表*/
	public void setStartNumberList(IntList startNumberList) {
		// Keeps the given list itself, so later changes made by the caller show up in
		// getIntResult.
		this.startNumberList = startNumberList ;
	}

	/**获得起始字串是行还是列*/
	public ColumnRowIsFirst getStartColumnRowIsFirst() {
		return this.startColumnRowIsFirst ;
	}
	
	/**设置起始字串是行还是列*/
	public void setStartColumnRowIsFirst(ColumnRowIsFirst startColumnRowIsFirst) {
		this.startColumnRowIsFirst = startColumnRowIsFirst ;
	}

	/**获得序列的列表*/
	public IntList getEndNumberList() {
		return this.endNumberList ;
	}
	
	/**设置序号列表*/
	public void setEndNumberList(IntList endNumberList) {
		this.endNumberList = endNumberList ;
	}

	/**获得终止字串是行还是列*/
	public ColumnRowIsFirst getEndColumnRowIsFirst() {
		return this.endColumnRowIsFirst ;
	}
	
	/**设置终止字串是行还是列*/
	public void setEndColumnRowIsFirst(ColumnRowIsFirst endColumnRowIsFirst) {
		this.endColumnRowIsFirst = endColumnRowIsFirst ;
	}
	
	/**获得间隔*/
	public int getStep() {
		return this.step ;
	}
	
	/**设置间隔*/
	public void setStep(int gap) {
		// The step is added or subtracted once per generated number; for example, step 2 after a
		// last start number of 3 gives 5, 7, and so on.
		this.step = gap ;
	}
	
	/**递增还是递减*/
	public int getOp() {
		return this.op ;
	}
	
	/**设置递增还是递减*/
	public void setOp(int op) {
		this.op = op ;
	}
	
	/**获得总数*/
	public int getTotalNumberCount() {
		return this.totalNumberCount ;
	}
	
	/**设置总数*/
	public void setTotalNumberCount(int totalNumberCount) {
		// -1 means no cap; without an end list, -1 also means that only the start numbers are
		// returned.
		this.totalNumberCount = totalNumberCount ;
	}
	
	/**获得序号的类型*/
	public int getNumberType() {
		return this.numberType ;
	}
	
	/**设置序号的类型*/
	public void setNumberType(int numberType) {
		this.numberType = numberType ;
	}
	
	/**获得起始字串随行或列而运算的操作*/
	public int getStartOp() {
		return this.startOp ;    
	}
	
	/**设置起始字串随行或列而运算的操作*/
	public void setStartOp(int startOp) {
		this.startOp = startOp ;
	}
	
	/**获得起始字串随行或列而运算的数值*/
	public int getStartOpValue() {
		return this.startOpValue ;  
	}
	
	/**设置起始字串随行或列而运算的数值*/
	public void setStartOpValue(int startOpValue) {
		this.startOpValue = startOpValue ;
	}  
	
	/**获得终止字串随行或列而运算的操作*/
	public int getEndOp() {
		return this.endOp ;
	}  
	
	/**设置终止字串随行或列而运算的操作*/
	public void setEndOp(int endOp) {
		this.endOp = endOp ;  
	}
	
	/**获得终止字串随行或列而运算的数值*/
	public int getEndOpValue() {
		return this.endOpValue ; 
	}  
	
	/**设置终止字串随行或列而运算的数值*/
	public void setEndOpValue(int endOpValue) {
		this.endOpValue = endOpValue ; 
	} 
	
	/**获得附加的列表*/
	public List getAdditionalColumnRowList() {
		return this.additionalColumnRowList ;	
	}
	
	/**设置附加的列表*/
	public void setAdditionalColumnRowList(List additionalCellElement) {
		this.additionalColumnRowList = additionalCellElement ;
	}
	
	/**
	 * Each int from getIntResult becomes one array element, so the result has Integer elements for
	 * ARABIA and String elements for the other four types.
	 */
	public Object[] getResult() {
		int[] res = getIntResult() ;
		
		if (this.numberType == ARABIA) {//阿拉伯数字
		    Integer[] iRes = new Integer[res.length] ;
		    for(int i = 0; i < res.length; i ++) {
		        iRes[i] = new Integer(res[i]) ;
		    }
		    return iRes ;
		} else if(this.numberType == CHINESE){//小写汉字数字
			String[] sRes = new String[res.length] ;
			for(int i = 0; i < res.length; i ++) {
				sRes[i] = convertIntToChinese(res[i]);
			}
			return sRes ;
		} else if(this.numberType == BIGCHINESE){//大写汉字数字
			String[] sRes = new String[res.length] ;
			for(int i = 0; i < res.length; i ++) {
				sRes[i] = convertIntToBigChinese(res[i]);
			}
			return sRes ;			
		} else if(this.numberType == LETTER){//小写字母
			String[] sRes = new String[res.length] ;
			for(int i = 0; i < res.length; i ++) {
				// LETTER lowercases the shared converter's output, while BIGLETTER returns it
				// unchanged.
				sRes[i] = convertIntToLETTER(res[i]).toLowerCase();
			}
			return sRes ;				
		} else if(this.numberType == BIGLETTER){//大写字母
			String[] sRes = new String[res.length] ;
			for(int i = 0; i < res.length; i ++) {
				sRes[i] = convertIntToLETTER(res[i]);
			}
			return sRes ;				
		}
		// Any numberType outside ARABIA..BIGLETTER gives null rather than an empty array.
		return null;
	}
	
	private int[] getIntResult() {
		IntList intList = new IntList() ;
		// An empty start list gives an empty result even when end numbers exist, because the fill
		// needs a last start number.
		if (this.startNumberList.size() == 0) {
			return intList.toArray() ;
		}
		
		for(int i = 0; i < this.startNumberList.size(); i ++) {
			intList.add(this.startNumberList.get(i)) ;
			// The cap is checked after each start number, so totalNumberCount 1 with start [4,5]
			// returns [4].
			if (this.totalNumberCount != -1 && totalNumberCount <= intList.size()) {
				return intList.toArray() ;
			}
		}
		int lastNumber = this.startNumberList.get(startNumberList.size() - 1) ;
		
		if (this.endNumberList.size() == 0) {
			//在startNumberList后面加序号,直到有了足够的数值
			if(totalNumberCount <= intList.size()){
			    return intList.toArray() ;
			}
			// Example: start [1,2], totalNumberCount 5, step 1, INCREASE gives countToAdd 3 and
			// appends 3, 4, 5.
			int countToAdd = totalNumberCount - intList.size();
			for (int i = 0; i < countToAdd ; i++ ) {
				if (this.op == INCREASE) {
					intList.add(lastNumber + step * (i + 1)) ;
				} else {
					intList.add(lastNumber - step * (i + 1)) ;
				}
			}
		} else {
			//在startNumberList后面加序号,直到有了足够的数值,或者跟endNumber挨上了
			int firstNumberOfEndList = this.endNumberList.get(0) ;
			
			// The fill runs only when op matches the gap; otherwise the end numbers follow
			// directly, so start [9], end [3] with INCREASE gives 9, 3.
			if (lastNumber > firstNumberOfEndList) {
				if (this.op == DECREASE) {
					for (int i = 1; true; i ++) {
						int e = lastNumber - step * i ;
						// The strict comparison stops the fill before it reaches the end number,
						// which the append loop adds; start [10], end [4], step 3, DECREASE gives
						// 10, 7, 4.
						if (e > firstNumberOfEndList) {
							intList.add(e) ;
							if (totalNumberCount != -1 && totalNumberCount <= intList.size()) {
								return intList.toArray() ;
							}
						} else {
							break ;
						}
					}
				}
			} else if(lastNumber < firstNumberOfEndList){
				// 0 is INCREASE; start [1], end [5,6], step 2 gives 1, 3, then 5 fails the test,
				// and the append loop yields 1, 3, 5, 6.
				if (this.op == 0) {
					for (int i = 1; true; i ++) {
						int e = lastNumber + step * i ;
						if (e < firstNumberOfEndList) {
							intList.add(e) ;
							if (totalNumberCount != -1 && totalNumberCount <= intList.size()) {
								return intList.toArray() ;
							}
						} else {
							break ;
						}
					}				
				}
			} //lastNumber == firstNumberOfEndList时,直接将endList的元素加进List里即可
			
			// End numbers are appended in order and the cap still applies, so a total can cut the
			// end list short.
			for (int i = 0; i < this.endNumberList.size(); i++) {
				intList.add(this.endNumberList.get(i)) ;
				if (this.totalNumberCount != -1 && totalNumberCount <= intList.size()) {
					return intList.toArray() ;
				}
			}
		}
		return intList.toArray() ;
	}

	/**
	 *把数字转换成中文数字
	 *@param			num			需要转换的int值
	 *@return 			str			中文形式的转换值
	 */	    
    private String convertIntToChinese(int num){
    	StringBuffer str = new StringBuffer();    	
		int length = String.valueOf(num).length();	
    	if (length > 8) {
			return "Out Of Bounds";
		}
    	convert8LimitedIntToChinese(str, num);    	
    	return str.toString();    	
    }

    /**
     *8位数以内的是转换成中文数字
     *@param			num				需要转换的int值
     *输出参数	str				转化形成的字符串
     */	        
    private void convert8LimitedIntToChinese(StringBuffer str , int num){
		//获得输入数字num的长度
		int length = String.valueOf(num).length() ;	
		int highPart, lowPart ;
		
		//如果num是5位或者更高,那么就用万来分割
		if(length > 4){
			// Example: 10005 splits into 1 and 5; the high half writes 一, then 万, and the low half
			// adds 零 and 五, giving 一万零五.
			highPart = num/10000 ;
			lowPart = num%10000 ;
			convert4LimitedIntToChinese(str, highPart) ;
			str.append('万') ;
			convert4LimitedIntToChinese(str, lowPart) ;		
		}else{
			convert4LimitedIntToChinese(str, num) ;
		}
    }
    
    /**
     *4位数以内的数字是转换成中文数字
     *@param			num				需要转换的int值
     *@param			str				转化形成的字符串
     */ 
    private void convert4LimitedIntToChinese(StringBuffer str, int num){
    	// Appends to the shared buffer instead of returning a string, so the low half can see a
    	// preceding 万. A 零 is added only when the last character is the unit of the place above
    	// and a lower digit is nonzero: 1005 gives 一千零五 and 105 gives 一百零五.
    	int length ;
    	//所需要的汉字数字的数组
		char[] number = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
		//所需要的汉字数字单位的数组
		char[] unit = {'十', '百', '千'};
			
		//将num划分个,十,百,千几层,并将得到的各层的值放到foo,bar里面
		int digit = num/1000 ;
		int rest = num%1000 ;
		//先判断千位上是否存有数      
		if(digit > 0){
			str.append(number[digit]) ;
			str.append(unit[2]) ;
		}else{
			//判断下一个字符是否为零
			length = str.length() ;
			// length > 1 means a high half and 万 are already present, which is the only time a
			// leading zero thousands place needs a 零.
			if(length > 1 && str.substring(length - 1).equals("万") && rest > 0){
				str.append(number[0]) ;
			}
		}
		//百位一层
		digit = rest/100 ;
		rest = rest%100 ;
		if(digit > 0){
			str.append(number[digit]) ;
			str.append(unit[1]) ;
		}else{  
			//判断下一个字符是否为零
			length = str.length() ;
			// After a 零 from the 万 check, the last character is 零 rather than 千, so a run of zero
			// places yields a single 零.
			if(length > 1 && str.substring(length - 1).equals("千") && rest > 0){
				str.append(number[0]) ;
			}
		}  
		//十位一层
		digit = rest/10 ;
		rest = rest%10 ;      
		if(digit > 0){
			// A leading tens digit of 1 omits its numeral, so 15 becomes 十五.
			if(digit > 1 || str.length() > 0){      
			    str.append(number[digit]) ;
			}
			str.append(unit[0]) ;
		}else{
			//判断下一个字符是否为0
			length = str.length() ;
			// Only a directly preceding 百 triggers the 零, so 1005 does not get a second 零 here.
			if(length > 1 && str.substring(length - 1).equals("百") && rest > 0){
				str.append(number[0]) ;
			}
		}
		//个位一层
		if(rest > 0){
			str.append(number[rest]) ;
		}
    }
    
	/**
	 *把数字转换成大写中文数字
	 *@param			num			需要转换的int值
	 *@return 			str			中文形式的转换值
	 */	    
    private String convertIntToBigChinese(int num){
    	// Same eight-character limit and empty result for 0 as the everyday form, using formal
    	// digits.
    	StringBuffer str = new StringBuffer();    	
		int length = String.valueOf(num).length();	
    	if (length > 8) {
			return "Out Of Bounds";
		}
    	convert8LimitedIntToBigChinese(str, num);    	
    	return str.toString();    	
    }	    

	/**
	 *把数字转换成字母表示
	 *@param			num			需要转换的int值
	 *@return 			str			字母形式的转换值
	 */	    
    private String convertIntToLETTER(int num){
    	// Both letter types use this converter; getResult lowercases its output for LETTER.
    	return BaseCoreUtils.convertIntToABC(num);
    }
    
     /**
     *8位数以内的是转换成大写中文数字
     *@param			num				需要转换的int值
     *@param			str				转化形成的字符串
     */	        
    private void convert8LimitedIntToBigChinese(StringBuffer str , int num){
		//获得输入数字num的长度
		int length = String.valueOf(num).length() ;	
		int highPart, lowPart ;
		
		//如果num是5位或者更高,那么就用万来分割
		if(length > 4){
			highPart = num/10000 ;
			lowPart = num%10000 ;
			convert4LimitedIntToBigChinese(str, highPart) ;
			str.append('万') ;
			convert4LimitedIntToBigChinese(str, lowPart) ;		
		}else{
			convert4LimitedIntToBigChinese(str, num) ;
		}
    }
    
    /**
     *4位数以内的数字是转换成大写中文数字
     *@param			num				需要转换的int值
     *@param			str				转化形成的字符串
     */ 
    private void convert4LimitedIntToBigChinese(StringBuffer str, int num){
    	// Mirrors convert4LimitedIntToChinese with formal digits and the units 拾, 佰, 仟, so the 零
    	// checks compare against those units instead.
    	int length ;
    	//所需要的汉字数字的数组
		char[] number = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
		//所需要的汉字数字单位的数组
		char[] unit = {'拾', '佰', '仟'};
			
		//将num划分个,十,百,千几层,并将得到的各层的值放到foo,bar里面
		int digit = num/1000 ;
		int rest = num%1000 ;
		//先判断千位上是否存有数      
		if(digit > 0){
			str.append(number[digit]) ;
			str.append(unit[2]) ;
		}else{
			//判断下一个字符是否为零
			length = str.length() ;
			if(length > 1 && str.substring(length - 1).equals("万") && rest > 0){
				str.append(number[0]) ;
			}
		}
		//百位一层
		digit = rest/100 ;
		rest = rest%100 ;
		if(digit > 0){
			str.append(number[digit]) ;
			str.append(unit[1]) ;
		}else{  
			//判断下一个字符是否为零
			length = str.length() ;
			// Compares with 仟 because that is the formal thousands unit appended above.
			if(length > 1 && str.substring(length - 1).equals("仟") && rest > 0){
				str.append(number[0]) ;
			}
		}  
		//十位一层
		digit = rest/10 ;
		rest = rest%10 ;      
		if(digit > 0){
			// The formal form always writes the numeral, so 15 becomes 壹拾伍.
			str.append(number[digit]) ;
			str.append(unit[0]) ;
		}else{
			//判断下一个字符是否为0
			length = str.length() ;
			if(length > 1 && str.substring(length - 1).equals("佰") && rest > 0){
				str.append(number[0]) ;
			}
		}
		//个位一层
		if(rest > 0){
			str.append(number[rest]) ;
		}
    }	
	
	/**
	 * Example: start [1,2] with end [9] prints "&list(1,2 to 9)"; op, step, numberType and
	 * totalNumberCount do not appear.
	 */
	public String toString() {
	    StringBuffer sb = new StringBuffer() ;
	    sb.append("&list(") ;
		if (this.startColumnRowIsFirst == null) {
			for (int i = 0; i < this.startNumberList.size(); i ++) {
			    sb.append(this.startNumberList.get(i)) ;
			    if (i != this.startNumberList.size() - 1) {
			        sb.append(',') ;
			    } else {
				    // " to " is added only after the last start number, so an empty start list
				    // with a null startColumnRowIsFirst prints no separator even when an end part
				    // exists.
				    if (this.endNumberList.size() > 0 || this.endColumnRowIsFirst != null) {
				        sb.append(" to ") ;
				    }			        
			    }
			}			
		} else {
		    sb.append('[') ;
		    sb.append(this.startColumnRowIsFirst.toString()) ;
		    sb.append(']') ;
		    if (this.endNumberList.size() > 0 || this.endColumnRowIsFirst != null) {
		        sb.append(" to ") ;
		    }			    
		}
		
		if (this.endColumnRowIsFirst == null) {
			for (int i = 0; i < this.endNumberList.size(); i ++) {
			    sb.append(this.endNumberList.get(i)) ;
			    if (i != this.endNumberList.size() - 1) {
			        sb.append(',') ;
			    } 
			}			
		} else {
		    sb.append('[') ;
		    sb.append(this.endColumnRowIsFirst.toString()) ;
		    sb.append(']') ;			    
		}
		
		sb.append(")") ;		
		return sb.toString() ;
	}
	
	/**把列表变成字符串*/
	private String convertColumnRowListToString(List columnRowList) {
	    StringBuffer sb = new StringBuffer() ;
	    for(int i = 0; i < columnRowList.size(); i ++) {
	        ColumnRow columnRow = (ColumnRow)columnRowList.get(i) ;
	        sb.append(BaseUtils.convertColumnRowToCellString(columnRow)) ;
	        if (i < columnRowList.size() - 1) {
	            sb.append(",") ;
	        }
	    }
	    return sb.toString() ;
	}
	
	/**把字符串变成List*/
	private void convertStringToColumnRowList(String text, List columnRowList) {
	    String[] ss = text.split(",") ;
	    // Clears the target first, so its previous content is replaced rather than extended.
	    columnRowList.clear() ;
	    for(int i = 0; i < ss.length; i ++) {
	        String s = ss[i] ;
	        ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(s) ;
	        // Entries whose column or row is negative are dropped, so invalid cell text shrinks
	        // the list instead of failing.
	        if (columnRow.getColumn() > -1 && columnRow.getRow() > -1) {
	            columnRowList.add(columnRow) ;
	        }
	    }
	}
	
	/**
	 * numberType, op and step fall back to 0, 0 and 1 when absent, but the other attributes keep
	 * their current values when missing. Malformed integers throw NumberFormatException.
	 */
	public void readXML(Element element) {
		super.readXML(element) ;
		NodeList nodeList = element.getChildNodes() ;
		for(int i = 0; i < nodeList.getLength(); i ++) {
			Node node = nodeList.item(i) ;
			if (node instanceof Element) {
				Element tmpElem = (Element)node ;
				String name = tmpElem.getNodeName() ;
				if (name.equals("Serial")) {
					String tmpVal ;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "numberType")) != null ) {
						this.setNumberType(Integer.parseInt(tmpVal)) ;
					} else this.setNumberType(0) ;
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "op")) != null ) {						
						this.setOp(Integer.parseInt(tmpVal)) ;
					} else this.setOp(0) ;
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "step")) != null ) {
						setStep(Integer.parseInt(tmpVal)) ;
					} else this.setStep(1) ;
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startColumnRowIsFirst")) != null ) {
						String[] s = tmpVal.split(",") ;
						// Expects at least three comma-separated fields: two integers and a flag
						// that is true only for the exact text "true"; fewer fields throw
						// ArrayIndexOutOfBoundsException.
						ColumnRowIsFirst columnRowIsFirst = new ColumnRowIsFirst(Integer.parseInt(s[0]), Integer.parseInt(s[1]), s[2].equals("true")) ;
						setStartColumnRowIsFirst(columnRowIsFirst) ;						
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startOp")) != null ) {
						setStartOp(Integer.parseInt(tmpVal)) ;
					} 

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startOpValue")) != null ) {
						setStartOpValue(Integer.parseInt(tmpVal)) ;
					}
					
					// Builds a new list from the comma-separated integers, replacing the existing
					// start list.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startNumbers")) != null ) {
						String[] s = tmpVal.split(",") ;
						IntList intList = new IntList() ;
						for (int il = 0; il < s.length; il ++) {
						    intList.add(Integer.parseInt(s[il])) ;
						}
						setStartNumberList(intList) ; 
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endColumnRowIsFirst")) != null ) {
						String[] s = tmpVal.split(",") ;
						ColumnRowIsFirst columnRowIsFirst = new ColumnRowIsFirst(Integer.parseInt(s[0]), Integer.parseInt(s[1]), s[2].equals("true")) ;
						setEndColumnRowIsFirst(columnRowIsFirst) ;
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endOp")) != null ) {
						setEndOp(Integer.parseInt(tmpVal)) ;
					}
									
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endOpValue")) != null ) {
						setEndOpValue(Integer.parseInt(tmpVal)) ;
					}      
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endNumbers")) != null ) {
						String[] s = tmpVal.split(",") ;
						IntList intList = new IntList() ;
						for (int il = 0; il < s.length; il ++) {
						    intList.add(Integer.parseInt(s[il])) ;
						}
						setEndNumberList(intList) ;	 
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "additionalColumnRowList")) != null ) {
					    List columnRowList = new ArrayList() ;
					    convertStringToColumnRowList(tmpVal, columnRowList) ;
					    this.setAdditionalColumnRowList(columnRowList) ; 						
					}
				}
			}
		}
	}

	/**
	 * numberType, op and step are left out at their defaults, which readXML restores when the
	 * attributes are absent. totalNumberCount is not written.
	 */
	public void writeXML(PrintWriter writer) {
	    super.writeXML(writer) ;
		writer.print("<Serial") ;
		if (this.getNumberType() != ARABIA) {
		    writer.print(" numberType=\"" + this.getNumberType() + "\"") ;
		}
		
		if (this.getOp() != 0) {
		    writer.print(" op=\"" + this.getOp() + "\"") ;			    
		}
		
		if (this.getStep() != 1) {
		    writer.print(" step=\"" + this.getStep() + "\"") ;			    
		}
		
		if (startColumnRowIsFirst != null) {
		    writer.print(" startColumnRowIsFirst=\"" + this.startColumnRowIsFirst.toString() + "\"") ;
		    // startOpValue is written only with a startOp other than NONE, matching readXML, which
		    // leaves each missing value unchanged.
		    if (startOp != 0) {
		        writer.print(" startOp=\"" + this.startOp + "\"") ;	
		        writer.print(" startOpValue=\"" + this.startOpValue + "\"") ;
		    }		    
		}
		
		if (this.getStartNumberList().size() > 0) {
		    StringBuffer sb = new StringBuffer() ;
		    for (int i = 0; i < this.startNumberList.size(); i ++) {
		        sb.append(this.startNumberList.get(i)) ;
		        if (i != this.startNumberList.size() - 1) {
		            sb.append(',') ;
		        }				        
		    }
		    writer.print(" startNumbers=\"" + sb.toString() + "\"") ;				    
		}
					    
		if (endColumnRowIsFirst != null) {
		    writer.print(" endColumnRowIsFirst=\"" + this.endColumnRowIsFirst.toString() + "\"") ;
		    if (endOp != 0) {
		        writer.print(" endOp=\"" + this.endOp + "\"") ;	
		        writer.print(" endOpValue=\"" + this.endOpValue + "\"") ;
		    }	
		}
			    
		if (this.getEndNumberList().size() > 0) {
		    StringBuffer sb = new StringBuffer() ;
		    for (int i = 0; i < this.endNumberList.size(); i ++) {
		        sb.append(this.endNumberList.get(i)) ;
		        if (i != this.endNumberList.size() - 1) {
		            sb.append(',') ;
		        }				        
		    }
		    writer.print(" endNumbers=\"" + sb.toString() + "\"") ;				    
		}
			    
		// The extra cells are written as cell strings that readXML parses back through
		// convertStringToColumnRowList.
		if (this.additionalColumnRowList.size() > 0) {
		    writer.print(" additionalColumnRowList=\"" + this.convertColumnRowListToString(additionalColumnRowList) + "\"") ;		    			    
		}
		writer.print(" />") ;
	}
}
