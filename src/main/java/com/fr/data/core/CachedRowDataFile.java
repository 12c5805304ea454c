/*
 * Keeps rows as object arrays in the order they are added, each wrapped in an
 * ObjectArraySerializable before it is stored, and hands them back by position.
 */
package com.fr.data.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CachedRowDataFile implements Serializable{
    private List rowObjectArrayList = new ArrayList();

    public void addObjectArray(Object[] objectArray){
        rowObjectArrayList.add(new ObjectArraySerializable(objectArray));
    }

    public void clear(){
        rowObjectArrayList.clear();
    }

    public int size(){
        return rowObjectArrayList.size();
    }

    public Object[] getObjectArray(int index){
        // Takes index 0 to size()-1; any other index makes the list throw
        // IndexOutOfBoundsException.
        return ((ObjectArraySerializable)rowObjectArrayList.get(index)).getObjectArray();
    }

}
