package com.fr.report.core;

import com.fr.report.CellElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

/**
 *         报表存储结构
 */
public class CrossLinkedList extends AbstractList implements List, Cloneable, java.io.Serializable {
	/**
	 * The root is a sentinel whose four links point back to itself when the list is empty, so
	 * traversals stop on reaching root rather than on null.
	 */
	private transient Entry root = new Entry(null, null, null, null, null);
	private transient int size = 0;
	private List cellElementList;
	private static class Entry {
		Object element;
		Entry up;
		Entry down;
		Entry left;
		Entry right;
		Entry(Object element, Entry upE, Entry downE, Entry leftE, Entry rightE) {
			this.element = element;
			this.up = upE;
			this.down = downE;
			this.right = rightE;
			this.left = leftE;
		}
	}
	public CrossLinkedList() {
		root.right = root.left = root.down = root.up = root;
	}
	
	/*
	 * 短形的构造函数
	 * 传入短形列表，默认短形已处理
	 * */
	public CrossLinkedList(ArrayList cellElementlist) {
		// Only the first element handled is linked in, because addFirst runs only while root.down
		// is still root; the col, row and span values read below are not used.
		this.cellElementList = cellElementlist;
		// The list is walked from its last element backwards, so the element actually linked is
		// the last one in cellElementlist.
		for(int i= cellElementlist.size();i>0;i--) {
			CellElement tempCellE = (CellElement)cellElementlist.get(i-1);
			int col = tempCellE.getColumn();
			int row = tempCellE.getRow();
			int colspan = tempCellE.getColumnSpan();
			int rowspan = tempCellE.getRowSpan();
			if(root.down == root ) {	
				addFirst(tempCellE);
			}
		}
	}
	/**
	 * Returns the first column element in this report.
	 * @return the first element in this report.
	 * @throws NoSuchElementException report is empty.
	 */
	public Object getColumnfirst() {
		return getFirst();
	}
	
	/**
	 * Returns the first row element in this report.
	 * @return the first element in this report.
	 * @throws NoSuchElementException report is empty.
	 */
	public Object getRowFist() {
		return getFirst();
	}
	
	/**
	 * Returns the first No row element in this report.
	 * @return the first element in this report.
	 * @throws NoSuchElementException report is empty.
	 */
	public Object getFirst() {
		if (size == 0)
			throw new NoSuchElementException();
		// This reads root.down, the entry removeFirst takes.
		return root.down.element;
	}
	/**
	 * Returns the last column element in this report.
	 * @return the last element in this report.
	 * @throws NoSuchElementException report is empty.
	 */
	public Object getColumnLast() {
		return getLast();
	}
	
	/**
	 * Returns the last row element in this report.
	 * 目前只支持行的遍历
	 * @return the last element in this report.
	 * @throws NoSuchElementException report is empty.
	 */
	public Object getRowLast() {
		if (size == 0)
			throw new NoSuchElementException();
		// Row traversal goes through the left links, so the entry on root.left is taken as the
		// last row element.
		return root.left.element;
	}
	/**
	 * Returns the last element in this report.
	 * @return the last element in this report.
	 * @throws NoSuchElementException report is empty.
	 */
	public Object getLast() {
		if (size == 0)
			throw new NoSuchElementException();
		return root.up.element;
	}
	private Entry addColumnBefore(Object o, Entry e) {
		return addBefore(o, e, null);
	}
	
	private Entry addRowBefore(Object o, Entry e) {
		return addBefore(o, null, e);
	}
	/**
	 * Both downE and rightE are dereferenced, so the null passed by addColumnBefore or
	 * addRowBefore throws NullPointerException.
	 */
	private Entry addBefore(Object o, Entry downE, Entry rightE) {
		// The new entry is spliced in above downE and to the left of rightE, and
		// all four neighbours are told of it.
		Entry newEntry = new Entry(o, downE.up, downE,rightE.left, rightE);
		newEntry.down.up = newEntry;
		newEntry.right.left = newEntry;
		newEntry.up.down = newEntry;
		newEntry.left.right = newEntry;
		size++;
		modCount++;
		return newEntry;
	}
	
	public Object removeFirst() {
		// The element is read before unlinking; on an empty list root.down is root and remove
		// throws NoSuchElementException.
		Object first = root.down.element;
		remove(root.down);
		return first;
	}
	
	public Object removeLast() {
		Object last = root.up.element;
		remove(root.up);
		return last;
	}
	
	public void addFirst(CellElement o) {
	    //每一个新的短形的添加，默认是从上到下，从左到右添加。
		addBefore(o, root.down, root.left);
	}
	
	public boolean contains(Object o) {
		int[] index = indexOfAp(o);
	    return (index[0] != -1);
	}
	
	/**
	 * Returns {col, row} of the first equal element, or {-1, -1} when o is null or no element
	 * matches.
	 */
	public int[] indexOfAp(Object o) {
		int col = 0;
		int row = 0;
		int[] index = {-1,-1};
		if (o == null) {
		} else {
			// The loop stops at root or at an entry with no down link, and the inner loop follows
			// left links until root.
			for (Entry bE = root.down; (bE != root) && (bE.down != null); bE = bE.down) {
				for (Entry rE = bE; rE != root; rE = rE.left) {
					if (o.equals(rE.element)) {
						index[0] = col;
						index[1] = row;
						return  index; 
					}
					// The row counter restarts at zero for each column.
					row++;
				}
				col++;
				row = 0;
			}
		}
		return index; 
	}
	
	/**
	 * This returns the CellElement held by the matching entry; null for a negative index or
	 * no match.
	 */
	public Object getObject(int col,int row) {
		if(col<0||row<0) {
			return null;
		}else{
			for (Entry bE = root.down; (bE != root) && (bE.down != null); bE = bE.down) {
				CellElement tmpCell = (CellElement)(bE.element);
				// The upper bound is exclusive, so a cell at row 2 with rowspan 1 matches only row
				// 2.
				if((tmpCell.getRow()<=row)&&((tmpCell.getRow()+tmpCell.getRowSpan())>row)){
					for (Entry rE = bE; rE != root; rE = rE.left) {
						tmpCell = (CellElement)(rE.element);
						if((tmpCell.getColumn()<=col)&&((tmpCell.getColumn()+tmpCell.getColumnSpan())> col)){
							return rE.element;
						}
					}
				}
			}
		}
		return null;
	}
	
	//获取指定行的元素列表
	public ArrayList getRowObject(int row) {
		ArrayList columnList = new ArrayList();
		if(row<0) {
			return null;
		}else{
			// Only the first entry whose row range covers the row is used; the list is built from
			// it and its left neighbours.
			for (Entry bE = root.down; (bE != root) && (bE.down != null); bE = bE.down) {
				CellElement tmpCell = (CellElement)(bE.element);
				if((tmpCell.getRow()<=row)&&((tmpCell.getRow()+tmpCell.getRowSpan())>row)){
					for (Entry rE = bE; rE != root; rE = rE.left) {
						tmpCell = (CellElement)(rE.element);
						columnList.add(tmpCell);
					}
					return columnList;
				}
			}
		}
		return null;
	}
	
	//目前未考虑定位到一个span为多列的情况，这个时候返回的应该为一个列表才对。
	/*
	 * 获取指定的列的元素列表
	 */
	public ArrayList getColumnObject(int col) {
		ArrayList rowList = new ArrayList();
		if(col<0) {
			return null;
		}else{
			// Column lookup walks left from root and, for the first cell covering col, collects it
			// and its down chain.
			for (Entry rE = root.left; (rE != root) && (rE != null); rE = rE.left) {
				CellElement tmpCell = (CellElement)(rE.element);
				if((tmpCell.getColumn()<=col)&&((tmpCell.getColumn()+tmpCell.getColumnSpan())>col)){
					for (Entry bE = rE; (bE != root); bE = bE.down) {
						tmpCell = (CellElement)(bE.element);
						rowList.add(tmpCell);
					}
					return rowList;
				}
			}
		}
		return null;
	}
	
	public int size() {
		return size;
	}
	
	/**
	 * The new entry is linked above root and left of root.left.
	 */
	public boolean add(Object o) {
		addBefore(o, root, root.left);
		return true;
	}
	//TODO test
	public boolean remove(Object o) {
		for (Entry bE = root.down; (bE != root) && (bE.down != null); bE = bE.down) {
			for (Entry rE = bE; rE != root; rE = rE.left) {
				if (o.equals(rE.element)) {
					//此处应该将整个链表上的都删除
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean addAll(Collection c) {
		// This calls AbstractList.addAll(int, Collection), which goes through add(int, Object),
		// and add(int, Object) does nothing here.
		return addAll(size, c);
	}
	
	public void clear() {
		
	}
	
	public Object get(int index) {
		return entry(index).element;
	}
	
	public Object set(int index, Object element) {
		Entry e = entry(index);
		Object oldVal = e.element;
		e.element = element;
		return oldVal;
	}
	
	public void add(int index, Object element) {
		
	}
	
	public Object remove(int index) {
		Entry e = entry(index);
		remove(e);
		return e.element;
	}
	
	private Entry entry(int index) {
		return null;
	}
	
	public int lastIndexOf(Object o) {
		return -1;
	}
	
	/**
	 * The root sentinel can never be unlinked; all four neighbours are relinked around e.
	 */
	private void remove(Entry e) {
		if (e == root)
			throw new NoSuchElementException();
		
		e.up.down = e.down;
		e.down.up = e.up;
		e.left.right = e.right;
		e.right.left = e.left;
		size--;
		modCount++;
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		root = new Entry(null, null, null, null, null);
		root.right = root.left = root.down = root.up = root;
	}
	
	public Object clone() {
		return null;
	}
}
