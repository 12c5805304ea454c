/*
 * Keeps an ordered list of highlight rules that callers add, remove, read by index and clear. The
 * clone gets its own list, so adding to or removing from either group leaves the other unchanged,
 * but both lists hold the same highlight objects.
 */
package com.fr.report.highlight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 高亮组
 */
public class HighlightGroup implements Cloneable, Serializable {
    
	/** 高亮List */
	private List  highlightList = new ArrayList();
	
    /**
     * 添加Hightlist
     * @param highlight 高亮
     */ 
    public void addHighlight(Highlight highlight) {
    	highlightList.add(highlight);
    }

    /**
     * Remove HighlightList
     * @param highlight 高亮列表
     */ 
    public void removeHighlight(Highlight highlight) {
    	// List.remove(Object) drops only the first element equal to the argument and does nothing
    	// if there is none.
    	highlightList.remove(highlight);
    }

    /**
     * 得到当前HightGroup的Highlight个数
     * @return Count of Highlight
     */
    public int size() {
    	return highlightList.size();
    }
    
    /**
     * 返回指定位置的高亮规则
     * @param index 位置
     * @return 高亮规则
     */
	public Highlight getHighlight(int index) {
		// An index outside 0 to size()-1 makes the ArrayList throw IndexOutOfBoundsException.
		return (Highlight)highlightList.get(index);
	}   
	
	/**
	 * 清除
	 */
	public void clear() {
		highlightList.clear();
	}
	
	public Object clone() throws CloneNotSupportedException {
	    HighlightGroup newHighlightGroup = (HighlightGroup)super.clone();
	    
	    // This copies references, not highlights, so a change made inside a highlight shows in
	    // both groups.
	    List tmpList = new ArrayList();
	    int size = this.size();
	    for (int i = 0; i < size; i++) {
	        tmpList.add(this.getHighlight(i));
	    }
	    newHighlightGroup.highlightList = tmpList;
	    
	    return newHighlightGroup;
	}	
}
