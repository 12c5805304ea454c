/*
 * Resolves a named map from the shared datasource manager held by the global FRContext. The
 * factory stores only the name, and two factories are equal exactly when their names compare equal
 * through ComparatorUtils.
 */
package com.fr.data.factory;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.SharedDatasourceManager;

import java.util.Map;

/**
 * 共享目录(用户预制需共享的表格数据、图表数据).主要存储定义的MapName。获得共享的Map。
 */
public class SharedMapFactory extends AbstractMapFactory {
    public SharedMapFactory(){}

    public SharedMapFactory(String mapName){
        setName(mapName);
    }

    /**
     * Looks the map up again on each call instead of caching it. A name the manager does not know
     * raises NoSuchMapException, whose message quotes that name.
     */
    public Map createMap() throws Exception {
        FRContext frContext = FRContext.getFRContext();
        SharedDatasourceManager sharedDatasourceManager = frContext.getSharedDatasourceManager();
        Map retMap = sharedDatasourceManager.getMap(getName());
        if(retMap == null){
            throw new NoSuchMapException(new StringBuffer("No such map with name \"")
                    .append(getName()).append("\".").toString());
        }
        return retMap;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SharedMapFactory))
            return false;
        return ComparatorUtils.equals(this.getName(), ((SharedMapFactory) o).getName());
    }

}
