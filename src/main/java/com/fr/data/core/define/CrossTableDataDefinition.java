/*
 * Describes a cross table as row grouping columns, column grouping columns and summary columns,
 * plus four flags for subtotals and grand totals, and keeps that state through XML, equality and
 * deep cloning. writeXML wraps everything in a TAG element and readXML reads the children of the
 * element it is given, so the two round-trip when that wrapper element is passed back. Arrays left
 * null are not written, while the flags are written every time.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.ExpManager;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.util.SortOrder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 交叉表数据定义: 行分组列, 列分组列, 汇总列, 以及是否显示行列的小计和合计.
 */
public class CrossTableDataDefinition extends AbstractFilterDefinition {
	/**
	 * Name of the wrapper element writeXML emits; readXML does not check it and only reads the
	 * children of whatever element it is given.
	 */
	public static final String TAG = "CrossTableDataFilterDefinition";

	/**
	 * Null means none was set, which writeXML and equals treat differently from an empty array.
	 */
	private SortColumn[] rowColumns;
	private SortColumn[] colColumns;
	/**
	 * May hold null entries; writeXML skips them and clone keeps them as null.
	 */
	private CrossSummaryColumn[] crossSummaryColumns;

	/**
	 * All four start true; readXML changes one only when its attribute is present.
	 */
	private boolean showColumnSubTotal = true;
	private boolean showRowSubTotal = true;
	private boolean showColumnGrandTotal = true;
	private boolean showRowGrandTotal = true;

	public CrossTableDataDefinition() {
	}

	public SortColumn[] getRowColumns() {
		return rowColumns;
	}

	public void setRowColumns(SortColumn[] rowColumns) {
		this.rowColumns = rowColumns;
	}

	public SortColumn[] getColColumns() {
		return colColumns;
	}

	public void setColColumns(SortColumn[] colColumns) {
		this.colColumns = colColumns;
	}

	public CrossSummaryColumn[] getCrossSummaryColumns() {
		return crossSummaryColumns;
	}

	public void setCrossSummaryColumns(CrossSummaryColumn[] crossSummaryColumns) {
		this.crossSummaryColumns = crossSummaryColumns;
	}

	public boolean isShowColumnSubTotal() {
		return showColumnSubTotal;
	}

	public void setShowColumnSubTotal(boolean showColumnSubTotal) {
		this.showColumnSubTotal = showColumnSubTotal;
	}

	public boolean isShowRowSubTotal() {
		return showRowSubTotal;
	}

	public void setShowRowSubTotal(boolean showRowSubTotal) {
		this.showRowSubTotal = showRowSubTotal;
	}

	public boolean isShowColumnGrandTotal() {
		return showColumnGrandTotal;
	}

	public void setShowColumnGrandTotal(boolean showColumnGrandTotal) {
		this.showColumnGrandTotal = showColumnGrandTotal;
	}

	public boolean isShowRowGrandTotal() {
		return showRowGrandTotal;
	}

	public void setShowRowGrandTotal(boolean showRowGrandTotal) {
		this.showRowGrandTotal = showRowGrandTotal;
	}

	/**
	 * 清除行列和汇总列, 显示选项回到缺省(全部显示)
	 */
	public void reset() {
		rowColumns = null;
		colColumns = null;
		crossSummaryColumns = null;
		showColumnSubTotal = true;
		showRowSubTotal = true;
		showColumnGrandTotal = true;
		showRowGrandTotal = true;
	}

	/**
	 * 读取XML. An array element that is present replaces the whole array; an absent one keeps it.
	 */
	public void readXML(Element element) {
		// Flags follow the same rule as arrays, so calling reset first gives the defaults for
		// anything the element lacks.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Text, whitespace and comment nodes between child elements are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element)node;
			String name = tmpElem.getNodeName();
			String tmpVal;
			// Unknown child elements are ignored, so other tags can sit alongside these.
			if ("CrossTableAttr".equals(name)) {
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showColumnSubTotal")) != null) {
					// Boolean.valueOf gives true only for "true" in any case, so a value such as
					// "yes" or "1" turns the flag off instead of failing.
					setShowColumnSubTotal(Boolean.valueOf(tmpVal).booleanValue());
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showRowSubTotal")) != null) {
					setShowRowSubTotal(Boolean.valueOf(tmpVal).booleanValue());
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showColumnGrandTotal")) != null) {
					setShowColumnGrandTotal(Boolean.valueOf(tmpVal).booleanValue());
				}
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showRowGrandTotal")) != null) {
					setShowRowGrandTotal(Boolean.valueOf(tmpVal).booleanValue());
				}
			} else if ("RowColumnArray".equals(name)) {
				// An empty RowColumnArray element yields an empty array, not null.
				setRowColumns(readSortColumns(tmpElem));
			} else if ("ColColumnArray".equals(name)) {
				setColColumns(readSortColumns(tmpElem));
			} else if ("CrossSummaryColumnArray".equals(name)) {
				// Gathered in a list because the number of valid children is known only after each
				// has been checked.
				List summaryColumnList = new ArrayList();
				NodeList columnNodeList = tmpElem.getChildNodes();
				for (int j = 0; j < columnNodeList.getLength(); j++) {
					Node columnNode = columnNodeList.item(j);
					if (columnNode instanceof Element && "CrossSummaryColumn".equals(columnNode.getNodeName())) {
						Element columnElem = (Element)columnNode;
						// A column without a name attribute is dropped, so the result can be
						// shorter than the number of child elements.
						if ((tmpVal = BaseUtils.getAttrValue(columnElem, "name")) == null) {
							continue;
						}
						// The function attribute holds a class name, and DataXMLUtils builds a
						// fresh instance through the no-argument constructor, so no state the
						// function held is restored.
						CrossSummaryColumn summaryColumn = new CrossSummaryColumn(tmpVal, null);
						if ((tmpVal = BaseUtils.getAttrValue(columnElem, "function")) != null) {
							// A function that cannot be created is logged; the column is kept
							// without one.
							try {
								summaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
							} catch (Exception exp) {
								ExpManager.printStackTrace(exp);
							}
						}
						summaryColumnList.add(summaryColumn);
					}
				}
				CrossSummaryColumn[] summaryColumns = new CrossSummaryColumn[summaryColumnList.size()];
				summaryColumnList.toArray(summaryColumns);
				setCrossSummaryColumns(summaryColumns);
			}
		}
	}

	/**
	 * Builds SortColumns from the SortColumn children of the element, leaving out non-elements,
	 * other tags and columns without a name.
	 */
	private SortColumn[] readSortColumns(Element arrayElem) {
		List sortColumnList = new ArrayList();
		NodeList columnNodeList = arrayElem.getChildNodes();
		for (int j = 0; j < columnNodeList.getLength(); j++) {
			Node columnNode = columnNodeList.item(j);
			if (!(columnNode instanceof Element) || !"SortColumn".equals(columnNode.getNodeName())) {
				continue;
			}
			Element columnElem = (Element)columnNode;
			String tmpVal;
			if ((tmpVal = BaseUtils.getAttrValue(columnElem, "name")) == null) {
				continue;
			}
			// The one-argument constructor sets SortOrder(0), so a column written with a null
			// order reads back with SortOrder(0) instead of null.
			SortColumn sortColumn = new SortColumn(tmpVal);
			NodeList orderNodeList = columnElem.getChildNodes();
			// If several SortOrder children carry an order attribute, the last one wins.
			for (int k = 0; k < orderNodeList.getLength(); k++) {
				Node orderNode = orderNodeList.item(k);
				if (orderNode instanceof Element && "SortOrder".equals(orderNode.getNodeName())
						&& (tmpVal = BaseUtils.getAttrValue((Element)orderNode, "order")) != null) {
					// Integer.parseInt throws NumberFormatException for a non-numeric order;
					// nothing here catches it, so the whole read ends.
					sortColumn.setSortOrder(new SortOrder(Integer.parseInt(tmpVal)));
				}
			}
			sortColumnList.add(sortColumn);
		}
		SortColumn[] sortColumns = new SortColumn[sortColumnList.size()];
		sortColumnList.toArray(sortColumns);
		return sortColumns;
	}

	/**
	 * Written as flags, row columns, column columns, then summary columns; readXML does not rely
	 * on this order because it dispatches on tag names.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<" + TAG + ">");
		writer.println("<CrossTableAttr showColumnSubTotal=\"" + showColumnSubTotal + "\""
				+ " showRowSubTotal=\"" + showRowSubTotal + "\""
				+ " showColumnGrandTotal=\"" + showColumnGrandTotal + "\""
				+ " showRowGrandTotal=\"" + showRowGrandTotal + "\" />");
		writeSortColumns(writer, "RowColumnArray", rowColumns);
		writeSortColumns(writer, "ColColumnArray", colColumns);
		// A null summary array writes nothing, so reading the output back keeps whatever array the
		// target already holds.
		if (crossSummaryColumns != null) {
			writer.println("<CrossSummaryColumnArray>");
			for (int i = 0; i < crossSummaryColumns.length; i++) {
				// Skipped entries shrink the array on a round trip: three entries with a null in
				// the middle read back as two.
				if (crossSummaryColumns[i] == null) {
					continue;
				}
				writer.print("<CrossSummaryColumn name=\"" + BaseXMLUtils.xmlAttrEncode(crossSummaryColumns[i].getName()) + "\"");
				if (crossSummaryColumns[i].getFunction() != null) {
					// Only the class name is stored, matching how readXML recreates the function;
					// a column without a function writes no attribute and reads back with null.
					writer.print(" function=\"" + crossSummaryColumns[i].getFunction().getClass().getName() + "\"");
				}
				writer.println(" />");
			}
			writer.println("</CrossSummaryColumnArray>");
		}
		writer.println("</" + TAG + ">");
	}

	private void writeSortColumns(PrintWriter writer, String tagName, SortColumn[] sortColumns) {
		if (sortColumns == null) {
			return;
		}
		writer.println("<" + tagName + ">");
		for (int i = 0; i < sortColumns.length; i++) {
			writer.println("<SortColumn name=\"" + BaseXMLUtils.xmlAttrEncode(sortColumns[i].getName()) + "\">");
			// A null order writes no SortOrder element; readSortColumns shows what that reads back
			// as.
			if (sortColumns[i].getSortOrder() != null) {
				writer.println("<SortOrder order=\"" + sortColumns[i].getSortOrder().getOrder() + "\" />");
			}
			writer.println("</SortColumn>");
		}
		writer.println("</" + tagName + ">");
	}

	/**
	 * Order matters: the same row columns in a different order are not equal.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CrossTableDataDefinition)) {
			return false;
		}
		CrossTableDataDefinition definition = (CrossTableDataDefinition)obj;
		return arrayEquals(definition.rowColumns, this.rowColumns)
			&& arrayEquals(definition.colColumns, this.colColumns)
			&& arrayEquals(definition.crossSummaryColumns, this.crossSummaryColumns)
			&& definition.showColumnSubTotal == this.showColumnSubTotal
			&& definition.showRowSubTotal == this.showRowSubTotal
			&& definition.showColumnGrandTotal == this.showColumnGrandTotal
			&& definition.showRowGrandTotal == this.showRowGrandTotal;
	}

	private static boolean arrayEquals(Object[] array1, Object[] array2) {
		// Null equals only null, so a null array and an empty array differ.
		if (array1 == null || array2 == null) {
			return array1 == null && array2 == null;
		}
		if (array1.length != array2.length) {
			return false;
		}
		for (int i = 0; i < array1.length; i++) {
			if (!ComparatorUtils.equals(array1[i], array2[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each column is cloned, so editing the copy's columns leaves this definition unchanged.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the flags and the array references; the blocks below replace each
		// array so the copy shares none with this one.
		CrossTableDataDefinition newDefinition = (CrossTableDataDefinition)super.clone();
		if (rowColumns != null) {
			newDefinition.rowColumns = new SortColumn[rowColumns.length];
			for (int i = 0; i < rowColumns.length; i++) {
				// Each column is cloned one by one, so setSortOrder on a column of the copy leaves
				// this definition's column unchanged.
				newDefinition.rowColumns[i] = (SortColumn)rowColumns[i].clone();
			}
		}
		if (colColumns != null) {
			newDefinition.colColumns = new SortColumn[colColumns.length];
			for (int i = 0; i < colColumns.length; i++) {
				newDefinition.colColumns[i] = (SortColumn)colColumns[i].clone();
			}
		}
		if (crossSummaryColumns != null) {
			newDefinition.crossSummaryColumns = new CrossSummaryColumn[crossSummaryColumns.length];
			for (int i = 0; i < crossSummaryColumns.length; i++) {
				// Null entries stay null, keeping positions aligned with the original.
				if (crossSummaryColumns[i] != null) {
					newDefinition.crossSummaryColumns[i] = (CrossSummaryColumn)crossSummaryColumns[i].clone();
				}
			}
		}
		return newDefinition;
	}
}
