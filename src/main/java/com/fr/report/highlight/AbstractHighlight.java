package com.fr.report.highlight;

import com.fr.base.core.list.IntList;
import com.fr.data.DataConstants;
import com.fr.data.util.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to describe the Highlight condition.
 * 
 * For Highlight Attributes, please refer the following:
 * 
 * <ul> 
 * <li>If the foregroundChanged is true, then when the joinCondition return true, will change
 *     change the cell's foreground color to the foreground color value of this Highlight
 * <li>If the backgroundChanged is true, then when the joinCondition return true, will change
 *     change the cell's background color to the background color value of this Highlight
 * <li>If the valueChanged is true, then when the joinCondition return true, will change
 *     change the cell's value to the value of this Highlight
 * </ul>
 * 
 */
public class AbstractHighlight implements Highlight {
    
    /** join condition list */
    private IntList joinList = new IntList();
    
    /** condition list */
    private List conditionList = new ArrayList();
    
    /**
     * return the join condition and highlight item's conditions count.
     * @return size of conditions count
     */
    public int size() {
        // Both lists grow and shrink together in addJoinCondition, remove and clear, so the join
        // count equals the condition count.
        return joinList.size();
    }

    /**
     * Clear all conditions 
     */
    public void clear() {
        joinList.clear();
        conditionList.clear();
    }    

    /**
     * Add a Join Condition to Highlight
     * @param join The join condition
     * @param condition The condition
     */
    public void addJoinCondition(int join, Condition condition) {
        joinList.add(join);
        conditionList.add(condition);
    }

    /**
     * return the join condition for index. 
     * @param index condition index
     * @return the join condition int value.
     */
    public int getJoin(int index) {
        return joinList.get(index);
    }
    
    /**
     * return the condition for index. 
     * @param index condition index
     * @return the condition at that index.
     */
    public Condition getCondition(int index) {
        return (Condition)conditionList.get(index);
    }    
    
    /**
     * 当该条件下,高亮条件成立或不成立的判定条件
     * 比如A大于5并且B小于3成立或不成立
     * @param value the object to be judged
     * @return true If that the highlight is True
     */
    public boolean eval(Object value) {
        // Conditions combine strictly left to right with no precedence: A or B and C is evaluated
        // as (A or B) and C. Null conditions are skipped, and an empty list yields true.
        Condition condition;
        boolean cEval;
        boolean resultEval = true;
        
        for (int i = 0; i < conditionList.size(); i++) {
            condition = (Condition)conditionList.get(i);
            if (condition != null) {
                // 每个条件Condition是单项判别
                cEval = condition.eval(value);
                // The first condition seeds the result, so the join stored at index 0 is never
                // read.
                if (i == 0) {
                    resultEval = cEval;
                }
                else {
                    // joinList中是且或者或 表示, 0 表示且
                    if (joinList.get(i) == DataConstants.AND) {
                        resultEval = resultEval && cEval;
                    }
                    else {
                        resultEval = resultEval || cEval;
                    }
                }
            }
        }

        return resultEval;
    }
    
    /**
     * 删除特定位置的条件
     * @param index the index of condition to be removed
     */
    public void remove(int index) {
        // An index at or past the end is ignored. Both lists drop the same index so they stay
        // aligned.
        if (index < conditionList.size()) {
            joinList.remove(index);    
            conditionList.remove(index);
        }
    }    
    
    /**
     * Clone This Highlight
     * @return The new Highlight Object
     */
    public Object clone() throws CloneNotSupportedException {
        // The clone gets its own join and condition lists; the condition objects are shared.
        AbstractHighlight cloned = (AbstractHighlight)super.clone();
        cloned.joinList = (IntList)joinList.clone();
        cloned.conditionList = new ArrayList(conditionList);
        return cloned;
    }
}
