/*
 * Static helpers used across the program: turning numbers and dates into display text, splitting,
 * joining and replacing strings, copying streams and files, finding a resource on the classpath or
 * on disk, loading images and extracting their pixels, converting colors, and looking up
 * reflection members up the class hierarchy. Some helpers build on others: doubleToString and
 * objectToString pass numbers through convertNumberStringToString, parseCommandParameters and
 * splitStringToIntArray call splitString, and analyzeURLtoCreateFile decodes paths through
 * replaceAllString. The image helpers share one static MediaTracker, and createInputStream fills
 * the cached class field through loadClass on first use. The copy helpers close both streams they
 * are given.
 */
package com.fr.util;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

public class Utils {
	/**
	 * One tracker is shared by every waitForImage call; the JLabel only gives MediaTracker the
	 * component it needs, and is never displayed.
	 */
	private static final MediaTracker mediaTracker=new MediaTracker(new JLabel(""));
	/**
	 * Filled on first use by createInputStream through loadClass, and then reused for classpath
	 * resource lookups.
	 */
	static Class utilsClass;
/**
	 * 把参数字符串按空格分割成若干字符串,以字符串数组返回(没有则返回length=0(而不是null)的数组)
	 * 其中参数可为null
	 *
	 * @see     #splitString(String, String)
	 */
	public static String[] parseCommandParameters(String parameters) {
		// Runs of spaces give empty elements, for example "a  b" gives {"a", "", "b"}.
		if (parameters != null && parameters.length() > 0) {
			return splitString(parameters, " ");
		} else {
			return new String[0];
		}
    }

	public static String doubleToString(double d) {
		// For example 3.0 gives "3" and 1.0E29 gives "1" followed by 29 zeros.
		return convertNumberStringToString(Double.toString(d));
	}
	public static String objectToString(Object obj){
		// Number and Date values get special handling; any other object falls through to its own
		// toString.
		if (obj instanceof Number) {
			return convertNumberStringToString(obj.toString());
		} else {
			if (obj instanceof Date) {
				Calendar c = Calendar.getInstance();
				c.setTime((Date) obj);
				// The three output formats come from the shared context's DefaultValues, so the
				// text depends on the current configuration.
				FRContext frContext = FRContext.getFRContext();
				DefaultValues defaultValues = frContext.getDefaultValues();
				// The tests run in order, so a value at exactly 00:00:00 is formatted as a date
				// before the time test is reached; a java.sql.Date always uses the date format.
				if(c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0 || obj instanceof java.sql.Date){
					return defaultValues.getDateFormat().format((Date)obj);
				}else if(c.get(Calendar.YEAR) == -1830 && c.get(Calendar.MONTH) == 0 && c.get(Calendar.DATE) == 1 || obj instanceof Time){
					return defaultValues.getTimeFormat().format((Date)obj);
				}else{
					return defaultValues.getDataTimeFormat().format((Date)obj);
				}
				
			} else {
				return obj.toString();
			}
		}
	}

	/**
	 * 在Java中，如果double或float变量的值非常大或非常小，打印出来的结果就会是1.0E29这样的科学计数形式。
	 * 该方法会将这种形式的字符串转化为不带E的普通形式；
	 * 对于小数部分中出现"9999"的数字会按其位置四舍五入，出现"0000"的则从该处截断，并去掉末尾的".0"。
	 */
	public static String convertNumberStringToString(String str) {
		// Strings without a point, such as "42", "NaN" or "Infinity", are returned unchanged.
		int index = str.indexOf('.');

		if (index < 0) {
			return str;
		}

		int ind2 = str.indexOf('E');
		// Expands scientific notation only when the point sits at index 1, which means a single
		// unsigned leading digit, as Double.toString gives for positive values; a leading minus
		// moves the point to index 2, so "-1.0E29" goes to the fraction rules below and comes back
		// unchanged.
		if (index == 1 && ind2 > 0) {
			String strpre = str.substring(0, ind2);
			StringBuffer temp = new StringBuffer(strpre.substring(2));

			temp.insert(0, strpre.charAt(0));

			// The exponent is the signed integer after 'E'; temp now holds the mantissa digits
			// with the point removed.
			int d = Integer.parseInt(str.substring(ind2 + 1));

			// Negative or zero exponent: shift the digits right with leading zeros. For "1.5E-5"
			// temp "15" becomes "0000015", then "0.000015".
			if (d <= 0) {
				// A single trailing zero is dropped, so "1.0E-5" gives "0.00001" and not
				// "0.000010".
				if (temp.charAt(temp.length() - 1) == '0')
				{
					temp.deleteCharAt(temp.length() - 1);
				}

				for (int i = 0; i < (-d); i++) {
					temp.insert(0, "0");
				}

				temp.insert(1, ".");
			} else {
				// Positive exponent: pad with zeros when there are no more digits than the
				// exponent plus one ("1.0E29" gives "1" and 29 zeros, with no point); otherwise
				// place the point after d+1 digits ("1.2345E3" gives "1234.5").
				if (temp.length() <= d + 1) {
					while(temp.length() < d+1){
						temp.append("0");
					}
				} else {
					temp.insert(d + 1, '.');
				}
			}
			return temp.toString();
		} else {
			// Fraction rules: a run of four 9s is rounded at its position, and a run of four 0s is
			// cut at its position.
			String endStr = str.substring(index + 1);
			int ind = endStr.indexOf("9999");

			if (ind >= 0) {
				double dd = Double.parseDouble(str);
				// The 9s start right after the point, so the value is rounded to a whole number:
				// "2.99999" gives "3".
				if (ind == 0) {
					return Long.toString(Math.round(dd));
				} else if (Math.abs(dd) > 9.223372036854776E18) {
					// 超过long最大值的就不在这里处理了..
					String dStr = Double.toString(dd);
					// Values beyond the long range cannot go through Math.round, so
					// Double.toString's text is cut to at most ind digits after the point, and a
					// trailing ".0" is removed.
					int pIndex = dStr.indexOf(".");
					if (pIndex > 0 && dStr.length() - pIndex - 1 > ind) {
						dStr = dStr.substring(0, pIndex + ind + 1);
					}
					if (dStr.endsWith(".0")) {
						return dStr.substring(0, dStr.length() - 2);
					} else {
						return dStr;
					}
				} else {
					// The sign is kept apart and the absolute value is rounded to ind decimal
					// places by scaling with t2 = 10^ind.
					String ret = (dd < 0) ? "-" : "";
					// t1 is the smallest ind-digit number; a remainder below it needs leading
					// zeros.
					long t1 = (long) Math.pow(10, ind - 1);
					long t2 = t1 * 10;
					dd = Math.abs(dd);
					// 满ind个9,四舍五入...
					long lg = Math.round(dd * t2);

					// The integer part is lg / t2 and the fraction digits are lg % t2. For
					// "0.0199999" ind is 2 and t2 is 100, so lg = round(1.99999) = 2, which gives
					// "0" and then remainder 2.
					ret += Long.toString(lg / t2);
					lg = (t2 == 0) ? 0 : lg % t2;

					if (lg == 0) {
						StringBuffer addZeroStr = new StringBuffer("");
						for (int i = ind; i > 0; i--) {
							addZeroStr.insert(0, "0");
						}
						return ret + "." + addZeroStr;
					}

					// 小数部分不足位数时在前面补0
					StringBuffer addZeroStr = new StringBuffer((Long.toString(lg)));
					// Pads the fraction back to ind digits: remainder 2 with t1 = 10 becomes "02",
					// so "0.0199999" gives "0.02".
					for (; lg < t1; lg = lg * 10)
						addZeroStr.insert(0, "0");
					return ret + "." + addZeroStr;
				}

			} else {
				// "0.30000000000000004" gives ind 1 and is cut to "0.3". Math.max keeps at least
				// one digit, so "5.00001" is cut to "5.0" and then to "5".
				ind = endStr.indexOf("0000");

				if (ind >= 0) {
					str = str.substring(0, index + Math.max(ind, 1) + 1);
				}

				if (str.endsWith(".0")) {
					return str.substring(0, str.length() - 2);
				}
				return str;
			}
		}
	}

	/**
	 * 给定一个Color对象，返回该颜色取反色的color对象。
	 * @param color 输入的颜色
	 * @return 给定颜色取反后所对应的反色颜色对象。
	 */
	public static Color getXORColor(Color color) {

		if (color == null) {
			return null;
		} else {
			// The three-argument Color constructor makes the result fully opaque, whatever the
			// alpha of the input.
			return new Color(255 - color.getRed(), 255 - color.getGreen(),255 - color.getBlue());
		}
	}
	/**
	 * 给定一个RGB值和一个数字percent，返回灰度化后的RGB值(保留原有的alpha)。
	 * @param rgb 像素对应的RGB值
	 * @param percent 输入的颜色范围0~100
	 * @return 灰度化后的RGB值。
	 */
	public static int filterRGB(int rgb,int percent){
		// Weighted sum of red, green and blue, divided by 3. For 0xFF808080 each channel is 128,
		// so ret = 128 / 3 = 42.
		int ret = (int) (((0.3 * ((rgb >> 16) & 0xff)) + (0.59 * ((rgb >> 8) & 0xff)) + (0.11 * (rgb & 0xff))) / 3);
        // Moves ret toward white by percent: with 42 and 50, 255 - 213 * 50 / 100 = 149, so the
        // result is 0xFF959595. 0 leaves 42 and 100 gives 255; the clamps below cover percent
        // values outside 0 to 100.
        ret = 255 - (255 - ret) * (100 - percent) / 100;

        if (ret < 0) {
            ret = 0;
        }

        if (ret > 255) {
            ret = 255;
        }
        // The original alpha byte is kept and the same gray value goes into all three color
        // channels.
        return (rgb & 0xff000000) | (ret << 16) | (ret << 8) | ret;
	}

	public static String combineString(int[] intArray, String delim) {
		// The delimiter goes only between elements, so {1, 2, 3} with "," gives "1,2,3"; a null or
		// empty array gives "".
		if (intArray != null && intArray.length > 0) {
			StringBuffer stringBuf = new StringBuffer();
			for (int i = 0; i < intArray.length - 1; i++) {
				stringBuf.append(intArray[i]).append(delim);
			}
			stringBuf.append(intArray[intArray.length - 1]);
			return stringBuf.toString();
		} else {
			return "";
		}
	}

	public static String combineString(String[] stringArray, String delim) {
		// Same joining as the int version: no trailing delimiter, and "" for a null or empty
		// array.
		if (stringArray != null && stringArray.length > 0) {
			StringBuffer stringBuf = new StringBuffer();
			for (int i = 0; i < stringArray.length - 1; i++) {
				stringBuf.append(stringArray[i]).append(delim);
			}
			stringBuf.append(stringArray[stringArray.length - 1]);
			return stringBuf.toString();
		} else {
			return "";
		}
	}

	/**
	 * 把一字符串根据分隔符(delimiter)分割成若干字符串,以字符串数组返回(没有则返回length=0(而不是null)的数组)
	 * 其中参数可为null
	 * 如果delimiter不在string里面出现，结果的数组中只包含原有的string，而不会是空
	 * @see     String#split(String)
	 */
	public static String[] splitString(String string, char delimiter) {
		// The delimiter is turned into a one-character string, so it is matched literally and not
		// as a regular expression.
		return (String[])splitString(string, "" + delimiter);
	}

	/**
	 * 把一字符串根据分隔符(delimiter)分割成若干字符串,以字符串数组返回(没有则返回length=0(而不是null)的数组)
	 * 其中参数可为null
	 * 如果delimiter不在string里面出现，结果的数组中只包含原有的string，而不会是空
	 *
	 * 注意:末尾的空字符串也会计入其中,如splitString("a#b#", "#") = {"a", "b", ""};
	 * @see     String#split(String)
	 */
	public static String[] splitString(String string, String delimiter) {
		// The search is literal, and a leading delimiter gives an empty first element: "#a" with
		// "#" gives {"", "a"}.
		if (string == null || string.length() == 0){
			return new String[0];
		}
		int index;
		List list = new ArrayList();
		while ((index = string.indexOf(delimiter)) >= 0) {
			list.add(string.substring(0, index));

			// Consumes the matched delimiter and continues on the rest; the remainder after the
			// last match is added once the loop ends.
			string = string.substring(index + delimiter.length());
		}
		list.add(string);

		String[] result = new String[list.size()];
		list.toArray(result);
		return result;
	}

	/**
	 * 把string根据parter分成小段,转换成整型数组
	 *
	 * 注意:无法转换为整数的小段对应的值为0
	 */
	public static int[] splitStringToIntArray(String string, String parter) {
		// A null or empty string gives a zero-length array, because splitString returns one.
		String[] stringArray = Utils.splitString(string, parter);
		int[] result = new int[stringArray.length];
		for (int i = 0; i < stringArray.length; i++) {
			try{
				// Elements that do not parse, including ones with spaces, stay at the array
				// default of 0.
				result[i] = Integer.parseInt(stringArray[i]);
			}catch(NumberFormatException e){
				// 就让它等于0吧
			}
		}
		return result;
	}
	
	/**
	 * 实现List中i、j两个元素交换位置的操作
	 */
	public static void swap(List list, int i, int j) {
		// Both indexes must be valid for the list; set is used, so the list size never changes.
		Object tmp = list.get(i);
		list.set(i, list.get(j));
		list.set(j, tmp);
	}

	/**
	 * 将字符串params中用string表示的所有字符串更换为replace字符串
	 */
	public static String replaceAllString(String params, String string,
                                          String replace) {
		return replaceAllString(params, string, replace, -1);
	}

	/**
	 * 将字符串params中用string表示的第maxInt个字符串更换为replace字符串 <br>
	 * 如果maxInt是负数，则表示替换所有的字符串。
	 * <p>
	 * Example:<br>
	 * replaceAllString("t1 t1 t1 t1", "t1", "t2") = "t2 t2 t2 t2" <br>
	 * replaceAllString("t1 t1 t1 t1", "t1", "t2", 3) = "t1 t1 t2 t1" <br>
	 * replaceAllString("t1 t1 t1 t1", "[", "t2") = "t1 t1 t1 t1" <br>
	 */
	public static String replaceAllString(String params, String string,
                                          String replace, int maxInt) {
		if (params != null && params.length() > 0) {
			StringBuffer newStringBuf = new StringBuffer();
			// A negative maxInt replaces every occurrence, left to right and without overlap.
			if (maxInt < 0) {
				int index;
				while ((index = params.indexOf(string)) >= 0) {
					newStringBuf.append(params.substring(0, index)).append(replace);
					params = params.substring(index + string.length());
				}
				newStringBuf.append(params);
			} else {
				// k counts occurrences from 1, so maxInt 0 replaces nothing and only the k-th
				// match is swapped; other matches are copied back unchanged.
				int k = 0;
				int index;
				while ((index = params.indexOf(string)) >= 0) {
					k++;
					newStringBuf.append(params.substring(0, index));
					if (k == maxInt) {
						newStringBuf.append(replace);
					} else {
						newStringBuf.append(string);
					}
					params = params.substring(index + string.length());
				}
				newStringBuf.append(params);
			}

			return newStringBuf.toString();
		} else {
			// Null and empty input are returned as they are, without searching.
			return params;
		}
	}

	/**
	 * 将字符串params中用string表示的所有字符串更换为replace字符串
	 */
	public static StringBuffer replaceAllStringBuffer(StringBuffer params,
			String string, String replace) {
		// A new buffer is built and returned; for null or empty input the same instance comes
		// back, not a copy.
		if (params != null && params.length() > 0) {
			String paramsStr = params.toString();
			StringBuffer newStringBuf = new StringBuffer();
			int index;
			while ((index = paramsStr.indexOf(string)) >= 0) {
				newStringBuf.append(paramsStr.substring(0, index)).append(
						replace);
				paramsStr = paramsStr.substring(index + string.length());
			}
			newStringBuf.append(paramsStr);
			return newStringBuf;
		} else {
			return params;
		}
	}

	public static void copyBinaryTo(File inputFile, OutputStream outStream)
		throws IOException {
		copyBinaryTo(new FileInputStream(inputFile), outStream);
	}

	public static void copyBinaryTo(InputStream inStream, OutputStream outStream)
		throws IOException {
		// Reads in 300 KB chunks until read returns -1.
		byte[] bufByte = new byte[1024 * 300];
		int real;
		while ((real = inStream.read(bufByte)) >= 0) {
			outStream.write(bufByte, 0, real);
		}
		// After the copy both streams are flushed and closed, so callers must not use them again.
		outStream.flush();
		outStream.close();
		inStream.close();
	}

	public static void copyCharTo(Reader inReader, Writer outWriter)
		throws IOException {
		// Copies line by line, so line endings become the platform separator written by println,
		// and a final line break is always written.
		BufferedReader bReader = new BufferedReader(inReader);
		PrintWriter pWriter = new PrintWriter(outWriter);

		String s;
		while ((s = bReader.readLine()) != null) {
			pWriter.println(s);
		}
		pWriter.flush();
		pWriter.close();
		bReader.close();
	}

	public static void copyCharFile(Reader inReader, File outputFile)
		throws IOException {
		// FileWriter uses the platform default encoding; the copy closes both the reader and the
		// new writer.
		copyCharTo(inReader, new FileWriter(outputFile));
	}

	public static void copyCharFile(File inputFile, File outputFile)
		throws IOException {
		copyCharFile(new FileReader(inputFile), outputFile);
	}

	public static InputStream createInputStream(String path, String defaultFilePath)
		throws IOException {
			// Lookup order: classpath resource (a leading "/" is added if absent), then the path
			// as a file, then the path under defaultFilePath. Null or empty paths, missing files
			// and SecurityException all end in null. The caller owns and must close the stream
			// that is returned.
			if(path!=null && path.length()>0){
				InputStream in;
				if (path.startsWith("/")){
					in=((utilsClass==null?(utilsClass=loadClass("com.fr.util.Utils")):utilsClass)).getResourceAsStream(path);
					if (in != null) {
						return in;
					}
				}
				else{
					in=((utilsClass==null?(utilsClass=loadClass("com.fr.util.Utils")):utilsClass)).getResourceAsStream("/"+path);
					if (in != null) {
						return in;
					}
				}
				try {
					File file = new File(path);
					if (file.exists()) {
						return new FileInputStream(path);
					}
					if(defaultFilePath!=null) {
						// One leading "/" or "\" is removed so the path joins under
						// defaultFilePath: "/a.txt" becomes defaultFilePath + separator + "a.txt".
						if (path.startsWith("/") || path.startsWith("\\")) {
							file = new File(defaultFilePath + File.separator + path.substring(1));
						} else {
							file = new File(defaultFilePath + File.separator + path);
						}
						if (file.exists()) {
							return new FileInputStream(file);
						}
					}
				}
				catch (SecurityException e) {
				}
			}

			return null;
		}

	public static Image readImage(String gifSource) {
		try {
			// Returns null when the resource is missing or reading fails; the stream is closed
			// once the image has been read.
			InputStream in = BaseUtils.readResource(gifSource);
			if (in == null){
				return null;
			}
			Image image = BaseUtils.readImage(in);
			in.close();
			return image;
		} catch (IOException exp) {
			ExpManager.printStackTrace(exp);
		}
		return null;
	}

	/**
	 * 等待图片装载完成
	 */
	public static void waitForImage(Image icon) {
		// Every image is added under ID 0 of the shared tracker, so waitForAll also waits for any
		// image other callers have added and not yet removed.
		mediaTracker.addImage(icon, 0);
		try {
			mediaTracker.waitForAll();
		} catch (Exception exp) {
			ExpManager.printStackTrace(exp);
		}
		// Removing the image afterward keeps the tracker from growing; it runs even when waiting
		// failed.
		mediaTracker.removeImage(icon);
	}

	public static int[] grabImagePixelsArray(Image img, int width, int height) {
		int w = width;
		int h = height;
		// Pixels are packed ARGB ints in row-major order with a scan width of w; if grabbing is
		// interrupted, unfilled entries stay 0.
		int[] pix = new int[w * h];
		PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pix, 0, w);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			ExpManager.printStackTrace(e);
		}
		return pix;
	}

	public static byte[] convertImageToByteArray(Image img) {
		// Waiting first matters: while an image is still loading, getWidth and getHeight return
		// -1.
		Utils.waitForImage(img);
		int ImageWidth = img.getWidth(null);
		int ImageHeight = img.getHeight(null);
		int[] pix = grabImagePixelsArray(img, ImageWidth, ImageHeight);
		ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
		// Writes four bytes per pixel in the order red, green, blue, alpha, so the array has 4 *
		// width * height bytes.
		for (int i = 0; i < pix.length; i++) {
			byteArrayOutput.write((byte) (((pix[i] & 0xff0000) >> 16)));
			byteArrayOutput.write((byte) (((pix[i] & 0xff00) >> 8)));
			byteArrayOutput.write((byte) ((pix[i]) & 0xff));
			byteArrayOutput.write((byte) (((pix[i] & 0xff000000) >> 24)));
		}
		return byteArrayOutput.toByteArray();
	}

	public static boolean mkdirs(File path) {
		// An existing path returns true even when it is a regular file and not a directory.
		if (!path.exists()) {
			return path.mkdirs();
		}
		return true;
	}

	/**
	 * 在字符串 数组 中找到所 指字符
	 */
	public static int binarySearch(String[] strs, String str){
		// Returns the index of the first element equal to str by ComparatorUtils.equals, or -1 for
		// a null array or no match.
		if(strs==null){
			return -1;
		}
		// linear search
		for(int i=0;i<strs.length;i++){
			if(ComparatorUtils.equals(strs[i], str)){
				return i;
			}
		}

		return -1;
	}
	
	
	/**
	 * 把Color转化为用于HTML标签的字符串,例如白色则返回ffffff
	 */
	public static String javaColorToHTMLColor(Color c){
		// Leading zeros are padded, so pure blue gives "0000ff".
		return Integer.toString((c.getRGB() & 0x00FFFFFF) | 0x1000000 , 16).substring(1);
	}
	
	
	/**
	 * 把Color转化为用于CSS标签的字符串,例如白色则返回rgb(255,255,255)
	 */
	public static String javaColorToCSSColor(Color c){
		// Only red, green and blue are written; alpha is left out, so white gives
		// "rgb(255,255,255)".
		StringBuffer cssBuf = new StringBuffer("rgb(");
		cssBuf.append(c.getRed());
		cssBuf.append(",");
		cssBuf.append(c.getGreen());
		cssBuf.append(",");
		cssBuf.append(c.getBlue());
		cssBuf.append(")");
		return cssBuf.toString();
	}
	
	/**
	 * 文件名称正确性认证
	 * @param fileName
	 * @return 不合法的名称返回false,合法的名称返回true
	 */
	public static boolean checkFileNameValid(String fileName){
		// Rejects the name when any of twelve characters appears: double quote, single quote, both
		// square brackets, backslash, slash, colon, asterisk, question mark, less-than,
		// greater-than and vertical bar.
		return fileName.indexOf("\"") == -1
				 && fileName.indexOf("'") == -1
				 && fileName.indexOf("[") == -1
				 && fileName.indexOf("]") == -1
				 && fileName.indexOf("\\") == -1
				 && fileName.indexOf("/") == -1
				 && fileName.indexOf(":") == -1
				 && fileName.indexOf("*") == -1
				 && fileName.indexOf("?") == -1
				 && fileName.indexOf("<") == -1
				 && fileName.indexOf(">") == -1
				 && fileName.indexOf("|") == -1;
	}
	
	/**
	 * 返回以空格分隔的文件名非法字符,用于提示
	 */
	public static String getInvalidFileNameCharactor(){
		// Builds the hint text by joining the characters with single spaces and no trailing space.
		StringBuffer invalidBuf = new StringBuffer();
		invalidBuf.append("\"");//"
		invalidBuf.append(" ");
		invalidBuf.append("\\");//\
		invalidBuf.append(" ");
		invalidBuf.append("/");//slash
		invalidBuf.append(" ");
		invalidBuf.append(":");
		invalidBuf.append(" ");
		invalidBuf.append("*");
		invalidBuf.append(" ");
		invalidBuf.append("?");
		invalidBuf.append(" ");
		invalidBuf.append("<");
		invalidBuf.append(" ");
		invalidBuf.append(">");
		invalidBuf.append(" ");
		invalidBuf.append("|");
		return invalidBuf.toString();
	}
	
	/**
	 * 递归删除文件夹
	 * @param file 要删除的文件或文件夹
	 * @return 删除成功返回true
	 */
	public static boolean deleteFile(File file){
		if(file == null || !(file.exists())){
			return false;
		}
		// Deletes children depth-first and stops at the first failure, which can leave a directory
		// partly emptied. A missing or null file returns false.
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i = 0; i < files.length; i++){
				if(!(deleteFile(files[i]))){
					return false;
				}
			}
		}
		return file.delete();
	}

	/**
	 * 创建空格字符串
	 * @param whiteSpaceNumber
	 * @return
	 */
	public static String createWhiteSpaceString(int whiteSpaceNumber) {
		StringBuffer stringBuf = new StringBuffer();
		// Zero or a negative count gives an empty string.
		for (int i = 0; i < whiteSpaceNumber; i++) {
			stringBuf.append(" ");
		}
		return stringBuf.toString();
	}
	/**
	 * 如果URL是一个"jar:file:"或"file:"之类的URL表示本地文件，返回之
	 * 如果不是，返回null
	 */
	public static File analyzeURLtoCreateFile(java.net.URL url){
		if(url == null) return null;
		String urlString = url.toString();
		// "jar:file:" is nine characters; on Windows the tenth, the slash before the drive letter,
		// is also skipped, so "jar:file:/C:/a.jar!/x" gives "C:/a.jar". A jar URL without "!"
		// returns null.
		if(urlString.startsWith("jar:file:")){
			int idx = urlString.indexOf("!");
			if(idx != -1 && idx > 11){
				// Whether OperatingSystem.isWindows() is true decides if the slash after the
				// scheme is kept.
				if(OperatingSystem.isWindows()){
					return new File(decodeURLPath(urlString.substring(10, idx)));
				}else{
					return new File(decodeURLPath(urlString.substring(9,idx)));
				}
			}
		}else if(urlString.startsWith("file:")){
			// "file:/C:/x" gives "C:/x" on Windows; elsewhere "file:/home/x" keeps the leading
			// slash as "/home/x".
			if(OperatingSystem.isWindows()){
				return new File(decodeURLPath(urlString.substring(6)));
			}else{
				return new File(decodeURLPath(urlString.substring(5)));
			}
		}

		return null;
	}

	private static String decodeURLPath(String s){
		try {
			// A literal '+' is escaped to %2B first so URLDecoder does not turn it into a space:
			// "a+b%20c" gives "a+b c". Any decoding error returns the input unchanged.
			return URLDecoder.decode(replaceAllString(s, "+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	//从cls所表示的类中获取方法名为methodName,参数类型为paramClasses得到的方法,如果查找不到,将进行多层递归直至Object类中.
	public static Method getDeclaredMethod(Class cls, String methodName, Class[] paramClasses){
		try {
			// getDeclaredMethod also finds private methods; on a miss the search moves up the
			// superclass chain, never through interfaces, and returns null past Object.
			return cls.getDeclaredMethod(methodName,paramClasses);
		} catch (NoSuchMethodException e) {
			cls = cls.getSuperclass();
			return cls != null ? getDeclaredMethod(cls,methodName,paramClasses) : null;
		}
	}

	//从cls所表示的类中获取字段名为fieldName,得到的字段,如果查找不到,将进行多层递归直至Object类中.
	public static Field getDeclaredField(Class cls, String fieldName){
		try {
			// Same superclass walk as getDeclaredMethod: private fields are found, interfaces are
			// not searched, and null comes back when no class declares the field.
			return cls.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			cls = cls.getSuperclass();
			return cls != null ? getDeclaredField(cls,fieldName) : null;
		}
	}

	/**
	 * HTML编码
	 * @param str   字符串
	 */
	public static String htmlEncode(String str){
		// The first row holds entity text and the second the raw characters, paired by column; a
		// space is paired with &nbsp;.
		return BaseCoreUtils.encodeString(str, new String[][]{{"&nbsp;", "&amp;",  "&lt;", "&gt;", "&apos;", "&quot;"},
			                            {" ",      "&",   "<",  ">",   "'",      "\""}});
	}

	/**
	 * Javascript 编码
	 * @param str   字符串
	 */
	public static String javascriptEncode(String str){
		// Pairs each escaped form with its raw character: backslash, single quote and double
		// quote.
		return BaseCoreUtils.encodeString(str, new String[][]{{"\\\\", "\\'",  "\\\""},
		                                        {"\\", "'", "\""}});
	}
	
	/**
	 * 判断childClass是否是className所表示类的子类，包括父类和接口
	 * @param childClass
	 * @param className
	 */
	public static boolean classInstanceOf(Class childClass, String className){
		try {
			// Class.forName loads and initializes the named class; a name that cannot be found
			// gives false instead of an exception.
			Class parentClass = Class.forName(className);
			return classInstanceOf(childClass, parentClass);
		} catch (ClassNotFoundException e) {
			return false;
		}
		
	}
	
	public static boolean classInstanceOf(Class childClass, Class parentClass){
		if(childClass == null || parentClass == null){
			return false;
		}
		
		// Recursion checks the class itself, then each of its interfaces with their
		// super-interfaces, then the superclass chain; it ends in false when getSuperclass returns
		// null.
		if(childClass.equals(parentClass)){
			return true;
		}
		Class[] interfaceClassArray = childClass.getInterfaces();
		if(interfaceClassArray != null){
			for(int i = 0; i < interfaceClassArray.length; i++){
				if(classInstanceOf(interfaceClassArray[i], parentClass)){
					return true;
				}
			}
		}
		
		return classInstanceOf(childClass.getSuperclass(), parentClass);
	}
	
	
	static Class loadClass(String className)
	{
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        // Turns the checked exception into an unchecked error with the same message, so
	        // callers such as createInputStream need no catch.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
