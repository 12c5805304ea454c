/*
 * Refers to a shared data set by name and fetches it from the FRContext's SharedDatasourceManager.
 * getParameters clones the shared table data and caches the clone. Once that clone is cached,
 * getTableData returns that same clone instead of a fresh copy on each call.
 */
package com.fr.data.core.bind;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.SharedDatasourceManager;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

/**
 * 外部数据源的定义
 */
public class SourceOuterDefinition extends AbstractSourceDefinition {
	
	private TableData parameterTableData;

    public TableData getTableData() throws Exception {
    	// After getParameters has run, this returns the table data whose parameters were read, and
    	// the same instance is shared across calls.
    	if(parameterTableData != null){
    		return parameterTableData;
    	}
        FRContext frContext = FRContext.getFRContext();
        SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
        TableData dsTableData = sharedDatasourceManager.getTableData(getName());
        if(dsTableData != null){
        	return (TableData)dsTableData.clone();
        }
        return dsTableData;
    }

    @Override
    public Parameter[] getParameters() {
        FRContext frContext = FRContext.getFRContext();
        SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
        try {
            // clone一份共享数据集
            TableData dsTableData = sharedDatasourceManager.getTableData(getName());
            if(dsTableData != null){
            	parameterTableData = (TableData)dsTableData.clone();
            }
        	// If no shared data set has that name and nothing was cached earlier,
        	// parameterTableData is null here; the resulting exception is caught below, printed,
        	// and null is returned.
        	return parameterTableData.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SourceOuterDefinition)) {
            return false;
        }
        // Equality depends on the name alone; the cached clone is ignored.
        return ComparatorUtils.equals(getName(), ((SourceOuterDefinition) obj).getName());
    }

}
