package com.fr.report.core;

import java.io.Serializable;

/**
 * A growable array of doubles in which any index beyond the stored length reads as defaultValue,
 * so stored trailing defaults and missing ones look alike.
 */
public class DynamicValueList implements Cloneable, Serializable {
    private double[] intArray;
    private double defaultValue = 1;
    
    public DynamicValueList(double _defaultValue) {
    	this(_defaultValue, 10);
    }
    
    /**
     * The given array is kept as is, not copied, so later changes to it show through this list.
     */
    public DynamicValueList(double _defaultValue,double[] initialIntArray) {
        this.defaultValue = _defaultValue;
        this.intArray = initialIntArray;
    }
    
    public DynamicValueList(double _defaultValue,int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        }

        this.defaultValue = _defaultValue;
        this.intArray = createIntArray(initialCapacity);
    }
    
    /**
     * Trims the capacity of this <tt>DynamicValueList</tt> instance to be the
     * array's current size and default value. 
     */
    public void trimToSize() {
        // 删除尾部默认值
        int lastIndex = this.intArray.length - 1;
        // Trailing entries equal to defaultValue are dropped, e.g. [3, 1, 1] with default 1 is
        // trimmed to [3].
        while (lastIndex >= 0 && this.intArray[lastIndex] == this.defaultValue) {
        	lastIndex--;
        }
        if (lastIndex < this.intArray.length - 1) {
        	double[] oldIntArray = this.intArray;
	        this.intArray = createIntArray(lastIndex + 1);
	        System.arraycopy(oldIntArray, 0, this.intArray, 0, this.intArray.length);
        }
    }
    
    public double getDefaultValue() {
    	return this.defaultValue;
    }
    
    public void setDefaultValue(double _defaultValue) {
    	this.defaultValue = _defaultValue;
    }
    
    /**
     * Trimming first means this is the index of the last non-default value, or -1 when every value
     * is the default.
     */
    public int getLastIndex() {
    	this.trimToSize();
    	return this.intArray.length - 1;
    }
    
    /**
     * Returns the element at the specified position in this DynamicValueList. 
     * If <tt>index</tt> is out of range, the <tt>defaultValue</tt>
     * will return.
     * 
     * @param index index of element to return.
     * @return the element at the specified position in this DynamicValueList. 
     */
    public double get(int index) {
      	if (index < 0 || index > this.intArray.length - 1) {
    		return this.defaultValue;
    	} 
        return this.intArray[index];
    }
    
    /**
     * Replaces the element at the specified position in this DynamicValueList.
     * This DynamicValueList will increase the size according to 'index'.
     * A negative index is ignored.
     * 
     * @param index index of element to replace.
     * @param doubleValue element to be stored at the specified position.
     */
    public void set(int index, double doubleValue) {
    	if (index < 0) {
    		return;
    	}
        // The array grows by doubling, to at least 10, until index fits, and the new slots are
        // filled with defaultValue.
        this.checkIntArrayBounds(index);
        this.intArray[index] = doubleValue; 
    }
    
    /**
     * Inserts a default value at the specified position in this DynamicValueList. 
     * Shifts the element currently at that position (if any) and any
     * subsequent elements to the right (adds one to their indices).
     * 
     * @param index
     */
    public void insert(int index) {
    	this.insert(index, 1);
    }
    
    public void insert(int index, int count) {
    	if (index < 0 || count <= 0) {
    		return;
    	}
        // When index is past the end the array is grown first, so the copy below never reads
        // beyond the old length.
        this.checkIntArrayBounds(index);
        
        double[] oldIntArray = this.intArray;
        // For example, inserting 2 defaults at index 1 into [a, b, c] gives [a, d, d, b, c].
        this.intArray = new double[oldIntArray.length + count];
        for (int i = index; i < index + count; i++) {
        	this.intArray[i] = this.defaultValue;
        }
        System.arraycopy(oldIntArray, 0, this.intArray, 0, index);
        System.arraycopy(oldIntArray, index, this.intArray, index + count, oldIntArray.length - index);
    }
    
    /**
     * Removes the element at the specified position in this DynamicValueList. 
     * Shifts any subsequent elements to the left (subtracts one from their indices).
     * An out-of-range index is ignored.
     * 
     * @param index the index of the element to removed.
     */
    public void remove(int index) {
    	if (index < 0 || index > this.intArray.length - 1) {
    		return;
    	}
    	double[] oldIntArray = this.intArray;
        this.intArray = new double[this.intArray.length - 1];
        System.arraycopy(oldIntArray, 0, this.intArray, 0, index);
        System.arraycopy(oldIntArray, index + 1, this.intArray, index, oldIntArray.length - (index + 1));
    }
    
    public void removeRange(int fromIndex, int toIndex) {
    	// Both ends are inclusive and fromIndex must be strictly less than toIndex, so one element
    	// cannot be removed through this method.
    	if (fromIndex < 0 || toIndex < 0 || 
    			fromIndex >= this.intArray.length || toIndex >= this.intArray.length || fromIndex >= toIndex) {
    		return;
    	}
    	
    	double[] oldIntArray = this.intArray;
        // Removing 1..2 from a length-5 array leaves 5 - (2 - 1 + 1) = 3 elements.
        this.intArray = new double[oldIntArray.length - (toIndex - fromIndex + 1)];
        System.arraycopy(oldIntArray, 0, this.intArray, 0, fromIndex);
        System.arraycopy(oldIntArray, toIndex + 1, this.intArray, fromIndex, oldIntArray.length - (toIndex + 1));
    }
    
    public void reset() {
    	for (int i = 0; i < this.intArray.length; i++) {
    		this.intArray[i] = this.defaultValue;
    	}
    }
    
    /** 
     * 返回从0加到指定的endIndex值，不含endIndex。
     * @param endIndex 
     * @return 从0加到指定的endIndex值
     */
    public double getRangeValueFromZero(int endIndex) {
    	return this.getRangeValue(0, endIndex);
    }
    
    /** 
     * 返回从fromIndex加到指定的toIndex值，不含toIndex。
     * @param fromIndex
     * @param toIndex 
     * @return 从fromIndex加到指定的toIndex值
     */
    public double getRangeValue(int fromIndex, int toIndex) {
        double tempSum = 0;
        // The bounds may come in either order; the sum over [min, max) is negated when fromIndex >
        // toIndex, e.g. getRangeValue(3, 1) = -(v1 + v2).
        int startIndex = Math.min(fromIndex, toIndex);
        int endIndex = Math.max(fromIndex, toIndex);
        for (int i = startIndex; i < endIndex; i++) {
        	// get is used so that indexes past the array count as defaultValue.
        	tempSum += this.get(i);
        }

        return fromIndex <= toIndex ? tempSum:-tempSum;
    }
    
    /**
     * 返回对应的进行累加后大于value值的索引位置，从0开始。
     * @param value 值
     * @return 对应的进行累加后大于value值的索引位置
     */
    public int getValueIndex(double value) {
    	return this.getValueIndex(value, 0);
    }

    /**
     * 返回对应的从index位置累加至进行累加后大于value值的索引位置。
     * @param value 值
     * @param index 索引位置
     * @return 对应的从index位置累加至进行累加后大于value值的索引位置
     */
    public int getValueIndex(double value, int index) {
        // Adds values from index up to the first one that makes the running sum exceed value and
        // returns that index; with all defaults 1, value 2.5 and index 0 it returns 2.
        double tempSum = 0;
        int i = index;
        // The loop always adds at least one value, and it never ends if every value from here on
        // is zero or negative.
        do {
        	tempSum += this.get(i++);
        } while (tempSum <= value);
        
        return i - 1;
    }
    
    private void checkIntArrayBounds(int index) {
        while (index >= this.intArray.length) {
        	this.doubleIntArray();
        }
    }

    private double[] createIntArray(int size) {
    	double[] tmpIntArray = new double[size];
    	for (int i = 0; i < tmpIntArray.length; i++) {
    		tmpIntArray[i] = this.defaultValue;
    	}
        
        return tmpIntArray;
    }
    
    private void doubleIntArray() {
    	double[] oldIntArray = this.intArray;
        this.intArray = new double[Math.max(10, oldIntArray.length * 2)];
        System.arraycopy(oldIntArray, 0, this.intArray, 0, oldIntArray.length);
        for (int i = oldIntArray.length; i < this.intArray.length; i++) {
        	this.intArray[i] = this.defaultValue;
        }
    }
    
    /**
     * Returns a copy of this <tt>DynamicValueList</tt> with its own
     * trimmed value array.
     *
     * @return a copy of this <tt>DynamicValueList</tt> instance.
     */
    public Object clone() throws CloneNotSupportedException {
        // The array is trimmed before cloning, so the copy holds only the trimmed values.
        this.trimToSize();
        DynamicValueList newDynamicValueList  = (DynamicValueList)super.clone();
        
        double[] newIntArray = new double[this.intArray.length];
        System.arraycopy(this.intArray, 0, newIntArray, 0, newIntArray.length);
        newDynamicValueList.intArray = newIntArray;
        
        return newDynamicValueList;
    }
}
