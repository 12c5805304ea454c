package com.fr.data.core;

/**
 * 基础行数据类
 *
 */
public class GroupTableRowImpl implements GroupTableRow {
	/**
	 * Type codes used by GroupTableDataImpl: 1 group header, 2 data row, 3 group summary, 4 grand
	 * total.
	 */
	private int type = 2; //缺省表明类型是行数据
	private int groupColumnIndex = -1; //群号，或者叫组号，默认是-1
	private Object[] valueArray; //表示值
	private Object[] summaryValueArray; //组内汇总值
	private Object[] grandSummaryValueArray; //总汇总值

	/**
	 * GroupTableRowImpl 构造函数<br>
	 * 生成一个默认的行对象（array size = 10）
	 *
	 */
	public GroupTableRowImpl() {
		this(10);
	}

	/**
	 * GroupTableRowImpl 特定构造函数
	 *
	 * @param initialCapacity int !后面会有用到，最好能和基础表数据的行列数一致，因为在getColumnCount会用到
	 */
	public GroupTableRowImpl(int initialCapacity) {
		valueArray = new Object[initialCapacity];
		summaryValueArray = new Object[initialCapacity];
		grandSummaryValueArray = new Object[initialCapacity];
	}

	/**
	 * 返回此行的类型，是group行表数据还是只是普通表数据
	 *
	 * @return 类型，是group行表数据还是只是普通表数据
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置此行的类型
	 *
	 * @param type 类型，是group行表数据还是只是普通表数据
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 取得组列的列号
	 *
	 * @return 群号，或者叫组号
	 */
	public int getGroupColumnIndex() {
		return groupColumnIndex;
	}

	/**
	 * 设置组列的列号
	 *
	 * @param groupColumnIndex int 群号，或者叫组号
	 */
	public void setGroupColumnIndex(int groupColumnIndex) {
		this.groupColumnIndex = groupColumnIndex;
	}

	/**
	 * 返回此行数据一行有多少个值
	 *
	 * @return 有多少个值
	 */
	public int getColumnCount() {
		return valueArray.length;
	}

	/**
	 * 取得行数据中第index个值
	 *
	 * @param index 列的索引
	 * @return 值
	 */
	public Object get(int index) {
		return valueArray[index];
	}

	/**
	 * 为行数据中第index个值赋值
	 *
	 * @param index 列的索引
	 * @param value 值
	 */
	public void set(int index, Object value) {
		valueArray[index] = value;
	}

	/**
	 * 取得grouptable中的第index个组内汇总值
	 *
	 * @param index 列的索引
	 * @return 组内汇总值
	 */
	public Object getSummary(int index) {
		return summaryValueArray[index];
	}

	/**
	 * 设置grouptable中的第index个组内汇总值
	 *
	 * @param index 列的索引
	 * @param value 组内汇总值
	 */
	public void setSummary(int index, Object value) {
		summaryValueArray[index] = value;
	}

	/**
	 * 返回grouptable中的第index个总汇总值
	 *
	 * @param index 列的索引
	 * @return 总汇总值
	 */
	public Object getGrandSummary(int index) {
		return grandSummaryValueArray[index];
	}

	/**
	 * 设置grouptable中的第index个总汇总值
	 *
	 * @param index 列的索引
	 * @param value 总汇总值
	 */
	public void setGrandSummary(int index, Object value) {
		grandSummaryValueArray[index] = value;
	}

	/**
	 * 返回字符串行数据，主要做debug
	 *
	 * @return 字符串行数据
	 */
	public String toString() {
		StringBuffer sBuf = new StringBuffer();

		sBuf.append("T=" + getType() + " ");

		for (int i = 0; i < valueArray.length; i ++) {
			sBuf.append(valueArray[i] + ";");
		}
		sBuf.append("   ");

		for (int i = 0; i < summaryValueArray.length; i ++) {
			sBuf.append(summaryValueArray[i] + ";");
		}
		sBuf.append("   ");

		for (int i = 0; i < grandSummaryValueArray.length; i ++) {
			sBuf.append(grandSummaryValueArray[i] + ";");
		}
		return sBuf.toString();
	}

	/**
	 * 复制对象
	 *
	 * @exception CloneNotSupportedException 不支持复制时抛出
	 * @return  复制的对象
	 */
	public Object clone() throws CloneNotSupportedException {
		// The three arrays are copied so the clone can be changed without touching this row; the
		// values in them are shared.
		GroupTableRowImpl newTableDataRowImpl = (GroupTableRowImpl)super.clone();

		int size = this.getColumnCount();
		Object[] newValueArray = new Object[size];
		System.arraycopy(valueArray, 0, newValueArray, 0, size);
		newTableDataRowImpl.valueArray = newValueArray;

		newValueArray = new Object[size];
		System.arraycopy(summaryValueArray, 0, newValueArray, 0, size);
		newTableDataRowImpl.summaryValueArray = newValueArray;

		newValueArray = new Object[size];
		System.arraycopy(grandSummaryValueArray, 0, newValueArray, 0, size);
		newTableDataRowImpl.grandSummaryValueArray = newValueArray;

		return newTableDataRowImpl;
	}
}
