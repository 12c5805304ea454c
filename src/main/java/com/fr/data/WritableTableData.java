package com.fr.data;

import java.util.Map;

/**
 * 可写的数据集。提供数据增加、修改类的操作功能。
 */
public interface WritableTableData extends TableData
{
    
    /**
     * 向数据集中插入一行或者多行数据。
     */
    public void insert(Map keyValueMap);
    
    
    /**
     * 修改数据集中选中行的数据。注意，要与当前时刻选中行的数据进行匹配更新。
     */
    public void update(Map keyValueMap);        
    
}
