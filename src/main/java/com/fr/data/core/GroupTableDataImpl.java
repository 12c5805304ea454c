/*
 * Turns the rows of a base TableData into a stream of GroupTableRow objects: type-1 group rows
 * when group column values change, type-2 rows copying each base row, type-3 subtotal rows closing
 * a group, and one type-4 grand-total row at the end. Rows are produced lazily. Each hasNextRow
 * call that finds the queue empty reads one base row, compares its group columns with the previous
 * row, queues the rows this row opens or closes, and feeds its summary columns into per-level and
 * grand DataFunction instances. nextRow only takes the head of that queue, so callers call
 * hasNextRow before each nextRow. reset, which the constructor runs, clears the queue and the
 * functions and clones one set of subtotal functions per group level.
 */
package com.fr.data.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.TableData;
import com.fr.data.util.function.DataFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础表数据的分组表数据类
 * 先确定组的层级，然后定各层级的表汇总公式
 *
 */
public class GroupTableDataImpl implements GroupTableData {
	/**
	 * Both initial values fill the row buffers in reset; they are never compared, because group
	 * comparison is skipped until the first row has been read.
	 */
	private static final String OLD_INIT_TMP_ROW_VALUE = "";
	private static final String INIT_TMP_ROW_VALUE = "";
	private TableData baseTableData = null; //基础表数据（只读数据）

	/**
	 * Positions of the group columns in the base table, outermost level first; the position in
	 * this array is the group level.
	 */
	private int[] groupColumnIndexArray = null; //所有组列的列号数组
	/**
	 * Base-table columns whose values are fed into the functions; the function arrays are indexed
	 * in parallel with it and must be at least as long.
	 */
	private int[] summaryColumnIndexArray = null; //所有汇总列的列号数组
	private DataFunction[] subFunctionArray = null; //组内汇总公式，每个汇总项（组列或汇总列）对应的函数
	private DataFunction[] grandFunctionArray = null; //总汇总公式，每个汇总项（组列或汇总列）对应的函数

	/**
	 * Starts at -1 and is incremented before each read, so the first base row read is row 0.
	 */
	private int tableDataRowIndex = -1; //从基础表数据（只读）中读取的内容的行索引（列未变）

	/**
	 * Holds the previously read base row; subtotal rows copy their values from it because they
	 * close the group that row belonged to.
	 */
	private Object[] oldTmpRowValueArray = null; //前一行的临时行数组
	private Object[] tmpRowValueArray = null; //读取tableData一行数据，放在这里作为临时行数组
	/**
	 * One DataFunction[] per group level, cloned from subFunctionArray in reset; each is fed every
	 * data row and reset after its subtotal row is queued.
	 */
	private Object[] tmpGroupSubFucntionArray = null; //组内汇总公式数组，指向各个组列的对应组内汇总表达式的地址

	private boolean isReadedFirstLine = false; //第一行是否已经读取
	private boolean isReadedLastLine = false; //最后一行是否已经读取

	/**
	 * Queue of rows built but not yet returned; hasNextRow reads the base table only when it is
	 * empty.
	 */
	private List tmpGroupTableRowList = new ArrayList(); //临时group行数组，用来保持只读取从基本表数据中至少一次行数据后，供以后处理

	/**
	 * 分组表数据构造函数
	 *
	 * @param baseTableSet		用来汇总的基础表数据的引用，是个只读类
	 */
	public GroupTableDataImpl(TableData baseTableSet) {
		// With no group or summary columns, every base row comes out as a type-2 row and no
		// summary rows are added.
		this(baseTableSet, new int[0], new int[0], new DataFunction[0], new DataFunction[0]);
	}

	/**
	 * 分组表数据构造函数
	 *
	 * @param baseTableData		用来汇总的基础表数据的引用，是个只读类
	 * @param groupColumnIndexArray		组列的列号，列号是指基础表中的列号
	 * @param summaryColumnIndexArray		汇总列的列号，列号是指基础表中的列号
	 * @param subFunctionArray		组内汇总函数数组，与summaryColumnIndexArray成对，组内汇总的计算函数
	 * @param grandFunctionArray		汇总函数数组，与summaryColumnIndexArray成对，总汇总函数
	 */
	public GroupTableDataImpl(TableData baseTableData, int[] groupColumnIndexArray,
			int[] summaryColumnIndexArray, DataFunction[] subFunctionArray,
			DataFunction[] grandFunctionArray) {
		this.baseTableData = baseTableData;
		this.groupColumnIndexArray = groupColumnIndexArray;
		this.summaryColumnIndexArray = summaryColumnIndexArray;
		this.subFunctionArray = subFunctionArray;
		this.grandFunctionArray = grandFunctionArray;
		// reset sizes the row buffers from the base table, so baseTableData must be non-null
		// before hasNextRow is used.
		reset();
	}

	/**
	 * 返回基础表数据的引用
	 *
	 * @return 基础表数据的引用
	 */
	public TableData getBaseTableData() {
		return baseTableData;
	}

	/**
	 * 是否已经读取过表数据的最后一行了（最后一行是总汇总行）
	 *
	 * @return 是否已经读取过表数据的最后一行了
	 */
	public boolean isReadedLastLine() {
		return isReadedLastLine;
	}

	/**
	 * 是否有下一行group表数据的行，另外这个函数也是从基本表数据中读取表数据（进行汇总的过程）
	 *
	 * @return 是否有下一行group表数据的行
	 */
	public boolean hasNextRow() {
		if (tmpGroupTableRowList.size() > 0) {
			return true;
		}

		// Once the end has been reached and the queue drained, the base table is not read again
		// until reset.
		if (isReadedLastLine) {
			return false;
		}

		//step 01 : 从基础表中读取基础表数据
		int columnCount = tmpRowValueArray.length; //行数组长度
		// Saving the current row before reading the next keeps the previous row available for
		// group comparison and subtotal values; at the end it leaves the last row in both buffers.
		System.arraycopy(tmpRowValueArray, 0, oldTmpRowValueArray, 0, columnCount);
		tableDataRowIndex ++; //行索引自增一
		if (baseTableData.hasRow(tableDataRowIndex)) { //如果还有行，则
			//-----从基本表数据中读取tableDataRowIndex行数据，放到临时行数组tmpRowValueArray中(对行数据不用改变，仅仅是读出来------------
			for (int colIndex = 0; colIndex < columnCount; colIndex ++) {
				tmpRowValueArray[colIndex] = baseTableData.getValueAt(tableDataRowIndex, colIndex);
			}

			//step 02:检测出第一个引发组变化的列号，注意如果是第一列数据，它不一定引发组改变
			if (groupColumnIndexArray != null && groupColumnIndexArray.length > 0) {
				// Ends as the first group level whose value differs from the previous row;
				// comparison stops at the first mismatch, so every inner level counts as changed
				// too. On the first row it stays 0 and all levels open. For example, with group
				// columns [0,1], moving from (A,x) to (A,y) gives 1, and moving to (B,y) gives 0.
				int gChangedColIdx = 0; //第几组变动了（若无，则为组列数）
				//isReadedFirstLine=false，如果是第一读取行,则无所谓，如果不是，并且有修改
				if (isReadedFirstLine) { //如果isReadedFirstLine=false说明是第一读取行,则无所谓，如果不是，并且有修改
					//组之间是逻辑relation(即与关系）( e.g. 组1 与 组2)
					for (; gChangedColIdx < groupColumnIndexArray.length
							&& ComparatorUtils.equals(oldTmpRowValueArray[groupColumnIndexArray[gChangedColIdx]],
									tmpRowValueArray[groupColumnIndexArray[gChangedColIdx]]); gChangedColIdx ++) {
						//do nothing
					}
				}

				//step 03: 若gChangedColIdx小于分组条件的长度(表达假定重新构建一组)，
				//tmpRowValueArray的组列插入新组，组内汇总行(和其后的各个组内汇总行，以及总汇总行copy很多行)
				if (gChangedColIdx < groupColumnIndexArray.length) {
					//组之间是逻辑relation(即与关系）( e.g. 组1 与 组2)
					for (int gc = groupColumnIndexArray.length - 1; gc >= gChangedColIdx; gc --) {
						//增加一项组信息
						GroupTableRowImpl groupGroupTableRowIml =
							new GroupTableRowImpl(tmpRowValueArray.length);
						groupGroupTableRowIml.setType(1);
						groupGroupTableRowIml.setGroupColumnIndex(groupColumnIndexArray[gc]);
						for (int colIndex = 0; colIndex < tmpRowValueArray.length; colIndex ++) {
							groupGroupTableRowIml.set(colIndex, tmpRowValueArray[colIndex]);
						}
						//组行也赋上组内汇总值和总汇总值
						if (summaryColumnIndexArray != null
								&& summaryColumnIndexArray.length > 0) {
							for (int gsv = 0; gsv < summaryColumnIndexArray.length; gsv ++) {
								// Group rows take the subFunctionArray results and the grand
								// results as they stand before this row is added to them.
								groupGroupTableRowIml.setSummary(summaryColumnIndexArray[gsv],
										subFunctionArray[gsv].getResult());
								groupGroupTableRowIml.setGrandSummary(summaryColumnIndexArray[gsv],
										grandFunctionArray[gsv].getResult());
							}
						}
						// Group rows are built innermost level first and each is inserted at the
						// queue head, so they come out outermost first.
						tmpGroupTableRowList.add(0, groupGroupTableRowIml); //加到最前面
					}

					//末组，插一行汇总，同时给对应的组函数赋值
					if (summaryColumnIndexArray != null && summaryColumnIndexArray.length > 0 //有汇总列
							&& isReadedFirstLine) { //已经读获取过第一行 ，这样此分支便不会在第一次运行
						//往前插汇总，并对各组函数清默认值
						//从前向后遍历
						for (int gc = gChangedColIdx; gc < groupColumnIndexArray.length; gc ++) {
							DataFunction[] tmpSubFunctionArray
								= (DataFunction[])tmpGroupSubFucntionArray[gc];
							GroupTableRowImpl summaryGroupTableRowImpl =
								new GroupTableRowImpl(tmpRowValueArray.length);
							summaryGroupTableRowImpl.setType(3);
							summaryGroupTableRowImpl.setGroupColumnIndex(groupColumnIndexArray[gc]);
							for (int colIndex = 0; colIndex < oldTmpRowValueArray.length; colIndex++) {
								summaryGroupTableRowImpl.set(colIndex, oldTmpRowValueArray[colIndex]);
							}

							// Results are read from each level's own functions, which hold the
							// closed group's rows, before those functions are reset for the new
							// group.
							for (int gsv = 0; gsv < summaryColumnIndexArray.length; gsv ++) {
								summaryGroupTableRowImpl.setSummary(summaryColumnIndexArray[gsv],
										tmpSubFunctionArray[gsv].getResult());
								summaryGroupTableRowImpl.setGrandSummary(summaryColumnIndexArray[gsv],
										grandFunctionArray[gsv].getResult());
								//清除默认值，以便下一组重新汇总
								tmpSubFunctionArray[gsv].reset();
							}
							tmpGroupTableRowList.add(0, summaryGroupTableRowImpl);
						}
					}
				}

				//对各组函数加值
				//组之间是逻辑relation(即与关系）( e.g. 组1 与 组2)
				//注意：groupColumnIndexArray的值不排序，且该处的逻辑是，外层分组的函数计算在前面，直到最内层的函数计算在后面
				//例如数据为(false, bj ,...), (false,  sh...), (false, gd,...), 若按性别分组，按地点汇总
				//组内计算时，两个分组的函数计算都要计算，而不是只计算第一个分组
				if (summaryColumnIndexArray != null && summaryColumnIndexArray.length > 0) {
					for (int gc = 0; gc < groupColumnIndexArray.length; gc ++) { //组之间是逻辑relation(即与关系）( e.g. 组1 与 组2)
						// conversion to real type, if error, coding error
						DataFunction[] tmpSubFunctionArray
							= (DataFunction[])tmpGroupSubFucntionArray[gc];
						for (int tmpSub = 0; tmpSub < summaryColumnIndexArray.length; tmpSub ++) {
							tmpSubFunctionArray[tmpSub].addData(//将此行汇总列的值加到此组函数中
									tmpRowValueArray[summaryColumnIndexArray[tmpSub]]);
						}
					}
				}
			}

			//step 03：基础表中的行数据加入到分组表中
			GroupTableRow groupTableRow = new GroupTableRowImpl(tmpRowValueArray.length);
			groupTableRow.setType(2); //表达普通的表数据行
			for (int colIndex = 0; colIndex < tmpRowValueArray.length; colIndex ++) { //直接copy一行的值
				groupTableRow.set(colIndex, tmpRowValueArray[colIndex]);
			}
			tmpGroupTableRowList.add(groupTableRow); // 加到末尾，不要插入队头

			//step 04 给组信息赋值，不同组以及总汇总的值也赋上

			//若此行，有汇总列的话
			if (summaryColumnIndexArray != null
					&& summaryColumnIndexArray.length > 0) {
				// Grand functions take every data row; the data row then gets running results that
				// include itself, with its subtotal taken from the innermost level's functions or,
				// with no group columns, from subFunctionArray directly.
				for (int gsv = 0; gsv < summaryColumnIndexArray.length; gsv ++) {
					//总函数记录每行汇总列的值
					grandFunctionArray[gsv].addData(
							tmpRowValueArray[summaryColumnIndexArray[gsv]]);

					//给分组行赋值，各组赋值分为两类，一是组内汇总，二是总汇总
					groupTableRow.setSummary(summaryColumnIndexArray[gsv],
							(groupColumnIndexArray != null && groupColumnIndexArray.length > 0
									? ((DataFunction[])tmpGroupSubFucntionArray[groupColumnIndexArray.length - 1])[gsv]
									: subFunctionArray[gsv]).getResult());
					groupTableRow.setGrandSummary(summaryColumnIndexArray[gsv],
							grandFunctionArray[gsv].getResult());
				}
			}

			// Set only after the first row is fully handled, so the comparison and subtotal steps
			// skip that row.
			isReadedFirstLine = true;
		} else {
			//若表被读完了
			isReadedLastLine = true;

			//step 01 : 每增加一个尾部汇总行，就增加一级汇总级别
			//若有分组列，且有汇总列
			if (summaryColumnIndexArray != null && summaryColumnIndexArray.length > 0) {
				// At the end every level is closed, innermost first and appended to the queue,
				// followed by the grand-total row; nothing is queued when there are no summary
				// columns, so hasNextRow then returns false. An empty base table still yields
				// these rows, with empty-string values and the functions' reset results.
				if (groupColumnIndexArray != null && groupColumnIndexArray.length > 0) { //如果有组列
					for (int gc = groupColumnIndexArray.length - 1; gc >= 0; gc --) { //组之间是逻辑relation(即与关系）( e.g. 组1 与 组2)
						// conversion to real type, if error, coding error
						DataFunction[] tmpSubFunctionArray
							= (DataFunction[])tmpGroupSubFucntionArray[gc];
						GroupTableRowImpl summaryGroupTableRowImpl =
							new GroupTableRowImpl(tmpRowValueArray.length);
						summaryGroupTableRowImpl.setType(3);
						summaryGroupTableRowImpl.setGroupColumnIndex(groupColumnIndexArray[gc]);

						for (int colIndex = 0; colIndex < oldTmpRowValueArray.length; colIndex++) {
							summaryGroupTableRowImpl.set(colIndex, oldTmpRowValueArray[colIndex]);
						}

						for (int gsv = 0; gsv < summaryColumnIndexArray.length; gsv ++) {
							summaryGroupTableRowImpl.setSummary(summaryColumnIndexArray[gsv],
									tmpSubFunctionArray[gsv].getResult());
							summaryGroupTableRowImpl.setGrandSummary(summaryColumnIndexArray[gsv],
									grandFunctionArray[gsv].getResult());
						}
						tmpGroupTableRowList.add(summaryGroupTableRowImpl);
					}
				}

				// 新增最后一个，总汇总
				GroupTableRowImpl summaryGroupTableRowImpl =
					new GroupTableRowImpl(tmpRowValueArray.length);
				// The grand-total row copies the last row's values and stores the grand results in
				// both its summary and grand-summary slots.
				summaryGroupTableRowImpl.setType(4);
				for (int colIndex = 0; colIndex < tmpRowValueArray.length; colIndex ++) {
					summaryGroupTableRowImpl.set(colIndex, tmpRowValueArray[colIndex]);
				}
				for (int gsv = 0; gsv < summaryColumnIndexArray.length; gsv ++) {
					summaryGroupTableRowImpl.setSummary(summaryColumnIndexArray[gsv],
							grandFunctionArray[gsv].getResult());
					summaryGroupTableRowImpl.setGrandSummary(summaryColumnIndexArray[gsv],
							grandFunctionArray[gsv].getResult());
				}
				tmpGroupTableRowList.add(summaryGroupTableRowImpl); // 加到末尾
			}
		}

		if (tmpGroupTableRowList.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * 返回下一行group表数据的行
	 *
	 * @return 返回下一行group表数据的行
	 */
	public GroupTableRow nextRow() {
		if (tmpGroupTableRowList.size() > 0) {
			// Returns null when the queue is empty instead of reading the base table; only
			// hasNextRow fills the queue.
			return (GroupTableRow)tmpGroupTableRowList.remove(0); //删首后返回
		}

		return null;
	}

	/**
	 * Reset TableData,一些局部变量被初始化
	 */
	public void reset() {
		// Restarts reading from the first base row; the functions are reset before the per-level
		// clones are taken, so the clones start from the reset state.
		tableDataRowIndex = -1; //表数据的当前行索引
		if (subFunctionArray != null) { //如果有组内汇总项
			// 重置默认值
			for (int i = 0; i < subFunctionArray.length; i++) {
				subFunctionArray[i].reset();
			}
		}
		if (grandFunctionArray != null) { //如果有总汇总项
			for (int i = 0; i < grandFunctionArray.length; i ++) {
				grandFunctionArray[i].reset();
			}
		}

		if (baseTableData != null) {
			int baseColumnCount = baseTableData.getColumnCount(); //取出表列的值
			oldTmpRowValueArray = new Object[baseColumnCount]; //根据此数字，new了oldTmpRowValueArray，tmpRowValueArray
			for (int i = 0; i < baseColumnCount; i ++) {
				oldTmpRowValueArray[i] = OLD_INIT_TMP_ROW_VALUE;
			}

			tmpRowValueArray = new Object[baseColumnCount];
			for (int i = 0; i < baseColumnCount; i ++) {
				tmpRowValueArray[i] = INIT_TMP_ROW_VALUE;
			}
		}

		if (groupColumnIndexArray != null
				&& groupColumnIndexArray.length > 0) {
			// When subFunctionArray is null, the per-level slots are left null.
			tmpGroupSubFucntionArray = new Object[groupColumnIndexArray.length]; //为组函数分配空间
			if (subFunctionArray != null) {
				for (int i = 0; i < groupColumnIndexArray.length; i++) {
					//临时函数数组
					DataFunction[] tmpSubFunctionArray = new DataFunction[subFunctionArray.length];
					for (int j = 0; j < subFunctionArray.length; j++) {
						try {
							tmpSubFunctionArray[j] = (DataFunction)subFunctionArray[j].clone();
						} catch (CloneNotSupportedException cloneNotSupportedException) {
							// A failed clone is only logged, leaving that slot null.
							ExpManager.printStackTrace(cloneNotSupportedException);
						}
					}
					tmpGroupSubFucntionArray[i] = tmpSubFunctionArray;
				}
			}
		}

		isReadedFirstLine = false;
		isReadedLastLine = false;

		// Rows queued but not yet taken are discarded.
		tmpGroupTableRowList.clear();
	}

	/**
	 * 返回字段(表列）的个数
	 *
	 * @return 字段(表列）的个数
	 */
	public int getColumnCount() {
		// Column count and names come straight from the base table; grouping adds no columns.
		return baseTableData.getColumnCount();
	}

	/**
	 * 返回字段(表列）的名字
	 *
	 * @return 字段(表列）的名字
	 */
	public String getColumnName(int columnIndex) {
		return baseTableData.getColumnName(columnIndex);
	}
}
