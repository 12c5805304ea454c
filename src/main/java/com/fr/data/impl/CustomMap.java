/*
 * Exposes an in-memory ListMap through the Map interface, handing every Map method to it, and adds
 * XML persistence and cloning. writeXML emits one CustomMap element per entry inside
 * CustomMapAttr. readXML reads the key and value attributes back as strings, so non-string keys or
 * values return in their text form.
 */
package com.fr.data.impl;

import com.fr.base.CloneableObject;
import com.fr.base.XMLObject;
import com.fr.base.core.util.ListMap;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 实现了Map接口, 数据保存在内存中的ListMap里．
 */
public class CustomMap implements Map, XMLObject, CloneableObject {
    private ListMap listMap = null;
    public CustomMap() {
        this(new ListMap());
    }

    /**
     * The given ListMap is stored directly, so changes made through either reference appear in
     * both.
     */
    public CustomMap(ListMap listMap) {
        this.listMap = listMap;
    }

	public Object get(Object key) {
        return listMap.get(key);
	}

	public void putAll(Map t) {
		listMap.putAll(t);
	}

	public Object remove(Object key) {
		return listMap.remove(key);
	}

	public Set entrySet() {
		return listMap.entrySet();
	}

	public Collection values() {
		return listMap.values();
	}

	public boolean containsKey(Object key) {
		return listMap.containsKey(key);
	}

	public Set keySet() {
		return listMap.keySet();
	}

	public Object put(Object key, Object value) {
		return listMap.put(key, value);
	}

	public void clear() {
		listMap.clear();
	}

	public boolean isEmpty() {
		return listMap.isEmpty();
	}

	public int size() {
		return listMap.size();
	}

	public boolean containsValue(Object value) {
		return listMap.containsValue(value);
	}
	
	  public void readXML(Element element) {
		  NodeList nodeList = element.getChildNodes();
		  
		  for(int i = 0 ; i < nodeList.getLength() ; i++){
			  Node node = nodeList.item(i);
			  if(node instanceof Element){
				  Element tmpElem = (Element)node;
				  String name = tmpElem.getTagName();
				  if("CustomMapAttr".equals(name)){
					  NodeList nodeList2 = tmpElem.getChildNodes();
					  Object key = null;
					  Object value = null;
					  for(int j = 0 ; j < nodeList2.getLength() ; j++){
						 Node node2 = nodeList2.item(j);
						 if(node2 instanceof Element){
							 Element tmpElem2 = (Element)node2;
							 String name2 = tmpElem2.getTagName();
							 // getAttribute is the DOM call, so a missing key or value attribute
							 // yields an empty string.
							 if("CustomMap".equals(name2)){
								 key = tmpElem2.getAttribute("key");
								 value = tmpElem2.getAttribute("value");
							 }
							 this.listMap.put(key, value);
						 }
					  }
				  }
			  }
		  }
	  }
	
	  public void writeXML(PrintWriter writer) {
	    writer.println("<CustomMapAttr>");
        if(this.size() > 0){
        	// Entries are written in the order the ListMap's key set returns them. Each key and
        	// value is written through string concatenation, that is, its toString form.
        	Iterator keyIterator = this.listMap.keySet().iterator();
    		while(keyIterator.hasNext()) {
    			Object key = keyIterator.next();
    			Object value = listMap.get(key);
        		writer.println("<CustomMap key=\"" + key + "\" value=\"" + value + "\"/>");
       		}
        }
	    writer.println("</CustomMapAttr>");
	  }
	  
	  /**
	   * The copy gets its own ListMap holding the same key and value objects. Putting or removing
	   * entries in one map leaves the other unchanged, while the objects themselves stay shared.
	   */
	  public Object clone() throws CloneNotSupportedException{
		  CustomMap newCustomMap = (CustomMap) super.clone();
		  if(this.listMap != null){
			 newCustomMap.listMap = new ListMap();
			 Iterator setIterator = this.listMap.keySet().iterator();
			 while(setIterator.hasNext()) {
				 Object nextObj = setIterator.next();
				 Object nextValue = this.listMap.get(nextObj);
				 newCustomMap.listMap.put(nextObj,nextValue);
			}
			return newCustomMap;	
		  }
		  return newCustomMap;
	  }
}
