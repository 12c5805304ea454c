/*
 * Orders and equates loosely typed cell values. Nulls sort first, and Dates compare by epoch
 * milliseconds. When exactly one side is a Number, the other is parsed as a double so that both
 * compare numerically. Anything else falls back to string order, to a caller's Comparator, or to
 * equals(). equals_exactly skips the string-to-number parsing, and imageEquals compares images
 * through their encoded bytes.
 */
package com.fr.base.core;

import java.awt.Image;
import java.text.Collator;
import java.util.Comparator;
import java.util.Date;

public class ComparatorUtils{
  public ComparatorUtils(){
  }

  /**
   * 比较两个对象 将数字和数字字符串按数值比较 null比非null小 两个null比较相等
   * @param obj1 object
   * @param obj2 object
   * @return int 比较结果
   */
  public static int compare(Object obj1,Object obj2){
    if(obj1 == null || obj2 == null){
      if(obj1 == null && obj2 == null)
        return 0;
      else if(obj1 == null && obj2 != null)
        return -1;
      else
        return 1;
    }

    // Dates are handled before any numeric coercion, so two Dates never reach the toString
    // comparison.
    if(obj1 instanceof Date && obj2 instanceof Date){
      long t1 = ((Date)obj1).getTime();
      long t2 = ((Date)obj2).getTime();
      return t1 == t2 ? 0 : (t1 > t2 ? 1 : -1);
    }

    // Example: compare(5, "12") parses "12" to 12.0 and returns -1, whereas comparing the strings
    // "5" and "12" would put "5" after "12".
    if(obj1 instanceof Number && (!(obj2 instanceof Number))){
      try{
        // If the string does not parse, the exception is swallowed and obj2 keeps its original
        // type, so the pair later falls through to string comparison, e.g. 3 against "abc".
        obj2 = Double.valueOf(obj2.toString());
      }
      catch(Throwable e){
      }
    }

    if(obj2 instanceof Number && (!(obj1 instanceof Number))){
      try{
        obj1 = Double.valueOf(obj1.toString());
      }
      catch(Throwable e){
      }
    }

    if(obj1 instanceof Number && obj2 instanceof Number){
      // Only the sign of the difference is used, so the result is always -1, 0 or 1 rather than a
      // magnitude.
      double rc = ((Number)obj1).doubleValue() - ((Number)obj2).doubleValue();
      return rc == 0 ? 0 : (rc > 0 ? 1 : -1);
    }

    // The fallback is String.compareTo, which orders by UTF-16 char values and is case-sensitive,
    // e.g. "B" sorts before "a".
    return obj1.toString().compareTo(obj2.toString());
  }

  /**
   * 比较两个对象 将数字和数字字符串按数值比较 null比非null小 两个null比较相等
   * 其余情况交给comparator比较 Collator时比较字符串形式
   * @param comparator Comparator
   * @param obj1 object
   * @param obj2 object
   * @return int 比较结果
   */
  public static int compare(Comparator comparator,Object obj1,Object obj2){
    if(obj1 == null || obj2 == null){
      if(obj1 == null && obj2 == null)
        return 0;
      else if(obj1 == null && obj2 != null)
        return -1;
      else
        return 1;
    }

    if(obj1 instanceof Date && obj2 instanceof Date){
      long t1 = ((Date)obj1).getTime();
      long t2 = ((Date)obj2).getTime();
      return t1 == t2 ? 0 : (t1 > t2 ? 1 : -1);
    }

    if(obj1 instanceof Number && (!(obj2 instanceof Number))){
      try{
        obj2 = Double.valueOf(obj2.toString());
      }
      catch(Throwable e){
      }
    }

    if(obj2 instanceof Number && (!(obj1 instanceof Number))){
      try{
        obj1 = Double.valueOf(obj1.toString());
      }
      catch(Throwable e){
      }
    }

    if(obj1 instanceof Number && obj2 instanceof Number){
      double rc = ((Number)obj1).doubleValue() - ((Number)obj2).doubleValue();
      return rc == 0 ? 0 : (rc > 0 ? 1 : -1);
    }

    // A Collator compares Strings, so the toString forms are passed instead of the raw objects.
    if(comparator instanceof Collator)
      return comparator.compare(obj1.toString(),obj2.toString());

    // Reaching here, neither object was converted, because a successful parse would have returned
    // from the numeric branch above.
    return comparator.compare(obj1,obj2);
  }

  /**
   * 两个对象都为空 返回true
   * 为数字和数字字符串时也相等
   * 两个相比较的对象都为日期时 比较两个日期的时间是否相等
   * @param obj1 object
   * @param obj2 object
   * @return 如果两个对象相同 返回true
   */
  public static boolean equals(Object obj1,Object obj2){
    if(obj1 == null || obj2 == null){
      return obj1 == null && obj2 == null;
    }

    if(obj1 instanceof Date && obj2 instanceof Date)
      return ((Date)obj1).getTime() == ((Date)obj2).getTime();

    // Example: equals(1, "1.0") parses "1.0" to 1.0, and the numeric branch then returns true.
    if(obj1 instanceof Number && (!(obj2 instanceof Number))){
      try{
        obj2 = Double.valueOf(obj2.toString());
      }
      catch(Throwable e){
      }
    }

    if(obj2 instanceof Number && (!(obj1 instanceof Number))){
      try{
        obj1 = Double.valueOf(obj1.toString());
      }
      catch(Throwable e){
      }
    }

    if(obj1 instanceof Number && obj2 instanceof Number){
      return (((Number)obj1).doubleValue() == ((Number)obj2).doubleValue());
    }

    // With no number involved, plain equals applies, so the strings "1" and "1.0" are unequal
    // here.
    return obj1.equals(obj2);
  }

  /**
   * 两个对象都为空 返回true
   * 数字和数字字符串时不相等
   * @param obj1 object
   * @param obj2 object
   * @return 如果两个对象相同 返回true
   */
  public static boolean equals_exactly(Object obj1,Object obj2){
    if(obj1 == null || obj2 == null){
      return obj1 == null && obj2 == null;
    }

    if(obj1 instanceof Date && obj2 instanceof Date)
      return ((Date)obj1).getTime() == ((Date)obj2).getTime();

    // Mixed numeric types compare by double value, so Integer 1 and Double 1.0 are equal.
    if(obj1 instanceof Number && obj2 instanceof Number){
      return (((Number)obj1).doubleValue() == ((Number)obj2).doubleValue());
    }
    // A Number paired with a numeric string lands here, and Integer.equals(String) returns false,
    // which is the behaviour the method's name refers to.
    return obj1.equals(obj2);
  }

  /**
   * Two images are equal when ObjectXML.encodeImage yields byte arrays of the same length and
   * identical content, or when both are null.
   */
  public static boolean imageEquals(Image img1,Image img2){
    if(!(img1 == null || img2 == null)){
      byte buf1[] = ObjectXML.encodeImage(img1);
      byte buf2[] = ObjectXML.encodeImage(img2);
      if(buf1.length != buf2.length)
        return false;
      for(int t = 0;t < buf1.length;t++){
        if(buf1[t] != buf2[t])
          return false;
      }

      return true;
    }
    return (img1 == null && img2 == null);
  }
}
